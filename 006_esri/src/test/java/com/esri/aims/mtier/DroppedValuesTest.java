/*
 * Checks that values given to JSP tag handlers, or parsed from a service-info response, reach the
 * ArcXML request, renderer, symbol, legend or page variable they were given for. Tags are driven
 * by hand: nest sets a parent and runs doStartTag, and mapTag gives a Map a ConnectionProxy and
 * binds it to a MapTag. Each test then ends its tags innermost first with doEndTag before reading
 * the Map's ArcXML or model objects. Several tests switch on the static MapTag.debugMode, and one
 * sets Symbol.toggled; they reset these in finally blocks because static state is shared by every
 * test in the JVM. Page is a minimal PageContext that keeps attributes in a map.
 */
package com.esri.aims.mtier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.esri.aims.mtier.control.taglibraries.BufferTag;
import com.esri.aims.mtier.control.taglibraries.CreateLayerTag;
import com.esri.aims.mtier.control.taglibraries.DatasetTag;
import com.esri.aims.mtier.control.taglibraries.FilterTag;
import com.esri.aims.mtier.control.taglibraries.GetServiceAttributeTag;
import com.esri.aims.mtier.control.taglibraries.GetSettingsTag;
import com.esri.aims.mtier.control.taglibraries.GroupRendererTag;
import com.esri.aims.mtier.control.taglibraries.HashLineSymbolTag;
import com.esri.aims.mtier.control.taglibraries.HideLayerTag;
import com.esri.aims.mtier.control.taglibraries.IterateServicesTag;
import com.esri.aims.mtier.control.taglibraries.LayerTag;
import com.esri.aims.mtier.control.taglibraries.LegendTag;
import com.esri.aims.mtier.control.taglibraries.MapTag;
import com.esri.aims.mtier.control.taglibraries.NestedSearchTag;
import com.esri.aims.mtier.control.taglibraries.RangeTag;
import com.esri.aims.mtier.control.taglibraries.RasterMarkerSymbolTag;
import com.esri.aims.mtier.control.taglibraries.SearchTag;
import com.esri.aims.mtier.control.taglibraries.SimpleLabelRendererTag;
import com.esri.aims.mtier.control.taglibraries.SimpleMarkerSymbolTag;
import com.esri.aims.mtier.control.taglibraries.SimpleRendererTag;
import com.esri.aims.mtier.control.taglibraries.TargetLayerTag;
import com.esri.aims.mtier.control.taglibraries.TextQueryTag;
import com.esri.aims.mtier.control.taglibraries.TextSymbolTag;
import com.esri.aims.mtier.control.taglibraries.ValueMapLabelRendererTag;
import com.esri.aims.mtier.control.taglibraries.ValueMapRendererTag;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.acetate.Hole;
import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.acetate.Point;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.acetate.Polygon;
import com.esri.aims.mtier.model.acetate.Ring;
import com.esri.aims.mtier.model.axl.map.ExtractDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.GroupRendererDocumentBuilder;
import com.esri.aims.mtier.model.axl.map.ServiceInfoHandler;
import com.esri.aims.mtier.model.map.Legend;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.renderer.GroupRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.Range;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextSymbol;
import com.esri.aims.mtier.model.metadata.query.TextQuery;
import com.esri.aims.mtier.model.workspace.ShapeWorkspace;

/**
 * Values given to the tags, or read from a service's description, reach the request or the
 * symbol they were given for.
 */
public class DroppedValuesTest {

  /**
   * The parent is set before doStartTag, since starting a tag may look at its parent. Ending the
   * tag is left to the caller.
   */
  private static <T extends Tag> T nest(Tag parent, T tag) throws Exception {
    tag.setParent(parent);
    tag.doStartTag();
    return tag;
  }

  /**
   * The Map gets a ConnectionProxy before the MapTag takes it; setServiceId is given the Map
   * object itself.
   */
  private static MapTag mapTag(Map map) throws Exception {
    map.setConnectionProxy(new ConnectionProxy());
    MapTag mapTag = new MapTag();
    mapTag.setServiceId(map);
    mapTag.doStartTag();
    return mapTag;
  }

