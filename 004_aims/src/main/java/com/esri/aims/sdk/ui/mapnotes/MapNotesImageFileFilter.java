/*
 * File chooser filter that shows directories and files whose names end in .gif, .jpg or .jpeg,
 * compared after upper-casing the name so case does not matter. PNG, TIFF, BMP and every other
 * file are rejected. For example, photo.JPEG passes and map.png does not. The description text
 * comes from the resource bundle.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.Resource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class MapNotesImageFileFilter extends FileFilter {

    private final MapNotesImageDialog imageDialog;

    MapNotesImageFileFilter(final MapNotesImageDialog imageDialog) {
        super();
        this.imageDialog = imageDialog;
    }

    public String getDescription() {
        return Resource.getBundleText("MapNotesImageDialog_Image_Files____gif___jpg___jpeg_");
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        if (f.getName().toUpperCase().endsWith(".GIF")) {
            return true;
        }
        if (f.getName().toUpperCase().endsWith(".JPG") || f.getName().toUpperCase().endsWith(".JPEG")) {
            return true;
        }
        if (f.getName().toUpperCase().endsWith(".PNG")) {
            return false;
        }
        if (f.getName().toUpperCase().endsWith(".TIF") || f.getName().toUpperCase().endsWith(".TIFF")) {
            return false;
        }
        if (f.getName().toUpperCase().endsWith(".BMP")) {
            return false;
        }
        return false;
    }
}
