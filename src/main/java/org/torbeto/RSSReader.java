package org.torbeto;

import java.awt.MediaTracker;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.torbeto.utils.Connector;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one RSS feed, through the proxy settings of the Connector, and goes through its items.
 *
 */
public class RSSReader {
	private NodeList items;
	/**
	 * Starting before the first item means the item getters find no element and return null until
	 * ifHasNextThenNext has been called, and again once it has returned false.
	 */
	private int index = -1;
	private String channelTitle;
	private ImageIcon icon;

	/**
	 * Read and parse the feed.
	 * 
	 * @param feed the url of the feed.
	 * @throws Exception when the feed can't be fetched or parsed.
	 */
	public RSSReader(String feed) throws Exception {
		URL url = new URL(feed);
		InputStream is = new Connector().readUrlCheckingProxy(url);
		Document document;
		// The stream is closed even when parsing throws.
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} finally {
			is.close();
		}
		// Items are searched at any depth in the document, not only under the channel.
		items = document.getElementsByTagName("item");
		// With no channel element this is null; getChild and getText take a null parent, so the
		// title and image come out null.
		Element channel = (Element) document.getElementsByTagName("channel").item(0);
		channelTitle = getText(channel, "title");
		String image = getText(getChild(channel, "image"), "url");
		if (image != null) {
			try {
				ImageIcon loaded = new ImageIcon(new URL(url, image));
				// ImageIcon does not throw when the image fails to load, so the status check keeps
				// a broken image out and the icon stays null.
				if (loaded.getImageLoadStatus() == MediaTracker.COMPLETE)
					icon = loaded;
			} catch (MalformedURLException e) {
				// no icon
			}
		}
	}

	/**
	 * Move to the next item of the feed.
	 * 
	 * @return true if there was one more item.
	 */
	public boolean ifHasNextThenNext() {
		index++;
		return index < items.getLength();
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public String getItemTitle() {
		return getText((Element) items.item(index), "title");
	}

	public String getLink() {
		return getText((Element) items.item(index), "link");
	}

	public String getDescription() {
		return getText((Element) items.item(index), "description");
	}

	/**
	 * @return the channel image, or null when the feed has none or it doesn't load.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @return the first child element with that name, or null.
	 */
	private Element getChild(Element parent, String name) {
		if (parent == null)
			return null;
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName()))
				return (Element) node;
		}
		return null;
	}

	/**
	 * @return the trimmed text of the first child element with that name, or null.
	 */
	private String getText(Element parent, String name) {
		Element child = getChild(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}
}
