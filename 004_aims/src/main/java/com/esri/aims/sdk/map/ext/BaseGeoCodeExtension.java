/*
 * Binds a geocoding style to a feature layer and records, for each definition tag of that style,
 * which layer field supplies it. A style is either chosen by name through a properties file
 * locator or set directly. The default locator is built in the constructor over a resource path.
 * Setting a style replaces the field array with an empty one sized to the style's tag count, so
 * fields must be assigned after the style. fromAXL and toAXL map this state to and from a GCSTYLE
 * element with GCFIELD children. The geocode methods throw UnsupportedOperationException.
 */
package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.axl.map.GCFieldElement;
import com.esri.aims.sdk.axl.map.GCStyleElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.map.dpy.BaseLayerExtension;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.util.BasePropertiesResourceFileLocator;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.PropertiesFileLocator;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class BaseGeoCodeExtension extends BaseLayerExtension implements GeoCodeExtension {
  
  public String getGeocodeField (int definitionTag) {
    return geocodeFields[definitionTag];
  }

  public void setGeocodeField (int definitionTag, String name) {
    // The name must be an existing field of the layer's feature class, meaning findField returns 0
    // or more. The cast needs setLayer to have been given a FeatureLayer, and the tag must be an
    // index into the array that setStyle created.
    if (null == name ||
        ((FeatureLayer) getLayer()).getFeatureClass().getFields().findField(name) < 0) {
      throw new IllegalArgumentException();
    }
    geocodeFields[definitionTag] = name;
  }

  public void setStyleLocator (PropertiesFileLocator locator) {
    if (null == locator) {
      throw new IllegalArgumentException();
    }
    styleLocator = locator;
  }

  public PropertiesFileLocator getStyleLocator () {
    return styleLocator;
  }

  public void locateStyle (String name) throws IOException {
    if (null == name) {
      throw new IllegalArgumentException();
    }

    // findfile's result becomes the Properties of the new style, whose constructor checks it and
    // may throw IOException.
    setStyle(new BaseGeoCodeStyle(name, styleLocator.findfile(name)));
  }

  public void setStyle (GeoCodeStyle style) {
    if (null == style) {
      throw new IllegalArgumentException();
    }

    // Earlier field choices are dropped, because their indexes belonged to the previous style's
    // tags.
    geocodeFields = new String[style.getDefinitionTagsCount()];
    _style = style;
  }

  /**
   * The selected GeoCodeStyle is initially null.
   */
  public GeoCodeStyle getStyle () {
    return (_style);
  }

  public String getID () {
    return "Geocode";
  }

  public void setLayer (Layer layer) {
    if (!(layer instanceof FeatureLayer))
      throw new IllegalArgumentException ();
    super.setLayer (layer);
  }

  public void geocode (String[] input, PickListener listener) throws IOException {
    // Uses the class defaults: at most 20 candidates, a minimum score of 60, and pin point on.
    geocode(input, listener, DefaultMaxCandidates, DefaultMinScore, DefaultPinPoint);
  }

  public void geocode (String[] input, PickListener listener,
                       int maxCandidates, int minScore, boolean pinPoint)
             throws IOException {
    throw new UnsupportedOperationException();
  }

  public void fromAXL (ElementNode node) throws IOException {
    if (!(node instanceof GCStyleElement)) throw new IllegalArgumentException ();
    GCStyleElement styleNode = (GCStyleElement) node;
    if (null == styleNode.getName()) throw new IllegalArgumentException ();
    // This has to run before the field loop, because locating a style resets the field array and
    // would erase fields set earlier.
    locateStyle(styleNode.getName());
    GCFieldElement[] fields = styleNode.getGCFields();
    for (int i = 0; i < fields.length; ++i) {
      int tag;
      // An ID the style does not define stops parsing with IllegalArgumentException, and fields
      // applied before it stay set.
      if (-1 == (tag = _style.findDefinitionTag(fields[i].getID()))) throw new IllegalArgumentException ();
      setGeocodeField(tag, fields[i].getName());
    }
  }

  public ElementNode toAXL (XmlDocument dictionary) throws IOException {
    if (null == dictionary) throw new IllegalArgumentException ();
    GCStyleElement style = (GCStyleElement) dictionary.createElement("GCSTYLE");
    if (null == style) throw new IncompleteDictionaryException();
    style.setName(_style.getName());
    for (int i = 0; i < _style.getDefinitionTagsCount(); ++i) {
      // Tags with no assigned field are skipped, so only bound tags appear as GCFIELD children.
      if (null == getGeocodeField(i)) continue;
      GCFieldElement field = (GCFieldElement) dictionary.createElement("GCFIELD");
      field.setID(_style.getDefinitionTag(i));
      field.setName(getGeocodeField(i));
      style.addGCField(field);
    }
    return (style);
  }

  public boolean getLayerCapabilityAvailable () {
    return (false);
  }

  public int getLayerCapabilityType () {
    return (3);
  }

  public BaseGeoCodeExtension () {
    try {
      // The resource class is loaded once and cached in the static field. If the locator can't be
      // built, the IOException is logged and styleLocator stays null until setStyleLocator
      // supplies one.
      styleLocator = new BasePropertiesResourceFileLocator (
        (resourceClass == null)
          ? (resourceClass = loadClass("com.esri.aims.sdk.map.ext.BaseGeoCodeExtension"))
          : resourceClass,
        STYLE_PROPERTIES_PATH
      );
    } catch (IOException e) {
      MessageCentre.get().log (this, e);
    }
  }

  private String[] geocodeFields;
  private PropertiesFileLocator styleLocator;
  protected GeoCodeStyle _style;

  public static final boolean DefaultPinPoint = true;
  public static final int     DefaultMinScore = 60;
  public static final int     DefaultMaxCandidates = 20;
  private static final String STYLE_PROPERTIES_PATH = "/com/esri/aims/resources/sdk/props/GeoCodeStyles.properties";
  static Class resourceClass;

  static Class loadClass (String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class is turned into NoClassDefFoundError, an Error that the constructor's
      // IOException handler does not catch.
      throw new NoClassDefFoundError (e.getMessage());
    }
  }
  
}
