/*
 * Renders symbol swatches and checks single pixels: TOCGenerator turns a symbol into PNG bytes
 * that are decoded back, while the display classes return images directly. The one test that sets
 * the static BaseSymbol.enabled resets it in finally, so later tests run with it false.
 */
package com.esri.aims.mtier.model.map.layer.toc.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;

public class SwatchTest {

  private static BufferedImage patch(com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol s) throws Exception {
    // Asks for a 16-pixel patch on a white background, in the same r,g,b string form the symbols
    // use; the width check catches a wrongly sized patch before any pixel is read.
    byte[] png = TOCGenerator.getSymbolPatch(s, 16, 0, "255,255,255");
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
    assertEquals(16, image.getWidth());
    return image;
  }

  private static Color center(BufferedImage image) {
    // Pixel (8, 8) is the centre of a 16-pixel patch; the true flag keeps alpha, so a transparent
    // pixel cannot equal an opaque colour.
    return new Color(image.getRGB(8, 8), true);
  }

  @Test
  public void markerLineAndPolygonSwatchesAreDrawnInTheirColours() throws Exception {
    SimpleMarkerSymbol marker = new SimpleMarkerSymbol();
    marker.setColor("255,0,0");
    marker.setMarkerType("square");
    marker.setWidth(10);
    assertEquals(new Color(255, 0, 0), center(patch(marker)));

    SimpleLineSymbol line = new SimpleLineSymbol();
    line.setColor("0,0,255");
    line.setWidth(4);
    BufferedImage lineImage = patch(line);
    assertEquals(Color.BLUE, center(lineImage));

    SimplePolygonSymbol polygon = new SimplePolygonSymbol();
    polygon.setFillColor("0,153,0");
    assertEquals(new Color(0, 153, 0), center(patch(polygon)));
  }

  @Test
  public void markerSwatchesAreDrawnWhileTheSharedFlagIsSet() throws Exception {
    BaseSymbol.enabled = true;
    try {
      for (String type : new String[] {"circle", "square", "triangle", "cross", "star"}) {
        SimpleMarkerSymbol marker = new SimpleMarkerSymbol();
        marker.setColor("255,0,0");
        marker.setMarkerType(type);
        marker.setWidth(12);
        // The marker type is the assertion message, so a failure names the shape drawn wrong.
        assertEquals(type, new Color(255, 0, 0), center(patch(marker)));
      }
    } finally {
      BaseSymbol.enabled = false;
    }
  }

  @Test
  public void polygonPaintedAgainAfterANullPaintShowsItsFill() {
    com.esri.aims.mtier.model.map.layer.toc.display.SimplePolygonSymbol polygon =
        new com.esri.aims.mtier.model.map.layer.toc.display.SimplePolygonSymbol();
    polygon.setSwatchWidth(16);
    polygon.setPaint(null);
    polygon.setPaint(Color.RED);
    assertEquals(Color.RED, center(polygon.createSwatch()));
  }

  @Test
  public void swatchExportedAsJpegIsAJpegFile() throws Exception {
    java.io.File file = java.io.File.createTempFile("swatch", ".jpg");
    file.deleteOnExit();
    ExportImage.export(new GradientFillSymbol().createSwatch(), file.getPath(), ExportImage.JPEG);
    // The first two bytes are joined big-endian, and a file shorter than two bytes yields 0 so the
    // assertion fails instead of indexing past the end.
    byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
    // the JPEG start-of-image marker, where PNG data or an empty file was written
    assertEquals(0xFFD8, data.length < 2 ? 0 : (data[0] & 0xFF) << 8 | data[1] & 0xFF);
  }

  @Test
  public void gradientSwatchFillsTheLastRowAndColumn() {
    BufferedImage image = new GradientFillSymbol().createSwatch();
    // Pixel (9, 9) is the last row and column the name refers to; alpha 255 means the gradient
    // reached it fully opaque.
    assertEquals(255, new Color(image.getRGB(9, 9), true).getAlpha());
  }

  @Test
  public void patternPaintOfUnknownStyleFallsBackToStyleOne() {
    // CUSTOM_FILL is not a pattern style, yet getPaint still returns a PatternPaint, with style 1.
    assertEquals(1, ((PatternPaint) FillStyle.getPaint(FillStyle.CUSTOM_FILL, Color.red)).getStyle());
  }

  @Test
  public void rasterMarkerIsDrawnAtItsConfiguredSize() throws Exception {
    java.io.File file = java.io.File.createTempFile("marker", ".png");
    file.deleteOnExit();
    BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = red.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 4, 4);
    ImageIO.write(red, "png", file);
    RasterMarkerSymbol marker = new RasterMarkerSymbol();
    marker.setSwatchWidth(16);
    marker.setSymbolWidth(16);
    marker.setSizeX(12);
    marker.setSizeY(12);
    marker.setUrlString(file.toURI().toString());
    // A 12-pixel marker centred in 16 pixels spans 2 to 13 and covers (10, 10), whereas the
    // 4-pixel source drawn unscaled and centred would span only 6 to 9.
    assertEquals(Color.RED, new Color(marker.createSwatch().getRGB(10, 10), true));
  }

  @Test
  public void rasterFillWithoutUrlHasNoSwatch() {
    // A raster fill with no URL yields null rather than PNG bytes.
    assertNull(TOCGenerator.getSymbolPatch(new RasterFillSymbol(), 16, 0, null));
  }
}
