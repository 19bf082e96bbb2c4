/*
 * Query node with no condition: its clause is the empty string and every feature passes.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

final class EmptyCondition
    extends QueryNode
{

    public String getWhereClause( Locale locale, boolean internal )
    {
	return "";
    }

    public boolean test( Feature fd )
    {
	return true;
    }

}
