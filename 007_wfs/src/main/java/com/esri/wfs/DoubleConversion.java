package com.esri.wfs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * This class is provide string to double number conversion.
 * <P>
 */

public class DoubleConversion
{
	/*
		Public methods
	*/

	/* Return a NumberFormat.
	*/
	public static NumberFormat getFormat(int fmax,int fmin,int imax,int imin,Locale l)
	{
		// get a number format
		NumberFormat nf = NumberFormat.getInstance(l);
		// set the number format
		nf.setMaximumFractionDigits(fmax);
		nf.setMinimumFractionDigits(fmin);
		nf.setMaximumIntegerDigits(imax);
		nf.setMinimumIntegerDigits(imin);
		nf.setGroupingUsed(false);
		// return the number format
		return nf;
	}

	/*
		Return a standard number format
	*/
	public static NumberFormat getStandardFormat(Locale l)
	{
		// Allows 20 fraction digits, as many integer digits as any double needs, and at least
		// one of each, so 3 formats as "3.0".
		return DoubleConversion.getFormat(20, 1, (int) Math.log10(Double.MAX_VALUE) + 1, 1, l);
	}

	/*
		Return a scientific number format based on the number format parameter.
		The new format must also have fields that are compatible with the supplied number format.
	*/
	public static NumberFormat getScientificFormat(NumberFormat nf, Locale l)
	{
		// get a number format
		NumberFormat snf = NumberFormat.getNumberInstance(l);
		// if it is a decimal format
		if (snf instanceof DecimalFormat)
		{
			// impose a precision of at least 6 places
			int precision = nf.getMaximumFractionDigits()  + nf.getMaximumIntegerDigits();
			precision += 2;
			precision -= 7;
			if (precision < 6)
			{
				precision = 6;
			}
			// create a pattern for the format
			StringBuffer pattern = new StringBuffer("0.");
			for (int i=0; i < precision; i++) pattern.append('#');
			// make the exponent 1 character wide
			// since '#' is used the rounding takes place at the last digit of the mantissa
			pattern.append("E0");
			// apply the pattern
			((DecimalFormat)snf).applyPattern(pattern.toString());
		}
		// return the number format
		return snf;
	}

	/*****************************************************************
	Convert double to string method.
	******************************************************************/
	public static String doubleToString(double num, int fmax,int fmin,int imax,int imin, Locale l)
	{
		NumberFormat nf = DoubleConversion.getFormat(fmax, fmin, imax, imin, l);
		return nf.format(num);
	}

	/*****************************************************************
	Convert double to string method.
	******************************************************************/
	public static String doubleToString(double num, int fmax,int fmin,int imax,int imin)
	{
		return doubleToString(num, fmax, fmin, imax, imin, Locale.getDefault());
	}

	/*****************************************************************
	Convert double to string method.
	******************************************************************/
	public static String doubleToString(double num) {
		return DoubleConversion.getStandardFormat(Locale.getDefault()).format(num);
	}

	/*****************************************************************
	Convert boolean to string method.
	******************************************************************/
	public static String doubleToString(boolean num) {
		return String.valueOf(num);
	}

	/*****************************************************************
	Convert long to string method.
	******************************************************************/
	public static String doubleToString(long num) {
		return String.valueOf(num);
	}

	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String s, double error, NumberFormat nf)
	{
		try {
			return stringToDouble(s, nf);
		}
		catch (Exception e) {
			// Any failure, including a null or unparseable string, returns the caller's fallback.
			return error;
		}
	}

	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String s, double error, Locale l)
	{
		try {
			return stringToDouble(s, l);
		}
		catch (Exception e) {
			return error;
		}
	}
	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String s) {
		// Unparseable input yields 0.0, which cannot be told apart from a real zero.
		return stringToDouble(s, 0.0d, Locale.getDefault());
	}

	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String s, double error) {
		return stringToDouble(s, error, Locale.getDefault());
	}

	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String num, Locale l)
		throws ParseException {
		return stringToDouble(num, getStandardFormat(l));
	}

	/*****************************************************************
	Convert String double to double
	******************************************************************/
	public static double stringToDouble(String num, NumberFormat nf)
		throws ParseException
	{
		// return the value
		 return nf.parse(num.toUpperCase()).doubleValue();
	}

}
