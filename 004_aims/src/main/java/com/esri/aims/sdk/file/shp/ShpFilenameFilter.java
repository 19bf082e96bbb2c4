/*
 * Accepts directory entries whose names end in ".shp" in any letter case. For example, "roads.SHP"
 * passes and "roads.shx" does not.
 */
package com.esri.aims.sdk.file.shp;

import java.io.File;
import java.io.FilenameFilter;

class ShpFilenameFilter implements FilenameFilter {
    public boolean accept(File dir, String name)
    {
        return (new File(dir, name)).getName().toLowerCase().endsWith(".shp");
    }

    ShpFilenameFilter(ShapefileWorkspace workspace)
    {
        super();
        _workspace = workspace;
    }

    private final ShapefileWorkspace _workspace;
}
