package com.esri.aims.sdk.file.shp;

import java.io.File;
import java.io.FilenameFilter;

class ShpFilenameFilter implements FilenameFilter {
    public boolean accept(File file, String s)
    {
        // Case is ignored when matching the extension, so "A.SHP" is accepted too.
        return (new File(file, s)).getName().toLowerCase().endsWith(".shp");
    }

    ShpFilenameFilter(ShapefileWorkspace shapefileworkspace)
    {
        super();
        _workspace = shapefileworkspace;
    }

    private final ShapefileWorkspace _workspace;
}
