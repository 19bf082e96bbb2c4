/*
 * Unprojects paired coordinates in place to geographic values through the source system of the
 * transformation, then shifts them by the reference point when one is set.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.PointApplicator;

class InverseApplicator implements PointApplicator
	{

		public void apply(double input[], double output[])
			{
				Point3D p = new Point3D();
				for (int nInd = 0; nInd < input.length; nInd++)
					try
						{
							p.x = input[nInd];
							p.y = output[nInd];
							transformation.sourceSystem.toGeographic(p);
							// Without a reference point the raw geographic values are kept; with
							// one, both coordinates become offsets from it.
							if (transformation.referencePoint != null)
								{
									p.x -= transformation.referencePoint.x;
									p.y -= transformation.referencePoint.y;
								}
							input[nInd] = p.x;
							output[nInd] = p.y;
						}
					catch(CalculationException _ex)
						{
							// A failed point becomes NaN in both arrays, whereas ForwardApplicator
							// leaves failures unchanged.
							input[nInd] = Double.NaN;
							output[nInd] = Double.NaN;
						}

			}

		InverseApplicator(UnReferencedCoordinateTransformation transformation)
			{
				super();
				this.transformation = transformation;
			}

		private final UnReferencedCoordinateTransformation transformation;
	}
