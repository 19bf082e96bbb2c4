package com.esri.aims.sdk.data.text;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
This class provides static methods to convert between double and String data types. 
The transformations performed depend on the NumberFormat object you supply or, if you don't supply 
the NumberFormat, the default NumberFormat for your Java virtual machine (JVM). 
The transformations sometimes depend on the Locale object you supply or, if you don't supply the 
Locale, the default locale for your JVM.      
*/		
public class DoubleConversion {

/**
A helper function to transform a String to a double using the supplied NumberFormat.

@param s A String object to parse
@param nf The NumberFormat object to use for parsing
@return the resulting double value
@throws ParseException if <code>s</code> is unable to be converted to a double
.*/
public static double stringToDouble(String s, NumberFormat nf) throws ParseException {
    // Upper-casing lets a lowercase exponent letter match the format's "E", as in "1e5".
    String str = s.toUpperCase();
    // NumberFormat.parse reads only a leading number and throws ParseException when none is found.
    Number n = nf.parse(str);
    return n.doubleValue();
}

/**
A helper function to transform a String to a double using the NumberFormat
generated from the <code>locale</code>.

@param s     A String object to be parsed.
@param locale A Locale from whose format will be used. If <code>locale</code> is null an
exception is thrown.
@return the parsed floating-point value.
@throws ParseException Thrown if <code>s</code> does not contain a valid floating-point value.
*/
public static double stringToDouble(String s, Locale locale) throws ParseException {
    // Uses the wide 20/20 digit format without grouping, so numbers written by doubleToString read
    // back the same way.
    NumberFormat format = getStandardFormat(locale);
    return stringToDouble(s, format);
}

/**
Parse the String <code>s</code> to a double using the default locale.
@param s The String object to be parsed.
@param defaultValue A default floating-point value that will get returned if the
parsing fails.
@return the parsed double value if the parse was successful or the
<code>defaultValue</code> if the parse was not successful.
*/
public static double stringToDouble(String s, double defaultValue) {
    return stringToDouble(s, defaultValue, Locale.getDefault());
}

/**
Parse the String <code>s</code> to a double using using the <code> Locale</code>.
@param s The String object to be parsed.
@param defaultValue A default floating-point value that will get returned if the
parsing fails.
@param locale
@return the parsed double value if the parse was successful or the
<code>defaultValue</code> if the parse was not successful.
*/
public static double stringToDouble(String s, double defaultValue, Locale locale) {
  // Any failure, including a null string or locale, falls back to defaultValue instead of
  // propagating.
  try {
     return stringToDouble(s, locale);
  } catch (Exception e) {
  }
  return defaultValue;
}

/**
Parse the String <code>s</code> to a double using the NumberFormat <code>nf</code>.
@param s The String object to be parsed.
@param defaultValue A default floating-point value that will get returned if the
parsing fails.
@param nf The NumberFormat object to use for parsing <code>s</code>.
@return the parsed double value if the parse was successful or the
<code>defaultValue</code> if the parse was not successful.
*/
public static double stringToDouble(String s, double defaultValue, NumberFormat nf) {
  // Same fallback as above, but with the caller's format.
  try {
    return stringToDouble(s, nf);
  } catch (Exception e) {
  }
  return defaultValue;
}

/**
Convert the double value to a String using the default locale.
@param d The double value to be converted.
@return the formatted String representation of the double value.
*/
public static String doubleToString(double d) {
  // A new format is built on each call; grouping is off and up to 20 fraction digits are kept.
  NumberFormat nf = getStandardFormat(Locale.getDefault());
  return nf.format(d);
}

/**
Convert the double value to a String using the given NumberFormat parameters and the locale.
@param value The double value to be converted.
@param maxFracDigits the maximum number of digits allowed in the fraction portion of a number.
@param minFracDigits the minimum number of digits allowed in the fraction portion of a number.
@param maxIntDigits the maximum number of digits allowed in the integer portion of a number.
@param minIntDigits the minimum number of digits allowed in the integer portion of a number.
@return the formatted String representation of the double value.
*/
public static String doubleToString(double value, int maxFracDigits, int minFracDigits,
int maxIntDigits, int minIntDigits) {
    return doubleToString(value, maxFracDigits, minFracDigits, maxIntDigits, minIntDigits, Locale.getDefault());
}

/**
Convert the double value to a String using the given NumberFormat parameters and the locale.
@param value The double value to be converted.
@param maxFracDigits the maximum number of digits allowed in the fraction portion of a number.
@param minFracDigits the minimum number of digits allowed in the fraction portion of a number
(if greater than the number of significant digits in the value, the value will be padded with zeros).
@param maxIntDigits the maximum number of digits allowed in the integer portion of a number.
@param minIntDigits the minimum number of digits allowed in the integer portion of a number.
(if greater than the number of significant digits in the value, the value will be padded with zeros).
@param locale the locale that contains the desired NumberFormat for the conversion.
@return the formatted String representation of the double value.
*/
public static String doubleToString(double value, int maxFracDigits, int minFracDigits,
int maxIntDigits, int minIntDigits, Locale locale) {
    // A fresh format is built for each call, so repeated calls pay that setup cost each time.
    return getFormat(maxFracDigits, minFracDigits, maxIntDigits, minIntDigits, locale).format(value);
}

/**
Returns the scientific NumberFormat object using the regular NumberFormat
object <code>nf</code> for configuration.
@param nf The NumberFormat object that may be configured in order
for the corresponding scientific format to be able to render
numbers that the format object <code>nf</code> is not able to render.
@param locale
@return A scientific NumberFormat object, i.e. the number format 0.#...#E0.
*/
public static NumberFormat getScientificFormat(NumberFormat nf, Locale locale) {
    // Only the locale's symbols are taken from here; nf supplies only the digit limits.
    NumberFormat format = NumberFormat.getNumberInstance(locale);

    // If the resulting format is not a DecimalFormat object then the generated NumberFormat
    // object will be exactly as was created by the NumberFormat.getNumberInstance method.
    if (format instanceof DecimalFormat) {
        DecimalFormat df = (DecimalFormat)format;

        // the total allowed number of digits is the limit on the integer
        // digits plus the limit on the fractional digits plus 2 for the '.' and 'E'.
        int maxTotalDigits = nf.getMaximumFractionDigits() + nf.getMaximumIntegerDigits() + 2;
        // Seven characters are reserved for the leading "0." and the exponent. With 20 integer and
        // 20 fraction digits this gives 42 - 7 = 35 optional digits, so the pattern is "0."
        // followed by 35 '#' and then "E0".
        int maxNumDigits = maxTotalDigits - 7;

        // at least 6 optional fraction digits.
        if (maxNumDigits < 6)
            maxNumDigits = 6;

        StringBuffer buf = new StringBuffer();
        buf.append("0.");
        int digitCount = 0;
        // The first pass appends nothing; each later pass adds one '#' until maxNumDigits have
        // been added.
        for (boolean first = true;; first = false) {
            if (!first) {
                if (digitCount >= maxNumDigits) {
                    break;
                }
                buf.append('#');
                digitCount++;
            }
        }
        buf.append("E0");

        // The pattern is applied to a new instance, so nf itself is never changed.
        df.applyPattern(buf.toString());
    }

    return format;
}

/**
Returns an instance of the NumberFormat object of type
NumberFormat.NUMBERSTYLE, using the specified locale with fixed digit
settings that are sufficient to prevent round-off errors and data
loss.
@param locale the Locale object for which the Format should be customized.
@return the default number format.
*/
public static NumberFormat getStandardFormat (Locale locale) {
    // 20 digits on each side of the point, with at least one on each, so 5 is written as "5.0".
    return getFormat (20, 1, 20, 1, locale);
}

/**
Returns an instance of the NumberFormat object of type
NumberFormat.NUMBERSTYLE, using the specified parameters and the locale.
@param maxFracDigits the maximum number of digits allowed in the fraction portion of a number.
@param minFracDigits the minimum number of digits allowed in the fraction portion of a number
(if greater than the number of significant digits in the value, the value will be padded with zeros).
@param maxIntDigits the maximum number of digits allowed in the integer portion of a number.
@param minIntDigits the minimum number of digits allowed in the integer portion of a number.
(if greater than the number of significant digits in the value, the value will be padded with zeros).
@param locale the locale that contains the desired NumberFormat information.
@return the default number format.
*/
public static NumberFormat getFormat (int maxFracDigits, int minFracDigits,
  int maxIntDigits, int minIntDigits, Locale locale) {
  NumberFormat nf = NumberFormat.getInstance(locale);
  nf.setMaximumFractionDigits(maxFracDigits);
  nf.setMinimumFractionDigits(minFracDigits);
  nf.setMaximumIntegerDigits(maxIntDigits);
  nf.setMinimumIntegerDigits(minIntDigits);
  // Grouping is off so output has no separators and can be parsed back into the same number.
  nf.setGroupingUsed(false);
  return nf;
}

}
