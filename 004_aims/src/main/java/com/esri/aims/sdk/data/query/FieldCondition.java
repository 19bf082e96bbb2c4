/*
 * Leaf query node that binds one Field to a ComparisonCondition: the clause is the comparison's
 * clause wrapped in parentheses, and test fetches the feature's value for that field and hands it
 * to matches.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class FieldCondition
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return QueryEnvironment.wrapInParens( comparison.toClause( field, locale, internal ) );
    }

    public String toString()
    {
	return "[ " + getClass().getName() + ": " + field.getName() + ", " +
	    comparison + " ]";
    }

    public boolean test( Feature fd )
    {
	// The index is looked up on the first test and then cached, so later features must share the
	// first one's field layout.
	if ( fieldIndex < 0 )
	    fieldIndex = fd.getFields().findField( field );
	return comparison.matches( fd.getValue( fieldIndex ) );
    }

    FieldCondition( Field field, ComparisonCondition comparison )
    {
	this.field = field;
	this.comparison = comparison;
    }

    private ComparisonCondition comparison;
    private Field field;
    private int fieldIndex = -1;

}
