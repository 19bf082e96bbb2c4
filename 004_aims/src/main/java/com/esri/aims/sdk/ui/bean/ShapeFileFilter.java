/*
 * Shapefile names match in any letter case, so ROADS.SHP passes as well as roads.shp, and
 * directories pass so the user can browse into them.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and shapefiles (.shp) in the shapefile editor's chooser.
 */
final class ShapeFileFilter extends FileFilter {

   /**
    * Both arguments are ignored; the filter keeps no state.
    */
   ShapeFileFilter(CustomShapefileEditor editor, ShapefileFocusListener marker) {
   }

   public boolean accept(File file) {
      return file.isDirectory() || file.getName().toLowerCase().endsWith(".shp");
   }

   public String getDescription() {
      return Resource.getBundleText("CSEShapefilePathName");
   }
}
