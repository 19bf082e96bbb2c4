/*
 * Static helpers for angles in radians: range checks and tolerance tests built on EPSILON_ANGLE,
 * wrapping into ±π, hyperbolic functions, packed degree-minute and degree-minute-second
 * conversions, clipping of a projected system's horizon to an envelope, and creation of package
 * classes by name.
 */
package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.Envelope;

public class Utilities
{
	public static final double PI_PLUS_TINY = java.lang.Math.PI + 1e-13 ;          // PI + tiny bit to account for numerical precision loss when longitude is  PI or PI/2
	public static final double PI_OVER_3 = java.lang.Math.PI/3.0;
	public static final double PI_OVER_4 = Math.PI/4;
	public static final double PI_OVER_2 = java.lang.Math.PI/2;
	public static final double HALF_PI = PI_OVER_2;
	public static final double QUARTER_PI = PI_OVER_4;
	public static final double PI = Math.PI;
	public static final double DEGREE    = java.lang.Math.PI/180;
	public static final double PI_OVER_180 = java.lang.Math.PI/180;
	public static final double TWO_PI = 2*java.lang.Math.PI;
	public static final double EPSILON_ANGLE = 1e-13;
	public static final double SECONDS_TO_RADIANS = 4.84813681109536e-06;

	/**
	 * For each horizon part, a copy of the whole-globe envelope is clipped to that part,
	 * transformed from WGS84 radians into a_refSys, clipped to a_clip and merged into the running
	 * result. A part whose transform or clip gives null adds nothing, and null comes back when no
	 * part yields an envelope. The temporary transformation is disposed before returning.
	 */
	public static final Envelope clipToHorizon(Envelope a_clip,ReferencedCoordinateSystem a_refSys)
	{
		ReferencedCoordinateTransformation sphericalCoord = new ReferencedCoordinateTransformation(ReferencedCoordinateSystemImpl.WGS84_IN_RADIANS,a_refSys);
		Envelope globe   = new Envelope(-Math.PI,-PI_OVER_2,2.0*Math.PI,Math.PI);
		Envelope intCent = null;

		Horizon h = a_refSys.getHorizon();		

		for (int part=0;part<h.size();part++)
		{
			Envelope g = (Envelope) h.clip((Envelope) globe.clone(),part);
			if (g!=null)
			{
				if (intCent==null)
				{
					intCent = (Envelope) sphericalCoord.transform(g);
					if (intCent!=null)
						intCent = (Envelope) intCent.clip(a_clip);
				}
				else
				{
					Envelope e = (Envelope) sphericalCoord.transform(g);
					if (e!=null)
					{
						e = (Envelope) e.clip(a_clip);
						if(e!=null)
							intCent.combineWith(e);
					}
				}
			}
		}

		sphericalCoord.dispose();
		return intCent;
	}

	public static final void validateLongitude(double a_lon) throws LongitudeOutOfRangeException
	{
		if (Math.abs(a_lon)>PI_PLUS_TINY) 
			throw new LongitudeOutOfRangeException();
	}

	public static final void validateLatitude(double a_lat) throws LatitudeOutOfRangeException
	{
		if (Math.abs(a_lat)>PI_OVER_2+EPSILON_ANGLE) 
			throw new LatitudeOutOfRangeException();
	}


	/**
	 * Equals (e^a − e^−a)/(e^a + e^−a) because the two 0.5 factors cancel; one exp call serves
	 * both terms.
	 */
	public static final double tanh(double a)
	{
		double e2x = Math.exp(a);
		return 0.5*(e2x - 1.0/e2x)/(0.5*(e2x + 1.0/e2x));
	}

	public static final double cosh(double a)
	{
		double e2x = Math.exp(a);
		return 0.5*(e2x + 1.0/e2x);
	}

	public static final double sinh(double a)
	{
		double e2x = Math.exp(a);
		return 0.5*(e2x - 1.0/e2x);
	}

	static public final int maximum(int a,int b)
	{
		return a>b?a:b;
	}

	static public final int minimum(int a,int b)
	{
		return a<b?a:b;
	}

	static public final double maximum(double a,double b)
	{
		return a>b?a:b;
	}

	static public final double minimum(double a,double b)
	{
		return a<b?a:b;
	}

	/**
	 * Falls back to ±π/2 when x is zero or x² is below 1e-28 of x² + y². For example, y = 1 and x
	 * = 1e-15 give a ratio near 1e-30, so π/2 is returned; since signum(0) is 1, atan2(0, 0) also
	 * gives π/2.
	 */
	static public final double atan2(double y,double x)
	{
		double xx = x * x;
		if (x != 0.0 && !(xx / (xx + y * y) < 1.0E-28))
			return Math.atan2(y, x);
		else
			return PI_OVER_2 * signum(y);
	}

	/**
	 * Gives 0 within EPSILON_ANGLE of ±π/2 and 1e30 near zero whatever its sign, instead of
	 * dividing by a tangent that is huge or near zero.
	 */
	static public double cotan(double angle)
	{

		if (angleIsZero(Math.abs(angle)-PI_OVER_2))
			return 0;
		else if(angleIsZero(angle))
			return 1.0E30;
		else
			return 1/Math.tan(angle);
	}

