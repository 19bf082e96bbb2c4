package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;

import java.awt.Graphics2D;

/**
 * Label placement settings shared by text symbols; the angle and priority lists always hold eight
 * entries once parsed.
 */
abstract public class BaseTextSymbol
	extends BaseFontSymbol
	implements TextSymbol {

  /*
   *
   * Sets the default label placement properties.
   */
  public BaseTextSymbol() {

    // Eight slots, one per placement position; the string getters and setRotationalAngles index
    // all eight, so the arrays must never be shorter.
    rotationalAngles = new int[] {
        0, 0, 0, 0, 0, 0, 0, 0};
    labelPriorities = new int[] {
        2, 2, 1, 4, 5, 3, 2, 4};
    lineLabelPosition = 297;
    labelBufferRatio = 0.0;
    featureWeight = 0;
    howManyLabels = 1;

  }

  /*
   *
   * Prepare the symbol for the given value and geometry.
   */
  abstract public void prepare(String value, FeatureGeometry label,
                               Transform trans);

  /*
   *
   * Draw the given value.
   */
  abstract public void draw(String value, double x1, double y1, double x2,
                            Graphics2D dev, FeatureGeometry feature);

  /*
   *
   * Do not call; always throws.
   */
  public void draw(FeatureGeometry shape, Graphics2D dev, Object o) {
    // This symbol draws text by value and position, not by shape, so the generic draw entry is
    // refused.
    throw new RuntimeException();
  }

  /*
   *
   * Get the position property for line labels.
   */
  public int getLineLabelPosition() {
    return lineLabelPosition;
  }

  /*
   *
   * Set the position property for line labels.
   */
  public void setLineLabelPosition(int position) {
    lineLabelPosition = position;
  }

  /*
   *
   * Get the text symbol's allowed angles as a comma-separated string.
   */
  public String getRotationalAnglesAsString() {
    // Always emits eight values, e.g. "0,0,0,0,0,0,0,0", the form parseIntList reads back.
    return new String(rotationalAngles[0] + "," + rotationalAngles[1] + "," +
                      rotationalAngles[2] + "," + rotationalAngles[3] + "," +
                      rotationalAngles[4] + "," + rotationalAngles[5] + "," +
                      rotationalAngles[6] + "," + rotationalAngles[7]);
  }

  /*
   *
   * Get the text symbol's orientation allowed range of angles.
   */
  public int[] getRotationalAngles() {
    // Returns the live array, so callers' edits change this symbol.
    return rotationalAngles;
  }

  /*
   *
   * Set the text symbol's orientation allowed range of angles.
   */
  public void setRotationalAngles(String angles) {
    int[] parsedAngles;
    int iterator;

    iterator = 0;
    // parseIntList always returns eight slots, so copying eight never overruns; unparsed slots
    // come back as zero.
    parsedAngles = parseIntList(angles);
    while (true) {
      if (iterator >= 8) {
        break;
      }
      else {
        rotationalAngles[iterator] = parsedAngles[iterator];
        iterator += 1;
      }
    }
  }

  /*
   *
   * Get the string of text symbol's weights. For different positions.
   */
  public String getLabelPrioritiesAsString() {
    return new String(labelPriorities[0] + "," + labelPriorities[1] + "," +
                      labelPriorities[2] + "," + labelPriorities[3] + "," +
                      labelPriorities[4] + "," + labelPriorities[5] + "," +
                      labelPriorities[6] + "," + labelPriorities[7]);
  }

  /*
   *
   * Get the weights per position. A set of 8 integers.
   */
  public int[] getLabelPriorities() {
    return labelPriorities;
  }

  /*
   *
   * Set the weights per position. A set of 8 integers.
   */
  public void setLabelPriorities(String priorities) {
    // Replaces the array instead of copying into it, unlike setRotationalAngles, so earlier
    // returned arrays stop tracking this symbol.
    labelPriorities = parseIntList(priorities);
  }

  /*
   *
   * Get the label buffer ratio.
   */
  public double getLabelBufferRatio() {
    return labelBufferRatio;
  }

  /*
   *
   * Set the label buffer ratio.
   */
  public void setLabelBufferRatio(double ratio) {
    labelBufferRatio = ratio;
  }

  /*
   *
   * Get the label weight.
   */
  public int getLabelWeight() {
    return labelWeight;
  }

  /*
   *
   * Set the label weight; zero by default.
   */
  public void setLabelWeight(int weight) {
    labelWeight = weight;
  }

  /*
   *
   * Parses up to eight comma-separated integers; stops at the first other
   * character.
   */
  private int[] parseIntList(String value) {
    int length;
    int start;
    int end;
    int[] values;
    int n;
    boolean stopped;
    boolean valuesDone;
    char x;

    // stopped ends the scan; valuesDone marks that the whole string was consumed, so the
    // last unterminated number still needs storing.
    stopped = false;
    valuesDone = false;
    start = 0;
    n = 0;
    end = 0;
    values = new int[8];
    length = value.length();
    while (true) {
      if (false != stopped) {
        break;
      }
      else {
        if (end < length) {
          x = value.charAt(end);
          // Only digits and commas are scanned; a minus sign, space or dot stops parsing, and the
          // trailing number is then dropped because valuesDone stays false.
          if ( (x >= '0' && x <= '9') || x == ',') {
            if (x == ',') {
              if (start != end) {
                // An empty field, as in "1,,3", stores zero.
                values[n++] = new Integer(value.substring(start, end));
              }
              else {
                values[n++] = 0;
              }
              // After the eighth comma-terminated value parsing stops, so values[n++] never passes
              // index 7.
              if (n < 8) {
                start = end + 1;
              }
              else {
                stopped = true;
              }
            }
            end += 1;
          }
          else {
            stopped = true;
          }
        }
        else {
          stopped = true;
          valuesDone = true;
        }
      }
    }
    if (valuesDone) {
      if (start != end) {
        // Parsed through Double, though only digits reach here; "1,2,3" gives {1,2,3,0,0,0,0,0},
        // and an empty string gives one zero.
        values[n++] = new Double(value.substring(start, end)).intValue();
      }
      else {
        values[n++] = 0;
      }
    }
    return values;
  }

  /*
   *
   * Get how many labels should be attempted to place for every feature.
   */
  public int getHowManyLabels() {
    return howManyLabels;
  }

  /*
   *
   * Max number of labels for single feature.
   */
  public void setHowManyLabels(int many) {
    howManyLabels = many;
  }

  /*
   *
   * Get the feature weight.
   */
  public int getFeatureWeight() {
    return featureWeight;
  }

  /*
   *
   * Set the feature weight; zero by default.
   */
  public void setFeatureWeight(int weight) {
    featureWeight = weight;
  }

  private int lineLabelPosition;
  private double labelBufferRatio;
  private int[] labelPriorities;
  private int howManyLabels;
  private int labelWeight = 0;
  private int[] rotationalAngles;
  private int featureWeight;

}
