/*
 * Stand-in for JDIC's DesktopException: JDIC is served by no registry here (see README).
 */
package org.jdesktop.jdic.desktop;

/**
 * Thrown when the system browser can't be started.
 */
public class DesktopException extends Exception {

	public DesktopException(String message) {
		super(message);
	}
}
