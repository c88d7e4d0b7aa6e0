/*
 * A menu of remote-control screens shown once a connection is up. On creation it announces itself
 * on the link and starts a keep-alive thread. Each selection opens a fresh screen and passes this
 * list in, so that screen can come back to it. The last row returns to the device name list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class iPluginList extends List implements CommandListener
{
	iRemote ir;
	Command back=new Command("后退",Command.BACK,1);
	fixbt ft;//定时发送fixbt命令
	public iPluginList(iRemote ir)
		{
		super("欢迎来到控制台",List.IMPLICIT);
		this.append("iControl(操作控制)",null);
		this.append("iMusic(千千静听)",null);
		this.append("iPPt(幻灯片)",null);
		this.append("iQQ_Mpc(QQ影音&暴风影音)",null);
		this.append("iRealplay(RealPlayer)",null);
		this.append("iKmp(KMP播放器)",null);
		this.append("iVirtualKeyboard(虚拟键盘)",null);
		this.append("后退",null);
		setCommandListener(this);
		this.ir=ir;
		// This reads conn without a null check, so the list must be built only after the service
		// search has opened the connection.
		ir.showAlert(ir.ibt.conn.toString(),this);
		ir.ibt.send("i am a irc");
		ft=new fixbt(this,ir);		
		}
	public void commandAction(Command cmd, Displayable list)
		{
		if(cmd==List.SELECT_COMMAND)
			{
			int i=this.getSelectedIndex();
		switch(i)
			{
			// Every selection builds a new screen, so state such as the control mode starts over
			// each time a screen is opened.
			case 0:ir.display.setCurrent(new iControl(ir,this));
				break;
			case 1:ir.display.setCurrent(new iMusic(ir,this));
				break;
			case 2:ir.display.setCurrent(new iPPt(ir,this));
				break;
			case 3:ir.display.setCurrent(new iMpc(ir,this));
				break;
			case 4:ir.display.setCurrent(new iRealplay(ir,this));
				break;
			case 5:ir.display.setCurrent(new iKmp(ir,this));
				break;
			case 6:ir.display.setCurrent(new iText(ir,this));					
				break;
			// Row 7 ("后退") shows the found names again, in discovery order.
			case 7:
				String names[] =new String[ir.ibt.fnamesdevicenamelist.size()];
				for(int n=0;n<ir.ibt.fnamesdevicenamelist.size();n++)
					names[n]= ir.ibt.fnamesdevicenamelist.elementAt(n).toString();
				ir.display.setCurrent(new ifriendDeviceList(ir,names));
				break;
				default:
			}
			}
		}
	static class fixbt extends Thread
		{
		iRemote ir;
		boolean flag;
		public fixbt(iPluginList ipl,iRemote ir)
			{
			flag=true;
			this.ir=ir;
			this.start();
			}
		public void run()
			{
			while(flag)
				{
				// Sends a fixed string every 2 seconds. Because send drops write errors, the loop
				// keeps running after the link fails.
				ir.ibt.send("i am a fixbt");
				try
					{
					Thread.sleep(2000);
					}catch(InterruptedException e) {e.printStackTrace();ir.showInfo("fixbt error");}
				}				
			}
		}
}
