/*
 * Converts the current shapefile polygon record into a BasePolygon. Each part of the record
 * becomes one BaseRing, built from that part's own x and y arrays, and the rings stay in part
 * order. A null-shape record yields null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.io.IOException;

class PolygonGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolygonGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		super.readGeometry();
		// A null shape gives null rather than an empty polygon.
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolygonShp) _shpfield).getNumParts();

		double[] x;
		double[] y;

		// There is one ring slot per part. For three parts, indices 0, 1 and 2 are each read and
		// wrapped. A record with zero parts gives a polygon over an empty ring array.
		BaseRing[] rings = new BaseRing[numparts];
		for (int i = 0; i < rings.length; i++) {
			x = ((PolygonShp) _shpfield).getX(i);
			y = ((PolygonShp) _shpfield).getY(i);
			BasePointsArray ring = new BasePointsArray(x, y);
			rings[i] = new BaseRing(ring);
		}

		BasePolygon polygon = new BasePolygon(rings);

		return polygon;
	}
}
