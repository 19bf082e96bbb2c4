/*
 * Shows an image in a borderless window centred on the screen. The window starts at 1 by 1 pixels.
 * It also acts as the image observer, so it grows once the image reports its size. Painting draws
 * two 3D rectangles as a frame, then the image inset by 4 pixels.
 */
package com.esri.aims.sdk.ui.cmn;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageObserver;

public class SplashWindow extends Window {

    private Image image;
    private int width = 1;
    private int height = 1;

    public SplashWindow(Frame parent, Image image) {
        super(parent);
        this.image = image;
        updateSize();
    }

    private final void updateSize() {
        int w = width;
        int h = height;
        setSize(w, h);
        setLocation(getCentralLocation(w, h));
    }

    public static final Point getCentralLocation(int w, int h) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, on a 1024-wide screen, a 208-wide window is placed at x = 408.
        return new Point((screenSize.width - w) / 2,
                (screenSize.height - h) / 2);
    }

    /**
     * Each reported dimension gets 8 extra pixels, for a 4-pixel border on each side. The window
     * is then resized and re-centred.
     */
    public boolean imageUpdate(Image img, int info, int x, int y, int w, int h) {
        if ((info & ImageObserver.HEIGHT) > 0) {
            height = h + 8;
            updateSize();
        }
        if ((info & ImageObserver.WIDTH) > 0) {
            width = w + 8;
            updateSize();
        }
        return super.imageUpdate(img, info, x, y, w, h);
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.draw3DRect(0, 0, width - 1, height - 1, true);
        g.draw3DRect(2, 2, width - 5, height - 5, false);
        // Passing this window as the observer is what leads to imageUpdate calls as the image
        // loads.
        g.drawImage(image, 4, 4, this);
    }
}
