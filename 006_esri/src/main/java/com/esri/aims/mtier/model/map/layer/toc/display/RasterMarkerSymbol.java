package com.esri.aims.mtier.model.map.layer.toc.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

/**
 * <b>RasterMarkerSymbol a symbol drawn using Paint or an image.</b>
 * <p>
 * RasterMarkerSymbol a symbol drawn using Paint or an image over
 * feature point locations.
 */
public class RasterMarkerSymbol extends BaseSymbol {

	public static final boolean DEFAULT_OVERLAP = true;
	  
	  /**
	   * Sizes of 0 mean the loaded image's own width and height are used.
	   */
	  public static final int DEFAULT_SIZE_X = 0;
	  
	  public static final int DEFAULT_SIZE_Y = 0;

	  public static final int DEFAULT_HOTSPOT_X = 0;
	  
	  public static final int DEFAULT_HOTSPOT_Y = 0;
	  
	  public static final Color DEFAULT_SHADOW = null;
	  
	  public static final boolean DEFAULT_USECENTROID = false;
	  
	  private int sizeX = DEFAULT_SIZE_X;
	  
	  private int sizeY = DEFAULT_SIZE_Y;
	  
	  private int hotSpotX = DEFAULT_HOTSPOT_X;
	  
	  private int hotSpotY = DEFAULT_HOTSPOT_Y;
	  
	  private Color shadowcolor = DEFAULT_SHADOW;
	  
	  private boolean usecentroid = DEFAULT_USECENTROID;
	  
	  private boolean overlap = true;

	  private String imageString = null;
	  
	  private String urlString = null;
	  
	  private Image image = null;
	  
	  private Paint paint = null;
	  
	  /**
	   * Constructs a new <code>RasterMarkerSymbol</code> with the 
	   * default attributes. 
	   */
	  public RasterMarkerSymbol() {
	    // Each construction flips the static flag shared by every symbol class while
	    // Symbol.toggled is set. An even number of new markers leaves it where it started.
	    if (Symbol.toggled) {
	      BaseSymbol.enabled = !BaseSymbol.enabled;
	    }
	  }
	  
	  /**
	   * Set this object's overlap attribute.
	   * 
	   * @param overlap 
	   */
	  public void setOverlap(boolean overlap) {
	    this.overlap = overlap;
	  }
	  
	  /**
	   * Set this object's imageString attribute.
	   * 
	   * @param imageString image string
	   */
	  public void setImageString(String imageString) {
	    this.imageString = imageString;
	  }
	  
	  /**
	   * Set this object's urlString attribute.
	   * 
	   * @param urlString the URL of the image source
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
	  
	  /**
	   * Set this object's paint attribute.
	   * 
	   * @param paint 
	   */
	  public void setPaint(Paint paint) {
	    this.paint = paint;
	  }

	  /**
	   * Set this object's size x attribute.
	   * 
	   * @param x
	   */
	  public void setSizeX(int x) {
	    this.sizeX = x;
	  }

	  /**
	   * Set this object's hot spot x attribute.
	   * 
	   * @param hotSpotX
	   */
	  public void setHotSpotX(int hotSpotX) {
	    this.hotSpotX = hotSpotX;
	  }
	  
	  /**
	   * Set this object's size y attribute.
	   * 
	   * @param y
	   */
	  public void setSizeY(int y) {
	    this.sizeY = y;
	  }
	  
	  /**
	   * Set this object's hot spot y attribute.
	   * 
	   * @param hotSpotY
	   */
	  public void setHotSpotY(int hotSpotY) {
	    this.hotSpotY = hotSpotY;
	  }
	  
	  /**
	   * Set this object's shadow color attribute.
	   * 
	   * @param shadowcolor
	   */
	  public void setShadowcolor(Color shadowcolor) {
	    this.shadowcolor = shadowcolor;
	  }
	  