  @Test
  public void createdLayerCarriesItsDatasetLabelWeightBufferRatioAndCentroid() throws Exception {
    Map map = new Map();
    CreateLayerTag layer = new CreateLayerTag();
    layer.setType("shape");
    layer.setLayerId("derived");
    layer.setName("Derived");
    layer.setShapeWorkspace(new ShapeWorkspace());
    nest(mapTag(map), layer);
    DatasetTag dataset = new DatasetTag();
    // The dataset is derived from layer "0" and must appear as a fromlayer attribute.
    dataset.setFromLayer("0");
    nest(layer, dataset).doEndTag();
    // The label renderer and the simple renderer are both children of this group renderer.
    GroupRendererTag group = nest(layer, new GroupRendererTag());
    ValueMapLabelRendererTag label = new ValueMapLabelRendererTag();
    label.setLabelField("NAME");
    label.setLabelWeight("no_weight");
    label.setLabelBufferRatio("0.5");
    nest(group, label).doEndTag();
    SimpleRendererTag simple = nest(group, new SimpleRendererTag());
    SimpleMarkerSymbolTag marker = new SimpleMarkerSymbolTag();
    marker.setUseCentroid("false");
    nest(simple, marker).doEndTag();
    // Ended innermost first: marker, simple renderer, group, then layer.
    simple.doEndTag();
    group.doEndTag();
    layer.doEndTag();
    // In each pattern, [^>]* keeps the match inside that element's opening tag.
    String axl = map.getArcXML();
    assertTrue(axl, axl.contains("<DATASET fromlayer=\"0\"/>"));
    assertTrue(axl, axl.matches(".*<VALUEMAPLABELRENDERER [^>]*labelweight=\"no_weight\".*"));
    assertTrue(axl, axl.matches(".*<VALUEMAPLABELRENDERER [^>]*labelbufferratio=\"0.5\".*"));
    assertTrue(axl, axl.matches(".*<SIMPLEMARKERSYMBOL [^>]*usecentroid=\"false\".*"));
  }

  @Test
  public void unhidingTakesThatLayerOffTheLegend() throws Exception {
    Map map = new Map();
    for (String id : new String[] {"a", "b", "c"}) {
      // Three layers with no further settings; only their ids matter here.
      map.getLayers().add(new FeatureLayer(id, null, null));
    }
    LegendTag legendTag = nest(mapTag(map), new LegendTag());
    // The steps hide c, hide a, then unhide a. The hidden set goes {c}, then {c, a}, then back to
    // {c}.
    for (String[] idHide : new String[][] {{"c", "true"}, {"a", "true"}, {"a", "false"}}) {
      HideLayerTag hide = new HideLayerTag();
      hide.setLayerId(idHide[0]);
      hide.setHide(idHide[1]);
      nest(legendTag, hide).doEndTag();
    }
    Legend legend = map.getLegend();
    assertEquals(1, legend.getHiddenLayersCount());
    assertEquals("c", ((FeatureLayer) legend.getHiddenLayer(0)).getID());
  }

  @Test
  public void hidingInDebugModeKeepsTheLayerHidden() throws Exception {
    Map map = new Map();
    map.getLayers().add(new FeatureLayer("a", null, null));
    HideLayerTag hide = new HideLayerTag();
    hide.setLayerId("a");
    hide.setHide("true");
    // The hide tag is started here but ended only once debug mode is on.
    nest(nest(mapTag(map), new LegendTag()), hide);
    MapTag.debugMode = true;
    try {
      hide.doEndTag();
    } finally {
      // Reset in finally because debugMode is static and would leak into other tests.
      MapTag.debugMode = false;
    }
    assertEquals(1, map.getLegend().getHiddenLayersCount());
  }

  @Test
  public void targetLayerAfterTheFirstReachesTheBufferInDebugMode() throws Exception {
    Map map = new Map();
    // Layer a comes first, so the target b is not the first layer in the list.
    map.getLayers().add(new FeatureLayer("a", null, null));
    FeatureLayer b = new FeatureLayer("b", null, null);
    map.getLayers().add(b);
    // Nesting is MapTag, then FilterTag, then BufferTag; the target's attributes are set after it
    // starts and before it ends.
    BufferTag buffer = nest(nest(mapTag(map), new FilterTag()), new BufferTag());
    TargetLayerTag target = nest(buffer, new TargetLayerTag());
    target.setTargetLayerId("b");
    target.setBufferSelectionSymbol("symbol");
    MapTag.debugMode = true;
    try {
      target.doEndTag();
    } finally {
      MapTag.debugMode = false;
    }
    // assertSame requires the very FeatureLayer b, not an equal copy.
    assertSame(b, buffer.getBufferTarget());
    assertEquals("symbol", buffer.getBufferSelectionSymbol());
  }

