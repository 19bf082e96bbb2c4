/*
 * Base of the logical query tree, built on Swing tree nodes. Each subclass produces its own where
 * clause and feature test, and combining nodes reach their children by position through
 * childClause and testChild. create clones a prototype from QueryEnvironment.LOGICAL_OPERATORS,
 * keyed by the lower-cased name, which yields a fresh node with no parent or children.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class QueryNode
    extends DefaultMutableTreeNode
    implements Cloneable, WhereClauseExaminer
{

    public abstract String getWhereClause( Locale locale, boolean internal );

    public abstract boolean test( Feature data );

    final String childClause( int index, Locale locale, boolean internal )
    {
	QueryNode child = (QueryNode)getChildAt( index );
	return child.getWhereClause( locale, internal );
    }

    /**
     * The shorter overloads always use public field names, and the no-argument overload also uses
     * the default locale.
     */
    public String getWhereClause( Locale locale )
    {
	return getWhereClause( locale, false );
    }

    public String getWhereClause()
    {
	return getWhereClause( Locale.getDefault(), false );
    }

    public String toString()
    {
	return "[ " + getClass().getName() + " ]";
    }

    static QueryNode create( String name )
    {
	QueryNode retVal = null;
	try
	{
	    String key = name.toLowerCase();
	    retVal = (QueryNode)( (QueryNode)QueryEnvironment.LOGICAL_OPERATORS.get( key ) ).clone();
	}
	catch ( Exception e )
	{}
	// Any failure, such as a name with no prototype, leaves null, and nothing is logged.
	return retVal;
    }

    final boolean testChild( int index, Feature fd )
    {
	QueryNode child = (QueryNode)getChildAt( index );
	return child.test( fd );
    }

}
