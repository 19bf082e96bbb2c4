package com.esri.aims.mtier.model.map.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.layer.query.Buffer;
import com.esri.aims.mtier.model.map.layer.query.Filter;
import com.esri.aims.mtier.model.map.layer.query.Recordset;

import java.util.ArrayList;
import java.util.List;

import org.junit.Ignore;
import org.junit.Test;

/**
 * Query, identify and buffer (model.map.layer.query) through Map against the application server
 * and the spatial-server stand-in.
 */
public class QueryJobsTest
{
  static Map map() throws Exception
  {
    Map map = new Map();
    map.setWidth(400);
    map.setHeight(300);
    map.initMap(JobSite.service(ConnectionProxy.TCP, "valdoria"), 96, true, true, true, true);
    return map;
  }

  static FeatureLayer layer(Map map, String name)
  {
    for (int i = 0; i < map.getLayers().getCount(); i++)
    {
      if (map.getLayers().item(i).getName().equals(name)) return (FeatureLayer)map.getLayers().item(i);
    }
    return null;
  }

  /**
   * The values of a field of the recordset, by the field's place in the table description.
   */
  static List names(Recordset rs, String field)
  {
    int f = 0;
    while (!rs.getTableDesc().getFieldName(f).equals(field)) f++;
    List names = new ArrayList();
    for (int i = 0; i < rs.getCount(); i++) names.add(rs.getRecords(i).getFieldValue(f));
    return names;
  }

  @Test
  public void queriesByWhereClause() throws Exception
  {
    Map map = map();
    FeatureLayer towns = layer(map, "Towns");
    Filter filter = new Filter();
    filter.setWhereExpression("POP > 200000");
    filter.addSubField("NAME");
    filter.addSubField("#SHAPE#");
    towns.setFilterObject(filter);
    map.getLayers().setGeometry(true);
    map.refresh();
    Recordset rs = towns.getRecordset();
    assertEquals("[Kesselburg, Vasty, Dunhollow]", names(rs, "NAME").toString());
    assertEquals(3, rs.getGeometryCount());
    java.util.Iterator shapes = rs.getGeometry().iterator();
    shapes.next();
    assertEquals(17, ((Points)shapes.next()).getPointObject(0).getX(), 1e-9);
  }

  @Test
  public void identifiesAtAPoint() throws Exception
  {
    Map map = map();
    FeatureLayer towns = layer(map, "Towns");
    Filter filter = new Filter();
    Envelope around = new Envelope();
    around.setMinX(7.8);
    around.setMinY(50.3);
    around.setMaxX(8.2);
    around.setMaxY(50.7);
    filter.setSpatialShape(around);
    towns.setFilterObject(filter);
    map.refresh();
    assertEquals("[Orlen]", names(towns.getRecordset(), "NAME").toString());
  }

  @Ignore("PENDING stand-in")
  @Test
  public void buffersARiverAndSelectsTheTownsNearIt() throws Exception
  {
    Map map = map();
    FeatureLayer rivers = layer(map, "Rivers");
    FeatureLayer towns = layer(map, "Towns");
    Filter filter = new Filter();
    filter.setWhereExpression("NAME = 'Silver'");
    Buffer buffer = new Buffer();
    buffer.setBufferDistance(1);
    buffer.setBufferUnits(Buffer.DECIMAL_DEGREES);
    buffer.setBufferTargetLayer(towns);
    buffer.setPerformBuffer(true);
    filter.setBufferObject(buffer);
    rivers.setFilterObject(filter);
    map.refresh();
    assertEquals("[Dunhollow]", names(towns.getRecordset(), "NAME").toString());
  }
}
