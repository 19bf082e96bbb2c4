/*
 * Writes a three-point shapefile through ShapefileWriter into a fresh temporary folder, then opens
 * it again through ShapefileFolder and checks what comes back. It checks the table header, the
 * feature class extent, a where-clause query and an envelope query. The static write helper is
 * shared by the queries, and names turns any cursor into the trimmed NAME values in cursor order.
 * A second test writes only a schema and counts the columns that come back.
 */
package com.esri.aims.sdk;

import static org.junit.Assert.assertEquals;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.BaseSpatialFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.FeatureClass;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.file.shp.ShapefileFolder;
import com.esri.aims.sdk.file.shp.ShapefileWriter;
import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Shapefile written with ShapefileWriter, read back and queried (where clause, envelope). */
public class ShapefileTest {

  /**
   * Each feature's NAME field is looked up by name rather than position, and trimming drops any
   * padding a fixed-width text column may carry, so the list compares equal to plain strings.
   */
  static List names(Cursor c) {
    List names = new ArrayList();
    while (c.hasMore()) {
      Feature f = (Feature) c.next();
      names.add(f.getValue(f.getFields().findField("NAME")).toString().trim());
    }
    return names;
  }

  /** Writes the points Alpha, Beta, Gamma at (offset, offset), 10 and 20 beyond, with POP 100, 200, 300. */
  static void write(File dir, String name, int offset) throws Exception {
    // The same field list is given to the writer and to every feature, so value indexes 0, 1 and 2
    // below line up with its columns.
    BaseFields fields = LocalJobsTest.fields();
    ShapefileWriter w = new ShapefileWriter(dir.getPath(), name, 1);
    w.setFields(fields, true);
    String[] n = {"Alpha", "Beta", "Gamma"};
    for (int i = 0; i < 3; i++) {
      BaseFeature f = new BaseFeature();
      f.setFields(fields);
      // With offset 0 the points land at (0,0), (10,10) and (20,20); offset shifts all three along
      // the diagonal.
      f.setValue(0, new Point(offset + i * 10, offset + i * 10));
      f.setValue(1, n[i]);
      f.setValue(2, new Integer((i + 1) * 100));
      w.addFeature(f);
    }
    // The writer must be closed before the folder is opened, or the files read back may be
    // incomplete.
    w.close();
  }

  @Test
  public void writeReadQuery() throws Exception {
    File dir = Files.createTempDirectory("shp").toFile();
    write(dir, "towns", 0);
    // the table's header starts with the dBase III version byte
    assertEquals(3, Files.readAllBytes(new File(dir, "towns.dbf").toPath())[0]);

    ShapefileFolder folder = ShapefileFolder.getLayerSource(dir.getPath());
    FeatureClass fc = (FeatureClass) folder.getWorkspace().getDataset("towns");
    // The extent is the bounding box of the three points written with offset 0, so it runs from
    // 0,0 to 20,20.
    assertEquals(new Envelope(0, 0, 20, 20), fc.getExtent());

    BaseQueryFilter q = new BaseQueryFilter();
    q.setSubFields(fc.getFields());
    q.setWhereClause("POP > 150");
    // POP is 100, 200 and 300, so only Beta (200) and Gamma (300) pass the test against 150, in
    // write order.
    assertEquals("[Beta, Gamma]", names(fc.search(q)).toString());

    BaseSpatialFilter s = new BaseSpatialFilter();
    s.setSubFields(fc.getFields());
    s.setGeometry(new Envelope(-1, -1, 12, 12));
    s.setSpatialRelation(SpatialFilter.ENVELOPE_INTERSECTION);
    // The box from -1,-1 to 12,12 holds (0,0) and (10,10) but not (20,20), so Alpha and Beta
    // match.
    assertEquals("[Alpha, Beta]", names(fc.search(s)).toString());
  }

  /** A field name cut to 10 characters is the only column; no ID column is added. */
  @Test
  public void longFieldNameAddsNoId() throws Exception {
    File dir = Files.createTempDirectory("shp").toFile();
    BaseFields fields = new BaseFields();
    fields.addField(Field.ShapeField);
    fields.addField(new BaseField("POPULATION_2000", Types.INTEGER, 8, 0));
    ShapefileWriter w = new ShapefileWriter(dir.getPath(), "towns", 1);
    w.setFields(fields, true);
    w.close();
    FeatureClass fc = (FeatureClass) ShapefileFolder.getLayerSource(dir.getPath()).getWorkspace().getDataset("towns");
    // The two columns are the shape field and the shortened population field; a third would mean
    // an ID column had been added.
    assertEquals(2, fc.getFields().getNumFields());
  }
}
