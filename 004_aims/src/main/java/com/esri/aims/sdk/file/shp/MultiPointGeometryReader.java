/*
 * Turns the current shapefile multipoint record into a BaseMultiPoint by wrapping its parallel x
 * and y coordinate arrays in one points array. A record holding a null shape yields null instead
 * of a geometry.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.io.IOException;

class MultiPointGeometryReader extends ShapeRecordReader {

	private final ShapefileReader reader;

	public MultiPointGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// The base call's return value is discarded; only the _shpfield it leaves for the current
		// record is read below.
		super.readGeometry();
		// Callers get null here, not an empty multipoint, so they must check for it.
		if (_shpfield.isNull()) {
			return null;
		}
		double[] x = ((MultiPointShp) _shpfield).getX();
		double[] y = ((MultiPointShp) _shpfield).getY();
		BasePointsArray points = new BasePointsArray(x, y);
		return new BaseMultiPoint(points);
	}

}
