package com.esri.aims.sdk.cs.geod;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.RandomAccessFile;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.WarpPolynomial;

/**
 * This class is a layer type that draws a georeferenced raster image on a map. It is based on a polynomial
 * transform derived from a set of control points. These points consist of pixel coordinates with supporting
 * world coordinates.
 */
public class GeoReferencedImage {
    /** The polynomial transform for the data */
    WarpPolynomial warp;

    private double minX, minY, maxX, maxY;

    /** The warped image */
    private RenderedImage warpedImage;

    /** The source image to be drawn */
    private RenderedImage sourceImage;

    /** The source coord sys of the world coord */
    private ReferencedCoordinateSystem sourceCoordinateSystem;

    private ReferencedCoordinateSystem targetCoordinateSystem;

    private Point3D[] sourcePoints, targetPoints;

    private float[] controlFloats, controlSourceFloats;

    private String imageName;

    private String controlPointsPath;

    private boolean initialized, needsReload;

    private float imageHeight, imageWidth;

    /**
     * Control points are mapped through p_aoi before the warp, so the warped image is already in
     * device space and is drawn untransformed.
     */
    private static AffineTransform identityTransform = new AffineTransform();

    /** Draw the layer into graphics object */
    public void draw(Component p_comp, Graphics2D p_graphics, AffineTransform p_aoi) {
        prepareImage(p_comp);

        AffineTransform l_imageAt = new AffineTransform(p_aoi);

        // The array holds x and y interleaved, two floats per control point.
        float[] l_floats = new float[2 * targetPoints.length];
        int l_index = 0;

        // A failed conversion stops collecting further points
        try {
            for (int l_count = 0; l_count < targetPoints.length; l_count++) {
                // convertTo changes the point in place, so each point is reset from its source
                // first. Without this, repeated draws would convert an already converted point.
                targetPoints[l_count].assign(sourcePoints[l_count]);

                sourceCoordinateSystem.convertTo(targetCoordinateSystem, targetPoints[l_count]);
                l_floats[l_index++] = (float) targetPoints[l_count].x;
                l_floats[l_index++] = (float) targetPoints[l_count].y;
            }
        } catch (Exception l_e) {
        }

        // This maps world coordinates to device pixels.
        p_aoi.transform(l_floats, 0, l_floats, 0, targetPoints.length);

        // l_index counts only the floats that were filled, so points after a failed conversion are
        // left out. The pixel coordinates are normalized by 1/width and 1/height. A degree-4 fit
        // has 15 terms per axis, so it needs at least 15 converted points (30 floats).
        warp = WarpPolynomial.createWarp(controlSourceFloats, 0, l_floats, 0, l_index, 1.0f / imageWidth,
                1.0f / imageHeight, imageWidth, imageHeight, 4);

        ParameterBlock l_pb = new ParameterBlock();
        l_pb.addSource(sourceImage);
        l_pb.add(warp);
        l_pb.add(new InterpolationNearest());
        // Nearest-neighbour interpolation keeps the original pixel values and does not blend them.
        warpedImage = JAI.create("warp", l_pb);

        p_graphics.drawRenderedImage(warpedImage, this.identityTransform);
    }

    /**
     * Load the image into memory
     */
    private void loadImage() {
        warpedImage = null;

        float[] l_floats = new float[2 * targetPoints.length];
        float l_maxOfX = -1.0E12f, l_maxOfY = -1.0E12f, l_minOfX = 1.0E12f, l_minOfY = 1.0E12f;
        int l_index = 0;

        try {
            for (int l_count = 0; l_count < targetPoints.length; l_count++) {
                targetPoints[l_count].assign(sourcePoints[l_count]);

                sourceCoordinateSystem.convertTo(targetCoordinateSystem, targetPoints[l_count]);

                l_floats[l_index++] = (float) targetPoints[l_count].x;
                l_floats[l_index++] = (float) targetPoints[l_count].y;
            }
        } catch (Exception l_e) {
        }

        // The file is read again on every reload. Its size is kept as floats for scaling the warp.
        sourceImage = JAI.create("fileload", imageName);
        int l_width = sourceImage.getWidth();
        int l_height = sourceImage.getHeight();

        imageWidth = l_width;
        imageHeight = l_height;

        needsReload = false;
    }

