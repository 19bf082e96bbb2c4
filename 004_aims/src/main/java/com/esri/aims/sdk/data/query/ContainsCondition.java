/*
 * Substring condition: the clause uses the "cn" operator, and matches casts both the field value
 * and the stored value to String and succeeds when the value occurs anywhere in the field text.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class ContainsCondition
    extends ComparisonCondition
{

    final String toClause( Field field, Locale locale, boolean internal )
    {
	return formatCondition( "cn", field, locale, internal );
    }

    final boolean matches( Object fd )
    {
	return ( (String)fd ).indexOf( (String)value ) >= 0;
    }

}
