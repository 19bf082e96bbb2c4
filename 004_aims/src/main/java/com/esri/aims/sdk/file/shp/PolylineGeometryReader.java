/*
 * Converts the current shapefile polyline record into a BasePolyline. It builds one BasePath per
 * part from that part's x and y arrays. A record holding a null shape returns null instead of a
 * geometry.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.io.IOException;

class PolylineGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolylineGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// Only the _shpfield left by this base call is used; its return value is dropped.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolylineShp) _shpfield).getNumParts();

		// The polyline is sized to the part count up front, and setPath fills slot i from part i.
		// With zero parts the loop does not run and the empty polyline is returned.
		BasePolyline polyline = new BasePolyline(numparts);
		double[] x;
		double[] y;
		for (int i = 0; i < numparts; i++) {
			x = ((PolylineShp) _shpfield).getX(i);
			y = ((PolylineShp) _shpfield).getY(i);
			BasePointsArray paths = new BasePointsArray(x, y);
			polyline.setPath(new BasePath(paths), i);
		}
		return polyline;
	}
}
