package org.torbeto.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This class is a helper class, extending a <code>JPanel</code> with
 * a well defined <code>GridBagLayout</code> constraints, specially used
 * for any kind of property panel.
 * <p/>
 * For easily filling with components, I recommend the use of many methods
 * added in this class.
 * 
 *
 */
public class PropertyPanel extends JPanel {

	private final GridBagLayout layout = new GridBagLayout();
	private final GridBagConstraints cons = new GridBagConstraints();
	
	/**
	 * REMAINDER and RELATIVE are passed as column spans: REMAINDER ends the row, RELATIVE takes
	 * all but the last cell.
	 */
	public static final int REMAINDER = GridBagConstraints.REMAINDER;
	public static final int RELATIVE = GridBagConstraints.RELATIVE;
	/**
	 * Resize modes passed to add and addNewLine; a value outside these four adds nothing but is
	 * still returned.
	 */
	public static final int NONE = 0;
	public static final int HEIGHT = 1;
	public static final int WIDTH = 2;
	public static final int BOTH = 3;
	
	/**
	 * Used directly as GridBag weights, so resizable cells share extra space equally and fixed
	 * cells get none.
	 */
	private static final int RESIZABLE = 1;
	private static final int NOTRESIZABLE = 0;
	
	private int horizontalSpace = 6;
	private int verticalSpace = 6;
	
	private boolean isSecondColumn = false;
	private boolean isSecondLine = false;
	
	private int linesPreviewed = 0;
	private int linesBuilded = 0;
	private int tempHeight = 0;
	
	private boolean margin = false;
	
	/**
	 * Builds a new instance of the <code>PropertyPanel</code>, a Panel
	 * using <code>GridBagLayout</code>.
	 */
	public PropertyPanel() {
		super();
		
		setLayout(layout);
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		// fill and anchor are set once here; each add only changes weights, spans and insets on
		// this shared constraints object.
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
	}
		
	/**
	 * Builds a new instance of the <code>PropertyPanel</code>, a Panel
	 * using <code>GridBagLayout</code>, optionally with equal margins
	 * around every component.
	 * @param margemTotal true if equal margin, false otherwise
	 */
	public PropertyPanel(boolean margemTotal) {
		super();
		
		setLayout(layout);
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		
		margin = margemTotal;
	}

	public PropertyPanel(Component comp1, Component comp2) {
		super();
		
		setLayout(layout);
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		cons.fill = GridBagConstraints.BOTH;
		cons.anchor = GridBagConstraints.NORTHWEST;
		
		this.add(comp1);
		this.add(comp2, REMAINDER, 1);
	}
	
	/**
	 * Add function.
	 * @param comp
	 * 		the Component added in this property panel
	 * @param altura
	 * 		the number of rows spanned by this Component
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * @param redimensionaLargura
	 * 		<code>RESIZABLE</code> or <code>NOTRESIZABLE</code>
	 * @param redimensionaAltura
	 * 		<code>RESIZABLE</code> or <code>NOTRESIZABLE</code>
	 */
	private void addComp(Component comp, int altura, int largura, int redimensionaLargura, int redimensionaAltura) {
		cons.weightx = redimensionaLargura;
		cons.weighty = redimensionaAltura;
		cons.gridheight = altura;
		cons.gridwidth = largura;
		cons.insets = newInsets();
		super.add(comp, cons);
		
		//Métodos de refório de linhas
		tempHeight = Math.max(altura, tempHeight);
		if (largura == REMAINDER) {
			linesBuilded++;
			linesPreviewed = Math.max(linesPreviewed, linesBuilded - 1 + tempHeight);
			tempHeight = 0;
			isSecondLine = true;
			// After a row ends, the next component starts in the first column unless a taller
			// earlier cell still spans the rows, leaving isSecondColumn true.
			isSecondColumn = linesBuilded != linesPreviewed;
		}
		else {
			// Any component that does not end the row makes the next one a later column, so it
			// gets the left gap.
			isSecondColumn = true;
		}
	}
	
