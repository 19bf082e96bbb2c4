/*
 * Drives the map model against the valdoria and valdoriamxd services over TCP. map() builds a 400
 * by 300 map from the service, and a test then changes the extent, layers, renderers, filters or
 * acetate. refresh() sends the request, and the test checks the reply in the model or in the PNG
 * that image() fetches. Pixel checks turn map coordinates into pixel positions with fromMapPoint
 * and mask off alpha. Other tests build a request with a document builder, parse a reply with a
 * SAX handler, project an envelope, or build data frames and a page layout.
 */
package com.esri.aims.mtier.model.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.acetate.Acetate;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.acetate.ScaleBar;
import com.esri.aims.mtier.model.acetate.Text;
import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.axl.map.ImageDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.RasterInfoDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.RasterInfoHandler;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.Layer;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchResults;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.raster.Bands;
import com.esri.aims.mtier.model.map.layer.raster.Raster;
import com.esri.aims.mtier.model.map.layer.renderer.Exact;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextMarkerSymbol;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.map.projection.Project;
import com.esri.aims.mtier.model.workspace.Dataset;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * The map calls of the connector library (model.map) against the application server and the
 * spatial-server stand-in.
 */
public class MapJobsTest
{
  public static Map map(int type) throws Exception
  {
    // Width and height are set before initMap, so the first request already asks for a 400 by 300
    // image.
    Map map = new Map();
    map.setWidth(400);
    map.setHeight(300);
    map.initMap(JobSite.service(type, "valdoria"), 96, true, true, true, true);
    return map;
  }

  static BufferedImage image(Map map) throws Exception
  {
    // Reads the image of the last refresh from its output URL, so it must be called after
    // refresh(). The width check ties the image to the requested map width.
    BufferedImage png = ImageIO.read(new URL(map.getMapOutput().getURL()));
    assertEquals(map.getWidth(), png.getWidth());
    return png;
  }

