/*
 * Converts a SimpleLabelRenderer into a SIMPLELABELRENDERER DOM node and appends child elements
 * describing its label symbol. The renderer's fields go to RendererElementFactory, which writes
 * only the non-null attributes, and the symbol's fields go to SymbolElementFactory, with numbers
 * and booleans first turned into strings by DoubleConversion. Every factory element is
 * deep-imported into one static document shared by all instances, which owns the returned node.
 * For chart symbols the chart values become children of the chart element, and the global
 * RequestElementFactory.breakAfterFirst flag can cut that list to its first entry.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.renderer.SimpleLabelRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.CalloutMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ChartValue;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.ShieldSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TextSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A class for creating a Simple Label Renderer XML document fragment.
 */
public class SimpleLabelRendererDocumentBuilder {

    /** The XML Document object. **/
    private static Document document = null;

    /**
     * Builds the symbol elements; they come from outside this class's document, hence the
     * importNode calls below.
     */
    private SymbolElementFactory symbolFactory = new SymbolElementFactory();

    /**
     * Supplies the SIMPLELABELRENDERER element, writing an attribute only for each argument that
     * is not null.
     */
    private RendererElementFactory rendererFactory =
        new RendererElementFactory();

    static {
        // Runs once when the class loads; if no parser can be configured, the message is printed
        // and the shared document keeps its null value.
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().
                newDocument();
        }
        catch (ParserConfigurationException exception) {
            System.out.println(exception.getMessage());
        }
    }

    /**
     * Constructs an <code>AXL</code> simple label renderer element fragment.
     * @param object The <code>SimpleLabelRenderer</code> object.
     * @return <code>AXL</code> rendering as document fragment node.
     */
    public Node constructNode(SimpleLabelRenderer object) {

        // Trip flag, to break looping behavior
        boolean breakAfterFirst =
            RequestElementFactory.breakAfterFirst;

        // The flag was copied into a local at the start of the call, so changing
        // RequestElementFactory.breakAfterFirst while this method runs does not affect the chart
        // value loop below.
        SimpleLabelRenderer renderer = object;

        // The label buffer ratio goes through DoubleConversion while the label weight goes through
        // String.valueOf; the other renderer fields are passed as they are, and any that are null
        // are left off the element.
        Node node = document.importNode(rendererFactory.
            createSimpleLabelRendererElement(renderer.getField(),
                                             renderer.getFeatureWeight(),
                                             renderer.getHowManyLabels(),
                                             DoubleConversion.doubleToString(
                                                 renderer.getLabelBufferRatio()),
                                             renderer.getLabelPriorities(),
                                             String.valueOf(renderer.
            getLabelWeight()),
                                             renderer.getLineLabelPosition(),
                                             renderer.getRotationalAngles()),
                                        true);

        // The symbol is tested against five types in separate if statements, so the returned node
        // gets a child for each of these types the symbol is an instance of, and none if the
        // symbol is null or of another type.
        if (renderer.getSymbol() instanceof CalloutMarkerSymbol) {
            CalloutMarkerSymbol calloutSymbol =
                (CalloutMarkerSymbol) renderer.getSymbol();
            node.appendChild(document.importNode(
                symbolFactory.createCalloutMarkerSymbolElement(
                                                DoubleConversion.
                                                    doubleToString(calloutSymbol.
                                                        getTransparency()),
                                                DoubleConversion.
                                                    doubleToString(calloutSymbol.
                                                        isAntialiasing()),
                                                calloutSymbol.getFont(),
                                                DoubleConversion.
                                                    doubleToString(calloutSymbol.
                                                        getFontSize()),
                                                calloutSymbol.getFontColor(),
                                                calloutSymbol.getOutline(),
                                                calloutSymbol.getGlowing(),
                                                calloutSymbol.getShadow(),
                                                calloutSymbol.getBackColor(),
                                                DoubleConversion.
                                                    doubleToString(calloutSymbol.
                                                        getInterval()),
                                                calloutSymbol.
                                                    getBoundaryColor(),
                                                calloutSymbol.getFontStyle()),
                                                true));
        }

        // Unlike the other symbol types, the chart element is imported first and kept in a
        // variable so its chart value children can be added to it.
        if (renderer.getSymbol() instanceof ChartSymbol) {
            ChartSymbol chartSymbol =
                (ChartSymbol) renderer.getSymbol();
            Node chartSymbolNode =
                document.importNode(symbolFactory.createChartSymbolSymbolElement(
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            isAntialiasing()),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getMaxSize()),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getMaxValue()),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getMinSize()),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getMinValue()),
                                                    chartSymbol.getMode(),
                                                    chartSymbol.getOutline(),
                                                    chartSymbol.getShadow(),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getSize()),
                                                    chartSymbol.getSizeField(),
                                                    DoubleConversion.
                                                        doubleToString(chartSymbol.
                                                            getTransparency())),
                                        true);

            // This guard is needed because a do-while body runs before its condition is tested;
            // without it getChartValue(0) would be called on a chart with no values.
            if (chartSymbol.getChartValuesCount() > 0) {
                ChartValue chartValue = null;
                Node chartValueNode = null;
                int    j              = 0;

                do {
                    // Values are read by index from 0 up to one less than getChartValuesCount(),
                    // e.g. with a count of 3 and the flag off, indexes 0, 1 and 2 are appended and
                    // the loop ends when j reaches 3.
                    chartValue = chartSymbol.getChartValue(j);
                    chartValueNode = document.importNode(symbolFactory.
                        createChartValueElement(chartValue.getLookUpField(),
                                                chartValue.getColor(),
                                                DoubleConversion.
                                                doubleToString(chartValue.
                        getLower()),
                                                DoubleConversion.
                                                doubleToString(chartValue.
                        getUpper()),
                                                DoubleConversion.
                                                doubleToString(chartValue.
                        getValue())),
                                                true);
                    // Value children keep the index order they have in the chart symbol.
                    chartSymbolNode.appendChild(chartValueNode);
                    j++;

                    // When the flag is on, only index 0 is appended, so a chart with 3 values
                    // produces a single value child.
                    if (breakAfterFirst) {
                        break;
                    }
                }
                while (j < chartSymbol.getChartValuesCount());
            }

            // The chart element, with its value children, becomes the renderer node's child.
            node.appendChild(chartSymbolNode);
        }

        // One argument, between the text position and the image, is always passed as null, so that
        // value never comes from the raster shield symbol.
        if (renderer.getSymbol() instanceof RasterShieldSymbol) {
            RasterShieldSymbol rasterShieldSymbol =
                (RasterShieldSymbol) renderer.getSymbol();
            node.appendChild(document.importNode(symbolFactory.
                createRasterShieldSymbolElement(DoubleConversion.
                                                doubleToString(rasterShieldSymbol.
                                                    getTransparency()),
                                                DoubleConversion.
                                                doubleToString(rasterShieldSymbol.
                                                    isAntialiasing()),
                                                rasterShieldSymbol.getFont(),
                                                DoubleConversion.
                                                doubleToString(rasterShieldSymbol.
                                                getFontSize()),
                                                rasterShieldSymbol.getFontColor(),
                                                rasterShieldSymbol.getShadow(),
                                                rasterShieldSymbol.getPrintMode(),
                                                rasterShieldSymbol.getLabelMode(),
                                                rasterShieldSymbol.getTextPosition(),
                                                null,
                                                rasterShieldSymbol.getImage(),
                                                rasterShieldSymbol.getFontStyle(),
                                                rasterShieldSymbol.getURL()),
                                            true));
        }

        // Font size, minimum size and antialiasing are converted to strings; the other shield
        // fields are passed as they are.
        if (renderer.getSymbol() instanceof ShieldSymbol) {
            ShieldSymbol shieldSymbol =
                (ShieldSymbol) renderer.getSymbol();
            node.appendChild(document.importNode(symbolFactory.
                createShieldSymbolElement(shieldSymbol.getFont(),
                                          DoubleConversion.
                                          doubleToString(shieldSymbol.
                getFontSize()),
                                          shieldSymbol.getFontColor(),
                                          shieldSymbol.getShadow(),
                                          shieldSymbol.getShieldType(),
                                          shieldSymbol.getLabelMode(),
                                          DoubleConversion.
                                          doubleToString(shieldSymbol.
                getMinSize()),
                                          DoubleConversion.
                                          doubleToString(shieldSymbol.
                isAntialiasing())),
                                      true));
        }

        // Transparency, antialiasing, font size and interval are converted to strings; the
        // remaining text symbol fields are passed as they are.
        if (renderer.getSymbol() instanceof TextSymbol) {
            TextSymbol symbol = (TextSymbol) renderer.getSymbol();
            node.appendChild(document.importNode(symbolFactory.
                createTextSymbolElement(DoubleConversion.
                                        doubleToString(symbol.getTransparency()),
                                        DoubleConversion.
                                        doubleToString(symbol.isAntialiasing()),
                                        symbol.getFont(),
                                        DoubleConversion.
                                        doubleToString(symbol.getFontSize()),
                                        symbol.getFontColor(),
                                        symbol.getOutline(),
                                        symbol.getGlowing(),
                                        symbol.getShadow(),
                                        symbol.getBlockout(),
                                        DoubleConversion.
                                        doubleToString(symbol.getInterval()),
                                        symbol.getPrintMode(),
                                        symbol.getFontStyle()),
                                    true));
        }

        // The node belongs to the static document but is not attached to it; callers such as
        // ScaleDependentRendererDocumentBuilder import it into their own document.
        return node;
    }

}
