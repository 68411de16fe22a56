/*
 * Builds a FeedsReaderTray with no owner and adds items straight through addMenu, then inspects
 * its private popup menu.
 */
package org.torbeto.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.junit.Test;

/**
 * FeedsReaderTray.addMenu: one submenu a feed, newest items first, at most 10, long descriptions
 * cut in the tooltip.
 */
public class FeedsReaderTrayTest {

	@Test
	public void itemsJoinTheirFeedSubmenuNewestFirst() throws Exception {
		FeedsReaderTray tray = new FeedsReaderTray(null);
		// Twelve items go into Feed A, but only the ten newest may stay, A12 down to A3.
		for (int i = 1; i <= 12; i++)
			tray.addMenu("Feed A", "A" + i, "short", "http://a.example/" + i);
		String longText = "0123456789012345678901234567890123456789 and more";
		// Feed B is added last, so its submenu goes to the top.
		tray.addMenu("Feed B", "B1", longText, "http://b.example/1");

		JPopupMenu menu = (JPopupMenu) org.torbeto.TestSupport.field(tray, "menu");
		assertEquals("Feed B", ((JMenu) menu.getComponent(0)).getText());
		JMenu feedA = (JMenu) menu.getComponent(1);
		assertEquals("Feed A", feedA.getText());
		// Seven components: the two feed submenus plus five others.
		assertEquals(7, menu.getComponentCount());
		assertEquals(10, feedA.getItemCount());
		assertEquals("A12", feedA.getItem(0).getText());
		assertEquals("A3", feedA.getItem(9).getText());
		assertEquals("short", feedA.getItem(0).getToolTipText());
		// A long description is cut to its first 39 characters, followed by "...".
		assertEquals(longText.substring(0, 39) + "...", ((JMenu) menu.getComponent(0)).getItem(0).getToolTipText());
	}
}
