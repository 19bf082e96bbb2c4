/*
 * Inequality condition: the clause uses "<>", and matches negates equals on the feature's value,
 * which therefore must not be null.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class NotEqualsCondition
    extends ComparisonCondition
{

    final String toClause( Field field, Locale locale, boolean internal )
    {
	return formatCondition( "<>", field, locale, internal );
    }

    final boolean matches( Object fd )
    {
	return !fd.equals( value );
    }

}
