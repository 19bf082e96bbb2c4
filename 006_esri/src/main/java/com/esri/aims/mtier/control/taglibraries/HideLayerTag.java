/*
 * Hides or unhides one map layer in a legend when the tag closes. otherDoEndTagOperations needs an
 * enclosing LegendTag and also an enclosing MapTag. It scans the map's layers in order for the
 * first feature, image or acetate layer whose ID matches layerId, ignoring case. When a layer
 * matches and hide is set, "true" in any case adds the layer to the legend's hidden list, and any
 * other value removes it. If either ancestor or the layer is missing, or hide is null, nothing
 * changes.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.map.Legend;
import com.esri.aims.mtier.model.map.layer.AcetateLayer;
import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.ImageLayer;
import com.esri.aims.mtier.model.map.layer.Layer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class HideLayerTag extends TagSupport
{
    private String layerId = null;
    private String hide = null;
    
    public void setLayerId(String layerId)
    {
        this.layerId = layerId;
    }
    
    public String getLayerId()
    {
        return layerId;
    }
    
    public void setHide(String hide)
    {
        this.hide = hide;
    }
    
    public String getHide()
    {
        return hide;
    }
    
    public void otherDoEndTagOperations()
    {
        
        // gpLayer stays null unless the loop below finds a match, and that null check later gates
        // every change to the legend.
        Layer gpLayer;
        int index;
        
        gpLayer = null;
        index = -1;
        
        Legend gLegend = null;
        
        LegendTag legendTag = (LegendTag)findAncestorWithClass(this, legendTagClass == null ? (legendTagClass = classForName("com.esri.aims.mtier.control.taglibraries.LegendTag")) : legendTagClass);
        if(legendTag != null)
        {
            gLegend = legendTag.getLegend();
            
            // The MapTag is looked up only when a legend is present, because without a legend
            // nothing can be hidden.
            MapTag mapTag = (MapTag)findAncestorWithClass(this, mapTagClass == null ? (mapTagClass = classForName("com.esri.aims.mtier.control.taglibraries.MapTag")) : mapTagClass);
            if(mapTag != null)
            {
                FeatureLayer featureLayer = null;
                ImageLayer imageLayer = null;
                AcetateLayer acetateLayer = null;
                
                for(int i = 0; i < mapTag.getMap().getLayers().getCount(); i++)
                {
                    // Layers of other types are skipped. The first layer with the ID wins and the
                    // loop stops; for example, with layers "roads" and "Roads" and layerId
                    // "ROADS", the layer at position 0 is chosen.
                    if(mapTag.getMap().getLayers().item(i) instanceof FeatureLayer)
                    {
                        featureLayer = (FeatureLayer)mapTag.getMap().getLayers().item(i);
                        // The layer's ID is the receiver, so a null layerId makes equalsIgnoreCase
                        // return false rather than throw.
                        if(featureLayer.getID().equalsIgnoreCase(this.getLayerId()) == true)
                        {
                            gpLayer = featureLayer;
                            index = i;
                            break;
                        }
                    }
                    else if(mapTag.getMap().getLayers().item(i) instanceof ImageLayer)
                    {
                        imageLayer = (ImageLayer)mapTag.getMap().getLayers().item(i);
                        if(imageLayer.getID().equalsIgnoreCase(this.getLayerId()) == true)
                        {
                            gpLayer = imageLayer;
                            index = i;
                            break;
                        }
                    }
                    else if(mapTag.getMap().getLayers().item(i) instanceof AcetateLayer)
                    {
                        acetateLayer = (AcetateLayer)mapTag.getMap().getLayers().item(i);
                        if(acetateLayer.getID().equalsIgnoreCase(this.getLayerId()) == true)
                        {
                            gpLayer = acetateLayer;
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        
        // Both must be set: gLegend only when a LegendTag encloses this tag, and gpLayer only when
        // a MapTag does too and a layer matched.
        if(gpLayer != null && gLegend != null)
        {
            if(this.getHide() != null)
            {
                if(this.getHide().equalsIgnoreCase("true"))
                {
                    gLegend.hideLayer(gpLayer);
                }
                else
                {
                    // Any hide value other than "true", in any case, takes the layer off the
                    // hidden list wherever it stands there.
                    for(int h = gLegend.getHiddenLayersCount() - 1; h >= 0; h--)
                        if(gLegend.getHiddenLayer(h) == gpLayer)
                            gLegend.removeHiddenLayer(h);
                }
            }
        }
    }

    /**
     * The body is included as is; the legend change waits for doEndTag.
     */
    public int doStartTag() throws JspException
    {
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        otherDoEndTagOperations();
        return Tag.EVAL_PAGE;
    }
    
    /**
     * Clears both attributes so that a reused instance does not hide a layer from its previous
     * use.
     */
    public void release()
    {
        super.release();
        
        layerId = null;
        hide = null;
    }

	/**
	 * Class objects for the ancestor searches, filled by classForName on first use and shared by
	 * all instances.
	 */
	static Class legendTagClass;

	static Class mapTagClass;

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
