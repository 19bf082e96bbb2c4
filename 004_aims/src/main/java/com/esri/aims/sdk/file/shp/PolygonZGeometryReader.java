/*
 * Converts the current polygon-Z record into a BasePolygon whose rings carry elevation and measure
 * values. For each part index, that part's x, y, m and z arrays are combined into one points array
 * and wrapped as a ring, keeping part order. A null-shape record returns null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MZBasePointsArray;

import java.io.IOException;

class PolygonZGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolygonZGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// The _shpfield set up by the base call is what the rest of the method reads; the return
		// value is ignored.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolygonZShp) _shpfield).getNumParts();

		double[] x;
		double[] y;
		double[] m;
		double[] z;

		BaseRing[] rings = new BaseRing[numparts];
		// Each part index fetches its own four arrays. A record with zero parts yields a polygon
		// over an empty ring array.
		for (int i = 0; i < rings.length; i++) {
			x = ((PolygonZShp) _shpfield).getX(i);
			y = ((PolygonZShp) _shpfield).getY(i);
			m = ((PolygonZShp) _shpfield).getM(i);
			z = ((PolygonZShp) _shpfield).getZ(i);
			// The argument order here is x, y, m, z, with m before z.
			MZBasePointsArray ring = new MZBasePointsArray(x, y, m, z);
			rings[i] = new BaseRing(ring);
		}

		BasePolygon polygon = new BasePolygon(rings);

		return polygon;
	}
}
