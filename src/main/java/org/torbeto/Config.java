package org.torbeto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.torbeto.utils.ArrayUtils;

/**
 * Simple Singleton to load configurations and give default values. 
 * Carrega uma configurações simples e cria valores padrões. 
 */
public class Config {
	/**
	 * Names a JVM system property (set with -D), not an environment variable. Its value is the
	 * path to a properties file, used when no user config file could be read.
	 */
	public static String PROPERTY_FILE_NAME = "org.torbeto.config"; // to retrive the config.properties archive filePath from system environments;

	public static String USER_CONFIG_FILE = "TorbeToUserConfig.properties"; // name of user config file to load.
	public static String USER_LOG_FILE = "logTorbeTo.xml"; // name of the log file of read items.
	public static String USER_TEMP_DIR_PROPERTY = "java.io.tmpdir"; // to retrive the temp directory from environment properties;
	public static String USER_HOME_DIR = "user.home"; // user home folder key;
	public static String CONFIG_SUBDIR = ".torbeto"; // subfolder of user home folder;

	public static String FEEDS_LIST = "feedsList"; // the url list to monitor, must be spaced delimited when loaded into config file;
	public static String SHOW_TIME = "show.time"; // how much seconds show the alerta on the screen;
	public static String SHOW_HEIGHT = "show.height"; // the size pixel of item alert heigth;
	public static String SHOW_WIDTH = "show.width"; // the size pixel of item alert width;
	public static String REFRESH_TIME = "refresh.time"; // refresh time to read feed, in minutes;
	public static String START_SIZE = "start.size"; // initial opacity of window;
	public static String WINDOW_MESSAGING = "windows.messaging"; // use windows tray messaging;
	public static String DOUBLE_CLICK = "icon.doubleclick"; // the url to open when use double click;
	public static String PROXY_ACCESS = "proxy.access"; // if will use network proxy {true / false};
	public static String PROXY_HOST = "proxy.host"; // the proxy host to use / if use proxy;
	public static String PROXY_PORT = "proxy.port"; // the proxy port to use / if use proxy;
	public static String PROXY_AUTHENTICATION_REQUIRED = "proxy.authentication.required"; // if will need proxy username/password;
	public static String PROXY_AUTHENTICATION_USERNAME = "proxy.authentication.username"; // the proxy username / if authentication required;
	public static String PROXY_AUTHENTICATION_PASSWORD = "proxy.authentication.password"; // the proxy password / if authentication required;

	private static Config config = null; // singleton instance;
	/**
	 * Values are Integer, Boolean or String. Keys with an Integer default keep an Integer so the
	 * int getters can cast them.
	 */
	private Map configs = new HashMap(); // array of configs (key/value)
	private List feeds = new ArrayList(); // array of feeds

	/**
	 * Set all default values, then replace them with the loaded properties.
	 * Coloca os valores padrões, e sobrepõe os disponíveis nas propriedades carregadas;
	 * 
	 * @param properties the loaded configuration properties.
	 */
	private Config(Properties properties) {
		// set defaults
		configs.put(FEEDS_LIST, "http://www.javafree.org/news/rss.jf");
		configs.put(DOUBLE_CLICK, "http://www.javafree.org");
		configs.put(SHOW_TIME, new Integer(3));
		configs.put(SHOW_HEIGHT, new Integer(70));
		configs.put(SHOW_WIDTH, new Integer(360));
		configs.put(REFRESH_TIME, new Integer(10));
		configs.put(START_SIZE, new Integer(30));
		configs.put(WINDOW_MESSAGING, new Integer(0));
		configs.put(PROXY_ACCESS, Boolean.FALSE);
		configs.put(PROXY_AUTHENTICATION_REQUIRED, Boolean.FALSE);

		// replace from properties if exits
		Iterator keys = properties.keySet().iterator();
		// Text becomes an Integer only when the key's default is an Integer. So "show.time=5"
		// gives Integer 5. "proxy.port=8080" stays the String "8080" because that key has no
		// default. "proxy.access=true" replaces the Boolean default with the String "true".
		while (keys.hasNext()) {
			String key = keys.next().toString();
			Object value;
			try {
				value = new Integer((String) properties.get(key));
				if (!(configs.get(key) instanceof Integer)) value = properties.get(key);
			} catch (NumberFormatException e) {
				value = properties.get(key);
			}
			configs.put(key, value);
		}

		// delimiter feeds array
		feeds = ArrayUtils.fromSpacedStringToArray((String) configs.get(FEEDS_LIST));
	}

