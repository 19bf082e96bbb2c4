/*
 * Runs attribute, spatial and buffer queries through Map. Each test sets a Filter on a layer of a
 * new map(), calls refresh() and reads the layer's Recordset. names() turns one column into a list
 * for comparison. The buffer tests put result layers on the map, and the last test checks that
 * clearBuffer removes them again.
 */
package com.esri.aims.mtier.model.map.layer;

import static org.junit.Assert.assertEquals;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.MapJobsTest;
import com.esri.aims.mtier.model.map.layer.query.Buffer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.query.Recordset;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Query, identify and buffer (model.map.layer.query) through Map against the application server
 * and the spatial-server stand-in.
 */
public class QueryJobsTest
{
  /**
   * The values of a field of the recordset, by the field's place in the table description.
   */
  static List names(Recordset rs, String field)
  {
    // Walks the field names from index 0. The field must exist, because the loop stops only on a
    // match.
    int f = 0;
    while (!rs.getTableDesc().getFieldName(f).equals(field)) f++;
    List names = new ArrayList();
    for (int i = 0; i < rs.getCount(); i++) names.add(rs.getRecords(i).getFieldValue(f));
    return names;
  }

  @Test
  public void queriesByWhereClause() throws Exception
  {
    Map map = MapJobsTest.map(ConnectionProxy.TCP);
    FeatureLayer towns = (FeatureLayer)MapJobsTest.layer(map, "Towns");
    Filter filter = new Filter();
    filter.setWhereExpression("POP > 200000");
    filter.addSubField("NAME");
    // #SHAPE# together with setGeometry(true) lets the recordset carry one geometry per record.
    filter.addSubField("#SHAPE#");
    towns.setFilterObject(filter);
    map.getLayers().setGeometry(true);
    map.refresh();
    Recordset rs = towns.getRecordset();
    // Names come in recordset order, so the second geometry, at x 17, is Vasty's.
    assertEquals("[Kesselburg, Vasty, Dunhollow]", names(rs, "NAME").toString());
    assertEquals(3, rs.getGeometryCount());
    java.util.Iterator shapes = rs.getGeometry().iterator();
    shapes.next();
    assertEquals(17, ((Points)shapes.next()).getPointObject(0).getX(), 1e-9);
  }

  @Test
  public void identifiesAtAPoint() throws Exception
  {
    Map map = MapJobsTest.map(ConnectionProxy.TCP);
    FeatureLayer towns = (FeatureLayer)MapJobsTest.layer(map, "Towns");
    Filter filter = new Filter();
    Envelope around = new Envelope();
    // A box 0.4 degrees across centred on (8, 50.5) serves as the identify point.
    around.setMinX(7.8);
    around.setMinY(50.3);
    around.setMaxX(8.2);
    around.setMaxY(50.7);
    filter.setSpatialShape(around);
    towns.setFilterObject(filter);
    map.refresh();
    assertEquals("[Orlen]", names(towns.getRecordset(), "NAME").toString());
  }

  @Test
  public void buffersARiverAndSelectsTheTownsNearIt() throws Exception
  {
    Map map = MapJobsTest.map(ConnectionProxy.TCP);
    FeatureLayer rivers = (FeatureLayer)MapJobsTest.layer(map, "Rivers");
    FeatureLayer towns = (FeatureLayer)MapJobsTest.layer(map, "Towns");
    Filter filter = new Filter();
    filter.setWhereExpression("NAME = 'Silver'");
    Buffer buffer = new Buffer();
    // Rivers matching the where clause are buffered by one decimal degree, and the towns inside
    // the buffer are selected.
    buffer.setBufferDistance(1);
    buffer.setBufferUnits(Buffer.DECIMAL_DEGREES);
    buffer.setBufferTargetLayer(towns);
    buffer.setPerformBuffer(true);
    filter.setBufferObject(buffer);
    rivers.setFilterObject(filter);
    map.refresh();
    // the towns found come in the map's buffer result layer
    assertEquals("[Dunhollow]", names(((FeatureLayer)MapJobsTest.layer(map, "BufferLayer")).getRecordset(), "NAME").toString());
  }

  @Test
  public void clearingABufferWithItsRegionTakesBothResultLayersOff() throws Exception
  {
    Map map = MapJobsTest.map(ConnectionProxy.TCP);
    Filter filter = new Filter();
    Buffer buffer = new Buffer();
    buffer.setBufferDistance(1);
    buffer.setPerformBuffer(true);
    filter.setBufferObject(buffer);
    ((FeatureLayer)MapJobsTest.layer(map, "Rivers")).setFilterObject(filter);
    // The buffer image is built before refresh. clearBuffer must then leave the four layers the
    // map started with.
    map.createBufferImage(false, true);
    map.refresh();
    map.clearBuffer();
    assertEquals(4, map.getLayers().getCount());
  }
}
