/*
 * Puts an icon with a four-item popup menu in the desktop system tray and answers menu choices
 * with balloon messages or by quitting. The constructor builds the menu, registers this object as
 * listener for every item, adds the icon and shows a greeting; actionPerformed then matches the
 * clicked item by reference.
 */
import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.TrayIcon.MessageType;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class iTray extends Thread implements ActionListener{
	SystemTray tray;
	TrayIcon trayicon;
	PopupMenu popm=new PopupMenu();
	MenuItem mis=new MenuItem("say hello");
	MenuItem mie=new MenuItem("退出");
	MenuItem migeyi=new MenuItem("关于作者");
	MenuItem misoft=new MenuItem("关于软件");
	
	Image img;
	/**
	 * The file name is relative, so it is resolved against the process working directory.
	 */
	ImageIcon imgicon=new ImageIcon("apple.png");
	
	public iTray() throws AWTException, InterruptedException{
		img=imgicon.getImage();
		popm.add(mis);
		popm.add(migeyi);
		popm.add(misoft);
		popm.add(mie);
		mis.addActionListener(this);
		migeyi.addActionListener(this);
		misoft.addActionListener(this);
		mie.addActionListener(this);

		// SystemTray.getSystemTray throws UnsupportedOperationException on platforms without tray
		// support.
		tray=SystemTray.getSystemTray();

		trayicon=new TrayIcon(img,"iRemote Beta",popm);
		trayicon.setImageAutoSize(true);				
		// Throws AWTException if the desktop tray is unavailable, which propagates out through
		// main.
		tray.add(trayicon);
		setText("hello Mira~",MessageType.INFO);
		// Blocks the constructor for three seconds after the greeting, so main calls start only
		// after this pause.
		Thread.sleep(3000);

	}
	
	public static void main(String[] args) throws AWTException, InterruptedException{
		new iTray().start();
	}

	public void setText(String mess,MessageType mt){
		trayicon.displayMessage("提示",mess,mt);
	}


	public void actionPerformed(ActionEvent ae){
		// Identity comparison against the item fields; each check is independent, and only one
		// matches a given event.
		if(ae.getSource()==mis)
			trayicon.displayMessage("提示","hello Mira~",MessageType.INFO);
		if(ae.getSource()==migeyi)
			trayicon.displayMessage("联系我~","作者: 林涛(linwave)\nQQ: 12345678\nE-MAIL: linwave@mail.example",MessageType.INFO);
		if(ae.getSource()==misoft)
			trayicon.displayMessage("感谢您的使用~","iRemote Beta version 1.1\nPowered by: linwave\nFinished by: 2009.05.25\nAll Rights Reserved.",MessageType.INFO);
				
		if (ae.getSource()==mie){
			// Removes the icon explicitly before exit so the tray entry does not linger.
			tray.remove(trayicon);
			System.exit(0);
		}

		
	}

}
