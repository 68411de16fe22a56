/*
 * Opens a real ConfigDialog over given user settings, then reads and drives its private widgets by
 * field name through TestSupport.field. Edits are made on the event thread with invokeAndWait,
 * then OK or Cancel is clicked. The results are checked both in the live Config and in the saved
 * user file.
 */
package org.torbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.torbeto.TestSupport.*;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.torbeto.Config;

/**
 * The Configuration dialog shows, applies and saves the settings.
 */
public class ConfigDialogTest {
	private ConfigDialog dialog;

	/**
	 * Resets Config and the user file first, so that the dialog shows exactly these settings.
	 */
	private void open(String settings) throws Exception {
		settings(settings);
		// The dialog is built on the event thread and found by polling until it shows, so the test
		// thread never waits on the constructor.
		SwingUtilities.invokeLater(() -> new ConfigDialog());
		waitFor(() -> find(c -> c instanceof ConfigDialog && c.isShowing()) != null);
		dialog = (ConfigDialog) find(c -> c instanceof ConfigDialog && c.isShowing());
	}

	private Component get(String name) throws Exception {
		return (Component) field(dialog, name);
	}

	private void click(String button) throws Exception {
		AbstractButton clicked = (AbstractButton) get(button);
		SwingUtilities.invokeAndWait(() -> clicked.doClick());
	}

	@Test
	public void showsTheSettingsAndOkAppliesAndSavesThem() throws Exception {
		open("feedsList=file:/a file:/b\nshow.time=5\nproxy.access=true\nproxy.host=proxy.example\nproxy.port=3128\n");
		// The spaced feed list shows one feed per line, each followed by a newline.
		assertEquals("file:/a\nfile:/b\n", ((JTextArea) get("taFeedsList")).getText());
		assertEquals(5, ((NumberField) get("nfShowTime")).getInt());
		assertTrue(((AbstractButton) get("ckUseProxy")).isSelected());
		assertEquals("proxy.example", ((JTextField) get("tfProxyHost")).getText());
		assertEquals(3128, ((NumberField) get("nfProxyPort")).getInt());

		NumberField showTime = (NumberField) get("nfShowTime");
		JTextArea feeds = (JTextArea) get("taFeedsList");
		SwingUtilities.invokeAndWait(() -> {
			showTime.setText("8");
			feeds.setText("file:/c\n");
		});
		// OK hides the dialog, applies the edits to the live Config and writes the user file. The
		// colon appears as "\:" because the properties format escapes it in saved values.
		click("btOK");
		assertFalse(dialog.isShowing());
		assertEquals(8, Config.getInstance().getShowTime());
		assertEquals(Arrays.asList("file:/c"), Config.getInstance().getFeedsList());
		String saved = read(Config.getPathToUserConfigFile());
		assertTrue(saved, saved.contains("show.time=8") && saved.contains("feedsList=file\\:/c"));
	}

	@Test
	public void cancelDropsTheEdits() throws Exception {
		open("show.time=5\nicon.doubleclick=http://home.example/\n");
		NumberField showTime = (NumberField) get("nfShowTime");
		JTextField doubleClick = (JTextField) get("tfDoubleClick");
		SwingUtilities.invokeAndWait(() -> {
			showTime.setText("8");
			doubleClick.setText("http://other.example/");
		});
		// Cancel must leave both the live Config and the user file exactly as they were; the file
		// is compared character for character.
		click("btCancel");
		assertFalse(dialog.isShowing());
		assertEquals(5, Config.getInstance().getShowTime());
		assertEquals("http://home.example/", Config.getInstance().getDoubleClick());
		assertEquals("show.time=5\nicon.doubleclick=http://home.example/\n", read(Config.getPathToUserConfigFile()));
	}

	@Test
	public void checkboxesEnableTheirFields() throws Exception {
		// Windows messaging off and proxy off: the popup fields start enabled and every proxy
		// field starts disabled.
		open("windows.messaging=0\nproxy.access=false\n");
		assertTrue(get("nfShowTime").isEnabled());
		assertFalse(get("tfProxyHost").isEnabled());
		assertFalse(get("ckProxyAuthRequired").isEnabled());
		assertFalse(get("tfProxyUsername").isEnabled());

		// Checking windows messaging disables the popup's show time and start size.
		click("ckWindowsMessaging");
		assertFalse(get("nfShowTime").isEnabled());
		assertFalse(get("nfStartSize").isEnabled());
		// Proxy on enables host and port, but the password stays disabled until authentication is
		// checked.
		click("ckUseProxy");
		assertTrue(get("tfProxyHost").isEnabled());
		assertTrue(get("nfProxyPort").isEnabled());
		assertFalse(get("tfProxyPassword").isEnabled());
		click("ckProxyAuthRequired");
		assertTrue(get("tfProxyUsername").isEnabled());
		assertTrue(get("tfProxyPassword").isEnabled());
		// Unchecking the proxy disables the authentication fields again, even though their box is
		// still checked.
		click("ckUseProxy");
		assertFalse(get("tfProxyUsername").isEnabled());
		// Cancel closes the dialog so that it doesn't stay open for later tests.
		click("btCancel");
	}

	@Test
	public void anEmptyPortIsNotSaved() throws Exception {
		// With no proxy.port in the settings, the port field is empty. OK must then save the host
		// but write no port key at all.
		open("proxy.access=true\nproxy.host=proxy.example\n");
		click("btOK");
		String saved = read(Config.getPathToUserConfigFile());
		assertTrue(saved, saved.contains("proxy.host=proxy.example"));
		assertFalse(saved, saved.contains("proxy.port"));
	}
}
