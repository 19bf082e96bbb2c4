package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Global;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Display backed by an offscreen BufferedImage; width, height and image change together under
 * setSize.
 */
public class BaseDisplay implements Display
{
    private RenderingHints renderingHints;

    private ImagePainter imagePainter;

    private OSBFactory osbFactory;

    private Transform inverseTransform;

    private Transform transform;

    private Envelope extent;

    private Color background;

    private int height;

    private int width;

    private static Color black = new Color(0, 0, 0);

    private static Color transparent = new Color(0, 0, 0, 0);

    /**
     * Weak keys let DisplayAreas be collected once callers drop them; the map is locked when it is
     * written.
     */
    private WeakHashMap displayAreas = new WeakHashMap();

    private BufferedImage image;
    
    static WeakHashMap getDisplayAreaMap(BaseDisplay display){
      return display.displayAreas;
    }
 
    static Graphics2D getDisplayGraphics(BaseDisplay display){
      return display.createGraphics();
    }
    
    /**
     * @see com.esri.aims.sdk.map.dpy.ImagePainter#start(BufferedImage, Graphics,
     *      int, int, int, int, int, int, boolean)
     */
    private final void paintImage(Graphics g, int ULx, int ULy, int BRx,
            int BRy, int imageWidth, int imageHeight,
                            boolean invert)
    {
        imagePainter.start(image, g, ULx, ULy, BRx, BRy, imageWidth, imageHeight,
                invert);
    }

    private final void fillBackground(Graphics2D g, int x, int y, int width, int height)
    {
        // With an alpha channel, SRC composite replaces pixels, so a transparent background really
        // clears them instead of blending over old content.
        if (g.getDeviceConfiguration().getColorModel().hasAlpha())
        {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
        }

        g.setColor(background);
        g.fillRect(x, y, width, height);

    }

    /**
     * Set the part of image inside the given Envelope to the background color.
     * 
     * @param env
     *            the Envelope to clear
     * @see Display#clear(Envelope)
     */
    public void clear(Envelope env)
    {
        // Throws NullPointerException if no extent has been applied yet (transform is null) or
        // there is no image.
        Rectangle rect = transform.transform(env).toRectangle();
        Graphics2D g = image.createGraphics();
        fillBackground(g, rect.x, rect.y, rect.width, rect.height);
        g.dispose();
    }

