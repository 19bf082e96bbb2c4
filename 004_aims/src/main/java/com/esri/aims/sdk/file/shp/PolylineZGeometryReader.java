/*
 * Converts the current polyline-Z record into a BasePolyline whose paths carry elevation and
 * measure values. For each part index, that part's x, y, m and z arrays are combined into one
 * points array, wrapped as a BasePath and placed at the same index. A null-shape record returns
 * null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MZBasePointsArray;

import java.io.IOException;

class PolylineZGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolylineZGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// The base call's result is discarded; the _shpfield it leaves behind is what gets read.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolylineZShp) _shpfield).getNumParts();

		// The polyline is pre-sized to the part count, and each index is set exactly once in the
		// loop below.
		BasePolyline polyline = new BasePolyline(numparts);
		double[] x;
		double[] y;
		double[] m;
		double[] z;
		for (int i = 0; i < numparts; i++) {
			x = ((PolylineZShp) _shpfield).getX(i);
			y = ((PolylineZShp) _shpfield).getY(i);
			m = ((PolylineZShp) _shpfield).getM(i);
			z = ((PolylineZShp) _shpfield).getZ(i);
			// The arrays are passed as x, y, m, z, so m precedes z even though the fetches above
			// list m first too; keep this order if the call changes.
			MZBasePointsArray paths = new MZBasePointsArray(x, y, m, z);
			polyline.setPath(new BasePath(paths), i);
		}
		return polyline;
	}
}
