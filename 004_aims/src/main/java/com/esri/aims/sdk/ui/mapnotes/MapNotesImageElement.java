package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.map.dpy.ImageElement;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Image;
import java.io.File;

/**
 * MapNotesImageElement is an ImageElement that keeps the file the image
 * was read from and the size of that file in kilobytes.
 */
public class MapNotesImageElement extends ImageElement
{
  private long imageSize;
  private File imageFile;


  public long getImageSize(){return imageSize;}

  public File getImageFile(){return imageFile;}

  public MapNotesImageElement(Image image, double x,double y,File file)
  {
	  super(image, x, y);

        if (file != null) {
        this.imageFile = file;

        // imageSize
        imageSize = (long)((double)imageFile.length() * (0.001)) + 1;
        Long elementSize = new Long(getImageSize());
        MessageCentre.get().log(this, Resource.formatMessage2("MapNotesImageElement_getSize", file.getAbsolutePath(), elementSize), 0);
       }
       else {
	    // Without a file, imageSize stays 0 and an error is logged with level 2.
	    MessageCentre.get().log(this, Resource.getBundleText("MapNotesImageElement_ERROR"), 2);
        }
  }

}
