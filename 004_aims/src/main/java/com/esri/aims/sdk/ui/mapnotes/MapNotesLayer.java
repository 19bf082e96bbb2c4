/*
 * Holds map-note elements as a graphics layer and draws them either normally or, when minimized,
 * as one icon at the centre of the layer extent, with an outline rectangle on top when the layer
 * is selected. The add and remove overrides keep a running total of the image sizes of contained
 * MapNotesImageElements. The same visual extent (buffered extent, or an icon-sized box when
 * minimized) serves both the selection outline and hit testing through containsVisually. submit
 * writes the layer to a server folder using the URL and name given to setFolder, so setFolder must
 * be called first; clone copies the elements and folder settings into a new layer.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.client.aims.BaseFolderProxy;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.FolderItems;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.DataID;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.draw.AoLineStyle;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.net.URL;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * <code>MapNotesLayer</code> contains the <code>MapNotesElement</code>s and
 * manages their transactions. When a <code>MapNotesTool</code> is activated,
 * it connects and lets user to interact with its <code>MapNotesLayer</code>s on the map.
 * @see com.esri.aims.sdk.ui.mapnotes.MapNotesTool
 */

public class MapNotesLayer extends BaseGraphicsLayer {

    /**
     * Running sum of the image sizes of contained MapNotesImageElements, raised by both addElement
     * overloads, lowered by removeElement, reset by removeAllElements and clamped to zero if a
     * subtraction goes negative.
     */
    private long totalImageSize;
    /**
     * Holds STATE_NORMAL or STATE_MINIMIZED, but setState accepts any int; drawWithinScale draws
     * the icon for every value other than STATE_NORMAL, while isMinimized is true only for
     * STATE_MINIMIZED.
     */
    private int state;
    private boolean selected = false;
    private ImageIcon icon = new ImageIcon(getClass().getResource("/rt_redline.gif"));
    /**
     * Padding around the extent, converted through trans.distance in getVisualExtent; a quarter of
     * it (20 / 4 = 5) also offsets the minimized icon.
     */
    private int bufferDistance = 20;
    private static int STATE_NORMAL = 2;
    private static int STATE_MINIMIZED = 1;
    private String details = "";
    private URL folderUrl;
    private String folderName;
    public boolean isOnServerSide = false;
    /**
     * Outline symbol for the selected state; only the public constructor creates it.
     */
    private SimplePolygonSymbol polygonSymbol;

    public MapNotesLayer(String name) {
        state = STATE_NORMAL;
        setName(name);
        // Stroke comes from AoLineStyle style 1 and the paint is set to null for the selection
        // rectangle.
        polygonSymbol = new SimplePolygonSymbol();
        polygonSymbol.setStroke(AoLineStyle.getStroke(1));
        polygonSymbol.setPaint(null);
    }

    private MapNotesLayer() {
        state = STATE_NORMAL;
    }

    /**
     * Draws all MapNotesElements contained by this layer.
     * @param da the display area
     */
    @Override
    public void drawWithinScale(DisplayArea da, int scale) {
        // With no extent there is nothing to place, so neither the elements nor the selection
        // outline are drawn.
        if (getExtent() == null) {
            return;
        }
        if (state == STATE_NORMAL) {
            super.drawWithinScale(da, scale);
        } else {
            Graphics2D g = da.getGraphics();
            Rectangle2D.Double rect = da.getTransform().transform(getExtent());
            // A minimized layer is drawn as an icon at the centre of its extent
            AffineTransform aft = da.getInverseTransform().toAffine();
            // Centres the icon on the transformed extent, then shifts it right and up by
            // bufferDistance / 4; for example, x = 100, width = 200 and a 16-pixel icon give 100 +
            // 100 - 8 + 5 = 197.
            aft.translate(rect.x + rect.width / 2 - (icon.getIconWidth() / 2) + bufferDistance / 4, rect.y + rect.height / 2 - (icon.getIconHeight() / 2) - bufferDistance / 4);
            g.drawImage(icon.getImage(), aft, null);
        }
        // The outline is drawn after the content in both states, so it sits on top and matches the
        // area containsVisually tests.
        if (isSelected()) {
            Envelope e = getVisualExtent(da.getInverseTransform());
            if (e != null) {
                polygonSymbol.draw(e, da.getGraphics(), null);
            }
        }
    }

