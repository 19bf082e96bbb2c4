/*
 * Set-membership condition: the clause lists every stored value, each formatted by formatValue and
 * separated by commas inside "in ( ... )". matches succeeds when any stored value equals the
 * feature's value.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class InCondition
    extends ComparisonCondition
{

    final String toClause( Field field, Locale locale, boolean internal )
    {
	StringBuffer retVal = new StringBuffer();

	retVal.append( QueryEnvironment.joinThree( fieldName( field, internal ), "in", 
	    "( " ) );
	// values must hold at least one element, because the first value is written without a leading
	// comma.
	retVal.append( formatValue( values[ 0 ], field, locale ) );
	for ( int i = 1; i < values.length; i++ )
	{
	    retVal.append( "," );
	    retVal.append( formatValue( values[ i ], field, locale ) );
	}
	retVal.append( " )" );

	return retVal.toString();
    }

    final boolean matches( Object fd )
    {
	boolean retVal = false;

	// Only Integer and String field values are compared; any other type, including null, never
	// matches.
	if ( fd instanceof Integer )
	{
	    for ( int i = 0; i < values.length; i++ )
		if ( values[ i ].equals( fd ) )
		{
		    retVal = true;
		    break;
		}
	}
	else if ( fd instanceof String )
	{
	    for ( int i = 0; i < values.length; i++ )
		if ( values[ i ].equals( fd ) )
		{
		    retVal = true;
		    break;
		}
	}

	return retVal;
    }

    void setValues( Object values[] )
    {
	this.values = values;
    }

    Object values[ ];

}
