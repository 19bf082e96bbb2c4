package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
  * This class is used to construct a RasterFillSymbol.
  * The created symbol is passed to an enclosing PolygonTag, DisplayFeaturesTag,
  * ExactTag, RangeTag, OtherTag or SimpleRendererTag, or, when this tag is a direct
  * child of a TargetLayerTag or BufferTag, set as its buffer selection symbol.
  * One RasterFillSymbol object is created and populated with values when this
  * tag is rendered.
  */
public class RasterFillSymbolTag extends TagSupport
{
  private String transparency = null;
  private String antialiasing = null;
  private String overlap = null;
  private String image = null;
  private String url = null;

  /**
   * Sets the transparency of the RasterFillSymbol.
   *
   * @param transparency <code>String</code> the transparency of the RasterFillSymbol.
   */
  public void setTransparency(String transparency)
  {
     this.transparency = transparency;
  }

  /**
   *
   * @return <code>String</code> the transparency of the RasterFillSymbol.
   */
  public String getTransparency()
  {
     return this.transparency;
  }

  /**
   * Sets the antialiasing of this RasterFillSymbol.
   *
   * @param antialiasing <code>String</code> antialiasing of this RasterFillSymbol.
   */
  public void setAntialiasing(String antialiasing)
  {
    this.antialiasing = antialiasing;
  }

  /**
   *
   * @return <code>String</code> the antialiasing
   */
  public String getAntialiasing()
  {
    return this.antialiasing;
  }
  
    /**
   * Determines the rendering of overlapping symbols.
   *
   * @param overlap <code>String</code> overlapping symbols
   */
  public void setOverlap(String overlap)
  {
    this.overlap = overlap;  
  }

  /**
   *
   * @return <code>String</code> the overlap
   */
  public String getOverlap()
  {
    return this.overlap;
  }
  
  /**
   * Sets the display of polygon symbol.
   *
   * @param image the name of the file that specifies the display of the symbol.
   */
  public void setImage(String image)
  {
    this.image = image;
  }

  /**
   *
   * @return <code>String</code> the name of the file that specifies the display of the symbol.
   */
  public String getImage()
  {
     return this.image;
  }
  
  /**
   * Sets the URL of image for the RasterFillSymbol.
   *
   * @param url <code>String</code> the URL of image for the RasterFillSymbol.
   */
  public void setUrl(String url)
  {
     this.url = url;
  }

  /**
   *
   * @return <code>String</code> imageurl.
   */
  public String getUrl()
  {
     return this.url;
  }
  
  
 /**
	* This method is used to perform certain object unloading
	* and loading steps at the end of the rendering of this tag.
	*/
  public void otherDoEndTagOperations()
  {
    // In debug mode every true flag below is forced back to false, so antialiasing and overlap
    // never turn on while MapTag.debugMode is set.
    boolean debugging = MapTag.debugMode; 
    RasterFillSymbol s = new RasterFillSymbol();

    if (getAntialiasing() != null) {
    	
    	 // Only the exact lowercase "true" enables the flag; "True" or "TRUE" set false here,
    	 // unlike RasterMarkerSymbolTag, which ignores case.
    	 if (getAntialiasing().equals("true")){
    	  s.setAntialiasing(true);
    	  if(debugging)  s.setAntialiasing(false);
    	  }
    	 else s.setAntialiasing(false);
    }
    
    if (getOverlap() != null) {
    	
    	  if (getOverlap().equals("true")){
    	  s.setOverlap(true);
    	  if(debugging)  s.setOverlap(false);
    	  }
    	  else s.setOverlap(false);
    }
    	  
    // Converted by DoubleConversion; the accepted text format depends on that helper.
    if (getTransparency() != null)
      s.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
      
    if (getImage() != null) s.setImage(getImage());
    if (getUrl() != null) s.setURL(getUrl());
    
    // The symbol is offered to every matching ancestor, so nesting under several of these tags
    // sets the same object on all of them.
    PolygonTag p = (PolygonTag) findAncestorWithClass(this,PolygonTag.class);
    if(p != null)
      p.getPolygonObject().setSymbol(s);
    
    DisplayFeaturesTag df = (DisplayFeaturesTag)findAncestorWithClass(this,DisplayFeaturesTag.class);
    if (df != null) df.setSymbolObject(s);

    ExactTag e = (ExactTag)findAncestorWithClass(this,ExactTag.class);
    if (e != null) e.setSymbol(s);

    RangeTag r = (RangeTag)findAncestorWithClass(this,RangeTag.class);
    if (r != null) r.setSymbol(s);

    OtherTag o = (OtherTag)findAncestorWithClass(this,OtherTag.class);
    if (o != null) o.setSymbol(s);

    SimpleRendererTag sr = (SimpleRendererTag)findAncestorWithClass(this,SimpleRendererTag.class);
    if (sr != null) sr.getSimpleRenderer().setSymbol(s);

    /*
     * Check if the parent of this tag is set to be a TargetLayerTag.
     * If set, make the created symbol be a buffer selection symbol for the TargetLayerTag.
     */
    TargetLayerTag tl = (TargetLayerTag)findAncestorWithClass(this,TargetLayerTag.class);
    // findAncestorWithClass finds any enclosing TargetLayerTag, so the class-name check limits
    // this to a direct parent; a deeper TargetLayerTag does not get the buffer symbol.
    if (tl != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag"))
      tl.setBufferSelectionSymbol(s);

    /*
     * Check if the parent of this tag is set to be a BufferTag.
     * If set, make the created symbol be a buffer selection symbol for the BufferTag.
     */
    BufferTag bt = (BufferTag)findAncestorWithClass(this,BufferTag.class);
    // Same direct-parent rule for BufferTag: e.g. a BufferTag parent gets the symbol, a BufferTag
    // grandparent does not.
    if (bt != null && getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag"))
      bt.setBufferSelectionSymbol(s);
  }
  
  /**
   * Nothing is prepared at start; the symbol is built entirely in doEndTag from the attribute
   * values.
   */
  public int doStartTag() throws JspException
  {
    return EVAL_BODY_INCLUDE;
  }

	/**
	* Creates and adds a <code>RasterFillSymbol</code> object to the enclosing tags.
	*
	* @return <code>int</code> return status
	*/
  public int doEndTag() throws JspException
  {
    otherDoEndTagOperations();  
    return EVAL_PAGE;
  }

	/**
	* This method is used to release resources at the end of
	* each tag rendering.
	*/
  public void release()
  {
    super.release();
    transparency = null;
    antialiasing = null;
    overlap = null;
    image = null;
    // Attributes are copied only when not null, so these must be cleared for a pooled instance to
    // drop values from its previous use.
    url = null;
  }
}
