/*
 * Each test creates an in-memory H2 database, registers TOWNS in SDE_LAYERS through townsLayer,
 * fills a TOWNS table whose SHAPE column holds WKT points, then opens the layer with
 * SDE.getLayerSource and searches dataset 0 with a BaseSpatialFilter. The database name carries
 * the same host and port that are later passed to getLayerSource, and each test uses its own port,
 * 5151 or 5152, so their tables never mix. Both tests disconnect the layer source and close the H2
 * connection at the end.
 */
package com.esri.aims.sdk.client.sde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.TreeSet;
import org.junit.Test;

/** A spatial database layer (the SDE client stand-in on H2) searched with a where clause and an envelope. */
public class SdeLayerTest {

  @Test
  public void searchLayer() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the layer
    // source opened later sees the tables created here.
    Connection db = townsLayer("jdbc:h2:mem:sde_localhost_5151;DB_CLOSE_DELAY=-1");
    Statement st = db.createStatement();
    st.execute("CREATE TABLE TOWNS(OBJECTID INT, NAME VARCHAR(20), POP INT, SHAPE VARCHAR(200))");
    // Alpha has POP 100 at (10, 10), Beta 500 at (20, 20), Gamma 900 at (90, 90).
    st.execute("INSERT INTO TOWNS VALUES(1, 'Alpha', 100, 'POINT (10 10)'), (2, 'Beta', 500, 'POINT (20 20)'),"
        + " (3, 'Gamma', 900, 'POINT (90 90)')");

    SDE sde = SDE.getLayerSource("localhost", "port:5151", "sde", "sde");
    // TOWNS is the only registered layer, so it is dataset 0.
    FeatureClass towns = (FeatureClass) sde.getWorkspace().getDatasets()[0];
    BaseSpatialFilter filter = new BaseSpatialFilter();
    // All fields are requested so NAME is among the returned values.
    filter.setSubFields(towns.getFields());
    filter.setWhereClause("POP > 200");
    // Only Beta passes both tests: Alpha fails POP > 200 and Gamma at (90, 90) lies outside 0..50,
    // so the where clause and the envelope must both be applied.
    filter.setGeometry(new Envelope(0, 0, 50, 50));
    filter.setSpatialRelation(SpatialFilter.ENVELOPE_INTERSECTION);
    TreeSet names = new TreeSet();
    for (Cursor c = towns.search(filter); c.hasMore();) {
      Feature f = (Feature) c.next();
      names.add(f.getValue(f.getFields().findField("NAME")));
      // A point's envelope starts at the point itself, x 20 for Beta.
      assertEquals(20, f.getGeometry().getEnvelope().getX(), 0);
    }
    assertEquals("[Beta]", names.toString());
    sde.disconnect();
    db.close();
  }

  /** A search at a point (an envelope without area), as identify sends it, finds the feature there. */
  @Test
  public void searchAtPoint() throws Exception {
    // A separate database from searchLayer's; this TOWNS table has no POP column.
    Connection db = townsLayer("jdbc:h2:mem:sde_localhost_5152;DB_CLOSE_DELAY=-1");
    Statement st = db.createStatement();
    st.execute("CREATE TABLE TOWNS(OBJECTID INT, NAME VARCHAR(20), SHAPE VARCHAR(200))");
    st.execute("INSERT INTO TOWNS VALUES(1, 'Alpha', 'POINT (10 10)'), (2, 'Beta', 'POINT (20 20)')");

    SDE sde = SDE.getLayerSource("localhost", "port:5152", "sde", "sde");
    FeatureClass towns = (FeatureClass) sde.getWorkspace().getDatasets()[0];
    BaseSpatialFilter filter = new BaseSpatialFilter();
    filter.setSubFields(towns.getFields());
    // Zero width and height collapse the box to the point (20, 20), which must still match Beta's
    // point there and not Alpha at (10, 10).
    filter.setGeometry(new Envelope(20, 20, 0, 0));
    filter.setSpatialRelation(SpatialFilter.ENVELOPE_INTERSECTION);
    Cursor c = towns.search(filter);
    Feature f = (Feature) c.next();
    assertEquals("Beta", f.getValue(f.getFields().findField("NAME")));
    assertFalse(c.hasMore());
    sde.disconnect();
    db.close();
  }

  /** Opens the stand-in's database and registers the point layer TOWNS in it. */
  private static Connection townsLayer(String url) throws Exception {
    // User and password sde match the credentials given to SDE.getLayerSource.
    Connection db = DriverManager.getConnection(url, "sde", "sde");
    Statement st = db.createStatement();
    // Each row names a layer's table, geometry column and row-id column, a shape-type code and the
    // layer's extent.
    st.execute("CREATE TABLE SDE_LAYERS(TABLE_NAME VARCHAR(64), SPATIAL_COLUMN VARCHAR(64), ROWID_COLUMN VARCHAR(64),"
        + " SHAPE_TYPES INT, MINX DOUBLE, MINY DOUBLE, MAXX DOUBLE, MAXY DOUBLE)");
    // TOWNS, with geometry in SHAPE, row ids in OBJECTID and extent 0,0 to 100,100.
    st.execute("INSERT INTO SDE_LAYERS VALUES('TOWNS', 'SHAPE', 'OBJECTID', 1, 0, 0, 100, 100)");
    // Left open so the caller can create and fill TOWNS and close it at the end.
    return db;
  }
}
