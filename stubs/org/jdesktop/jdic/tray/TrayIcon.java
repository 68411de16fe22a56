/*
 * Stand-in for JDIC's TrayIcon: JDIC is served by no registry here and its native tray library
 * doesn't exist for these machines (see README). The icon is a label in the SystemTray window.
 */
package org.jdesktop.jdic.tray;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows the icon with its tooltip. A right-click opens the menu; a left press fires a
 * "PressAction" event at the press's time; displayMessage shows a balloon above the icon.
 */
public class TrayIcon extends JLabel {

	private List actionListeners = new ArrayList();
	private List balloonListeners = new ArrayList();
	private JWindow balloon;
	private JLabel balloonCaption = new JLabel();
	private JTextArea balloonText = new JTextArea();

	public TrayIcon(Icon icon, String tooltip, final JPopupMenu menu) {
		super(icon);
		setToolTipText(tooltip);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e))
					menu.show(TrayIcon.this, e.getX(), e.getY());
				else if (SwingUtilities.isLeftMouseButton(e))
					fire(actionListeners, new ActionEvent(TrayIcon.this, ActionEvent.ACTION_PERFORMED,
							"PressAction", e.getWhen(), 0));
			}
		});
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void addBalloonActionListener(ActionListener listener) {
		balloonListeners.add(listener);
	}

	/**
	 * Shows caption and text in a balloon just above the icon, until the next message or a click;
	 * a click hides it and fires the balloon listeners. The type is not shown.
	 */
	public void displayMessage(String caption, String text, int type) {
		if (balloon == null)
			createBalloon();
		balloonCaption.setText(caption);
		balloonText.setText(text);
		balloonText.setSize(300, 1);
		balloon.pack();
		Point icon = getLocationOnScreen();
		balloon.setLocation(Math.max(0, icon.x + getWidth() - balloon.getWidth()), icon.y - balloon.getHeight());
		balloon.setAlwaysOnTop(true);
		balloon.setVisible(true);
	}

	private void createBalloon() {
		balloon = new JWindow();
		balloonCaption.setFont(balloonCaption.getFont().deriveFont(Font.BOLD));
		balloonText.setEditable(false);
		balloonText.setLineWrap(true);
		balloonText.setWrapStyleWord(true);
		balloonText.setOpaque(false);
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		panel.add(balloonCaption, BorderLayout.NORTH);
		panel.add(balloonText, BorderLayout.CENTER);
		MouseAdapter click = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				balloon.setVisible(false);
				fire(balloonListeners, new ActionEvent(TrayIcon.this, ActionEvent.ACTION_PERFORMED, "BalloonAction"));
			}
		};
		panel.addMouseListener(click);
		balloonText.addMouseListener(click);
		balloon.setContentPane(panel);
	}

	private void fire(List listeners, ActionEvent event) {
		for (int i = 0; i < listeners.size(); i++)
			((ActionListener) listeners.get(i)).actionPerformed(event);
	}
}
