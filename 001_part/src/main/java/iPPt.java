/*
 * A full-screen canvas that draws one image and maps the five game actions to PPT_-prefixed
 * commands sent over the shared Bluetooth link; soft key -7 returns to the plugin list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class iPPt extends Canvas implements CommandListener
{
	iRemote ir;//父MIDLET引用
	iPluginList ipl;
	int width=getWidth();//画面宽度
	int height=getHeight();
	Command back=new Command("后退",Command.BACK,1);//返回键定义
	Image img;
	//构造函数
	public iPPt(iRemote ir,iPluginList ipl)
		{
		this.ir=ir;
		this.ipl=ipl;
		setFullScreenMode(true);
		try{
		img=Image.createImage("/ppt.png");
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
			// Up sends the previous-slide string and down sends the next one. The keycode tests
			// stop 2, 4, 6, 8 and 5 from triggering these branches, so those keys send nothing
			// here.
			if((kc==Canvas.UP)&(keycode !='2'))//上
			  	ir.ibt.send("PPT_PRE");
			else if((kc==Canvas.LEFT)&(keycode !='4'))//左
				ir.ibt.send("PPT_ESC");
			else if((kc==Canvas.RIGHT)&(keycode !='6'))//右
				ir.ibt.send("PPT_ALT+F4");
			else if((kc==Canvas.DOWN)&(keycode !='8'))//下
				ir.ibt.send("PPT_NEXT");
			else if((kc==Canvas.FIRE)&(keycode !='5'))//确定
				ir.ibt.send("PPT_FULLSCREEN");
			else if(keycode==-7)//软键
				commandAction(back,this);			
		}
	public void commandAction(Command cmd, Displayable list)
		{
		if(cmd==back)
			ir.display.setCurrent(ipl);
		}
}
