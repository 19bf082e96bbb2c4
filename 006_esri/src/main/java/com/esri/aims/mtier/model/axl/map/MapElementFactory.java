package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class of convenience methods that generate AXL elements related to the Map
 * object.
 */
public class MapElementFactory {
	
	/**
	 * One shared static document owns every element this factory creates. Callers must importNode
	 * the elements into their own document. If the parser setup fails, document stays null and
	 * every create method throws NullPointerException.
	 */
	private static Document document;
	static {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
				System.out.println(ex.getMessage());
		}
	}

	// -- Methods that generate XML elements ----------------------------------------
	
	/**
	 * Creates a DRAW ArcXML element
	 * @param map
	 * @return Element
	 */
	public Element createDrawElement(String map) {
		
        // The map attribute is left out when map is null; in every factory method, null means omit
        // the attribute.
        Element child = document.createElement("DRAW");
        if(map != null){
        	child.setAttribute("map", map);
        }
        
        return child;
	}
	
	/**
	 * Creates a LEGEND ArcXML element 
	 * @param antialiasing
	 * @param autoextend
	 * @param backgroundcolor
	 * @param cansplit
	 * @param cellspacing
	 * @param columns
	 * @param display
	 * @param font
	 * @param height
	 * @param layerfontsize
	 * @param reverseorder
	 * @param splittext
	 * @param swatchheight
	 * @param swatchwidth
	 * @param title
	 * @param titlefontsize
	 * @param transcolor
	 * @param valuefontsize
	 * @param width
	 * @return Element
	 */
	public Element createLegendElement(String antialiasing, String autoextend, String backgroundcolor,
		                              String cansplit, String cellspacing, String columns, String display,				
		                              String font, String height, String layerfontsize, String reverseorder,				
		                              String splittext, String swatchheight, String swatchwidth, String title,				
		                              String titlefontsize, String transcolor, String valuefontsize, String width) {
		
		Element child = document.createElement("LEGEND");
		
		if (antialiasing != null)child.setAttribute("antialiasing", antialiasing);
		if (autoextend != null)child.setAttribute("autoextend", autoextend);
		if (backgroundcolor != null)child.setAttribute("backgroundcolor", backgroundcolor);
		if (cansplit != null)child.setAttribute("cansplit",cansplit);
		if (cellspacing != null)child.setAttribute("cellspacing",cellspacing);
		if (columns != null)child.setAttribute("columns",columns);
		if (display != null)child.setAttribute("display",display);
		if (font != null)child.setAttribute("font",font);
		if (height != null)child.setAttribute("height",height);
		if (layerfontsize != null)child.setAttribute("layerfontsize",layerfontsize);
		if (reverseorder != null)child.setAttribute("reverseorder",reverseorder);
		if (splittext != null)child.setAttribute("splittext",splittext);
		if (swatchheight != null)child.setAttribute("swatchheight",swatchheight);
		if (swatchwidth != null)child.setAttribute("swatchwidth",swatchwidth);
		if (title != null)child.setAttribute("title",title);
		if (titlefontsize != null)child.setAttribute("titlefontsize",titlefontsize);
		if (transcolor != null)child.setAttribute("transcolor",transcolor);
		if (valuefontsize != null)child.setAttribute("valuefontsize",valuefontsize);
		if (width != null)child.setAttribute("width",width);
		
		return child;
	}
	
	/**
	 * Creates BACKGROUND ArcXML element 
	 * @param color
	 * @param transcolor
	 * @return Element
	 */
	public Element createBackgroundElement(String color, String transcolor) {
		
        Element child = document.createElement("BACKGROUND");
        if(color != null){
        	child.setAttribute("color", color);
        }
        if(transcolor != null){
        	child.setAttribute("transcolor", transcolor);
        }
        
        return child;
	}
	
	/**
	 * Creates MAP ArcXML element
	 * @param dynamic
	 * @return Element
	 */
	public Element createMapElement(String dynamic) {
		
        Element child = document.createElement("MAP");
        if (dynamic != null) {
        	child.setAttribute("dynamic", dynamic);
        }
        
        return child;
	}
	
	/**
	 * Creates MAPUNITS ArcXML element 
	 * @param units
	 * @return Element
	 */
	public Element createMapUnitsElement(String units) {
		
        Element child = document.createElement("MAPUNITS");
        if (units != null) {
        	child.setAttribute("units", units);
        }
        
        return child;
	}
	
	/**
	 * Creates SEPARATORS ArcXML element
	 * @param cs
	 * @param ts
	 * @return Element
	 */
	public Element createSeparatorsElement(String cs, String ts) {
		
        Element child = document.createElement("SEPARATORS");
        if (cs != null) {
        	child.setAttribute("cs", cs);
        }
        if (ts != null) {
        	child.setAttribute("ts", ts);
        }
        
        return child;
	}

	/**
	 * Creates an empty ENVIRONMENT ArcXML element; child elements are appended
	 * by the caller.
	 * @return Element
	 */
	public Element createEnvironmentElement() {
		
        return document.createElement("ENVIRONMENT");
	}
	
    /**
     * Creates IMAGESIZE ArcXML element 
     * @param width
     * @param height
     * @param dpi
     * @param printHeight
     * @param printWidth
     * @param scaleSymbols
     * @return Element
     */
	public Element createImageSizeElement(final String width, final String height, final String dpi, final String printHeight, final String printWidth, final String scaleSymbols) {
        // Any dimension given as the text "0" is treated as unset and left out. scaleSymbols has
        // no such check, so "0" is written for it.
        Element child = document.createElement("IMAGESIZE");
        
		if (width != null && !width.equalsIgnoreCase("0")) {
    		child.setAttribute("width", width);
    	}
        if (height != null && !height.equalsIgnoreCase("0")) {
            child.setAttribute("height", height);
        }
        if (dpi != null && !dpi.equalsIgnoreCase("0")) {
            child.setAttribute("dpi", dpi);
        }
        if (printHeight != null && !printHeight.equalsIgnoreCase("0")) {
            child.setAttribute("printheight", printHeight);
        }
        if (printWidth != null && !printWidth.equalsIgnoreCase("0")) {
            child.setAttribute("printwidth", printWidth);
        }
        if (scaleSymbols != null) {
            child.setAttribute("scalesymbols", scaleSymbols);
        }  
        
        return child;
    }
	
}
