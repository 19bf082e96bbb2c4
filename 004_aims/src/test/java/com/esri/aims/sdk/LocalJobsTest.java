/*
 * Unit tests that drive the SDK's local parts directly in one JVM: each test builds its own data,
 * calls the library and asserts on the result. The helpers fields and feature build a three-field
 * schema (shape, NAME, POP) and point features on it. Several tests share these so that their
 * where clauses compile against the same field names. The disk-cache and bare-file-name tests
 * delete the files they create. The thread-pool tests use the instance returned by
 * ThreadPool.get() rather than a pool of their own.
 */
package com.esri.aims.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.LayerDefElement;
import com.esri.aims.sdk.axl.map.LayerListElement;
import com.esri.aims.sdk.client.MapExample;
import com.esri.aims.sdk.cs.geod.GeodeticDatabase;
import com.esri.aims.sdk.cs.geod.GeodeticPropertyFile;
import com.esri.aims.sdk.cs.geod.ReferencedCoordinateSystem;
import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.BaseTransform;
import com.esri.aims.sdk.cs.geom.ClementiniGeometry;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Ring;
import com.esri.aims.sdk.data.feat.BaseDataID;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseMemorySearchable;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.odb.DiskCacheImpl;
import com.esri.aims.sdk.data.odb.SharedObjects;
import com.esri.aims.sdk.data.query.QCompileException;
import com.esri.aims.sdk.data.query.QSyntaxException;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.data.query.WhereClauseExaminer;
import com.esri.aims.sdk.data.spx.BaseMutableTree;
import com.esri.aims.sdk.data.spx.SpatialNode;
import com.esri.aims.sdk.map.dpy.BaseDisplayManager;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.map.dpy.BaseLayerset;
import com.esri.aims.sdk.map.dpy.BaseRectangleElement;
import com.esri.aims.sdk.map.dpy.DisplayAdapter;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.dpy.LayerAdapter;
import com.esri.aims.sdk.map.img.BaseImageFile;
import com.esri.aims.sdk.sys.tp.BaseTask;
import com.esri.aims.sdk.sys.tp.ThreadPool;
import com.esri.aims.sdk.sys.tp.ThreadPoolPanel;
import com.esri.aims.sdk.ui.bean.ImagefileHandler;
import com.esri.aims.sdk.ui.bean.ShapefileHandler;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;
import org.junit.Test;

/** Where clauses, geometry, in-memory search and selection, disk cache, thread pool, graphics z-order, listener chains, a half-transparent image; AXL dates, datums, spatial index, geodetic file, extents, bare file names. */
public class LocalJobsTest {

  /**
   * Schema shared by the where-clause, AXL and search tests: shape first, then NAME (VARCHAR,
   * width 10) and POP (INTEGER, width 8); feature values must follow this order.
   */
  static BaseFields fields() {
    BaseFields fields = new BaseFields();
    fields.addField(Field.ShapeField);
    fields.addField(new BaseField("NAME", Types.VARCHAR, 10, 0));
    fields.addField(new BaseField("POP", Types.INTEGER, 8, 0));
    return fields;
  }

  /**
   * Builds a point feature at (x, x) on the given schema, with data ID id in the dataset named
   * towns; the value array follows the field order of fields(): shape, NAME, POP.
   */
  static BaseFeature feature(BaseFields fields, int id, double x, String name, int pop) {
    BaseFeature f = new BaseFeature();
    f.setFields(fields);
    f.setValues(new Object[] {new Point(x, x), name, new Integer(pop)});
    f.setDataID(new BaseDataID("towns", id));
    return f;
  }

  @Test
  public void whereClauses() throws Exception {
    BaseFields fields = fields();
    // Parsing only checks syntax; compiling resolves field names against the schema, which is why
    // an unknown field fails at compile and not at parse.
    WhereClauseExaminer w = QueryEnvironment.compile(QueryEnvironment.parse("POP >= 200 AND NAME LIKE 'B%'"), fields);
    // Beta with 200 passes both terms because >= includes 200; Gamma fails the B% prefix and Bravo
    // fails on population.
    assertTrue(w.test(feature(fields, 1, 0, "Beta", 200)));
    assertTrue(!w.test(feature(fields, 2, 0, "Gamma", 300)));
    assertTrue(!w.test(feature(fields, 3, 0, "Bravo", 100)));
    // An unclosed parenthesis is a syntax error caught by parse itself.
    try {
      QueryEnvironment.parse("(POP > 1");
      fail();
    } catch (QSyntaxException expected) {
    }
    // AREA is well formed but is not a field of the schema, so only compile rejects it.
    try {
      QueryEnvironment.compile(QueryEnvironment.parse("AREA > 1"), fields);
      fail();
    } catch (QCompileException expected) {
    }
  }

