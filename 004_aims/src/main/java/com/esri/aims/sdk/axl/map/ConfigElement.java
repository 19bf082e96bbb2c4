/*
 * Wraps a CONFIG element whose parts are held as child elements: environment, overview map, scale
 * bar, toolbars, table of contents and map. Each getter returns the first child with the matching
 * tag, cast to its element class. Each setter passes the new child and the getter's current result
 * to Util.replaceChild. A setter therefore depends on its getter to find the child being replaced,
 * and the DOM tree, not a Java field, holds the state.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ConfigElement  extends ElementNode
{
    public ConfigElement()
    {
        super();
    }
    
    public static final String TagName = "CONFIG";

    public com.esri.aims.sdk.axl.map.EnvironmentElement getEnvironment()
    {
        // A null lookup result passes through the cast unchanged.
        return (com.esri.aims.sdk.axl.map.EnvironmentElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "ENVIRONMENT");
    }

    public void setEnvironment(com.esri.aims.sdk.axl.map.EnvironmentElement newChild)
    {
        // getEnvironment runs first, so the child handed over as the one to replace is the current
        // first ENVIRONMENT child. It is null when none exists, and Util.replaceChild decides what
        // happens then.
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getEnvironment());
    }

    public com.esri.aims.sdk.axl.ui.OverviewMapElement getOverviewMap()
    {
        // The cast targets a class in the ui package, so the OVERVIEWMAP child must have been
        // created as OverviewMapElement.
        return (com.esri.aims.sdk.axl.ui.OverviewMapElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "OVERVIEWMAP");
    }

    public void setOverviewMap(com.esri.aims.sdk.axl.ui.OverviewMapElement newChild)
    {
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getOverviewMap());
    }

    public com.esri.aims.sdk.axl.ui.ScaleBarElement getScaleBar()
    {
        return (com.esri.aims.sdk.axl.ui.ScaleBarElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "SCALEBAR");
    }

    public void setScaleBar(com.esri.aims.sdk.axl.ui.ScaleBarElement newChild)
    {
        // Like the other setters, this replaces only the first SCALEBAR child; any later ones stay
        // in the tree.
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getScaleBar());
    }

    public com.esri.aims.sdk.axl.ui.ToolBarsElement getToolBars()
    {
        return (com.esri.aims.sdk.axl.ui.ToolBarsElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "TOOLBARS");
    }

    public void setToolBars(com.esri.aims.sdk.axl.ui.ToolBarsElement newChild)
    {
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getToolBars());
    }

    public com.esri.aims.sdk.axl.ui.TOCElement getTOC()
    {
        return (com.esri.aims.sdk.axl.ui.TOCElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "TOC");
    }

    public void setTOC(com.esri.aims.sdk.axl.ui.TOCElement newChild)
    {
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getTOC());
    }

    public com.esri.aims.sdk.axl.map.MapElement getMap()
    {
        // The tag MAP is matched exactly, so a child with a different tag name is not returned
        // even if it is a MapElement.
        return (com.esri.aims.sdk.axl.map.MapElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "MAP");
    }

    public void setMap(com.esri.aims.sdk.axl.map.MapElement newChild)
    {
        // The old child is looked up by getMap at call time, so a MAP child added earlier by other
        // code is the one replaced.
        com.esri.aims.sdk.axl.map.Util.replaceChild(this, newChild, getMap());
    }

    private com.esri.aims.sdk.axl.ui.ScaleBarElement scaleBar;
    private com.esri.aims.sdk.axl.map.EnvironmentElement environment;
    private com.esri.aims.sdk.axl.ui.OverviewMapElement overviewMap;
    private com.esri.aims.sdk.axl.ui.ToolBarsElement toolBars;
    private com.esri.aims.sdk.axl.ui.TOCElement toc;
    private com.esri.aims.sdk.axl.map.MapElement map;
}
