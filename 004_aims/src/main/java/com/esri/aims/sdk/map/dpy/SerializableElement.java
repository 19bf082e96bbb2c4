package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.NotImplementedException;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.Symbol;

import java.awt.Graphics2D;

/**
* Base class for serializable elements such as the scale bar and the north arrow.
* @see ScaleBar
* @see NorthArrow
* 
*/
public class SerializableElement extends BaseElement{

	public String lower = null;
	public String upper = null;
	public String csInfo[] = null;
	public String units = null;

	/**
	 * Drawing does nothing here. Subclasses only carry data for serialization.
	 */
	public void draw(Graphics2D g, Symbol s){}
	public void draw(Graphics2D g, Symbol s, int symbolSize){}

	/**
	 * Returns a zero-sized envelope at the origin because the element has no geometry of its own.
	 */
	public Envelope getEnvelope()
	{	return new  Envelope(0.0,0.0,0.0,0.0);}

	/**
	* Gets the geometry of the element.
	* @return the element geometry
	*/
	public FeatureGeometry getGeometry()
	{	return new  Envelope(0.0,0.0,0.0,0.0);}
		
	public void move(double vx, double vy){}
	
	/**
	 * Unlike move, which does nothing, transform always throws.
	 */
	public void transform( Transform t) 
	{	throw new NotImplementedException();}
}
