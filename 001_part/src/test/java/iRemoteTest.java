/*
 * Drives the iRemote MIDlet headlessly in MicroEmulator against a receiver process that shares
 * BlueCove's emulated Bluetooth stack, and checks both the screens shown and the commands the
 * receiver prints. startReceiver launches the receiver once per class and feeds its output into
 * printed. Each test then calls start, search or connect to reach a screen, presses keys through
 * DisplayAccess, and compares what arrived after a mark taken from printed.size(). Every wait goes
 * through waitFor, so a missing screen or command fails after about thirty seconds instead of
 * hanging.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.intel.bluetooth.BlueCoveImpl;

/**
 * Runs the MIDlet in MicroEmulator, with the stand-in receiver in its own JVM as the Bluetooth peer
 * over BlueCove's emulator, and reads what the receiver prints.
 */
public class iRemoteTest {

	/**
	 * Key codes handed straight to keyPressed: negative values for the arrows, fire and the two
	 * soft keys, while digits, '*' and '#' are passed as their characters.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;

	static Process receiver;
	/**
	 * Friendly name the receiver reported on its ready line; the device list must show exactly
	 * this.
	 */
	static String name;
	/**
	 * Every later output line of the receiver, appended by the reader thread and read by the
	 * tests. It is never cleared, so tests measure from a mark instead of from zero.
	 */
	static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

	iRemote ir;

