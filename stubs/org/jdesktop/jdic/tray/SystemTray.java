/*
 * Stand-in for JDIC's SystemTray, the desktop's notification area: JDIC is served by no registry
 * here and its native tray library doesn't exist for these machines (see README).
 */
package org.jdesktop.jdic.tray;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JWindow;

/**
 * One small undecorated always-on-top window at the bottom-right corner of the screen, holding
 * the tray icons.
 */
public class SystemTray {

	private static SystemTray defaultTray;
	private JWindow window = new JWindow();

	private SystemTray() {
		window.getContentPane().setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		window.setAlwaysOnTop(true);
	}

	public static synchronized SystemTray getDefaultSystemTray() {
		if (defaultTray == null)
			defaultTray = new SystemTray();
		return defaultTray;
	}

	/**
	 * Adds the icon to the tray window and shows the window.
	 */
	public void addTrayIcon(TrayIcon icon) {
		// A window stands in for JDIC's native notification area.
		window.getContentPane().add(icon);
		window.pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		window.setLocation(screen.width - window.getWidth(), screen.height - window.getHeight());
		window.setVisible(true);
	}
}
