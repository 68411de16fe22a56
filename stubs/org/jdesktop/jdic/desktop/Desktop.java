/*
 * Stand-in for JDIC's Desktop, the system browser: JDIC is served by no registry here and its
 * native parts don't exist for these machines (see README).
 */
package org.jdesktop.jdic.desktop;

import java.net.URL;

/**
 * Opens links in the system browser through java.awt.Desktop where that can browse, else prints
 * "browse URL" on standard output.
 */
public class Desktop {

	public static void browse(URL url) throws DesktopException {
		if (java.awt.Desktop.isDesktopSupported()
				&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
			try {
				java.awt.Desktop.getDesktop().browse(url.toURI());
			} catch (Exception e) {
				throw new DesktopException(e.getMessage());
			}
		} else {
			// Only prints here; JDIC opens the browser.
			System.out.println("browse " + url);
		}
	}
}
