/*
 * Capability set for a map service. Four numbered capabilities each map to a display name, a
 * resource-bundle description and an ArcXML request name, and are added to the inherited
 * Capabilities list.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.util.Capabilities;
import com.esri.aims.sdk.util.Resource;

public class ServiceCapabilities extends Capabilities {

  /*
   * Constant identifying the extract capability
   */
  public static final int EXTRACT  =  0;
  /*
   * Constant identifying the feature capability
   */
  public static final int FEATURE  =  1;
  /*
   * Constant identifying the image capability
   */
  public static final int IMAGE    =  2;
  /*
   * Constant identifying the geocode capability
   */
  public static final int GEOCODE  =  3;

  /**
   * Number of constants above; valid capability numbers run from 0 to 3.
   */
  public static final int CAPABILITY_COUNT  =  4;

  /**
   * Looks up the name and description from the number, so an unknown number throws before anything
   * is added.
   */
  final void addServiceCapability(int capability, boolean visible, boolean enabled, boolean value) {
    String name = getServiceCapabilityName(capability);
    String description = getServiceCapabilityDescription(capability);
    addCapability(name, description, visible, enabled, value);
  }

  /**
   * Maps a capability number to its request element name, e.g. 2 to GET_IMAGE. Any other value
   * returns null rather than throwing.
   */
  static final String getRequestName(int i) {
      String s = null;
      switch(i) {
      case 0:
          s = "GET_EXTRACT";
          break;
      case 1:
          s = "GET_FEATURES";
          break;
      case 2:
          s = "GET_IMAGE";
          break;
      case 3:
          s = "GET_GEOCODE";
          break;
      }
      return s;
  }




  /**
   * The bundle key is ServiceCapability plus the name, so 3 looks up ServiceCapabilityGeocode.
   */
  public static String getServiceCapabilityDescription( int capability ) {
    String name = getServiceCapabilityName( capability );
    String desc = Resource.getBundleText("ServiceCapability" +name);
    return desc;
  }

  /**
   * Throws IndexOutOfBoundsException carrying the number for anything outside 0 to 3.
   */
  public static String getServiceCapabilityName( int capability ) {
    String name = null;
    switch( capability ) {
      case EXTRACT:
        name = "Extract";
        break;
      case FEATURE:
        name = "Feature";
        break;
      case GEOCODE:
        name = "Geocode";
        break;
      case IMAGE:
        name = "Image";
        break;
      default:
        throw new IndexOutOfBoundsException(String.valueOf(capability));
    }
    return name;
  }


}
