package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * <b>RasterFillSymbol a symbol drawn as a Paint or image.</b>
 * <p>
 * RasterFillSymbol a symbol drawn as a Paint or image.  The image 
 * can be drawn once per feature, or overlapping a feature, with 
 * or without borders.
 */
public class RasterFillSymbol extends BaseSymbol {
  
  // Should the image be drawn once or overlap the feature?
  public static final boolean DEFAULT_OVERLAP = true;
  
  // Should the outlines of the image be drawn, if they exist?
  public static final boolean DEFAULT_BOUNDARY = false;
  
  private boolean overlap = true;

  private boolean boundary = false;
  
  private String imageString = null;
  
  private String urlString = null;
  
  private Image image = null;
  
  private Paint paint = null;
  
  /**
   * Should the images be drawn once or multiple times?
   * 
   * @param overlap true overlap, false once-per-feature.
   */
  public void setOverlap(boolean overlap) {
    this.overlap = overlap;
  }
  
  /**
   * Set this object's boundary attribute.
   * 
   * @param boundary true to draw the outlines
   */
  public void setBoundary(boolean boundary) {
    this.boundary = boundary;
  }
  
  /**
   * Set this object's imageString attribute.
   * 
   * @param imageString string representing an image
   */
  public void setImageString(String imageString) {
    this.imageString = imageString;
  }
  
  /**
   * Set this object's urlString attribute.
   * 
   * @param urlString url to an image
   */
  public void setUrlString(String urlString) {
    this.urlString = urlString;
  }
  
  /**
   * Set this object's image attribute.
   * 
   * @param image
   */
  public void setImage(Image image) {
    this.image = image;
  }

  public void setPaint(Paint paint) {
    this.paint = paint;
  }
  
  /**
   * Get this object's overlap attribute.
   * 
   * @return boolean, true or false
   */
  public boolean isOverlap() {
    return overlap;
  }
  
  /**
   * Get this object's boundary attribute.
   * 
   * @return boolean, true or false
   */
  public boolean isBoundary() {
    return boundary;
  }
  
  /**
   * Get this object's imageString attribute.
   * 
   * @return string representing an image
   */
  public String getImageString() {
    return imageString;
  }
  
  /**
   * Get this object's urlString attribute.
   * 
   * @return url to this object's image
   */
  public String getUrlString() {
    return urlString;
  }
  
  /**
   * Get this object's image attribute.
   * 
   * @return image
   */
  public Image getImage() {
    return image;
  }

  public Paint getPaint() {
    return paint;
  }
  
  /**
   * Create a swatch showing the image loaded from this object's URL.
   * 
   * @return symbol swatch
   */
  public BufferedImage createSwatch() {
    // A swatch narrower than one pixel cannot be made, so callers must handle null.
    if(swatchWidth < 1)
      return null;
    
    BufferedImage image = super.createSwatch();
    Graphics2D g2 = (Graphics2D)image.getGraphics();
    if (paint != null) {
      // AlphaComposite throws IllegalArgumentException unless the transparency is between 0.0 and
      // 1.0.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)getTransparency()));
      if (getAntialiasing()) {
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (BaseSymbol.enabled) {
          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
      } else {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      g2.setPaint(paint);
    }

    if (urlString != null) {
      BufferedImage memImage;
      try {
        // A bad URL, a failed read, or a format ImageIO cannot decode all land in the catch. The
        // null that ImageIO.read returns for an unknown format makes getWidth throw.
        URL memUrl = new URL(urlString);
        InputStream is = memUrl.openStream();
        try {
          memImage = ImageIO.read(is);
        } finally {
          is.close();
        }
        // These calls are what turn an undecodable image into an exception here, not later at
        // drawImage.
        memImage.getWidth();
        memImage.getHeight();
      } catch(Exception exc) {
        // Return the swatch without the image.
        g2.dispose();
        return image;
      }

      // Adjust our origin to center the marker. 
      int offset_x = (swatchWidth - symbolWidth) / 2;
      int offset_y = (swatchWidth - symbolWidth) / 2;
      g2.drawImage(memImage, offset_x, offset_y, null, null);

      // Pixels matching the background color become transparent only after everything has been
      // drawn.
      image = makeColorTransparent(image, toArgb(backgroundColor));
    }

    g2.dispose();
    return image;
    
  }
}
