/*
 * Draws a point-marker image for a geometry and reads and writes its settings as a
 * RASTERMARKERSYMBOL AXL element. The image is loaded lazily by getImage through loadImage, which
 * RasterShieldSymbol also calls, and stays cached until either source string is set again. draw
 * sizes the image and sets transparency and antialiasing on the graphics. It then places the
 * image, offset by the hot spot, at the polygon centroid or at each vertex of the shape in device
 * pixels, and finally sets the graphics transform back.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Marks points with an image. The image comes from urlString if it loads, else from the file or
 * file URL imageString, else the Broken.gif resource. It is drawn sizeX by sizeY pixels (its own
 * size where these are 0) with the hot spot on each vertex, or on the centroid of a polygon.
 */
public class RasterMarkerSymbol extends BaseSymbol {

    /**
     * Classpath resource used when neither source string yields an image, and the key under which
     * a failure to load it is logged.
     */
    private static final String brokenImagePath = "/com/esri/aims/resources/sdk/props/Broken.gif";

    public static final boolean DEFAULT_OVERLAP = true;
    public static final boolean DEFAULT_USECENTROID = false;

    private String urlString;
    private String imageString;
    /**
     * The hot spot is subtracted from the device point, so with hot spot (8, 16) a vertex at pixel
     * (100, 50) puts the image's upper left corner at (92, 34).
     */
    private int sizeX, sizeY, hotSpotX, hotSpotY;
    /**
     * Only read and written through AXL and its accessors; draw does not use it.
     */
    private boolean overlap = DEFAULT_OVERLAP;
    private boolean useCentroid = DEFAULT_USECENTROID;
    /** Loaded at the first draw after a string changed. */
    private Image image;

    public RasterMarkerSymbol() {
        super();
    }

    public void fromAXL(ElementNode element) throws IOException {
        if (!(element instanceof RasterMarkerSymbolElement))
            throw new IllegalArgumentException();
        RasterMarkerSymbolElement axl = (RasterMarkerSymbolElement) element;

        setAntialiasing(axl.getAntialiasing());
        setTransparency(axl.getTransparency());
        setOverlap(axl.getOverlap());
        setUseCentroid(axl.getUseCentroid());
        setSizeX(axl.getSizeX());
        setSizeY(axl.getSizeY());
        setHotSpotX(axl.getHotSpotX());
        setHotSpotY(axl.getHotSpotY());
        // Empty source attributes leave the current strings as they are, while every other
        // attribute overwrites its field.
        if (!Util.isEmptyAttribute(axl.getUrlString()))
            setUrlString(axl.getUrlString());
        if (!Util.isEmptyAttribute(axl.getImageString()))
            setImageString(axl.getImageString());
    }

    public ElementNode toAXL(XmlDocument xml) throws IOException {
        if (xml == null)
            throw new IllegalArgumentException();
        RasterMarkerSymbolElement axl = (RasterMarkerSymbolElement) xml.createElement("RASTERMARKERSYMBOL");
        if (axl == null)
            throw new IncompleteDictionaryException();

        // Only values that differ from the defaults are written: opaque, no antialiasing, zero
        // size and zero hot spot are left out.
        if (getTransparency() != 1.0)
            axl.setTransparency(getTransparency());
        if (getAntialiasing())
            axl.setAntialiasing(getAntialiasing());
        if (getOverlap() != DEFAULT_OVERLAP)
            axl.setOverlap(getOverlap());
        if (getUseCentroid() != DEFAULT_USECENTROID)
            axl.setUseCentroid(getUseCentroid());
        // Size and hot spot go out as pairs, so a size of (32, 0) writes both numbers.
        if (sizeX != 0 || sizeY != 0)
            axl.setSize(sizeX, sizeY);
        if (hotSpotX != 0 || hotSpotY != 0)
            axl.setHotSpot(hotSpotX, hotSpotY);
        if (getUrlString() != null)
            axl.setUrlString(getUrlString());
        if (getImageString() != null)
            axl.setImageString(getImageString());
        return axl;
    }

