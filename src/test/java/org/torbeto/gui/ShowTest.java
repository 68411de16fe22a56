package org.torbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.torbeto.TestSupport.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import org.junit.Test;

/**
 * The popup goes to the screen corner of the quarter that holds the tray icon.
 */
public class ShowTest {

	@Test
	public void popupTakesTheCornerOfTheIconsQuarter() throws Exception {
		// The default settings.
		settings(null);
		Show show = new Show(null);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// An icon in the top left quarter puts the popup at (0, 30).
		assertEquals(new Point(0, 30), position(show, 10, 10));
		// an icon on the vertical half line near the bottom belongs to the lower left quarter
		assertEquals(new Point(30, screen.height - 70), position(show, screen.width / 2, screen.height - 10));
	}

	private Point position(Show show, int x, int y) throws Exception {
		// The icon position is set directly, without a tray icon.
		show.iconX = x;
		show.iconY = y;
		show.configurePositionToShow();
		return new Point((Integer) field(show, "positionX"), (Integer) field(show, "positionY"));
	}
}