  /** The words of the text queries that a textQuery tag, nested or not, gives the search tag. */
  private static List<String> searchedInDebugMode(String operators, boolean nested) throws Exception {
    // Collects the word of every query that the SearchTag below receives through setTextQueryColl.
    final List<String> words = new ArrayList<String>();
    // The outer search has no parent.
    SearchTag search = nest(null, new SearchTag() {
      public void setTextQueryColl(TextQuery query) { words.add(query.getWord()); }
    });
    // Nested gives Search, then NestedSearch, then TextQuery; otherwise the text query sits
    // directly under Search.
    TextQueryTag text = nest(nested ? nest(search, new NestedSearchTag()) : search, new TextQueryTag());
    text.setTag("title");
    text.setWord("river,lake");
    text.setOperators(operators);
    MapTag.debugMode = true;
    try {
      text.doEndTag();
    } finally {
      MapTag.debugMode = false;
    }
    return words;
  }

  @Test
  public void textQueryInDebugModeSendsEachQueryOnce() throws Exception {
    // "and" sends one query holding both words; "or" sends one query per word. Each is sent
    // exactly once.
    assertEquals(Arrays.asList("river,lake"), searchedInDebugMode("and", false));
    assertEquals(Arrays.asList("river", "lake"), searchedInDebugMode("or", false));
  }

  @Test
  public void nestedTextQueryInDebugModeStaysOffTheOuterSearch() throws Exception {
    // A nested text query must send nothing to the outer search, whatever its operator.
    assertEquals(Arrays.asList(), searchedInDebugMode("and", true));
    assertEquals(Arrays.asList(), searchedInDebugMode("or", true));
  }