  /** LIKE with a trailing literal after %, IN followed by AND, timestamps with minutes. */
  @Test
  public void whereClauseLikeInAndTime() throws Exception {
    BaseFields fields = fields();
    // '%na' requires the text to end in na after any prefix, which Banana does.
    assertTrue(QueryEnvironment.compile(QueryEnvironment.parse("NAME LIKE '%na'"), fields).test(feature(fields, 1, 0, "Banana", 1)));
    // IN has to stop at its closing parenthesis so that AND still applies: Gamma with 300 passes,
    // and Gamma with 100 fails only the POP term.
    WhereClauseExaminer in = QueryEnvironment.compile(QueryEnvironment.parse("NAME IN ('Beta', 'Gamma') AND POP >= 200"), fields);
    assertTrue(in.test(feature(fields, 2, 0, "Gamma", 300)));
    assertTrue(!in.test(feature(fields, 3, 0, "Gamma", 100)));
    // 10:20 after the epoch is 10 × 3,600,000 + 20 × 60,000 = 37,200,000 ms, so the minutes are
    // read and the expected time is taken as GMT.
    assertEquals(37200000L, QueryEnvironment.parseDate("1970-01-01 10:20").getTime());
  }

  @Test
  public void whereClauseRebuild() throws Exception {
    WhereClauseExaminer w = QueryEnvironment.compile(QueryEnvironment.parse("(POP > 100 OR NAME = 'A') AND POP < 500"), fields());
    // getWhereClause rebuilds the text from the compiled tree: it wraps every comparison and every
    // operand of a boolean operator in parentheses and writes the operators in lower case.
    assertEquals("( ( POP > 100 ) or ( NAME = 'A' ) ) and ( POP < 500 )", w.getWhereClause());
  }

  @Test
  public void geometryOperations() {
    // Envelopes read as x, y, width, height: a is the 10 by 10 square at the origin and b spans 5
    // to 15. Their union is 100 + 100 − 25 = 175 and their overlap is 5 × 5 = 25.
    Polygon a = new Envelope(0, 0, 10, 10);
    Polygon b = new Envelope(5, 5, 10, 10);
    assertEquals(175, a.union(b).getArea(), 1e-9);
    assertEquals(25, a.intersection(b).getArea(), 1e-9);
    // A unit buffer is a polygon that approximates a circle, so its area is checked against pi
    // only to within 0.01.
    assertEquals(Math.PI, new Point(0, 0).buffer(1, 0.001).getArea(), 0.01);
    // The corners of a 4 by 4 square plus its centre (2, 2); the centre is not on the hull, so the
    // hull's area is 16.
    BaseMultiPoint mp = new BaseMultiPoint(new BasePointsArray(new double[] {0, 4, 4, 0, 2}, new double[] {0, 0, 4, 4, 2}));
    assertEquals(16, mp.convexHull().getArea(), 1e-9);
    // The 2 by 2 box at (1, 1) lies within a; the box at (20, 20) lies wholly outside it.
    assertEquals(ClementiniGeometry.INSIDE, new Envelope(1, 1, 2, 2).clem_relate(a));
    assertEquals(ClementiniGeometry.DISJOINT, new Envelope(20, 20, 2, 2).clem_relate(a));
  }

