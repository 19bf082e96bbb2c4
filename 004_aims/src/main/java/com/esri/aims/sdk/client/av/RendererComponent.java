/*
 * Builds map layers and their drawing symbols from a sequence of parser requests, keeping the
 * layer being worked on in layerInfo between calls. Add creates the layer through ArcViewIMS,
 * Field adds columns to its feature class, and Renderer attaches a simple or value-map renderer
 * and records the width scale. ValueMap sets the class value for following symbols, and the three
 * symbol requests each build a symbol and pass it to applySymbol. The requests depend on order:
 * ValueMap and each symbol request are skipped while there is no layer or renderer.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.cs.geom.Global;
import com.esri.aims.sdk.data.feat.BaseFeatureClass;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.map.draw.ArcFont;
import com.esri.aims.sdk.map.draw.BaseLegendClass;
import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.BaseValueMapRenderer;
import com.esri.aims.sdk.map.draw.SimpleFillSymbol;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.map.draw.TrueTypeMarkerSymbol;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

final class RendererComponent extends BaseComponent {
  private final ArcViewIMS ims;
  private int methodArgs[][];
  protected final int METHOD_POLYGON_SYMBOL;
  protected final int METHOD_LINE_SYMBOL;
  protected final int METHOD_TEXT_MARKER_SYMBOL;
  protected final int METHOD_VALUE_MAP;
  protected final int METHOD_RENDERER;
  protected final int METHOD_FIELD;
  protected final int METHOD_ADD;
  /**
   * Value and field name for the next legend class; ValueMap sets them and every later symbol
   * reuses them until the next ValueMap.
   */
  private Object value;
  private String fieldName;
  /**
   * Multiplier set by Renderer and applied to line and outline widths.
   */
  private Double scale;
  /**
   * The most recently added layer, which all the other requests act on.
   */
  private ImsLayerInfo layerInfo;

  private void applySymbol(Symbol symbol) {
    // A simple renderer keeps one symbol, so each call replaces it; any other renderer is cast to
    // a value-map renderer and gains one legend class per symbol.
    if (layerInfo.renderer instanceof BaseSimpleRenderer) {
        ((BaseSimpleRenderer) layerInfo.renderer).setSymbol(symbol);
    } else {
        ((BaseValueMapRenderer) layerInfo.renderer).addLegendClass(new BaseLegendClass(symbol, value, fieldName));
    }
  }

  private Color parseColor(String rgb) {
    // Expects "r,g,b" such as "255,0,128" and ignores any extra parts. A missing part throws
    // NoSuchElementException, a non-number throws NumberFormatException, and a part outside 0..255
    // makes Color throw IllegalArgumentException; the last two are both IllegalArgumentExceptions.
    StringTokenizer tokenizer = new StringTokenizer(rgb, ",");
    int red = Integer.parseInt(tokenizer.nextToken());
    int green = Integer.parseInt(tokenizer.nextToken());
    int blue = Integer.parseInt(tokenizer.nextToken());
    return new Color(red, green, blue);
  }

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public void ParserCallback(int shortName, Vector args) throws Exception {
    switch(shortName) {
      case 0: { // Add
      // Argument types are a string, three booleans, an int and a string. When the fourth, fifth
      // or sixth argument is absent, it defaults to true, 2 or a null envelope respectively.
      layerInfo = ArcViewIMS.addLayer(ims, (String)args.elementAt(0), ((Boolean)args.elementAt(1)).booleanValue(), ((Boolean)args.elementAt(2)).booleanValue(), args.size() < 4 ? true : ((Boolean)args.elementAt(3)).booleanValue(), args.size() < 5 ? 2 : ((Integer)args.elementAt(4)).intValue(), args.size() < 6 ? null : Global.parseEnvelope(null, (String)args
     .elementAt(5)));
  }
    break;

      case 1: { // Field
      // Fields are added only when the dataset is an ArcViewFeatureClass; otherwise the request
      // does nothing.
      if (layerInfo != null && (layerInfo.getDataset() instanceof ArcViewFeatureClass)) {
      ArcViewFeatureClass featureclass = (ArcViewFeatureClass)layerInfo.getDataset();
      BaseField field = new BaseField((String)args.elementAt(0), (Integer)args.elementAt(1), (Integer)args.elementAt(2), (Integer)args.elementAt(3));
      featureclass.addField(field);
    }
  }
    break;

      case 2: { // Renderer
      if (layerInfo != null) {
      String rendererType = (String)args.elementAt(0);
      // The scale is stored before the type is checked, so it changes even when no renderer is
      // created.
      scale = (Double)args.elementAt(1);
      if (rendererType.equalsIgnoreCase("simple")) {
        layerInfo.renderer = new BaseSimpleRenderer();
      } else if (rendererType.equalsIgnoreCase("valuemap")) {
        // This cast throws ClassCastException if the dataset is not an ArcViewFeatureClass.
        BaseFeatureClass featureClass = (ArcViewFeatureClass)layerInfo.getDataset();
        BaseValueMapRenderer valueMapRenderer = new BaseValueMapRenderer();
        String rendererFieldName = (String)args.elementAt(2);
        int fieldIndex = featureClass.getFields().findField(rendererFieldName);
        // An unknown field name, like an unknown renderer type, leaves the layer's existing
        // renderer in place.
        if (fieldIndex >= 0) {
          valueMapRenderer.setField(featureClass.getFields().getField(fieldIndex));
          layerInfo.renderer = valueMapRenderer;
        }
      }
    }
  }
    break;

      case 3: { // ValueMap
      // Here break leaves the whole switch, so the request is skipped.
      if (layerInfo == null || layerInfo.renderer == null || !(layerInfo.renderer instanceof BaseValueMapRenderer)) {
        break;
      }
      BaseValueMapRenderer valueMapRenderer = (BaseValueMapRenderer)layerInfo.renderer;
      if (valueMapRenderer.getField() == null) {
        break;
      }
      Field field = valueMapRenderer.getField();
      fieldName = (String)args.elementAt(0);
      String mode = (String)args.elementAt(1);
      try {
        // "unique" keeps one parsed value and "range" builds a BaseRange from two; any other mode
        // leaves value as the previous request set it.
        if (mode.equalsIgnoreCase("unique")) {
          value = field.parse((String)args.elementAt(2));
        } else if (mode.equalsIgnoreCase("range")) {
          Comparable lower = (Comparable)field.parse((String)args.elementAt(2));
          Comparable upper = (Comparable)field.parse((String)args.elementAt(3));
          value = new BaseRange(lower, upper);
        }
      } catch (Exception exception) {
        // A parse failure is logged, and value is cleared.
        value = null;
        MessageCentre.get().log(this, exception);
      }
    }
    break;

      case 4: { // TextMarkerSymbol
      if (layerInfo == null || layerInfo.renderer == null) {
        break;
      }
      TrueTypeMarkerSymbol symbol = new TrueTypeMarkerSymbol();
      symbol.setColor(parseColor((String)args.elementAt(0)));
      Integer size = (Integer)args.elementAt(1);
      Integer integer1 = (Integer)args.elementAt(2);
      String fontName = (String)args.elementAt(3);
      String styleName = (String)args.elementAt(4);
      // Any style name other than Normal, Bold or Italic, compared without case, gives bold
      // italic.
      int style = ArcFont.BOLDITALIC;
      if (styleName.equalsIgnoreCase("Normal")) {
        style = ArcFont.PLAIN;
      } else if (styleName.equalsIgnoreCase("Bold")) {
        style = ArcFont.BOLD;
      } else if (styleName.equalsIgnoreCase("Italic")) {
        style = ArcFont.ITALIC;
      }
      // Only this one name, compared without case, is replaced; all other font names pass through
      // unchanged.
      if (fontName.equalsIgnoreCase("ESRI Geometric Symbols")) {
        fontName = "ESRI Geometric Shapes IMS";
      }
      symbol.setFont(new ArcFont(fontName, style, size));
      Integer characterCode = (Integer)args.elementAt(5);
      // The character is the decimal text of the code, so code 65 gives "65", not "A".
      symbol.setCharacter(String.valueOf(characterCode.intValue()));
      applySymbol(symbol);
    }
    break;

      case 5: { // LineSymbol
      if (layerInfo == null || layerInfo.renderer == null) {
        break;
      }
      SimpleLineSymbol symbol = new SimpleLineSymbol();
      symbol.setLineColor(parseColor((String)args.elementAt(0)));
      // Width is scaled, so a width of 2.0 with scale 1.5 gives a 3.0 stroke.
      float width = (float)(((Double)args.elementAt(1)).doubleValue() * scale.doubleValue());
      String capName = (String)args.elementAt(2);
      // Caps default to square, and joins to miter, when the name is not recognised.
      int capStyle = BasicStroke.CAP_SQUARE;
      if (capName.equalsIgnoreCase("BUTT")) {
        capStyle = BasicStroke.CAP_BUTT;
      } else if (capName.equalsIgnoreCase("ROUND")) {
        capStyle = BasicStroke.CAP_ROUND;
      }
      String joinName = (String)args.elementAt(3);
      int joinStyle = BasicStroke.JOIN_MITER;
      if (joinName.equalsIgnoreCase("BEVEL")) {
        joinStyle = BasicStroke.JOIN_BEVEL;
      } else if (joinName.equalsIgnoreCase("ROUND")) {
        joinStyle = BasicStroke.JOIN_ROUND;
      }
      String s14 = "";
      if (args.size() > 4) {
        s14 = (String)args.elementAt(4);
      }
      symbol.setStroke(new BasicStroke(width, capStyle, joinStyle));
      applySymbol(symbol);
    }
    break;

      case 6: { // PolygonSymbol
      if (layerInfo == null || layerInfo.renderer == null) {
        break;
      }
      Symbol symbol = null;
      // The fill colour is parsed outside the try, so a bad fill colour propagates as an exception
      // instead of falling back.
      Color fillColor = parseColor((String)args.elementAt(0));
      String boundaryRgb = (String)args.elementAt(1);
      try {
        // a second colour that cannot be parsed selects a plain fill symbol
        Color boundaryColor = parseColor(boundaryRgb);
        SimplePolygonSymbol polygonSymbol = new SimplePolygonSymbol();
        polygonSymbol.setPaint(fillColor);
        if (args.size() > 2) {
          // The optional third argument sets the outline width and is scaled the same way as line
          // widths.
          float width = (float)(((Double)args.elementAt(2)).doubleValue() * scale.doubleValue());
          polygonSymbol.setStroke(new BasicStroke(width));
        }
        symbol = polygonSymbol;
      } catch (IllegalArgumentException | NoSuchElementException ex) {
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol();
        fillSymbol.setSymbolColor(fillColor);
        symbol = fillSymbol;
      }
      applySymbol(symbol);
    }
    break;
    }
  }

  protected void makeMethods(EParser parser) throws Exception {
        // Each request's row in methodArgs sits at the index equal to its method constant.
        parser.addRequest(_methodsTable, METHOD_ADD, "Add", 3, methodArgs[0]);
        parser.addRequest(_methodsTable, METHOD_FIELD, "Field", 4, methodArgs[1]);
        parser.addRequest(_methodsTable, METHOD_RENDERER, "Renderer", 2, methodArgs[2]);
        parser.addRequest(_methodsTable, METHOD_VALUE_MAP, "ValueMap", 3, methodArgs[3]);
        parser.addRequest(_methodsTable, METHOD_TEXT_MARKER_SYMBOL, "TextMarkerSymbol", 6, methodArgs[4]);
        parser.addRequest(_methodsTable, METHOD_LINE_SYMBOL, "LineSymbol", 4, methodArgs[5]);
        parser.addRequest(_methodsTable, METHOD_POLYGON_SYMBOL, "PolygonSymbol", 2, methodArgs[6]);
    }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  RendererComponent(ArcViewIMS _ims) {
    ims = _ims;
    METHOD_ADD = 0;
    METHOD_FIELD = 1;
    METHOD_RENDERER = 2;
    METHOD_VALUE_MAP = 3;
    METHOD_TEXT_MARKER_SYMBOL = 4;
    METHOD_LINE_SYMBOL = 5;
    METHOD_POLYGON_SYMBOL = 6;
    // Type codes follow EParser: 0 is string, 1 is int, 2 is float and 3 is boolean.
    methodArgs = (new int[][] {
      {
        0, 3, 3, 3, 1, 0
      }, new int[] {
        0, 1, 1, 1
      }, new int[] {
        0, 2, 0
      }, new int[] {
        0, 0, 0, 0
      }, new int[] {
        0, 1, 1, 0, 0, 1
      }, new int[] {
        0, 2, 0, 0, 0
      }, new int[] {
        0, 0, 2
      }
    });
  }

}
