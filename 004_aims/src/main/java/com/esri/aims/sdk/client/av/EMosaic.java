/*
 * Holds one large image together with a list of sub-rectangles, so callers can draw a single tile
 * of it by index. Tiles are registered through setImage(x, y, w, h), either directly or from a
 * parsed SetImage request, and names map case-insensitively to their tile index. The load state
 * moves from PENDING to READY or ERROR as the toolkit calls imageUpdate. checkImage reads that
 * state and queues observers while loading is pending, and the move to READY starts a thread that
 * calls each queued observer back with ALLBITS. drawImage combines bounds, checkImage and a clip
 * to paint one tile.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.map.img.ImageRetrievalException;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This Mosaic class provides a way to quickly extract images
 * from a large image, the Mosaic, given an imageId.
 */
public class EMosaic extends BaseComponent
  implements Runnable, ImageObserver
{
  /**
   * Observers queued by checkImage while loading is pending; run() calls each one back once the
   * image is complete.
   */
  Vector observers;
  static final int retryLimit = 4;

  /**
   * READY is also the state before any image is set, because an int field starts at 0.
   */
  public static final int ERROR = 3;
  public static final int PENDING = 2;
  public static final int READY = 0;
  private int state;

  /**
   * Argument types for SetImage are the sub-image name, then x, y, width and height, and the
   * parser is told to expect all five.
   */
  private static int[] setImageArgTypes = {
    EParser.PARAM_STRING,
    EParser.PARAM_INT,
    EParser.PARAM_INT,
    EParser.PARAM_INT,
    EParser.PARAM_INT,
  };
  protected static final int METHOD_SETIMAGE = 0;

  private Vector rectangles;
  private Color background;
  /**
   * Maps upper-cased sub-image names to Integer indexes into rectangles.
   */
  private Hashtable imageIds = new Hashtable();
  private Image image;

  public void ParserCallback(int shortName, Vector args)
    throws Exception
  {
    switch(shortName) {
      case METHOD_SETIMAGE:
        setImage((String)args.elementAt(0),
          ((Integer)args.elementAt(1)).intValue(),
          ((Integer)args.elementAt(2)).intValue(),
          ((Integer)args.elementAt(3)).intValue(),
          ((Integer)args.elementAt(4)).intValue());
        break;
    }
  }

  ///////////////////////
  //  PUBLIC METHODS  //
  /////////////////////

  protected void makeMethods(EParser parser) throws Exception {
    parser.addRequest(_methodsTable, 
                      METHOD_SETIMAGE,
                      "SetImage",
                      5,
                      setImageArgTypes);
  }

  // returns the size of this Mosaic
  public Dimension size() {
    Dimension res = null;
    if (image != null) {
      // getWidth and getHeight return -1 while the size is not yet known, so size() returns null
      // until both are available.
      int w = image.getWidth(this);
      int h = image.getHeight(this);
      if (w >= 0 && h >= 0) {
        res = new Dimension(w, h);
      }
    }
    return res;
  }

  // notifies waiting observers that the image is complete.
  public void run() {
    // Runs on the thread started by imageUpdate, not inside imageUpdate itself.
    for (int oi = 0; oi < observers.size(); oi++) {
      ImageObserver obs = (ImageObserver)observers.elementAt(oi);
      obs.imageUpdate(null, ALLBITS, 0, 0, 0, 0);
    }
  }

  /**
   * Returning false tells the toolkit that no more updates are wanted, which happens once the
   * image has failed or fully arrived; partial updates return true to keep them coming.
   */
  public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    boolean res = false;
    if ((flags & ImageObserver.ERROR) > 0 || (flags & ABORT) > 0) {
      state = EMosaic.ERROR;
    } else if ((flags & ALLBITS) > 0) {
      state = EMosaic.READY;
      new Thread(this).start();
    } else {
      res = true;
    }
    return res;
  }

  // returns the Rectangle of the indexed sub image
  public Rectangle bounds(int index) throws Exception {
  // Negative indexes are not checked here, so elementAt throws ArrayIndexOutOfBoundsException for
  // them.
  if (index >= rectangles.size()) {
    throw new Exception(Resource.formatMessage1(
      "MosaicImageDoesNotExist", index + ""));
    }
    return (Rectangle)rectangles.elementAt(index);
  }

  // returns the image id associated with a sub image name
  public int imageId(String name) throws Exception {
    // Names are upper-cased both here and in setImage(String, ...), so "roads" finds an entry
    // registered as "Roads".
    Integer id = (Integer)imageIds.get(name.toUpperCase());
    if (id == null) {
      throw new Exception(Resource.formatMessage2(
        "MosaicNoSubimageNamed", 
        getName(),
        name));
    }
    return id.intValue();
  }

  // Returns true if the image is completely loaded,
  // false if loading could not be started or is
  // in progress, and throws an exception if image
  // loading was aborted with an error.
  public synchronized boolean checkImage(ImageObserver observer) throws ImageRetrievalException {
    boolean res = false;
    switch (state) {
      case READY:
        res = true;
        break;
      case PENDING:
        if (!observers.contains(observer)) {
          observers.addElement(observer);
        }
        break;
      case ERROR:
        // State 4 matches no case, so only the first call after a failure throws; later calls
        // return false.
        state = 4;
        throw new ImageRetrievalException();
    }
    return res;
  }

  // draws the indexed sub image to a graphics handle.
  public boolean drawImage(int index, Graphics g, int x, int y, ImageObserver observer)
    throws Exception
  {
    // bounds runs first, so a bad index throws before any observer is queued.
    Rectangle r = bounds(index);
    boolean res = checkImage(observer);
    if (res) {
      Shape oldClip = g.getClip();
      g.clipRect(x, y, r.width, r.height);
      // The whole mosaic is drawn shifted so the tile lands at (x, y), and the clip hides the
      // rest. For example, a tile at (32, 0, 16, 16) drawn at (100, 50) places the mosaic at (68,
      // 50), and the clip covering 100..116 by 50..66 shows only mosaic pixels 32..48 by 0..16.
      g.drawImage(image, x-r.x, y-r.y, this);
      // Restoring the clip leaves the caller's later drawing on this Graphics unaffected.
      g.setClip(oldClip);
    }
    return res;
  }

  // registers a named sub image rectangle.
  public void setImage(String name, int x, int y, int width, int height) {
    int id = setImage(x, y, width, height);
    // A repeated name is remapped to the new index, while the earlier rectangle stays in the list.
    imageIds.put(name.toUpperCase(), new Integer(id));
  }

  public int setImage(int x, int y, int width, int height) {
    // The index returned is the list size before adding, so tiles are numbered 0, 1, 2 in
    // registration order.
    int imrectnum = rectangles.size();
    rectangles.addElement(new Rectangle(x, y, width, height));
    return imrectnum;
  }

  public EMosaic copy(EMosaic mosaic) {
    // Both clones are shallow, so the target shares the Rectangle and Integer objects; its image,
    // state and background keep the values they already had.
    mosaic.imageIds = (Hashtable)imageIds.clone();
    mosaic.rectangles = (Vector)rectangles.clone();
    return mosaic;
  }

  public Image grayImage() {
    FilteredImageSource fis = new FilteredImageSource(image.getSource(), new EGreyingFilter(getBackground()));
    return Toolkit.getDefaultToolkit().createImage(fis);
  }

  public EMosaic grayE(String name) {
    // The grey copy gets this mosaic's tile layout but not its background colour.
    return copy(new EMosaic(name, grayImage()));
  }

  public void setImage(Image image) {
    if (this.image != null) {
      // The old image's resources are released before it is replaced.
      this.image.flush();
    }
    this.image = image;
    // Width and height of -1 request the image at its own size. prepareImage returns true only
    // when the image is already fully loaded; otherwise later imageUpdate calls on this object
    // settle the state.
    if (Toolkit.getDefaultToolkit().prepareImage(this.image,
                                                 -1, 
                                                 -1, 
                                                 this))
    {
      state = READY;
    } else {
      state = PENDING;
    }
  }

  public Color getBackground() {
    return background;
  }

  public void setBackground(Color background) {
    this.background = background;
  }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  public EMosaic(String name, Image image) {
    this();
    setName(name);
    setImage(image);
  }

  public EMosaic() {
    rectangles = new Vector();
    observers = new Vector();
  }
}
