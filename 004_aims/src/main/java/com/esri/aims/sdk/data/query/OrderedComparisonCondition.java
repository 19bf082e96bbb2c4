/*
 * Ordering base: matches casts the feature's value to Comparable, compares it with the stored
 * value, and lets isSatisfied judge the sign.
 */
package com.esri.aims.sdk.data.query;

abstract class OrderedComparisonCondition
    extends ComparisonCondition
{

    abstract boolean isSatisfied( int comparison );

    final boolean matches( Object fd )
    {
	Comparable comp = (Comparable)fd;
	return isSatisfied( comp.compareTo( value ) );
    }

}
