/*
 * A full-screen canvas that draws one image and maps key presses to KMP_-prefixed commands sent
 * over the shared Bluetooth link; soft key -7 returns the display to the plugin list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class iKmp extends Canvas implements CommandListener
{
	iRemote ir;
	iPluginList ipl;
	int width=getWidth();
	int height=getHeight();
	Command back=new Command("后退",Command.BACK,1);
	Image img;
	public iKmp(iRemote ir,iPluginList ipl)
		{
		this.ir=ir;
		this.ipl=ipl;
		setFullScreenMode(true);
		try{
		img=Image.createImage("/kmp.png");
		}catch(Exception e){}
		}
	protected void paint(Graphics g)
		{
		g.drawImage(img,0,0,Graphics.TOP|Graphics.LEFT);
		}
	public void keyPressed(int keycode)
		{
				int kc=getGameAction(keycode);
			 // Only the first matching branch runs, so each press sends at most one command. The
			 // keycode tests stop 2, 4, 6, 8 and 5 from acting as directions, which leaves 2 free
			 // to reach the KEY_NUM2 branch.
			 if((kc==Canvas.UP)&(keycode !='2'))//上
			  	ir.ibt.send("KMP_PUP");
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				ir.ibt.send("KMP_-");
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				ir.ibt.send("KMP_+");
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				ir.ibt.send("KMP_PDOWN");
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("KMP_SPACE");
			else if(keycode==-7)//软键
				commandAction(back,this);
			else if(keycode==KEY_NUM1)
				ir.ibt.send("KMP_ALT+F4");
			else if(keycode==KEY_NUM2)
				ir.ibt.send("KMP_FULL");
		}
	public void commandAction(Command cmd, Displayable sl)
		{
		if(cmd==back)
			ir.display.setCurrent(ipl);
		}
}
