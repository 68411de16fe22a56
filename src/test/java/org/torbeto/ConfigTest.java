/*
 * Checks which source Config loads its settings from, how it parses them, and what saveUserConfig
 * writes back. The order is the user settings file first, then the file named by the
 * PROPERTY_FILE_NAME system property, then the bundled defaults. Before each getInstance call, a
 * test clears the loaded Config through TestSupport.settings or forgetConfig, so that the next
 * getInstance reads the files again.
 */
package org.torbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.torbeto.TestSupport.*;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Where Config loads its settings from, how it parses them, and the user file it saves.
 */
public class ConfigTest {

	/**
	 * The named-file property holds for the whole JVM, so clearing it after each test stops it
	 * from changing which file later tests load.
	 */
	@After
	public void clear() {
		System.clearProperty(Config.PROPERTY_FILE_NAME);
	}

	@Test
	public void loadsUserFileElseNamedFileElseBundledDefaults() throws Exception {
		// The named file says 7 and the user file says 5, so reading back 5 shows that the user
		// file wins when both exist.
		File named = new File(HOME, "named.properties");
		write(named, "show.time=7\n");
		System.setProperty(Config.PROPERTY_FILE_NAME, named.getPath());
		settings("show.time=5\n");
		assertEquals(5, Config.getInstance().getShowTime());

		// With the user file deleted, the 7 can only come from the named file.
		settings(null);
		assertEquals(7, Config.getInstance().getShowTime());

		// With neither file present, every value below comes from the bundled defaults: show time
		// 3, refresh 10, one feed and no proxy.
		System.clearProperty(Config.PROPERTY_FILE_NAME);
		settings(null);
		assertEquals(3, Config.getInstance().getShowTime());
		assertEquals(10, Config.getInstance().getRefreshTime());
		assertEquals(1, Config.getInstance().getFeedsList().size());
		assertFalse(Config.getInstance().useProxy());
	}

	@Test
	public void parsesNumbersFlagsAndFeeds() throws Exception {
		// The feed list is one space-separated value, and windows.messaging=1 reads as true. The
		// port, username and password are digits, and they must still come back as the same
		// strings.
		settings("feedsList=file:/a file:/b\nrefresh.time=2\nwindows.messaging=1\nproxy.port=8080\n"
				+ "proxy.access=true\nproxy.authentication.required=false\n"
				+ "proxy.authentication.username=1234\nproxy.authentication.password=5678\n");
		Config config = Config.getInstance();
		assertEquals(Arrays.asList("file:/a", "file:/b"), config.getFeedsList());
		assertEquals(2, config.getRefreshTime());
		assertTrue(config.useWindowsMessaging());
		assertEquals("8080", config.getProxyPort());
		assertTrue(config.useProxy());
		assertFalse(config.isProxyAuthenticationRequired());
		assertEquals("1234", config.getProxyAuthenticationUsername());
		assertEquals("5678", config.getProxyAuthenticationPassword());
	}

	@Test
	public void savedUserFileLoadsBackTheSameSettings() throws Exception {
		settings(null);
		Config config = Config.getInstance();
		// These settings differ from the defaults, so each one read back proves it went through
		// the file.
		config.setFeedsList(Arrays.asList("file:/x", "file:/y"));
		config.setShowWidth(400);
		config.setWindowsMessaging(true);
		config.setUseProxy(true);
		config.setProxyHost("proxy.example");
		config.setProxyPort("3128");
		config.setProxyAuthenticationRequired(true);
		config.setProxyAuthenticationUsername("user");
		config.setProxyAuthenticationPassword("secret");
		config.saveUserConfig();

		// Dropping the instance makes getInstance load the file that saveUserConfig just wrote, so
		// each check below is one setting surviving the round trip.
		forgetConfig();
		Config loaded = Config.getInstance();
		assertEquals(Arrays.asList("file:/x", "file:/y"), loaded.getFeedsList());
		assertEquals(400, loaded.getShowWidth());
		assertTrue(loaded.useWindowsMessaging());
		assertTrue(loaded.useProxy());
		assertEquals("proxy.example", loaded.getProxyHost());
		assertEquals("3128", loaded.getProxyPort());
		assertTrue(loaded.isProxyAuthenticationRequired());
		assertEquals("user", loaded.getProxyAuthenticationUsername());
		assertEquals("secret", loaded.getProxyAuthenticationPassword());
	}
}