  @Test
  public void drawsZoomsAndPans() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    assertEquals("9.3", map.ArcIMSApplicationServerVersion);
    assertEquals(4, map.getLayers().getCount());
    map.refresh();
    // Example: a first width of 40 map units becomes 20 after doZoom(1), and the pan east must
    // then move minX by 10. That is a quarter of the first width and half the zoomed width.
    double width = map.getEnvelope().getMaxX() - map.getEnvelope().getMinX();
    map.doZoom(1);
    map.refresh();
    assertEquals(width / 2, map.getEnvelope().getMaxX() - map.getEnvelope().getMinX(), 1e-9);
    double minx = map.getEnvelope().getMinX();
    map.doPan(Map.EAST, 5.0);
    map.refresh();
    assertEquals(minx + width / 4, map.getEnvelope().getMinX(), 1e-9);
    Envelope e = new Envelope();
    e.setMinX(16);
    e.setMinY(52);
    e.setMaxX(18);
    e.setMaxY(54);
    map.doZoomToExtent(e);
    map.refresh();
    // Zooming to 16..18 puts x 17 at the centre, and pixel (200, 150) is the centre of the 400 by
    // 300 image. Masking with 0xffffff drops the alpha byte before the colours are compared.
    assertEquals(17, (map.getEnvelope().getMinX() + map.getEnvelope().getMaxX()) / 2, 1e-9);
    // the town of Vasty (17 53) in the middle, in the Towns layer's red
    assertEquals(0xc82828, image(map).getRGB(200, 150) & 0xffffff);
  }

  @Test
  public void changesLayersRenderersAndAcetate() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    Layers layers = map.getLayers();
    // Hiding, moving and removing change only the local Layers list, and the next refresh sends
    // the result.
    layers.item(0).setVisible(false);
    // As the assertion shows, moveToBottom puts the layer from index 3 at index 0, which shifts
    // the others before remove(2).
    layers.moveToBottom(3);
    assertEquals("Towns", layers.item(0).getName());
    layers.remove(2);
    FeatureLayer regions = new FeatureLayer("northmark", null, null);
    regions.setName("Northmark");
    Dataset fromRegions = new Dataset();
    // The new layer takes its features from the service's layer "0". Its value-map renderer gives
    // the red fill only to features whose NAME is exactly Northmark.
    fromRegions.setFromLayer("0");
    regions.setDataset(fromRegions);
    ValueMapRenderer byName = new ValueMapRenderer();
    byName.setLookupField("NAME");
    Exact northmark = new Exact();
    northmark.setValue("Northmark");
    SimplePolygonSymbol red = new SimplePolygonSymbol();
    red.setFillColor("255,0,0");
    northmark.setSymbol(red);
    byName.addObject(northmark);
    regions.setRenderer(byName);
    layers.add(regions);
    AcetateLayer notes = new AcetateLayer("notes", null, null);
    notes.setName("Notes");
    Text text = new Text();
    text.setX(5);
    text.setY(52);
    text.setLabel("Northmark");
    text.setSymbol(new TextMarkerSymbol());
    Acetate a = new Acetate();
    // The text is placed in map units at (5, 52) and the scale bar in pixels at (10, 10), and each
    // needs its own Acetate wrapper.
    a.setUnits(Acetate.DATABASE);
    a.setObject(text);
    notes.addAcetate(a);
    ScaleBar bar = new ScaleBar();
    bar.setX(10);
    bar.setY(10);
    a = new Acetate();
    a.setUnits(Acetate.PIXEL);
    a.setObject(bar);
    notes.addAcetate(a);
    layers.add(notes);
    map.refresh();
    BufferedImage png = image(map);
    // Northmark in the symbol of its value, Southfold in none
    Point p = map.fromMapPoint(2, 54);
    // Map point (2, 54) must come out pure red and (10, 44) must not, showing that the renderer
    // matched only one value.
    assertEquals(0xff0000, png.getRGB((int)p.getX(), (int)p.getY()) & 0xffffff);
    p = map.fromMapPoint(10, 44);
    assertTrue(0xff0000 != (png.getRGB((int)p.getX(), (int)p.getY()) & 0xffffff));
  }

  public static Layer layer(Map map, String name)
  {
    for (int i = 0; i < map.getLayers().getCount(); i++)
    {
      if (map.getLayers().item(i).getName().equals(name)) return map.getLayers().item(i);
    }
    return null;
  }

  @Test
  public void aVersion30ServerGetsTheRingsOfAPolygonFilter() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    // The version field is set to 3.0 before the request is built, and the assertion then expects
    // the polygon filter to be written with a RING element.
    map.ArcIMSApplicationServerVersion = "3.0";
    Points corners = new Points();
    // Three pixel corners are turned into map coordinates: top-left, top-centre and the image
    // centre. Together they form a single-ring polygon.
    corners.addPointObject(map.toMapPoint(0, 0));
    corners.addPointObject(map.toMapPoint(200, 0));
    corners.addPointObject(map.toMapPoint(200, 150));
    Ring ring = new Ring();
    ring.setPoints(corners);
    Polygon area = new Polygon();
    area.addRing(ring);
    Filter filter = new Filter();
    filter.setSpatialShape(area);
    ((FeatureLayer)layer(map, "Towns")).setFilterObject(filter);
    String request = new ImageDocumentBuilder().constructRequest(map);
    assertTrue(request, request != null && request.indexOf("<RING>") > 0);
  }

  @Test
  public void geocodesAnAddress() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    FeatureLayer towns = (FeatureLayer)layer(map, "Towns");
    AddressMatchInputs inputs = towns.getAddressMatchInputs();
    // Street first, then postal code. The match results on the inputs are filled in by refresh().
    inputs.addValues("12 Market Street");
    inputs.addValues("10002");
    map.refresh();
    AddressMatchResults results = inputs.getAddressMatchResults();
    assertTrue(results.getCount() > 0);
    assertTrue(results.getResult(0).getValue(), results.getResult(0).getValue().startsWith("12 Market Street"));
    // The first match must begin with the given street and lie at x 8.
    assertEquals(8, results.getResult(0).getPointObject().getX(), 1e-9);
  }

  @Test
  public void extractsALayer() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    ((FeatureLayer)layer(map, "Rivers")).setExtractable(true);
    map.setExtract(true);
    map.refresh();
    String url = map.getLayers().getExtractOutput().getURL();
    ZipInputStream zip = new ZipInputStream(new URL(url).openStream());
    assertEquals("Rivers.xml", zip.getNextEntry().getName());
    zip.close();
  }

  /**
   * Raster info through its request builder and handler: Map.refresh picks it by a layer type
   * name that ImageLayer leaves blank (its getType() is "").
   */
  @Test
  public void readsRasterInfo() throws Exception
  {
    Map map = map(ConnectionProxy.TCP);
    ImageLayer relief = (ImageLayer)layer(map, "Relief");
    Raster at = new Raster();
    at.setX(6);
    at.setY(45);
    relief.setRasterObject(at);
    // Skips refresh(). The request is built straight from the layer with its raster point at (6,
    // 45), and the returned stream is parsed by the handler.
    InputStream in = map.getConnectionProxy().sendGetStream(new RasterInfoDocumentBuilder().constructRequest(relief));
    RasterInfoHandler handler = new RasterInfoHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
    Bands bands = handler.getRasterInfoObject().getBands(0);
    assertEquals("3", bands.getRasterID());
    assertEquals("0", bands.getBand(0).getBandNumber());
    // Math.round returns a long, so the expected text has no decimal point. 400 + 250 × sin 2 ×
    // cos 18 ≈ 550.11, which rounds to 550.
    assertEquals(String.valueOf(Math.round(400 + 250 * Math.sin(2.0) * Math.cos(18.0))), bands.getBand(0).getBandValue());
  }

  @Test
  public void projectsAnEnvelope() throws Exception
  {
    Project project = new Project();
    CoordSys from = new CoordSys();
    // EPSG 4326 to 3857 is spherical Mercator with R = 6378137: x = R × longitude in radians, and
    // y = R × ln tan(π/4 + latitude/2). Longitude 90° gives R × π/2, and latitude 45° gives R × ln
    // tan(3π/8).
    from.setID(4326);
    CoordSys to = new CoordSys();
    to.setID(3857);
    project.setFromCoordsys(from);
    project.setToCoordsys(to);
    Envelope e = new Envelope();
    e.setMinX(0);
    e.setMinY(0);
    e.setMaxX(90);
    e.setMaxY(45);
    java.util.ArrayList envelopes = new java.util.ArrayList();
    envelopes.add(e);
    project.setEnvelopeCollection(envelopes);
    Project projected = project.getProjectResponse(JobSite.service(ConnectionProxy.TCP, "valdoria"));
    // The error string doubles as the failure message, and an empty string means the projection
    // succeeded.
    assertEquals(project.getErrorString(), "", project.getErrorString());
    Envelope p = (Envelope)projected.getEnvelopeCollection().iterator().next();
    assertEquals(Math.PI / 2 * 6378137.0, p.getMaxX(), 1e-3);
    assertEquals(Math.log(Math.tan(Math.PI * 3 / 8)) * 6378137.0, p.getMaxY(), 1e-3);
  }

  @Test
  public void buildsTheDataFramesAndLayoutOfAnArcMapService() throws Exception
  {
    DataFramesCollection frames = new DataFramesCollection();
    frames.buildDataFrames(JobSite.service(ConnectionProxy.TCP, "valdoriamxd"), 96, true, true, false);
    // The error message is shown if the service does not yield exactly one data frame.
    assertEquals(frames.getErrorMessage(), 1, frames.getDataFramesCount());
    Map map = frames.getDataFrame(0).getMap();
    assertEquals(4, map.getLayers().getCount());
    // The layout envelope's top edge must be 11, and the page generated from it must be taller
    // than it is wide.
    assertEquals(11, frames.getLayoutObject().getLayoutEnvelope().getMaxY(), 1e-9);
    frames.generateLayout();
    BufferedImage page = ImageIO.read(new URL(frames.getLayoutObject().getLayoutOutput().getURL()));
    assertTrue(page.getHeight() > page.getWidth());
  }

  @Test
  public void reportsAMissingArcMapService() throws Exception
  {
    try
    {
      new DataFramesCollection().buildDataFrames(JobSite.service(ConnectionProxy.TCP, "nosuchmxd"), 96, true, true, false);
      fail();
    }
    catch (Exception e)
    {
      // The service name must appear in the message past its first character.
      assertTrue(e.getMessage(), e.getMessage().indexOf("nosuchmxd") > 0);
    }
  }

  @Test
  public void anArcMapServiceLayerKeepsItsSymbolColour() throws Exception
  {
    DataFramesCollection frames = new DataFramesCollection();
    frames.buildDataFrames(JobSite.service(ConnectionProxy.TCP, "valdoriamxd"), 96, true, true, false);
    // Layer index 1 of the first frame must be Regions, rendered by a SimpleRenderer with a
    // polygon symbol, as the casts below require.
    FeatureLayer regions = (FeatureLayer)frames.getDataFrame(0).getMap().getLayers().item(1);
    assertEquals("Regions", regions.getName());
    // the fill colour the stand-in's service information gives the Regions layer (its fixture colour)
    assertEquals("214,226,190", ((SimplePolygonSymbol)((SimpleRenderer)regions.getRenderer()).getSymbol()).getFillColor());
  }
}
