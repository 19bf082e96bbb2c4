/*
 * Checks symbols and renderers by writing them to AXL and reading them back: document builds an
 * XmlDocument whose element factory maps AXL tags to their element classes, and roundTrip checks
 * the tag and that the rebuilt symbol has the same class. Other tests draw into BufferedImages and
 * read pixels or graphics state, read value-map classes back under a German locale, clone
 * renderers, and set label renderer elements away from their defaults and back.
 */
package com.esri.aims.sdk.map.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.SimpleLabelRendererElement;
import com.esri.aims.sdk.axl.map.ValueMapLabelRendererElement;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseField;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Types;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;
import org.junit.Test;

/** The raster marker, text marker and raster shield symbols: AXL round trip, and a raster marker drawn; value-map classes read back. */
public class NewSymbolsTest {
  /**
   * A fresh document for each call; the dictionary mapping makes createElement return the typed
   * AXL elements that labelRendererElementTakesBackItsDefaults casts to.
   */
  static XmlDocument document() {
    XmlDocument doc = new XmlDocument();
    SimpleElementFactory factory = new SimpleElementFactory();
    factory.addMapping(AXLDictionary.createXAPDictionary(), null);
    doc.setElementFactory(factory);
    return doc;
  }

  /**
   * Returns the rebuilt copy so callers can compare each property; the class check fails when the
   * tag is rebuilt as a different symbol type.
   */
  static BaseSymbol roundTrip(BaseSymbol symbol, String tag) throws Exception {
    ElementNode node = symbol.toAXL(document());
    assertEquals(tag, node.getTagName());
    BaseSymbol copy = BaseSymbol.createSymbolFromAXL(node);
    assertEquals(symbol.getClass(), copy.getClass());
    return copy;
  }

