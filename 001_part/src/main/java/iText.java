/*
 * Full-screen text-entry canvas that turns phone keys into IN_ command strings sent over ir.ibt.
 * Four key maps are kept in map_mode, each with its own picture: three letter maps (A–I, J–R, and
 * S–Z plus 0) and a digit map. # steps forward through the maps and * steps back. DOWN sends
 * IN_PLUS and jumps to the digit map for one digit only, which selectinput tracks. Any exception
 * while handling a key closes the link and shows an error form.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//文本输入界面
public class iText extends Canvas implements CommandListener {
	
	Command back = new Command("exit", Command.BACK, 1);
	iRemote ir;
	iPluginList ipl;
	/**
	 * Size is read when the object is built, before the constructor switches to full-screen mode.
	 */
	int width = getWidth();
	int height = getHeight();
	
	/**
	 * Mode codes. The starting map is AI_MODE, matching img being set to imgai in the constructor.
	 */
	final int AI_MODE = 1;
	final int JR_MODE = 2;
	final int SZ_MODE = 3;
	final int NUM_MODE = 0;
	int map_mode = AI_MODE;
	
	Image imgai;
	Image imgjr;
	Image imgsz;
	Image imgnum;
	Image img;
	
	/**
	 * True after DOWN leaves a letter map for the digit map. The next digit from 1 to 9 sends its
	 * number, clears this flag and returns to AI_MODE, whichever letter map DOWN was pressed in.
	 */
	boolean selectinput;

	public iText(iRemote ir, iPluginList ipl) {
		this.ir = ir;
		this.ipl = ipl;
		this.setFullScreenMode(true);
		
		try {
			imgai = Image.createImage("/imgai.png");
			imgjr = Image.createImage("/imgjr.png");
			imgsz = Image.createImage("/imgsz.png");
			imgnum = Image.createImage("/imgnum.png");
			// A failure on any of the four loads skips the rest, including this line, so img stays
			// null.
			img=imgai;
		} catch (Exception e) {
		}
		
		// Needs a connected link: ir.ibt and its conn must be non-null here. The alert shows the
		// connection's text for five seconds, then this canvas.
		ir.showAlert(ir.ibt.conn.toString(),this);
		
	}
	
	protected void paint(Graphics g) {
		
		// The white fill clears the previous map picture before the new one is drawn at the
		// top-left corner.
		g.setColor(0xffffff);
		g.fillRect( 0, 0, width, height );
		
		g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
		
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back) {
			ir.display.setCurrent(ipl);

		}
	}
	
	/**
	 * Thin wrapper over getGameAction, used for every key.
	 */
	public int gameTest(int keycode){
		return getGameAction(keycode);
	}
	
	public void keyReleased(int keycode){
		
	}
	
	public void keyPressed(int keycode) {
		try{
			int kc = gameTest(keycode);
			
			// Within each map the # and * tests run first, and only a key other than * reaches the
			// direction and digit handling.
			if(map_mode==AI_MODE){
				// The # cycle goes AI to JR to SZ to NUM and back to AI. * goes the other way, for
				// example from AI straight to NUM.
				if(keycode==Canvas.KEY_POUND){
					map_mode=JR_MODE;
					img=imgjr;
					repaint();
				}
				if(keycode==Canvas.KEY_STAR){
					map_mode=NUM_MODE;
					img=imgnum;
					repaint();
				}else{
					// Digits 2, 4, 6, 8 and 5 are excluded here, so a device that maps them to
					// game actions still types letters through the switch below.
					if(kc==Canvas.UP & keycode!=Canvas.KEY_NUM2){ 
						ir.ibt.send("IN_SUBTRACT");
					}else if(kc==Canvas.LEFT & keycode!=Canvas.KEY_NUM4){
						ir.ibt.send("IN_CAP");
					}else if(kc==Canvas.RIGHT & keycode!=Canvas.KEY_NUM6){
						ir.ibt.send("IN_BACKSPACE");
					}else if(kc==Canvas.DOWN & keycode!=Canvas.KEY_NUM8){
						ir.ibt.send("IN_PLUS");
						selectinput=true;
						map_mode=NUM_MODE;
						img=imgnum;
						repaint();
					}else if(kc==Canvas.FIRE & keycode!=Canvas.KEY_NUM5){
						ir.ibt.send("IN_SPACE");
					}
					
					switch(keycode){
					// Key code -7 goes back to the plugin list, and -6 sends IN_ALT_SHIFT, in
					// every map.
					case -7:
						this.commandAction(back, this);
						break;
					// Key 0 sends IN_ENTER in every map and never changes the map.
					case Canvas.KEY_NUM0:
						ir.ibt.send("IN_ENTER");
						break;
					case Canvas.KEY_NUM1:
						ir.ibt.send("IN_A");
						break;
					case Canvas.KEY_NUM2:
						ir.ibt.send("IN_B");
						break;
					case Canvas.KEY_NUM3:
						ir.ibt.send("IN_C");
						break;
					case Canvas.KEY_NUM4:
						ir.ibt.send("IN_D");
						break;
					case Canvas.KEY_NUM5:
						ir.ibt.send("IN_E");
						break;
					case Canvas.KEY_NUM6:
						ir.ibt.send("IN_F");
						break;
					case Canvas.KEY_NUM7:
						ir.ibt.send("IN_G");
						break;
					case Canvas.KEY_NUM8:
						ir.ibt.send("IN_H");
						break;
					case Canvas.KEY_NUM9:
						ir.ibt.send("IN_I");
						break;
					case -6:
						ir.ibt.send("IN_ALT_SHIFT");
						break;	
					}
				}
			}else if(map_mode==JR_MODE){
				if(keycode==Canvas.KEY_POUND){
					map_mode=SZ_MODE;
					img=imgsz;
					repaint();
				}
				if(keycode==Canvas.KEY_STAR){
					map_mode=AI_MODE;
					img=imgai;
					repaint();
				}else{
					if(kc==Canvas.UP & keycode!=Canvas.KEY_NUM2){ 
						ir.ibt.send("IN_SUBTRACT");
					}else if(kc==Canvas.LEFT & keycode!=Canvas.KEY_NUM4){
						ir.ibt.send("IN_CAP");
					}else if(kc==Canvas.RIGHT & keycode!=Canvas.KEY_NUM6){
						ir.ibt.send("IN_BACKSPACE");
					}else if(kc==Canvas.DOWN & keycode!=Canvas.KEY_NUM8){
						ir.ibt.send("IN_PLUS");
						selectinput=true;
						map_mode=NUM_MODE;
						img=imgnum;
						repaint();
					}else if(kc==Canvas.FIRE & keycode!=Canvas.KEY_NUM5){
						ir.ibt.send("IN_SPACE");
					}
					
					switch(keycode){
					case -7:
						this.commandAction(back, this);
						break;
					case Canvas.KEY_NUM0:
						ir.ibt.send("IN_ENTER");
						break;
					case Canvas.KEY_NUM1:
						ir.ibt.send("IN_J");
						break;
					case Canvas.KEY_NUM2:
						ir.ibt.send("IN_K");
						break;
					case Canvas.KEY_NUM3:
						ir.ibt.send("IN_L");
						break;
					case Canvas.KEY_NUM4:
						ir.ibt.send("IN_M");
						break;
					case Canvas.KEY_NUM5:
						ir.ibt.send("IN_N");
						break;
					case Canvas.KEY_NUM6:
						ir.ibt.send("IN_O");
						break;
					case Canvas.KEY_NUM7:
						ir.ibt.send("IN_P");
						break;
					case Canvas.KEY_NUM8:
						ir.ibt.send("IN_Q");
						break;
					case Canvas.KEY_NUM9:
						ir.ibt.send("IN_R");
						break;
					case -6:
						ir.ibt.send("IN_ALT_SHIFT");
						break;	
					}
				}
			}else if(map_mode==SZ_MODE){
				if(keycode==Canvas.KEY_POUND){
					map_mode=NUM_MODE;
					img=imgnum;
					repaint();
				}
				if(keycode==Canvas.KEY_STAR){
					map_mode=JR_MODE;
					img=imgjr;
					repaint();
				}else{
					if(kc==Canvas.UP & keycode!=Canvas.KEY_NUM2){ 
						ir.ibt.send("IN_SUBTRACT");
					}else if(kc==Canvas.LEFT & keycode!=Canvas.KEY_NUM4){
						ir.ibt.send("IN_CAP");
					}else if(kc==Canvas.RIGHT & keycode!=Canvas.KEY_NUM6){
						ir.ibt.send("IN_BACKSPACE");
					}else if(kc==Canvas.DOWN & keycode!=Canvas.KEY_NUM8){
						ir.ibt.send("IN_PLUS");
						map_mode=NUM_MODE;
						selectinput=true;
						img=imgnum;
						repaint();
					}else if(kc==Canvas.FIRE & keycode!=Canvas.KEY_NUM5){
						ir.ibt.send("IN_SPACE");
					}
					
					switch(keycode){
					case -7:
						this.commandAction(back, this);
						break;
					case Canvas.KEY_NUM0:
						ir.ibt.send("IN_ENTER");
						break;
					case Canvas.KEY_NUM1:
						ir.ibt.send("IN_S");
						break;
					case Canvas.KEY_NUM2:
						ir.ibt.send("IN_T");
						break;
					case Canvas.KEY_NUM3:
						ir.ibt.send("IN_U");
						break;
					case Canvas.KEY_NUM4:
						ir.ibt.send("IN_V");
						break;
					case Canvas.KEY_NUM5:
						ir.ibt.send("IN_W");
						break;
					case Canvas.KEY_NUM6:
						ir.ibt.send("IN_X");
						break;
					case Canvas.KEY_NUM7:
						ir.ibt.send("IN_Y");
						break;
					case Canvas.KEY_NUM8:
						ir.ibt.send("IN_Z");
						break;
					case Canvas.KEY_NUM9:
						// In this map key 9 sends the digit zero, since S to Z fill keys 1 to 8.
						ir.ibt.send("IN_0");
						break;	
					case -6:
						ir.ibt.send("IN_ALT_SHIFT");
						break;	
					}
				}
			}else if(map_mode==NUM_MODE){
				if(keycode==Canvas.KEY_POUND){
					map_mode=AI_MODE;
					img=imgai;
					repaint();
				}
				if(keycode==Canvas.KEY_STAR){
					map_mode=SZ_MODE;
					img=imgsz;
					repaint();
				}else{				
					if(kc==Canvas.UP & keycode!=Canvas.KEY_NUM2){ 
						ir.ibt.send("IN_SUBTRACT");
					}else if(kc==Canvas.LEFT & keycode!=Canvas.KEY_NUM4){
						ir.ibt.send("IN_CAP");
					}else if(kc==Canvas.RIGHT & keycode!=Canvas.KEY_NUM6){
						ir.ibt.send("IN_BACKSPACE");
					}else if(kc==Canvas.DOWN & keycode!=Canvas.KEY_NUM8){
						// Here DOWN only sends IN_PLUS. It neither sets selectinput nor changes
						// the map.
						ir.ibt.send("IN_PLUS");
					}else if(kc==Canvas.FIRE & keycode!=Canvas.KEY_NUM5){
						ir.ibt.send("IN_SPACE");
					}
					
					switch(keycode){
					case -7:
						this.commandAction(back, this);
						break;
					case Canvas.KEY_NUM0:
						ir.ibt.send("IN_ENTER");
						break;
					case Canvas.KEY_NUM1:
						ir.ibt.send("IN_1");
						// Only digits 1 to 9 end the one-shot digit mode. 0 and the other keys
						// leave selectinput set.
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM2:
						ir.ibt.send("IN_2");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM3:
						ir.ibt.send("IN_3");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM4:
						ir.ibt.send("IN_4");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM5:
						ir.ibt.send("IN_5");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM6:
						ir.ibt.send("IN_6");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM7:
						ir.ibt.send("IN_7");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM8:
						ir.ibt.send("IN_8");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case Canvas.KEY_NUM9:
						ir.ibt.send("IN_9");
						if(selectinput){
							map_mode=AI_MODE;
							img=imgai;
							repaint();
							selectinput=false;
						}
						break;
					case -6:
						ir.ibt.send("IN_ALT_SHIFT");
						break;
					}
				}
			}
			
		}catch(Exception e){
			// Any exception thrown while handling the key, such as from send, closes the link and
			// replaces this screen with an error form.
			ir.ibt.closebt();
			ir.showInfo("error...");
		}
		
	}
	
}
