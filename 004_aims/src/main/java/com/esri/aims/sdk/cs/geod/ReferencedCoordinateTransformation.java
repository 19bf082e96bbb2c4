/*
 * Pairs a source and a target referenced coordinate system and attaches applicators for converting
 * to and from WGS84, each built around this transformation.
 */
package com.esri.aims.sdk.cs.geod;

/**
 Type: ReferencedCoordinateTransformation
 Description: A coordinate transformation between two
 <B>ReferencedCoordinateSystem</B>s.
 */

public class ReferencedCoordinateTransformation extends BaseCoordinateTransformation {

	 ReferencedCoordinateSystem target;
	 ReferencedCoordinateSystem source;

	public CoordinateSystem getSource() {
		return source;
	}

	public CoordinateSystem getTarget() {
		return target;
	}

	public void dispose () {
	  super.dispose ();
	   // Both ends are cleared after the base cleanup, so getSource and getTarget return null
	   // afterwards.
	   source = null;
	  target = null;
	}

	public ReferencedCoordinateTransformation (ReferencedCoordinateSystem from,
														  ReferencedCoordinateSystem to) {
		 source = from; target = to;
		 setToApplicator (new ToWgs84Applicator(this));
		 setFromApplicator (new FromWgs84Applicator(this));
	}
}
