/*
 * Shows a map's layers as a scrollable column of legend components, with each group layer holding
 * its children's legends in a nested details panel. legendsByLayer maps each layer to its legend
 * and groupContainers maps each group layer to that panel; lookups, refreshes and removals go
 * through these tables. setMap hooks the layer and display listeners onto the map and walks its
 * layer set to build legends, while addLegendOf and removeLegendOf keep the tables and panels in
 * step. Font, colour and checkbox settings reach legends through post-order component visitors,
 * and TocEvents go to one multicast listener chain.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.Layerset;
import com.esri.aims.sdk.map.prt.BaseTocPrinter;
import com.esri.aims.sdk.map.prt.TocPrinter;
import com.esri.aims.sdk.util.MessageCentre;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.Beans;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JScrollPane;

public class Toc extends JScrollPane {

    /**
     * Cached Class that loadIcon resolves the icon resource through; it is loaded on first use.
     */
    static Class layerClass;
    static final Dimension defaultSize = new Dimension(137, 400);
    private static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
    private boolean checkBoxVisible;
    private boolean autoSelecting;
    /**
     * Maps a group layer to the details panel of its GroupLegend; createLegend fills it, and
     * addLegendOf looks up a layer's parent here to choose the panel.
     */
    private Hashtable groupContainers;
    private Font legendFont;
    /**
     * Maps a layer to its legend for every legend placed by addLegend; lookupLegend reads it and
     * removeLegendOf clears the entry.
     */
    private Hashtable legendsByLayer;
    private TocLegendContainer legendContainer;
    private String legendValueSeparator;
    /**
     * Null until set; setBackground then uses the background colour in its place.
     */
    private Color checkBoxBackground;
    private TocExtentListener displayListener;
    private TocLayerListener layerListener;
    private Map map;
    /**
     * Head of the chain built by TocEventMulticaster, or null with no listeners; transient, so it
     * is not serialized.
     */
    private transient TocListener tocListener;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * catch block.
     */
    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public void printLegend(Graphics g)
    {
        legendContainer.printAll(g);
    }

    public TocPrinter createTocPrinter(Rectangle r)
    {
        return new BaseTocPrinter(this, r);
    }

    /**
     * Size of the whole legend panel, which can be larger than the visible viewport.
     */
    public Dimension getAllLegendSize()
    {
        return legendContainer.getSize();
    }

    /**
     * invalidate marks the layout stale, so validate recomputes it before repaint draws the
     * result.
     */
    private final void refreshLayout()
    {
        invalidate();
        validate();
        repaint();
    }

    /**
     * Each visitor walks the whole tree children first; the two checkbox visitors are handed this
     * toc, whose fields hold the checkbox colour and visibility.
     */
    private final void applyStyles(Container container)
    {
        ComponentVisitor.postOrderVisit(container, new ComponentVisitor.Font(getFont()));
        ComponentVisitor.postOrderVisit(container, new ComponentVisitor.Foreground(getForeground()));
        ComponentVisitor.postOrderVisit(container, new CheckBoxBackgroundVisitor(this, null));
        ComponentVisitor.postOrderVisit(container, new CheckBoxVisibilityVisitor(this, null));
    }

    /**
     * The panel lists its legends from the top layer down, so the legend goes below those of the
     * layers drawn above its own: a new layer's legend at the top, a moved one at its new place.
     */
    private void addLegend(Legend legend, Layer layer, TocLegendContainer container)
    {
        // Replaces any legend stored earlier for the same layer.
        legendsByLayer.put(layer, legend);
        // Counts legends whose layers sit at a higher index in the same parent. Example: own index
        // 1, panel holds legends for layers 3, 2 and 0; layers 3 and 2 count, so above is 2 and
        // the legend goes between those of layers 2 and 0. Every child of the panel must be a
        // Legend, or the cast throws.
        int above = 0, own = layer.getParent().indexOf(layer);
        Component components[] = container.getComponents();
        for(int i = 0; i < components.length; i++)
            if(layer.getParent().indexOf(((Legend)components[i]).getLayer()) > own)
                above++;
        container.add(legend, above);
        // Styles are applied after adding, so the new legend takes the current font, colours and
        // checkbox settings.
        applyStyles(container);
        updateVisibility(legend);
        legend.invalidate();
        refreshLayout();
    }

    /**
     * Depth first: a group's legend comes before the legends in its details panel; components that
     * are not legends are skipped.
     */
    private void collectLegends(TocLegendContainer container, LinkedList list)
    {
        Component components[] = container.getComponents();
        for(int i = 0; i < components.length; i++)
            if(components[i] instanceof Legend)
            {
                Legend legend = (Legend)components[i];
                list.add(legend);
                if(legend instanceof GroupLegend)
                {
                    GroupLegend group = (GroupLegend)legend;
                    collectLegends(group.getDetailsPanel(), list);
                }
            }

    }

    public synchronized List getAllLegends()
    {
        LinkedList legends = new LinkedList();
        collectLegends(legendContainer, legends);
        return legends;
    }

    /**
     * Descends into every group's details panel whether or not the group legend itself is
     * selected.
     */
    private void collectSelectedLegends(TocLegendContainer container, LinkedList list)
    {
        Component components[] = container.getComponents();
        for(int i = 0; i < components.length; i++)
            if(components[i] instanceof Legend)
            {
                Legend legend = (Legend)components[i];
                if(legend.isSelected())
                    list.add(legend);
                if(legend instanceof GroupLegend)
                {
                    GroupLegend group = (GroupLegend)legend;
                    collectSelectedLegends(group.getDetailsPanel(), list);
                }
            }

    }

    public synchronized List getSelectedLegends()
    {
        LinkedList legends = new LinkedList();
        collectSelectedLegends(legendContainer, legends);
        return legends;
    }

    public void refresh()
    {
        try
        {
            // A LayerNotFoundException ends the loop, leaving later layers unrefreshed, and is
            // logged instead of thrown.
            for(Enumeration enumeration = legendsByLayer.keys(); enumeration.hasMoreElements(); refresh((Layer)enumeration.nextElement()));
        }
        catch(LayerNotFoundException layernotfoundexception)
        {
            MessageCentre.get().log(this, layernotfoundexception);
        }
    }

    /**
     * Visibility comes first, then the legend rebuilds its contents, then styles reach any new
     * children, then layout. An unknown or null layer throws before anything changes.
     */
    public void refresh(Layer layer)
        throws LayerNotFoundException
    {
        Legend legend = lookupLegend(layer);
        updateVisibility(legend);
        legend.refresh();
        applyStyles(legend);
        legend.invalidate();
        refreshLayout();
    }

    /**
     * Hidden means the legend's details are collapsed, not that the legend is invisible.
     */
    public boolean isHidden(Layer layer)
        throws LayerNotFoundException
    {
        Legend legend = lookupLegend(layer);
        return !legend.getShowDetails();
    }

    public void setHidden(Layer layer, boolean hidden)
        throws LayerNotFoundException
    {
        Legend legend = lookupLegend(layer);
        legend.setShowDetails(!hidden);
        legend.invalidate();
        refreshLayout();
    }

    /**
     * A null layer throws an exception without a name; a layer with no stored legend throws one
     * carrying the layer's name.
     */
    private final Legend lookupLegend(Layer layer)
        throws LayerNotFoundException
    {
        if(layer == null)
            throw new LayerNotFoundException();
        Legend legend = (Legend)legendsByLayer.get(layer);
        if(legend == null)
            throw new LayerNotFoundException(layer.getName());
        else
            return legend;
    }

    public Legend findLegend(Layer layer)
        throws LayerNotFoundException
    {
        return lookupLegend(layer);
    }

    public boolean isAutoSelecting()
    {
        return autoSelecting;
    }

    public void setAutoSelecting(boolean enabled)
    {
        autoSelecting = enabled;
    }

    /**
     * Calls the listener method matching the event ID; any other ID, or no listeners, does
     * nothing.
     */
    void fireTocEvent(TocEvent event)
    {
        if(tocListener != null)
            switch(event.getID())
            {
            case TocEvent.CHECK:
                tocListener.check(event);
                break;

            case TocEvent.CLICK:
                tocListener.click(event);
                break;

            case TocEvent.SWATCH:
                tocListener.swatch(event);
                break;
            }
    }

    public synchronized void removeTocListener(TocListener listener)
    {
        tocListener = TocEventMulticaster.remove(tocListener, listener);
    }

    /**
     * Both methods swap the field for the chain the multicaster returns, under one lock so
     * concurrent changes are not lost.
     */
    public synchronized void addTocListener(TocListener listener)
    {
        tocListener = TocEventMulticaster.add(tocListener, listener);
    }

    public Map getMap()
    {
        return map;
    }

    public void setMap(Map newMap)
    {
        if(map != null)
        {
            // The old map's listeners come off first so it stops driving this toc; setting null
            // only detaches.
            map.removeLayerListener(layerListener);
            map.removeDisplayListener(displayListener);
        }
        map = newMap;
        if(map != null)
        {
            map.addLayerListener(layerListener);
            map.addDisplayListener(displayListener);
            Layerset layerset = map.getLayerset();
            layerset.traverse(new TocLayerVisitor(this, layerset), true);
        }
    }

    /**
     * Picks the legend type by the layer's class, testing GroupLayer first. A group's details
     * panel is registered at once, so legends of its child layers added later through addLegendOf
     * land inside it.
     */
    public Legend createLegend(Layer layer)
    {
        Legend legend;
        if(layer instanceof GroupLayer)
        {
            GroupLegend groupLegend = new GroupLegend(layer, this);
            groupContainers.put(layer, groupLegend.getDetailsPanel());
            legend = groupLegend;
        } else
        if(layer instanceof FeatureLayer)
            legend = new FeatureLegend(layer, this);
        else
            legend = new Legend(layer, this);
        return legend;
    }

    /**
     * With no map every legend is visible; otherwise it is hidden when its layer is out of range
     * at the map's scale. Feature legends of shown layers also update for that scale.
     */
    private final void updateVisibility(Legend legend)
    {
        boolean visible = true;
        if(getMap() != null)
        {
            double scale = getMap().getScale();
            visible = !legend.getLayer().isOutOfScaleRange(scale);
        }
        legend.setVisible(visible);
        if(legend.getLayer().isShown() && (legend instanceof FeatureLegend))
        {
            FeatureLegend featureLegend = (FeatureLegend)legend;
            featureLegend.updateForScale();
        }
    }

    /**
     * Sets the colour on every component inside this scroll pane, then refreshes each legend's
     * header.
     */
    public void setForeground(Color color)
    {
        super.setForeground(color);
        ComponentVisitor.postOrderVisit(this, new ComponentVisitor.Foreground(color));
        // Guards calls made before the constructor body has created legendContainer.
        if(legendContainer == null)
            return;
        LinkedList legends = new LinkedList();
        collectLegends(legendContainer, legends);
        for(int i = 0; i < legends.size(); i++)
            ((Legend)legends.get(i)).refreshHeaderForeground(color);

    }

    public Color getCheckBoxBackground()
    {
        return checkBoxBackground;
    }

    /**
     * Compares references, so only a different Color object triggers a new walk over the legend
     * tree.
     */
    public void setCheckBoxBackground(Color color)
    {
        if(checkBoxBackground != color)
        {
            checkBoxBackground = color;
            ComponentVisitor.postOrderVisit(getLegendContainer(), new CheckBoxBackgroundVisitor(this, null));
        }
    }

    public boolean getCheckBoxVisibility()
    {
        return checkBoxVisible;
    }

    public void setCheckBoxVisibility(boolean visible)
    {
        if(checkBoxVisible != visible)
        {
            checkBoxVisible = visible;
            ComponentVisitor.postOrderVisit(getLegendContainer(), new CheckBoxVisibilityVisitor(this, null));
        }
    }

    public void setBackground(Color color)
    {
        super.setBackground(color);
        if(getLegendContainer() != null)
        {
            // Falls back to the new background when no checkbox colour is set. Example: with none
            // set, setBackground(white) stores white as the checkbox colour, so a later
            // setBackground(gray) leaves checkboxes white.
            Color checkBoxColor = getCheckBoxBackground();
            if(checkBoxColor == null)
                checkBoxColor = color;
            ComponentVisitor.postOrderVisit(getLegendContainer(), new ComponentVisitor.Background(color));
            getLegendContainer().setBackground(color);
            setCheckBoxBackground(checkBoxColor);
        }
    }

    /**
     * Walks this scroll pane's whole tree, so the viewport and every legend take the font.
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        ComponentVisitor.postOrderVisit(this, new ComponentVisitor.Font(font));
    }

    final TocLegendContainer getLegendContainer()
    {
        return legendContainer;
    }

    public String getLegendValueSeparator()
    {
        return legendValueSeparator;
    }

    public void setLegendValueSeparator(String separator)
    {
        legendValueSeparator = separator;
    }

    static final Dimension createIconSize()
    {
        return new Dimension(32, 32);
    }

    static final Image loadIcon()
    {
        // The path starts with a slash, so getResource resolves it from the class path root rather
        // than relative to the class's package.
        URL url = (layerClass != null ? layerClass : (layerClass = loadClass("com.esri.aims.sdk.ui.bean.Layer"))).getResource(getIconPath());
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    static final String getIconPath()
    {
        return "/com/esri/aims/resources/sdk/ico/Toc32c.gif";
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if(Beans.isDesignTime())
            g.drawImage(loadIcon(), 0, 0, this);
    }

    /**
     * The horizontal scroll bar is never shown.
     */
    public Toc()
    {
        legendValueSeparator = "|";
        autoSelecting = true;
        checkBoxVisible = true;
        // Created before setFont, so the font walk in the constructor reaches the legend panel.
        legendContainer = new TocLegendContainer(this);
        setViewportView(legendContainer);
        getViewport().addChangeListener(new TocLayoutListener(this));
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
        setDoubleBuffered(false);
        setSize(defaultSize);
        setFont(defaultFont);
        setPreferredSize(defaultSize);
        legendsByLayer = new Hashtable();
        groupContainers = new Hashtable();
        // Listeners are only created here; setMap attaches them to a map.
        layerListener = new TocLayerListener(this, null);
        displayListener = new TocExtentListener(this, null);
    }

    static TocLegendContainer getLegendContainerOf(Toc toc)
    {
        return toc.legendContainer;
    }

    /**
     * Adds the legend of a new layer to the panel of its group layer, or to the toc's panel.
     */
    static void addLegendOf(Toc toc, Layer layer)
    {
        // A layer whose parent is not a registered group layer goes into the toc's own panel, so a
        // group's legend must be created before its children's.
        TocLegendContainer container = (TocLegendContainer)toc.groupContainers.get(layer.getParent());
        toc.addLegend(toc.createLegend(layer), layer, container == null ? toc.legendContainer : container);
    }

    /**
     * Takes the legend of a removed layer out of its panel.
     */
    static void removeLegendOf(Toc toc, Layer layer)
    {
        // Both tables lose the layer's entry; an unknown layer changes nothing.
        Legend legend = (Legend)toc.legendsByLayer.remove(layer);
        toc.groupContainers.remove(layer);
        if(legend != null && legend.getParent() != null)
        {
            legend.getParent().remove(legend);
            toc.refreshLayout();
        }
    }
}
