/*
 * Looks up a layer by name in the map of the nearest enclosing MapTag and stores its ID as a
 * String page attribute under this tag's id. The lookup runs when the end tag is processed, so the
 * body runs before it. Names are compared ignoring case, and the first match in collection order
 * wins. With no match, no MapTag ancestor or a null name, the stored value is "-1".
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;

import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

//get layer id of a layer by the specified name
public class GetLayerIdTag extends TagSupport {

	private String name = null;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void otherDoEndTagOperations() {
		try {
			boolean success = false;
			//get the closest Ancestor which is mapTag
			TagSupport parentTag = (TagSupport)findAncestorWithClass(this, com.esri.aims.mtier.control.taglibraries.MapTag.class);
			Vector layers = new Vector();
			if (parentTag != null) {
				layers = ((MapTag)parentTag).getMap().getLayers().getLayersCollection();
			}
			String layerId = "";
			String layerName = "";
			int i = 0;
			while (i < layers.size()) {
				if (layers.elementAt(i) instanceof com.esri.aims.mtier.model.map.layer.FeatureLayer) {
					FeatureLayer layer = (FeatureLayer)layers.elementAt(i);
					layerId = layer.getID();
					layerName = layer.getName();
				}else if (layers.elementAt(i) instanceof com.esri.aims.mtier.model.map.layer.AcetateLayer) {
					AcetateLayer layer = (AcetateLayer)layers.elementAt(i);
					layerId = layer.getID();
					layerName = layer.getName();
				}else {
					ImageLayer layer = (ImageLayer)layers.elementAt(i);
					layerId = layer.getID();
					layerName = layer.getName();
				}
				//stop at the first layer with the given name
				if (layerName.equalsIgnoreCase(getName())) {
					success = true;
					break;
				}
				i++;
			}
			// layerId holds the ID of the last layer examined, so it is only used when the loop
			// stopped on a match.
			if (success) {
				pageContext.setAttribute(id, layerId);
			}else {
				pageContext.setAttribute(id, "-1");
			}
		}catch (Exception e) {
			System.out.println("\"getLayerId\" Tag Error : " + e.getMessage());
		}
	}
	

    public int doStartTag() throws JspException { 
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
		otherDoEndTagOperations();
        return EVAL_PAGE;
    }
    
    public void release() {
        super.release();
        name = null;
    }
      
}
