/*
 * Stand-in for the spatial database (SDE) Java client API: only the members that
 * com.esri.aims.sdk.client.sde calls, working on an in-memory H2 database (see SeConnection).
 */
package com.esri.sde.sdk.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape: its type (0 nil, 1 point, 4 line, 8 polygon, 257 multipoint, 260 multiline, 264 multipolygon)
 * and its coordinates by part, then ring, as flat x,y arrays. Read from the WKT text of a layer's spatial column.
 */
public class SeShape {
    private int type;
    private double[][][] coords = new double[0][][];

    public SeShape() throws SeException {
    }

    /**
     * The reference is ignored and coordinates stay exactly as stored, unlike the SDE client,
     * which uses the reference to convert between stored and map coordinates.
     */
    public void setCoordRef(SeCoordinateReference reference) throws SeException {
    }

    public void generateRectangle(SeExtent e) throws SeException {
        type = 8;
        coords = new double[][][] { { { e.getMinX(), e.getMinY(), e.getMaxX(), e.getMinY(), e.getMaxX(), e.getMaxY(),
            e.getMinX(), e.getMaxY(), e.getMinX(), e.getMinY() } } };
    }

    public int getType() throws SeException {
        return type;
    }

    public int getNumParts() throws SeException {
        return coords.length;
    }

    public int getNumOfPoints() throws SeException {
        int n = 0;
        for (int p = 0; p < coords.length; p++) {
            for (int r = 0; r < coords[p].length; r++) {
                n += coords[p][r].length / 2;
            }
        }
        return n;
    }

    /**
     * The dimension argument is ignored, and the shape's own array comes back, with x,y pairs
     * only.
     */
    public double[][][] getAllCoords(int dimension) throws SeException {
        return coords;
    }

    SeExtent getExtent() {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int p = 0; p < coords.length; p++) {
            for (int r = 0; r < coords[p].length; r++) {
                for (int i = 0; i + 1 < coords[p][r].length; i += 2) {
                    minX = Math.min(minX, coords[p][r][i]);
                    maxX = Math.max(maxX, coords[p][r][i]);
                    minY = Math.min(minY, coords[p][r][i + 1]);
                    maxY = Math.max(maxY, coords[p][r][i + 1]);
                }
            }
        }
        return new SeExtent(minX, minY, maxX, maxY);
    }

    static SeShape fromText(String text) throws SeException {
        SeShape shape = new SeShape();
        if (text == null || text.trim().length() == 0) {
            return shape;
        }
        try {
            int open = text.indexOf('(');
            String kind = text.substring(0, open).trim().toUpperCase();
            Object tree = parse(text, new int[] { open });
            List parts = tree instanceof List ? (List)tree : null;
            if (kind.equals("POINT")) {
                shape.set(1, new double[][][] { { (double[])tree } });
            } else if (kind.equals("LINESTRING")) {
                shape.set(4, new double[][][] { { (double[])tree } });
            } else if (kind.equals("POLYGON")) {
                shape.set(8, new double[][][] { rings(tree) });
            } else if (kind.equals("MULTIPOINT")) {
                double[][] points = rings(tree);
                List flat = new ArrayList();
                for (int i = 0; i < points.length; i++) {
                    for (int j = 0; j + 1 < points[i].length; j += 2) {
                        flat.add(new double[][] { { points[i][j], points[i][j + 1] } });
                    }
                }
                shape.set(257, (double[][][])flat.toArray(new double[0][][]));
            } else if (kind.equals("MULTILINESTRING")) {
                double[][] lines = rings(tree);
                double[][][] c = new double[lines.length][][];
                for (int i = 0; i < lines.length; i++) {
                    c[i] = new double[][] { lines[i] };
                }
                shape.set(260, c);
            } else if (kind.equals("MULTIPOLYGON")) {
                double[][][] c = new double[parts.size()][][];
                for (int i = 0; i < c.length; i++) {
                    c[i] = rings(parts.get(i));
                }
                shape.set(264, c);
            } else {
                throw new IllegalArgumentException(kind);
            }
        } catch (RuntimeException e) {
            throw new SeException(e, "Invalid shape text: " + text);
        }
        return shape;
    }

    private void set(int type, double[][][] coords) {
        this.type = type;
        this.coords = coords;
    }

    private static double[][] rings(Object tree) {
        if (tree instanceof double[]) {
            return new double[][] { (double[])tree };
        }
        return (double[][])((List)tree).toArray(new double[0][]);
    }

    /** Reads the parenthesised group at pos: a list of groups, or the flat coordinates of one. */
    private static Object parse(String t, int[] pos) {
        pos[0]++;
        while (Character.isWhitespace(t.charAt(pos[0]))) pos[0]++;
        if (t.charAt(pos[0]) != '(') {
            int close = t.indexOf(')', pos[0]);
            String[] numbers = t.substring(pos[0], close).trim().split("[\\s,]+");
            pos[0] = close + 1;
            double[] flat = new double[numbers.length];
            for (int i = 0; i < flat.length; i++) {
                flat[i] = Double.parseDouble(numbers[i]);
            }
            return flat;
        }
        List list = new ArrayList();
        while (true) {
            while (Character.isWhitespace(t.charAt(pos[0]))) pos[0]++;
            list.add(parse(t, pos));
            while (Character.isWhitespace(t.charAt(pos[0]))) pos[0]++;
            if (t.charAt(pos[0]++) == ')') {
                return list;
            }
        }
    }
}
