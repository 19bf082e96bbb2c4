package com.esri.aims.mtier.model.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * <code>DoubleConversion</code> provides services that make it easy to convert Java <code>double</code> values to
 * and from locale-formatted Strings.
 */

public class DoubleConversion
{
	/**
	 * Returns a <code>NumberFormat</code> object which is used to format double values for display
	 *
	 * @param maximumFractionDigits maximum number of digits after the decimal point
	 * @param minimumFractionDigits minimum number of digits after the decimal point
	 * @param maximumIntegerDigits maximum number of digits before the decimal point
	 * @param minimumIntegerDigits minimum number of digits before the decimal point
	 * @param locale java.util.Locale to Use for formatting
	 * @return a <code>NumberFormat</code> object which is used to format double values for display
	 */
	public static NumberFormat getFormat(int maximumFractionDigits, int minimumFractionDigits, int maximumIntegerDigits, int minimumIntegerDigits, Locale locale)
	{
		NumberFormat format = NumberFormat.getInstance( locale );
		format.setMaximumFractionDigits( maximumFractionDigits );
		format.setMinimumFractionDigits( minimumFractionDigits );
		format.setMaximumIntegerDigits( maximumIntegerDigits );
		format.setMinimumIntegerDigits( minimumIntegerDigits );
		format.setGroupingUsed(false);

		return format;
	}

	/** 
	 * Returns the standard format for doubles.
	 * It allows 20 fraction digits and as many integer digits as any double needs, without grouping.
	 *
	 * @param locale java.util.Locale to use for formatting
	 * @return the standard format for display double values
	 */
	public static NumberFormat getStandardFormat(Locale locale)
	{
		return getFormat(20, 1, (int) Math.log10(Double.MAX_VALUE) + 1, 1, locale);
	}

	/**
	 * Returns a <code>NumberFormat</code> object which is used to format double values for
	 * display in "scientific" format.
	 *
	 * @param format NumberFormat containing the maximum and minimum number of integer and fractional digits
	 * @param locale java.util.Locale to use for formatting
	 * @return  a <code>NumberFormat</code> object which is used to format double values for
	 * 		   display in "scientific" format.
	 */
	public static NumberFormat getScientificFormat(NumberFormat format, Locale locale)
	{
		NumberFormat scientific = NumberFormat.getNumberInstance( locale );

		if( scientific instanceof DecimalFormat )
		{
			DecimalFormat decScientific = (DecimalFormat) scientific;

			int places = format.getMaximumFractionDigits() + format.getMaximumIntegerDigits()
				+ 2 // so there is a number between the decimal place and the 'E'
				- 7; // room taken by the exponent

			if( places < 6 )
			{
				places = 6;
			}

			StringBuffer pattern = new StringBuffer( "0." );

			for( int i = 0; i < places; i++ )
			{
				pattern.append( '#' );
			}

			pattern.append( "E0" );

			decScientific.applyPattern( pattern.toString() );
		}

		return scientific;
	}

	/**
	 * <code>doubleToString</code> converts <code>double</code> values to
	 * <code>java.lang.String</code> values.
	 * The output String uses the default for the specified <code>java.util.Locale</code>
	 *
	 * @param value the <code>double</code> value which is to be translated into a <code>String</code>
	 * @param maximumFractionDigits Maximum number of digits after the decimal point
	 * @param minimumFractionDigits Minimum number of digits after the decimal point
	 * @param maximumIntegerDigits Maximum number of digits before the decimal point
	 * @param minimumIntegerDigits Minimum number of digits before the decimal point
	 * @param locale the <code>java.util.Locale</code> to use for formatting
	 * @return a <code>String</code> representation of the <code>double</code> value
	 */
	public static String doubleToString(double value, int maximumFractionDigits, int minimumFractionDigits, int maximumIntegerDigits, int minimumIntegerDigits, Locale locale)
	{
		return getFormat(maximumFractionDigits, minimumFractionDigits, maximumIntegerDigits, minimumIntegerDigits, locale).format(value);
	}

