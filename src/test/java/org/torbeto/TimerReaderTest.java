/*
 * Drives TimerReader directly, against feeds written as local files. A Recorder subclass of
 * TorbeTo writes each item it shows into the shared list, then shows it as usual. The start method
 * builds the program with an empty feed list, waits until the first read has written its log,
 * takes the reader from a private field and clears the record. The readFeed helper then points the
 * feed list at one feed and calls execute, and the assertions read the results straight
 * afterwards.
 */
package org.torbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.torbeto.TestSupport.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.torbeto.i18n.Resources;

/**
 * TorbeTo's own TimerReader reads the feeds and shows their items, and the popup opens an item's
 * link.
 */
public class TimerReaderTest {
	/**
	 * The program's first read finishes on another thread while the test waits on the log, so the
	 * shared record is a synchronized list.
	 */
	static List shown = Collections.synchronizedList(new ArrayList());

	/** The program, with every item it shows written down. */
	static class Recorder extends TorbeTo {
		/**
		 * Each entry is owner|title|description|icon size|link. An empty icon field means the item
		 * came without an icon.
		 */
		public void showItem(String owner, String title, String description, Icon icon, String link) {
			shown.add(owner + "|" + title + "|" + description + "|"
					+ (icon == null ? "" : icon.getIconWidth() + "x" + icon.getIconHeight()) + "|" + link);
			super.showItem(owner, title, description, icon, link);
		}
	}

	private TorbeTo torbeTo;
	private TimerReader reader;

	@Before
	public void start() throws Exception {
		settings("feedsList=\nshow.time=0\n");
		torbeTo = new Recorder();
		// the first read, at once, ends by writing the whole empty log
		waitFor(() -> read(new File(Config.getPathToUserLogFile())).contains("</java>"));
		reader = (TimerReader) field(torbeTo, "reader");
		// Clearing after the first read keeps its items out of every test's counts.
		shown.clear();
	}

	private void readFeed(String feed) {
		// The feed list holds only this feed, so each execute reads just that one.
		Config.getInstance().setFeedsList(new ArrayList(Arrays.asList(feed)));
		reader.execute();
	}

	@Test
	public void newItemsShowOnceWithTheChannelImageAndJoinTheMenu() throws Exception {
		File image = new File(HOME, "logo.png");
		// An image of 40 by 32 pixels lets the 40x32 in the record prove that the channel image
		// reached the item.
		ImageIO.write(new BufferedImage(40, 32, BufferedImage.TYPE_INT_RGB), "png", image);
		// One description holds escaped markup and the other holds CDATA markup; both must come
		// out as plain text with the tags removed.
		String feed = feed("news.xml", "Local News", image.toURI().toString(),
				"First", "http://news.example/1", "&lt;b&gt;Bold&lt;/b&gt; start",
				"Second", "http://news.example/2", "<![CDATA[<p>Plain <i>text</i></p>]]>");
		readFeed(feed);
		assertEquals(Arrays.asList("Local News|First|Bold start|40x32|http://news.example/1",
				"Local News|Second|Plain text|40x32|http://news.example/2"), shown);
		Object show = field(torbeTo, "show");
		assertEquals("Plain text", ((JTextArea) field(show, "laDesc")).getText());
		assertEquals(40, ((JLabel) field(show, "laIconLeft")).getIcon().getIconWidth());
		// The tray's menus map is keyed by channel title. Its submenu lists the newest item,
		// Second, at the top.
		JMenu menu = (JMenu) ((java.util.Map) field(field(torbeTo, "tray"), "menus")).get("Local News");
		assertEquals("Second", menu.getItem(0).getText());
		assertEquals("First", menu.getItem(1).getText());
		// Each log line is the feed URL, a colon and the item's link.
		assertTrue(read(new File(Config.getPathToUserLogFile())).contains(feed + ":http://news.example/2"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Without a system browser, Desktop.browse prints "browse" and the URL on standard output,
		// so capturing it shows which link was opened.
		System.setOut(new PrintStream(out, true));
		Component title = (Component) field(show, "laTitle");
		// A click on the popup's title opens the link of the item it shows last, which is Second.
		SwingUtilities.invokeAndWait(() -> title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_CLICKED, 0, 0,
				2, 2, 2, false, MouseEvent.BUTTON1)));
		assertEquals("browse http://news.example/2", out.toString().trim());

		// Reading the same feed again, with this reader and then with a brand-new TimerReader,
		// shows nothing more, so links already seen are remembered beyond one reader instance.
		readFeed(feed);
		new TimerReader(torbeTo).execute();
		assertEquals(2, shown.size());
	}

