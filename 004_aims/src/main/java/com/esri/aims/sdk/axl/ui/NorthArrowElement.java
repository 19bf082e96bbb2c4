package com.esri.aims.sdk.axl.ui;

import com.esri.aims.sdk.axl.map.CreatableFromAXL;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.dpy.NorthArrow;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * NORTHARROW definition.
 */
public class NorthArrowElement extends ElementNode
                               implements CreatableFromAXL {

    /**
     * Tag under which the north arrow is read from and written to the document.
     */
    public static final String TagName = "NORTHARROW";

    public NorthArrowElement()
    {
        super();
    }

    /**
     * @return Returns the transparency of the NORTHARROW.
     */
    public String getTransparency()
    {
        // All attributes here are stored as raw strings; no parsing or range check happens on get
        // or set.
        return getAttribute("transparency");
    }

    /**
     * @param transparency Sets the transparency of the NORTHARROW.
     */
    public void setTransparency( String transparency )
    {
        setAttribute("transparency", transparency);
    }

    /**
     * @return Returns the size of the object.
     */
    public String getSize()
    {
        return getAttribute("size");
    }

    /**
     * @param size Sets the size of the object.
     */
    public void setSize( String size )
    {
        setAttribute("size", size);
    }

    /**
     * @return Returns whether to draw the object with a shadow.
     */
    public String getShadow()
    {
        return getAttribute("shadow");
    }

    /**
     * @param shadow Sets whether to draw the object with a shadow.
     */
    public void setShadow( String shadow )
    {
        setAttribute("shadow", shadow);
    }

    /**
     * @return Returns whether the object is allowed to overlap others.
     */
    public String getOverlap()
    {
        return getAttribute("overlap");
    }

    /**
     * @param overlap Sets whether the object is allowed to overlap others.
     */
    public void setOverlap( String overlap )
    {
        setAttribute("overlap", overlap);
    }

    /**
     * @return Returns the outline setting.
     */
    public String getOutline()
    {
        return getAttribute("outline");
    }

    /**
     * @param outline Sets the outline setting.
     */
    public void setOutline( String outline )
    {
        setAttribute("outline", outline);
    }

    /**
     * @return Returns the antialising.
     */
    public String getAntialiasing()
    {
        return getAttribute("antialiasing");
    }

    /**
     * @param antialiasing Sets the antialising.
     */
    public void setAntialiasing( String antialiasing )
    {
        setAttribute("antialiasing", antialiasing);
    }

    /**
     * @return Returns the angle of the object.
     */
    public String getAngle()
    {
        return getAttribute("angle");
    }

    /**
     * @param angle Sets the angle of the object.
     */
    public void setAngle( String angle )
    {
        setAttribute("angle", angle);
    }

    /**
     * @return Returns the type of the northarrow.
     */
    public String getType()
    {
        return getAttribute("type");
    }

    /**
     * @param type Sets the type of the northarrow.
     */
    public void setType( String type )
    {
        setAttribute("type", type);
    }

    /**
     * @return Returns the coords attribute with its separators replaced.
     */
    public String getCoord()
    {
        // Unlike the other getters, this passes the value through replaceSeparators, so getCoord
        // may not return what setCoord stored.
        return Util.replaceSeparators(getAttribute("coords"));
    }

    /**
     * @param xy Sets the coords attribute.
     */
    public void setCoord( String xy )
    {
        // Stores xy unchanged; any separator change happens only when reading.
        setAttribute("coords", xy);
    }

    /* (non-Javadoc)
     * @see com.esri.aims.sdk.axl.map.CreatableFromAXL#createFromAXL()
     */
    public Element createFromAXL()
    {
        // A fresh NorthArrow is filled from this element's attributes.
        NorthArrow element = new NorthArrow();
        try {
            element.fromAXL(this);
        }
        catch (Exception e) {
            // log
            MessageCentre.get().log(this, e);
            // Any failure while filling is logged and reported as null, so callers must check for
            // null rather than catch an exception.
            element = null;
        }
        return element;
    }//end method

}
