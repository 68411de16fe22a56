package org.torbeto.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;
import org.torbeto.TorbeTo;
import org.torbeto.i18n.Resources;

/**
 * This class acts as a Tray Icon, showing/configuring titles and descriptions 
 * of the feeds (TrayMenu) and showing the first, newer, feed as a Balloon
 * on the Tray Icon itself.
 *
 */
public class FeedsReaderTray {

	private SystemTray tray = SystemTray.getDefaultSystemTray();
	private JPopupMenu menu;
	private JMenuItem menuItem;
	/**
	 * Maps each feed title to its submenu, so items for the same feed join one submenu instead of
	 * creating duplicates.
	 */
	private Map menus = new HashMap();
	private TorbeTo notifier;
	private TrayIcon ti;
	private BalloonClickListener clickListener = new BalloonClickListener();
	
	/**
	 * Creates and configures the initial Tray Icon itself
	 * and its activation/creation of the general menus 
	 * (SystemTrayMenu).
	 * @param torbeTo the notifier that handles the menu actions
	 */
	public FeedsReaderTray(TorbeTo torbeTo ) {
		this.notifier = torbeTo;
		
		menu = new JPopupMenu();

		// Feed submenus are inserted at index 0, so this separator stays between them and the
		// fixed commands below.
		this.menu.addSeparator();
		
		this.menuItem = new JMenuItem(Resources.getMenuReadNow());
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { notifier.readNow(); };
		});
		this.menu.add(this.menuItem);
		
		this.menuItem = new JMenuItem(Resources.getConfigDialog());
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { new ConfigDialog(); };
		} );
		this.menu.add(this.menuItem);
		
		this.menuItem = new JMenuItem(Resources.getMenuAbout());
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { notifier.showAbout(); };
		});
		this.menu.add(this.menuItem);
		
		this.menuItem = new JMenuItem(Resources.getMenuQuit());
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { System.exit(0); };
		});
		this.menu.add(this.menuItem);	
		
		// The icon is resolved relative to the TorbeTo class package; a missing resource
		// leaves the URL null.
		ImageIcon icon = new ImageIcon(TorbeTo.class.getResource("IconEye2.gif"));
		ti = new TrayIcon(icon, Resources.getTrayIconTooltip(), menu);
		tray.addTrayIcon(ti);
		ti.addActionListener(new DoubleClickListener());
		ti.addBalloonActionListener(clickListener);
	}
	
	/**
	 * Gets the location of the Tray Icon
	 * @return the Tray Icon location
	 */
	public Point getIconPosition() {
		return ti.getLocationOnScreen();
	}
	
	/**
	 * Adds a FeedItem to the specific Menu of the Feed Title.
	 * @param owner the Feed Title
	 * @param title the Feed Item Title
	 * @param desc the Feed Item Description
	 * @param link the Feed Item Link
	 */
	public void addMenu(String owner, String title, String desc, final String link) {
		JMenuItem item = new JMenuItem(title);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { notifier.openBrowser(link); };
		});
		
		// Descriptions longer than 40 characters are cut to their first 39 plus "...", so a
		// 100-character text shows as 42 characters.
		if (desc != null && desc.length() > 40)
			item.setToolTipText(desc.substring(0,39) + "...");
		else
			item.setToolTipText(desc);
		
		JMenu menu;
		if ((menu = (JMenu)this.menus.get(owner)) != null) {
			// Each feed submenu keeps at most 10 items: the oldest, at index 9, is dropped before
			// the newest goes in at index 0.
			if (menu.getItemCount() >= 10) menu.remove(9);
			menu.add(item, 0);
		}
		else {
			menu = new JMenu(owner);
			menu.add(item, 0);
			// New feed submenus go to the top of the popup, so the most recently first-seen feed
			// is listed first.
			this.menu.add(menu, 0);
			this.menus.put(owner, menu);
		}
	}
	
	/**
	 * Shows a Balloon on the Tray Icon, with the Title as the Balloon
	 * Caption and Description as the Balloon Message. The link is opened
	 * when the Balloon is clicked.
	 * @param title the Feed Item Title
	 * @param desc the Feed Item Description
	 * @param link the Feed Item Link
	 */
	public void displayMessage(String title, String desc, String link) {
		ti.displayMessage(title, desc, 0);
		// Only the last balloon's link is kept; clicking any earlier balloon opens this newest
		// link.
		clickListener.setLink(link);
	}
	
	
	/***************************************************
	 * Listeners
	 ***************************************************/
	
	class DoubleClickListener implements ActionListener {
		/**
		 * Counts presses that follow each other within 600 ms; two such presses trigger the
		 * double-click action.
		 */
		int conta = 0;
		long when;
		
		public void actionPerformed(ActionEvent e) {
			if ("PressAction".equals(e.getActionCommand())) {
				// The first press after a long gap starts a new count.
				if (e.getWhen() - when < 600)
					conta++;
				else
					conta = 1;
				when = e.getWhen();
				if (conta >= 2) {
					conta = 0;
					notifier.openDoubleClick();
				}
			}
		}
	}
	
	class BalloonClickListener implements ActionListener {
		String link = null;
		
		public void actionPerformed(ActionEvent e) {
			if (link != null)
				notifier.openBrowser(link);
		}

		private void setLink(String link) { this.link = link; }
	}

}