  /** Clipping to a wide box, points and a polygon with a hole, and that polygon stored and read back. */
  @Test
  public void clipHolesAndStoredPolygons() throws Exception {
    // An L-shaped ring: x from 2 to 16 by y from 2 to 15, plus a step from 16 to 25 by 2 to 8.
    // Clipped to x 0..20 and y 0..10, it keeps 14 × 8 = 112 and 4 × 6 = 24, together 136.
    BasePolygon notched = new BasePolygon(new BaseRing(new BasePointsArray(new double[] {2, 2, 16, 16, 25, 25}, new double[] {2, 15, 15, 8, 8, 2})));
    assertEquals(136, ((Polygon) notched.clip(new Envelope(0, 0, 20, 10))).getArea(), 1e-9);
    // A 10 by 10 square with a 2 by 2 hole from 4 to 6; its area is 100 − 4 = 96.
    BasePolygon holed = new BasePolygon(new Ring[] {new BaseRing(new Envelope(0, 0, 10, 10).getRing(0).getPoints()), new BaseRing(new Envelope(4, 4, 2, 2).getRing(0).getPoints())});
    // (5, 5) falls in the hole, but (2, 2) lies in the polygon, so the points are not disjoint
    // from it.
    assertTrue(!new BaseMultiPoint(new BasePointsArray(new double[] {5, 2}, new double[] {5, 2})).clem_disjoint(holed));
    // (6, 5) lies on the hole's edge, yet (2, 2) lies in the interior, so the relation is more
    // than a touch.
    assertTrue(!new BaseMultiPoint(new BasePointsArray(new double[] {5, 6, 2}, new double[] {5, 5, 2})).clem_touch(holed));
    // The boundary, made of the outer ring and the hole ring, is far from both (50, 50) and (60,
    // 60).
    assertTrue(new BaseMultiPoint(new BasePointsArray(new double[] {50, 60}, new double[] {50, 60})).clem_disjoint(holed.clem_getBoundary()));
    // Java serialization round trip: the polygon read back must still carry its hole, giving 96
    // and not 100.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(holed);
    out.close();
    assertEquals(96, ((Polygon) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).getArea(), 1e-9);
  }

  /** Scaling or translating a transform leaves it as it was. */
  @Test
  public void transformScaleAndTranslateLeaveOriginal() {
    BaseTransform t = new BaseTransform(2, 10, 0);
    t.scale(3);
    t.translate(5, 5);
    // The expected 20 comes from the transform as constructed; a scale by 3 or a shift by (5, 5)
    // that altered t would move x away from it.
    assertEquals(20, t.transform(new Point(5, 0), null).x, 1e-9);
  }

  /** A SPATIALQUERY read from AXL takes its filter's relation; a LAYERDEF is found by its id. */
  @Test
  public void spatialQueryAndLayerListFromAXL() throws Exception {
    XmlDocument doc = new XmlDocument();
    SimpleElementFactory factory = new SimpleElementFactory();
    // The factory maps AXL tag names to SDK element classes, so the createElement calls below
    // return typed elements such as LayerListElement.
    factory.addMapping(AXLDictionary.createXAPDictionary(), null);
    doc.setElementFactory(factory);
    BaseSpatialFilter s = new BaseSpatialFilter();
    s.setSpatialRelation(SpatialFilter.AREA_INTERSECTION);
    s.setGeometry(new Envelope(0, 0, 10, 10));
    // back starts with a different relation, so the assertion shows that fromAXL takes the
    // relation from the markup.
    BaseSpatialFilter back = new BaseSpatialFilter();
    back.setSpatialRelation(SpatialFilter.DISJOINT_FILTER);
    back.fromAXL(s.toAXL(doc), fields());
    assertEquals(SpatialFilter.AREA_INTERSECTION, back.getSpatialRelation());
    // The search envelope read back must equal the geometry that was written.
    assertEquals(new Envelope(0, 0, 10, 10), back.getSearchEnvelopeByRef());

    LayerListElement list = (LayerListElement) doc.createElement("LAYERLIST");
    LayerDefElement def = (LayerDefElement) doc.createElement("LAYERDEF");
    def.setId("7");
    def.setName("Rivers");
    list.addLayerDef(def);
    // The lookup is by the id set on the LAYERDEF, here "7", and must return an element equal to
    // the one added.
    assertEquals(def, list.getLayerDefElement("7"));
  }