	@Test
	public void feedErrorShowsOnceUntilTheFeedReadsAgain() throws Exception {
		File file = new File(HOME, "broken.xml");
		// The file is deleted so that reading it fails; two reads of the same failing feed must
		// show the error only once.
		file.delete();
		String feed = file.toURI().toString();
		readFeed(feed);
		readFeed(feed);
		assertEquals(1, shown.size());
		// The error item has the error owner and the read error title, and its description starts
		// with the feed URL followed by ": ".
		assertTrue(shown.get(0).toString().startsWith(Resources.getErrorOwner() + "|"
				+ Resources.getFeedsReadErrorTitle() + "|" + feed + ": "));

		// A successful read of a channel with no items shows nothing but clears the error. The
		// next failure, unparseable text, therefore shows again, once for its two reads, which
		// makes two items in all.
		feed("broken.xml", "Fixed", null);
		readFeed(feed);
		write(file, "not xml");
		readFeed(feed);
		readFeed(feed);
		assertEquals(2, shown.size());
	}

	@Test
	public void unwritableLogShowsTheSaveError() throws Exception {
		String temp = System.getProperty("java.io.tmpdir");
		// Pointing java.io.tmpdir at a folder that doesn't exist makes the log save fail, as the
		// expected error shows. The finally block restores it so later tests can log.
		System.setProperty("java.io.tmpdir", new File(HOME, "missing/folder").getPath());
		try {
			reader.execute();
		} finally {
			System.setProperty("java.io.tmpdir", temp);
		}
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).toString().startsWith(Resources.getErrorOwner() + "|"
				+ Resources.getFeedsReadErrorTitle() + "|" + Resources.getFeedsReadUnableToSaveLog("").trim()));
	}

	@Test
	public void proxiedReadSendsBasicProxyAuthorization() throws Exception {
		// A proxy on a free loopback port accepts one connection, records the request header lines
		// up to the blank line, then answers with a feed of one item.
		final ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final List request = new ArrayList();
		new Thread() {
			public void run() {
				try (Socket socket = proxy.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
						request.add(line);
					OutputStream out = socket.getOutputStream();
					// The reply is HTTP/1.0 with no Content-Length, so the body ends when the try
					// block closes the socket.
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\n\r\n<rss><channel><title>Proxied</title>"
							+ "<item><title>Via proxy</title><link>http://feeds.example/1</link></item></channel></rss>").getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		Config config = Config.getInstance();
		config.setUseProxy(true);
		config.setProxyHost("127.0.0.1");
		config.setProxyPort(String.valueOf(proxy.getLocalPort()));
		config.setProxyAuthenticationRequired(true);
		config.setProxyAuthenticationUsername("user");
		config.setProxyAuthenticationPassword("secret");
		// The feed host is never contacted directly; the request goes to the proxy, and its first
		// line carries the absolute URL.
		readFeed("http://feeds.example/rss");
		proxy.close();

		// The item has no description and the channel has no image, so those two fields are empty.
		assertEquals(Arrays.asList("Proxied|Via proxy|||http://feeds.example/1"), shown);
		assertEquals("GET http://feeds.example/rss HTTP/1.1", request.get(0));
		// With authentication required, the request must carry a Basic Proxy-Authorization header
		// built from the configured user and password. The request list is used as the failure
		// message.
		assertTrue(request.toString(), request.contains("Proxy-Authorization: Basic dXNlcjpzZWNyZXQ="));
	}
}
