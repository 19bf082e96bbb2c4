/*
 * Fill symbol that fills the shape GeometryShapes builds from a feature with a tiled image. The
 * image is taken from urlString first, then from imageString as a local file name, and if both
 * fail from a bundled broken-image resource. updatePaint does this load synchronously and runs
 * again on each of the two string setters and at the end of fromAXL. draw fills with the resulting
 * TexturePaint under the configured alpha and antialiasing. The AXL methods map these settings to
 * and from a RASTERFILLSYMBOL element, writing only non-default values.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.RasterFillSymbolElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;

public class RasterFillSymbol extends BaseSymbol implements AXLSerializable { 

    /**
     * Lazily cached Class used to locate the bundled resource image.
     */
    static Class resourceClass;
    private static final String brokenImagePath = "/com/esri/aims/resources/sdk/props/Broken.gif";

    private Paint paint;
    private Image image;
    private String urlString;
    private String imageString;
    private boolean boundary = DEFAULT_BOUNDARY;
    private boolean overlap = DEFAULT_OVERLAP;




    public static final boolean DEFAULT_BOUNDARY = false;
    public static final boolean DEFAULT_OVERLAP = true;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * catch block.
     */
    static Class classForName(String name) {
    try { return Class.forName(name); } 
    catch (ClassNotFoundException exception) { 
        throw new NoClassDefFoundError(exception.getMessage()); 
    }
    }




    /*** AXLSerializable Methods ***/

    public void fromAXL(ElementNode element) throws IOException {
    if (!(element instanceof RasterFillSymbolElement))
        throw new IllegalArgumentException();

    RasterFillSymbolElement axl = (RasterFillSymbolElement) element;

    setAntialiasing(axl.getAntialiasing());
    setTransparency(axl.getTransparency());
    setOverlap(axl.getOverlap());
    setBoundary(axl.getBoundary());

    // Empty attributes leave the current strings unchanged; each setter reloads the image, and
    // updatePaint runs once more after both.
    if (!Util.isEmptyAttribute(axl.getUrlString())) 
        setUrlString(axl.getUrlString());
    if (!Util.isEmptyAttribute(axl.getImageString())) 
        setImageString(axl.getImageString());

    updatePaint();
    }

    public ElementNode toAXL(XmlDocument xml) throws IOException {
    if (xml == null) 
        throw new IllegalArgumentException();

    RasterFillSymbolElement axl = 
        (RasterFillSymbolElement) xml.createElement("RASTERFILLSYMBOL");
    if (axl == null) 
        throw new IncompleteDictionaryException();
    
    // Only non-default values are written: transparency other than 1.0, antialiasing when it is
    // on, and each image string that is set.
    if (getTransparency() != 1.0) 
        axl.setTransparency(getTransparency());
    if (getAntialiasing()) 
        axl.setAntialiasing(getAntialiasing());
    if (getOverlap() != RasterFillSymbol.DEFAULT_OVERLAP) // only for none default
        axl.setOverlap(getOverlap());
    if (getBoundary() != RasterFillSymbol.DEFAULT_BOUNDARY) // only for none default
        axl.setBoundary(getBoundary());
    if (getUrlString() != null) 
        axl.setUrlString(getUrlString());
    if (getImageString() != null) 
        axl.setImageString(getImageString());

    return axl;
    }




    /*** RasterFillSymbol Definition ***/

    public Image getImage() {
    return image;
    }

    public String getUrlString() {
    return urlString;
    }

    public void setUrlString(String value) {
    urlString = value;
    updatePaint();
    }

    public String getImageString() {
    return imageString;
    }

    public void setImageString(String value) {
    imageString = value; 
    updatePaint();
    }

    public boolean getBoundary() {
    return boundary;
    }

    public void setBoundary(boolean value) {
    boundary = value;
    }

    public boolean getOverlap() {
    return overlap;
    }

    public void setOverlap(boolean value) {
    overlap = value;
    }

    /**
     * Loads a bundled image relative to this class; any failure is logged and null is returned.
     */
    private static final Image loadResourceImage(String path) {
    try {  
        return Resource.getImage(
        (resourceClass == null) ? (resourceClass = RasterFillSymbol.classForName(
            "com.esri.aims.sdk.map.draw.RasterFillSymbol")) : 
                    resourceClass, path); }
    catch (Exception exception) { MessageCentre.get().log(path, exception); }
    return null;
    }

    private void updatePaint() {
    // Clearing paint first means that if both the URL and the file load fail, paint is still null
    // and the fallback below is chosen.
    paint = null;
    // The tracker only needs some component to work with; waitForID blocks the calling thread
    // until the image finishes loading or fails.
    MediaTracker tracker = new MediaTracker(new JLabel());
    if (urlString != null) { 
        try {
        // Try URL request
        Image base = Toolkit.getDefaultToolkit().getImage(new URL(urlString));
        tracker.addImage(base, 0);
        tracker.waitForID(0);
        if (!tracker.isErrorID(0)) {
            // The image is copied into an ARGB buffer of its own size; the image field keeps a
            // filtered copy, while paint tiles the buffer itself.
            int width = base.getWidth(null);
            int height = base.getHeight(null);
            BufferedImage buffer = 
            new BufferedImage(width, height, 
                      BufferedImage.TYPE_INT_ARGB);
            ((Graphics2D) buffer.getGraphics()).drawImage(base, 0, 0, null); 
            image = filterTransparentImage(buffer);
            // The anchor rectangle matches the image size, so TexturePaint tiles the image
            // unscaled.
            Rectangle feel = new Rectangle(0, 0, width, height);
            paint = new TexturePaint(buffer, feel);
            return;
        }
        }
        catch (Exception exception) {} // pass through
    }
    // Reached only when the URL was null, failed to load or threw; exceptions here are also
    // swallowed so the fallback still runs.
    if (imageString != null) {
        try {
        // Try Image request
        Image base = Toolkit.getDefaultToolkit().getImage(imageString);
        tracker.addImage(base, 1);
        tracker.waitForID(1);
        if (!tracker.isErrorID(1)) {
            int width = base.getWidth(null);
            int height = base.getHeight(null);
            BufferedImage buffer = 
            new BufferedImage(width, height, 
                      BufferedImage.TYPE_INT_ARGB);
            ((Graphics2D) buffer.getGraphics()).drawImage(base, 0, 0, null); 
            image = filterTransparentImage(buffer);
            Rectangle feel = new Rectangle(0, 0, width, height);
            paint = new TexturePaint(buffer, feel);
            return;
        }
        }
        catch (Exception exception) {} // pass through
    }
    // Paint is still null whenever this point is reached, since both branches that succeed return
    // early.
    if (paint == null) {
        // Last ditch effort - load Broken.gif
        Image base = filterTransparentImage(
            loadResourceImage(RasterFillSymbol.brokenImagePath));
        int width = base.getWidth(null);
        int height = base.getHeight(null);
        BufferedImage buffer = new BufferedImage(width, height, 
                             BufferedImage.TYPE_INT_ARGB);
        ((Graphics2D) buffer.getGraphics()).drawImage(base, 0, 0, null); 
        image = filterTransparentImage(buffer);
        Rectangle feel = new Rectangle(0, 0, width, height);
        paint = new TexturePaint(buffer, feel);
    }
    }




    public void draw(FeatureGeometry geometry, Graphics2D graphics, Object origin) {
    // paint stays null until updatePaint has run, so a newly constructed symbol draws nothing.
    if (paint == null) 
        return;
    graphics.setComposite(AlphaComposite.getInstance(
                             AlphaComposite.SRC_OVER, 
                             (float) getTransparency()));
    if (getAntialiasing()) 
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                      RenderingHints.VALUE_ANTIALIAS_ON);
    else 
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                      RenderingHints.VALUE_ANTIALIAS_OFF);
    graphics.setPaint(paint);
    // The returned transform maps the geometry into device space for the shape and is restored on
    // the graphics afterwards.
    AffineTransform at = switchTransform(graphics);
    graphics.fill(GeometryShapes.getInstance(geometry, at));
    graphics.setTransform(at);
    }




    /*** Constructor Method ***/

    public RasterFillSymbol() {
    // Maintain Defaults
    boundary = RasterFillSymbol.DEFAULT_BOUNDARY;
    // The constructor loads no image; setting either string or reading AXL triggers the first
    // load.
    imageString = null; 
    urlString = null; 

    image = null;
    paint = null;
    }

}