    public long subtractFromTotalImageSize(long size) {
        totalImageSize = totalImageSize - size;
        // Clamps at zero: for example, a total of 100 minus 150 resets to 0 rather than returning
        // -50.
        if (totalImageSize < 0) {
            resetTotalImageSize();
        }
        return totalImageSize;
    }

    public long addToTotalImageSize(long size) {
        totalImageSize = totalImageSize + size;
        return totalImageSize;
    }

    public void resetTotalImageSize() {
        totalImageSize = 0;
    }

    public long getTotalImageSize() {
        return totalImageSize;
    }

    /**
     * Converts the AWT point through trans and tests it against getVisualExtent; this is false
     * when the layer has no extent.
     */
    public boolean containsVisually(Transform trans, Point point) {
        com.esri.aims.sdk.cs.geom.Point pt = new com.esri.aims.sdk.cs.geom.Point(point.x, point.y);
        pt = trans.transform(pt, null);
        RectangularShape rect = getVisualExtent(trans);
        if (rect == null) {
            return false;
        }
        return rect.contains(pt);
    }

    /**
     * Returns null without an extent. When minimized, it returns a 1x1 box at the extent centre
     * buffered by the icon width; otherwise the whole extent is buffered by bufferDistance. Both
     * distances are converted by trans.distance.
     */
    public Envelope getVisualExtent(Transform trans) {
        Rectangle2D.Double rect = getExtent();
        if (rect == null) {
            return null;
        }
        if (isMinimized()) {
            // For example, an extent at (0, 0) with size 10x10 gives a seed box at (5, 5) of size
            // 1x1, which is then grown by the converted icon width.
            Rectangle2D.Double iconRect = new Rectangle2D.Double(rect.x + rect.width / 2, rect.y + rect.height / 2, 1, 1);
            iconRect = Util.constructBufferedRectangle(iconRect, trans.distance(icon.getIconWidth()));
            return new Envelope(iconRect.x, iconRect.y, iconRect.width, iconRect.height);
        }
        rect = com.esri.aims.sdk.ui.mapnotes.Util.constructBufferedRectangle(rect, trans.distance(bufferDistance));
        return new Envelope(rect.x, rect.y, rect.width, rect.height);

    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public boolean isMinimized() {
        return state == STATE_MINIMIZED;
    }

    public void setMinimized(boolean b) {
        state = b ? STATE_MINIMIZED : STATE_NORMAL;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Opens the folder at folderUrl, optionally logs the server root, replaces any folder item
     * with this layer's name, stores details as the item description, adds the item and then
     * writes the element data. Each stage logs its own exceptions, so a failure in the first stage
     * leaves folder and esrimap null for the later stages.
     */
    public void submit(boolean showTip) {
        Folder folder = null;
        BaseEsrimap esrimap = null;
        try {
            System.out.println(Resource.formatMessage1("MapNotesLayer_folder_url____0_", folderUrl));
            esrimap = new BaseEsrimap(folderUrl);
            BaseFolderProxy folderProxy = new BaseFolderProxy(esrimap, folderName);
            folder = folderProxy.getFolder();
            if (showTip) {
                StringTokenizer st = new StringTokenizer(folderUrl.toString(), "/");
                String protocol = st.nextToken();
                String serverRoot = protocol + "//" + st.nextToken();
                MessageCentre.get().log(this, Resource.formatMessage1("MapNotesLayer_The_MapNotes_have_been_submitted_to__0_", serverRoot), 0);
            }
        } catch (Exception aoe) {
            MessageCentre.get().log(this, aoe);
        }

        FolderItems folderItems = folder.getFolderItems();
        // Removing an existing item with the same name first makes the new item replace it.
        if (folderItems.getFolderItem(getName()) != null) {
            try {
                folderItems.removeFolderItem(getName());
            } catch (Exception aoe) {
                MessageCentre.get().log(this, aoe);
            }
        }
        FolderItem folderItem = null;
        try {
            folderItem = new FolderItem(esrimap, folderName, getName());
            /* add details as folderItem description */
            System.out.println(Resource.formatMessage1("MapNotesLayer_mapnotes_details____0_", getDetails()));
            folderItem.setDescription(getDetails());
            System.out.println(Resource.formatMessage1("MapNotesLayer_folderItem_description____0_", folderItem.getDescription()));
            folderItems.addFolderItem(folderItem);
            // Element data is written only after the item has been added to the folder.
            Util.addFolderItemData(this, folderItem, esrimap, folderName);
        } catch (Exception aoe) {
            MessageCentre.get().log(this, aoe);
        }
    }

    public void recalculateExtent() {
        super.recalculateExtent();
    }

    public void setFolder(URL folderUrl, String folderName) {
        this.folderUrl = folderUrl;
        this.folderName = folderName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Removes elements through the overridden removeElement, so image sizes are subtracted from
     * the total.
     */
    public synchronized void removeSelectedElements() {
        SelectionSet ss = getSelectionSet();
        if (ss != null) {
            java.util.Iterator it = ss.iterator();
            while (it.hasNext()) {
                DataID id = (DataID) it.next();
                Element elem = (Element) ss.getTarget().getData(id);
                removeElement(elem);
            }
        }
    }

    public synchronized void removeAllElements() {
        super.removeAllElements(); 
        // The total is reset directly after the superclass clears the elements.
        resetTotalImageSize();
    }

    /**
     * Removes a specified element and adjusts total image size if the element is
     * <code> MapNotesImageElement</code>.
     * @param elem the specified element
     */
    public synchronized void removeElement(Element elem) {
        // The image size is subtracted before the superclass removes the element.
        if (elem instanceof MapNotesImageElement) {
            subtractFromTotalImageSize(((MapNotesImageElement) elem).getImageSize());
        }
        super.removeElement(elem);
    }

    /**
     * Adds an element at a given index position. If the element is
     * <code>MapNotesImageElement</code>, the total image size will also be adjusted.
     * @param el the element to be added
     * @param index the index of the position to be add at
     */
    public synchronized SelectionSet addElement(Element el, int index) {
        SelectionSet ss = super.addElement(el, index);
        if (el instanceof MapNotesImageElement) {
            addToTotalImageSize(((MapNotesImageElement) el).getImageSize());
        }
        return ss;
    }

    /**
     * Adds an element to the layer, total image size will be updated if the
     * element is <code>MapNotesImageElement</code>
     * @param elem the element to be added
     */
    public synchronized SelectionSet addElement(Element elem) {
        SelectionSet ss = super.addElement(elem);
        if (elem instanceof MapNotesImageElement) {
            addToTotalImageSize(((MapNotesImageElement) elem).getImageSize());
        }
        return ss;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // The public constructor gives the copy its own outline symbol. The copy is always visible
        // and takes the minimized state, selection, details and parent from this layer.
        MapNotesLayer mLayer = new MapNotesLayer(getName());
        mLayer.setVisible(true);
        mLayer.setMinimized(isMinimized());
        mLayer.setSelected(isSelected());
        mLayer.setDetails(getDetails());
        mLayer.setParent(getParent());


        // Every element returned by a select with a new BaseQueryFilter is cloned, and addElement
        // rebuilds the copy's image-size total.
        BaseQueryFilter bqf = new BaseQueryFilter();
        Selectable ds = getSelectableDataset();
        SelectionSet ss = ds.select(bqf);
        if (ss != null && ss.size() > 0) {
            Iterator it = ss.iterator();
            while (it.hasNext()) {
                Comparable id = (Comparable) it.next();
                Element elem = (Element) ds.getData(id);
                try {
                    mLayer.addElement((Element) elem.clone());
                } catch (Exception ex) {
                    // An element whose clone fails is left out of the copy, and the remaining
                    // elements are still copied.
                    continue;
                }
            }
        }
        // Copying the folder settings lets the clone be submitted to the same folder.
        mLayer.setFolder(folderUrl, folderName);
        return mLayer;
    }
}
