package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.QueryElement;
import com.esri.aims.sdk.axl.map.SpatialFilterElement;
import com.esri.aims.sdk.axl.map.SpatialQueryElement;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * BaseSpatialFilter implements the query filter for spatial searches.  The search envelope and
 * spatial relationship are used.
 * @see com.esri.aims.sdk.data.feat.SpatialFilter
 * @see com.esri.aims.sdk.data.feat.Table
 * @see com.esri.aims.sdk.data.feat.MapDataset
 * @see com.esri.aims.sdk.data.feat.QueryFilter
 */
public class BaseSpatialFilter extends BaseQueryFilter implements SpatialFilter {
	
	/**
	 * Spatial relationship.
	 * @see com.esri.aims.sdk.data.feat.SpatialFilter
	 */
	private int spatialRelation;

	/**
	 * GeometryLib search geometry.
	 * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
	 */
	private FeatureGeometry geometry;
	
	/**
	 * The search envelope.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 */
	private Envelope searchEnvelope;
	/**
	 * Set only by setSpatialRelation. It stays false until that method is called, even though
	 * spatialRelation starts at 0, which is one of the envelope relations.
	 */
	private boolean useEnvelope;
	private double scale = 0.0;

	/**
	 * Callers must check that the geometry is not null first. toAXL does this check.
	 */
	private final void writeSpatialFilter(XmlDocument document, SpatialQueryElement queryElement) throws IOException {
		FeatureGeometry feature = getGeometry();
		SpatialFilterElement filt;
    filt = (SpatialFilterElement)document.createElement("SPATIALFILTER");
    queryElement.addSpatialFilter(filt);
    filt.setSpatialRelation(getSpatialRelation());
    filt.setGeometry(feature.toAXL(document));
   }

  /**
   * The AXL representation of self.  This is free of map space.
   */
  public QueryElement toAXL(XmlDocument document) throws IOException {

	QueryElement ret;
	SpatialQueryElement queryElement;

	if(document == null) {
		throw new IllegalArgumentException();
	}

	queryElement = (SpatialQueryElement)document.createElement("SPATIALQUERY");
    ret = queryElement;
    // A null element means the document has no mapping for SPATIALQUERY. The cast above does not
    // fail on null.
    if(queryElement == null) {
      throw new IncompleteDictionaryException();
    }

    populateElement(queryElement);
    // With no geometry, the query is written without a SPATIALFILTER child.
    if(getGeometry() != null)
		writeSpatialFilter(document, queryElement);
		return ret;
	}

	/**
	 * Retrieves a QueryFilter from QueryElement including the geometry for a spatial relationship.
	 * @param queryElement AXL QueryElement with search parameters.
	 * @exception IOException
	 * @see com.esri.aims.sdk.axl.map.QueryElement
	 */
	public void fromAXL(QueryElement queryElement, Fields fields) throws IOException {

    SpatialQueryElement spatialQuery;
    SpatialFilterElement[] spatialFilters;

	if(queryElement == null || fields == null) {
      throw new IllegalArgumentException();
    }
    if(!(queryElement instanceof SpatialQueryElement)) {
      throw new IllegalArgumentException();
    }

    spatialQuery = (SpatialQueryElement)queryElement;
    // The base fields are read before the relation and the geometry.
    super.fromAXL(queryElement, fields);

    spatialFilters = spatialQuery.getSpatialFilters();
    if(spatialFilters.length > 0) {

      // Only the first spatial filter is used, and any further filters are ignored. A filter
      // without geometry leaves the current geometry unchanged.
      setSpatialRelation(spatialFilters[0].getSpatialRelation());
      GeometryElement geomElement = spatialFilters[0].getGeometry();
      if(geomElement != null) {
        FeatureGeometry geom;

        geom = geomElement.createGeometryFromAXL();
        setGeometry(geom);
      }
    }
	}

	/**
	 * Retrieves the spatial relation of the spatial filter.
	 * @return Spatial relation.
	 */
	public int getSpatialRelation() {
		return spatialRelation;
	}

	/**
	 * Returns the search envelope.
	 * @return Search envelope.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 */
	public Envelope getSearchEnvelopeByRef() {

	  return searchEnvelope;
	}

	/**
	 * Set the spatial relation.
	 * The search envelope will be adapted and automatically reset appropriately if the
	 * search envelope is involved in the search.
	 * @params rel Spatial relation.
	 * @see com.esri.aims.sdk.cs.geom.Envelope
	 */
	public void setSpatialRelation(int rel) {
		// A value outside the listed cases leaves useEnvelope as it was. The search envelope is
		// recomputed after every call, so it does not matter whether the relation or the geometry
		// is set first.
		spatialRelation = rel;
		// relations whose search is bounded by the geometry's envelope
		switch(rel) {
			case -1:
			case 0:
			case 1:
			case 4:
			case 6:
			case 8:
			case 9:
			case 10:
			case 14:
			case 18:
			case 19:
			case 21:
			case 23:
			case 30:
				useEnvelope = true;
				break;
			case 2:
			case 3:
			case 5:
			case 7:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 20:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 31:
			case 32:
				useEnvelope = false;
				break;
		}
		if(useEnvelope && (geometry != null)) {
			// Holds whatever getEnvelopeByRef returns. It is refreshed only here and in
			// setGeometry.
			searchEnvelope = geometry.getEnvelopeByRef();
		} else {
			searchEnvelope = null;
		}
	}

	/**
	 * Retrieves the geometry of the spatial filter.
	 * @return GeometryLib geometry of the spatial filter.
	 * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
	 */
	public FeatureGeometry getGeometry() {
		return geometry;
	}

	/**
	 * Set the GeometryLib associated with a spatial filter.
	 * The search envelope will be automatically reset.
	 * @params feature GeometryLib for this spatial filter.
	 * @see com.esri.aims.sdk.cs.geom.FeatureGeometry
	 */
	public void setGeometry(FeatureGeometry feature) {
		geometry = feature;
		// Same rule as setSpatialRelation: there is an envelope only when the current relation
		// uses one and a geometry is present.
		if(useEnvelope && (geometry != null)) {
			searchEnvelope = geometry.getEnvelopeByRef();
		} else {
			searchEnvelope = null;
		}
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public double getScale() {
		return scale;
	}

   public String toString() {
    StringBuffer buf = new StringBuffer("[");

    buf.append(" relation=");
    buf.append((spatialRelation >= 0 && spatialRelation < SpatialFilter.SpatialRelationNames.length) ? SpatialFilter.SpatialRelationNames[spatialRelation] : String.valueOf(spatialRelation));
    buf.append(" scale=");
    buf.append(String.valueOf(scale));
    buf.append(" geometry=");
    buf.append(String.valueOf(geometry));
    buf.append("]");

    return buf.toString();
  }
}