  @Test
  public void memorySearchAndSelection() {
    BaseFields fields = fields();
    BaseMemorySearchable data = new BaseMemorySearchable();
    // Feature i sits at (10i, 10i) with POP 100i, for i from 1 to 4.
    for (int i = 1; i <= 4; i++)
      data.addData(feature(fields, i, i * 10, "T" + i, i * 100));
    // Removal is by data ID: both the dataset name and the number must match those set in
    // feature().
    data.removeDataId(new BaseDataID("towns", 4));
    BaseSpatialFilter s = new BaseSpatialFilter();
    // The envelope covers 5..25 on both axes, so features 1 and 2 meet it; of those, only feature
    // 1 has POP below 200.
    s.setGeometry(new Envelope(5, 5, 20, 20));
    s.setSpatialRelation(SpatialFilter.ENVELOPE_INTERSECTION);
    s.setWhereClause("POP < 200");
    assertEquals(1, data.select(s).size());
    BaseQueryFilter q = new BaseQueryFilter();
    q.setWhereClause("POP >= 200");
    // With no geometry, only the where clause applies: features 2 and 3 qualify. Feature 4 would
    // make the count 3 had it not been removed.
    assertEquals(2, data.select(q).size());
  }

  @Test
  public void diskCache() throws Exception {
    File file = File.createTempFile("cache", ".odb");
    DiskCacheImpl cache = new DiskCacheImpl(file, 1, 1 << 20);
    // Three entries under Integer keys; removing key 1 must leave the entries stored before and
    // after it intact.
    for (int i = 0; i < 3; i++)
      cache.putObject(new Integer(i), "value" + i);
    cache.removeObject(new Integer(1));
    assertEquals("value0", cache.getObject(new Integer(0)));
    // A removed key reads back as null rather than throwing an exception.
    assertEquals(null, cache.getObject(new Integer(1)));
    assertEquals("value2", cache.getObject(new Integer(2)));
    // The cache is closed before its backing file is deleted.
    cache.close();
    file.delete();
  }

  /** An object read back into memory and then removed is gone from disk too. */
  @Test
  public void diskCacheRemovesLoadedObject() throws Exception {
    File file = File.createTempFile("cache", ".odb");
    DiskCacheImpl cache = new DiskCacheImpl(file, 1, 1 << 20);
    cache.putObject(new Integer(0), "value0");
    cache.putObject(new Integer(1), "value1");
    // This get loads key 0 into memory before the remove, which is the path under test.
    assertEquals("value0", cache.getObject(new Integer(0)));
    cache.removeObject(new Integer(0));
    assertEquals(null, cache.getObject(new Integer(0)));
    cache.close();
    file.delete();
  }

  /** An object added by two holders stays until both have removed it. */
  @Test
  public void sharedObjectsCountEachAdd() {
    SharedObjects shared = new SharedObjects();
    long handle = shared.addObject("a");
    // The second add of the same value returns the same handle rather than a new one.
    assertEquals(handle, shared.addObject("a"));
    shared.removeObject(handle);
    // After one of the two removes, the object is still reachable by its handle.
    assertEquals("a", shared.getObject(handle));
  }

