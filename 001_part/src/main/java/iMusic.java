/*
 * A full-screen canvas that draws one image and sends TT_-prefixed commands over the shared
 * Bluetooth link for the game actions and key 1; soft key -7 returns to the plugin list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class iMusic extends Canvas implements CommandListener
{
	iRemote ir;//父MIDLET引用
	iPluginList ipl;
	int width=getWidth();//画面宽度
	int height=getHeight();
	Command back=new Command("后退",Command.BACK,1);//返回键定义
	Image img;
	//构造函数
	public iMusic(iRemote ir,iPluginList ipl)
		{
		this.ir=ir;
		this.ipl=ipl;
		setFullScreenMode(true);
		try{
		img=Image.createImage("/tt.png");
		}catch(Exception e){}
		}
	//paint
	protected void paint(Graphics g)
		{
		g.drawImage(img,0,0,Graphics.TOP|Graphics.LEFT);
		}
	public void keyPressed(int keycode)
		{
				int kc=getGameAction(keycode);
			// The else-if chain sends at most one command per press. Number keys mapped to game
			// actions are filtered out of the direction branches, while KEY_NUM1 falls through to
			// its own branch at the end.
			if((kc==Canvas.UP)&(keycode !='2'))//上
			  	ir.ibt.send("TT_UP");
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				ir.ibt.send("TT_LEFT");
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				ir.ibt.send("TT_RIGHT");
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				ir.ibt.send("TT_DOWN");
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("TT_ENTER");
			else if(keycode==-7)//软键
				commandAction(back,this);	
			else if(keycode==KEY_NUM1)
				ir.ibt.send("TT_ALT+F4");			
		}
	public void commandAction(Command cmd, Displayable list)
		{
		if(cmd==back)
			ir.display.setCurrent(ipl);
		}
}