  @Test public void rasterMarkerSymbolRoundTripsAndDrawsItsImageAtTheHotSpot() throws Exception {
    // The symbol refers to its image by file path, so a real PNG must exist on disk.
    File png = File.createTempFile("marker", ".png");
    // A 4 x 4 red source, drawn scaled to the 8 x 6 size set below.
    BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    Graphics2D rg = red.createGraphics();
    rg.setColor(Color.red);
    rg.fillRect(0, 0, 4, 4);
    ImageIO.write(red, "png", png);

    RasterMarkerSymbol s = new RasterMarkerSymbol();
    s.setImageString(png.getPath());
    s.setSizeX(8);
    s.setSizeY(6);
    // The hot spot is the image pixel placed on the drawn point.
    s.setHotSpotX(4);
    s.setHotSpotY(3);
    s.setTransparency(0.5);
    RasterMarkerSymbol c = (RasterMarkerSymbol) roundTrip(s, "RASTERMARKERSYMBOL");
    assertEquals(png.getPath(), c.getImageString());
    assertEquals(8, c.getSizeX());
    assertEquals(6, c.getSizeY());
    assertEquals(4, c.getHotSpotX());
    assertEquals(3, c.getHotSpotY());
    assertEquals(0.5, c.getTransparency(), 1e-9);

    BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 40, 40);
    // Fully opaque for drawing, so covered pixels are exactly red; the 0.5 above only served the
    // round trip.
    s.setTransparency(1.0);
    s.draw(new Point(20, 20), g, null);
    // the 8 x 6 image covers x 16..23, y 17..22
    assertEquals(Color.red.getRGB(), img.getRGB(16, 17));
    assertEquals(Color.red.getRGB(), img.getRGB(23, 22));
    // One pixel right of the image and one above it, the background stays white.
    assertEquals(Color.white.getRGB(), img.getRGB(24, 20));
    assertEquals(Color.white.getRGB(), img.getRGB(20, 16));
  }

  @Test public void textMarkerSymbolRoundTripsFontColourAngleAndAlignment() throws Exception {
    TextMarkerSymbol s = new TextMarkerSymbol();
    // Only size and style of this font are checked on the copy.
    s.setFont(new ArcFont("Serif", Font.BOLD, 18));
    s.setColor(Color.blue);
    s.setAngle(30);
    s.setHAlignment("left");
    s.setVAlignment("top");
    TextMarkerSymbol c = (TextMarkerSymbol) roundTrip(s, "TEXTMARKERSYMBOL");
    assertEquals(18, c.getFont().getSize());
    assertEquals(Font.BOLD, c.getFont().getStyle());
    // Compared by RGB value rather than by Color object.
    assertEquals(Color.blue.getRGB(), c.getColor().getRGB());
    assertEquals(30, c.getAngle(), 1e-9);
    assertEquals("left", c.getHAlignment());
    assertEquals("top", c.getVAlignment());
  }

  @Test public void rasterShieldSymbolRoundTripsImageTextPositionAndModes() throws Exception {
    RasterShieldSymbol s = new RasterShieldSymbol();
    s.setUrlString("http://127.0.0.1/shield.gif");
    // x 5 and y 7, read back through separate getters.
    s.setTextPosition(5, 7);
    s.setLabelMode(BaseFontSymbol.LABELMODE_FULL);
    s.setBoundary(true);
    s.setColor(Color.green);
    RasterShieldSymbol c = (RasterShieldSymbol) roundTrip(s, "RASTERSHIELDSYMBOL");
    assertEquals("http://127.0.0.1/shield.gif", c.getUrlString());
    assertEquals(5, c.getTextPositionX());
    assertEquals(7, c.getTextPositionY());
    assertEquals(BaseFontSymbol.LABELMODE_FULL, c.getLabelMode());
    assertTrue(c.getBoundary());
    assertEquals(Color.green.getRGB(), c.getColor().getRGB());
  }

  /** One class of AREA values written to AXL and read back with a field of its own, as a renderer of a map file or service is. */
  static LegendClass readBack(Object value) throws Exception {
    BaseValueMapRenderer renderer = new BaseValueMapRenderer();
    renderer.setField(new BaseField("AREA", Types.DOUBLE, 10, 2));
    renderer.addLegendClass(new BaseLegendClass(new SimpleMarkerSymbol(), value, "small"));
    BaseValueMapRenderer back = new BaseValueMapRenderer();
    back.setField(new BaseField("AREA", Types.DOUBLE, 10, 2));
    // Written and parsed straight back; the value read is then compared by equals with the Double
    // or the range passed in.
    back.fromAXL(renderer.toAXL(document()));
    return back.getLegendClass(0);
  }

  @Test public void valueMapClassesReadBackOnAGermanSystem() throws Exception {
    Locale locale = Locale.getDefault();
    // Here a locale-dependent formatter would write 1.5 as 1,5; the read-back values must still
    // equal 1.5 and 2.5.
    Locale.setDefault(Locale.GERMANY);
    try {
      assertEquals(new Double(1.5), readBack(new Double(1.5)).getValue());
      Range range = (Range) readBack(new BaseRange(new Double(1.5), new Double(2.5))).getValue();
      assertEquals(new Double(1.5), range.getLower());
      assertEquals(new Double(2.5), range.getUpper());
    } finally {
      // The default locale is JVM-wide, so it is restored even when an assertion fails.
      Locale.setDefault(locale);
    }
  }

  @Test public void valueMapRangeAfterAnExactClassIsWrittenAsARange() throws Exception {
    BaseValueMapRenderer renderer = new BaseValueMapRenderer();
    renderer.setField(new BaseField("AREA", Types.DOUBLE, 10, 2));
    // An exact class at 1.5 followed by a range from 2 to 3; the second class must come back as a
    // Range, not a single value.
    renderer.addLegendClass(new BaseLegendClass(new SimpleMarkerSymbol(), new Double(1.5), "one"));
    renderer.addLegendClass(new BaseLegendClass(new SimpleMarkerSymbol(), new BaseRange(new Double(2), new Double(3)), "two"));
    BaseValueMapRenderer back = new BaseValueMapRenderer();
    back.setField(new BaseField("AREA", Types.DOUBLE, 10, 2));
    back.fromAXL(renderer.toAXL(document()));
    assertTrue(back.getLegendClass(1).getValue() instanceof Range);
  }

  @Test public void customPatternFallsBackToTransparent() {
    // A CUSTOM_FILL style given to AoPatternPaint must report TRANSPARENT_FILL.
    assertEquals(AoFillStyle.TRANSPARENT_FILL, new AoPatternPaint(AoFillStyle.CUSTOM_FILL, Color.red).getStyle());
  }

  @Test public void polygonMiterJoinRoundTrips() throws Exception {
    SimplePolygonSymbol s = new SimplePolygonSymbol();
    // Sets JOIN_MITER; the copy's stroke must be a BasicStroke keeping that join.
    s.setStroke(new AoLineStroke(0, 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    SimplePolygonSymbol c = (SimplePolygonSymbol) roundTrip(s, "SIMPLEPOLYGONSYMBOL");
    assertEquals(BasicStroke.JOIN_MITER, ((BasicStroke) c.getStroke()).getLineJoin());
  }

  @Test public void trueTypeMarkerWithAnEmptyAngleValueIsDrawn() {
    Graphics2D g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
    // Drawn with an empty string as the third argument; the call must complete, and the composite
    // must afterwards be AlphaComposite.SrcOver, the default of a new Graphics2D.
    new TrueTypeMarkerSymbol().draw(new Point(10, 10), g, "");
    assertEquals(AlphaComposite.SrcOver, g.getComposite());
  }

  @Test public void renderersCopyTheirScaleRangeMultiPassAndSeparator() {
    BaseScaleDependentRenderer scaled = new BaseScaleDependentRenderer();
    BaseSimpleRenderer inner = new BaseSimpleRenderer();
    inner.setSymbol(new SimpleMarkerSymbol());
    scaled.setRenderer(inner);
    // Range 1000 to 5000, which the clone must report as its minimum and maximum scale.
    scaled.setRange(1000, 5000);
    BaseScaleDependentRenderer scaledCopy = (BaseScaleDependentRenderer) scaled.clone();
    assertEquals(1000, scaledCopy.getMinimumScale(), 0);
    assertEquals(5000, scaledCopy.getMaximumScale(), 0);
    BaseGroupRenderer group = new BaseGroupRenderer();
    // The clone must report the false set here.
    group.setMultiPass(false);
    assertTrue(!((BaseGroupRenderer) group.clone()).isMultiPass());
    BaseSimpleLabelRenderer label = new BaseSimpleLabelRenderer();
    label.setSymbol(new TextMarkerSymbol());
    // A newline separator must survive cloning unchanged.
    label.setSeparator("\n");
    assertEquals("\n", ((BaseSimpleLabelRenderer) label.clone()).getSeparator());
  }

  /** The simple and value-map label renderers' AXL elements set away from their defaults and back. */
  @Test public void labelRendererElementTakesBackItsDefaults() {
    SimpleLabelRendererElement e = (SimpleLabelRendererElement) document().createElement("SIMPLELABELRENDERER");
    // Each setter is called with a new value and then the original one; the getter must report the
    // value set last, e.g. 2 then 1 leaves 1.
    e.setHowManyLabels(2);
    e.setHowManyLabels(1);
    assertEquals(1, e.getHowManyLabels());
    e.setLabelWeight(2);
    e.setLabelWeight(0);
    e.setFeatureWeight(2);
    e.setFeatureWeight(0);
    assertEquals(0, e.getLabelWeight());
    assertEquals(0, e.getFeatureWeight());
    // The same sequence on the value-map element, with 3 then 1 for the label count.
    ValueMapLabelRendererElement v = (ValueMapLabelRendererElement) document().createElement("VALUEMAPLABELRENDERER");
    v.setHowManyLabels(3);
    v.setHowManyLabels(1);
    v.setLabelWeight(1);
    v.setLabelWeight(0);
    v.setFeatureWeight(1);
    v.setFeatureWeight(0);
    assertEquals(1, v.getHowManyLabels());
    assertEquals(0, v.getLabelWeight());
    assertEquals(0, v.getFeatureWeight());
  }
}