  @Test
  public void threadPool() throws Exception {
    // Each task counts down once; await returns false, failing the test, if the three tasks have
    // not all run within 10 seconds.
    final CountDownLatch done = new CountDownLatch(3);
    for (int i = 0; i < 3; i++)
      ThreadPool.get().execute(new BaseTask() {
        public void run() { done.countDown(); }
        public String getName() { return "count"; }
      });
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  /** A pool thread leaves while the pool panel's table is read on the event thread: its rows stay as they were read. */
  @Test
  public void threadPoolPanelRowsChangeOnTheEventThread() throws Exception {
    final ThreadPool pool = ThreadPool.get();
    final int free = pool.getFreeThreadCount();
    // The panel's first child is a scroll pane whose view is the table of pool threads.
    final JTable table = (JTable) ((JScrollPane) new ThreadPoolPanel().getComponent(0)).getViewport().getView();
    // One more free thread lets the pool grow. The loop waits up to 100 × 20 ms = 2 s for the
    // table to show it, flushing the event queue each round so that pending row updates land.
    pool.setFreeThreadCount(free + 1);
    for (int i = 0; i < 100 && table.getRowCount() < pool.size(); i++) {
      Thread.sleep(20);
      SwingUtilities.invokeAndWait(() -> { });
    }
    // This block runs on the event thread and blocks it. Setting the count back to free undoes the
    // change above and lets a thread leave. For up to 2 s the table must keep its row count,
    // because its updates can only arrive through the blocked event queue.
    SwingUtilities.invokeAndWait(() -> {
      int rows = table.getRowCount();
      pool.setFreeThreadCount(free);
      for (long end = System.currentTimeMillis() + 2000; table.getRowCount() == rows && System.currentTimeMillis() < end; Thread.yield());
      assertEquals(rows, table.getRowCount());
    });
  }

  /** Z-order moves to and past the top; the first of three layer or display listeners is removed. */
  @Test
  public void graphicsOrderAndListenerChains() {
    // The three rectangles are added in order 0, 1, 2, so e[0] starts lowest.
    BaseGraphicsLayer graphics = new BaseGraphicsLayer();
    Element[] e = new Element[3];
    for (int i = 0; i < 3; i++)
      graphics.addElement(e[i] = new BaseRectangleElement(new Envelope(i, i, 1, 1)));
    // bringToFront puts e[0] on top at z 2 and shifts e[1] down to 0; bringForward on the top
    // element then leaves it at 2.
    graphics.bringToFront(e[0]);
    graphics.bringForward(e[0]);
    assertEquals(2, graphics.findZOrder(e[0]));
    assertEquals(0, graphics.findZOrder(e[1]));

    BaseLayerset layerset = new BaseLayerset();
    BaseDisplayManager manager = new BaseDisplayManager(layerset);
    LayerAdapter first = new LayerAdapter();
    DisplayAdapter firstDisplay = new DisplayAdapter();
    // Two layer listeners and three display listeners are added, and the first of each is removed.
    // No assertion follows: the test passes if nothing throws, through dispose as well.
    layerset.addLayerListener(first);
    layerset.addLayerListener(new LayerAdapter());
    manager.addDisplayListener(firstDisplay);
    manager.addDisplayListener(new DisplayAdapter());
    manager.addDisplayListener(new DisplayAdapter());
    layerset.removeLayerListener(first);
    manager.removeDisplayListener(firstDisplay);
    manager.dispose();
  }

  /** A half-transparent image file is drawn, blended with what lies below it; one without a world file is not. */
  @Test
  public void halfTransparentImageIsDrawn() throws Exception {
    File png = MapExample.sampleImage();
    // The world file is the PNG's path with the .pgw extension.
    BaseImageFile image = new BaseImageFile(png.getPath(), png.getPath().replace(".png", ".pgw"));
    image.setTransparency(0.5);
    BufferedImage page = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = page.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 20, 20);
    // one map unit per pixel over the square's x 100..120, y 100..120
    g.setTransform(new AffineTransform(1, 0, 0, -1, -100, 120));
    // The clip is also given in map units, because the transform is already set.
    g.setClip(100, 100, 20, 20);
    image.draw(g, null, 0);
    // without a world file the image has no place on the map: an empty extent, nothing drawn
    BaseImageFile bare = new BaseImageFile(png.getPath(), null);
    assertTrue(bare.getExtent().isEmpty());
    bare.draw(g, null, 0);
    g.dispose();
    // Under the transform above, pixel (10, 10) is map point (110, 110), inside the image's
    // square.
    Color c = new Color(page.getRGB(10, 10));
    assertEquals(255, c.getRed());
    // Red at full and green strictly between 0 and 255 show the image mixed with the white below
    // rather than painted over it.
    assertTrue("blended with the white below: " + c, c.getGreen() > 0 && c.getGreen() < 255);
  }

