/*
 * Converts the current polygon-M record into a BasePolygon whose rings carry measures. For every
 * part index, the part's x, y and m arrays are combined into one points array and wrapped as a
 * ring, in part order. Records holding a null shape return null.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MBasePointsArray;

import java.io.IOException;

class PolygonMGeometryReader extends ShapeRecordReader {
	private final ShapefileReader reader;

	public PolygonMGeometryReader(final ShapefileReader paramShapefileReader,
			final String fileName) {
		super(paramShapefileReader, fileName);
		reader = paramShapefileReader;
	}

	@Override
	public FeatureGeometry readGeometry() throws IOException {
		// The base call is made for the _shpfield it leaves behind; its own return value is
		// discarded.
		super.readGeometry();
		if (_shpfield.isNull()) {
			return null;
		}

		int numparts = ((PolygonMShp) _shpfield).getNumParts();

		double[] x;
		double[] y;
		double[] m;

		BaseRing[] rings = new BaseRing[numparts];
		// Ring i comes from part i, so a record with two parts fills rings[0] and rings[1] in file
		// order. With zero parts the loop is skipped and the polygon gets an empty ring array.
		for (int i = 0; i < rings.length; i++) {
			x = ((PolygonMShp) _shpfield).getX(i);
			y = ((PolygonMShp) _shpfield).getY(i);
			m = ((PolygonMShp) _shpfield).getM(i);
			MBasePointsArray ring = new MBasePointsArray(x, y, m);
			rings[i] = new BaseRing(ring);
		}

		BasePolygon polygon = new BasePolygon(rings);

		return polygon;
	}
}
