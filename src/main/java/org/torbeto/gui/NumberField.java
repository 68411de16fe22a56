package org.torbeto.gui;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * This class handles a Formatted Field with numbers, integer or decimal.
 */
public class NumberField extends JFormattedTextField {

	private NumberFormat format;
	private int integer = 0;
	private int decimals = 0;
	
	/**
	 * Builds a number field of only integers.
	 */
	public NumberField() { 
		super(); init();
	}
	
	/**
	 * Builds a number field of integer or decimals.
	 * @param decimals The number of decimals.
	 */
	public NumberField(int decimals) { 
		this.decimals = decimals;
		init(); 
	}
	
	/**
	 * Builds a number field with a fixed number of integer digits.
	 * @param integer The number of integers maximum.
	 * @param decimals The number of decimals.
	 */
	public NumberField(int integer, int decimals) {
		this.integer = integer;
		this.decimals = decimals;
		init(); 
	}
	
	/**
	 * Initializes formats and formatter for <code>Long</code> objects or 
	 * <code>BigDecimal</code> objects.
	 */
	public void init() {
		// The locale's number format decides grouping and decimal separator, so typed input must
		// follow the user's locale.
		format = NumberFormat.getInstance(Locale.getDefault());
		format.setMaximumFractionDigits(decimals);
		if (integer > 0) {
			// Minimum and maximum integer digits are equal, so values are zero-padded to exactly
			// this many digits; 3 shows 7 as "007".
			format.setMaximumIntegerDigits(integer);
			format.setMinimumIntegerDigits(integer);
		}
		format.setMinimumFractionDigits(decimals);
		if (decimals == 0) {
			// With no decimals the field parses only the integer part and keeps Long values;
			// otherwise it keeps BigDecimal values.
			format.setParseIntegerOnly(true);
			((DecimalFormat)format).setDecimalSeparatorAlwaysShown(false);
		} else {
			((DecimalFormat)format).setDecimalSeparatorAlwaysShown(true);
		}
		
		NumberFormatter formatter = new NumberFormatter(format);
		if (decimals == 0) formatter.setValueClass(Long.class);
		else formatter.setValueClass(BigDecimal.class);
			
		DefaultFormatterFactory factory = new DefaultFormatterFactory();
		factory.setDefaultFormatter(formatter);
		
		setFormatterFactory(factory);
	}
	
	/*****************************************************
	 * Value related methods
	 *****************************************************/

	/**
	 * Gets the value <code>Long</code> or <code>BigDecimal</code>.
	 * like the format requires.
	 */
	@Override
	public Object getValue() {
		// Commits text still being typed so the value reflects what is shown; text that fails to
		// parse is ignored and the last valid value stays.
		try { commitEdit(); }
		catch (ParseException pe) {}

		if (super.getValue() == null) return null;
		else {
			// The result is rebuilt from its string form so callers get a Long or BigDecimal
			// regardless of the formatter's stored number type.
			if (((NumberFormat)((NumberFormatter)getFormatter()).getFormat()).isParseIntegerOnly())
				return new Long(super.getValue().toString());
			else
				return new BigDecimal(super.getValue().toString());
		}
	}
	
	/**
	 * Sets the value field. Can be a <code>Long</code> or <code>BigDecimal</code>.
	 */
	@Override
	public void setValue(Object value) {
		// Values of any other type, null included, are ignored and leave the field unchanged.
		if (value instanceof Long)
			setLong((Long)value);
		else if (value instanceof BigDecimal)
			setBigDecimal((BigDecimal)value);
	}
	
	/**
	 * Gets the value as a <code>BigDecimal</code>, for a decimal number field.
	 */
	public BigDecimal getBigDecimal() {
		return (BigDecimal)getValue();		
	}
	
	/**
	 * Gets the value as a <code>Long</code> number, for an integer number field.
	 */
	public Long getLong() {
		return (Long)getValue();
	}
	
	/**
	 * Sets the value as a <code>BigDecimal</code>.
	 */
	public void setBigDecimal(BigDecimal decimal) {
		super.setValue(null);
		super.setValue(decimal);
	}
	
	/**
	 * Sets the value as a <code>Long</code> number.
	 */
	public void setLong(Long integer) {
		// Clearing first forces a property change even when the new value equals the old one, so
		// the displayed text is refreshed.
		super.setValue(null);
		super.setValue(integer);
	}
	
	public void setInt(int integer) {
		super.setValue(null);
		super.setValue(new Long(integer));
	}
	
	/**
	 * @return the value as an <code>int</code>
	 */
	public int getInt() {
		// Throws NullPointerException when the field is empty, and ClassCastException on a decimal
		// field, where getValue returns BigDecimal.
		return ((Long)getValue()).intValue();
	}
	
	/*****************************************************
	 * Format related Methods
	 *****************************************************/
	
	/**
	 * @return the number format used by this field
	 */
	public Format getFormat() {
		return format;
	}
}
