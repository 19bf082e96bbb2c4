package com.esri.aims.sdk.data.text;

import com.esri.aims.sdk.util.FloatingPointCompare;

import java.text.NumberFormat;
import java.util.Locale;

/**
A CombinedScientificDoubleFormat object encapsulates a regular NumberFormat object
and a corresponding scientific NumberFormat object. Depending on the standard format's
capabilities, the regular format may not be able to handle certain extreme numbers that
can still be handled by the scientific format.
<p>
A <code>format</code> operation keeps the number of significant digits produced invariant.
It uses the regular format when it is able to render the number properly. Otherwise, it
uses the scientific format. This allows formatting of very large and very small numbers
that the regular format would not otherwise be able to handle.
<p>
Note: The format operation does not recognize numbers that are mathematically equal to zero
as being too small to represent with the regular format.
*/
public class CombinedScientificDoubleFormat {

    private double upperLimit;
    private double lowerLimit;
    private NumberFormat scientificFormat;
    private NumberFormat regularFormat;

/**
@return the lowerLimit of the range a number may be in, whereby that number
cannot be rendered properly by the regular format.
*/
public double getLower() {
    return lowerLimit;
}

/**
@return the upper limit of the range a number may in, whereby that number
cannot be rendered properly by the regular format.
*/
public double getUpper() {
    return upperLimit;
}

/**
@return the regular format used by the CombinedScientificDoubleFormat object.
*/
public NumberFormat getRegular() {
    return regularFormat;
}

/**
@return the scientific format used by the CombinedScientificDoubleFormat object.
*/
public NumberFormat getScientific() {
    return scientificFormat;
}

/**
Uses either a regular format or a scientific format to generate a String object
representing the double <code>value</code>.
@param value The floating-point value to be formatted.
@return the String representation of <code>value</code>
*/
public String format(double value) {
    // Sign is dropped so the range test below covers negative values symmetrically.
    double absv = Math.abs(value);

    // Regular format only for lowerLimit <= |value| < upperLimit, or for an exact zero. With 3
    // integer and 2 fraction digits the limits are 0.01 and 1000, so 999.5 and -0.01 stay regular
    // while 1000 and 0.005 go scientific, and 0.0 stays regular.
    boolean useRegular = (FloatingPointCompare.le(lowerLimit, absv) &&
                          FloatingPointCompare.lt(absv, upperLimit)) ||
                          FloatingPointCompare.eq(value, 0.0);

    if (useRegular)
        return regularFormat.format(value);
    return scientificFormat.format(value);
}

/**
Constructs a new CombinedScientificDoubleFormat object using a regular format (NumberFormat).
@param nf The NumberFormat object to use as the regular format. If <code>nf</code> is null an
exception is thrown.
@param locale The locale for formatting the output. If <code>locale</code> is null an exception
is thrown.
*/
public CombinedScientificDoubleFormat(NumberFormat nf, Locale locale) {
    // The format object is kept, not copied, so later changes to nf also change regular output,
    // though not the limits computed below.
    regularFormat = nf;
    scientificFormat = DoubleConversion.getScientificFormat(nf, locale);
    // The limits are fixed here from nf's digit settings at construction time; changing nf
    // afterwards does not move them.
    upperLimit = Math.pow(10.0, nf.getMaximumIntegerDigits());
    lowerLimit = Math.pow(10.0, -nf.getMaximumFractionDigits());
}

}
