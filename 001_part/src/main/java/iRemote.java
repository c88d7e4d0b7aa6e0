/*
 * MIDlet that owns the display and the Bluetooth helper, which the other screens reach through it.
 * startApp shows a two-item menu, and choosing the first item starts a device search. The found
 * names come back through searchresult as a selectable list, and connected then switches to the
 * plugin list. Exit sends three KR_ strings when a link object exists, then closes it and ends the
 * app.
 */
import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class iRemote extends MIDlet implements CommandListener {
	
	Display display = null;
	List initlist;
	iBluetooth ibt;
	Image icon;

	Command exit = new Command("退出", Command.EXIT, 1);

	public void commandAction(Command c, Displayable d) {
		
		// Item 0 creates ibt here if startApp could not, then starts the search. A
		// BluetoothStateException from either step replaces the searching form with the failure
		// form.
		if (c==List.SELECT_COMMAND){
			int i = initlist.getSelectedIndex();
			if (i == 0) {
				showInfo("正在搜索设备...");
				try {
					if (ibt == null)
						ibt = new iBluetooth(this);
					ibt.initSearchingdevices();
				} catch (BluetoothStateException be) {
					showInfo("搜索失败...");
				}
			}
		
			if(i==1){
				display.setCurrent(new iListgeyi(this));
			}
		}
		
		if (c == exit) {
			try {
				if (ibt != null) {
					// Sent only when a link object exists, and before destroyApp calls closebt.
					ibt.send("KR_CTRL");
					ibt.send("KR_WIN");
					ibt.send("KR_ALT");
				}
				destroyApp(true);
				
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		}

	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		// ibt is null if iBluetooth construction failed in startApp and at every search since.
		if (ibt != null)
			ibt.closebt();
		this.notifyDestroyed();
		
	}

	protected void pauseApp() {

	}

	protected void startApp() throws MIDletStateChangeException {
		try{icon = Image.createImage("/apple.png");}catch(IOException e){}
		display = Display.getDisplay(this);
		
		initlist = new List("iRemote 享受生活...", List.IMPLICIT);
		initlist.append("搜索 iRemote 服务器...", null);
		initlist.append("关于iRemote遥控器",icon);
		
		initlist.addCommand(exit);
		initlist.setCommandListener(this);
		
		display.setCurrent(initlist);

		// The link is created after the menu is shown; a BluetoothStateException leaves ibt null
		// until a search creates it.
		try {
			ibt = new iBluetooth(this);

		} catch (BluetoothStateException e) {}
	}

	public void searchresult(String[] names) {
		display.setCurrent(new ifriendDeviceList(this, names));
	}

	public void showInfo(String mess) {
		display.setCurrent(new Form(mess));
	}

	public void showAlert(String mess, Displayable dis) {
		
		Alert a = new Alert("alert", "mess:" + mess, null,
				AlertType.INFO);
		// The alert stays for five seconds (5000 ms), then the display moves to dis.
		a.setTimeout(5000);
		
		display.setCurrent(a,dis);
	}

	/**
	 * Each call builds a new plugin list screen.
	 */
	public void connected() {
		display.setCurrent(new iPluginList(this));
	}

}
