package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class of convenience methods that generate AXL elements related to
 * objects such as scalebars, directional arrow and labels.
 */
public class ObjectElementFactory {

	/**
	 * This is a shared static owner document, the same pattern as in MapElementFactory. The
	 * returned elements are not part of any tree and must be imported before use.
	 */
	private static Document document = null;
	static {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
		        System.out.println(ex.getMessage());
		}
	}
	
	/**
	 * Creates TEXT Element
	 * @param coords
	 * @param label
	 * @return
	 */
	public static Element createTextElement(String coords, String label) {
		
        Element child = document.createElement("TEXT");
        if(coords != null){
        	child.setAttribute("coords", coords);
        }
        if(label != null){
        	child.setAttribute("label", label);
        }
        
        return child;
	}
	
	/**
	 * Creates NORTHARROW Element
	 * @param coords
	 * @param type
	 * @param angle
	 * @param antialiasing
	 * @param outline
	 * @param overlap
	 * @param shadow
	 * @param size
	 * @param transparency
	 * @return
	 */
	public static Element createNorthArrowElement(String coords, String type, String angle, String antialiasing, String outline, 
			                                   String overlap, String shadow, String size, String transparency) {
		
        // Unlike the other factory methods, this one parses its values. A null angle, size or
        // transparency is skipped, but a non-numeric one throws NumberFormatException.
        Element child = document.createElement("NORTHARROW");
        
        if(coords != null){
        	child.setAttribute("coords", coords);
        }
		if(type != null){
			child.setAttribute("type", type);
		}
		// Each value is written only when it differs from its default: angle 0, antialiasing
		// false, overlap true, size 30, and transparency 1.0. For example, size "30" or "0" is
		// omitted and "40" is written.
		if (angle != null && Double.parseDouble(angle) != 0.0) {
			child.setAttribute("angle", angle);
		}
		if (antialiasing != null && Boolean.valueOf(antialiasing)) {
			child.setAttribute("antialiasing", antialiasing);
		}
		if (outline != null){
			child.setAttribute("outline", outline);
		}
		if (overlap != null && !Boolean.valueOf(overlap)) {
			child.setAttribute("overlap", overlap);
		}
		if (shadow != null){
			child.setAttribute("shadow", shadow);
		}
		int sizeValue = size != null ? Integer.parseInt(size) : 30;
		if (sizeValue != 30 && sizeValue > 0){
			child.setAttribute("size", size);
		}
		if (transparency != null && Double.parseDouble(transparency) != 1.0) {
			child.setAttribute("transparency", transparency);
		}

        return child;
	}
	
	/**
	 * Creates OBJECT ArcXML element
	 */
	public Element createObjectElement(String units, String lower, String upper) {
		
        Element child = document.createElement("OBJECT");
        if(units != null){
        	child.setAttribute("units", units);
        }
        if(lower != null){
        	child.setAttribute("lower", lower);
        }
        if(upper != null){
        	child.setAttribute("upper", upper);
        }
        
        return child;
	}

	/**
	 * Creates SCALEBAR ArcXML element
	 * @param coords
	 * @param antialiasing
	 * @param barcolor
	 * @param bartransparency
	 * @param barwidth
	 * @param distance
	 * @param font
	 * @param fontcolor
	 * @param fontsize
	 * @param fontstyle
	 * @param mapunits
	 * @param mode
	 * @param outline
	 * @param overlap
	 * @param precision
	 * @param round
	 * @param scaleunits
	 * @param screenlength
	 * @param texttransparency
	 * @return
	 */
	public Element createScaleBarElement(String coords, 	String antialiasing, String barcolor, 	String bartransparency, 
			                                 String barwidth,  String distance,   String font, 	     String fontcolor, 	      
			                                 String fontsize,  String fontstyle,  String mapunits,   String mode, 
			                                 String outline,   String overlap,    String precision,  String round,
			                                 String scaleunits, String screenlength, String texttransparency) {
		
        // Every attribute is written whenever it is non-null, with no default filtering, unlike
        // NORTHARROW.
        Element child = document.createElement("SCALEBAR");
        
        if (coords != null){
        	child.setAttribute("coords", coords);
        }
        if(antialiasing != null){
        	child.setAttribute("antialiasing", antialiasing);
        }
        if(barcolor != null){
        	child.setAttribute("barcolor", barcolor);
        }
        if(bartransparency != null){
			child.setAttribute("bartransparency", bartransparency);
		}
        if(barwidth != null){
			child.setAttribute("barwidth", barwidth);
        }
        if(distance != null){
        	child.setAttribute("distance", distance);
        }
        if(font != null){
        	child.setAttribute("font", font);
        }
        if(fontcolor != null){
        	child.setAttribute("fontcolor", fontcolor);
        }
        if(fontsize != null){
        	child.setAttribute("fontsize", fontsize);
        }
        if(fontstyle != null){
        	child.setAttribute("fontstyle", fontstyle);
        }
        if(mapunits != null){
        	child.setAttribute("mapunits", mapunits);
        }
        if(mode != null){
        	child.setAttribute("mode", mode);
        }
        if(outline != null){
        	child.setAttribute("outline", outline);
        }
        if(overlap != null){
        	child.setAttribute("overlap", overlap);
        }
        if(precision != null){
        	child.setAttribute("precision", precision);
        }
        if(round != null){
        	child.setAttribute("round", round);
        }
        if(scaleunits != null){
        	child.setAttribute("scaleunits", scaleunits);
        }
        if(screenlength != null){
        	child.setAttribute("screenlength", screenlength);
        }
        if(texttransparency != null){
			child.setAttribute("texttransparency", texttransparency);
        }
        
        return child;
	}
}