	@BeforeClass
	public static void startReceiver() throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port, which is closed again and reused as the RMI
		// registry port for both JVMs.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", "" + port);
		// The child runs iReceiver on this test's own class path and, with rmiRegistry=true, hosts
		// the registry that this JVM's emulated stack connects to.
		receiver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dbluecove.stack=emulator",
				"-Dbluecove.emu.rmiRegistry=true", "-Dbluecove.emu.rmiRegistryHost=localhost",
				"-Dbluecove.emu.rmiRegistryPort=" + port, "-cp", System.getProperty("java.class.path"), "iReceiver")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(receiver.getInputStream(), "UTF-8"));
		String line;
		// Lines before the ready line are echoed so startup errors stay visible; if the stream
		// ends first, line is null and the assertion below fails.
		while ((line = out.readLine()) != null && !line.startsWith("ready: "))
			System.out.println(line);
		assertTrue("receiver did not start", line != null);
		name = line.substring("ready: ".length());
		new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;)
					printed.add(l);
			} catch (Exception e) {
			}
		}).start();
	}

	@AfterClass
	public static void stopReceiver() {
		receiver.destroy();
	}

	static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		// Polls every 100 ms for up to 300 tries, about 30 seconds, then asserts once more so a
		// condition that became true on the last try still passes.
		for (int i = 0; i < 300 && !ok.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(what, ok.getAsBoolean());
	}

	/** The commands the receiver printed since mark, leaving out the keep-alive. */
	static List<String> sent(int mark) {
		List<String> l = new ArrayList<String>();
		// Iterating a view of a synchronized list needs the list's own lock, or an append from the
		// reader thread could break the loop.
		synchronized (printed) {
			for (String s : printed.subList(mark, printed.size()))
				if (!s.equals("i am a fixbt"))
					l.add(s);
		}
		return l;
	}

	static void expect(int mark, String... cmds) throws InterruptedException {
		List<String> want = Arrays.asList(cmds);
		waitFor("receiver got " + want + ", not " + sent(mark), () -> sent(mark).size() >= want.size());
		// Waiting only for the count and then sleeping 300 ms lets any surplus command arrive, so
		// the exact comparison also catches extra output, not just missing output.
		Thread.sleep(300);
		assertEquals(want, sent(mark));
	}

	DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(ir).getDisplayAccess();
	}

	Displayable current() {
		return ir.display.getCurrent();
	}

	<T> T await(Class<T> screen) throws InterruptedException {
		// Waits by type rather than identity, for screens the MIDlet creates on the fly.
		waitFor(screen.getName() + " shown, not " + current(), () -> screen.isInstance(current()));
		return screen.cast(current());
	}

	void press(int... keys) {
		for (int k : keys) {
			access().keyPressed(k);
			access().keyReleased(k);
		}
	}

	/**
	 * Selects a row and presses FIRE, relying on the list treating FIRE as choosing its selected
	 * row.
	 */
	void choose(int row) {
		((javax.microedition.lcdui.List) current()).setSelectedIndex(row, true);
		press(FIRE);
	}

	void command(Command c) {
		access().commandAction(c, current());
	}

	void start() throws InterruptedException {
		// Earlier tests leave their MIDlet as current, so the wait below insists on a different
		// iRemote instance, not just any iRemote.
		Object before = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { "--usesystemclassloader", "--quiet", "iRemote" });
		waitFor("iRemote started", () -> MIDletBridge.getCurrentMIDlet() != before
				&& MIDletBridge.getCurrentMIDlet() instanceof iRemote);
		ir = (iRemote) MIDletBridge.getCurrentMIDlet();
		// display is set by the MIDlet itself after startup, so it is awaited before anything
		// reads it.
		waitFor("display ready", () -> ir.display != null);
		shows(ir.initlist);
	}

	void shows(Displayable screen) throws InterruptedException {
		waitFor(screen + " shown, not " + current(), () -> current() == screen);
	}

	ifriendDeviceList search() throws InterruptedException {
		start();
		choose(0);
		return await(ifriendDeviceList.class);
	}

	iPluginList connect() throws InterruptedException {
		search();
		choose(0);
		return await(iPluginList.class);
	}

	@Test
	public void startShowsTheStartList() throws Exception {
		start();
		assertEquals("iRemote 享受生活...", ir.initlist.getTitle());
		assertEquals(2, ir.initlist.size());
		assertEquals("搜索 iRemote 服务器...", ir.initlist.getString(0));
		assertEquals("关于iRemote遥控器", ir.initlist.getString(1));
		assertEquals("退出", ir.exit.getLabel());
		assertEquals(1, access().getCurrentUI().getCommandsUI().size());
		assertSame(ir.exit, ((CommandUI) access().getCurrentUI().getCommandsUI().get(0)).getCommand());
	}

	@Test
	public void searchListsTheReceiver() throws Exception {
		ifriendDeviceList list = search();
		assertEquals(1, list.size());
		assertEquals(name, list.getString(0));
	}

	@Test
	public void aboutAndItsBackRow() throws Exception {
		start();
		choose(1);
		iListgeyi about = await(iListgeyi.class);
		assertEquals(10, about.size());
		// Row 8 of the ten rows does not navigate: after 300 ms the about list must still be on
		// screen, while row 9 returns to the start list.
		choose(8);
		Thread.sleep(300);
		assertSame(about, current());
		choose(9);
		shows(ir.initlist);
	}

	@Test
	public void connectSendsHelloThenKeepAlive() throws Exception {
		int mark = printed.size();
		connect();
		// Passes only if the hello line appears after the mark and a keep-alive follows it, so the
		// order of the two is checked too.
		waitFor("hello and keep-alive", () -> {
			int hello = printed.subList(mark, printed.size()).indexOf("i am a irc");
			return hello >= 0 && printed.subList(mark + hello, printed.size()).contains("i am a fixbt");
		});
	}

	@Test
	public void deviceWithoutNameIsListedByAddress() throws Exception {
		start();
		// A device whose name lookup fails is fed straight into the discovery listener before
		// searching. It must be listed by its address, ahead of the receiver, and choosing row 1
		// must still connect to the receiver.
		ir.ibt.deviceDiscovered(new RemoteDevice("0B10000000FF") {
			public String getFriendlyName(boolean ask) throws IOException {
				throw new IOException("out of range");
			}
		}, null);
		choose(0);
		ifriendDeviceList list = await(ifriendDeviceList.class);
		assertEquals(Arrays.asList("0B10000000FF", name), Arrays.asList(list.getString(0), list.getString(1)));
		choose(1);
		await(iPluginList.class);
	}

	@Test
	public void withoutBluetoothSearchFailsAndExitEnds() throws Exception {
		// Shutting BlueCove down and switching the stack to none makes the search fail. The
		// finally block restores the emulator stack and shuts down again so later tests start a
		// fresh stack.
		BlueCoveImpl.shutdown();
		System.setProperty("bluecove.stack", "none");
		try {
			start();
			choose(0);
			waitFor("search failed, not " + current(), () -> "搜索失败...".equals(current().getTitle()));
			start();
			command(ir.exit);
			assertNotSame(ir, MIDletBridge.getCurrentMIDlet());
		} finally {
			System.setProperty("bluecove.stack", "emulator");
			BlueCoveImpl.shutdown();
		}
	}

	@Test
	public void deviceListBackCommand() throws Exception {
		ifriendDeviceList list = search();
		command(list.back);
		shows(ir.initlist);
	}

	@Test
	public void pluginListBackRowShowsTheFoundNames() throws Exception {
		connect();
		// Row 7 of the plugin list goes back to the device list, which still holds the single name
		// found earlier.
		choose(7);
		ifriendDeviceList list = await(ifriendDeviceList.class);
		assertEquals(1, list.size());
		assertEquals(name, list.getString(0));
		// The link is still open, so connecting again is refused, and the user is told.
		choose(0);
		assertEquals("mess:连接失败...", await(Alert.class).getString());
		shows(list);
	}

	@Test
	public void exitReleasesKeysAndEnds() throws Exception {
		connect();
		choose(7);
		command(await(ifriendDeviceList.class).back);
		shows(ir.initlist);
		int mark = printed.size();
		// After a connection, exit sends these three key releases in this order and then ends the
		// MIDlet.
		command(ir.exit);
		expect(mark, "KR_CTRL", "KR_WIN", "KR_ALT");
		assertNotSame(ir, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void exitBeforeConnectingEnds() throws Exception {
		start();
		command(ir.exit);
		assertNotSame(ir, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void controlKeyAndMouseModes() throws Exception {
		iPluginList plugins = connect();
		choose(0);
		await(iControl.class);
		int mark = printed.size();
		// Six keys give five commands: the final '#' sends nothing and switches to mouse mode, as
		// the mouse commands that follow show.
		press(UP, FIRE, '1', '*', SOFT1, '#');
		expect(mark, "KP_UP", "KP_ENTER", "KP_TAB", "KP_WIN", "KP_BACKSPACE");
		mark = printed.size();
		// Holding UP for 300 ms must produce more than one M_M_UP and nothing else, so the mouse
		// move repeats while the key is held.
		access().keyPressed(UP);
		Thread.sleep(300);
		access().keyReleased(UP);
		Thread.sleep(500);
		List<String> moves = sent(mark);
		assertTrue("a held arrow repeats: " + moves.size(), moves.size() > 1);
		assertEquals(Collections.nCopies(moves.size(), "M_M_UP"), moves);
		mark = printed.size();
		// The '#' sends nothing and switches back to key mode, so the last UP gives KP_UP again.
		press(FIRE, SOFT1, SOFT2, '#', UP);
		expect(mark, "M_D_C", "M_L_C", "M_R_C", "KP_UP");
		// '#' then '9' leaves the control screen for the plugin list.
		press('#', '9');
		shows(plugins);
	}

	@Test
	public void textMapsAndOneDigit() throws Exception {
		iPluginList plugins = connect();
		choose(6);
		await(iText.class);
		int mark = printed.size();
		// Traced: each digit followed by '#' or '*' gives one command (1# to IN_A, 4* to IN_4, 8#
		// to IN_8). LEFT and DOWN give IN_CAP and IN_PLUS, and the lone 9, 1 and 0 give IN_9, IN_A
		// and IN_ENTER, so 21 keys make 13 commands.
		press('1', '#', '2', '#', '3', '#', '4', '*', '5', '*', '6', '*', '7', '*', '8', '#', LEFT, DOWN, '9', '1', '0');
		expect(mark, "IN_A", "IN_K", "IN_U", "IN_4", "IN_W", "IN_O", "IN_G", "IN_8", "IN_CAP", "IN_PLUS", "IN_9",
				"IN_A", "IN_ENTER");
		press(SOFT2);
		shows(plugins);
	}

	@Test
	public void playerScreensSendTheirCommands() throws Exception {
		iPluginList plugins = connect();
		// Each entry pairs a screen class with three keys and the commands they must send. Entry i
		// is reached through plugin row i+1, and SOFT2 returns to the plugin list after each.
		Object[][] screens = {
				{ iMusic.class, new int[] { UP, FIRE, '1' }, new String[] { "TT_UP", "TT_ENTER", "TT_ALT+F4" } },
				{ iPPt.class, new int[] { UP, FIRE, DOWN }, new String[] { "PPT_PRE", "PPT_FULLSCREEN", "PPT_NEXT" } },
				{ iMpc.class, new int[] { UP, FIRE, RIGHT }, new String[] { "MPC_VUP", "MPC_FULLSCREEN", "MPC_SPACE" } },
				{ iRealplay.class, new int[] { UP, FIRE, SOFT1 },
						new String[] { "REAL_VUP", "REAL_CTRL+PLAY", "REAL_ALT+F4" } },
				{ iKmp.class, new int[] { UP, FIRE, '2' }, new String[] { "KMP_PUP", "KMP_SPACE", "KMP_FULL" } } };
		for (int row = 1; row <= screens.length; row++) {
			choose(row);
			await((Class<?>) screens[row - 1][0]);
			int mark = printed.size();
			press((int[]) screens[row - 1][1]);
			expect(mark, (String[]) screens[row - 1][2]);
			press(SOFT2);
			shows(plugins);
		}
	}
}
