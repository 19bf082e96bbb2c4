package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.PointApplicator;

/**
 * Transforms geometries from a source coordinate system to a target coordinate system.
 */
public interface CoordinateTransformation {
	void dispose();

	void setFromApplicator(PointApplicator applicator);

	void setToApplicator(PointApplicator applicator);

	FeatureGeometry transform(FeatureGeometry geometry);

	CoordinateSystem getSource();

	CoordinateSystem getTarget();
}
