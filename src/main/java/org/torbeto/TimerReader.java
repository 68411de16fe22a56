package org.torbeto;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.torbeto.i18n.Resources;
import org.torbeto.utils.HTMLCleaner;

/**
 * To read feeds and manage log of readed feeds items, send news and errors.
 *
 */
public class TimerReader {
	private TorbeTo notifier;
	/**
	 * Keys of items already shown, as "feedUrl:itemLink". They are persisted to the log file so
	 * items are not shown again after a restart.
	 */
	private ArrayList readed = new ArrayList();
	private List feeds = new ArrayList();
	private List errors = new ArrayList();
	private InputStream is;

	/**
	 * Create one TimerReader to check at the ever desired time the feeds.
	 */
	public TimerReader(TorbeTo torbeTo) {
		notifier = torbeTo;
		// Any failure, including no log file yet, leaves the list empty, so every current item is
		// shown once.
		try {
			is = new FileInputStream(Config.getPathToUserLogFile());
			readed = (ArrayList) new XMLDecoder(is).readObject();
			is.close();
		} catch(Exception e) {
			// se nao houver log esta certo!
		}
	}

	/**
	 * Go through all feeds and show every item not yet in the log of read items.
	 * Errors are shown once per feed until the feed is read again successfully.
	 */
	public synchronized void execute() {
		// Read from Config on every run, so a changed feed list takes effect at the next run.
		feeds = Config.getInstance().getFeedsList();
		HTMLCleaner cleaner = new HTMLCleaner();
		
		// go through all feeds
		for (int index = 0; index < feeds.size(); index++) {
			String feed = (String) feeds.get(index);
			RSSReader reader = null;
			try {
				reader = new RSSReader(feed);

				while(reader.ifHasNextThenNext()) {
					// The key includes the feed, so the same link in two feeds is shown once per
					// feed.
					String key = feed + ":" + reader.getLink();
					
					// verify if already readed
					if(!readed.contains(key)) {
						// Marked read only after showItem returns. If a later item fails, the
						// items already shown stay marked and are saved below.
						notifier.showItem(reader.getChannelTitle(), reader.getItemTitle(), 
								cleaner.removeHTML(reader.getDescription()), reader.getIcon(), reader.getLink());

						// mark the item as read
						readed.add(key);
					}
				}
				// Reached only when the whole feed was read, so its next failure will be reported
				// again.
				errors.remove(feed);
			} catch (Exception e) {
				showErrorToFeed(feed, e);
			}
		}
		// Saved once per run, even when every feed failed.
		saveReadedFeeds();
	}

	/**
	 * Add one feed to errors list and show the error, only once per feed.
	 * 
	 * @param feed the feed that generated the error.
	 * @param e the exception holds informations.
	 */
	public void showErrorToFeed(String feed, Exception e) {
		// One error per feed until execute clears it after a successful read.
		if(!errors.contains(feed)) {
			errors.add(feed);
			e.printStackTrace();
			notifier.showItem(Resources.getErrorOwner(), 
					Resources.getFeedsReadErrorTitle(), 
					feed + ": " + Resources.getFeedsReadErrorMessage(e.getMessage()), 
							null, null);
		}
	}

	/**
	 * Store in one file the readed feeds to avoid duplicate readings. 
	 */
	public void saveReadedFeeds() {
		// save the feeds were readed!
		try {
			// Overwrites the log with the whole list.
			OutputStream os = new FileOutputStream(Config.getPathToUserLogFile());
			XMLEncoder encoder = new XMLEncoder(os);
			encoder.writeObject(readed);
			encoder.close();
		} catch (Exception e) {
			e.printStackTrace();
			notifier.showItem(Resources.getErrorOwner(), 
					Resources.getFeedsReadErrorTitle(), 
					Resources.getFeedsReadUnableToSaveLog(
							e.getMessage()), null, null);

		}
	}
}
