/*
 * Transforms a geometry by running it through the "to" point applicator, clipping it against the
 * target system's horizon, and running each kept piece through the "from" applicator. Both
 * applicators must be set before transform is called; dispose clears them.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointApplicator;

public abstract class BaseCoordinateTransformation implements CoordinateTransformation {
	PointApplicator toApplicator;
	PointApplicator fromApplicator;
	public void dispose() {
		toApplicator = null;
		fromApplicator = null;
	}
	public void setFromApplicator(PointApplicator applicator) {
		fromApplicator = applicator;
	}

	public void setToApplicator(PointApplicator applicator) {
		toApplicator = applicator;
	}

	public FeatureGeometry transform(FeatureGeometry geometry) {
		// The work is done on a clone of the input geometry.
		FeatureGeometry work = (FeatureGeometry) geometry.clone();
		work.apply(toApplicator);
		CoordinateSystem cs = getTarget();
		Horizon h = cs.getHorizon();
		// Horizon part 0 is tried first; if the clip hands back the same object, the whole
		// geometry lay inside that part and no other part is examined.
		FeatureGeometry result = h.clip(work, 0);
		if (result != null) {
			result.apply(fromApplicator);
			if (result == work)
				return result;
		}

		// Each remaining part adds its clipped piece to the result after conversion; the result
		// stays null if no part keeps anything.
		for (int i=1; i<h.size(); ++i) {
			FeatureGeometry fg = h.clip(work, i);
			if (fg != null) {
				fg.apply(fromApplicator);
				if (result != null) {
					try {
						// A failed merge is passed to the caller rather than returning a
						// partial result.
						result.combineWith(fg);
						fg = null;
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				else
					result = fg;
				fg = null;
			}
		}
		work = null;
		return result;
	}
	/**
	 * Constructs the <code>BaseCoordinateTransformation</code>
	 */
	public BaseCoordinateTransformation() {
		super();
	}

	public abstract CoordinateSystem getSource();
	public abstract CoordinateSystem getTarget();
}
