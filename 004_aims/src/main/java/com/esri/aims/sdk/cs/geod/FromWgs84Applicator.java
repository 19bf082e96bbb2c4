/*
 * Converts paired WGS84 geographic coordinates in place into the target system of a referenced
 * transformation, with x in input and y in output at the same index.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.PointApplicator;

class FromWgs84Applicator implements PointApplicator
	{

		public void apply(double input[], double output[])
			{
				Point3D p = new Point3D();
				// Output must be at least as long as input; a point whose conversion throws is
				// left as it was.
				for (int nInd = 0; nInd < input.length; nInd++)
					try
						{
							p.x = input[nInd];
							p.y = output[nInd];
							transformation.target.fromWGS84Geographic(p);
							input[nInd] = p.x;
							output[nInd] = p.y;
						}
					catch(CalculationException _ex) { }

			}

		FromWgs84Applicator(ReferencedCoordinateTransformation transformation)
			{
				super();
				this.transformation = transformation;
			}

		private final ReferencedCoordinateTransformation transformation;
	}
