/*
 * Shows and reads lengths in the dialog's linear unit while handing values to callers in MKS.
 * validation rejects text that fails to convert and values outside the field's range, getValue
 * beeps and yields 0 on bad text, and setValue writes an MKS value as text in the unit.
 */
package com.esri.aims.sdk.cs.geod;

import java.awt.Toolkit;
import java.text.NumberFormat;

/** This class is used to define a linear field. */
public class LinearField extends NumericField {
  
	private GeoDialogInfo dialogInfo;

	public double validation() throws RangeValidationException, 
    InvalidDataException {
		double value = 0;
		try {
			value = dialogInfo.getLinearUnit().convertToMKS(getText());
		} catch (Exception ex) {
			throw new InvalidDataException();
		}

		// The bounds are compared against the converted MKS value, not the typed text.
		if (value < _minValue || value > _maxValue) {
			throw new RangeValidationException();
		}

		return value;
	}

	public void setValue(double d) {
		// While dialogInfo is null this does nothing, so the constructor assigns it first.
		if (dialogInfo != null) {
			String v = dialogInfo.getLinearUnit().convertFromMKSToString(d);
			setText(v);
		}
	}

	public double getValue() {
		double value = 0;
		try {
			String text = getText();
			// A lone minus sign, as typed when starting a negative number, reads as 0 without a
			// beep.
			if (text.equals("-"))
				return 0;
			value = dialogInfo.getLinearUnit().convertToMKS(getText());
		} catch (NumberFormatException ex) {
			Toolkit t = Toolkit.getDefaultToolkit();
			t.beep();
		} catch (ValidationException ex) {
			Toolkit t = Toolkit.getDefaultToolkit();
			t.beep();
		}
		return value;
	}

	/** Constructor for the linear field.
	@param number the number to be set 
	@param geodeticDialogInfo the geodetic dialog information */
	public LinearField(double number, GeoDialogInfo geodeticDialogInfo) {
		super(number, 0, NumberFormat.getInstance());

		dialogInfo = geodeticDialogInfo;
		FormattedDocument doc = new FormattedDocument(
				NumberFormat.getInstance());
		setDocument(doc);
		setValue(number);
	}
}
