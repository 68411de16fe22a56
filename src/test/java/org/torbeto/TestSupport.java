package org.torbeto;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * Helpers for the tests: settings and feed files under user.home (target/ in the build), waiting,
 * private fields and the components of the open windows.
 */
public class TestSupport {
	/**
	 * Settings, logs and feed files all go here, so tests never touch a real home folder.
	 */
	public static final File HOME = new File(System.getProperty("user.home"));

	/**
	 * Forget the loaded Config and the read log, then write the user settings file, or delete it
	 * when text is null.
	 */
	public static void settings(String text) throws Exception {
		// The instance is forgotten first so the next getInstance reads the file written below.
		// Deleting the log starts every test with no links recorded.
		forgetConfig();
		new File(Config.getPathToUserLogFile()).delete();
		File file = Config.getPathToUserConfigFile();
		file.delete();
		if (text != null) {
			// The folder of the user settings file may not exist yet.
			file.getParentFile().mkdirs();
			write(file, text);
		}
	}

	/** The next Config.getInstance loads the settings again. */
	public static void forgetConfig() throws Exception {
		Field config = Config.class.getDeclaredField("config");
		config.setAccessible(true);
		// This depends on Config keeping its single instance in a static field named "config".
		config.set(null, null);
	}

	public static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	public static String read(File file) throws IOException {
		// A missing file reads as "", so "contains" checks fail as assertions instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	/**
	 * Write an RSS feed file: the channel title, its image URL or null, then items as title, link
	 * and description triples.
	 */
	public static String feed(String name, String channel, String image, String... items) throws IOException {
		// Text goes in unescaped, so callers must pass entities or CDATA themselves. The items
		// must come in triples, or this throws ArrayIndexOutOfBoundsException.
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel><title>" + channel + "</title>");
		if (image != null)
			xml.append("<image><url>" + image + "</url></image>");
		for (int i = 0; i < items.length; i += 3)
			xml.append("<item><title>" + items[i] + "</title><link>" + items[i + 1] + "</link><description>"
					+ items[i + 2] + "</description></item>");
		File file = new File(HOME, name);
		write(file, xml + "</channel></rss>");
		// Returns a file: URI, ready to go in feedsList.
		return file.toURI().toString();
	}

	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only one class's own fields, so this walks up the superclasses;
		// Recorder's fields live in TorbeTo.
		for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms for up to 15 s. An exception from the condition ends the wait at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
		}
	}

	/**
	 * @return the first component of any window that matches, or null.
	 */
	public static Component find(Predicate<Component> match) {
		// getWindows also returns hidden windows, so callers that need a visible component test
		// isShowing.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			Component found = find(windows[i], match);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Component find(Component component, Predicate<Component> match) {
		// Depth first: the component itself is tested before its children.
		if (match.test(component))
			return component;
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component found = find(children[i], match);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
