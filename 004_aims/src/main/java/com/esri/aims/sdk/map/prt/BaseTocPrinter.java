package com.esri.aims.sdk.map.prt;

import com.esri.aims.sdk.map.dpy.ImagePainter;
import com.esri.aims.sdk.ui.bean.Toc;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * This implementation of <code>TocPrinter</code> provides reasonable printing
 * abilities.
 * 
 */
public class BaseTocPrinter implements TocPrinter {

    private ImagePainter painter;

    private Rectangle bounds;

    private Dimension size;

    private Image image;

    private Toc toc;

    /**
     * Creates an instance of <code>BaseTocPrinter</code>.
     * 
     * @param toc
     *            the Toc to print
     * @param bounds
     *            the desired drawing area on a physical or virtual page
     * 
     * @throws IllegalArgumentException
     *             if bounds is null or empty
     */
    public BaseTocPrinter(final Toc toc, final Rectangle bounds) {

        // validate parameters

        if (bounds == null || bounds.isEmpty()) throw new IllegalArgumentException();

        // take a copy of the requested page area

        this.bounds = new Rectangle(bounds);

        // collect dpi information from the screen and scale up

        final double dpi = toc.getToolkit().getScreenResolution();
        // Converts 72-per-inch page units to screen pixels. At 144 dpi, a 100 by 50 bounds becomes
        // a 200 by 100 image.
        final double scale = dpi / 72;

        final int size_x = (int) Math.round(scale * bounds.width);
        final int size_y = (int) Math.round(scale * bounds.height);

        // x and y size in pixels to paint inside of

        size = new Dimension(size_x, size_y);

        // painter that copies the buffered image onto the page

        painter = new ImagePainter();

        // establish backing store at printing resolution

        this.image = toc.createImage(size_x, size_y);
        final Graphics g = this.image.getGraphics();
        g.setColor(toc.getBackground());
        // The background is filled before the legend is drawn. The clip keeps legend drawing
        // inside the image.
        g.fillRect(0, 0, size_x, size_y);
        g.clipRect(0, 0, size_x, size_y);

        // The legend is rendered once, here, and print only copies the image afterwards.
        toc.printLegend(g);
        g.dispose();
    }

    /**
     * Renders the instance data into the supplied graphics.
     */
    public void print(final Graphics g) {

        final int x1 = bounds.x;
        final int y1 = bounds.y;
        final int w = bounds.width;
        final int h = bounds.height;

        // The clip stays on the caller's graphics after this call, so later drawing on g is
        // limited to the bounds.
        g.clipRect(x1, y1, w, h);
        // The larger pixel image is drawn into the page-unit rectangle, so it is scaled down by
        // the dpi factor.
        painter.start(image, g, x1, y1, x1 + w, y1 + h, size.width, size.height, true);
    }
}
