/*
 * Negates its single child: the clause puts "not " before the child's clause, and test inverts the
 * child's result.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

final class NotNode
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return "not " + childClause( 0, locale, internal );
    }

    public boolean test( Feature fd )
    {
	return !testChild( 0, fd );
    }

}
