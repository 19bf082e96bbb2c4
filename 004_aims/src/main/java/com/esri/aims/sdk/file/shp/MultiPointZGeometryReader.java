/*
 * Builds a BaseMultiPoint that carries elevation and measure values from the current multipoint-Z
 * record. It reads the record's x, y, z and m arrays and combines them into one points array. A
 * record holding a null shape returns null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MZBasePointsArray;

import java.io.IOException;

final class MultiPointZGeometryReader extends ShapeRecordReader {

	private final ShapefileReader reader;

	public MultiPointZGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// Only the _shpfield left by the base call is used; its return value is ignored.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}
		double[] x = ((MultiPointZShp) _shpfield).getX();
		double[] y = ((MultiPointZShp) _shpfield).getY();
		double[] z = ((MultiPointZShp) _shpfield).getZ();
		double[] m = ((MultiPointZShp) _shpfield).getM();
		// The arrays are passed as x, y, m, z, so m comes before z even though z was read first;
		// keep this order when editing the call.
		MZBasePointsArray points = new MZBasePointsArray(x, y, m, z);
		return new BaseMultiPoint(points);
	}
}
