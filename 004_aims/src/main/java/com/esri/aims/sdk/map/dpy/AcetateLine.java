/*
 * Converts a line graphic between an AXL LINE element and this feature element. fromAXL keeps the
 * element's coordinate string and symbol, and installs a one-field feature through setFeature.
 * toAXL writes the stored string and symbol into a new LINE element.
 */
package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.axl.geom.LineElement;
import com.esri.aims.sdk.axl.map.AXLSerializable;
import com.esri.aims.sdk.cs.geom.BasePath;
import com.esri.aims.sdk.cs.geom.BasePointsArray;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.map.draw.BaseSymbol;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class AcetateLine extends BaseFeatureElement  implements AXLSerializable
{


   BaseSymbol	   symbol;
   BaseField   shapeField ;
   BaseFields  fields;
   BaseFeature feature2;
   
   private String          coords;

    
    public ElementNode      toAXL( XmlDocument document ) throws IOException
    {

       if ( document == null ) throw new IllegalArgumentException();
       // The cast relies on the document creating a LineElement for the LINE tag; any other node
       // type raises ClassCastException.
       LineElement   f = (LineElement ) document.createElement("LINE");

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
      if (element == null) throw new IOException();      
      // Any other element type is ignored and leaves all fields unchanged.
      if (element instanceof LineElement)
      {
        LineElement f = (LineElement)element;
        this.coords   = f.getCoords();
     
        feature2  = new BaseFeature();
        
        fields    = new BaseFields(1);
        // The feature has exactly one field, so the values array below has length one to match it.
        shapeField = new BaseField("#SHAPE#", -98,0,0);
        fields.addField(shapeField);
        feature2.setFields(fields);
        
        Object[]  values = new Object[1];
        // The polyline's single path is built from the fixed points (1,1) and (2,2); the parsed
        // coordinate string is not converted into it.
        BasePolyline  poln = new BasePolyline();
        BasePointsArray pts = new BasePointsArray();
        pts.addPoint(new Point(1.0,1.0));
        pts.addPoint(new Point(2.0,2.0));
        BasePath path = new BasePath(pts);
        poln.setPath(path, 0);
        values[0]  = poln;
        
        feature2.setValues(values);
        
        setFeature(feature2);
        
        
        /**
	 * Reconstruct Symbol if any
	 */
	if ( f.getSymbolElement() != null) 
	 {
           // The symbol is replaced only when the element carries one; otherwise the previous
           // symbol is kept.
           symbol = BaseSymbol.createSymbolFromAXL( f.getSymbolElement());
	 }	
     }//the end of if (element instanceof LineElement)
}//the end of fromAXL
    public AcetateLine()

    {
        super(null);

    }
    

}//the end of AcetateLine
