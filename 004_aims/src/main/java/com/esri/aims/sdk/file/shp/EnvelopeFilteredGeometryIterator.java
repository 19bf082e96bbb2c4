/*
 * Wraps the base feature reader so that next() skips each geometry whose envelope is disjoint from
 * the given envelope. It returns the first geometry whose envelope is not disjoint from that
 * envelope.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;

import java.io.IOException;

class EnvelopeFilteredGeometryIterator extends FeatureReaderBase {
	private final ShapefileReader reader;
	Envelope envelope;

	@Override
	protected FeatureGeometry next() throws IOException {
		FeatureGeometry fg;

		// Keeps pulling from the base reader and drops every rejected geometry, so one call may
		// consume many records before it returns.
		do {
			fg = super.next();
		} while (envelope.clem_disjointEnvelope(fg.getEnvelopeByRef()));

		return fg;
	}

	EnvelopeFilteredGeometryIterator(ShapefileReader reader, Envelope evlp)
			throws IOException {
		super(reader, null);
		this.reader = reader;
		envelope = evlp;
	}
}
