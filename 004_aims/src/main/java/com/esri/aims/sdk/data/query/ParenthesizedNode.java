package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

/**
 * Expects exactly one child; its clause is wrapped in brackets and its test passed through.
 */
final class ParenthesizedNode
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return QueryEnvironment.wrapInParens( childClause( 0, locale, internal ) );
    }

    public boolean test( Feature fd )
    {
	return testChild( 0, fd );
    }

}
