package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.TextSymbol;

import java.awt.Dimension;

/**
 * 	A label engine collects labels and places them through
 * a <code>Labeling</code> object.
 */
public interface LabelEngine
{


	public static final int LE_PLACENONE = 0;


	public static final int LE_PLACEABOVE = 1;
	
  public static final int LE_PLACEBELOW = 2;
  
  public static final int LE_PLACEABOVEBELOW = 3;
  
  /**
   * Placement values are bit flags: 3 combines 1 and 2, 24 combines 8 and 16, and 192 combines 64
   * and 128.
   */
  public static final int LE_PLACELEFT = 8;
  
  public static final int LE_PLACERIGHT = 16;
  
  public static final int LE_PLACELEFTRIGHT = 24;
  
  public static final int LE_PLACEINLINE = 32;
  
  public static final int LE_PLACEATSTART = 64;
  
  public static final int LE_PLACEATEND = 128;
  
  public static final int LE_PLACEATEITHEREND = 192;
  
  public static final int LE_PLACEPARALLEL = 256;
  
  public static final int LE_PLACEPERPENDICULAR = 512;

  public static final int LE_PLACEHORIZONTAL = 1024;
  
  /**
   * 1028 sets the HORIZONTAL bit plus bit 4, which no constant here names.
   */
  public static final int LE_PLACEONTOPHORIZONTAL = 1028;
  
  /**
   * 297 is 256+32+8+1, the bits of PARALLEL, INLINE, LEFT and ABOVE.
   */
  public static final int LE_PLACEDEFAULT = 297;
  
   /**
    * These per-name, per-shape and per-part values form a separate set; 1 equals LE_PLACEABOVE, so
    * they must not be mixed with placement flags.
    */
   public static final int LE_ONE_LABEL_PER_NAME = 1;	  
   
   public static final int LE_ONE_LABEL_PER_SHAPE = 2;	
   
   public static final int LE_ONE_LABEL_PER_PART = 3;	
   
   /**
    * The weights form their own set of values, 0 to 2.
    */
   public static final int LE_NO_WEIGHT = 0;  
   
   public static final int LE_MED_WEIGHT = 1;
   
   public static final int LE_HIGH_WEIGHT = 2;
   

/**
* 	Prepare to generate labels to the given output object.
* The engine should be initialized before adding labels.
*
* @param d A label sink object.
* @param bbox A geodetic envelope.
* @param ct A client transformation object.
*/
 void init(Labeling d, Envelope bbox, Transform ct);
 
 
 /**
 	 * 	Add a label to the Engine.
	 *
	 * 
* @param dim A device dimension object.
* @param gdeo A feature geometry object.
* @param t A text symbol object.
* @param s A string.
*/
 void add(Dimension dim, FeatureGeometry gdeo, 
   TextSymbol t, String s);
   
  /**
  	 * 	Add a protected box.
	 *
*
* @param b A box object.
*/
void addProtectedBox(Envelope b);

/**
	 * 	Processes the added labels.
	 */
void process();
  


}

/* end of source */
