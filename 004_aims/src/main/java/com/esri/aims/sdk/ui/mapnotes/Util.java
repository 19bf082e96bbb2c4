/*
 * Converts map-notes elements to and from folder-item data. Going out, addFolderItemData runs a
 * default query over a layer's selectable dataset and turns features and labels into AXL text and
 * images into JPEG bytes. Each becomes a FolderItemData tagged with a type string. Coming back,
 * getElement reads such records and rebuilds the first element it can. Both directions share the
 * static XmlDocument, whose factory maps AXL tag names through the map-notes dictionary, and the
 * default and selection renderers; the class initializer sets all of these up before any method
 * runs.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.FolderItemData;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.cs.geom.BaseMultiPoint;
import com.esri.aims.sdk.cs.geom.BasePolygon;
import com.esri.aims.sdk.cs.geom.BasePolyline;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.MultiPoint;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.data.feat.BaseField;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.Selectable;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.dpy.BaseLabelElement;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.dpy.ImageElement;
import com.esri.aims.sdk.map.draw.AoFillStyle;
import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.SimpleLineSymbol;
import com.esri.aims.sdk.map.draw.SimpleMarkerSymbol;
import com.esri.aims.sdk.map.draw.SimplePolygonSymbol;
import com.esri.aims.sdk.map.draw.SimpleRenderer;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.parser.XMLReaderImpl;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.InputSource;

public class Util {

    /**
     * Red renderers for rebuilt polygon, line and marker features, assigned once in the static
     * initializer and handed to every feature that constructFeatureElement creates.
     */
    public static Renderer polygonDefaultRenderer = null;
    public static Renderer lineDefaultRenderer = null;
    public static Renderer markerDefaultRenderer = null;
    /**
     * Yellow counterparts of the default renderers, used to draw selected features; also assigned
     * once in the static initializer.
     */
    public static Renderer polygonSelectionRenderer = null;
    public static Renderer lineSelectionRenderer = null;
    public static Renderer markerSelectionRenderer = null;

    // card file for AXL elements
    public static XmlDocument xmldoc = new XmlDocument();

    /**
     * Type tags written into and matched against FolderItemData. The image tag is extended with
     * the position as +x+y, so getElement matches it by prefix rather than by equality.
     */
    private static final String secondaryUrlType = "SecondaryElement-URL";
    private static final String secondaryTextType = "SecondaryElement-Text";
    private static final String primaryImageType = "PrimaryElement-Image";
    private static final String primaryTextType = "PrimaryElement-Text";

    static {
        // The factory is installed before any createElement call, because the casts in labelToAxl
        // and toAxl rely on LABEL and ENVELOPE coming back as the mapped typed element classes.
        SimpleElementFactory factory = new SimpleElementFactory();
        factory.addMapping(MapNotesDictionary.getDictionary(), null);
        xmldoc.setElementFactory(factory);
        // The codes 0, 1 and 2 pick a marker, line or polygon symbol in the construct methods.
        // These renderers must exist before constructFeatureElement is called.
        markerSelectionRenderer = constructSampleSelectionRenderer(0);
        lineSelectionRenderer = constructSampleSelectionRenderer(1);
        polygonSelectionRenderer = constructSampleSelectionRenderer(2);
        markerDefaultRenderer = constructSampleRenderer(0);
        lineDefaultRenderer = constructSampleRenderer(1);
        polygonDefaultRenderer = constructSampleRenderer(2);
    }

    /**
     * Serializes a label as a LABEL element carrying its text, color, position and font.
     * getElement reads the same attributes back to rebuild the label, so the two must stay in
     * step.
     */
    private static String labelToAxl(BaseLabelElement label) {
        LabelElement labelElement = (LabelElement) xmldoc.createElement("LABEL");
        labelElement.setText(label.getText());
        labelElement.setColor(label.getSymbol().getColor());
        labelElement.setX(label.getX());
        labelElement.setY(label.getY());
        // The font is split into name, style and size because getElement rebuilds it from exactly
        // these three values.
        Font font = label.getSymbol().getFont();
        labelElement.setFont(font.getName());
        labelElement.setFontStyle(font.getStyle());
        labelElement.setFontSize(font.getSize());
        return labelElement.toString();
    }

    /**
     * Returns AXL text for a feature or label element. It returns null for any other element, any
     * other geometry type, or when serialization throws, and the exception is logged against the
     * element. Multipoints, polygons and polylines serialize themselves, while envelopes are
     * written here as an ENVELOPE from their min and max corners.
     */
    private static String toAxl(Element element) {
        try {
            if (element instanceof BaseFeatureElement) {
                FeatureGeometry geometry = ((BaseFeatureElement) element)
                        .getGeometry();
                if (geometry instanceof BaseMultiPoint)
                    return ((BaseMultiPoint) geometry).toAXL(xmldoc).toString();
                if (geometry instanceof BasePolygon)
                    return ((BasePolygon) geometry).toAXL(xmldoc).toString();
                if (geometry instanceof BasePolyline)
                    return ((BasePolyline) geometry).toAXL(xmldoc).toString();
                if (geometry instanceof Envelope) {
                    EnvelopeElement envelope = (EnvelopeElement) Util.xmldoc
                            .createElement("ENVELOPE");
                    Envelope envl = (Envelope) geometry;
                    envelope.set(envl.getMinX(), envl.getMinY(),
                            envl.getMaxX(), envl.getMaxY());
                    return envelope.toString();
                }
            } else if (element instanceof BaseLabelElement) {
                return labelToAxl((BaseLabelElement) element);
            }
        } catch (Exception e) {
            MessageCentre.get().log(element, e);
        }
        return null;
    }

    /**
     * Builds one FolderItemData per storable element, all named after the given template and item
     * name. It returns null when the query gives a null or empty selection. It may return an empty
     * array when no element could be stored.
     */
    private static FolderItemData[] collectFolderItemData(
            MapNotesLayer groupLayer, BaseEsrimap esrimap,
            String folderTemplateName, String folderItemName) {
        // Vector that will contain items as they are generated
        Vector folderItemDataSet = new Vector();
        // selection stuff
        Selectable selectableDataset = groupLayer.getSelectableDataset();
        // A freshly built query filter with nothing set on it supplies the selection, and each key
        // of the result is then used to fetch its element from the dataset.
        BaseQueryFilter qf = new BaseQueryFilter();
        SelectionSet currSelection = selectableDataset.select(qf);
        if (currSelection == null || currSelection.size() == 0)
            return null;
        for (Iterator i = currSelection.iterator(); i.hasNext();) {
            Comparable key = (Comparable) i.next();
            Element dataItem = (Element) selectableDataset.getData(key);
            if (dataItem instanceof BaseFeatureElement
                    || dataItem instanceof BaseLabelElement) {
                // An element whose toAxl result is null is skipped and adds no record.
                String axlTag = toAxl(dataItem);
                System.out
                        .println("----------------> axl tag : " + axlTag);
                if (axlTag != null) {
                    FolderItemData folderItemData = new FolderItemData(
                            esrimap, folderTemplateName, folderItemName);
                    folderItemData.setDataType(primaryTextType);
                    // getBytes uses the platform default charset, and getElement decodes with new
                    // String(byte[]), which uses the same default, so both ends must run with the
                    // same charset.
                    folderItemData.setData(axlTag.getBytes());
                    folderItemDataSet.addElement(folderItemData);
                }
            } else if (dataItem instanceof ImageElement) {
                ImageElement imageElement = (ImageElement) dataItem;
                FolderItemData folderItemData = new FolderItemData(
                        esrimap, folderTemplateName, folderItemName);
                // The position is folded into the type tag: x 12.5 and y 40.5 give
                // PrimaryElement-Image+12.5+40.5, which getElement splits on '+' to restore the
                // position.
                folderItemData.setDataType(primaryImageType + "+"
                        + imageElement.getX() + "+" + imageElement.getY());
                Image image = imageElement.getImage();
                // The image is redrawn onto an RGB buffer without alpha before JPEG encoding.
                // Width and height are read with a null observer, which only gives real sizes for
                // an image that has already loaded.
                BufferedImage bufferedImage = new BufferedImage(image
                        .getWidth(null), image.getHeight(null),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D bufferedImageGraphics = bufferedImage
                        .createGraphics();
                bufferedImageGraphics.drawImage(image, 0, 0, null);
                bufferedImageGraphics.dispose();
                // If encoding fails, the error is logged against the layer and this image is left
                // out of the result while the loop goes on.
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ImageIO.write(bufferedImage, "jpg", baos);
                    baos.close();
                    bufferedImage.flush();
                    folderItemData.setData(baos.toByteArray());
                    folderItemDataSet.addElement(folderItemData);
                } catch (Exception e) {
                    MessageCentre.get().log(groupLayer, e);
                }
            }
        }
        // Copies the Vector into a typed array, keeping the order in which the records were
        // generated.
        FolderItemData[] folderItemDataArray = new FolderItemData[folderItemDataSet
                .size()];
        for (int j = 0; j < folderItemDataArray.length; j++) {
            folderItemDataArray[j] = (FolderItemData) folderItemDataSet
                    .elementAt(j);
        }
        return folderItemDataArray;
    }

    /**
     * Attaches each collected record to the folder item, with the item's own name used for every
     * record. Nothing is added when collection returns null.
     */
    public static void addFolderItemData(MapNotesLayer groupLayer,
            FolderItem folderItem, BaseEsrimap esrimap,
            String folderTemplateName) {
        FolderItemData[] folderItemData = collectFolderItemData(groupLayer,
                esrimap, folderTemplateName, folderItem.getName());
        if (folderItemData != null) {
            for (int i = 0; i < folderItemData.length; i++) {
                folderItem.addData(folderItemData[i]);
            }
        }
    }

    /**
     * Parses one AXL string into a new document whose factory uses the same dictionary mapping as
     * the shared xmldoc. As a result, the root comes back as a typed element that getElement can
     * test with instanceof. Parse errors are logged rather than thrown.
     */
    private static ElementNode parseAxl(String axlTag) {
        XMLReaderImpl parser = new XMLReaderImpl();
        XmlDocumentBuilder axlDocBuilder = new XmlDocumentBuilder();
        SimpleElementFactory factory = new SimpleElementFactory();
        factory.addMapping(MapNotesDictionary.getDictionary(), null);
        axlDocBuilder.setElementFactory(factory);
        parser.setContentHandler(axlDocBuilder);
        InputSource axlInputSource = new InputSource(new StringReader(axlTag));
        try {
            parser.parse(axlInputSource);
        } catch (Exception e) {
            MessageCentre.get().log(axlTag, e);
        }
        return (ElementNode) axlDocBuilder.getDocument().getDocumentElement();

    }

    /**
     * Walks the records in order and returns the first element it can rebuild: a feature from AXL
     * geometry, a label from an AXL LABEL, or an image from JPEG bytes with its position.
     * Secondary-type records, primary text whose root is neither kind, and images whose decoding
     * throws are passed over. Null comes back when nothing matches; the map argument is used only
     * as the logging source.
     */
    public static Element getElement(Map esrimap, Enumeration data) {
        while (data.hasMoreElements()) {
            FolderItemData folderItemData = (FolderItemData) data
                    .nextElement();
            if (folderItemData == null) {
                System.out
                        .println("FolderItemdata returned a null object ");
            }

            System.out.println("----------->folderItemData.getDataType() = "
                    + folderItemData.getDataType());

            if (folderItemData.getDataType().equals(primaryTextType)) {

                // Decodes with the platform default charset, mirroring the getBytes call that
                // stored the text.
                String primaryText = new String(folderItemData.getData());
                System.out.println("primaryText = " + primaryText);
                    ElementNode axlTag = parseAxl(primaryText);
                    // Geometry roots go through constructFeatureElement, which gives null for
                    // anything other than a multipoint, polyline or polygon, and that null is
                    // returned as it is.
                    if (axlTag instanceof GeometryElement)
                        return constructFeatureElement(((GeometryElement) axlTag)
                                .createGeometryFromAXL());
                    else if (axlTag instanceof LabelElement) {
                        LabelElement labelElement = (LabelElement) axlTag;
                        SimpleTextSymbol symbol = new SimpleTextSymbol();
                        symbol.setColor(labelElement.getColor());
                        symbol.setFont(new Font(labelElement.getFont(),
                                labelElement.getFontStyle(), labelElement
                                        .getFontSize()));
                        return new BaseLabelElement(labelElement.getText(),
                                labelElement.getX(), labelElement.getY(),
                                0.0, symbol);
                    }
            } else if (folderItemData.getDataType().startsWith(
                    primaryImageType)) {
                byte imageBuffer[] = folderItemData.getData();
                try {
                    BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(
                                    imageBuffer));
                    // Splits the tag on '+' and drops the prefix token; the next two tokens are x
                    // and y, so PrimaryElement-Image+12.5+40.5 gives x 12.5 and y 40.5.
                    StringTokenizer st = new StringTokenizer(
                            folderItemData.getDataType(), "+");
                    st.nextToken();
                    double x = 0.0, y = 0.0;
                    // A missing or unparsable coordinate does not reject the image: if x fails,
                    // both stay 0.0; if only y fails, x keeps its parsed value and y stays 0.0.
                    try {
                        x = new Double(st.nextToken()).doubleValue();
                        y = new Double(st.nextToken()).doubleValue();
                    } catch (Exception e) {
                    }
                    return new ImageElement(bufferedImage, x, y);
                } catch (Exception e) {
                    MessageCentre.get().log(esrimap, e);
                }
            } else if (folderItemData.getDataType().equals(secondaryTextType)) {
            } else if (folderItemData.getDataType().equals(secondaryUrlType)) {
            }
        }
        return null;
    }

    /**
     * Builds the yellow renderer for selected elements. Code 2 gives a polygon symbol with
     * AoFillStyle paint 9 and a yellow outline, 1 a yellow line, and 0 a yellow marker of type 0
     * and width 10. Any other code returns a renderer with no symbol set.
     */
    public static Renderer constructSampleSelectionRenderer(int geometryType) {
        SimpleRenderer renderer = new com.esri.aims.sdk.map.draw.BaseSimpleRenderer();
        if (geometryType == 2) {
            SimplePolygonSymbol simplePolygonSymbol = new SimplePolygonSymbol();
            simplePolygonSymbol.setPaint(AoFillStyle.getPaint(9, Color.yellow));
            simplePolygonSymbol.setLineColor(Color.yellow);
            renderer.setSymbol(simplePolygonSymbol);
        }
        if (geometryType == 1) {
            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol();
            simpleLineSymbol.setLineColor(Color.yellow);
            renderer.setSymbol(simpleLineSymbol);
        }
        if (geometryType == 0) {
            SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol();
            simpleMarkerSymbol.setSymbolColor(Color.yellow);
            simpleMarkerSymbol.setType(0);
            simpleMarkerSymbol.setWidth(10.0);
            renderer.setSymbol(simpleMarkerSymbol);
        }
        return renderer;
    }

    /**
     * Same structure as constructSampleSelectionRenderer but in red, used as the normal look of
     * rebuilt features. The two must agree on the 0, 1 and 2 geometry codes.
     */
    public static Renderer constructSampleRenderer(int geometryType) {
        SimpleRenderer renderer = new BaseSimpleRenderer();
        if (geometryType == 2) {
            SimplePolygonSymbol simplePolygonSymbol = new SimplePolygonSymbol();
            simplePolygonSymbol.setPaint(AoFillStyle.getPaint(9, Color.red));
            simplePolygonSymbol.setLineColor(Color.red);
            renderer.setSymbol(simplePolygonSymbol);
        }
        if (geometryType == 1) {
            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol();
            simpleLineSymbol.setLineColor(Color.red);
            renderer.setSymbol(simpleLineSymbol);
        }
        if (geometryType == 0) {
            SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol();
            simpleMarkerSymbol.setSymbolColor(Color.red);
            simpleMarkerSymbol.setType(0);
            simpleMarkerSymbol.setWidth(10.0);
            renderer.setSymbol(simpleMarkerSymbol);
        }
        return renderer;
    }

    /**
     * Wraps a geometry in a one-field feature and pairs it with the matching default and selection
     * renderers. Multipoints, polylines and polygons are handled; any other geometry, including
     * null, yields null.
     */
    public static BaseFeatureElement constructFeatureElement(
            FeatureGeometry geom) {
        BaseFeature feature = new BaseFeature();
        // shape field that indicates the geometry associated with the feature
        BaseFields fields = new BaseFields(1);
        // The single field must line up with the values array set next, whose index 0 holds the
        // geometry.
        fields.addField(new BaseField("#SHAPE#",
                -98, 0, 0));
        feature.setFields(fields);
        feature.setValues(new Object[] { geom });
        BaseFeatureElement ret = null;
        if (geom instanceof MultiPoint) {
            ret = new BaseFeatureElement(feature, markerDefaultRenderer,
                    markerSelectionRenderer);
        } else if (geom instanceof Polyline) {
            ret = new BaseFeatureElement(feature, lineDefaultRenderer,
                    lineSelectionRenderer);
        } else if (geom instanceof Polygon) {
            ret = new BaseFeatureElement(feature, polygonDefaultRenderer,
                    polygonSelectionRenderer);
        }
        return ret;
    }
    
    // Grows the rectangle by the buffer on all sides, keeping its centre.
    public static Rectangle2D.Double constructBufferedRectangle(Rectangle2D.Double rectangle, double bufferDelta) {
    	// Half the buffer goes on each side: a rectangle at (10, 20) of size 100 by 50 with buffer
    	// 4 becomes one at (8, 18) of size 104 by 54.
    	return new Rectangle2D.Double(rectangle.getX() - bufferDelta/2.0,
                                      rectangle.getY() - bufferDelta/2.0,
                                      rectangle.getWidth() + bufferDelta,
                                      rectangle.getHeight() + bufferDelta);
    }

}