    /**
     * Coordinate system has been changed or set for the first time.
     */
    public void coordinateSystemChanged(ReferencedCoordinateSystem p_cs) {
        targetCoordinateSystem = p_cs;
        // The image is reloaded on the next draw.
        needsReload = true;
    }

    /** Method to return a world extent */
    public Envelope getExtent() {
        // This extent is fixed; it does not depend on the control points or the image.
        return new Envelope(-140.0, 20.0, 60.0, 50.0);
    }

    /**
     * Initialize the layer
     */
    private void prepareImage(Component p_comp) {
        // The first draw loads the image only if a target system is already set. Later draws
        // reload whenever needsReload is set.
        if (!initialized) {
            initialized = true;

            if (targetCoordinateSystem != null) {
                loadImage();
            }
        }

        if (needsReload) {
            loadImage();
        }
    }

    /**
     * Constructor
     */
    public GeoReferencedImage(String p_controlPoints, String p_image, ReferencedCoordinateSystem p_coordSys) {
        // Each non-empty line is a list of comma-separated numbers: pixel x, pixel y, then world x
        // and y in p_coordSys. For example, "10,20,-120.5,35.2" gives pixel (10,20) at world
        // (-120.5,35.2). At most 10 values fit on a line. Any read or parse failure is thrown as an
        // IllegalArgumentException.
        initialized = false;
        needsReload = false;
        controlPointsPath = new String(p_controlPoints);
        imageName = new String(p_image);
        sourceCoordinateSystem = p_coordSys;

        RandomAccessFile stream = null;
        try {
            stream = new RandomAccessFile(p_controlPoints, "r");
            String line;
            int l_count = 0;
            // Count the non-empty lines
            do {
                line = stream.readLine();
                if (line != null && !line.equals("")) {
                    l_count++;
                }
            } while (line != null);

            // The arrays are sized from the first pass, so the second pass's point indices stay in
            // range.
            sourcePoints = new Point3D[l_count];
            targetPoints = new Point3D[l_count];
            for (int l_point = 0; l_point < l_count; l_point++) {
                sourcePoints[l_point] = new Point3D();
                targetPoints[l_point] = new Point3D();
            }

            controlSourceFloats = new float[2 * l_count];
            controlFloats = new float[2 * l_count];

            int l_length;
            int l_currentIndex = 0;
            int l_position = 0;
            double[] l_values = new double[10];
            int l_valueCount = 0;
            int l_floatIndex = 0;

            // Rewind for the second pass. The count starts at -1 so the first non-empty line gets
            // index 0.
            stream.seek(0);
            l_count = -1;
            do {
                line = stream.readLine();
                if (line != null && !line.equals("")) {
                    l_count++;
                    l_length = line.length();
                    l_valueCount = 0;

                    for (l_currentIndex = 0, l_position = 0; l_position < l_length; l_position++) {
                        switch (line.charAt(l_position)) {
                        case ',':
                            l_values[l_valueCount++] = Double.parseDouble(line.substring(l_currentIndex, l_position));
                            l_currentIndex = l_position + 1;
                            break;
                        }
                    }

                    // The value after the last comma is taken here. A trailing comma gives an
                    // empty string, which fails to parse.
                    l_values[l_valueCount++] = Double.parseDouble(line.substring(l_currentIndex));
                    if (l_valueCount < 4)
                        throw new NumberFormatException(line);

                    controlSourceFloats[l_floatIndex++] = (float) l_values[0];
                    controlSourceFloats[l_floatIndex++] = (float) l_values[1];

                    sourcePoints[l_count].x = l_values[2];
                    sourcePoints[l_count].y = l_values[3];
                }
            } while (line != null);

        } catch (Exception l_e) {
            throw new IllegalArgumentException("Cannot read control points: " + p_controlPoints, l_e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception l_closeError) {
                }
            }
        }
    }
}
