/*
 * Holds the settings for an address match request and the field entries it carries. The settings
 * are end and side offsets, side offset units, candidate limit, minimum score, spelling
 * sensitivity, style, coordinate system and the results object. Values, ids, descriptions, labels,
 * widths and types are kept in six parallel vectors that share one cursor, position, so each
 * getter returns the entry at the same index. The move methods bound that cursor by the size of
 * the descriptions vector only. Entries must therefore be added in matching order so that each
 * index refers to one field in every list.
 */
package com.esri.aims.mtier.model.map.layer.geocode;

import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;

import java.io.Serializable;

public class AddressMatchInputs implements Serializable {

  /**
   * Constants that can be passed to setSideOffsetUnits.
   */
  public static final String
      DECIMAL_DEGREES = "decimal_degrees",FEET = "feet",METERS = "meters";

  private String
      style;

  private double
      endOffset,sideOffset;

  private String
      sideOffsetUnits;

  private long
      maxCandidates,minScore;

  /**
   * position starts at 0 and indexes all six vectors at once.
   */
  private int
      spellingSensitivity,position;

  private java.util.Vector
      values,ids,descriptions,labels,widths,types;

  private AddressMatchResults
      addressMatchResults;

  private FeatureCoordSys
      featureCoordSys;

  /**
   * Defaults are an end offset of 3, a side offset of 0 in feet, at most 20 candidates, a minimum
   * score of 60 and a spelling sensitivity of 80.
   */
  public AddressMatchInputs() {

    endOffset = 3;
    sideOffset = 0;
    sideOffsetUnits = FEET;
    maxCandidates = 20;
    minScore = 60;
    spellingSensitivity = 80;

    values = new java.util.Vector();
    ids = new java.util.Vector();
    descriptions = new java.util.Vector();
    labels = new java.util.Vector();
    widths = new java.util.Vector();
    types = new java.util.Vector();
    featureCoordSys = null;

  }

  public boolean addID(String ID) {

   return ids.add(ID);

  }

  /**
   * Vector.get throws ArrayIndexOutOfBoundsException when position is not below the number of ids,
   * including when the list is empty. The label, description, type and width getters behave the
   * same way.
   */
  public String getID() {

    String sID = null;

    if(ids.get(position) != null) {
      sID = ids.get(position).toString();
    }

    return sID;

  }

  public boolean addValues(String value) {

    return values.add(value);

  }

  public String getValue() {

    String sValue = null;

    // Only this getter checks for emptiness, so it returns null when no values were added. It
    // still throws when position is beyond the last value.
    if(values.size() > 0) {
      if(values.get(position) != null) {
        sValue = values.get(position).toString();
      }
    }

    return sValue;

  }

  public int getValuesCount() {

    return values.size();

  }

  public void setStyle(String style) {

    this.style = style;

  }

  public String getStyle() {

    return style;

  }

  public void setAddressMatchResults(AddressMatchResults addressMatchResults) {

    this.addressMatchResults = addressMatchResults;

  }

  public AddressMatchResults getAddressMatchResults() {

    return addressMatchResults;

  }

  /**
   * Only the values vector is emptied; the other five lists and position keep their contents.
   */
  public void clear() {

    values.clear();

  }

  public boolean addLabel(String sLabel) {

   return labels.add(sLabel);

  }

  public String getLabel() {

    String sLabel = null;

    if(labels.get(position) != null) {
      sLabel = labels.get(position).toString();
    }

    return sLabel;

  }

  public boolean addDescription(String sDescription) {

   return descriptions.add(sDescription);

  }

  public String getDescription() {

    String sDescription = null;

    if(descriptions.get(position) != null) {
      sDescription = descriptions.get(position).toString();
    }

    return sDescription;

  }

  public boolean addType(String sType) {

   return types.add(sType);

  }

  public String getType() {

    String sType = null;

    if(types.get(position) != null) {
      sType = types.get(position).toString();
    }

    return sType;

  }

  public boolean addWidth(String sWidth) {

   return widths.add(sWidth);

  }

  public String getWidth() {

    String sWidth = null;

    if(widths.get(position) != null) {
      sWidth = widths.get(position).toString();
    }

    return sWidth;

  }

  /**
   * The bound comes from descriptions. With three descriptions, position can go from 0 up to 2,
   * and a further call returns false.
   */
  public boolean moveNext() {

    if(position < descriptions.size()-1) {
      position++;
      return true;
    }

    return false;

  }

  public boolean moveFirst() {

    position = 0;

    return true;

  }

  /**
   * With no descriptions, the target is -1, so position becomes -1 and the call returns true.
   */
  public boolean moveLast() {

    if(position != descriptions.size()-1) {
      position = descriptions.size()-1;
      return true;
    }

    return false;

  }

  public boolean movePrevious() {

    if(position > 0) {
      position--;
      return true;
    }

    return false;

  }

  public void setMaxCandidates(long maxCandidates) {

    this.maxCandidates = maxCandidates;

  }

  public long getMaxCandidates() {

    return maxCandidates;

  }

  public void setMinScore(long minScore) {

    this.minScore = minScore;

  }

  public long getMinScore() {

    return minScore;

  }

  public void setFeatureCoordSys(FeatureCoordSys FeatureCoordSys) {

    this.featureCoordSys = FeatureCoordSys;

  }

  public FeatureCoordSys getFeatureCoordSys() {

    return featureCoordSys;

  }

  public int getSpellingSensitivity() {

    return spellingSensitivity;

  }

  public void setSpellingSensitivity(int spellingSensitivity) {

    this.spellingSensitivity = spellingSensitivity;

  }

  public double getEndOffset() {

   return endOffset;

  }

  public double getSideOffset() {

    return sideOffset;

  }

  public String getSideOffsetUnits() {

   return sideOffsetUnits;

  }

 public void setSideOffsetUnits(String sideOffsetUnits) {

   this.sideOffsetUnits = sideOffsetUnits;

 }

 public void setSideOffset(double sideOffset) {

   this.sideOffset = sideOffset;

 }

 public void setEndOffset(double endOffset) {

   this.endOffset = endOffset;

 }

}
