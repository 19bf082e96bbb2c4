/*
 * Holds one server-rendered picture of a map extent at a fixed pixel size, loads it through Java
 * Advanced Imaging and paints it onto a Graphics2D. The constructor fixes the extent, the pixel
 * size, the affine transform from map coordinates to image pixels and its inverse. load then moves
 * the status from initializing through loading to partly and fully available, notifying the
 * listener as the image begins and completes. draw paints only once the image is at least partly
 * available and the clip overlaps it, blending with a constant alpha when transparency is below
 * one. The snapshot records which sublayer state the picture belongs to.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.net.URL;

import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;

public class BaseServerImage
implements ServerImage {
   
   /**
    * Status levels are ordered so that isAvailable can test status greater than LOADING; any new
    * level must respect that ordering.
    */
   private static final int FULLY_AVAILABLE = 3;
   
   private static final int PARTLY_AVAILABLE = 2;
   
   private static final int LOADING = 1;
   
   /**
    * Signals that the image is just being created; as of yet, no data is
    * available.
    */
   private static final int INITIALIZING = 0;
   
   /**
    * Set by load and null until then, so draw relies on isAvailable before touching it.
    */
   private RenderedImage renderedImage;
   
   private int status;
   
   private SubLayerSnapshot snapshot;
   
   /**
    * Maps the map coordinates of extent onto image pixel coordinates; built once in the
    * constructor from extent and size.
    */
   private AffineTransform displayTransform;
   
   private Dimension size;
   
   private Rectangle pixelBounds;
   
   private Envelope extent;
   
   /**
    * Inverse of displayTransform, used to place the image's pixels back onto map coordinates when
    * drawing.
    */
   private AffineTransform inverseTransform;
   
   private java.awt.Image image;
   
   /**
    * Values in [0, 1) make draw composite with a constant alpha; 1 or anything outside that range
    * draws the image unchanged.
    */
   private double transparency = 1d;
   
   /**
    * Getter for property transparency.
    * @return Value of property transparency.
    */
   public double getTransparency() {
      return transparency;
   }
   
   /**
    * Setter for property transparency.
    * @param transparency New value of property transparency.
    */
   public void setTransparency(double transparency) {
      this.transparency = transparency;
   }
   
   public void draw(Graphics2D g, Symbol symbol, int drawPhase) {
      // Only phase 0 paints; other phases, and images not yet partly loaded, draw nothing.
      if (drawPhase == 0 && isAvailable()) {
         g.getTransform();
         // The clip bounds are treated as map coordinates: they are first tested against extent,
         // then mapped through displayTransform into pixel space.
         Envelope clipEnv = new Envelope(g.getClipBounds());
         if (extent.clem_disjointEnvelope(clipEnv) == false) {
            Rectangle2D rectBounds = displayTransform.createTransformedShape(
               clipEnv).getBounds2D();
            // Painting happens only when the clip, once in pixels, overlaps the image in a
            // nonempty area.
            if (pixelBounds.intersects(rectBounds) == true &&
               rectBounds.createIntersection(pixelBounds).isEmpty() == false) {
               
               if (transparency < 1d && transparency >= 0d) {
                  RenderedImage computeImage = renderedImage;
                  if (computeImage.getColorModel() instanceof IndexColorModel) {
                     IndexColorModel colorModel = (IndexColorModel)computeImage.getColorModel();
                     
                     // Expand the indexed colors into separate RGB bands before compositing
                     byte lookup[][] = new byte[3][colorModel.getMapSize()];
                     colorModel.getReds(lookup[0]);
                     colorModel.getGreens(lookup[1]);
                     colorModel.getBlues(lookup[2]);
                     
                     computeImage = (RenderedImage)JAI.create("lookup",
                        computeImage, new LookupTableJAI(lookup));
                  }
                  // Alpha is floor(transparency * 255), so 0.5 gives floor(127.5) = 127 and 0
                  // gives full transparency; values above 127 become negative bytes, which a byte
                  // image still reads as unsigned 128 to 254.
                  byte alphaLevel = (byte)Math.floor(transparency * 255d);
                  // A constant single-band image with the source's width and height supplies that
                  // alpha for every pixel.
                  ParameterBlock pb = new ParameterBlock();
                  pb.add(new Float(computeImage.getWidth())).
                  add(new Float(computeImage.getHeight()));
                  pb.add(new Byte[]{new Byte(alphaLevel)});
                  PlanarImage alphaChannel = JAI.create("constant", pb);
                  // The same image and the same alpha serve as both composite sources, so the
                  // blended colors stay the image's own while the constant alpha determines the
                  // result's alpha; the false flag marks that alpha as not premultiplied.
                  ParameterBlock transComposite = new ParameterBlock();
                  transComposite.addSource(computeImage);
                  transComposite.addSource(computeImage);
                  transComposite.add(alphaChannel);
                  transComposite.add(alphaChannel);
                  transComposite.add(new Boolean(false));
                  transComposite.add(2);
                  
                  PlanarImage composite = (PlanarImage)JAI.create("composite",
                     transComposite, null);
                  // inverseTransform places the pixel image into the graphics' map coordinate
                  // space.
                  g.drawRenderedImage(composite, inverseTransform);
                  
                  // Both JAI images are built anew on every call, so they are disposed once drawn.
                  composite.dispose();
                  alphaChannel.dispose();
               } else {
                  g.drawRenderedImage(renderedImage,inverseTransform);
               }
            }
         }
      }
   }
   
   public double getScale() {
      // Map units per pixel across the width; an extent 1000 units wide at 500 pixels gives 2.
      return extent.width/size.width;
   }
   
   public Dimension getSize() {
      return size;
   }
   
   public FeatureGeometry getGeometry() {
      return getEnvelope();
   }
   
   public com.esri.aims.sdk.cs.geom.Envelope getEnvelope() {
      return extent.getEnvelope();
   }
   
   protected void finalize()
   throws Exception {
      flush();
   }
   
   public void flush() {
      if (image != null) {
         image.flush();
         image = null;
      }
   }
   
   public java.awt.Image toImage() {
      return image;
   }
   
   public Transform getTransform() {
      return new BaseDisplayTransform(displayTransform);
   }
   
   private void notifyListener(int status, ActionListener listener) {
      // The status value becomes the event id and the command string is empty; the listener runs
      // on the thread that called load.
      listener.actionPerformed(new ActionEvent(this,
         status, ""));
   }
   
   /**
    * Loads the image from the given URL.  The listener receives an ActionEvent with
    * the identifier ServerImage.BEGUN once the image is partly available and
    * ServerImage.COMPLETE once its data is fully loaded.
    * @param url location of the image.
    * @param listener ActionListener which is issued during image loading.
    */
   public void load(URL url, ActionListener listener)
   throws Exception {
      // Both arguments are required, even when the image has already been loaded.
      if (url == null || listener == null) {
         throw (new IllegalArgumentException());
      }
      // Only the first call loads; later calls leave the image and status untouched and send no
      // events.
      if (status == INITIALIZING) {
         status = LOADING;
         renderedImage = JAI.create("url",url);
         status = PARTLY_AVAILABLE;
         // JAI evaluates the url operation lazily; asking for the width forces it to be rendered
         // before BEGUN is sent.
         renderedImage.getWidth();
         notifyListener(ServerImage.BEGUN,listener);
         // Requesting the whole raster forces all of the image data to be decoded before the
         // status becomes fully available and COMPLETE is sent.
         renderedImage.getData();
         status = FULLY_AVAILABLE;
         notifyListener(ServerImage.COMPLETE, listener);
      }
   }
   
   public String toString(){
      StringBuffer buffer = new StringBuffer();
      
      buffer.append(" [BaseServerImage: ");
      buffer.append(size.width);
      buffer.append("x");
      buffer.append(size.height);
      buffer.append(", ");
      buffer.append(extent.toString());
      buffer.append(", status=");
      // A status outside the four levels appends nothing between "status=" and the closing
      // bracket.
      switch(status) {
         case FULLY_AVAILABLE:
            buffer.append("FullyAvailable");
            break;
         case PARTLY_AVAILABLE:
            buffer.append("PartlyAvailable");
            break;
         case LOADING:
            buffer.append("Loading");
            break;
         case INITIALIZING:
            buffer.append("Initializing");
            break;
      }
      buffer.append("]");
      return buffer.toString();
   }
   
   public boolean isAvailable() {
      // True for PARTLY_AVAILABLE and FULLY_AVAILABLE, so draw may begin before the raster has
      // been completely fetched.
      return (status>LOADING);
   }
   
   /**
    * Getter for property snapshot.
    * @return Value of property snapshot.
    */
   public SubLayerSnapshot getSnapshot() {
      return this.snapshot;
   }
   
   public BaseServerImage(SubLayerSnapshot snapshot, Envelope extent, Dimension size)
   {
      // Requires a snapshot, a nonempty extent and a size; any missing part raises
      // IllegalArgumentException without a message.
      if (snapshot != null && extent != null && extent.isEmpty() == false && size != null) {
         this.snapshot = snapshot;
         this.extent = extent.getEnvelope();
         status = INITIALIZING;
         
         // Copying size keeps later changes to the caller's Dimension from altering this image.
         this.size = new Dimension(size);
         
         displayTransform = BaseDisplayTransform.create(this.extent,this.size).toAffine();
         try							{
            // A transform that cannot be inverted is reported as IllegalArgumentException carrying
            // the original exception's text.
            inverseTransform = displayTransform.createInverse();
         }
         catch(NoninvertibleTransformException e) {
            throw (new IllegalArgumentException(e.toString()));
         }
         // Pixel rectangle of the whole image, anchored at the origin, that draw intersects with
         // the transformed clip.
         pixelBounds = new Rectangle(0,0, size.width, size.height);
      } else {
         throw (new IllegalArgumentException());
      }
   }
}