  /** AXL dates keep their 24-hour time and JDBC-form date text; datums; index removal; the geodetic file's last character; own extents; bare file names. */
  @Test
  public void datesDatumsIndexAndFiles() throws Exception {
    BaseFields fields = new BaseFields();
    fields.addField(Field.ShapeField);
    // Two TIMESTAMP fields of width 19, the length of yyyy-MM-dd HH:mm:ss.
    fields.addField(new BaseField("NOON", Types.TIMESTAMP, 19, 0));
    fields.addField(new BaseField("AFTER", Types.TIMESTAMP, 19, 0));
    BaseFeature f = new BaseFeature();
    f.setFields(fields);
    // 1970-01-01 12:30 and 14:30 GMT
    f.setValues(new Object[] {new Point(0, 0), new Date(45000000L), new Date(52200000L)});
    f.setDataID(new BaseDataID("times", 1));
    XmlDocument doc = new XmlDocument();
    SimpleElementFactory factory = new SimpleElementFactory();
    factory.addMapping(AXLDictionary.createMarkupDictionary(), null);
    doc.setElementFactory(factory);
    BaseFeature back = new BaseFeature();
    // The 12:30 value sits just past noon and the 14:30 value well after it; both must come back
    // from the AXL round trip to the millisecond.
    back.fromAXL(f.toAXL(doc));
    assertEquals(new Date(45000000L), back.getValue(1));
    assertEquals(new Date(52200000L), back.getValue(2));
    // date text in the JDBC form keeps its date; text no form reads fails the call
    BaseField day = new BaseField("DAY", Types.DATE, 10, 0);
    // A DATE given only as year-month-day is written out with a zero time of day.
    assertEquals("2001-02-03 00:00:00", day.toAXL(doc, "2001-02-03").getFieldValue().getValueString());
    try {
      day.toAXL(doc, "soon");
      fail();
    } catch (java.io.IOException expected) {
    }

    GeodeticDatabase db = GeodeticDatabase.getDatabase();
    ReferencedCoordinateSystem nad27 = db.getCoordinateSystem(4267);
    assertTrue(nad27.needsDatumTransformation(db.getCoordinateSystem(4326)));
    assertTrue(!nad27.needsDatumTransformation(db.getCoordinateSystem(26717)));

    BaseMutableTree tree = new BaseMutableTree();
    SpatialNode[] nodes = new SpatialNode[100];
    // Node i covers i..i+100 on both axes, so all 100 nodes overlap one another.
    for (int i = 0; i < nodes.length; i++)
      tree.insert(nodes[i] = new SpatialNode(i, i, i + 100, i + 100));
    // Nodes are removed in reverse insertion order; afterwards a search over 0..200, which covers
    // every node, must find nothing.
    for (int i = nodes.length - 1; i >= 0; i--)
      tree.remove(nodes[i]);
    assertTrue(!tree.search(new Envelope(0, 0, 200, 200)).hasNext());

    File text = File.createTempFile("gdb", ".txt");
    // CRLF ends the first line and the second line has no terminator, so readLine must still
    // return its last character.
    Files.write(text.toPath(), "abc\r\ndef".getBytes("UTF-8"));
    GeodeticPropertyFile file = new GeodeticPropertyFile(text.toURI().toURL());
    assertEquals("abc", file.readLine());
    assertEquals("def", file.readLine());
    text.delete();

    // bare file names are opened from the working directory
    File cwd = new File("").getAbsoluteFile();
    // Two shapefiles written with offsets 0 and 100; their extents below differ by the same 100.
    ShapefileTest.write(cwd, "lakes", 0);
    ShapefileTest.write(cwd, "rivers", 100);
    ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", new File(cwd, "red.png"));
    // World file: pixel size 1, no rotation, pixel height −1 and upper-left corner (100, 110). The
    // 10 by 10 image therefore spans x 100..110 and y 100..110.
    Files.write(new File(cwd, "red.pgw").toPath(), "1.0\n0.0\n0.0\n-1.0\n100\n110\n".getBytes("UTF-8"));
    try {
      // Each handler gets only a bare name, which it resolves against the working directory.
      assertEquals(new Envelope(0, 0, 20, 20), new ShapefileHandler().getLayer("lakes.shp").getExtent());
      assertEquals(new Envelope(100, 100, 20, 20), new ShapefileHandler().getLayer("rivers.shp").getExtent());
      assertEquals(new Envelope(100, 100, 10, 10), new ImagefileHandler().getLayer("red.png").getExtent());
    } finally {
      // Every file named lakes, rivers or red is deleted, whatever its extension.
      for (File each : cwd.listFiles())
        if (each.getName().matches("(lakes|rivers|red)\\..*"))
          each.delete();
    }
  }
}
