package com.esri.aims.sdk.axl.geom;

import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;

/**
 * This class represents the ENVELOPE tag in the ArcXML schema.
 */
public class EnvelopeElement extends GeometryElement
{
    private double		x1;
	private double		x2;
	private double		y1;
	private double		y2;
	private boolean		reaspect;

	
    /**
     * Tag name of this element 
     */
	public static final String 	TagName						= "ENVELOPE";


	/**
	 * Builds an Envelope from this element; on any parse failure the error is logged and null is
	 * returned, so callers must check for null.
	 */
	public FeatureGeometry createGeometryFromAXL()
	{
		Envelope result = new Envelope();
		try
		{
			result.fromAXL(this);
		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
			result = null;
		}
		
		return result;
	}


	/** Returns the reaspect attribute of the envelope */
    public boolean	getReaspect()								{ return new Boolean(getAttribute("reaspect")).booleanValue(); }

    /** Sets the reaspect attribute of the envelope
     */
    public void		setReaspect(boolean r)						{ setAttribute("reaspect", new Boolean(r).toString()); }


	/** returns the y value of the upper right corner of the envelope
	 */
    public double		getMaxY()									{ return Util.stringToDouble(getAttribute("maxy"), 100.0); }

    /**
     * sets the y value of the upper right corner of the envelope
     */
    public void		setMaxY(double d)							{ setAttribute("maxy", Util.doubleToString(d)); }

    /**
     * returns the x value of the upper right corner of the envelope
     */
    public double		getMaxX()									{ return Util.stringToDouble(getAttribute("maxx"), 100.0); }

    /**
     * Sets the x value of the upper right corner of the envelope
     */
    public void		setMaxX(double d)							{ setAttribute("maxx", Util.doubleToString(d)); }

    /**
     * Returns the y value of the lower left corner of the envelope
     */
    public double		getMinY()									{ return Util.stringToDouble(getAttribute("miny"), 0.0); }

    /**
     * Sets the y value of the lower left corner of the envelope
     */
    public void		setMinY(double d)							{ setAttribute("miny", Util.doubleToString(d)); }

    /**
     * Returns the x value of the lower left corner of the envelope
     */
    public double		getMinX()									{ return Util.stringToDouble(getAttribute("minx"), 0.0); }

    /**
     * Sets the x value of the lower left corner of the envelope
     */
    public void		setMinX(double d)							{ setAttribute("minx", Util.doubleToString(d)); }


    /** copies an existing envelope
     */
    public void set(Envelope input)
    {
    	set(input.x, input.y, input.getXMax(), input.getYMax());
    }


    /** sets the values of the envelope
     */
    public void	set(double x1, double y1, double x2, double y2)
	{
		// The setters take corners, while Envelope is built from origin plus size; set(Envelope)
		// passes getXMax and getYMax so both forms agree.
		setMinX(x1);
		setMinY(y1);
		setMaxX(x2);
		setMaxY(y2);
	}


	public String getName()
	{
		return getAttribute("name");
	}


	public void setName(String inName)
	{
		setAttribute("name", inName);
	}


	public Envelope createEnvelope()
	{
		// Envelope takes origin, width and height, so the corners are turned into extents: minx
		// 10, maxx 30 gives width 20. With no attributes the defaults give a 0..100 square.
		return new Envelope( getMinX(), getMinY(), getMaxX() - getMinX(), getMaxY() - getMinY());
	}

}
