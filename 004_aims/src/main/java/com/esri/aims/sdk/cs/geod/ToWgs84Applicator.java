package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.PointApplicator;

class ToWgs84Applicator implements PointApplicator
	{

		public void apply(double input[], double output[])
			{
				// x and y are read from and written back to the two arrays in place; a failed
				// point becomes NaN, as in InverseApplicator.
				Point3D p = new Point3D();
				for (int nInd = 0; nInd < input.length; nInd++)
					try
						{
							p.x = input[nInd];
							p.y = output[nInd];
							transformation.source.toWGS84Geographic(p);
							input[nInd] = p.x;
							output[nInd] = p.y;
						}
					catch(CalculationException _ex)
						{
							input[nInd] = Double.NaN;
							output[nInd] = Double.NaN;
						}

			}

		ToWgs84Applicator(ReferencedCoordinateTransformation transformation)
			{
				super();
				this.transformation = transformation;
			}

		private final ReferencedCoordinateTransformation transformation;
	}
