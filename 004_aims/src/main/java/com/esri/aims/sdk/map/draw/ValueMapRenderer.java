package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.data.feat.Field;

/**
 * Thematic renderer that maps values of a feature field to legend classes and symbols.
 */
public interface ValueMapRenderer extends Renderer
{
    // SCRIPTDOC<CLASS NAME="VALUEMAPRENDERER">
	/**
	 * Tests if renderer has class breaks.
	 * 
	 * @return <tt>true</tt> if the renderer has class breaks.
	 */
	public boolean hasClassBreaks();
    
	/**
	 * Tests current string comparison mode. When false, string comparison complies with <tt>equals()</tt>. 
	 *
	 * @see #setCompareStringsTrim(boolean isTrim)
	 */	
	public boolean	getCompareStringsTrim();

	/**
	 * Sets current string comparison mode. When false, string comparison complies with <tt>equals()</tt>. 
	 *
	 * @see #getCompareStringsTrim()
	 */	
	public void	setCompareStringsTrim(boolean isTrim);
	
	/**
     * Returns the default symbol defined for this renderer.
	 *
	 * @see #fetchSymbol(Object data)
     * @see #fetchLegendClass(Object data)
     * @see #setDefaultSymbol(Symbol symbol)
	 * @return The instance of symbol.
     */	
    public Symbol getDefaultSymbol();

	/**
     * Replaces the default symbol defined for this renderer.
     * 
	 * @param symbol New symbol instance.
	 * @see #fetchSymbol(Object data)
     * @see #fetchLegendClass(Object data)
     * @see #getDefaultSymbol()
     */	
    public void setDefaultSymbol(Symbol symbol);

    /**
     * Gets the field of the feature whose values are mapped by this renderer.
     *
     * @return returns a field or <tt>null</tt>
     * @see #setField(Field field)
     */
    public Field getField();

    /**
     * Sets the field of the feature whose values are mapped by this renderer.
     *
     * @param field The new field to use
     * @see #getField()
     */
    public void setField(Field field);

    /**
     * Fetches a LegendClass for some data.
     *
     * @see #fetchSymbol(Object data)
     * @see LegendClass
     */
    public LegendClass fetchLegendClass(Object data);
    
    /**
     * Fetches a symbol for some data.
     * No symbol means data not drawn.
     * 
     * @return symbol instance.
     * @see #fetchLegendClass(Object data)
     */
    public Symbol fetchSymbol(Object data);
    
    /**
     * Deletes all legend classes from this renderer. 
     * 
     * @see #setLegendClass(int posit, LegendClass legendClass)
     */
    public void clearLegendClasses();
  
    /**
     * Replaces the LegendClass of this renderer at the given index. 
     * 
     * @param posit the index of the existing element.
     * @param legendClass the new legendClass to store in the renderer.
     * @see #addLegendClass(LegendClass legendClass)
     */
    public void setLegendClass(int posit, LegendClass legendClass);

    /**
     * Adds a LegendClass to this renderer. 
     *
     * @param legendClass the new legendClass to store in the renderer.
     * @see #setLegendClass(int posit, LegendClass legendClass)
     */
    public void addLegendClass(LegendClass legendClass);

    // SCRIPTDOC</CLASS>
    
}
