/*
 * A full-screen canvas that draws one image and turns the five game actions into MPC_-prefixed
 * commands sent over the shared Bluetooth link; soft key -7 goes back to the plugin list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class iMpc extends Canvas implements CommandListener
{
	iRemote ir;
	iPluginList ipl;
	int width=getWidth();
	int height=getHeight();
	Command back=new Command("后退",Command.BACK,1);
	Image img;
	public iMpc(iRemote ir,iPluginList ipl)
		{
		this.ir=ir;
		this.ipl=ipl;
		setFullScreenMode(true);
		try{
		img=Image.createImage("/mpc.png");
		}catch(Exception e){}
		}
	protected void paint(Graphics g)
		{
		g.drawImage(img,0,0,Graphics.TOP|Graphics.LEFT);
		}
	public void keyPressed(int keycode)
		{
				int kc=getGameAction(keycode);
			// Number keys 2, 4, 6, 8 and 5 are kept out of the direction branches even where the
			// handset maps them to game actions, and no other branch handles them, so on this
			// screen they send nothing.
			if((kc==Canvas.UP)&(keycode !='2'))//上
			  	ir.ibt.send("MPC_VUP");
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				ir.ibt.send("MPC_ALT+F4");
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				ir.ibt.send("MPC_SPACE");
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				ir.ibt.send("MPC_VDOWN");
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("MPC_FULLSCREEN");
			else if(keycode==-7)//软键
				commandAction(back,this);		
		}
	public void commandAction(Command cmd, Displayable list)
		{
		if(cmd==back)
			ir.display.setCurrent(ipl);
		}
}
