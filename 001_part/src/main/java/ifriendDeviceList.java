/*
 * Implicit list of the server names found by the search. Selecting a row asks ir.ibt to connect to
 * that index, and back returns to the start menu.
 */
import javax.bluetooth.BluetoothStateException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ifriendDeviceList extends List implements CommandListener {

	iRemote ir;

	Command back = new Command("后退", Command.BACK, 1);

	public ifriendDeviceList(iRemote ir, String[] names) {
		super("服务器列表...", List.IMPLICIT);
		this.ir = ir;

		try {
			// names must not be null; a failure shows the message, or "null" when it has none, as a
			// form.
			for (int i = 0; i < names.length; i++)
				this.append(names[i], null);
		} catch (Exception e) {
			ir.showInfo(String.valueOf(e.getMessage()));
		}

		this.addCommand(back);
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			ir.display.setCurrent(ir.initlist);

		} else if (c == List.SELECT_COMMAND) {
			// The row index matches the position in names, since rows are appended in array order.
			// A BluetoothStateException shows a failure alert and returns to this list.
			int i = this.getSelectedIndex();
			try {
				ir.ibt.connect(i);
			} catch (BluetoothStateException e) {
				e.printStackTrace();
				ir.showAlert("连接失败...", this);
			}
		}

	}

}
