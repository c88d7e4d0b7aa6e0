/*
 * A full-screen remote-control canvas that turns handset key presses into command strings and
 * sends them over the shared Bluetooth link. It has two modes, switched by '#'. In key mode each
 * press sends one keyboard command. In mouse mode a direction press starts a thread that keeps
 * sending a move string until the key is released. Leaving returns the display to the plugin list
 * that opened this screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class iControl extends Canvas implements CommandListener,Runnable 
{
	Command back=new Command("exit",Command.BACK,1);
	iRemote	ir;
	iPluginList ipl;
	int width=getWidth();
	int height=getHeight();
	/**
	 * The two mode values are only compared with each other; '#' toggles between them and swaps
	 * the background image to match.
	 */
	final int MOUSE_MODE=929;
	final int KEY_MODE=417;
	int mode=KEY_MODE;
	Image imgk;//键盘用的图片
	Image imgm;//鼠标用的图片
	Image img;//通用的图片
	/**
	 * The key handler writes this and every mouse-move thread reads it, so volatile lets a key
	 * release reach loops running on other threads.
	 */
	volatile boolean continuemove;
	/**
	 * Static and shared: each running move loop rereads it on every pass, so pressing a new
	 * direction redirects loops that are already running.
	 */
	static String MOUSE_MOVE_DIRECT=null;//鼠标移动方向
	public iControl(iRemote ir,iPluginList ipl)
		{
		this.ir=ir;
		this.ipl=ipl;
		setFullScreenMode(true);
		// A failed image load is dropped, leaving that image field null.
		try{
		imgk=Image.createImage("/jp.png");
		imgm=Image.createImage("/sb.png");
		img=imgk;
		}catch(Exception e){}
		ir.showAlert(ir.ibt.conn.toString(),this);
		}
	protected void paint(Graphics g)
		{
		g.setColor(0xffffff);
		g.fillRect(0,0,width,height);
		g.drawImage(img,0,0,Graphics.TOP|Graphics.LEFT);
		}
	public void commandAction(Command cmd, Displayable disp)
		{	
		if(cmd==back)
			{
			ir.display.setCurrent(ipl);
			}
		}
	//测试游戏区动作码对应的键盘坐标
	public int gameTest(int keycode)
		{
		return getGameAction(keycode);
		}
	/**
	 * Releasing any direction key stops all move loops, whatever direction started them.
	 */
	public void keyReleased(int keycode)
		{
		if(getGameAction(keycode)==Canvas.UP)
			continuemove=false;
		if(getGameAction(keycode)==Canvas.DOWN)
			continuemove=false;
		if(getGameAction(keycode)==Canvas.LEFT)
			continuemove=false;
		if(getGameAction(keycode)==Canvas.RIGHT)
			continuemove=false;
		}
	public void keyPressed(int keycode)
		{
		try{
		int kc=gameTest(keycode);
		if(mode== KEY_MODE)//键盘模式
			{
			if(keycode== '#')//切换模式
				{
				mode=MOUSE_MODE;
				img=imgm;
				repaint();
				}
			else
				{
			// The '&' evaluates both sides. The keycode test keeps number keys that a handset maps
			// to game actions (2, 4, 6, 8, 5) out of this chain, so the switch below can give them
			// their own commands. For example, '4' mapped to LEFT skips KP_LEFT and sends
			// KP_ALT+TAB.
			if((kc==Canvas.UP)&(keycode !='2'))//上
			  	ir.ibt.send("KP_UP");
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				ir.ibt.send("KP_LEFT");
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				ir.ibt.send("KP_RIGHT");
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				ir.ibt.send("KP_DOWN");
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("KP_ENTER");
			// This switch runs after the chain whether or not the chain sent anything.
			switch(keycode)
				{
				case '7':ir.ibt.send("KP_ALT+F4");
					break;
				case '1':ir.ibt.send("KP_TAB");
					break;
				case '4':ir.ibt.send("KP_ALT+TAB");
					break;
				case '*':ir.ibt.send("KP_WIN");
					break;
				case '0':ir.ibt.send("KP_WIN+D");
					break;
				// Soft key -7 leaves the screen by calling commandAction directly.
				case -7:commandAction(back,this);//软键
					break;
				case -6:ir.ibt.send("KP_BACKSPACE");//软键
					break;
				case '2':ir.ibt.send("KP_SHIFT+F10");
					break;
				default:
				}//end switch
				}
			}
		else if(mode==MOUSE_MODE)//鼠标模式
			{
			if(keycode== '#')//切换模式
				{
				mode=KEY_MODE;
				img=imgk;
				repaint();
				}
			else
				{
			if((kc==Canvas.UP)&(keycode !='2'))//上
				{
				continuemove=true;
				MOUSE_MOVE_DIRECT="M_M_UP";
				// Each press starts another thread, and all of them stop once continuemove turns
				// false.
				new Thread(this).start();
				}
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				{
				continuemove=true;
				MOUSE_MOVE_DIRECT="M_M_RIGHT";
				new Thread(this).start();
				}
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				{
				continuemove=true;
				MOUSE_MOVE_DIRECT="M_M_LEFT";
				new Thread(this).start();
				}
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				{
				continuemove=true;
				MOUSE_MOVE_DIRECT="M_M_DOWN";
				new Thread(this).start();
				}
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("M_D_C");
			switch(keycode)
				{
				case -7:ir.ibt.send("M_R_C");//软键
					break;
				case -6:ir.ibt.send("M_L_C");//软键
					break;
				case '7':ir.ibt.send("KP_ALT+F4");
					break;
				case '1':ir.ibt.send("KP_BACKSPACE");
					break;
				case '2':ir.ibt.send("KP_ENTER");
					break;
				case '9':commandAction(back,this);
					break;
				case '*':ir.ibt.send("KP_WIN");
					break;
				case '0':ir.ibt.send("KP_WIN+D");
					break;
				default:
				}
				}
			}
		}
	catch(Exception e)
		{ir.ibt.closebt();ir.showInfo("error...");}	
		//end 错误捕获
	}
	/**
	 * Sends the current direction string with no pause between sends, as fast as send returns,
	 * until a key release clears continuemove.
	 */
	public void run()
		{
		while(continuemove)
			{
			ir.ibt.send(MOUSE_MOVE_DIRECT);
			}
		}

}
