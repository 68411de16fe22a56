package org.torbeto;

import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;
import org.torbeto.gui.FeedsReaderTray;
import org.torbeto.gui.Show;
import org.torbeto.i18n.Resources;

/**
 * The Class to initialize the application and launches tray icon.
 *
 */
public class TorbeTo {
	// to show the icon on toolbar
	private FeedsReaderTray tray = new FeedsReaderTray(this);
	// to get feeds
	private TimerReader reader;
	// show window when default show or error
	private Show show = new Show(this);
	// to control the time between reads
	private Timer timer;

	public TorbeTo() {
		// Created before restart because the first scheduled run calls reader.execute with no
		// delay.
		reader = new TimerReader(this);
		restart();
	}

	/**
	 * @see org.jdesktop.jdic.desktop.Desktop#browse(URL)
	 */
	public void openBrowser(String link) {
		try {
			Desktop.browse(new URL(link));
		} catch (MalformedURLException e1) {
			JOptionPane.showMessageDialog(null, Resources.getOpenBrowserUrlError(link), Resources.getOwner(), JOptionPane.ERROR_MESSAGE);
		} catch (DesktopException e1) {
			JOptionPane.showMessageDialog(null, Resources.getOpenBrowserJdicError(e1.getMessage()), Resources.getOwner(), JOptionPane.ERROR_MESSAGE);
		}
		
	}

	/**
	 * Open double click url.
	 * 
	 * @see Config#getDoubleClick() 
	 */
	public void openDoubleClick() {
		openBrowser(Config.getInstance().getDoubleClick());
	}

	/**
	 * Show one alert.
	 * 
	 * @param owner the feeds provider.
	 * @param title the title of item feed.
	 * @param description the description of item feed.
	 * @param icon to show, only when is manual using swing not with bridge and tray.
	 * @param link the link to open the item feed.
	 */
	public synchronized void showItem(String owner, String title, String description, Icon icon, String link) {
		// With tray messaging the sleep holds this lock, so alerts from execute and showAbout wait
		// in turn instead of overlapping, and a feed read waits too. Example: a show time of 3
		// sleeps 3000 ms per item.
		if(Config.getInstance().useWindowsMessaging()) {
			tray.displayMessage(title, description, link);
			try {
				// wait while the message is shown
				Thread.sleep(Config.getInstance().getShowTime() * 1000);
			} catch (InterruptedException e) {
			}
		} else {
			show.showItem(owner, title, description, icon, link);
		}
		// Every linked item also goes into the tray menu, whichever display was used.
		tray.addMenu(owner, title, description, link);
	}

	/**
	 * Show one alert without link and without adding it to the tray menu.
	 * 
	 * @param owner the feeds provider.
	 * @param title the title of item feed.
	 * @param description the description of item feed.
	 * @param icon to show, only when is manual using swing not with bridge and tray.
	 */
	public synchronized void showItemSemMenu(String owner, String title, String description, Icon icon) {
		if(Config.getInstance().useWindowsMessaging()) {
			tray.displayMessage(title, description, null);
			try {
				// wait while the message is shown
				Thread.sleep(Config.getInstance().getShowTime() * 1000);
			} catch (InterruptedException e) {
			}
		} else {
			show.showItem(owner, title, description, icon, null);
		}
	}

	/**
	 * Show about.
	 * 
	 * @see Resources
	 */
	public void showAbout() {
		final String owner = Resources.getOwner();
		final String title = Resources.getTitle() + " v" + Resources.getVersion();
		final String copyright = Resources.getCopyright();
		final Icon icon = new ImageIcon(getClass().getResource("Eye.gif"));
		// A timer of its own, so the about alert, which may sleep while shown, runs off the
		// caller's thread. It cancels itself after one run so its thread ends.
		final Timer aboutTimer = new Timer();
		TimerTask t = new TimerTask() {
			public void run() {
				showItemSemMenu(owner, title, copyright, icon);
				aboutTimer.cancel();
			}
		};
		// Shown 500 ms from now.
		aboutTimer.schedule(t, new Date(new Date().getTime() + 500));
	}

	/**
	 * Execute one read.
	 */
	public void readNow() {
		restart();
	}

	/**
	 * Restart the thread to check the feeds now and then at every refresh time.
	 * @see TimerReader
	 */
	public void restart() {
		if(timer != null) {
			// cancel does not stop a run already in progress, which finishes while the new timer
			// starts. Because execute is synchronized, the two reads do not overlap.
			timer.cancel();
			timer.purge();
		}
		
		TimerTask t = new TimerTask() {
			public void run() {
				reader.execute();
			}
		};
		// create and start to run
		timer = new Timer();
		// A delay of 0 reads at once, and the period is minutes in ms, e.g. 10 gives 600000.
		// Refresh time must be at least 1, since Timer rejects a period of 0 or less. Above 35791
		// the int product overflows.
		timer.schedule(t, 0, 60000 * Config.getInstance().getRefreshTime());
	}

	/**
	 * @return the current position from tray icon.
	 * @see FeedsReaderTray#getIconPosition()
	 */
	public Point getIconPosition() {
		return tray.getIconPosition();
	}

	/**
	 * The initial process, after this TorbeTo is responsible to keep it running
	 */
	public static void main(String[] args) {
		// Returns at once, and the non-daemon Timer thread keeps the JVM running.
		new TorbeTo();
	}
}
