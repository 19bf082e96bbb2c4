/*
 * Logical AND of a node's first two children: the clause joins their clauses with "and", and test
 * short-circuits, so the second child is skipped when the first fails.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

final class AndNode
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return QueryEnvironment.joinThree( childClause( 0, locale, internal ), "and", 
	    childClause( 1, locale, internal ) );
    }

    public boolean test( Feature fd )
    {
	return testChild( 0, fd ) && testChild( 1, fd );
    }

}
