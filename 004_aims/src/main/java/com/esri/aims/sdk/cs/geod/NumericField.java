package com.esri.aims.sdk.cs.geod;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
A text field holding a number in a given format, with an allowed range.
*/
public class NumericField extends JTextField {
    protected double _minValue = -Double.MAX_VALUE;
    protected double _maxValue = Double.MAX_VALUE;
    private NumberFormat format;

    public NumericField(double value, int columns, NumberFormat format) {
        super(columns);
        this.format = format;
        setDocument(new FormattedDocument(format));
        setValue(value);
    }

    /** Sets the allowed range of values. */
    public void setRange(double min, double max) {
        _minValue = min;
        _maxValue = max;
    }

    /**
    Validate the field.
    @return the value.
    @throws InvalidDataException if the text is not a number.
    @throws RangeValidationException if the value is out of range.
    */
    public double validation() throws RangeValidationException, InvalidDataException {
        double value;
        try {
            value = format.parse(getText()).doubleValue();
        } catch (ParseException ex) {
            throw new InvalidDataException();
        }
        if (value < _minValue || value > _maxValue)
            throw new RangeValidationException();
        return value;
    }

    public double getValue() {
        try {
            return format.parse(getText()).doubleValue();
        } catch (ParseException e) {
            Toolkit.getDefaultToolkit().beep();
        }
        return 0.0;
    }

    public void setValue(double value) {
        setText(format.format(value));
    }
}