	/**
	 * Add function.
	 * @param comp
	 * 		the text of the label added in this property panel
	 * @param altura
	 * 		the number of rows spanned by this Component
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * @param redimensionaLargura
	 * 		<code>RESIZABLE</code> or <code>NOTRESIZABLE</code>
	 * @param redimensionaAltura
	 * 		<code>RESIZABLE</code> or <code>NOTRESIZABLE</code>
	 */
	private void addComp(String comp, int altura, int largura, int redimensionaLargura, int redimensionaAltura) {
		addComp(new JLabel(comp), altura, largura, redimensionaLargura, redimensionaAltura);
	}
	
	/**
	 * Add function. The added component is only column resizable
	 * and spans one cell.
	 * @param comp
	 * 		the Component added in this property panel
	 * @return the added Component
	 */
	@Override
	public Component add(Component comp) {
		addComp(comp, 1, 1, RESIZABLE, NOTRESIZABLE);
		return comp;
	}
	
	/**
	 * Add function. Adds a label that is only column resizable
	 * and spans one cell.
	 * @param comp
	 * 		the text of the label added in this property panel
	 * @return the added label
	 */
	public Component add(String comp) {
		return add(new JLabel(comp));
	}
	
	/**
	 * Add function. The added component spans one cell.
	 * @param comp
	 * 		the Component added in this property panel
	 * @param redimensionavel
	 * 		cell resizable: NONE, HEIGHT, WIDTH, BOTH
	 * @return the added Component
	 */
	@Override
	public Component add(Component comp, int redimensionavel) {
		return add(comp, 1, 1, redimensionavel);
	}
	
	/**
	 * Add function. Adds a label that spans one cell.
	 * @param comp
	 * 		the text of the label added in this property panel
	 * @param redimensionavel
	 * 		cell resizable: NONE, HEIGHT, WIDTH, BOTH
	 * @return the added label
	 */
	public Component add(String comp, int redimensionavel) {
		return add(new JLabel(comp), redimensionavel);
	}
	
	/**
	 * Add function. The added component is only column resizable.
	 * @param comp
	 * 		the Component added in this property panel
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * 		use REMAINDER when is the last in a line
	 * 		use RELATIVE when is before the last
	 * @param altura
	 * 		the number of rows spanned by this Component
	 * @return the added Component
	 */
	public Component add(Component comp, int largura, int altura) {
		addComp(comp, altura, largura, RESIZABLE, NOTRESIZABLE);
		return comp;
	}
	
	/**
	 * Add function. The added label is only column resizable.
	 * @param comp
	 * 		the text of the label added in this property panel
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * 		use REMAINDER when is the last in a line
	 * 		use RELATIVE when is before the last
	 * @param altura
	 * 		the number of rows spanned by this Component
	 */
	public void add(String comp, int largura, int altura) {
		addComp(comp, altura, largura, RESIZABLE, NOTRESIZABLE);
	}
	
	/**
	 * Add function.
	 * @param comp
	 * 		the text of the label added in this property panel
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * 		use REMAINDER when is the last in a line
	 * 		use RELATIVE when is before the last
	 * @param altura
	 * 		the number of rows spanned by this Component
	 * @param redimensionavel
	 * 		cell resizable: NONE, HEIGHT, WIDTH, BOTH
	 * @return the added label
	 */
	public Component add(String comp, int largura, int altura, int redimensionavel) {
		return add(new JLabel(comp), largura, altura, redimensionavel);
	}
	
	/**
	 * Add function.
	 * @param comp
	 * 		the Component added in this property panel
	 * @param largura
	 * 		the number of columns spanned by this Component
	 * 		use REMAINDER when is the last in a line
	 * 		use RELATIVE when is before the last
	 * @param altura
	 * 		the number of rows spanned by this Component
	 * @param redimensionavel
	 * 		cell resizable: NONE, HEIGHT, WIDTH, BOTH
	 * @return the added Component
	 */
	public Component add(Component comp, int largura, int altura, int redimensionavel) {
		if (redimensionavel == NONE) {
			addComp(comp, altura, largura, NOTRESIZABLE, NOTRESIZABLE);
		}
		else if (redimensionavel == WIDTH) {
			addComp(comp, altura, largura, RESIZABLE, NOTRESIZABLE);
		}
		else if (redimensionavel == HEIGHT) {
			addComp(comp, altura, largura, NOTRESIZABLE, RESIZABLE);
		}
		else if (redimensionavel == BOTH) {
			addComp(comp, altura, largura, RESIZABLE, RESIZABLE);
		}
		return comp;
	}
	
