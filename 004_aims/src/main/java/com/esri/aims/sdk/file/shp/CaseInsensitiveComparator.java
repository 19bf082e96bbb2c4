package com.esri.aims.sdk.file.shp;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
    public int compare(Object obj, Object obj1)
    {
        // Nulls sort before any string, and two nulls count as equal.
        if(obj == null)
            return obj1 != null ? -1 : 0;
        if(obj1 == null)
            return 1;
        else
            return ((String)obj).toLowerCase().compareTo(((String)obj1).toLowerCase());
    }

    CaseInsensitiveComparator(ShapefileWorkspace shapefileworkspace)
    {
        super();
        _workspace = shapefileworkspace;
    }

    private final ShapefileWorkspace _workspace;
}
