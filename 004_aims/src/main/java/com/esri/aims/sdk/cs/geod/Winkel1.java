package com.esri.aims.sdk.cs.geod;

public class Winkel1 extends GenericProjection
	{

		public static void main(String args[])
			{
				try
					{
						// Round trip in radians: with Δλ = 15°, cos(−10°) ≈ 0.9848 and cos(−50°) ≈
						// 0.6428, the forward step gives x ≈ 0.2131·R and y ≈ −0.8727·R, and the
						// inverse returns −75°, −50°; exceptions are discarded.
						Winkel1 v1 = new Winkel1(new Ellipsoid(1.0D, 0.0D), Utilities.decimalDegreesToRadians(-90D), Utilities.decimalDegreesToRadians(-10D), 0.0D, 0.0D);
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
				p.x = falseEasting + (_ellipsoid.getRadius() * dLambda * (Math.cos(standardParallel) + Math.cos(p.y))) / 2D;
				p.y = falseNorthing + _ellipsoid.getRadius() * p.y;
			}

		public void toGeographic(Point3D p)
			throws CalculationException
			{
				p.y -= falseNorthing;
				p.x -= falseEasting;
				// Latitude must be recovered first, because the longitude formula below needs the
				// cosine of the latitude, not the raw northing.
				p.y /= _ellipsoid.getRadius();
				p.x = Utilities.longitude180(centralMeridian + (2D * p.x) / (_ellipsoid.getRadius() * (Math.cos(standardParallel) + Math.cos(p.y))));
			}

		public void init()
			throws ValidationException
			{
				makeHorizon(centralMeridian, -1.5707963267948966D, 1.5707963267948966D);
			}

		public Winkel1(Ellipsoid el, double cm, double sp, double fe, double fn)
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
				return new Winkel1(getSchema(), row, ver);
			}

		public Object clone()
			{
				// The parameters are copied and init is rerun so the horizon of the clone follows
				// its own central meridian; a ValidationException here is ignored.
				Winkel1 copy = (Winkel1)super.clone();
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
				return new Winkel1(angularUnit, linearUnit, values, code, getSchema());
			}

		protected void assignValues()
			{
				super.assignValues();
				// Slot indexes must match loadValues: 2 is the central meridian, 3 the standard
				// parallel, 4 the false easting and 5 the false northing.
				setValue(2, centralMeridian);
				setValue(3, standardParallel);
				setValue(4, falseEasting);
				setValue(5, falseNorthing);
			}

		private void loadValues()
			{
				centralMeridian = getValue(2);
				standardParallel = getValue(3);
				falseEasting = getValue(4);
				falseNorthing = getValue(5);
			}

		public Winkel1(Unit angularUnit, Unit linearUnit, String values[], int code,
				ProjectionSchema schema)
				throws InvalidDataException
			{
				super(angularUnit, linearUnit, values, code, schema);
				loadValues();
			}

		public Winkel1(ProjectionSchema schema, GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				super(schema, row, ver);
				loadValues();
			}

		Winkel1()
			{
			}

		private double centralMeridian;
		private double standardParallel;
		private double falseEasting;
		private double falseNorthing;
	}
