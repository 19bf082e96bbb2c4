/*
 * Base of the single-field comparison operators: each subclass supplies the operator text in
 * toClause and the in-memory check in matches, and shares the stored value and the formatting
 * helpers here. create looks up the lower-cased operator name in
 * QueryEnvironment.COMPARISON_OPERATORS and clones that prototype, so each condition holds its own
 * value.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.util.MessageCentre;

import java.util.Date;
import java.util.Locale;

abstract class ComparisonCondition
    implements Cloneable
{

    final String fieldName( Field field, boolean internal )
    {
	String retVal;

	if ( internal )
	    retVal = field.getInternalName();
	else
	    retVal = field.getName();

	return retVal;
    }

    final String formatCondition( String op, Field field, Locale locale, 
	boolean internal )
    {
	return QueryEnvironment.joinThree( fieldName( field, internal ), op, 
	    formatValue( value, field, locale ) );
    }

    final String formatValue( Object value, Field field, Locale locale )
    {
	Object have = null;
	String retVal;

	// A string value that contains a variable is passed through as is, with no locale formatting
	// or quoting.
	if ( value instanceof String && QueryEnvironment.containsVariable( 
	    (String)value ) )
	    retVal = (String)value;
	else
	{
	    if ( field.isDate() )
	    {
		// Date fields need the value to be a java.util.Date; any other type throws
		// ClassCastException here.
		retVal = QueryEnvironment.encodeDate( (Date)value );
	    }
	    else
	    {
		retVal = field.format( value, locale );
		// Only string fields go through encodeString, after locale formatting.
		if ( field.isString() )
		    retVal = QueryEnvironment.encodeString( retVal );
	    }
	}

	return retVal;
    }

    abstract String toClause( Field field, Locale locale, boolean internal );

    public String toString()
    {
	return "[ " + getClass().getName() + ": " + value + " ]";
    }

    static ComparisonCondition create( String name )
    {
	ComparisonCondition retVal = null;
	try
	{
	    String key = name.toLowerCase();
	    // Cloning leaves the shared prototype's value untouched.
	    retVal = (ComparisonCondition)( ( ComparisonCondition ) 
		QueryEnvironment.COMPARISON_OPERATORS.get( key ) ).clone();
	}
	catch ( Exception e )
	{
	    // A name with no prototype, or a failed clone, is logged against the name, and null is
	    // returned.
	    MessageCentre mc = MessageCentre.get();
	    mc.log( name, e );
	}
	return retVal;
    }

    abstract boolean matches( Object fd );

    void setValue( Object value )
    {
	this.value = value;
    }

    Object value;

}
