/*
 * Starts the whole program once for the class through TorbeTo.main, with a one-item feed, a show
 * time of 0 and a double-click URL, then waits until that item is in the log. All tests share this
 * running program: its tray icon, found among the open windows, and the popup menu that a
 * right-press on the icon opens. They act on these as a user would. Standard output is captured
 * because opening a link prints a browse line there. Tests that change a shared setting put it
 * back themselves.
 */
package org.torbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.torbeto.TestSupport.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.Permission;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.jdic.tray.TrayIcon;
import org.junit.BeforeClass;
import org.junit.Test;
import org.torbeto.i18n.Resources;

/**
 * The program as TorbeTo.main starts it, used through its tray icon (the popup's link is in
 * TimerReaderTest).
 */
public class TorbeToTest {
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static String feed;
	static TrayIcon icon;
	static JPopupMenu menu;

	@BeforeClass
	public static void start() throws Exception {
		// Set before main so that every line printed later lands in the buffer.
		System.setOut(new PrintStream(out, true));
		feed = feed("tray.xml", "Tray News", null, "One", "http://news.example/1", "first");
		settings("feedsList=" + feed + "\nshow.time=0\nicon.doubleclick=http://home.example/\n");
		TorbeTo.main(new String[0]);
		waitFor(() -> logged("http://news.example/1"));
		icon = (TrayIcon) find(c -> c instanceof TrayIcon);
		// A right-press makes the icon show its popup. The popup whose invoker is the icon is the
		// menu, and it is hidden again so that it doesn't cover later windows.
		SwingUtilities.invokeAndWait(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 4, 4, 1, true, MouseEvent.BUTTON3)));
		menu = (JPopupMenu) find(c -> c instanceof JPopupMenu && ((JPopupMenu) c).getInvoker() == icon);
		menu.setVisible(false);
	}

	static boolean logged(String link) throws Exception {
		// Matches the feed URL, a colon and the link, which is the form of a log line.
		return read(new File(Config.getPathToUserLogFile())).contains(feed + ":" + link);
	}

	/**
	 * Looks items up by their visible text, so the tests need no menu positions; a missing item
	 * fails the test.
	 */
	static JMenuItem item(String text) {
		for (int i = 0; i < menu.getComponentCount(); i++)
			if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText()))
				return (JMenuItem) menu.getComponent(i);
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * A left press with a chosen time; the icon fires its action with that time, which lets the
	 * tests set the gap between presses.
	 */
	static void press(long when) throws Exception {
		SwingUtilities.invokeAndWait(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_PRESSED,
				when, MouseEvent.BUTTON1_DOWN_MASK, 4, 4, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void startPutsUpTheTrayIconAndItsMenu() {
		assertEquals(Resources.getTrayIconTooltip(), icon.getToolTipText());
		// The menu is expected to list the feed submenus, then a separator, then the four fixed
		// items in this order.
		assertEquals(16, icon.getIcon().getIconWidth());
		assertEquals("Tray News", ((JMenu) menu.getComponent(0)).getText());
		assertEquals("One", ((JMenu) menu.getComponent(0)).getItem(0).getText());
		assertTrue(menu.getComponent(1) instanceof JPopupMenu.Separator);
		String[] fixed = { Resources.getMenuReadNow(), Resources.getConfigDialog(), Resources.getMenuAbout(),
				Resources.getMenuQuit() };
		for (int i = 0; i < fixed.length; i++)
			assertEquals(fixed[i], ((JMenuItem) menu.getComponent(2 + i)).getText());
	}

	@Test
	public void readNowReadsAtOnce() throws Exception {
		// Rewriting the feed adds Two. Read now must log it, and Two becomes the first item of the
		// submenu.
		feed("tray.xml", "Tray News", null, "One", "http://news.example/1", "first",
				"Two", "http://news.example/2", "second");
		item(Resources.getMenuReadNow()).doClick();
		waitFor(() -> logged("http://news.example/2"));
		assertEquals("Two", ((JMenu) item("Tray News")).getItem(0).getText());
	}

	@Test
	public void aboutShowsTitleVersionCopyrightAndIcon() throws Exception {
		item(Resources.getMenuAbout()).doClick();
		String title = Resources.getTitle() + " v" + Resources.getVersion();
		waitFor(() -> find(c -> c instanceof JLabel && title.equals(((JLabel) c).getText())) != null);
		waitFor(() -> find(c -> c instanceof JTextArea && Resources.getCopyright().equals(((JTextArea) c).getText())) != null);
		waitFor(() -> find(c -> c instanceof JLabel && ((JLabel) c).getIcon() != null
				&& ((JLabel) c).getIcon().getIconWidth() == 32) != null);
	}

	@Test
	public void quitEndsTheProgram() {
		// This security manager allows everything except System.exit, which it turns into an
		// exception carrying the status. That way quitting can be checked without ending the test
		// JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			item(Resources.getMenuQuit()).doClick();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so that later tests can exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void linksOpenFromTheIconAndTheMenu() throws Exception {
		out.reset();
		long now = System.currentTimeMillis();
		// Presses 1000 ms apart open nothing, while a press 200 ms after the previous one counts
		// as a double press and opens the configured URL. So the limit lies somewhere between 200
		// and 1000 ms.
		press(now);
		press(now + 1000);
		assertEquals("", out.toString());
		press(now + 1200);
		assertEquals("browse http://home.example/", out.toString().trim());

		out.reset();
		((JMenu) item("Tray News")).getItem(0).doClick();
		waitFor(() -> out.toString().contains("browse http://news.example/"));

		// A double-click setting that isn't a URL must bring up an error dialog. The presses run
		// on their own thread so the test thread stays free to find the dialog while it is open.
		Config.getInstance().setDoubleClick("not a url");
		new Thread(() -> {
			try {
				press(now + 5000);
				press(now + 5100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		String error = Resources.getOpenBrowserUrlError("not a url");
		waitFor(() -> find(c -> c instanceof JOptionPane && error.equals(((JOptionPane) c).getMessage())) != null);
		SwingUtilities.getWindowAncestor(find(c -> c instanceof JOptionPane)).dispose();
		// The URL is restored so the remaining tests see the start-up setting.
		Config.getInstance().setDoubleClick("http://home.example/");
	}

	@Test
	public void balloonsShowItemsAndOpenTheNewestLink() throws Exception {
		// With windows messaging on, items show as balloons. It is turned off again right after
		// the read so that other tests get the popup.
		Config.getInstance().setWindowsMessaging(true);
		feed("tray.xml", "Tray News", null, "Three", "http://news.example/3", "third",
				"Four", "http://news.example/4", "fourth");
		item(Resources.getMenuReadNow()).doClick();
		waitFor(() -> logged("http://news.example/4"));
		Config.getInstance().setWindowsMessaging(false);
		// Four is the last item, so its caption is the one left in the balloon.
		Component caption = find(c -> c instanceof JLabel && "Four".equals(((JLabel) c).getText()));
		assertTrue(caption.isShowing());
		out.reset();
		Component balloon = caption.getParent();
		// A click on the balloon's panel hides the balloon and opens the link of the item it
		// shows.
		SwingUtilities.invokeAndWait(() -> balloon.dispatchEvent(new MouseEvent(balloon,
				MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals("browse http://news.example/4", out.toString().trim());
		assertTrue(!caption.isShowing());
	}
}