	/**
	 * Only one Config instance during life of JVM.
	 */
	public static synchronized Config getInstance() {
		// Only one source is loaded: the user file, else the file named by the system property,
		// else the bundled torbeto.properties. Sources are never merged, and keys missing from the
		// chosen source keep the constructor defaults.
		if (config == null) {
			Properties p = new Properties();

			// load first user config if exists
			File toLoad = getPathToUserConfigFile();
			if (toLoad != null && toLoad.exists()) {
				try (FileInputStream in = new FileInputStream(toLoad)) {
					p.load(in);
				} catch (IOException e) {
					// A read failure on the user file falls through to the other sources instead
					// of stopping startup. Keys read before the failure stay in p.
					toLoad = null;
				}
			}
			// System.getProperty with parameter for one specific file!
			if (toLoad == null || !toLoad.exists()) {
				String file = System.getProperty(PROPERTY_FILE_NAME);
				if (file != null) {
					toLoad = new File(file);
				}
				if (toLoad != null && toLoad.exists()) {
					try (FileInputStream in = new FileInputStream(toLoad)) {
						p.load(in);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				} else {
					// Resolved on the classpath relative to this class's org/torbeto package.
					try (InputStream in = Config.class.getResource("torbeto.properties").openStream()) {
						p.load(in);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}

			config = new Config(p);
		}
		return config;
	}

	/**
	 * Return a file with path to user config file.
	 * Retorna um arquivo com o caminho para o arquivo de configuração do usuário.
	 * 
	 * @return a <code>File</code> with to user config file.
	 */
	public static File getPathToUserConfigFile() {
		String userDir = System.getProperty(USER_HOME_DIR);
		// Never null. Example: home "/home/u" gives
		// "/home/u/.torbeto/TorbeToUserConfig.properties".
		File ret = new File(userDir, CONFIG_SUBDIR);
		ret = new File(ret, USER_CONFIG_FILE);
		return ret;
	}

	/**
	 * Return the path to the log file of read items, in the temp directory.
	 * 
	 * @return a <code>String</code> with the path to the log file.
	 */
	public static String getPathToUserLogFile() {
		String temp = System.getProperty(USER_TEMP_DIR_PROPERTY);
		// Example: a tmpdir of "/tmp" gives "/tmp/logTorbeTo.xml".
		String ret = temp + "/" + USER_LOG_FILE;
		return ret;
	}

	public List getFeedsList() {
		return feeds;
	}

	public int getShowHeight() {
		return ((Integer) configs.get(SHOW_HEIGHT)).intValue();
	}

	public int getShowWidth() {
		return ((Integer) configs.get(SHOW_WIDTH)).intValue();
	}

	public int getShowTime() {
		return ((Integer) configs.get(SHOW_TIME)).intValue();
	}

	public int getRefreshTime() {
		return ((Integer) configs.get(REFRESH_TIME)).intValue();
	}

	public int getStartSize() {
		return ((Integer) configs.get(START_SIZE)).intValue();
	}

	public String getDoubleClick() {
		return (String) configs.get(DOUBLE_CLICK);
	}

	public boolean useWindowsMessaging() {
		// Only exactly 1 enables tray messaging, and any other number means the application's own
		// alert. The default and setWindowsMessaging both store Integer 0 or 1.
		if (((Integer) configs.get(WINDOW_MESSAGING)).intValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean useProxy() {
		// Goes through String.valueOf because the value may be a Boolean (default or setter) or
		// the String read from a file. Both become "true"/"false", and any other text gives false.
		Boolean b = Boolean.valueOf(String.valueOf(configs.get(PROXY_ACCESS)));
		return b == null ? false : b.booleanValue();
	}

	public String getProxyHost() {
		return (String) configs.get(PROXY_HOST);
	}

	public String getProxyPort() {
		// Returned as text, since a numeric port read from a file stays a String when its key has
		// no Integer default.
		return (String) configs.get(PROXY_PORT);
	}

	public boolean isProxyAuthenticationRequired() {
		Boolean b = Boolean.valueOf(String.valueOf(configs.get(PROXY_AUTHENTICATION_REQUIRED)));
		return b == null ? false : b.booleanValue();
	}

	public String getProxyAuthenticationUsername() {
		return (String) configs.get(PROXY_AUTHENTICATION_USERNAME);
	}

	public String getProxyAuthenticationPassword() {
		return (String) configs.get(PROXY_AUTHENTICATION_PASSWORD);
	}

	/**
	 * Set how much height for items in show list.
	 */
	public void setShowHeight(int height) {
		configs.put(SHOW_HEIGHT, new Integer(height));
	}

	/**
	 * Set how much width for items in show list.
	 */
	public void setShowWidth(int width) {
		configs.put(SHOW_WIDTH, new Integer(width));
	}

	/**
	 * Set how much time item alert appears on the screen.
	 */
	public void setShowTime(int time) {
		configs.put(SHOW_TIME, new Integer(time));
	}

	/**
	 * Set frequency of refresh in minutes.
	 */
	public void setRefreshTime(int refresh) {
		configs.put(REFRESH_TIME, new Integer(refresh));
	}

	/**
	 * Set percentage from 1 to 100 of opacity.
	 */
	public void setStartSize(int start) {
		configs.put(START_SIZE, new Integer(start));
	}

	/**
	 * Set the list of url to be read.
	 */
	public void setFeedsList(List feeds) {
		// Only the list changes and the feedsList entry in configs is left as it was. build writes
		// this list in its place.
		this.feeds = feeds;
	}

	/**
	 * Set the url to be opened by system default when user press with mouse the alert item.
	 */
	public void setDoubleClick(String url) {
		configs.put(DOUBLE_CLICK, url);
	}

	/**
	 * Set if will be used the default windows alert or the own application alert.
	 */
	public void setWindowsMessaging(boolean value) {
		if (value) {
			configs.put(WINDOW_MESSAGING, new Integer(1));
		} else {
			configs.put(WINDOW_MESSAGING, new Integer(0));
		}
	}

	/**
	 * Set if will use proxy.
	 */
	public void setUseProxy(boolean useProxy) {
		configs.put(PROXY_ACCESS, useProxy);
	}

	/**
	 * Set host for proxy.
	 */
	public void setProxyHost(String host) {
		configs.put(PROXY_HOST, host);
	}

	/**
	 * Set port for proxy.
	 */
	public void setProxyPort(String port) {
		configs.put(PROXY_PORT, port);
	}

	/**
	 * Set if will need proxy authentication.
	 */
	public void setProxyAuthenticationRequired(boolean isRequired) {
		configs.put(PROXY_AUTHENTICATION_REQUIRED, isRequired);
	}

	/**
	 * Set proxy authentication username.
	 */
	public void setProxyAuthenticationUsername(String username) {
		configs.put(PROXY_AUTHENTICATION_USERNAME, username);
	}

	/**
	 * Set proxy authentication password.
	 */
	public void setProxyAuthenticationPassword(String password) {
		configs.put(PROXY_AUTHENTICATION_PASSWORD, password);
	}

	/**
	 * Store in one file the user current config properties;
	 * @throws IOException 
	 */
	public void saveUserConfig() throws IOException {
		File configFile = getPathToUserConfigFile();
		if (!configFile.exists()) {
			// The .torbeto folder must exist before the stream is opened, or FileOutputStream
			// fails.
			configFile.getParentFile().mkdirs();
		}
		FileOutputStream os = new FileOutputStream(getPathToUserConfigFile());
		// Everything is written as text. Integers and Booleans come back through the constructor's
		// conversion on the next start.
		Properties p = build(configs);
		p.store(os, "RSS Notifier Config File.");
		os.close();
	}

	/**
	 * Load properties from configuration Map.
	 * @param confs the configurations (key/value).
	 * @return the properties with the configurations and the feeds list.
	 */
	public Properties build(Map confs) {
		Properties p = new Properties();
		Iterator keys = confs.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			p.put(key, confs.get(key).toString());
		}
		// Overrides the feedsList value copied from confs, so the saved list is always the current
		// feeds, space delimited.
		p.put(FEEDS_LIST, ArrayUtils.fromArrayToSpacedString(feeds));
		return p;
	}
}
