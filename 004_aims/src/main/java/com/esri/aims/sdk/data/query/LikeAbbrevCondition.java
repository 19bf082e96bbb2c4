/*
 * Same LIKE matching as LikeCondition, but the clause uses the short "lk" operator instead of
 * "like".
 */
package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Field;

import java.util.Locale;

final class LikeAbbrevCondition
    extends LikeCondition
{

    final String toClause( Field field, Locale locale, boolean internal )
    {
	return formatCondition( "lk", field, locale, internal );
    }

}