	/**
	 * <code>doubleToString</code> converts <code>double</code> values to
	 * <code>java.lang.String</code> values.
	 * The output String is formatted for the default locale.
	 *
	 * @param value the <code>double</code> value which is to be translated into a <code>String</code>
	 * @param maximumFractionDigits Maximum number of digits after the decimal point
	 * @param minimumFractionDigits Minimum number of digits after the decimal point
	 * @param maximumIntegerDigits Maximum number of digits before the decimal point
	 * @param minimumIntegerDigits Minimum number of digits before the decimal point
	 * @return a <code>String</code> representation of the <code>double</code> value
	 */
	public static String doubleToString(double value, int maximumFractionDigits, int minimumFractionDigits, int maximumIntegerDigits, int minimumIntegerDigits)
	{
		return doubleToString(value, maximumFractionDigits, minimumFractionDigits, maximumIntegerDigits, minimumIntegerDigits,  Locale.getDefault());
	}

	/**
	 * <code>doubleToString</code> converts <code>double</code> values to
	 * <code>java.lang.String</code> values.
	 * The output String is formatted with the standard format for the default locale.
	 *
	 * @param value the <code>double</code> value which is to be translated into a <code>String</code>
	 * @return a <code>String</code> representation of the <code>double</code> value
	 */
	public static String doubleToString(double value)
	{
		return getStandardFormat(Locale.getDefault()).format(value);
	}

	public static String doubleToString(boolean value)
	{
		return String.valueOf(value);
	}

	public static String doubleToString(long value)
	{
		return String.valueOf(value);
	}

	/**
	 * <code>stringToDouble</code> converts <code>java.lang.String</code> values containing
	 * Java <code>double</code> values to their corresponding <code>double</code> values
	 *
	 * @param value the <code>String</code> which is to be translated into a <code>double</code>
	 * @param defaultValue the value to return if the <code>String</code> could not be parsed.
	 * @param format the NumberFormat to use to parse the string
	 * @return a <code>double</code> value which corresponds to the <code>String</code> value
	 */

	public static double stringToDouble(String value, double defaultValue, NumberFormat format)
	{
		try
		{
			return stringToDouble( value, format );
		}
		catch( Exception e )
		{
			return defaultValue;
		}
	}

	public static double stringToDouble(String value, double defaultValue, Locale locale)
	{
		try
		{
			return stringToDouble( value, locale );
		}
		catch( Exception e )
		{
			return defaultValue;
		}
	}

	/**
	 * <code>stringToDouble</code> converts <code>java.lang.String</code> values containing
	 * Java <code>double</code> values to their corresponding <code>double</code> values.
	 * This version parses with the default locale and returns 0.0 if the
	 * <code>String</code> could not be parsed.
	 *
	 * @param value the <code>String</code> which is to be translated into a <code>double</code>
	 * @return a <code>double</code> value which corresponds to the <code>String</code> value
	 */
	public static double stringToDouble(String value)
	{
		return stringToDouble( value, 0.0, Locale.getDefault() );
	}

	public static double stringToDouble(String value, double defaultValue)
	{
		return stringToDouble( value, defaultValue, Locale.getDefault() );
	}

	/**
	 * <code>stringToDouble</code> converts <code>java.lang.String</code> values containing
	 * Java <code>double</code> values to their corresponding <code>double</code> values.
	 * This version allows the caller to specify the <code>java.util.Locale</code> to use to
	 * parse the string
	 *
	 * @param value the <code>String</code> which is to be translated into a <code>double</code>
	 * @param locale the <code>java.util.Locale</code> to use for parsing the <code>String</code>
	 * @return a <code>double</code> value which corresponds to the <code>String</code> value
	 * @throws ParseException if the <code>String</code> could not be parsed.
	 */
	public static double stringToDouble(String value, Locale locale) throws ParseException
	{
		return stringToDouble(value, getStandardFormat(locale));
	}

	/**
	 * <code>stringToDouble</code> converts <code>java.lang.String</code> values containing
	 * Java <code>double</code> values to their corresponding <code>double</code> values.
	 * This version allows the caller to specify the <code>java.text.NumberFormat</code> to use
	 * to parse the string.
	 *
	 * @param value the <code>String</code> which is to be translated into a <code>double</code>
	 * @param format the <code>java.text.NumberFormat</code> to use for parsing the <code>String</code>
	 * @return a <code>double</code> value which corresponds to the <code>String</code> value
	 * @throws ParseException if the <code>String</code> could not be parsed.
	 */
	public static double stringToDouble(String value, NumberFormat format) throws ParseException
	{
		return format.parse(value.toUpperCase()).doubleValue();
	}
}