    /** The image drawn, loaded from the url, the image string or Broken.gif. */
    public Image getImage() {
        // A null result is not kept, so when even Broken.gif fails, each call tries every source
        // again.
        if (image == null) {
            image = loadImage(urlString, imageString);
        }
        return image;
    }

    /** Shared with RasterShieldSymbol. */
    static Image loadImage(String urlString, String imageString) {
        if (urlString != null && urlString.length() > 0) {
            try {
                Image loaded = ImageIO.read(new URL(urlString));
                // ImageIO.read gives null for data it cannot decode; that, like any exception from
                // a bad URL or a failed read, moves on to the next source.
                if (loaded != null)
                    return loaded;
            } catch (Exception exception) {} // pass through
        }
        if (imageString != null && imageString.length() > 0) {
            try {
                // A string starting with "file:" is read as a URL, anything else as a file path.
                Image loaded = imageString.startsWith("file:") ? ImageIO.read(new URL(imageString))
                    : ImageIO.read(new File(imageString));
                if (loaded != null)
                    return loaded;
            } catch (Exception exception) {} // pass through
        }
        try {
            return Resource.getImage(RasterMarkerSymbol.class, brokenImagePath);
        } catch (Exception exception) {
            // When the resource itself cannot be read, the failure is logged and no image is
            // drawn.
            MessageCentre.get().log(brokenImagePath, exception);
        }
        return null;
    }

    public void draw(FeatureGeometry fg, Graphics2D g, Object to) {
        Image img = getImage();
        if (img == null)
            return;
        // A zero or negative size falls back to the image's own width or height, so sizeX 0 with a
        // 24-pixel-wide image draws 24 pixels wide.
        int w = sizeX > 0 ? sizeX : img.getWidth(null);
        int h = sizeY > 0 ? sizeY : img.getHeight(null);
        // The composite and antialiasing hint stay set on the graphics after draw returns; only
        // the transform is set back.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) getTransparency()));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            getAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);

        // The returned transform maps geometry coordinates to pixels; the centroid goes through it
        // below, and it is put back on the graphics at the end.
        AffineTransform gat = switchTransform(g);
        double coords[] = new double[6];
        if (fg instanceof BasePolygon && useCentroid) {
            // The centroid is written into coords[0] and coords[1].
            CalcCetroid((BasePolygon) fg, coords);
            Point2D pt = gat.transform(new Point2D.Double(coords[0], coords[1]), null);
            g.drawImage(img, (int) pt.getX() - hotSpotX, (int) pt.getY() - hotSpotY, w, h, null);
        } else {
            // The shape is built with the transform, so the path coordinates are already pixels
            // and are used without further mapping.
            Shape shape = GeometryShapes.getInstance(fg, gat);
            for (PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next()) {
                int type = pi.currentSegment(coords);
                // Only move and line segments carry a vertex; close segments and curves draw
                // nothing.
                if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO)
                    g.drawImage(img, (int) coords[0] - hotSpotX, (int) coords[1] - hotSpotY, w, h, null);
            }
        }
        g.setTransform(gat);
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String value) {
        urlString = value;
        image = null;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String value) {
        imageString = value;
        image = null;
    }

    public int getSizeX() {
        return sizeX;
    }

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public int getHotSpotX() {
        return hotSpotX;
    }

    public void setHotSpotX(int hotSpotX) {
        this.hotSpotX = hotSpotX;
    }

    public int getHotSpotY() {
        return hotSpotY;
    }

    public void setHotSpotY(int hotSpotY) {
        this.hotSpotY = hotSpotY;
    }

    public boolean getOverlap() {
        return overlap;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public boolean getUseCentroid() {
        return useCentroid;
    }

    public void setUseCentroid(boolean useCentroid) {
        this.useCentroid = useCentroid;
    }
}
