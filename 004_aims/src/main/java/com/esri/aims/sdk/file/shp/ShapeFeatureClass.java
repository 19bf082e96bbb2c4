/*
 * Exposes a shapefile, read through a ShapefileReader, as a feature class. Its name, extent,
 * fields and feature type are copied from the reader at construction. Queries either go to the
 * shared Cache when the reader is in cached mode or open a streaming ShapeCursor over the file.
 * Failures are logged through MessageCentre and give null results.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFeatureClass;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.Identifiable;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.data.cache.Cache;
import com.esri.aims.sdk.data.cache.Cacheable;
import com.esri.aims.sdk.util.MessageCentre;

import java.io.IOException;

final class ShapeFeatureClass
  extends BaseFeatureClass
  implements Cacheable
{
  private final ShapefileReader reader;
  public Cursor searchEnvelope (Envelope env, QueryFilter filter) {
    // The search returns null, not an empty cursor, when no subfields are requested, none match
    // this class's fields, or the shape field is not among them.
    Fields flds = filter.getSubFields();
    if (flds == null || flds.getNumFields() == 0) return null;
    BaseFields fields = BaseFields.intersect(getFields(),flds);
    if (fields == null || fields.getNumFields() == 0) return null;
    if (fields.findField(getShapeField()) < 0) return null;
    try {
      // In cached mode the reader supplies the matching selection and the cache supplies the rows,
      // so the intersected field list is not used on this path.
      if (reader.cacheMode.isCached()) {
        return Cache.get().select(ShapefileReader.searchEnvelope(reader,env));
      }
      else {
        FeatureReaderBase features = ShapefileReader.getEnvelopeCursor(reader,env,fields);
        return new ShapeCursor(reader,features);
      }
    }
    catch (Exception e) {
      reportError(e);
      return null;
    }
  }
  public Cursor getSelectedData (SelectionSet ss)
  {
    return Cache.get().select(ss);
  }
  public Cursor retrieve (SelectionSet ss) {
    try {
      // Unlike getSelectedData, which reads from the cache, this reads the selected records from
      // the file with every field.
      FeatureReaderBase features = ShapefileReader.getSelectionCursor(reader,ss,getFields());
      return new ShapeCursor(reader,features);
    }
    catch (Exception e) {
      reportError(e);
      return null;
    }
  }
  public Identifiable getData (Comparable key) {
    // The base class is asked first, and the file is read only when it has no match.
    Identifiable data = super.getData(key);
    if (data != null) return data;
    try {
      FeatureReaderBase features = ShapefileReader.getAllCursor(reader,getFields());
      try {
        // The key must be a ShapeRecordKey or the cast throws, and that error is not caught here.
        // An IOException is logged and leaves the result null.
        features.seekRecord((ShapeRecordKey) key);
        data = features.nextFeature();
      }
      finally {
        // A reader is opened per lookup; it is disposed even if seek or read throws.
        features.dispose();
      }
    }
    catch (IOException e) {
      reportError(e);
    }
    return data;
  }
  final void reportError (Exception e) {
    MessageCentre.get().log(this,e);
  }
  public Workspace getWorkspace()
  {
    return ShapefileReader.getWorkspaceOf(reader);
  }
  ShapeFeatureClass (ShapefileReader reader) {
    this.reader = reader;
    setName(reader.getName());
    setExtent(ShapefileReader.getExtentOf(reader));
    setFields(ShapefileReader.getFieldsOf(reader));
    setFeatureType(ShapefileReader.getFeatureTypeOf(reader));
  }
}
