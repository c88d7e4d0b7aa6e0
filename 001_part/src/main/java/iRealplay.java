/*
 * Full-screen canvas that shows one picture and turns key presses into REAL_ command strings sent
 * over the shared link in ir.ibt. The back command returns the display to the plugin list passed
 * in.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//RealPlayer 控制界面
public class iRealplay extends Canvas implements CommandListener {

	iRemote ir;
	iPluginList ipl;
	int width = getWidth();
	int height = getHeight();

	Command back = new Command("后退", Command.BACK, 1);

	Image img;

	public iRealplay(iRemote ir, iPluginList ipl) {
		this.ir = ir;
		this.ipl = ipl;
		this.setFullScreenMode(true);
		try {
			// If the image can't be loaded, the error is dropped and img stays null.
			img = Image.createImage("/rp.png");
		} catch (Exception e) {
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int keycode) {

		int kc = getGameAction(keycode);

		// Number keys 2, 4, 6, 8 and 5 are excluded here, so only keys that are not those digits
		// send the direction and fire commands. Those digits do nothing on this screen.
		if (kc == Canvas.UP & keycode != Canvas.KEY_NUM2) {
			ir.ibt.send("REAL_VUP");
		} else if (kc == Canvas.LEFT & keycode != Canvas.KEY_NUM4) {
			ir.ibt.send("REAL_ESC");
		} else if (kc == Canvas.RIGHT & keycode != Canvas.KEY_NUM6) {
			ir.ibt.send("REAL_FULLSCREEN");
		} else if (kc == Canvas.DOWN & keycode != Canvas.KEY_NUM8) {
			ir.ibt.send("REAL_VDOWN");
		} else if (kc == Canvas.FIRE & keycode != Canvas.KEY_NUM5) {
			ir.ibt.send("REAL_CTRL+PLAY");
		} else if (keycode == -7) {
			this.commandAction(back, this);
		} else if (keycode == -6) {
			ir.ibt.send("REAL_ALT+F4");
		}

	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			ir.display.setCurrent(ipl);

		}
	}

}
