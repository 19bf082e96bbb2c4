/*
 * Turns a coordinate string into a Points list when the tag closes and gives it to the enclosing
 * polygon tag as a hole. The enclosing MapTag supplies the separators that CoordsToPoints uses to
 * split the string. Any failure, including a missing map tag, is caught and printed to standard
 * output instead of stopping the page.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Points;
import com.esri.aims.mtier.model.util.CoordsToPoints;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class HoleTag extends TagSupport
{
    //hole coords delimited by the separators of the enclosing map
    private String coords = null;
    
    public String getCoords()
    {
        return coords;
    }
    
    public void setCoords(String value)
    {
        coords = value;
    }
    
    public void otherDoEndTagOperations()
    {
        try
        {
            //throw exception if tag is not nested within a map tag
            MapTag mapTag = (MapTag)findAncestorWithClass(this, mapTagClass == null ? (mapTagClass = classForName("com.esri.aims.mtier.control.taglibraries.MapTag")) : mapTagClass);
            Points holePoints = null;
            if(mapTag == null)
            {
                throw new Exception("hole should be nested inside map tag");
            }

            CoordsToPoints cp = new CoordsToPoints();
            holePoints = new Points();
            // convertCoords returns its own Points, so the empty instance made just above is
            // replaced. The separators come from the map, so the coords text must use the same
            // ones as the enclosing map.
            holePoints = cp.convertCoords(this.getCoords(), mapTag.getMap().getSeparators().getTS(), mapTag.getMap().getSeparators().getCS());

            PolygonTag polygonTag = (PolygonTag)findAncestorWithClass(this, polygonTagClass == null ? (polygonTagClass = classForName("com.esri.aims.mtier.control.taglibraries.PolygonTag")) : polygonTagClass);
            if(polygonTag != null)
            {
                // Only a direct parent that is exactly PolygonTag, compared by class name,
                // receives the hole; a polygon tag further up is found but not used.
                if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.PolygonTag") == true)
                {
                    //Associate these coordinates with the polygon being created
                    polygonTag.setHolePoints(holePoints);
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("\"hole\" Tag Error : " + e.getMessage());
        }
    }

    public int doStartTag() throws JspException
    {
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }
    
    public void release()
    {
        super.release();
        
        coords = null;
    }

    /**
     * Cached on first use by classForName and shared by all instances.
     */
    static Class mapTagClass;

	static Class polygonTagClass;


    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
