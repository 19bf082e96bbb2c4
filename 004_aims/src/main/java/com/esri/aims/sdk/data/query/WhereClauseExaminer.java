package com.esri.aims.sdk.data.query;

import com.esri.aims.sdk.data.feat.Feature;

import java.util.Locale;

/**
 * This interface must be implemented by any criterion which can be expressed
 * as a SQL WHERE clause and tested against features.
 */

public interface WhereClauseExaminer
{

    /**
     * Gets the matching status of a feature or tile with respect to this 
     * criterion.
     *
     * @param   fd	The feature data to be tested against this criterion.
     *
     * @return  True if the given feature or tile matches the criterion, false 
     *		if not. 
     */

    boolean test( Feature fd );

    /**
     * Gets the SQL WHERE clause which this criterion represents, using the
     * default locale.
     *
     * @return  The SQL WHERE clause synthesized by this criterion.
     */

    String getWhereClause();

    /**
     * Gets the locale-specific SQL WHERE clause which this criterion represents.  
     *
     * @param  locale	The locale used to format values.
     *
     * @return  The SQL WHERE clause synthesized by this criterion.  
     */

    String getWhereClause( Locale locale );

    /**
     * Generates a locale-specific SQL WHERE clause which this criterion represents.   
     *
     * @param  locale	The locale used to format values.
     *
     * @param  internal	Indicates which set of field names to use; internal if 
     *			true, or public if false.
     *
     * @return  The SQL WHERE clause synthesized by this criterion.
     */

    String getWhereClause( Locale locale, boolean internal );

}
