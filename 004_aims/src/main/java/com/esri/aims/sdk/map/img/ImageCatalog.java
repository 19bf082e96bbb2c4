/*
 * Image class that also reports a preferred name.
 */
package com.esri.aims.sdk.map.img;

public interface ImageCatalog
extends ImageClass {
   
   String getPreferredName();
}
