package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.IOException;

/**
 * The top level interface that defines a symbol for drawing a feature geometry.
 * 
 * <P>
 * A Symbol is cloneable, carries transparency and antialiasing settings,
 * can be read from and written to AXL, and draws a feature geometry into a
 * <tt>Graphics2D</tt>.
 * <P>
 * Symbols may support data-driven drawing: zero or more of their members can
 * reference a feature field whose value is passed to
 * {@link #draw(FeatureGeometry, Graphics2D, Object) draw} when the symbol is
 * used. These fields are described through {@link #getFieldCount() getFieldCount()}
 * and {@link #getFieldName(int) getFieldName(int)}.
 *
 * @see com.esri.aims.sdk.map.draw.BaseSymbol
 * @see com.esri.aims.sdk.map.draw.Renderer
 */
public interface Symbol extends Cloneable
{
    // SCRIPTDOC<CLASS NAME="SYMBOL">
    
    /**
     * Returns the name of the field at index <tt>pos</tt> used for data
     * driven drawing.
     * 
     * @param pos		index of field
     * @return		name of field at <tt>pos</tt>
     * @see 		#getFieldCount()
     */
    public String getFieldName(int pos);

    /**
     * Returns number of fields used in values defining the symbol if data aware.
     * 
     * @return		number of usable data values.
     * @see 		#getFieldName(int)
     */
    public int getFieldCount();
    
	/**
	 * Tells if this symbol is drawn with transparency.
	 * 
	 * @return true when symbol has transparency
	 * @see 	#getTransparency()
	 * @see 	#setTransparency(double val)
	 */
	public boolean hasTransparency();

	/**
	 * Indication whether symbol draws antialiased.
	 * 
	 * @return 	<tt>true</tt> when drawing is antialiased
	 * @see 	#setAntialiasing(boolean f)
	 */
	public boolean getAntialiasing();

	/**
	 * Request antialiasing as much as possible.
	 * 
	 * @param f 	<tt>true</tt> when drawing should be antialiased
	 * @see 		#getAntialiasing()
	 */
	public void setAntialiasing(boolean f);

	/**
	 * Returns the transparency, between 0 and 1, where 1 is solid color.
	 *
	 * @return 		transparency
	 * @see 		#setTransparency(double val)
	 */
	public double getTransparency();
	/**
	 * Sets the transparency, between 0 and 1, where 1 is solid color.
	 *
	 * @param val 		transparency
	 * @see 			#getTransparency()
	 */
	public void setTransparency(double val);

	/**
	 * Creates and returns a clone of <tt>this</tt> object.
	 * 
	 * @return		cloned object
	 */
	public Object  clone();
	
	/**
     * Restores the state of this Symbol from the data
     * stored in an ElementNode specified by AXL.
     *
     * @param source 		ElementNode.
     * @throws IOException 	if access problems.
     * @exception IllegalArgumentException if the ElementNode does not represent the implementor's AXL type.
	 * @see 	#toAXL(XmlDocument)
	 * @see 	com.esri.aims.sdk.axl.map.AXLSerializable
	 */
    public void fromAXL(ElementNode source) throws IOException;
    
	/**
     * Creates an ElementNode in the given document that holds the
     * AXL representation of this object.
     *
     * @param target 	document used to create the element.
     * @return the created element. It can be used for calls like <tt>bodyElement.appendChild(toAXL(doc))</tt>
     * @throws IOException 	if access problems.
     * @exception IllegalArgumentException if <tt>target</tt> is <tt>null</tt>.
     * @exception IncompleteDictionaryException if the element can not be created by the document.
	 * @see 	#fromAXL(ElementNode source)
 	 * @see 	com.esri.aims.sdk.axl.map.AXLSerializable
	 */
	public ElementNode toAXL(XmlDocument target) throws IOException;

	/**
	 * Returns the Renderer this symbol belongs to when symbol is part of a renderer's symbology.
	 * 
	 * @return owner of this symbol when it has been set.
	 * @see #setRenderer(Renderer renderer)
	 */
	public Renderer getRenderer();
	
	/**
	 * Replaces <tt>this</tt> instance's link to the renderer whose symbology holds the symbol.
	 * 
	 * @param renderer the Renderer this symbol belongs to.
	 * @see #getRenderer()
	 */
	public void setRenderer(Renderer renderer);

	/**
	 * Draws the feature in supplied Graphics2D. 
	 * Drawing may depend on <tt>data</tt>, which holds the values of the fields that affect the symbol.
	 * 
	 * @param feature <tt>FeatureGeometry</tt> instance holding the geometry information
	 * @param dest <tt>Graphics2D</tt> destination to be drawn into
	 * @param data the data field values influencing the drawing of this symbol
	 * @see #getFieldCount()
	 * @see #getFieldName(int)
	 */
	public void draw(FeatureGeometry feature, Graphics2D dest, Object data);
		
	// SCRIPTDOC</CLASS>
}
