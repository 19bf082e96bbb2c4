package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.raster.Raster;
import com.esri.aims.mtier.model.map.projection.CoordSys;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is used to get "RasterInfo" object
 * from a {@link ImageLayer ImageLayer} of the {@link MapTag mapTag}.
 * Gets raster information only for a specific X,Y coordinate.
 * This custom tag should be nested inside a mapTag tag.
 *
 */
public class GetRasterInfoTag extends TagSupport {

  private String layerId = null;
  private String x = null;
  private String y = null;
  private CoordSys coordSys = null;

  /**
   * Identifier of the ImageLayer object for which the raster information is retrieved.
   * It defaults to null. In this case, result would be an exception.
   * To avoid this problem, a null value does have to be checked somewhere
   * in the JSP page unless the value of this parameter is not also null.
   */
  public String getLayerId() { return layerId; }
  
  /**
   * X coordinate of the desired ImageLayer point.
   * Value might be defined as a client-side variable.
   */
  public String getX() { return x; }

  /**
   * Y coordinate of the desired ImageLayer point.
   * Value might be defined as a client-side variable.
   */
  public String getY() { return y; }

  /**
   * Sets identifier of the ImageLayer object for which the raster information is retrieved.
   * Parameter is required, it defaults to null. 
   * In this case, result would be an exception.
   * To avoid this problem, a null value does have to be checked somewhere
   * in the JSP page unless the value of this parameter is not also null.
   * @jsp:attribute required="true" rtexprvalue="true" description="ID of an ImageLayer object for which the raster information is retrieved."
   */
  public void setLayerId(String value) { layerId = value; }

  /**
   * Sets the X coordinate of the desired ImageLayer point.
   * @jsp:attribute required="false" rtexprvalue="true" description="X coordinate of the desired ImageLayer point. Value might be defined as a client-side variable."
   */
  public void setX(String value) { x = value; }

  /**
   * Sets the Y coordinate of the desired ImageLayer point.
   * @jsp:attribute required="false" rtexprvalue="true" description="Y coordinate of the desired ImageLayer point. Value might be defined as a client-side variable."
   */
  public void setY(String value) { y = value; }

  /**
   * Sets the coordinate system of the X,Y coordinate.
   * It is only applied to the raster when it is set.
   * @jsp:attribute required="false" rtexprvalue="true" description="Coordinate system of the X,Y coordinate."
   */
  public void setCoordSys(CoordSys value) { coordSys = value; }
 
  /**
   * Do the other End Tag operations for this particular tag
   */
  public void otherDoEndTagOperations() {
    // The static debug flag of MapTag is read once here; it does not affect the layer search
    // below, only the reporting after it.
    boolean debugMode = MapTag.debugMode;
    
    try {
      Raster raster = null;

      // The raster is only built when both coordinates are present; if either is absent the
      // message is printed and raster stays null.
      if ((getX() == null) || (getY() == null)) {
        System.out.println("Both X and Y values are required to getRasterInfo");
      } else {
        raster = new Raster();
        raster.setX(DoubleConversion.stringToDouble(getX()));
        raster.setY(DoubleConversion.stringToDouble(getY()));
        if (coordSys != null)
          raster.setCoordSys(coordSys);
      }
     
      // The raster is created before the parent lookup, so a missing map tag is only reported
      // after the coordinates have been parsed.
      MapTag mapTag = (MapTag) findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);

      if (mapTag != null) {
        ImageLayer ml = null;

        // The loop keeps ml only for an ImageLayer whose ID matches layerId ignoring case; every
        // other ImageLayer resets ml to null, so after the loop ml is either the match or null.
        for (int i = 0; i < mapTag.getMap().getLayers().getCount(); i++) {
          if (mapTag.getMap().getLayers().item(i) instanceof ImageLayer) {
            ml = (ImageLayer) mapTag.getMap().getLayers().item(i);
            // A null layerId never matches here, so the tag ends in the "not a ImageLayer" error.
            if (ml.getID().equalsIgnoreCase(getLayerId()))
              break;
            ml = null;
          }
        }

        if (ml != null) {
          // When a coordinate was missing, raster is null here and is still handed to the
          // layer before the map is refreshed.
          ml.setRasterObject(raster);
          mapTag.getMap().refresh();
          // The map is refreshed to compute the raster info, and createMap is then set to "false"
          // on the parent map tag.
          mapTag.setCreateMap("false");

          // The raster info is published under the tag id only when a raster was built; with
          // debugMode on, an exception follows after the attribute is set.
          if (raster != null) {
            pageContext.setAttribute(id, ml.getRasterInfo());
            if (debugMode)
              throw new Exception("layerId is not a ImageLayer");
          } else {
            if (debugMode)
              throw new Exception("Parent tag should be \"map\" tag");
          }
        } else
          throw new Exception("layerId is not a ImageLayer");
      } else {
        throw new Exception("Parent tag should be \"map\" tag");
      }
    } catch (Exception ex) {
      // Every failure, including the nesting and layer errors thrown above, ends here and is only
      // printed to standard output; the page keeps rendering.
      System.out.println("\"getRasterInfo\" Tag Error : " + ex.getMessage());
    }
  }

  /**
   * Process the start tag.
   * @return int
   */
  public int doStartTag() throws JspException {
    return EVAL_BODY_INCLUDE;
  }

  /**
   * doEndTag is called when body is completed
   * The tag's standard operations are done and then the otherDoEndTagOperations method
   * is called to do the tag specific operations.
   * @return int
   */
  public int doEndTag() throws JspException {
    otherDoEndTagOperations();
    return EVAL_PAGE;
  }

  /**
   * Performs any cleanup operations needed and the parent classes release method
   */
  public void release() {
    // Fields are reset so a pooled handler instance carries no layer, point or coordinate system
    // into its next use.
    super.release();
    layerId = null;
    x = null;
    y = null;
    coordSys = null;
  }

}
