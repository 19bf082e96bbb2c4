/*
 * Logical OR of a node's first two children: the clause joins their clauses with "or", and test
 * short-circuits, so the second child is skipped once the first passes.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

final class OrNode
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return QueryEnvironment.joinThree( childClause( 0, locale, internal ), "or", 
	    childClause( 1, locale, internal ) );
    }

    public boolean test( Feature fd )
    {
	return testChild( 0, fd ) || testChild( 1, fd );
    }

}
