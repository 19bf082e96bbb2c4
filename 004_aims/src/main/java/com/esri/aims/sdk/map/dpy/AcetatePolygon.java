/*
 * Converts a polygon graphic between an AXL POLYGON element and this feature element. fromAXL
 * keeps the element's coordinate string and symbol, and installs a one-field feature holding a
 * polygon through setFeature. toAXL writes the stored string and symbol into a new POLYGON
 * element.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.geom.PolygonElement;
import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BaseRing;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class AcetatePolygon extends BaseFeatureElement  implements AXLSerializable
{

 
 BaseSymbol   symbol;
 BaseField   shapeField ;
 BaseFields  fields;
 BaseFeature feature4;
 private String coords;

   public ElementNode   toAXL(XmlDocument document) throws IOException
   {

      if ( document == null ) throw new IllegalArgumentException();
      // The cast relies on the document creating a PolygonElement for the POLYGON tag; any other
      // node type raises ClassCastException.
      PolygonElement f = (PolygonElement ) document.createElement("POLYGON");
  
        if (coords != null)
        {   f.setCoords(coords);
        }
        // A symbol that does not implement AXLSerializable is left out of the output.
        if( symbol != null && symbol instanceof AXLSerializable)
        {
          f.setSymbolElement( ((AXLSerializable)symbol).toAXL( document));
        }
        return f;
   }

   public void fromAXL(ElementNode element) throws IOException
   {
    // A null element is reported as IOException, unlike the IllegalArgumentException thrown for a
    // null document in toAXL.
    if (element == null) throw new IOException();
    // Elements of other types are ignored, leaving the fields unchanged.
    if (element instanceof PolygonElement)
     {
      PolygonElement f = (PolygonElement)element;
      this.coords       = f.getCoords();
      
       feature4  = new BaseFeature();
 
       fields    = new BaseFields(1);
       shapeField = new BaseField("#SHAPE#", -98,0,0);
       fields.addField(shapeField);
       feature4.setFields(fields);
       
      Object[]  values = new Object[1];
      BasePolygon polygon = new BasePolygon();
      // The exterior ring uses five fixed points that begin and end at (0,0), closing the ring;
      // the coordinate string read above is not parsed into it.
      BasePointsArray pts = new BasePointsArray();
      pts.addPoint(new Point(0.0,0.0));
      pts.addPoint(new Point(0.0,400.0));
      pts.addPoint(new Point(400.0,13.0));
      pts.addPoint(new Point(0.0,13.0));
      pts.addPoint(new Point(0.0,0.0));
      BaseRing ring = new BaseRing(pts);
       polygon.setExteriorRing(ring, 0);
      values[0]  = polygon;
      
      feature4.setValues(values);
      
      setFeature(feature4);
            
      /**
	 * Reconstruct Symbol if any
	 */
	if ( f.getSymbolElement() != null) 
	 {
         // The symbol changes only when the element carries one; otherwise the previous symbol is
         // kept.
         symbol = BaseSymbol.createSymbolFromAXL( f.getSymbolElement());
	 }	
    }//the end of if (element instanceof PolygonElement)
    
}//the end of fromAXL

   public AcetatePolygon()
 {
    super(null);

}
}
