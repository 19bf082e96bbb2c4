/*
 * Records, at construction, the visibility and layer info of each sublayer of an image server
 * layer, so the sublayer state an image was made for can be compared with another one. isSimilar
 * matches sublayers by dataset name, ignoring case, and by type, regardless of visibility; equals
 * matches visibility and sublayer name position by position, and hashCode is built from the same
 * values.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.dpy.LayerInfo;

public class BaseSubLayerSnapshot
implements SubLayerSnapshot {
   
   private ImageServerLayer layer;
   
   private boolean visibility[];
   
   private LayerInfo[] layerInfos;
   
   private boolean isSameLayer(LayerInfo subLayer1, LayerInfo subLayer2) {
      return subLayer1.getDataset().getName().equalsIgnoreCase(
         subLayer2.getDataset().getName()) && subLayer1.getType() == subLayer2.getType();
   }
   
   /**
    * Compares position by position and stops at the first mismatch; different sizes are never
    * similar, while hiding a sublayer keeps two snapshots similar though no longer equal.
    */
   public boolean isSimilar(SubLayerSnapshot snapshot) {
      boolean similar = true;
      if (size() == snapshot.size()) {
         for (int i = 0, count = size(); i < count && similar; i++) {
            similar = isSameLayer(getLayerInfo(i), snapshot.getLayerInfo(i));
         }
      } else {
         similar = false;
      }
      return similar;
   }
   
   public boolean isVisible(int index) {
      return visibility[index];
   }
   
   public LayerInfo getLayerInfo(int index) {
      return layerInfos[index];
   }
   
   public int size() {
      return visibility.length;
   }
   
   public String toString() {
      StringBuffer sb = new StringBuffer("[");
      // The first entry follows a colon and later ones a space, giving for example [name:a,true
      // b,false].
      char spacer = ':';
      sb.append(layer.getName());
      for (int i = 0; i < size(); i++) {
         sb.append(spacer);
         spacer = ' ';
         sb.append(getLayerInfo(i).getName());
         sb.append(",");
         sb.append(isVisible(i));
      }
      sb.append("]");
      return sb.toString();
  }

  /**
   * Snapshots are equal when their sublayer visibility and names match; hashCode is based on the
   * same values.
   */
  public boolean equals(Object obj) {
    boolean equals = false;
    // Any SubLayerSnapshot implementation can be equal to this one; a different size or a
    // non-snapshot object gives false.
    if (obj != null && obj instanceof SubLayerSnapshot) {
      SubLayerSnapshot that = (SubLayerSnapshot)obj;
      if (size() == that.size()) {
        equals = true;
        for (int i = 0; i < size(); i++) {
          if (that.isVisible(i) != isVisible(i) ||
              that.getLayerInfo(i).getName().equals(
              getLayerInfo(i).getName()) == false) {
            equals = false;
            break;
          }
        }
      }
    }
    return equals;
  }

  public int hashCode() {
    int hash = size();
    for (int i = 0; i < size(); i++) {
      String name = getLayerInfo(i).getName();
      // 1231 and 1237 are the values Boolean.hashCode uses; a null name contributes 0.
      hash = 31 * hash + (isVisible(i) ? 1231 : 1237);
      hash = 31 * hash + (name == null ? 0 : name.hashCode());
    }
    return hash;
  }
   
   /**
    * Getter for property layer.
    * @return Value of property layer.
    */
   public ImageServerLayer getLayer() {
      return this.layer;
   }
   
   public BaseSubLayerSnapshot(ImageServerLayer layer) {
      if (layer == null) {
         throw (new IllegalArgumentException());
      }
      this.layer = layer;
      // Both arrays get one slot per sublayer present now, and later visibility changes on the
      // layer leave the stored values as they were.
      int size = layer.getSize();
      visibility = new boolean[size];
      layerInfos = new LayerInfo[size];
      for (int i=0; i<size; i++) {
         visibility[i] = layer.layerAt(i).isVisible();
         layerInfos[i] = layer.layerAt(i).getLayerInfo();
      }
   }
}
