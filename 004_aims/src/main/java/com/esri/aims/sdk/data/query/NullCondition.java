/*
 * Null test on a field. setValue treats a null value, or the text "null" in any case, as "is
 * null", and anything else as "is not null". matches succeeds when the feature's value being null
 * agrees with that choice.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class NullCondition
    extends ComparisonCondition
{

    private String nullText()
    {
	String retVal = "null";
	if ( !isNull )
	    retVal = "not " + retVal;
	return retVal;
    }

    String toClause( Field field, Locale locale, boolean internal )
    {
	return QueryEnvironment.joinThree( fieldName( field, internal ), "is", nullText() );
    }

    boolean matches( Object fd )
    {
	return ( fd == null ) == isNull;
    }

    void setValue( Object value )
    {
	super.setValue( value );

	isNull = false;
	if ( value == null )
	    isNull = true;
	else if ( value instanceof String )
	    isNull = ( (String)value ).equalsIgnoreCase( "null" );
    }

    private boolean isNull;

}
