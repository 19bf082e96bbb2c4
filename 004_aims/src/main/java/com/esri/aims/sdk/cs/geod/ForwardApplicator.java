/*
 * Projects paired geographic coordinates in place through the target system of the transformation:
 * input holds x and output holds y for the same index.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.PointApplicator;

class ForwardApplicator implements PointApplicator
	{

		public void apply(double input[], double output[])
			{
				Point3D p = new Point3D();
				for (int nInd = 0; nInd < input.length; nInd++)
					try
						{
							p.x = input[nInd];
							p.y = output[nInd];
							// If fromGeographic throws, the write-back below is skipped, so that
							// point keeps its original values.
							transformation.targetSystem.fromGeographic(p);
							input[nInd] = p.x;
							output[nInd] = p.y;
						}
					catch(CalculationException _ex) { }

			}

		ForwardApplicator(UnReferencedCoordinateTransformation transformation)
			{
				super();
				this.transformation = transformation;
			}

		private final UnReferencedCoordinateTransformation transformation;
	}
