package org.torbeto.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This class is a component container that always has a border.
 */
public class BorderPanel extends JPanel {
	
	/**
	 * Constructs a <code>JPanel</code> with no data, just with a border
	 * in all directions.
	 */
	public BorderPanel() {
		super();
		
		// A single-cell GridBagLayout centers its child; addWithBorder adds weights and insets so
		// the child fills the panel minus the border.
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
	}

	/**
	 * Constructs a <code>JPanel</code> and adds a <code>Component</code> to the
	 * center with a border in all directions.
	 * @param data to insert inside the panel.
	 */
	public BorderPanel(Component data) {
		super();
		
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		addWithBorder(data);
	}
	
	/**
	 * Adds a <code>Component</code> to this <code>JPanel</code> with a border in all directions.
	 * @param data to insert in the panel.
	 */
	public void addWithBorder(Component data) {
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridheight = 1; cons.gridwidth = 1;
		cons.weightx = 1; cons.weighty = 1;
		cons.fill = GridBagConstraints.BOTH;
		// 6 pixels on every side is the border; with fill BOTH and weights of 1 the child takes
		// all remaining space.
		cons.insets = new Insets( 6, 6, 6, 6 );
		super.add(data, cons);
	}
}