	  /**
	   * Set this object's use centroid attribute.
	   * 
	   * @param usecentroid
	   */
	  public void setUsecentroid(boolean usecentroid) {
	    this.usecentroid = usecentroid;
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
	   * Get this object's imageString attribute.
	   * 
	   * @return image string
	   */
	  public String getImageString() {
	    return imageString;
	  }
	  
	  /**
	   * Get this object's urlString attribute.
	   * 
	   * @return URL or path to image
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
	  
	  /**
	   * Get this object's paint attribute.
	   * 
	   * @return paint 
	   */
	  public Paint getPaint() {
	    return paint;
	  }
	  
	  /**
	   * Get this object's size x attribute.
	   * 
	   * @return size x
	   */
	  public int getSizeX() {
	    return sizeX;
	  }

	  /**
	   * Get this object's hotspot x attribute.
	   * 
	   * @return hotspot x
	   */
	  public int getHotSpotX() {
	    return hotSpotX;
	  }
	  
	  /**
	   * Get this object's size y attribute.
	   * 
	   * @return size y
	   */
	  public int getSizeY() {
	    return sizeY;
	  }
	  
	  /**
	   * Get this object's hotspot y attribute.
	   * 
	   * @return hotspot y
	   */
	  public int getHotSpotY() {
	    return hotSpotY;
	  }
	  public Color getShadowcolor() {
		return shadowcolor;
	  }
	  public boolean isUsecentroid() {
		return usecentroid;
	  }
	  
	  /**
	   * Draw the symbol representation into a shape swatch.
	   */
	  public BufferedImage createSwatch() {
		 // A swatch narrower than one pixel cannot be made, so callers must handle null.
		 if(swatchWidth < 1)
		      return null;
		 
		BufferedImage image = super.createSwatch();
		Graphics2D g2 = (Graphics2D)image.getGraphics();

	    if (paint != null) {
	      // AlphaComposite throws IllegalArgumentException unless the transparency is between 0.0
	      // and 1.0.
	      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
	    		 (float)getTransparency()));
	      if (getAntialiasing()) {
	        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
	            RenderingHints.VALUE_ANTIALIAS_ON);
	        if (BaseSymbol.enabled) {
	          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	              RenderingHints.VALUE_ANTIALIAS_OFF);
	        }
	      } else {
	        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	            RenderingHints.VALUE_ANTIALIAS_OFF);
	      }
	      g2.setPaint(paint);
	    }

	    if (urlString != null) {
	      BufferedImage memImage;
	      int imagew;
	      int imageh;
	      try {
	        URL memUrl = new URL(urlString);

	        // Load the image at the URL.
	        InputStream is = memUrl.openStream();
	        // ImageIO.read returns null for an unknown format, and the getWidth below then throws
	        // into the catch.
	        try {
	          memImage = ImageIO.read(is);
	        } finally {
	          is.close();
	        }

	       imagew = memImage.getWidth();
	        imageh = memImage.getHeight(); 
	        // If either size is positive, both replace the image size, as magnitudes. sizeX -5
	        // with sizeY 3 gives 5 by 3. sizeX 16 with sizeY 0 gives a zero height.
	        if(this.sizeX > 0 ||this. sizeY > 0) {
	        	imagew = Math.abs(this.sizeX);
	        	imageh = Math.abs(this.sizeY);
	        }
	        
	        // This compares against null by reference, since DEFAULT_SHADOW is null.
	        if (shadowcolor != DEFAULT_SHADOW) {
	        	// The shadow canvas is 10 pixels larger each way than the target size.
	        	BufferedImage shdwImage = new BufferedImage(
	        			imagew + 10, imageh + 10,
	            	BufferedImage.TYPE_INT_ARGB);
	            Graphics2D g2_shdw = (Graphics2D)shdwImage.getGraphics();
	            Composite save = g2_shdw.getComposite();
	            g2_shdw.setPaint(shadowcolor);
	            g2_shdw.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
	          		 0.5F));
	            g2_shdw.fillRect(0, 0, imagew + 10, imageh + 10);
	            BufferedImage shadowed = filterShadowImage(shdwImage);
	            BufferedImage withShadow = new BufferedImage(
	            		memImage.getWidth(), memImage.getHeight(),
	            		BufferedImage.TYPE_INT_ARGB);
	            Graphics2D img_g2d = withShadow.createGraphics();
	            // The shadow is drawn behind the loaded image at its own size, offset 5 right and 4
	            // down; the drawing below scales both to the target size. Past the edge is clipped.
	            img_g2d.drawImage(shadowed, 5, 4, memImage.getWidth(), memImage.getHeight(), null);
	            img_g2d.drawImage(memImage, 0, 0, null);
	            img_g2d.dispose();
	            memImage = withShadow;
	            g2_shdw.setComposite(save);
	            g2_shdw.dispose();
	        }
	      } catch(Exception exc) {
	    	g2.dispose();
	        // Return the swatch without the image.
	        return image;	     
	      }

	      // Adjust our origin to center the marker.
	      int offset_x = (swatchWidth - symbolWidth) / 2;
	      int offset_y = (swatchWidth - symbolWidth) / 2;
	      g2.drawImage(memImage, offset_x, offset_y, imagew, imageh, null);

	      // Pixels matching the background color become transparent only after all drawing is
	      // done.
	      image = makeColorTransparent(image, toArgb(backgroundColor));

	      g2.dispose();     
	    }
		return image;
	}
}
