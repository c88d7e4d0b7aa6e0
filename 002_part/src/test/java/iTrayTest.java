/*
 * Starts the tray application, checks its single icon's tooltip, startup balloon and menu labels,
 * then fires the first three menu items and compares the balloon each one shows. balloon finds the
 * balloon window by class name, reads its labels through read, and closes it so the next one can
 * appear. The icon is removed in the finally block so it does not outlast the test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Puts iTray on a running system tray (a display with Xvfb and trayer) and reads the balloons it
 * shows; each balloon is closed once read so that the next one shows.
 */
public class iTrayTest {

	@Test
	public void iconMenuAndMessages() throws Exception {
		iTray.main(new String[0]);
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		try {
			assertEquals(1, icons.length);
			assertEquals("iRemote Beta", icons[0].getToolTip());
			assertEquals("提示|hello Mira~", balloon());
			PopupMenu menu = icons[0].getPopupMenu();
			String[] labels = new String[menu.getItemCount()];
			for (int i = 0; i < labels.length; i++)
				labels[i] = menu.getItem(i).getLabel();
			assertArrayEquals(new String[] { "say hello", "关于作者", "关于软件", "退出" }, labels);
			String[] shown = new String[3];
			// Only the first three items are fired; the fourth is not.
			for (int i = 0; i < 3; i++) {
				MenuItem item = menu.getItem(i);
				item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
				shown[i] = balloon();
			}
			assertArrayEquals(new String[] { "提示|hello Mira~",
					"联系我~|作者: 林涛(linwave)\nQQ: 12345678\nE-MAIL: linwave@mail.example",
					"感谢您的使用~|iRemote Beta version 1.1\nPowered by: linwave\nFinished by: 2009.05.25\nAll Rights Reserved." },
					shown);
		} finally {
			SystemTray.getSystemTray().remove(icons[0]);
		}
	}

	/** Waits for a balloon, returns its caption and text, and closes it with its button. */
	static String balloon() throws InterruptedException {
		// Checks every 100 ms for up to 100 tries, about 10 seconds; null comes back if no balloon
		// shows, which fails the caller's comparison.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getName().endsWith("Balloon")) {
					List<String> labels = new ArrayList<String>();
					Button close = read(w, labels);
					close.dispatchEvent(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, ""));
					Thread.sleep(300);
					// The first label is the caption and the rest are joined with no separator,
					// giving the caption|text form the test compares.
					return labels.get(0) + "|" + String.join("", labels.subList(1, labels.size()));
				}
			Thread.sleep(100);
		}
		return null;
	}

	static Button read(Component c, List<String> labels) {
		// Walks the tree depth first, collecting label texts in component order. The returned
		// button is the last one met, since a later find replaces an earlier one.
		Button close = c instanceof Button ? (Button) c : null;
		if (c instanceof Label)
			labels.add(((Label) c).getText());
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Button b = read(k, labels);
				close = b != null ? b : close;
			}
		return close;
	}
}
