/*
 * SQL LIKE matching in memory. setValue splits the pattern into literal runs and the wildcard
 * tokens "%" (any run of characters) and "_" (exactly one character). matches walks those tokens
 * along the text, and falls back to plain equality when the pattern has no wildcards.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

class LikeCondition
    extends ComparisonCondition
{

    final LinkedList tokenize( String pattern )
    {
	LinkedList tokens;

	tokens = new LinkedList();
	// Passing true for returnDelims keeps each wildcard as its own token, so "a%b_" yields a, %,
	// b, _.
	StringTokenizer st = new StringTokenizer( pattern, wildcardAny + 
	    wildcardOne, true );
	while ( st.hasMoreTokens() )
	    tokens.add( st.nextToken() );
	return tokens;
    }

    // walks the pattern tokens, advancing a position through the text
    private final boolean matchPattern( String fd )
    {
	String last = emptyString, token = emptyString;
	int pindex = 0, length = fd.length(), index, toklen;
	Iterator iter = tokens.iterator();
	boolean matched = true;

	while ( matched && iter.hasNext() )
	{
	    token = (String)iter.next();
	    // A "%" consumes nothing itself; it only changes how the next literal is searched for.
	    if ( false == token.equals( wildcardAny ) )
	    {
		if ( token.equals( wildcardOne ) )
		{
		    // "_" consumes exactly one character and fails once the position is at the end of the
		    // text.
		    if ( pindex >= length )
			matched = false;
		    else
			pindex++;
		}
		else if ( last.equals( wildcardAny ) )
		{
		    // After "%" the first occurrence is taken without backtracking, so "%ab%b" on "abab"
		    // finds "ab" at 0; a literal that ends the pattern takes the last occurrence.
		    index = iter.hasNext() ? fd.indexOf( token, pindex ) : fd.lastIndexOf( token );
		    if ( index < pindex )
			matched = false;
		    else
			pindex = index + token.length();
		}
		else
		{
		    // A literal that does not follow "%" must start exactly at the current position.
		    if ( fd.regionMatches( pindex, token, 0, token.length() ) )
			pindex += token.length();
		    else
			matched = false;
		}
	    }
	    last = token;
	}

	// The whole text must be consumed unless the last token was "%", which absorbs the rest. For
	// example, "ab%" matches "abc", while "ab_" fails on "abcd" because the position stops at 3 of
	// 4.
	return matched && ( pindex >= length || token.equals( wildcardAny ) );
    }

    final boolean matches( Object fd )
    {
	boolean retVal = false;
	String text = (String)fd;

	if ( hasWildcards )
	    retVal = matchPattern( text );
	else
	    retVal = fd.equals( value );

	return retVal;
    }

    String toClause( Field field, Locale locale, boolean internal )
    {
	return formatCondition( "like", field, locale, internal );
    }

    void setValue( Object value )
    {
	super.setValue( value );
	String pattern = (String)value;

	hasWildcards = pattern.indexOf( wildcardAny ) >= 0 || pattern.indexOf( 
	    wildcardOne ) >= 0;

	// Tokens are built only when wildcards exist, because matches uses them only in that case.
	if ( hasWildcards )
	    tokens = tokenize( pattern );
    }

    private final String wildcardAny = "%";
    private final String wildcardOne = "_";
    private final String emptyString = "";
    private boolean hasWildcards;
    private LinkedList tokens;

}
