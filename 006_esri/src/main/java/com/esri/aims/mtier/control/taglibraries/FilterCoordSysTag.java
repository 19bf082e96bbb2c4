package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.projection.FilterCoordSys;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * FilterCoordSys Tag Library Class 
 *
 * FilterCoordSys Tag sets the Coordinate System for the Filter geometries
 * 
 */
public class FilterCoordSysTag extends TagSupport 
{
    private String string = null;
    private String datumTransformId = null;
    private String datumTransformString = null;
	
    /**
	 * @return Returns the String
	 */
	public String getString() {
		return this.string;
	}
	/**
	 * @return Returns the datum transform id.
	 */
	public String getDatumTransformId() {
		return this.datumTransformId;
	}
	
	/**
	 * @return Returns the datum transform string.
	 */
	public String getDatumTransformString() {
		return this.datumTransformString;
	}
	
	/**
	 * @param string The string to set.
	 */
	public void setString(String string) {
		this.string = string;
	}	

	/**
	 * @param datumTransformId The datum transform id to set.
	 */
	public void setDatumTransformId(String datumTransformId) {
		this.datumTransformId = datumTransformId;
	}
	
	/**
	 * @param datumTransformString The datum transform string to set.
	 */
	public void setDatumTransformString(String datumTransformString) {
		this.datumTransformString = datumTransformString;
	}
	
	/**
     * Builds the filter coordinate system from the id or string attribute and sets it
     * on the enclosing map, getArcMapLayout or dataframe tag.
	 */
	public void otherDoEndTagOperations()     {
        boolean test = MapTag.debugMode;
        
        try
        {
            // With neither id nor string the block is skipped and the error below is printed
            // instead of throwing.
            if (this.getId() != null || this.getString() != null)
            {
                FilterCoordSys filterCoordSys = new FilterCoordSys();
                boolean notset = true;
                
                // the id takes precedence over the string
                setCoordSys:
                {
                    if (this.getId() != null)
                    {
                        // Long.parseLong throws NumberFormatException on a non-numeric id; it is
                        // caught below and only printed.
                        filterCoordSys.setID(Long.parseLong(this.getId()));
                        if (this.getDatumTransformId() == null)
                        {
                            // When debugMode is false, setting an id ends the block here, so the
                            // string attributes are ignored.
                            break setCoordSys;
                        }
                        filterCoordSys.setDatumTransformID(Long.parseLong(this.getDatumTransformId()));
                        if (test == false)
                        {
                            break setCoordSys;
                        }
                    }
                    if (this.getString() != null)
                    {
                        filterCoordSys.setString(this.getString());
                        if (this.getDatumTransformString() != null)
                        {
                            filterCoordSys.setDatumTransformString(this.getDatumTransformString());
                        }
                    }
                }
                // Both attributes present only prints a notice; the id already won above.
                if (this.getId() != null && this.getString() != null)
                {
                    System.out.println("If attribute id and string exist then by default id is send");                
                }
                
                MapTag mapTag = (MapTag)findAncestorWithClass(this, FilterCoordSysTag.mapTagClass == null ? FilterCoordSysTag.mapTagClass = FilterCoordSysTag.classForName("com.esri.aims.mtier.control.taglibraries.MapTag") : FilterCoordSysTag.mapTagClass);
                
                if (mapTag != null)
                {
                    // The coordinate system is set only when the direct parent is the given tag,
                    // not just any ancestor, so a deeper nesting counts as not set.
                    if (((Object) this.getParent()).getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.MapTag"))
                    {
                        mapTag.getMap().setFilterCoordSys(filterCoordSys);
                        notset = false;
                    }
                }
                
                GetArcMapLayoutTag getArcMapLayoutTag = (GetArcMapLayoutTag)findAncestorWithClass(this, FilterCoordSysTag.getArcMapLayoutTagClass == null ? FilterCoordSysTag.getArcMapLayoutTagClass = FilterCoordSysTag.classForName("com.esri.aims.mtier.control.taglibraries.GetArcMapLayoutTag") : FilterCoordSysTag.getArcMapLayoutTagClass);
                if (getArcMapLayoutTag != null)
                {
                    if (((Object) this.getParent()).getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.GetArcMapLayoutTag"))
                    {
                        getArcMapLayoutTag.setFilterCoordSys(filterCoordSys);
                        notset = false;
                    }
                }
                
                DataframeTag dataframeTag = (DataframeTag)findAncestorWithClass(this, FilterCoordSysTag.dataframeTagClass == null ? FilterCoordSysTag.dataframeTagClass = FilterCoordSysTag.classForName("com.esri.aims.mtier.control.taglibraries.DataframeTag") : FilterCoordSysTag.dataframeTagClass);

                if (dataframeTag != null)
                {
                    if (((Object) this.getParent()).getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.DataframeTag"))
                    {
                        dataframeTag.setFilterCoordSys(filterCoordSys);
                        notset = false;
                    }                    
                }
                // No direct parent matched, so the error goes to the catch below and the page
                // keeps rendering.
                if (notset)
                {
                    throw new Exception("\"filterCoordSys tag\" should be nested inside either \"map\" or \"getArcMapLayout\" or \"dataframe\" Tag");
                }
                // Normal exit; the throw below is only reached when neither attribute is given or
                // in debug mode.
                if (test == false)
                {
                    return;
                }                
            }
            throw new Exception("Either id or string value should exist, but not both");

        }    
        catch(Exception exception)
        {
            // All failures, including bad numbers, are printed to standard output and never thrown
            // as JspException.
            System.out.println("\"filterCoordSys\" Tag Error : " + exception.getMessage());
        }
	}

	/**
     * Start Tag Function.
	 * @throws JspException if there was an error while running the tag
	 * @return EVAL_BODY_INCLUDE.
	 */
	public int doStartTag() throws JspException
    {
		return EVAL_BODY_INCLUDE;
	}

	/**
     * End Tag Function.
	 * @throws JspException if there was an error while running the tag
	 * @return EVAL_PAGE to indicate that the rest of the page should be evaluated.
	 */
	public int doEndTag() throws JspException
    {
        this.otherDoEndTagOperations();
		return EVAL_PAGE;
	}
	/**
	 * Release occurs when a tag cleans up all of its resources.
	 */
	public void release()
    {
		// Only this class's own attributes are cleared; id is held by TagSupport and reset by
		// super.release().
		super.release();
        this.string = null;
        this.datumTransformId = null;
        this.datumTransformString = null;
	}
    static Class mapTagClass;
    static Class getArcMapLayoutTagClass;
    static Class dataframeTagClass;

    static Class classForName(String className)
    {
        Class loadedClass;
        try
        {
            loadedClass = Class.forName(className);
        }
        catch(ClassNotFoundException exception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
        }
        return loadedClass;
    }

}
