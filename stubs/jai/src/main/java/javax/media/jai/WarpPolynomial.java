/*
 * Stand-in for javax.media.jai.WarpPolynomial (JAI is not on Maven Central): a polynomial that
 * maps destination pixel positions back to source pixel positions, fitted by least squares to
 * control points: source = postScale * P(preScale * dest).
 */
package javax.media.jai;

import java.awt.Rectangle;

/**
 * This one class is returned whatever the degree, while JAI's abstract WarpPolynomial has
 * createWarp hand back subclasses such as WarpAffine or WarpQuadratic for the low degrees.
 */
public class WarpPolynomial {
    private final double[] xCoeffs, yCoeffs;
    private final int degree;
    private final float preScaleX, preScaleY, postScaleX, postScaleY;
    /** Bounds of the destination control points, the area the "warp" operation fills. */
    final Rectangle destBounds;

    private WarpPolynomial(double[] xCoeffs, double[] yCoeffs, int degree, float preScaleX, float preScaleY,
            float postScaleX, float postScaleY, Rectangle destBounds) {
        this.xCoeffs = xCoeffs;
        this.yCoeffs = yCoeffs;
        this.degree = degree;
        this.preScaleX = preScaleX;
        this.preScaleY = preScaleY;
        this.postScaleX = postScaleX;
        this.postScaleY = postScaleY;
        this.destBounds = destBounds;
    }

    /**
     * Fits the polynomial to numCoords / 2 point pairs. With too few points for the degree asked,
     * the highest degree the points determine is used.
     */
    public static WarpPolynomial createWarp(float[] sourceCoords, int sourceOffset, float[] destCoords,
            int destOffset, int numCoords, float preScaleX, float preScaleY, float postScaleX, float postScaleY,
            int degree) {
        int points = numCoords / 2;
        while (degree > 0 && (degree + 1) * (degree + 2) / 2 > points) {
            degree--;
        }
        int terms = (degree + 1) * (degree + 2) / 2;
        double[][] ata = new double[terms][terms];
        double[] atx = new double[terms], aty = new double[terms];
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < points; i++) {
            float dx = destCoords[destOffset + 2 * i], dy = destCoords[destOffset + 2 * i + 1];
            minX = Math.min(minX, (int) Math.floor(dx));
            minY = Math.min(minY, (int) Math.floor(dy));
            maxX = Math.max(maxX, (int) Math.ceil(dx));
            maxY = Math.max(maxY, (int) Math.ceil(dy));
            double[] t = terms(dx * preScaleX, dy * preScaleY, degree);
            double sx = sourceCoords[sourceOffset + 2 * i] / postScaleX;
            double sy = sourceCoords[sourceOffset + 2 * i + 1] / postScaleY;
            for (int r = 0; r < terms; r++) {
                for (int c = 0; c < terms; c++) {
                    ata[r][c] += t[r] * t[c];
                }
                atx[r] += t[r] * sx;
                aty[r] += t[r] * sy;
            }
        }
        Rectangle bounds = points == 0 ? new Rectangle() : new Rectangle(minX, minY, maxX - minX, maxY - minY);
        return new WarpPolynomial(solve(copy(ata), atx), solve(ata, aty), degree, preScaleX, preScaleY,
            postScaleX, postScaleY, bounds);
    }

    /** The source position of the destination position (x, y). */
    public float[] mapDestPoint(float x, float y) {
        // The position goes in as two floats and comes back as a float pair, where JAI's
        // mapDestPoint works on a Point2D.
        double[] t = terms(x * preScaleX, y * preScaleY, degree);
        double sx = 0, sy = 0;
        for (int i = 0; i < t.length; i++) {
            sx += xCoeffs[i] * t[i];
            sy += yCoeffs[i] * t[i];
        }
        return new float[] {(float) (sx * postScaleX), (float) (sy * postScaleY)};
    }

    /** 1, x, y, x^2, xy, y^2, x^3, ... */
    private static double[] terms(double x, double y, int degree) {
        double[] t = new double[(degree + 1) * (degree + 2) / 2];
        int k = 0;
        for (int n = 0; n <= degree; n++) {
            for (int j = 0; j <= n; j++) {
                t[k++] = Math.pow(x, n - j) * Math.pow(y, j);
            }
        }
        return t;
    }

    private static double[][] copy(double[][] m) {
        double[][] c = new double[m.length][];
        for (int i = 0; i < m.length; i++) {
            c[i] = m[i].clone();
        }
        return c;
    }

    /** Gaussian elimination with partial pivoting; a singular column gets coefficient 0. */
    private static double[] solve(double[][] a, double[] b) {
        int n = b.length;
        b = b.clone();
        for (int col = 0; col < n; col++) {
            int p = col;
            for (int r = col + 1; r < n; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[p][col])) {
                    p = r;
                }
            }
            double[] tr = a[col]; a[col] = a[p]; a[p] = tr;
            double tb = b[col]; b[col] = b[p]; b[p] = tb;
            if (Math.abs(a[col][col]) < 1e-12) {
                continue;
            }
            for (int r = col + 1; r < n; r++) {
                double f = a[r][col] / a[col][col];
                for (int c = col; c < n; c++) {
                    a[r][c] -= f * a[col][c];
                }
                b[r] -= f * b[col];
            }
        }
        double[] x = new double[n];
        for (int r = n - 1; r >= 0; r--) {
            if (Math.abs(a[r][r]) < 1e-12) {
                continue;
            }
            double s = b[r];
            for (int c = r + 1; c < n; c++) {
                s -= a[r][c] * x[c];
            }
            x[r] = s / a[r][r];
        }
        return x;
    }
}
