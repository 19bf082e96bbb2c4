/*
 * Converts a point graphic between an AXL POINT element and this feature element. fromAXL stores
 * the element's coordinate string, builds a single-field feature, passes it to setFeature and
 * reads any symbol. toAXL writes the stored string and symbol into a new POINT element.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class AcetatePoint extends BaseFeatureElement  implements AXLSerializable
{

   BaseSymbol       symbol;
   BaseField       shapeField ;
   BaseFields       fields;
   BaseFeature  feature3;
   private String coords;

    public ElementNode toAXL(XmlDocument document) throws IOException
    {
        if (document == null) throw new IllegalArgumentException();
        // Relies on the document returning a PointElement for the POINT tag; otherwise the cast
        // throws ClassCastException.
        PointElement f = (PointElement ) document.createElement("POINT");
       
        if (coords != null)
        {   f.setCoord(coords);
        }
        // Symbols that do not implement AXLSerializable are omitted from the output.
        if( symbol != null && symbol instanceof AXLSerializable)
        {
          f.setSymbolElement( ((AXLSerializable)symbol).toAXL( document));
        }
        return f;
   }

  public void fromAXL(ElementNode element) throws IOException
  {
    if (element == null) throw new IOException();
    // Elements of other types are silently ignored.
    if (element instanceof PointElement)
     {
      PointElement f = (PointElement)element;
      this.coords       = f.getCoord();
      feature3  = new BaseFeature();
      
      fields    = new BaseFields(1);
    
      shapeField = new BaseField("#SHAPE#", -98,0,0);
      fields.addField(shapeField);
      feature3.setFields(fields);
      
      Object[]  values = new Object[1];
      // The multipoint holds the one fixed point (1,1), independent of the parsed coordinate
      // string.
      BaseMultiPoint multipoint = new BaseMultiPoint();
      multipoint.setPoints(new BasePointsArray());
      multipoint.getPoints().addPoint(new Point(1.0,1.0));
      values[0]  = multipoint;
      
      feature3.setValues(values);
      
      setFeature(feature3);
 
        /**
	 * Reconstruct Symbol if any
	 */
	if ( f.getSymbolElement() != null) 
	 {
           // Without a symbol element in the input, the earlier symbol stays in place.
           symbol = BaseSymbol.createSymbolFromAXL( f.getSymbolElement());
	 }	
    }//the end of (element instanceof PointElement)
}//the end of fromAXL

      public AcetatePoint()

      { 
          super(null);

      }//the end of AcetatePoint

}//the end of AcetatePoint