  @Test
  public void serviceAttributeInDebugModeLogsNoError() throws Exception {
    Service service = new Service();
    service.setName("world");
    IterateServicesTag services = new IterateServicesTag();
    // The iterate tag supplies the service that the attribute tag below reads through its parent.
    services.setServiceObject(service);
    Page page = new Page();
    GetServiceAttributeTag name = new GetServiceAttributeTag();
    name.setPageContext(page);
    name.setId("name");
    name.setAttribute("NAME");
    name.setParent(services);
    // System.out is captured to show that nothing is logged, and it is restored in the finally
    // block.
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(log, true));
    MapTag.debugMode = true;
    try {
      name.doStartTag();
    } finally {
      MapTag.debugMode = false;
      System.setOut(out);
    }
    // Attribute NAME of the service named "world" is stored under the tag's id, "name".
    assertEquals("world", page.vars.get("name"));
    assertEquals("", log.toString());
  }

  @Test
  public void settingFoundInDebugModeReachesThePage() throws Exception {
    Page page = new Page();
    GetSettingsTag settings = new GetSettingsTag();
    settings.setPageContext(page);
    settings.setId("pingText");
    settings.setValue("PingOK");
    // Looked up on the classpath; the key PingOK must give the text "Ping OK".
    settings.setPropFileName("com/esri/aims/mtier/resources/Res.properties");
    MapTag.debugMode = true;
    try {
      settings.doStartTag();
    } finally {
      MapTag.debugMode = false;
    }
    assertEquals("Ping OK", page.vars.get("pingText"));
  }

  @Test
  public void symbolTagsKeepTheirAttributes() throws Exception {
    // A renderer tag with no parent is enough to receive the symbols nested in it.
    SimpleRendererTag simple = nest(null, new SimpleRendererTag());
    HashLineSymbolTag hashLine = new HashLineSymbolTag();
    hashLine.setColor("255,0,0");
    hashLine.setWidth("3");
    nest(simple, hashLine).doEndTag();
    HashLineSymbol line = (HashLineSymbol) simple.getSimpleRenderer().getSymbol();
    assertEquals("255,0,0", line.getColor());
    // The width given as the string "3" must come back as the int 3.
    assertEquals(3, line.getWidth());
    // each marker keeps its antialiasing, and leaves the library's debug mode as it was
    Symbol.toggled = true;
    try {
      // Two passes, so that state left by the first marker would show up in the second.
      for (int i = 0; i < 2; i++) {
        RasterMarkerSymbolTag marker = new RasterMarkerSymbolTag();
        marker.setAntialiasing("true");
        nest(simple, marker).doEndTag();
        assertTrue(((RasterMarkerSymbol) simple.getSimpleRenderer().getSymbol()).isAntialiasing());
        assertTrue(!MapTag.debugMode);
      }
    } finally {
      // Both statics are reset, whatever the loop did to them.
      Symbol.toggled = false;
      MapTag.debugMode = false;
    }
  }

  @Test
  public void textSymbolKeepsPrintModeAndBlockout() throws Exception {
    // The handler is fed a fixed service-info response through a standard SAX parser.
    ServiceInfoHandler handler = new ServiceInfoHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
        "<ARCXML version=\"1.1\"><RESPONSE><SERVICEINFO><LAYERINFO type=\"featureclass\" id=\"0\" name=\"Towns\" visible=\"true\">"
        + "<SIMPLELABELRENDERER field=\"NAME\"><TEXTSYMBOL blockout=\"255,0,0\" printmode=\"titlecaps\"/></SIMPLELABELRENDERER>"
        + "</LAYERINFO></SERVICEINFO></RESPONSE></ARCXML>")), handler);
    // The symbol of the first layer's label renderer.
    TextSymbol symbol = (TextSymbol) ((SimpleLabelRenderer) ((FeatureLayer) handler.getLayers().item(0)).getRenderer()).getSymbol();
    assertEquals("titlecaps", symbol.getPrintMode());
    assertEquals("255,0,0", symbol.getBlockout());
  }

  @Test
  public void layerWithoutVisibleAttributeKeepsItsCentroidMarker() throws Exception {
    ServiceInfoHandler handler = new ServiceInfoHandler();
    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
        "<ARCXML version=\"1.1\"><RESPONSE><SERVICEINFO><LAYERINFO type=\"featureclass\" id=\"0\" name=\"Towns\">"
        + "<SIMPLERENDERER><SIMPLEMARKERSYMBOL usecentroid=\"false\"/></SIMPLERENDERER>"
        + "</LAYERINFO></SERVICEINFO></RESPONSE></ARCXML>")), handler);
    FeatureLayer towns = (FeatureLayer) handler.getLayers().item(0);
    // The layer has no visible attribute, so it is read as not visible; its marker must still keep
    // usecentroid="false".
    assertTrue(!towns.isVisible());
    assertTrue(!((SimpleMarkerSymbol) ((SimpleRenderer) towns.getRenderer()).getSymbol()).isUseCentroid());
  }

  @Test
  public void simpleLabelRendererCarriesItsLabelPriorities() throws Exception {
    Map map = new Map();
    FeatureLayer towns = new FeatureLayer("towns", null, null);
    towns.setName("Towns");
    map.getLayers().add(towns);
    LayerTag layer = new LayerTag();
    layer.setLayerId("towns");
    SimpleLabelRendererTag label = new SimpleLabelRendererTag();
    label.setField("NAME");
    label.setLabelPriorities("1,1,1,1,1,1,1,1");
    // Nesting is Map, then Layer, then SimpleLabelRenderer, then TextSymbol. The text symbol ends
    // inside this chain, and the label and layer tags end on the lines below.
    nest(nest(nest(mapTag(map), layer), label), new TextSymbolTag()).doEndTag();
    label.doEndTag();
    layer.doEndTag();
    String axl = map.getArcXML();
    assertTrue(axl, axl.matches(".*<SIMPLELABELRENDERER [^>]*labelpriorities=\"1,1,1,1,1,1,1,1\".*"));
  }

  @Test
  public void reusedLayerAndRangeTagsKeepNothingFromTheirLastUse() throws Exception {
    Map map = new Map();
    FeatureLayer towns = new FeatureLayer("towns", null, null);
    map.getLayers().add(towns);
    MapTag mapTag = mapTag(map);
    // as a container may, the same handlers serve twice: first on a known layer with a symbol,
    // then on an unknown layer without one
    LayerTag layer = new LayerTag();
    // Reused across both passes, like the layer tag.
    RangeTag range = new RangeTag();
    // Null on the first pass; after it, the renderer of towns.
    Object renderer = null;
    for (String id : new String[] {"towns", "nowhere"}) {
      layer.setLayerId(id);
      ValueMapRendererTag valueMap = nest(nest(mapTag, layer), new ValueMapRendererTag());
      nest(valueMap, range);
      // Only the first pass gives the range a symbol.
      if (renderer == null) nest(range, new SimpleMarkerSymbolTag()).doEndTag();
      range.doEndTag();
      valueMap.doEndTag();
      layer.doEndTag();
      // The first pass records the towns renderer; the second asserts that the range did not keep
      // the first pass's symbol.
      if (renderer == null) renderer = towns.getRenderer();
      else assertNull(((Range) valueMap.getValueMapRenderer().getObject(0)).getSymbol());
    }
    // The pass on the unknown layer must leave the towns renderer as it was.
    assertSame(renderer, towns.getRenderer());
  }

  /**
   * Takes x, y pairs, so points(0, 0, 10, 0) gives (0,0) and (10,0). An odd count would overrun
   * the array at xy[i + 1].
   */
  private static Points points(double... xy) {
    Points points = new Points();
    for (int i = 0; i < xy.length; i += 2) {
      Point point = new Point();
      point.setX(xy[i]);
      point.setY(xy[i + 1]);
      points.addPointObject(point);
    }
    return points;
  }

  @Test
  public void extractFilterSendsEachHoleWithItsOwnPoints() throws Exception {
    Ring ring = new Ring();
    // A 10 by 10 square ring, with two triangular holes at x = 2 and x = 6.
    ring.setPoints(points(0, 0, 10, 0, 10, 10, 0, 10));
    for (double x : new double[] {2, 6}) {
      Hole hole = new Hole();
      hole.setPoints(points(x, 2, x + 1, 2, x + 1, 3));
      ring.addHoles(hole);
    }
    Polygon polygon = new Polygon();
    polygon.addRing(ring);
    Filter filter = new Filter();
    filter.setSpatialShape(polygon);
    FeatureLayer towns = new FeatureLayer("towns", null, null);
    towns.setExtractable(true);
    towns.setFilterObject(filter);
    Map map = new Map();
    map.getLayers().add(towns);
    String axl = new ExtractDocumentBuilder().constructRequest(map);
    // The first hole starts at (2.0, 2.0), and a second HOLE element starting at x = 6.0 follows
    // right after it, so each hole carries only its own points.
    assertTrue(axl, axl.contains("<HOLE><POINT x=\"2.0\" y=\"2.0\"/>") && axl.contains("</HOLE><HOLE><POINT x=\"6.0\""));
  }

  @Test
  public void nestedGroupRenderersCarryEachChildOnce() throws Exception {
    GroupRenderer outer = new GroupRenderer();
    GroupRenderer inner = new GroupRenderer();
    GroupRenderer innermost = new GroupRenderer();
    innermost.addRenderer(new SimpleRenderer());
    inner.addRenderer(new SimpleRenderer());
    inner.addRenderer(innermost);
    outer.addRenderer(inner);
    Element node = (Element) new GroupRendererDocumentBuilder().constructNode(outer);
    // getElementsByTagName counts descendants only, not the node itself, so the inner and
    // innermost groups give 2. The two simple renderers also give 2, which shows that no child is
    // written twice.
    assertEquals(2, node.getElementsByTagName("GROUPRENDERER").getLength());
    assertEquals(2, node.getElementsByTagName("SIMPLERENDERER").getLength());
  }

  /** A page that holds only the variables the tags set. */
  private static class Page extends PageContext {
    /**
     * Every scope shares this one map, which is why getAttributesScope always answers PAGE_SCOPE.
     */
    final HashMap<String, Object> vars = new HashMap<String, Object>();
    public void setAttribute(String name, Object value) { vars.put(name, value); }
    public void setAttribute(String name, Object value, int scope) { vars.put(name, value); }
    public Object getAttribute(String name) { return vars.get(name); }
    public Object getAttribute(String name, int scope) { return vars.get(name); }
    public Object findAttribute(String name) { return vars.get(name); }
    public void removeAttribute(String name) { vars.remove(name); }
    public void removeAttribute(String name, int scope) { vars.remove(name); }
    public int getAttributesScope(String name) { return PAGE_SCOPE; }
    /**
     * The other members return null or do nothing; a tag that called them would get null.
     */
    public Enumeration<String> getAttributeNamesInScope(int scope) { return null; }
    public JspWriter getOut() { return null; }
    public ExpressionEvaluator getExpressionEvaluator() { return null; }
    public VariableResolver getVariableResolver() { return null; }
    public ELContext getELContext() { return null; }
    public void initialize(Servlet s, ServletRequest q, ServletResponse r, String e, boolean n, int b, boolean f) { }
    public void release() { }
    public HttpSession getSession() { return null; }
    public Object getPage() { return null; }
    public ServletRequest getRequest() { return null; }
    public ServletResponse getResponse() { return null; }
    public Exception getException() { return null; }
    public ServletConfig getServletConfig() { return null; }
    public ServletContext getServletContext() { return null; }
    public void forward(String url) { }
    public void include(String url) { }
    public void include(String url, boolean flush) { }
    public void handlePageException(Exception e) { }
    public void handlePageException(Throwable t) { }
  }
}
