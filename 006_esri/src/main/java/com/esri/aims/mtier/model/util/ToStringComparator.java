package com.esri.aims.mtier.model.util;

import java.util.Comparator;

/**
 *  Comparator that compares objects by their toString methods (case insensitive).
 *  A shared comparator of this type is available as
 *  ToStringComparator.comparator.
 */
public class ToStringComparator implements Comparator
{
    /** Shared ToStringComparator instance */
    public static final ToStringComparator comparator = new ToStringComparator();

    public int compare( Object a, Object b )
    {
        return a.toString().toUpperCase().compareTo( b.toString().toUpperCase() );
    }

    public boolean equals( Object obj )
    {
        return super.equals( obj );
    }
}
