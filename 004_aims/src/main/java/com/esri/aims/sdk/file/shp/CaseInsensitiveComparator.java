/*
 * Orders strings ignoring case by comparing their lower-cased forms. A null sorts before any
 * non-null value, two nulls compare equal, and non-String arguments throw ClassCastException.
 */
package com.esri.aims.sdk.file.shp;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
    public int compare(Object first, Object second)
    {
        if(first == null)
            return second != null ? -1 : 0;
        if(second == null)
            return 1;
        else
            return ((String)first).toLowerCase().compareTo(((String)second).toLowerCase());
    }

    CaseInsensitiveComparator(ShapefileWorkspace workspace)
    {
        super();
        _workspace = workspace;
    }

    private final ShapefileWorkspace _workspace;
}
