package com.esri.aims.sdk.util;

import com.esri.aims.sdk.axl.map.Util;

import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

/** conversion chart showing fixed unit of measure conversion values */

public class Units
  {

    /** defines for DECIMAL-DEGREES unit and distances */

    private static final double DEGREE_UNIT_SCALE = 72963.24;

    private static final double INCHES_PER_MILE = 63360;
    private static final double FEET_PER_NAUTICAL_MILE = 6080.27;
	private static final double FEET_PER_MILE = 5280;
    
	private static final double INCHES_PER_YARD = 36;
	
    private static final double FEET_PER_YARD = 3;

    private static final double INCHES_PER_FOOT = 12;

    /**
     * 1/39.37, the reciprocal of INCHES_PER_METER, so a conversion to meters and back returns the
     * input.
     */
    private static final double METERS_PER_INCH = 0.025400050800101603;
    private static final double INCHES_PER_METER = 39.37;


    /**
     * Codes 0 to 7 index unitStrings; codes 8 to 12 have no string, so intUnitToString gives
     * "unknown" for them and stringUnitToInt never returns them.
     */
    private static final int DECIMAL_DEGREES_ALIAS = 0;
    private static final int KILOMETERS_UNIT = 6;
    private static final int METERS_UNIT = 5;
    private static final int MILES_UNIT = 4;
    private static final int FEET_UNIT = 3;
    private static final int INCHES_UNIT = 2;
    private static final int CENTIMETERS_UNIT = 1;
    private static final int DECIMETERS = 12;
    private static final int MILLIMETERS = 11;
    private static final int DEGREE_SCALE = 10;
    private static final int YARDS = 9;
    private static final int POINTS = 8;

    private static final int UNKNOWN_UNIT = 7;

    /**
     * Order must match the unit codes: index n names code n.
     */
    public final static String[] unitStrings =
    { "decimal_degrees", "centimeters", "inches", "feet", "miles", "meters", "kilometers", "unknown", };

    /** use to identify kilometers when converting a unit value */

    public static final int KILOMETERS = KILOMETERS_UNIT;

    /** use to identify meters when converting a unit value */

    public static final int METERS = METERS_UNIT;

    /** use to identify miles when converting a unit value */

    public static final int MILES = MILES_UNIT;

    /** use to identify feet when converting a unit value */

    public static final int FEET = FEET_UNIT;

    /** use to identify inches when converting a unit value */

    public static final int INCHES = INCHES_UNIT;

    /* use to identify centimeters when converting a unit value */

    public static final int CENTIMETERS = CENTIMETERS_UNIT;

    /** use to identify decimal-degrees when converting a unit value */

    public static final int DECIMAL_DEGREES = DECIMAL_DEGREES_ALIAS;

    /** use to identify an unknown conversion */

    public static final int UNKNOWN = UNKNOWN_UNIT;

    /** convert value from source to target within an underlying context */

    private static final double convertValue (double value, int source, int target)

      { if (source == target) { return value; }

        // UNKNOWN on either side returns the value unchanged; codes outside both switches pass
        // through as if already in meters.
        if ((source != UNKNOWN) && (target != UNKNOWN))

          { value = toMeters(value, source);

            value = fromMeters(value, target);

            return value;

          }

        return value;

      }

    /** convert a value to meters */

    private static final double toMeters (double value, int source)

      { switch (source)

          { case DECIMAL_DEGREES:

              { return degreesToMeters(value); }

            case CENTIMETERS:

              { return value / 100; }

            case INCHES:

              { return (value * METERS_PER_INCH); }

            // E.g. 1 foot = 12 * 0.0254000508 = 0.3048006 m.
            case FEET:

              { return (value * INCHES_PER_FOOT * METERS_PER_INCH); }

            // E.g. 1 mile = 63360 * 0.0254000508 = 1609.347 m; fromMeters maps it back to 1.0.
            case MILES:

              { return (value * INCHES_PER_MILE * METERS_PER_INCH); }

            case METERS:

              { return value; }

            case KILOMETERS:

              { return value * 1000; }

            // 72 points per inch.
            case POINTS:

              { return value * METERS_PER_INCH / 72; }

            case YARDS:

              { return value * INCHES_PER_YARD * METERS_PER_INCH; }

            // One unit is DEGREE_UNIT_SCALE inches, 72963.24 * 0.0254000508, about 1853.27 m.
            case DEGREE_SCALE:

              { return (value * DEGREE_UNIT_SCALE * METERS_PER_INCH); }

            case MILLIMETERS: { return value / 1000; }

            case DECIMETERS: { return value / 10; }

            default: { return value; }


          }
      }

    /** convert a value from meters */

    private static final double fromMeters (double value, int target)

      { switch (target)

          { case CENTIMETERS:

              { return value * 100; }

            case DECIMETERS: { return value * 10; }

            case INCHES:

              { return value * INCHES_PER_METER; }

            case FEET:

              { return value * INCHES_PER_METER / INCHES_PER_FOOT; }

            case MILES:

              { return value * INCHES_PER_METER / INCHES_PER_MILE; }

            case METERS:

              { return value; }

            case KILOMETERS:

              { return value / 1000; }

            case MILLIMETERS: { return value * 1000; }

            case POINTS:

              { return value * INCHES_PER_METER * 72; }

            // E.g. 1000 m gives about 0.00899 degrees.
            case DECIMAL_DEGREES:

              { return metersToDegrees(value); }

            case YARDS:

              { return value * INCHES_PER_METER / (INCHES_PER_FOOT * FEET_PER_YARD); }

            case DEGREE_SCALE:

              { return value * INCHES_PER_METER / DEGREE_UNIT_SCALE; }

            default:

              { return value; }

          }
      }

    /** get the distance between two points on a circle */

    private static final double greatCircleDistance (double x0, double y0, double x1, double y1)

      { if ((x0 == x1) && (y0 == y1)) { return 0; }

        // x values are longitudes and y values latitudes, in degrees; cos(y) weights only the
        // longitude term.
        x0 = toRadians(x0);

        y0 = toRadians(y0);

        x1 = toRadians(x1);

        y1 = toRadians(y1);

        double ndiv2diff = (y1 - y0) / 2;

        double ndiv2sum = (y0 + y1) / 2;

        // Haversine form; Math.min clamps rounding above 1 so asin gets no invalid argument near
        // antipodal points.
        double osum = 2 * Math.asin(Math.min(1, Math.sqrt(Math.pow(Math.sin(ndiv2diff), 2)

              + Math.cos(y0) * Math.cos(y1) * Math.pow(Math.sin((x1 - x0) / 2), 2)
            )));

        // The radius in miles depends on the mean latitude, 3963 at the equator down to 3950 at 90
        // degrees, then is converted to meters.
        return convert((3963 - 13 * Math.abs(Math.sin(ndiv2sum))) * osum, MILES, METERS);

      }

    /** convert meters to decimal-degrees */

    private static final double metersToDegrees (double value)

      { return value * 8.993220293e-06; }

    /** convert degrees to meters */

    private static final double degreesToMeters (double value)

      { long n = (long) (value / 180);

        // n counts whole 180-degree steps, truncated toward zero; only the remainder goes through
        // the trigonometric term.
        value = toRadians(value - n * 180);

        value /= 2;

        double s = Math.sin(value);

        double c = Math.cos(value);

        // E.g. 90 degrees: n = 0, atan(tan(pi/4)) = pi/4, giving 1.2741994E7 * 0.7854, about
        // 10,007,543 m; 180 degrees gives n = 1 and exactly 2.0015077E7.
        return 2.0015077E7 * n + 1.2741994E7 * Math.atan(Math.sqrt(s * s / (c * c)));

      }

    /** convert degrees to radians */

    private static final double toRadians (double value)

      { return (value * (Math.PI / 180)); }

    /** get distance between two points */

    public static double distance (double x0, double y0, double x1, double y1,

    /** if source unit is decimal degrees, perform a great circle distance calculation */

    int source, int target)

      { if (source == DECIMAL_DEGREES) { return fromMeters(greatCircleDistance(x0, y0, x1, y1), target); }

        else if (source == target) { return Point2D.distance(x0, y0, x1, y1); }

        else if ((source != UNKNOWN) && (target != UNKNOWN))

          { return convert(Point2D.distance(x0, y0, x1, y1), source, target); }

        else { return Point2D.distance(x0, y0, x1, y1); }

      }

    /** convert value from source to target within an underlying context */

    public static double convert (double value, int source, int target)

      { return convertValue(value, source, target); }

    /** get the screen resolution or return a default value */

    public static int getScreenResolution ()

      { int sr = 96;

        // Throws without a display, for example in headless mode, and 96 is kept.
        try { sr = Toolkit.getDefaultToolkit().getScreenResolution(); }

        catch (Exception e) {}

        return sr;

      }


    /** convert unit string to an integer value */

    public static int stringUnitToInt (final String unitString)

      { for (int n = 0; n < unitStrings.length; ++n)

          { if (unitString.equalsIgnoreCase(unitStrings[n])) { return n; }

          }

        // -1 means no match; matching ignores case and a null argument throws.
        return -1;

      }

    /** convert unit integer to a string value */

    public static String intUnitToString (final int unit)

      { if ((unit >= 0) && (unit < unitStrings.length)) { return unitStrings[unit]; }

        else { return "unknown"; }

      }

    /** convert cartesian scale to map scale */

    public static double convertCartScaleToMapScale (long scale, final int targetUnit)

      { double sres = convertValue(1, INCHES, targetUnit);

        // E.g. 1:24000 in METERS at 96 dpi gives 24000 * 0.0254 / 96, about 6.35 m.
        return scale * sres / getScreenResolution();

      }

    /** convert map scale to cartesian scale */

    public static long convertMapScaleToCartScale (double scale, final int sourceUnit)

      { long mscale = 1;

        // Only DECIMAL_DEGREES, FEET and METERS are converted; other units return 1.
        if (isMapUnitSupported(sourceUnit))

          { mscale = Math.round(scale * getScreenResolution() * convertValue(1, sourceUnit, INCHES));

            // E.g. 6.35 m at 96 dpi: 6.35 * 96 * 39.37 = 24000.2, rounded to 24000; results below
            // 1 become 1.
            if (mscale < 1) mscale = 1;

          }

        return mscale;

      }

    /** get cart scale from a scale string */

    public static long getCartScale (String scale, final int sourceUnit)

      { if (scale == null) { return -1; }

        // "a:b" gives floor(b / a), e.g. "1:24000" gives 24000; tokens after the second are
        // ignored; a single number is treated as a map scale.
        StringTokenizer toks = new StringTokenizer(scale, ":");

        if (toks.hasMoreTokens())

          { double scl11 = Util.stringToDouble(toks.nextToken(), -1);

            if (toks.hasMoreTokens())

              { double scl12 = Util.stringToDouble(toks.nextToken(), -1);

                // A zero first part returns -1 instead of dividing by zero.
                if (scl11 != 0) { return (long) Math.floor(scl12 / scl11); }

                else { return -1; }

              }

            else return convertMapScaleToCartScale(scl11, sourceUnit);

          }

        return -1;

      }

    /** parse a scale string and return a double value */

    public static double parseScale (String scaleString, int mapUnit)

      { double scale = 0;

        // Without a colon the value is taken as a map scale as it stands; a null string throws.
        if (scaleString.indexOf(":") < 0)

          { scale = Util.stringToDouble(scaleString, scale); }

        else

          { long scl = getCartScale(scaleString, mapUnit);

            scale = convertCartScaleToMapScale(scl, mapUnit);

          }

        return scale;

      }

    /** get indicator identifying if scale supported */

    public static boolean isMapUnitSupported (int mapUnit)

      { if ((mapUnit == DECIMAL_DEGREES) || (mapUnit == FEET) || (mapUnit == METERS)) { return true; }

        return false;

      }


  }
