/*
 * Implements a Winkel II style projection as coded here. It works like Winkel1, except that sqrt(1
 * − (2φ/π)²) replaces the cosine of the latitude, so easting averages that term with the cosine of
 * the standard parallel. Northing stays the radius times the latitude. Parameters live in value
 * slots 2 to 5, and the direct constructor and clone call init to build the horizon around the
 * central meridian.
 */
package com.esri.aims.sdk.cs.geod;

public class Winkel2 extends GenericProjection
	{

		public static void main(String args[])
			{
				try
					{
						// At −50° the ratio 2φ/π ≈ −0.5556 gives a term of ≈ 0.8315; adding
						// cos(−10°) ≈ 0.9848 with Δλ = 15° yields an easting of ≈ 0.2378·R and a
						// northing of ≈ −0.8727·R.
						Winkel2 v1 = new Winkel2(new Ellipsoid(1.0D, 0.0D), Utilities.decimalDegreesToRadians(-90D), Utilities.decimalDegreesToRadians(-10D), 0.0D, 0.0D);
						Point3D p = new Point3D(Utilities.decimalDegreesToRadians(-75D), Utilities.decimalDegreesToRadians(-50D), 0.0D);
						v1.fromGeographic(p);
						System.out.println((new StringBuffer()).append(p.x).append(",").append(p.y).toString());
						v1.toGeographic(p);
						System.out.println((new StringBuffer()).append(Utilities.radiansToDecimalDegrees(p.x)).append(", ").append(Utilities.radiansToDecimalDegrees(p.y)).toString());
					}
				catch(Exception _ex) { }
			}

		public void fromGeographic(Point3D p)
			throws CalculationException
			{
				double dLambda = Utilities.longitude180(p.x - centralMeridian);
				double sincPhi = 2D * p.y / 3.1415926535897931D;
				// Clamping 2φ/π into [−1, 1] keeps the square root real when a latitude lies just
				// past a pole, where the term becomes 0.
				sincPhi = Math.abs(sincPhi) <= 1.0D ? sincPhi : sincPhi <= 0.0D ? -1D : 1.0D;
				p.x = falseEasting + (_ellipsoid.getRadius() * dLambda * (Math.sqrt(1.0D - sincPhi * sincPhi) + Math.cos(standardParallel))) / 2D;
				p.y = falseNorthing + _ellipsoid.getRadius() * p.y;
			}

		public void toGeographic(Point3D p)
			throws CalculationException
			{
				p.y -= falseNorthing;
				p.x -= falseEasting;
				// Dividing out the radius first yields φ, which the longitude step needs for its
				// square-root term.
				p.y /= _ellipsoid.getRadius();
				double sincPhi = 2D * p.y / 3.1415926535897931D;
				sincPhi = Math.abs(sincPhi) <= 1.0D ? sincPhi : sincPhi <= 0.0D ? -1D : 1.0D;
				p.x = Utilities.longitude180(centralMeridian + (2D * p.x) / (_ellipsoid.getRadius() * (Math.sqrt(1.0D - sincPhi * sincPhi) + Math.cos(standardParallel))));
			}

		public void init()
			throws ValidationException
			{
				makeHorizon(centralMeridian, -1.5707963267948966D, 1.5707963267948966D);
			}

		public Winkel2(Ellipsoid el, double cm, double sp, double fe, double fn)
			throws ValidationException
			{
				_ellipsoid = el;
				falseEasting = fe;
				falseNorthing = fn;
				centralMeridian = cm;
				standardParallel = sp;
				init();
			}

		public GeodeticObject createObject(GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				return new Winkel2(getSchema(), row, ver);
			}

		public Object clone()
			{
				// The parameters are copied and init is rerun so the horizon follows the central
				// meridian of the clone; validation failures are dropped.
				Winkel2 copy = (Winkel2)super.clone();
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
				return new Winkel2(angularUnit, linearUnit, values, code, getSchema());
			}

		protected void assignValues()
			{
				super.assignValues();
				setValue(2, centralMeridian);
				setValue(3, standardParallel);
				setValue(4, falseEasting);
				setValue(5, falseNorthing);
			}

		private void loadValues()
			{
				// Slots 2 to 5 hold the central meridian, standard parallel, false easting and
				// false northing, in the same order as assignValues.
				centralMeridian = getValue(2);
				standardParallel = getValue(3);
				falseEasting = getValue(4);
				falseNorthing = getValue(5);
			}

		public Winkel2(Unit angularUnit, Unit linearUnit, String values[], int code,
				ProjectionSchema schema)
				throws InvalidDataException
			{
				super(angularUnit, linearUnit, values, code, schema);
				loadValues();
			}

		public Winkel2(ProjectionSchema schema, GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				super(schema, row, ver);
				loadValues();
			}

		Winkel2()
			{
			}

		private double centralMeridian;
		private double standardParallel;
		private double falseEasting;
		private double falseNorthing;
	}
