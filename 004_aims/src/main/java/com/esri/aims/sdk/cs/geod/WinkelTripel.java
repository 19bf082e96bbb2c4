/*
 * Implements the Winkel tripel projection. The forward step averages an equirectangular term,
 * scaled by the cached cosine of the standard parallel, with the Aitoff term. The inverse has no
 * closed form, so it iterates the forward step. Either direction rethrows any exception as
 * CalculationException. init must run after the standard parallel changes, because it refreshes
 * that cosine along with the horizon.
 */
package com.esri.aims.sdk.cs.geod;

public class WinkelTripel extends GenericProjection
	{

		public void fromGeographic(Point3D p)
			throws CalculationException
			{
				try
					{
						double dLambda = p.x - centralMeridian;
						// The longitude difference is wrapped once by 2π when it passes about ±π.
						if (dLambda > 3.141592653589893D)
							dLambda -= 6.283185307179586D;
						if (dLambda < -3.141592653589893D)
							dLambda += 6.283185307179586D;
						double dLambda2 = 0.5D * dLambda;
						double x = Math.sin(dLambda2);
						double y;
						// At a pole tan φ is unbounded, so the limits are used directly: the
						// Aitoff part of x vanishes and y reduces to R·φ.
						if (Utilities.angleIsZero(Math.abs(p.y) - 1.5707963267948966D))
							{
								p.x = 0.5D * _ellipsoid.getRadius() * cosStandardParallel * dLambda;
								p.y = _ellipsoid.getRadius() * p.y;
							} else
							{
								y = Math.tan(p.y);
								double r = Math.sqrt(x * x + y * y);
								// r is zero only when Δλ and φ are both zero, the projection
								// origin, which maps to (0, 0) before the false offsets.
								if (Math.abs(r) < 1e-12D)
									{
										p.x = 0.0D;
										p.y = 0.0D;
									} else
									{
										// For cos φ > 0, 2·a·x/r equals 2α·cos φ·sin(Δλ/2)/sin α
										// with α = a, which is the Aitoff easting.
										double a = Math.acos(Math.cos(p.y) * Math.cos(dLambda2));
										p.x = 0.5D * _ellipsoid.getRadius() * (cosStandardParallel * dLambda + (2D * a * x) / r);
										p.y = 0.5D * _ellipsoid.getRadius() * (p.y + (a * y) / r);
									}
							}
						p.x += falseEasting;
						p.y += falseNorthing;
					}
				catch(Exception _ex)
					{
						throw new CalculationException();
					}
			}

		public void toGeographic(Point3D p)
			throws CalculationException
			{
				try
					{
						double x0 = p.x;
						double y0 = p.y;
						// The starting guess ignores the central meridian and false offsets; the
						// residuals are measured against forward output that includes them, so a
						// converged result accounts for both.
						double lambda = x0 / (cosStandardParallel * _ellipsoid.getRadius());
						double phi = y0 / _ellipsoid.getRadius();
						int numIterations = 0;
						double dx;
						double dy;
						// Refine the guess by running the forward projection until it reproduces the input
						do
							{
								p.x = lambda;
								p.y = phi;
								fromGeographic(p);
								dx = x0 - p.x;
								dy = y0 - p.y;
								// Each correction divides the residual by the scale of the linear
								// term: R·cos φ1 for longitude and R for latitude.
								lambda += dx / (cosStandardParallel * _ellipsoid.getRadius());
								phi += dy / _ellipsoid.getRadius();
								numIterations++;
							} while ((Math.abs(dx) > 1e-12D || Math.abs(dy) > 1e-12D) && numIterations < 50);
						p.x = Utilities.longitude180(lambda);
						p.y = phi;
					}
				catch(Exception _ex)
					{
						throw new CalculationException();
					}
			}

		public void init()
			throws ValidationException
			{
				makeHorizon(centralMeridian, -1.5707963267948966D, 1.5707963267948966D);
				cosStandardParallel = Math.cos(standardParallel);
			}

		public WinkelTripel(Ellipsoid el, double mm, double sp, double fe, double fn)
			throws ValidationException
			{
				falseEasting = fe;
				falseNorthing = fn;
				centralMeridian = mm;
				standardParallel = sp;
				_ellipsoid = el;
				init();
			}

		public GeodeticObject createObject(GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				return new WinkelTripel(getSchema(), row, ver);
			}

		public Object clone()
			{
				WinkelTripel copy = (WinkelTripel)super.clone();
				copy.centralMeridian = centralMeridian;
				copy.standardParallel = standardParallel;
				copy.falseNorthing = falseNorthing;
				copy.falseEasting = falseEasting;
				try
					{
						copy.init();
					}
				catch(ValidationException _ex) { }
				return copy;
			}

		public GeodeticObject createObject(Unit angularUnit, Unit linearUnit, String values[], int code)
			throws InvalidDataException
			{
				return new WinkelTripel(angularUnit, linearUnit, values, code, getSchema());
			}

		private void loadValues()
			{
				centralMeridian = ((Double)getValues()[2]).doubleValue();
				standardParallel = ((Double)getValues()[3]).doubleValue();
				falseEasting = ((Double)getValues()[4]).doubleValue();
				falseNorthing = ((Double)getValues()[5]).doubleValue();
			}

		public WinkelTripel(Unit angularUnit, Unit linearUnit, String values[], int code,
				ProjectionSchema schema)
				throws InvalidDataException
			{
				super(angularUnit, linearUnit, values, code, schema);
				loadValues();
			}

		public WinkelTripel(ProjectionSchema schema, GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				super(schema, row, ver);
				loadValues();
			}

		WinkelTripel()
			{
			}

		private double centralMeridian;
		private double standardParallel;
		private double falseEasting;
		private double falseNorthing;
		private double cosStandardParallel;
	}
