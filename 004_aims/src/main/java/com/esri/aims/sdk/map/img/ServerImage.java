/*
 * Server-provided image loaded from a URL; BEGUN, COMPLETE and ERROR are the identifiers for
 * events sent to the load listener.
 */
package com.esri.aims.sdk.map.img;

import java.awt.event.ActionListener;
import java.net.URL;

public interface ServerImage
extends Image {
   
   public static final int BEGUN = 0;
   
   public static final int COMPLETE = 1;
   
   public static final int ERROR = 2;
   
   void flush();
   
   void load(URL url, ActionListener actionListener)
   throws Exception;
   
   boolean isAvailable();
   
   SubLayerSnapshot getSnapshot();
}
