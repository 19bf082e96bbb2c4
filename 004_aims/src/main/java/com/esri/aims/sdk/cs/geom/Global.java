/*
 * Static helpers for envelopes and rings, given either as parallel x/y arrays or as Point arrays.
 * They cover aspect fitting, signed area and orientation, bounding boxes, extent parsing and
 * validity checks. Bounding-box and parse results are written into a caller-supplied Envelope, or
 * into a new one when that is null, through makeEnvelope.
 */
package com.esri.aims.sdk.cs.geom;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

public class Global {

    public static final double TWO_PI = 2 * Math.PI;
    public static final double PI_OVER_TWO = Math.PI / 2;

    // extend the aspect of the rectangle
    public static Envelope setAspect(Envelope r, Dimension d)
    {
       // Works on the envelope returned by getEnvelope and returns that object.
       r = r.getEnvelope();
       double rx = r.x;
       double ry = r.y;
       double rw = r.width;
       double rh = r.height;
       double dw = d.width;
       double dh = d.height;
       // Compares aspect ratios without division, as rh/rw < dh/dw. The shorter side is then
       // enlarged and recentred, so the envelope only grows. For example, with r at 100×50 and d
       // at 200×200: 10000 < 20000, so h is 100 and y moves by -25.
       if (rh * dw < dh * rw)
       {
          double h = dh * rw / dw;
          r.height = h;
          r.y = ry + (rh - h) * 0.5;
       }
       else
       {
          double w = dw * rh / dh;
          r.width = w;
          r.x = rx + (rw - w) * 0.5;
       }
       return r;
    }

    public static final boolean isClockwise(double[] xarray, double[] yarray)
    {
        return calcArea(xarray,yarray) < 0;
    }

    public static final boolean isClockwise(Point[] array)
    {
        return calcArea(array) < 0;
    }

    public static final double calcArea(double[] xarray, double[] yarray)
    {
        // Shoelace sum over every edge, starting with the closing edge from the last vertex back
        // to the first. The result is twice the signed area: the unit square
        // (0,0),(1,0),(1,1),(0,1) gives 2, so with y pointing up a negative result means
        // clockwise. Empty input gives 0, and yarray must be at least as long as xarray.
        double clockwise = 0;
        int lastX = xarray.length - 1;
        for (int x = 0; x < xarray.length; lastX = x++)
        {
            clockwise += xarray[lastX] * yarray[x] - xarray[x] * yarray[lastX];
        }
        return clockwise;
    }

    public static final double calcArea(Point[] a)
    {
        double clockwise = 0;
        int lastX = a.length - 1;
        for (int x = 0; x < a.length; lastX = x++)
        {
            clockwise += a[lastX].x * a[x].y - a[x].x * a[lastX].y;
        }
        return clockwise;
    }

    public static final Envelope calcEnvelope(Envelope r, double[] xarray, double[] yarray)
    {
        // The starting extremes are replaced by the first point. Empty input leaves x and y at
        // MAX_VALUE, and the width and height overflow to negative infinity, which isValid
        // rejects.
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        for (int x = 0; x < xarray.length; x++)
        {
            if (xarray[x] < xMin)
                xMin = xarray[x];
            if (xarray[x] > xMax)
                xMax = xarray[x];
            if (yarray[x] < yMin)
                yMin = yarray[x];
            if (yarray[x] > yMax)
                yMax = yarray[x];
        }
        return makeEnvelope(r,xMin,yMin,xMax - xMin,yMax - yMin);
    }

    public static final Envelope calcEnvelope(Envelope r, Point[] a)
    {
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        for (int x = 0; x < a.length; x++)
        {
            if (a[x].x < xMin)
                xMin = a[x].x;
            if (a[x].x > xMax)
                xMax = a[x].x;
            if (a[x].y < yMin)
                yMin = a[x].y;
            if (a[x].y > yMax)
                yMax = a[x].y;
        }
        return makeEnvelope(r,xMin,yMin,xMax - xMin,yMax - yMin);
    }

    private static final Envelope makeEnvelope(Envelope e,double x, double y, double w, double h)
    {
       if (e == null) e = new Envelope();
       e.setRect(x,y,w,h);
        return e;
    }

    /**
     * Expects exactly four tokens separated by spaces or commas, read as minx, miny, maxx and
     * maxy. For example, "0,0,10,5" becomes x 0, y 0, width 10, height 5. Tokens are parsed with
     * the default locale's NumberFormat, and an unparsable token throws ParseException.
     */
    public static final Envelope parseEnvelope(Envelope r,String extent) throws ParseException,InvalidValuesException
    {
        StringTokenizer tokenizer = new StringTokenizer(extent, " ,");
        if (tokenizer.countTokens() != 4)
            throw new InvalidValuesException();

        double[] values = new double[4];
        NumberFormat fmt = NumberFormat.getInstance();
        for (int x = 0; x < 4; x++)
        {
            values[x] = fmt.parse(tokenizer.nextToken()).doubleValue();
        }
        return makeEnvelope(r,values[0],values[1],values[2] - values[0],values[3] - values[1]);
    }

    public static final boolean isEmpty(Geometry g)
    {
       return true;
    }

    public static final boolean isValid(Envelope r)
    {
        // Because MIN_VALUE is the smallest positive double, a null, zero-width or zero-height
        // envelope, such as one around a single point, is invalid.
        return r != null && r.width >= Double.MIN_VALUE && r.height >= Double.MIN_VALUE;
    }

}
