/*
 * File chooser filter that shows every directory plus files whose lowercased extension is among
 * BaseImageDirectory's supported regular types; files with no extension are hidden.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.img.BaseImageDirectory;
import com.esri.aims.sdk.util.Resource;

import java.io.File;
import java.util.Iterator;

import javax.swing.filechooser.FileFilter;

final class ImageFileFilter  extends FileFilter {

   private final CustomImagefileEditor editor;
   
   public boolean accept(File file) {
      Iterator iterator = BaseImageDirectory.getSupportedRegularTypes();
      if(file.isDirectory())
         return true;
      String s = getExtension(file);
      // The match uses equals on the lowercased extension, so a supported type listed with
      // capitals never matches; an exhausted iterator means the extension is unsupported.
      if(s != null) {
         do
            if(!iterator.hasNext())
               return false;
         while(!s.equals(iterator.next()));
         return true;
      }
      return false;
   }

   public String getDescription() {
      return Resource.getBundleText("CIEImageFiles");
   }

   /**
    * Takes the text after the last dot, lowercased. A dot at the start or end gives null, so
    * ".png" and "map." have no extension, while "a.b.PNG" gives "png".
    */
   public String getExtension(File file) {
      String extension = null;
      String name = file.getName();
      int i = name.lastIndexOf('.');
      if(i > 0 && i < name.length() - 1)
         extension = name.substring(i + 1).toLowerCase();
      return extension;
   }

   private ImageFileFilter(CustomImagefileEditor customimagefileeditor) {
      editor = customimagefileeditor;
   }

   /**
    * The focus handler argument is ignored; this constructor only delegates to the private one.
    */
   ImageFileFilter(CustomImagefileEditor customimagefileeditor, ImagefileEditorFocusHandler imagefocuslistener) {
      this(customimagefileeditor);
   }
}
