/*
 * Greater-than condition: the clause uses ">", and a feature passes only when compareTo against
 * the stored value returns a positive number.
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class GreaterThanCondition
    extends OrderedComparisonCondition
{

    final String toClause( Field field, Locale locale, boolean internal )
    {
	return formatCondition( ">", field, locale, internal );
    }

    final boolean isSatisfied( int comparison )
    {
	return comparison > 0;
    }

}
