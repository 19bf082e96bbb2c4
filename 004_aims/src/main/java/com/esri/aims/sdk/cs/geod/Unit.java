package com.esri.aims.sdk.cs.geod;

/**
 * The <code>Unit</code> class represents a fundamental units.
 */

public interface Unit extends PEObject, GeodeticObject,NamedObject
{
/**
 * Converts an input  <code>String</code> value into a <code>Double</code> 
 * value. 
 * <p>
 * It can throw <code>NumberFormatException</code> if the input value String 
 * is not a valid number or <code>ValidationException</code> when a 
 * <code>Double</code> value doesnt fall in a valid range value (between valid 
 * range of a unit class)
 */
double convertToMKS(String a_rawValue) 
		throws ValidationException, NumberFormatException;
/**
 * Converts an input MKS <code>Double</code> value into a <code>Double</code> 
 * value in a specified <code>Unit</code>  class.
 */
double convertFromMKS(double a_rawVal);
/**
 * Converts an input <code>Double</code> value into an MKS <code>Double</code> value.
 * 
 * @throws ValidationException when a <code>Double</code> value doesnt fall 
 * in a valid range value (between valid range of a unit class)
 */
double convertToMKS(double a_rawVal) throws ValidationException;
/**
 * Converts an input <code>Double</code> value into a <code>String</code> 
 * value in a specified <code>Unit</code>  class.	
 */
String convertFromMKSToString(double a_rawVal);
/**
* Returns a suffix which could be associated with the <code>Unit</code> 
* class.
*/
String getSuffix();
/**
 * Returns a default precision associated with a unit class.
 */
int getDefaultPrecision();
}
