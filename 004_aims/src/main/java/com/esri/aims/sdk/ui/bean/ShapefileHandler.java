package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.file.shp.ShapefileFolder;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.img.BaseImageDirectory;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

/**Handler for dealing with Shapefile datasets.
 **/
public class ShapefileHandler implements LayerHandler {
    
    private static final String SHAPEFILE_EXTENSION = "shp";
    
    private CustomShapefileEditor editor;
    
    /** Returns a user-friendly name */
    public String getName() {
        return "Shapefile";
    }
    
    /**Returns the editor component for Shapefile datasets; a copy of it after the first call.
    */
    public JComponent getCustomDatasetEditor() {
        if (editor == null) {
            editor = new CustomShapefileEditor();//create it
        } else { 
            // Each call after the first replaces the cached editor with a clone of it, so callers
            // never share an instance.
            editor = ((CustomShapefileEditor)editor.clone());//copy it
        }
        return editor;
    }
    
    /** 
      Returns a layer for the specified dataset.
      @param datasetName the path of the Shapefile; a ".shp" extension is stripped
                         before the layer is looked up by name in its directory.
      @throws LayerNotFoundException if no layer of that name exists.
    */
    public com.esri.aims.sdk.map.dpy.Layer getLayer(String datasetName) throws IOException  {
        File shapefile = new File(datasetName);
        // Layers are listed from the file's parent folder.
        BaseLayerSource source = ShapefileFolder.getLayerSource(shapefile.getAbsoluteFile().getParent());
        LayerInfo[] info = source.getLayerInfo();
        String name = shapefile.getName();
        if (BaseImageDirectory.getFiletype(name).equalsIgnoreCase(ShapefileHandler.SHAPEFILE_EXTENSION)) {
            //strip the ".shp" extension
            name = name.substring(0,name.length() - ShapefileHandler.SHAPEFILE_EXTENSION.length() - 1);
        }
        //find the name
        for (int i = 0; i < info.length; i++) {
            // Names are compared ignoring case, and the first match wins.
            if (info[i].getName().equalsIgnoreCase(name)) {
                return source.getLayer(info[i]);
            }//end if
        }//end for
        throw new LayerNotFoundException(name);
    }//end getLayer().
}
