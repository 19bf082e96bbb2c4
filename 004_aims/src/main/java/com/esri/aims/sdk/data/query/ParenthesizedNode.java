package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

/**
 * Expects exactly one child and passes its clause and test through unchanged.
 */
final class ParenthesizedNode
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return childClause( 0, locale, internal );
    }

    public boolean test( Feature fd )
    {
	return testChild( 0, fd );
    }

}