	static public boolean angleIsHalfPi(double angle)
	{
		return angleIsZero(angle-PI_OVER_2);
	}

	static public boolean angleIsZero(double angle)
	{
		return Math.abs(angle)<EPSILON_ANGLE;
	}

	/**
	 * Shifts by one turn at most, with PI_PLUS_TINY as the limit: 3π/2 becomes −π/2, values past π
	 * by under 1e-13 are kept, and inputs beyond about ±3π stay outside ±π.
	 */
	static public double longitude180(double longitude) 
	{
		//
		//  Return in range +/- 180 degrees in radians
		//

		if(longitude > Utilities.PI_PLUS_TINY)
			longitude -= Utilities.TWO_PI;
		else if(longitude < -Utilities.PI_PLUS_TINY)
			longitude += Utilities.TWO_PI;

		return longitude;
	}

	static public double angle180(double angle)
	{
		//
		//  Return in range +/- 180 degrees in radians
		//
		if(angle > Math.PI)
			return angle - Utilities.TWO_PI;
		else if(angle < -Math.PI)
			return angle + Utilities.TWO_PI;
		return angle;
	}

	static public double radiansToDecimalDegrees(double radians)
	{
		return radians / Utilities.DEGREE;
	}

	static public double decimalDegreesToRadians(double decimalDegrees)
	{
		return decimalDegrees * Utilities.DEGREE;
	}

	/**
	 * Packs degrees and truncated whole minutes as d + 0.01·min, so 30.5° gives 30.30; the sign is
	 * reapplied, so zero comes back positive.
	 */
	static public double radiansToDM(double angle)
	{
		double dd = radiansToDecimalDegrees(Math.abs(angle));
		double d = Math.floor(dd);
		double min = (dd - d) * 60.0;
		min = Math.floor(min);
		return signum(angle) * (d + .01 * min);
	}

	/**
	 * Inverse of radiansToDM, so 30.30 becomes 30° 30′ = 30.5°; whole degrees of 360 or more, or
	 * minutes of 60 or more, throw.
	 */
	static public double DMToRadians(double angle) throws MinutesOutOfRangeException,DegreesOutOfRangeException
	{
		double a = Math.abs(angle);
		double d = Math.floor(a);
		if(d >= 360.0)
			throw new DegreesOutOfRangeException();
		double m = (a - d) * 100.0;
		if(m >= 60.0)
			throw new MinutesOutOfRangeException();
		return signum(angle) * decimalDegreesToRadians(d + m/60);
	}

	static public double radiansToDMS(double rad)
	{
		double d = radiansToDecimalDegrees(Math.abs(rad));
		double fd = Math.floor(d);
		double fm = Math.floor((d - fd) * 60.0);
		double fs = (d - fd - (fm/60.0)) * 3600.0;
		// Seconds that round to 60 carry into the minute, and a minute that reaches 60 carries
		// into the degree, so this path never yields 60 in either field.
		if(fs > 59.999999999)
		{
			fs = 0;
			fm += 1;
			if(fm > 59.5)
			{
				fm = 0.0;
				fd += 1;
			}
		}
		return signum(rad) * (fd + .01*fm + .0001*fs);
	}

	static public double DMSToRadians(double angle) 
	throws SecondsOutOfRangeException,MinutesOutOfRangeException,DegreesOutOfRangeException
	{
		double a = Math.abs(angle);
		double d = Math.floor(a);
		if(d >= 360.0)
			throw new DegreesOutOfRangeException();
		// The 1e-13 nudge makes a packed value such as 10.30, whose (a − d)·100 can come out as
		// 29.999…, floor to 30 minutes rather than 29. Seconds are the remainder times 10000, so
		// 10.3015 reads as 10° 30′ 15″.
		double m = Math.floor((1e-13 + a - d) * 100.0);
		double s = (a - d - (.01*m)) * 10000.0;
		if(m >= 60.0)
			throw new MinutesOutOfRangeException();
		if(s >= 60.0)
			throw new SecondsOutOfRangeException();
		return signum(angle) * decimalDegreesToRadians(d + m/60 + s/3600);
	}

	/**
	 * Zero, −0.0 and NaN all give +1, since only a value that compares strictly below zero is
	 * negative.
	 */
	static public double signum(double angle) 
	{
		return (angle < 0.0 ? -1.0 : 1.0);
	}

	/**
	 * Return instance of requested object of this package by its class name,
	 * or null if it cannot be created.
	 */
	static public Object getObject(String p_classname)
	{
		String name = (new String("com.esri.aims.sdk.cs.geod."+p_classname));
		java.lang.Class theClass = null;
		Object newInstance = null;
		try
		{
			theClass = Class.forName(name);          
			GeodeticObject theObject = (GeodeticObject)theClass.newInstance();
			newInstance = theObject;
		}
	catch (Exception e)
	{
		newInstance = null;
	}
	return newInstance;
	}
}
