package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.acetate.Line;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.util.CoordsToPoints;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The <code>LineTag</code> tag renders a line on top of the map.
 *
 */
public class LineTag extends TagSupport
{
  private String coords = null;
  private String name = null;
  private String lineId = null;
  /**
   * Created afresh in every doStartTag, so each use of the tag builds its own Line.
   */
  private Line lineObject = null; 

  /**
   * Get the coordinates that specify a line.
   *
   * @return the lines coordinates.
   */
  public String getCoords()
  {
    return coords;
  }

  /**
   * Get the name of the line object.
   *
   * @return the name of the line object.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Get the ID of the line object.
   *
   * @return the ID of the line object.
   */
  public String getLineId()
  {
    return lineId;
  }
  
  /**
   * Get the line object.
   *
   * @return the line object.
   */
  public Line getLineObject()
  {
    return lineObject;
  }
  
  /**
   * Set the coordinates that specify the line.
   *
   * @param coords the coordinates.
   */
  public void setCoords(String coords)
  {
    this.coords = coords;
  }

  /**
   * Set the name of the line object.
   *
   * @param name the name of the line object.
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Set the line object ID.
   *
   * @param lineId the line object ID.
   */
  public void setLineId(String lineId)
  {
    this.lineId = lineId;
  }

  /**
   * Perform the extra start tag operations.
   */
  public void otherDoStartTagOperations()
  {
    // Create a new line.
    lineObject = new Line();
  }
  
  /**
   * Perform the end tag operations. Get a list of coordinate points.
   */
  public void otherDoEndTagOperations()
  {
    // Every failure below, including wrong nesting, is caught at the end and printed to standard
    // output. doEndTag still returns EVAL_PAGE, so the page keeps rendering.
    try
    {   
      // Used to identify if we have found a nested filter tag.
      boolean checkFilterTagSet = true;
      
      // Used to identify if we have found a nested acetateObject tag.
      boolean checkAcetateTagSet = true;
      
      // Used to identify if we have found a nested displayFeatures tag.
      boolean checkdisplayFeaturesTagSet = true;
      
      // Create a new coordinates to points object.
      CoordsToPoints coordsToPoints = new CoordsToPoints();
      
      // Get the MapTag parent object.
      MapTag parentMap = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
      
      // The coordinate string is split with the enclosing map's TS and CS separators. The page
      // must therefore write coordinates using the same separators as that map.
      if(parentMap != null)
      {
        // Set the line points, built from the line coordinates and the map's separators.
        lineObject.setPoints(coordsToPoints.convertCoords(this.getCoords(), parentMap.getMap()
            .getSeparators().getTS(), parentMap.getMap().getSeparators().getCS()));

      }
      else
      {
        throw new Exception("Line Tag should be nested with createLayer or filter and then map tag");
      }
      
      if (parentMap != null)
      {
        // Get a reference to the parent FilterTag object.
        FilterTag childPolyTag = (FilterTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.FilterTag.class);
        
        // Make sure the parent has been found.
        if (childPolyTag != null)
        {
          // Make sure we are actually nested in the parent filter tag.
          if (this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.FilterTag"))
          {
            // Reached only when the nearest FilterTag ancestor is also the direct parent. The
            // check compares the parent's exact class name, so a subclass as parent does not
            // count.
            childPolyTag.setObject(lineObject);
            
            checkFilterTagSet = false;
          }
        }
        
        DisplayFeaturesTag childDisplayFeaturesTag = (DisplayFeaturesTag) findAncestorWithClass(this,
            DisplayFeaturesTag.class);
        
        // Make sure the parent has been found.
        if (childDisplayFeaturesTag != null)
        {
          // Make sure we are actually nested in the parent displayFeatures tag.
          if (this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag"))
          {
            // Same rule as for the filter tag: a displayFeatures tag further up, but not the
            // direct parent, is ignored.
            childDisplayFeaturesTag.setObject(lineObject);
            
            checkdisplayFeaturesTagSet = false;
          }
        }
        
        // Check to make sure a symbol has been set, and if not default to a simple line symbol.
        if (this.getLineObject().getSymbol() ==  null)
        {
          // Body content runs between the start and end tags, so a symbol set there is kept.
          // SimpleLineSymbol is used only when none was set.
          SimpleLineSymbol symbol = new SimpleLineSymbol();
          lineObject.setSymbol(symbol);
        }
        
        // Check to make sure that the users specified a line ID.
        if (this.getLineId() != null)
        {
          lineObject.setID(this.getLineId());
        }
        
        // Check to make sure that the user specified a line name.
        if (this.getName() != null)
        {
          lineObject.setName(this.getName());
        }
      
        // Get a reference to the parent AcetateObjectTag object.
        AcetateObjectTag childAcetateTag = (AcetateObjectTag) findAncestorWithClass(this, AcetateObjectTag.class);
        
        // Make sure the parent has been found.
        if (childAcetateTag != null)
        {
          // Make sure we are actually nested in the parent acetateObject tag. Check to ensure that we are a direct decendent
          // of the acetateObject we're looking for. 
          if (this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.AcetateObjectTag"))
          {
            // The line becomes the acetate element of the parent acetateObject tag's acetate.
            childAcetateTag.getAcetate().setAcetateElement(this.getLineObject());
            
            checkAcetateTagSet = false;
          }
        }
        
        // Each flag starts true and is cleared by a successful attachment. If all three are still
        // true, the line was attached nowhere.
        if (checkdisplayFeaturesTagSet && checkFilterTagSet && checkAcetateTagSet)
        {
          throw new Exception("\"line\" Tag should be nested with \"acetateObject\" tag or \"filter\" tag or \"displayFeatures\" tag");
        }
      }
      else
      {
        throw new Exception("Line Tag should be nested with createLayer or filter and then map tag");
      }
    }
    catch(Exception ex)
    {
      System.out.println("\"line\" Tag Error : " + ex.getMessage());
    }
  }
  
  /**
   * Perform the start tag operations by calling otherDoStartTagOperations().
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doStartTag() throws JspException {
    
    otherDoStartTagOperations();
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * Perform the end tag operations by calling otherDoEndTagOperations().
   *
   * @return an int as required by the TagSupport class.
   * @throws JspException if an error occurs during processing.
   */
  public int doEndTag() throws JspException {
    
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }
  
  /**
   * The release() method of the Tag class.
   *
   * @see javax.servlet.jsp.tagext.Tag
   */
  public void release()
  {
    super.release();

    coords = null;
    name = null;
    lineId = null;
    lineObject = null;
  }
}