    /**
     * Fills a BufferedImage with the background color.
     * 
     * @param image
     *            the image to fill
     */
    private final void fillImage(BufferedImage image)
    {
        Graphics2D g = image.createGraphics();
        fillBackground(g, 0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    /**
     * Function to set the size of the Display
     * 
     * @param width
     *            new width of display
     * @param height
     *            the new height of display
     * @param clear
     *            whether the previous image is flushed
     */
    public synchronized void setSize(int width, int height, boolean clear)
    {

        // A non-positive width or height leaves the display without an image, and draw then only
        // fills the background.
        boolean size_set = width > 0 && height > 0;

        BufferedImage nImage = null;

        if (size_set)
        {
            // The new image is created and filled before the old one is flushed, so readers never
            // see a half-cleared buffer.
            nImage = osbFactory.createImage(width, height);
            fillImage(nImage);
        }

        if (clear && this.image != null)
        {
            this.image.flush();
        }

        this.width = width;
        this.height = height;

        image = nImage;
    }

    /**
     * Function to set the size of the Display
     * 
     * @param width
     *            new width of display
     * @param height
     *            the new height of display
     */
    public void setSize(int width, int height)
    {
        setSize(width, height, true);
    }

    /**
     * This function returns the size of the Display
     * 
     * @return the size of the Display
     */
    public Dimension getSize()
    {
        return new Dimension(width, height);
    }

    /**
     * Returns the inverse transform used by the Display for calculations
     * 
     * @return Transform
     */
    public Transform getInverseTransform()
    {
        return inverseTransform;
    }

    /**
     * Returns the transform used by the Display for calculations
     * 
     * @return Transform
     */
    public Transform getTransform()
    {
        return transform;
    }

    /**
     * Sets the transform for the Display to use
     * 
     * @param dt
     *            the Transform
     */
    private void setTransform(Transform dt)
    {
        transform = dt;
        try
        {
            // If inversion fails the error is logged and the inverse transform is cleared, so no
            // inverse from an older transform remains.
            inverseTransform = transform.inverse();
        }
        catch (Exception e)
        {
            inverseTransform = null;
            MessageCentre.get().log(this, e);
        }
    }

    /**
     * Sets the extent without destroying the image content.
     */
    private void setEnvelope(Envelope env)
    {
        extent = env;
    }

    /**
     * Sets the extent hold by a BaseTransform so that the aspect ratio will be
     * automatically adjusted to fit with the display.
     */
    private void applyExtent(Envelope extentEnvelope)
    {
        // Aspect is fitted to the current size, so setSize should come before setExtent; for
        // example, a 200x100 display gets an extent with a 2:1 ratio.
        Envelope output = modifyAspect(extentEnvelope);

        // sets the transform
        setTransform(createTransform(output));

        // sets the extent of the Display
        setEnvelope(output);
    }

    /**
     * Creates the transform for the given extent.
     * 
     * @param extent
     *            the extent
     */
    private Transform createTransform(Envelope extent)
    {
        return BaseDisplayTransform.create(extent, getSize());
    }

    /**
     * Modify an extent to the aspect of the display
     * @param envelope
     * @return the modified envelope
     */
    public Envelope modifyAspect(Envelope envelope)
    {
        return Global.setAspect(envelope, getSize());
    }

    /**
     * This function sets the extent used by the Display for transformations
     * 
     * @param envelope
     *            the extent of the Display
     */
    public void setExtent(Envelope envelope)
    {

        if (envelope == null) return;

        // A copy is stored so later changes to the caller's envelope do not move the display.
        Envelope extentEnvelope = envelope.getEnvelope();

        /**
         * Without an image the extent is stored unchanged.
         */
        if (image == null)
        {
            // Without an image no transform is built, so getTransform stays null until an extent
            // is set after sizing.
            setEnvelope(extentEnvelope);
        }
        else
        {
            applyExtent(extentEnvelope);
            // A new extent makes the old pixels invalid, so the image is wiped to the background.
            fillImage(image);
        }

    }

    /**
     * Function to draw the Display
     * 
     * @param g
     *            the Graphics context on which to draw the Display
     * @param x
     *            the x coordinate of the upper-left corner
     * @param y
     *            the y coordinate of the upper-left corner
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void draw(Graphics g, int x, int y, int width,
                                int height)
    {
        if (g == null) throw new IllegalArgumentException();
        // Before sizing or extent setup the target area is filled with the background instead of
        // painting the image.
        if (image == null || extent == null || this.width <= 0
                || this.height <= 0)
        {
            g.setColor(background);
            g.fillRect(x, y, width, height);
        }
        else
        {
            // Corner coordinates are passed, so the image is scaled to width by height at (x,y);
            // for example (10,20,100,50) gives BR (110,70).
            paintImage(g, x, y, x + width, y + height, this.width,
                    this.height, false);
        }
    }

    /**
     * This function returns the extent used by the Display for transformations
     * 
     * @return a copy of the extent used by the Display
     */
    public Envelope getExtent()
    {
        if (extent == null)
            return null;
        else
            return extent.getEnvelope();
    }

    /**
     * Sets the background color of the Display
     * 
     * @param color
     *            the new background color
     */
    public void setBackground(java.awt.Color color)
    {
        if (color == null) throw new IllegalArgumentException();
        background = color;
    }

    /**
     * Function to get the background color of the Display
     * 
     * @return the background color of the Display
     */
    public Color getBackground()
    {
        return background;
    }

    /**
     * Returns a Graphics2D instance that can draw into an image with the
     * Display's setings.
     * 
     * @return the Graphics2D instance
     */
    private final Graphics2D createGraphics()
    {
        // Throws NullPointerException when the display has no image, such as before setSize with a
        // positive size.
        Graphics2D g = image.createGraphics();
        if (renderingHints != null) g.setRenderingHints(renderingHints);
        return g;
    }

    /**
     * Sets the RenderringHint to the Display, that will be applied on every
     * Graphics2D issued by the Display.
     * 
     * @param hints
     *            the new RenderingHints
     */
    public void setRenderingHints(RenderingHints hints)
    {
        renderingHints = hints;
    }

    /**
     * Returns the RenderingHints currently applied on the display.
     * 
     * @return the RenderingHints
     */
    public RenderingHints getRenderingHints()
    {
        return renderingHints;
    }

    /**
     * Returns the OSBFactory.
     * 
     * @return the OSBFactory
     * @see OSBFactory
     */
    public OSBFactory getOSBFactory()
    {
        return osbFactory;
    }

    /**
     * Sets the OSBFactory. DefaultOSBFactory is applied by default. You can
     * replace the OSBFactory, if you want to use an other OSB implementation.
     * 
     * @param factory
     *            the new OSBFactory
     * @see DefaultOSBFactory
     */
    public void setOSBFactory(OSBFactory factory)
    {
        if (factory == null) throw new IllegalArgumentException();
        osbFactory = factory;
    }

    public Iterator getDisplayAreas()
    {
        synchronized (displayAreas)
        {
            return new ArrayList(displayAreas.keySet()).iterator();
        }
    }

    /**
     * Creates a Display Area.
     * 
     * @return a new Display Area
     */
    public DisplayArea createDisplayArea(Envelope visibleExtent)
    {
        DisplayAreaImpl displayArea = new DisplayAreaImpl(this, visibleExtent);

        synchronized (displayAreas)
        {
            // The visible extent is kept as the value, but only the weak key controls how long the
            // entry lives.
            displayAreas.put(displayArea, visibleExtent);
        }

        return displayArea;
    }

    /**
     * Returns a string representation of the object. In general, the
     * <code>toString</code> method returns a string that "textually represents"
     * this object.
     * <p>
     * 
     * @return a <code>String</code> representation of this object.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[BaseDisplay: ");

        if (image == null)
        {
            buffer.append(width);
            buffer.append("x");
            buffer.append(height);
        }
        else
            buffer.append(image.toString());

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Returns the image of the Display.
     */
    public BufferedImage getImage()
    {
        return image;
    }

    /**
     * Constructs a new Display object
     */
    public BaseDisplay()
    {
        width = 0;
        height = 0;
        // The background defaults to fully transparent black.
        background = transparent;
        transform = null;
        inverseTransform = null;
        osbFactory = new DefaultOSBFactory(this);
        imagePainter = new ImagePainter();
    }

}
