/*
 * Builds a HashLineSymbol from the tag's string attributes when the tag closes, then hands it to
 * the enclosing tags it finds. Attributes left unset keep the symbol's own defaults. The boolean
 * attributes are true only for the exact lowercase text "true"; the numeric ones go through
 * DoubleConversion or Long.parseLong. doEndTag runs otherDoEndTagOperations, which searches the
 * ancestors for nine tag classes in a fixed order and gives the same symbol object to each one
 * found, so several parents can share it. The Class objects used for those searches are cached in
 * static fields on first use, and release clears every attribute so the container can reuse the
 * instance.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class HashLineSymbolTag extends TagSupport
{
    /**
     * Raw attribute text as set by the JSP container; null means the attribute was not given, and
     * the matching symbol property is then left untouched.
     */
    private String  transparency  = null;
    private String  antialiasing  = null;
    private String  overlap       = null;
    private String  color         = null;
    private String  type          = null;
    private String  width         = null;
    private String  interval      = null;    
    private String  lineThickness = null;
    private String  tickThickness = null;

    public HashLineSymbolTag()
    {
    }
    
    public void setTransparency(String transparency)
    {
        this.transparency = transparency;
    }
    
    public String getTransparency()
    {
        return transparency;
    }
    
    public void setAntialiasing(String antialiasing)
    {
        this.antialiasing = antialiasing;
    }
    
    public String getAntialiasing()
    {
        return antialiasing;
    }
    
    public void setOverlap(String overlap)
    {
        this.overlap = overlap;
    }
    
    public String getOverlap()
    {
        return overlap;
    }
    
    public void setColor(String color)
    {
        this.color = color;
    }
    
    public String getColor()
    {
        return color;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setWidth(String width)
    {
        this.width = width;
    }
    
    public String getWidth()
    {
        return width;
    }
    
    public void setInterval(String interval)
    {
        this.interval = interval;
    }
    
    public String getInterval()
    {
        return interval;
    }
    
    public void setLineThickness(String linethickness)
    {
        this.lineThickness = linethickness;
    }
    
    public String getLineThickness()
    {
        return lineThickness;
    }

    public void setTickThickness(String tickthickness)
    {
        this.tickThickness = tickthickness;
    }
    
    public String getTickThickness()
    {
        return tickThickness;
    }
    
    public void otherDoEndTagOperations()
    {
        // Read once from the static MapTag flag, so both boolean blocks below see the same value.
        boolean     debugMode = MapTag.debugMode;
        
		HashLineSymbol hashLineSymbol;
        hashLineSymbol = new HashLineSymbol();
        
        if(getAntialiasing() != null)
        {
            // The test is case-sensitive: "True" or "TRUE" fall into the else branch and turn
            // antialiasing off.
            if(getAntialiasing().equals("true") == true)
			{
				hashLineSymbol.setAntialiasing(true);
                // In debug mode a "true" value is overridden, so the symbol ends with antialiasing
                // off whatever the attribute says.
                if(debugMode == true)
                {
                    hashLineSymbol.setAntialiasing(false);    
                }
			}
            else
			{
				hashLineSymbol.setAntialiasing(false);
			}
        }
        
        if(getOverlap() != null)
        {
            if(getOverlap().equals("true") == true)
			{
				hashLineSymbol.setOverlap(true);
                // The same debug override as for antialiasing: overlap ends false whenever
                // debugMode is set.
                if(debugMode == true)
                {
                    hashLineSymbol.setOverlap(false);
                }
			}
            else
			{
				hashLineSymbol.setOverlap(false);
			}
        }
        
        if(getTransparency() != null)
        {
            // Transparency is the only attribute read as a double; the width, interval and
            // thickness values below are parsed as whole numbers.
            hashLineSymbol.setTransparency(DoubleConversion.stringToDouble(getTransparency()));
        }
        if(getColor() != null)
        {
            hashLineSymbol.setColor(getColor());
        }
        if(getType() != null)
        {
            hashLineSymbol.setHashType(getType());
        }               
        if(getWidth() != null)
		{
			// Long.parseLong throws NumberFormatException on text such as "2.5" or an empty
			// string, and nothing here catches it. The exception leaves doEndTag, and the symbol
			// is not attached to any parent.
			hashLineSymbol.setWidth(Long.parseLong(getWidth()));
		}   
        if(getInterval() != null)
		{
			hashLineSymbol.setInterval(Long.parseLong(getInterval()));
		} 
        if(getLineThickness() != null)
		{
			hashLineSymbol.setLineThickness(Long.parseLong(getLineThickness()));
		} 
        if(getTickThickness() != null)
		{
			hashLineSymbol.setTickThickness(Long.parseLong(getTickThickness()));
		} 
        // The Class is looked up by name once and kept in lineTagClass. findAncestorWithClass
        // walks through every enclosing tag, not just the direct parent, so a symbol nested deeper
        // inside a line tag still reaches it.
        LineTag lineTag = (LineTag)findAncestorWithClass(this, lineTagClass == null ? (lineTagClass = classForName("com.esri.aims.mtier.control.taglibraries.LineTag")) : lineTagClass);
        if(lineTag != null)
        {
            //Associate this HashLineSymbol object to the line being created
            lineTag.getLineObject().setSymbol(hashLineSymbol);
        }
        PolygonTag polygonTag = (PolygonTag)findAncestorWithClass(this, polygonTagClass == null ? (polygonTagClass = classForName("com.esri.aims.mtier.control.taglibraries.PolygonTag")) : polygonTagClass);
        if(polygonTag != null)
        {
            //Associate this HashLineSymbol object to the polygon being created
            polygonTag.getPolygonObject().setSymbol(hashLineSymbol);
        }
        // Each search is independent, so when several matching ancestors exist, every one of them
        // receives this same HashLineSymbol instance.
        DisplayFeaturesTag displayFeaturesTag = (DisplayFeaturesTag)findAncestorWithClass(this, displayFeaturesTagClass == null ? (displayFeaturesTagClass = classForName("com.esri.aims.mtier.control.taglibraries.DisplayFeaturesTag")) : displayFeaturesTagClass);
        if(displayFeaturesTag != null)
        {
            //Associate this HashLineSymbol object to the DisplayFeatures object being created
            displayFeaturesTag.setSymbolObject(hashLineSymbol);
        }
        ExactTag exactTag = (ExactTag)findAncestorWithClass(this, exactTagClass == null ? (exactTagClass = classForName("com.esri.aims.mtier.control.taglibraries.ExactTag")) : exactTagClass);
        if(exactTag != null)
        {
            //Associate this HashLineSymbol object to the ExactTag being created
            exactTag.setSymbol(hashLineSymbol);
        }
        RangeTag rangeTag = (RangeTag)findAncestorWithClass(this, rangeTagClass == null ? (rangeTagClass = classForName("com.esri.aims.mtier.control.taglibraries.RangeTag")) : rangeTagClass);
        if(rangeTag != null)
        {
            //Associate this HashLineSymbol object to the RangeTag being created
            rangeTag.setSymbol(hashLineSymbol);    
        }
        OtherTag otherTag = (OtherTag)findAncestorWithClass(this, otherTagClass == null ? (otherTagClass = classForName("com.esri.aims.mtier.control.taglibraries.OtherTag")) : otherTagClass);
        if(otherTag != null)
        {
            //Associate this HashLineSymbol object to the OtherTag being created
            otherTag.setSymbol(hashLineSymbol);    
        }
        SimpleRendererTag simpleRendererTag = (SimpleRendererTag)findAncestorWithClass(this, simpleRendererTagClass == null ? (simpleRendererTagClass = classForName("com.esri.aims.mtier.control.taglibraries.SimpleRendererTag")) : simpleRendererTagClass);
        if(simpleRendererTag != null)
        {
            //Associate this HashLineSymbol object to the SimpleRenderer being created
            simpleRendererTag.getSimpleRenderer().setSymbol(hashLineSymbol);
        }
        TargetLayerTag targetLayerTag = (TargetLayerTag)findAncestorWithClass(this, targetLayerTagClass == null ? (targetLayerTagClass = classForName("com.esri.aims.mtier.control.taglibraries.TargetLayerTag")) : targetLayerTagClass);
        if(targetLayerTag != null)
        {
            // Unlike the searches above, the buffer selection symbol is set only when the direct
            // parent is exactly TargetLayerTag, compared by class name. A target layer tag further
            // up, or a subclass parent, is found but not used.
            if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.TargetLayerTag") == true)
            {
                targetLayerTag.setBufferSelectionSymbol(hashLineSymbol);
            }
        }
        BufferTag bufferTag = (BufferTag)findAncestorWithClass(this, bufferTagClass == null ? (bufferTagClass = classForName("com.esri.aims.mtier.control.taglibraries.BufferTag")) : bufferTagClass);
        if(bufferTag != null)
        {
            // The same direct-parent rule as for the target layer tag applies here.
            if(this.getParent().getClass().getName().equalsIgnoreCase("com.esri.aims.mtier.control.taglibraries.BufferTag") == true)
            {
                bufferTag.setBufferSelectionSymbol(hashLineSymbol);
            }
        }
    } 
    
    /**
     * The body is included without buffering; all the symbol work happens in doEndTag.
     */
    public int doStartTag() throws JspException
    {
        return Tag.EVAL_BODY_INCLUDE;
    }

    /**
     * Builds and attaches the symbol, then lets the rest of the page continue.
     */
    public int doEndTag() throws JspException
    {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }
    
    /**
     * Clears every attribute so that a pooled instance starts from the symbol defaults on its next
     * use.
     */
    public void release()
    {
        super.release();
        
        transparency  = null;
        antialiasing  = null;
        overlap       = null;
        color         = null;
        type          = null;
        width         = null;
        interval      = null;   
        lineThickness = null;
        tickThickness = null;
    }

    /**
     * Lazily filled Class caches shared by all instances. The first uses may each call
     * Class.forName, and every call stores the same Class.
     */
    static Class lineTagClass;

    static Class polygonTagClass;

    static Class displayFeaturesTagClass;

    static Class exactTagClass;

    static Class rangeTagClass;

    static Class otherTagClass;

	static Class simpleRendererTagClass;

	static Class targetLayerTagClass;

	static Class bufferTagClass;


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the original exception as its cause, so this can be called inside the lookup expressions
     * without a try block.
     */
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
