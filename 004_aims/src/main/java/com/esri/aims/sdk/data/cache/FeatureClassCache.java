package com.esri.aims.sdk.data.cache;

import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.data.odb.DiskCache;
import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.sys.tp.ThreadPool;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class FeatureClassCache {
  private HashMap levelMap;
  private RemoteFeatureClass featureClass;
  private RecencyList levels;
  private DiskCache diskCache;
  private boolean needsReference;
  private double referenceScale;

  /**
   * The same id object is mutated with each level's scale; the first level holding it wins, and
   * missing ids are simply skipped.
   */
  final Cursor selectionCursor(SelectionSet selection)
      throws ClassNotFoundException, IOException {
    // Go through the selection items looking in the disk
    // cache for each item, trying the levels in order of
    // increasing scale.
    Object[] lvls = levels.snapshot();
    Arrays.sort(lvls);
    ResultCursor result = new ResultCursor(this);
    for (Iterator i = selection.iterator(); i.hasNext(); ) {
      ScaleDataID id = (ScaleDataID) i.next();

      // Loop thru all the scales in the cache and see which scale the
      // desired object is at.
      for (int x = 0; x < lvls.length; ++x) {
        ScaleLevel scaleLevel = (ScaleLevel) lvls[x];

        // Set up the current DataID with the requested scale
        // to find out if we have a match.
        id.setScale(scaleLevel.getScale());

        Feature feature = getFeature(id);
        if (feature != null) {
          result.add(feature);
          break;
        }
      }
    }
    return result;
  }

  final Feature getFeature(ScaleDataID id)
      throws ClassNotFoundException, IOException {
    return (Feature) diskCache.getObject(id);
  }

  void preload() {
    RemoveAllTask t = new RemoveAllTask(this, null);
    ThreadPool.get().execute(t);
  }

  /**
   * Evicts from the least recently used level; the level leaves the recency list even if it keeps
   * its areas.
   */
  void evictOverflow() {
    if (!levels.isEmpty()) {
      ScaleLevel sl = (ScaleLevel) levels.removeOldest();
      sl.evictLeastRecent();
    }
  }

  // Retrieves the parts of the given area
  // that haven't been fetched yet.
  void retrieveNow(double scale, Polygon poly, Object id) {
    levelFor(scale).retrieveNow(poly, id);
  }

  // Retrieves the parts of the given area
  // that haven't been fetched yet.
  void retrieveAsync(double scale, Polygon poly, Object id) {
    ScaleLevel scaleLevel = levelFor(scale);
    scaleLevel.retrieveAsync(poly, id);
  }

  int countOverlap(double scale, Polygon poly) {
    return levelFor(scale).countOverlap(poly);
  }

  /**
   * An empty cursor stands in for NoSuchElementException.
   */
  Cursor spatialCursor(SpatialFilter spatialFilter) throws QBException {
    synchronized (levels) {
      try {
        ScaleLevel scaleLevel = levelFor(spatialFilter.getScale());
        Cursor result = scaleLevel.spatialCursor(spatialFilter);
        return result;
      } catch (NoSuchElementException ex) {
        return new EmptyCursor();
      }
    }
  }

  Cursor filterCursor(QueryFilter filter) throws QBException {
    synchronized (levels) {
      try {
        // Filter queries use the most recently used level; with no levels, peekNewest throws and
        // an empty cursor is returned.
        Object object = levels.peekNewest();
        ScaleLevel scaleLevel = (ScaleLevel) object;
        Cursor result = scaleLevel.filterCursor(filter);
        return result;
      } catch (NoSuchElementException ex) {
        return new EmptyCursor();
      }
    }
  }

  /**
   * Scales mapping to the same bucket share one level, and each call marks the level recent.
   */
  private ScaleLevel levelFor(double scale) {
    synchronized (levels) {
      scale = generalizedScale(scale);
      Double key = new Double(scale);
      ScaleLevel scaleLevel = (ScaleLevel) levelMap.get(key);
      if (scaleLevel == null) {
        scaleLevel = new ScaleLevel(diskCache, this, scale);
        levelMap.put(key, scaleLevel);
      }
      levels.touch(scaleLevel);
      return scaleLevel;
    }
  }

  /**
   * Example: factor 2, first scale 1000 gives reference 1000; then 3000 maps to 2000, and 700 maps
   * to 500.
   */
  private double generalizedScale(double scale) {
    // Buffer the new scale to match generalized scales.
    // One reference scale is taken from the first scale
    // that comes along, doubled and divided by the factor;
    // scale factor powers of that reference scale then
    // identify successive scale buckets.
    if (featureClass.isGeneralizing()) {
      // Scales at or under the base collapse to the base.
      double scaleBase = featureClass.getScaleBase();
      if (scale <= scaleBase) {
        scale = scaleBase;
      }
      else {
        double scaleFactor = featureClass.getScaleFactor();

        double fac;
        if (needsReference) {
          referenceScale = 2.0 * scale / scaleFactor;
          needsReference = false;
        }

        if (scale < referenceScale) {
          // Below the reference the exponent rounds away from zero, so the bucket never exceeds
          // the scale.
          fac = -Math.ceil(Math.log(referenceScale / scale) / Math.log(scaleFactor));
        }
        else {
          fac = Math.floor(Math.log(scale / referenceScale) / Math.log(scaleFactor));
        }
        scale = referenceScale * Math.pow(scaleFactor, fac);
      }
    }
    else {
      // Without generalization every scale shares the single level 0.0.
      scale = 0.0;
    }
    return scale;
  }

  void reportError(Exception ex) {
    MessageCentre mc = MessageCentre.get();
    mc.log(this, ex);
  }

  String getIdentifier() {
    return featureClass.getIdentifier();
  }

  Fields getFields() {
    return featureClass.getFields();
  }

  Cursor query(RemoteQuery query) {
    return featureClass.retrieve(query);
  }

  FeatureClassCache(DiskCache diskCache, RemoteFeatureClass featureClass) {
    levelMap = new HashMap(4, 0.75f);
    levels = new RecencyList();
    needsReference = true;
    this.diskCache = diskCache;
    this.featureClass = featureClass;
  }

  static RecencyList getLevels(FeatureClassCache cache) {
    return cache.levels;
  }
}