	public void configureHorizontalSpace(int value) {
		horizontalSpace = value;
	}
	
	public void configureVerticalSpace(int value) {
		verticalSpace = value;
	}

	private Insets newInsets() {
		if (margin) {
			// In margin mode every side gets half the spacing; with 6, each side has 3, so
			// adjacent components are 6 apart.
			return new Insets(horizontalSpace/2, verticalSpace/2,
						horizontalSpace/2, verticalSpace/2);
		}
		
		int top = 0, left = 0;
		// horizontalSpace becomes the top gap and verticalSpace the left gap, the reverse of what
		// the names suggest.
		if (isSecondLine) {top = horizontalSpace;}
		if (isSecondColumn) {left = verticalSpace;}
		return new Insets(top, left, 0, 0);
	}
	
	/******************************************************************
	 * New Line methods
	 ******************************************************************/
	
	public void addNewLine(Component comp) {
		add(comp, REMAINDER, 1);
	}
	
	public void addNewLine(String comp) {
		addNewLine(new JLabel(comp), REMAINDER);
	}
	
	public void addNewLine(Component comp, int redimensionavel) {
		add(comp, REMAINDER, 1, redimensionavel);
	}
	
	public void addNewLine(String label, Component comp) {
		if (getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			// Left to right, the label fills its own row and the component goes on the row below,
			// both spanning the full width.
			this.add(label, REMAINDER);
			add(comp, REMAINDER, 1);
		}
		else {
			// Right to left, the component and label share a row, with the label last and not
			// resizable.
			this.add(comp, RELATIVE, 1);
			add(label, REMAINDER, 1, NONE);
		}
	}
	
	public void addNewLine(Component comp1, Component comp2) {
		if (getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			this.add(comp1, REMAINDER);
			add(comp2, REMAINDER, 1);
		}
		else {
			this.add(comp2, RELATIVE, 1);
			add(comp1, REMAINDER, 1, NONE);
		}
	}
	
	public void addNewLine(String label, Component comp, String label2, Component comp2) {
		if (getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			this.add(label, REMAINDER);
			add(comp, 1, 1, WIDTH);
			add(label2, REMAINDER);
			add(comp2, REMAINDER, 1, WIDTH);
		}
		else {
			this.add(comp2, WIDTH);
			add(label2, REMAINDER);
			add(comp, RELATIVE, 1, WIDTH);
			add(label, REMAINDER, 1, NONE);
		}
	}
	
	public Component addNewLine(String label, Component comp, int redimensionavel) {
		Component retorno;
		if (getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			this.add(label, REMAINDER);
			retorno = add(comp, REMAINDER, 1, redimensionavel);
		}
		else {
			retorno = this.add(comp, RELATIVE, 1, redimensionavel);
			add(label, REMAINDER, 1, NONE);
		}
		return retorno;
	}
	
	public Component addNewLine(Component comp, String label, int redimensionavel) {
		Component c = add(comp, RELATIVE, 1, redimensionavel);
		this.add(label, REMAINDER, 1, NONE);
		return c;
	}
	
	public Component addNewLine(Component comp, String label) {
		Component c = add(comp, RELATIVE, 1);
		this.add(label, REMAINDER, 1, NONE);
		return c;
	}
	
	public void addNewLineSplit(Component comp, Component comp2, int redimensionavel) {
		// The split pane is added as one full-width row, so both parts resize together inside it.
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, comp, comp2);
		addNewLine(split, redimensionavel);
	}
	
}
