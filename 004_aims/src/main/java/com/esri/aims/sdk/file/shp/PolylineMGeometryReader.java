/*
 * Converts the current polyline-M record into a BasePolyline with measures. For every part index,
 * that part's x, y and m arrays form one points array, which is wrapped as a BasePath and stored
 * at the same index. A null-shape record returns null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MBasePointsArray;

import java.io.IOException;

class PolylineMGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolylineMGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// The method depends on the _shpfield this base call leaves for the current record, not on
		// its return value.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolylineMShp) _shpfield).getNumParts();

		// There is one path slot per part, each filled by index in the loop. For two parts, slots
		// 0 and 1 are set; zero parts leave the polyline empty.
		BasePolyline polyline = new BasePolyline(numparts);
		double[] x;
		double[] y;
		double[] m;
		for (int i = 0; i < numparts; i++) {
			x = ((PolylineMShp) _shpfield).getX(i);
			y = ((PolylineMShp) _shpfield).getY(i);
			m = ((PolylineMShp) _shpfield).getM(i);
			MBasePointsArray paths = new MBasePointsArray(x, y, m);
			polyline.setPath(new BasePath(paths), i);
		}
		return polyline;
	}
}
