package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.ClementiniGeometry;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.data.query.QTreeNode;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.data.query.WhereClauseExaminer;

/**
 * Cursor passing through the features of the wrapped cursor that meet the filter: its where
 * clause and, for a spatial filter with a geometry, its spatial relation.
 */
public class BaseQueryFilterCursor extends BaseFilterCursor {

	/**
	 * For each spatial relation up to 25, the Clementini relations (bit = relation code) that
	 * meet it; the relations from 26 up are the negations of those 8 below them.
	 */
	private static final int[] RELATION_MASKS = {
		0, 123, 0, 0, 1, 64, 16, 4, 8, 2, 32, 0, 0, 0, 0, 0, 0, 0,
		121, 88, 94, 25, 94, 58, 31, 31 };

	private QueryFilter filter;
	private QTreeNode where;
	private WhereClauseExaminer examiner;

	public BaseQueryFilterCursor(Cursor cursor, QueryFilter filter) throws QBException {
		if (cursor == null || filter == null) {
			throw new IllegalArgumentException();
		}
		_cursor = cursor;
		this.filter = filter;
		String clause = filter.getWhereClause();
		if (clause != null && clause.trim().length() > 0) {
			where = QueryEnvironment.parse(clause);
		}
		peek();
	}

	protected boolean accept(Data data) {
		// an empty filter passes any data (graphics elements too)
		if (where == null && !(filter instanceof SpatialFilter)) return true;
		// graphics elements (markup, map notes) are tested by their geometry's envelope
		if (!(data instanceof Feature)) return !(filter instanceof SpatialFilter) || ((SpatialFilter)filter).getGeometry() == null || meets(((MapData)data).getGeometry().getEnvelope(), (SpatialFilter)filter);
		Feature feature = (Feature)data;
		if (where != null) {
			if (examiner == null) {
				try {
					examiner = QueryEnvironment.compile(where, feature.getFields());
				} catch (QBException e) {
					throw new IllegalArgumentException(e.getMessage());
				}
			}
			if (!examiner.test(feature)) {
				return false;
			}
		}
		if (filter instanceof SpatialFilter && ((SpatialFilter)filter).getGeometry() != null) {
			return meets(feature.getGeometry(), (SpatialFilter)filter);
		}
		return true;
	}

	private static boolean meets(FeatureGeometry geometry, SpatialFilter filter) {
		if (geometry == null) {
			return false;
		}
		int relation = filter.getSpatialRelation();
		FeatureGeometry filterGeometry = filter.getGeometry();
		if (relation == SpatialFilter.ENVELOPE_INTERSECTION || relation == SpatialFilter.NOT_ENVELOPE_INTERSECTION) {
			boolean intersects = !geometry.getEnvelopeByRef().clem_disjointEnvelope(filterGeometry.getEnvelopeByRef());
			return intersects == (relation == SpatialFilter.ENVELOPE_INTERSECTION);
		}
		boolean negate = false;
		if (relation >= 26) {
			relation -= 8;
			negate = true;
		} else if (relation == 2 || relation == 3) {
			relation -= 2;
			negate = true;
		} else if (relation >= 11 && relation <= 17) {
			relation -= 7;
			negate = true;
		}
		int code = ((ClementiniGeometry)geometry).clem_relate(filterGeometry);
		boolean meets = (RELATION_MASKS[relation] & (1 << code)) != 0;
		return meets != negate;
	}
}
