/*
 * An implicit List of fixed information rows; selecting its last row returns the display to the
 * start list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class iListgeyi extends List implements CommandListener
{
	iRemote ir;
	public iListgeyi(iRemote ir)
		{
		super("iRemote beta v1.1",List.IMPLICIT);
		this.ir=ir;
		this.append("作者：张三",null);
		this.append("------------",null);
		this.append("QQ: 10000000",null);
		this.append("------------",null);
		this.append("E-MAIL:",null);
		this.append("author@mail.example",null);
		this.append("------------",null);
		this.append("iRemote遥控器v1.1",null);
		this.append("------------",null);		
		this.append("后退",null);
		setCommandListener(this);
		}
	public void commandAction(Command cmd, Displayable list)
		{
		if(cmd==List.SELECT_COMMAND)
			{
			int i=this.getSelectedIndex();
			// Index 9 is the tenth appended row, the back entry; selecting any other row does
			// nothing.
			if(i==9)
				ir.display.setCurrent(ir.initlist);
			}
		}
}
