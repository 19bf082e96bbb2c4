/*
 * Converts a value-map label renderer model into a DOM tree with one root element for the
 * renderer's label settings. The root gets one child per Exact, Other or Range entry, and each
 * entry element gets one element per matching label symbol; chart symbols also get one child per
 * chart value. Two element factories build each element, and a deep import copies it into a single
 * static Document shared by every instance so the copies can be linked with appendChild.
 * constructNode is the public entry point: it locks the class object, then constructNodeLocked
 * walks the entries in index order.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.renderer.Exact;
import com.esri.aims.mtier.model.map.layer.renderer.Other;
import com.esri.aims.mtier.model.map.layer.renderer.Range;
import com.esri.aims.mtier.model.map.layer.renderer.ValueMapLabelRenderer;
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
 * Instances keep their own pair of factories but all share the static document, so the lock in
 * constructNode covers every builder, not only one instance.
 */
public class ValueMapLabelRendererDocumentBuilder {
    /**
     * Owner document for every node this class returns; it is created once, when the class loads,
     * and is never replaced, so returned nodes from all calls share this owner.
     */
    private static Document document;
    /**
     * Builds the renderer root element and the Exact, Other and Range elements; its elements are
     * always deep-imported into document before use.
     */
    private RendererElementFactory rendererFactory;
    /**
     * Builds the symbol and chart value elements, whose numeric settings are passed in as strings.
     */
    private SymbolElementFactory symbolFactory;

    static {
        // Starts the field at null, so if the parser factory cannot be configured the field still
        // holds null after the catch.
        document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException parserConfigurationException) {
            // The configuration failure is only printed to standard output; class loading still
            // completes.
            System.out.println(parserConfigurationException.getMessage());
        }
    }

    /**
     * Each builder gets fresh factories; nothing here touches the shared static document.
     */
    public ValueMapLabelRendererDocumentBuilder() {
        this.rendererFactory = new RendererElementFactory();
        this.symbolFactory = new SymbolElementFactory();
    }

    /**
     * Returns the renderer's root element with all entry and symbol elements attached. The node
     * has document as its owner but is not appended to it, so the caller decides where it goes.
     */
    public Node constructNode(ValueMapLabelRenderer valueMapLabelRenderer) {
        // Locks the class object rather than this, because importNode on the static document can
        // be reached from any instance; one lock serializes all of them.
        synchronized (ValueMapLabelRendererDocumentBuilder.class) {
            return constructNodeLocked(valueMapLabelRenderer);
        }
    }

    /**
     * Must run only while holding the class lock taken in constructNode. The entry checks below
     * are separate ifs, so an entry that is none of Exact, Other or Range adds nothing, and a null
     * entry fails every instanceof test and is skipped.
     */
    private Node constructNodeLocked(ValueMapLabelRenderer valueMapLabelRenderer) {

        Node valueMapLabel;
        // The renderer's settings become attributes of the root element; the label buffer ratio is
        // the only one converted to a string first. The deep import copies the factory's element
        // and its subtree into document, which appendChild needs, since DOM rejects children owned
        // by another document.
        valueMapLabel = document.importNode(rendererFactory.createValueMapLabelRendererElement(valueMapLabelRenderer.getLabelField(), valueMapLabelRenderer.getLookupField(), valueMapLabelRenderer.getFeatureWeight(), valueMapLabelRenderer.getHowManyLabels(), DoubleConversion.doubleToString(valueMapLabelRenderer.getLabelBufferRatio()), valueMapLabelRenderer.getLabelPriorities(), valueMapLabelRenderer.getLabelWeight(), valueMapLabelRenderer.getLineLabelPosition(), valueMapLabelRenderer.getRotationalAngles()), true);

        // Entries are appended in index order, so the output order matches getObject(0) through
        // getObject(getCount() - 1). For example, a renderer holding an Exact with a TextSymbol,
        // then a Range with a two-value ChartSymbol, then an Other with no symbol yields three
        // children in that order: the first has one text symbol child, the second has one chart
        // child with two chart value children, and the third is empty.
        for (int i = 0; i < valueMapLabelRenderer.getCount(); i++) {
            if (valueMapLabelRenderer.getObject(i) instanceof Exact) {
                Exact exact = ((Exact) valueMapLabelRenderer.getObject(i));
                // The exact value is passed as its getter returns it, without DoubleConversion,
                // unlike the symbol settings below.
                Node exactUresult = document.importNode(rendererFactory.createExactElement(exact.getLabel(), exact.getMethod(), exact.getValue()), true);

                // Each symbol type has its own if, not else-if, so a symbol matching several of
                // these types adds one child for each match. A null symbol matches none and leaves
                // the entry element without children.
                if (exact.getSymbol() instanceof CalloutMarkerSymbol) {
                    CalloutMarkerSymbol calloutMarkerSymbols = ((CalloutMarkerSymbol) exact.getSymbol());
                    Node calloutUresult = document.importNode(symbolFactory.createCalloutMarkerSymbolElement(DoubleConversion.doubleToString(calloutMarkerSymbols.getTransparency()), DoubleConversion.doubleToString(calloutMarkerSymbols.isAntialiasing()), calloutMarkerSymbols.getFont(), DoubleConversion.doubleToString(calloutMarkerSymbols.getFontSize()), calloutMarkerSymbols.getFontColor(), calloutMarkerSymbols.getOutline(), calloutMarkerSymbols.getGlowing(), calloutMarkerSymbols.getShadow(), calloutMarkerSymbols.getBackColor(), DoubleConversion.doubleToString(calloutMarkerSymbols.getInterval()), calloutMarkerSymbols.getBoundaryColor(), calloutMarkerSymbols.getFontStyle()), true);

                    exactUresult.appendChild(calloutUresult);
                }

                // Chart symbols are the only symbols with nested content: the chart element is
                // filled with its values before it is attached to the entry.
                if (exact.getSymbol() instanceof ChartSymbol) {
                    ChartSymbol chartSymbols = ((ChartSymbol) exact.getSymbol());
                    Node chartUresult = document.importNode(symbolFactory.createChartSymbolSymbolElement(DoubleConversion.doubleToString(chartSymbols.isAntialiasing()), DoubleConversion.doubleToString(chartSymbols.getMaxSize()), DoubleConversion.doubleToString(chartSymbols.getMaxValue()), DoubleConversion.doubleToString(chartSymbols.getMinSize()), DoubleConversion.doubleToString(chartSymbols.getMinValue()), chartSymbols.getMode(), chartSymbols.getOutline(), chartSymbols.getShadow(), DoubleConversion.doubleToString(chartSymbols.getSize()), chartSymbols.getSizeField(), DoubleConversion.doubleToString(chartSymbols.getTransparency())), true);

                    // A chart with zero values still gets its chart element; it just has no
                    // children.
                    if (chartSymbols.getChartValuesCount() > 0) {
                        Node chartValue = null;
                        Node newChartValue = null;
                        for (int j = 0; j < chartSymbols.getChartValuesCount(); j++) {
                            ChartValue charValues = chartSymbols.getChartValue(j);
                            // Each chart value becomes its own element, with lower, upper and
                            // value converted to strings; the lookup field and color pass through
                            // unchanged.
                            newChartValue = document.importNode(symbolFactory.createChartValueElement(charValues.getLookUpField(), charValues.getColor(), DoubleConversion.doubleToString(charValues.getLower()), DoubleConversion.doubleToString(charValues.getUpper()), DoubleConversion.doubleToString(charValues.getValue())), true);
                            chartUresult.appendChild(newChartValue);
                        }
                    }
                    // The chart element is attached only after all of its values, so the entry
                    // never holds a partly filled chart.
                    exactUresult.appendChild(chartUresult);
                }

                // The raster shield call passes a literal null between the text position and the
                // image, so whatever the factory places there is always empty from this builder.
                if (exact.getSymbol() instanceof RasterShieldSymbol) {
                    RasterShieldSymbol rasterSymbols = ((RasterShieldSymbol) exact.getSymbol());
                    Node rasterUresult = document.importNode(symbolFactory.createRasterShieldSymbolElement(DoubleConversion.doubleToString(rasterSymbols.getTransparency()), DoubleConversion.doubleToString(rasterSymbols.isAntialiasing()), rasterSymbols.getFont(), DoubleConversion.doubleToString(rasterSymbols.getFontSize()), rasterSymbols.getFontColor(), rasterSymbols.getShadow(), rasterSymbols.getPrintMode(), rasterSymbols.getLabelMode(), rasterSymbols.getTextPosition(), null, rasterSymbols.getImage(), rasterSymbols.getFontStyle(), rasterSymbols.getURL()), true);

                    exactUresult.appendChild(rasterUresult);
                }

                // Shield symbols pass minimum size and antialiasing as converted strings; font
                // color, shadow, shield type and label mode go in as the getters return them.
                if (exact.getSymbol() instanceof ShieldSymbol) {
                    ShieldSymbol shieldSymbols = ((ShieldSymbol) exact.getSymbol());
                    Node shieldUresult = document.importNode(symbolFactory.createShieldSymbolElement(shieldSymbols.getFont(), DoubleConversion.doubleToString(shieldSymbols.getFontSize()), shieldSymbols.getFontColor(), shieldSymbols.getShadow(), shieldSymbols.getShieldType(), shieldSymbols.getLabelMode(), DoubleConversion.doubleToString(shieldSymbols.getMinSize()), DoubleConversion.doubleToString(shieldSymbols.isAntialiasing())), true);

                    exactUresult.appendChild(shieldUresult);
                }

                // Text symbols are the only symbols here that pass a blockout setting.
                if (exact.getSymbol() instanceof TextSymbol) {
                    TextSymbol textSymbols = ((TextSymbol) exact.getSymbol());
                    Node textUresult = document.importNode(symbolFactory.createTextSymbolElement(DoubleConversion.doubleToString(textSymbols.getTransparency()), DoubleConversion.doubleToString(textSymbols.isAntialiasing()), textSymbols.getFont(), DoubleConversion.doubleToString(textSymbols.getFontSize()), textSymbols.getFontColor(), textSymbols.getOutline(), textSymbols.getGlowing(), textSymbols.getShadow(), textSymbols.getBlockout(), DoubleConversion.doubleToString(textSymbols.getInterval()), textSymbols.getPrintMode(), textSymbols.getFontStyle()), true);

                    exactUresult.appendChild(textUresult);
                }

                // The exact element is attached only after its symbol children, so each entry
                // lands in the root already complete.
                valueMapLabel.appendChild(exactUresult);
            }

            // Other entries build the same symbol children as Exact, through identical factory
            // calls; only the entry element differs.
            if (valueMapLabelRenderer.getObject(i) instanceof Other) {
                Other other = ((Other) valueMapLabelRenderer.getObject(i));
                // The Other element carries just its label, with no value or method attributes.
                Node otherUresult = document.importNode(rendererFactory.createOtherElement(other.getLabel()), true);
                if (other.getSymbol() instanceof CalloutMarkerSymbol) {
                    CalloutMarkerSymbol calloutMarkerSymbols = ((CalloutMarkerSymbol) other.getSymbol());
                    Node calloutUresult = document.importNode(symbolFactory.createCalloutMarkerSymbolElement(DoubleConversion.doubleToString(calloutMarkerSymbols.getTransparency()), DoubleConversion.doubleToString(calloutMarkerSymbols.isAntialiasing()), calloutMarkerSymbols.getFont(), DoubleConversion.doubleToString(calloutMarkerSymbols.getFontSize()), calloutMarkerSymbols.getFontColor(), calloutMarkerSymbols.getOutline(), calloutMarkerSymbols.getGlowing(), calloutMarkerSymbols.getShadow(), calloutMarkerSymbols.getBackColor(), DoubleConversion.doubleToString(calloutMarkerSymbols.getInterval()), calloutMarkerSymbols.getBoundaryColor(), calloutMarkerSymbols.getFontStyle()), true);

                    otherUresult.appendChild(calloutUresult);
                }

                // Same chart handling as the Exact branch: values first, in index order, then
                // attach.
                if (other.getSymbol() instanceof ChartSymbol) {
                    ChartSymbol ChartSymbols = ((ChartSymbol) other.getSymbol());
                    Node chartUresult = document.importNode(symbolFactory.createChartSymbolSymbolElement(DoubleConversion.doubleToString(ChartSymbols.isAntialiasing()), DoubleConversion.doubleToString(ChartSymbols.getMaxSize()), DoubleConversion.doubleToString(ChartSymbols.getMaxValue()), DoubleConversion.doubleToString(ChartSymbols.getMinSize()), DoubleConversion.doubleToString(ChartSymbols.getMinValue()), ChartSymbols.getMode(), ChartSymbols.getOutline(), ChartSymbols.getShadow(), DoubleConversion.doubleToString(ChartSymbols.getSize()), ChartSymbols.getSizeField(), DoubleConversion.doubleToString(ChartSymbols.getTransparency())), true);

                    if (ChartSymbols.getChartValuesCount() > 0) {
                        Node chartValue = null;
                        Node newChartValue = null;
                        for (int j = 0; j < ChartSymbols.getChartValuesCount(); j++) {
                            ChartValue charValues = ChartSymbols.getChartValue(j);
                            newChartValue = document.importNode(symbolFactory.createChartValueElement(charValues.getLookUpField(), charValues.getColor(), DoubleConversion.doubleToString(charValues.getLower()), DoubleConversion.doubleToString(charValues.getUpper()), DoubleConversion.doubleToString(charValues.getValue())), true);
                            chartUresult.appendChild(newChartValue);
                        }
                    }
                    otherUresult.appendChild(chartUresult);
                }

                // The raster shield element again gets a literal null in the slot before the
                // image.
                if (other.getSymbol() instanceof RasterShieldSymbol) {
                    RasterShieldSymbol rasterShieldSymbols = ((RasterShieldSymbol) other.getSymbol());
                    Node rasterSymbolsUresult = document.importNode(symbolFactory.createRasterShieldSymbolElement(DoubleConversion.doubleToString(rasterShieldSymbols.getTransparency()), DoubleConversion.doubleToString(rasterShieldSymbols.isAntialiasing()), rasterShieldSymbols.getFont(), DoubleConversion.doubleToString(rasterShieldSymbols.getFontSize()), rasterShieldSymbols.getFontColor(), rasterShieldSymbols.getShadow(), rasterShieldSymbols.getPrintMode(), rasterShieldSymbols.getLabelMode(), rasterShieldSymbols.getTextPosition(), null, rasterShieldSymbols.getImage(), rasterShieldSymbols.getFontStyle(), rasterShieldSymbols.getURL()), true);

                    otherUresult.appendChild(rasterSymbolsUresult);
                }

                if (other.getSymbol() instanceof ShieldSymbol) {
                    ShieldSymbol shieldSymbols = ((ShieldSymbol) other.getSymbol());
                    Node shieldUresult = document.importNode(symbolFactory.createShieldSymbolElement(shieldSymbols.getFont(), DoubleConversion.doubleToString(shieldSymbols.getFontSize()), shieldSymbols.getFontColor(), shieldSymbols.getShadow(), shieldSymbols.getShieldType(), shieldSymbols.getLabelMode(), DoubleConversion.doubleToString(shieldSymbols.getMinSize()), DoubleConversion.doubleToString(shieldSymbols.isAntialiasing())), true);

                    otherUresult.appendChild(shieldUresult);
                }

                if (other.getSymbol() instanceof TextSymbol) {
                    TextSymbol textSymbols = ((TextSymbol) other.getSymbol());
                    Node textUresult = document.importNode(symbolFactory.createTextSymbolElement(DoubleConversion.doubleToString(textSymbols.getTransparency()), DoubleConversion.doubleToString(textSymbols.isAntialiasing()), textSymbols.getFont(), DoubleConversion.doubleToString(textSymbols.getFontSize()), textSymbols.getFontColor(), textSymbols.getOutline(), textSymbols.getGlowing(), textSymbols.getShadow(), textSymbols.getBlockout(), DoubleConversion.doubleToString(textSymbols.getInterval()), textSymbols.getPrintMode(), textSymbols.getFontStyle()), true);

                    otherUresult.appendChild(textUresult);
                }
                // Appended after all of its symbols, keeping the same order guarantee as the Exact
                // branch.
                valueMapLabel.appendChild(otherUresult);
            }

            // Range entries follow the same pattern, with the range element taking the bounds,
            // equality and label.
            if (valueMapLabelRenderer.getObject(i) instanceof Range) {
                Range range = ((Range) valueMapLabelRenderer.getObject(i));
                // The lower and upper bounds and the equality go to the factory as their getters
                // return them; only symbol numbers go through DoubleConversion.
                Node rangeUresult = document.importNode(rendererFactory.createRangeElement(range.getLower(), range.getUpper(), range.getEquality(), range.getLabel()), true);
                // As in the other branches, a null or unmatched symbol leaves the range element
                // without symbol children.
                if (range.getSymbol() instanceof CalloutMarkerSymbol) {
                    CalloutMarkerSymbol calloutMarkerSymbols = ((CalloutMarkerSymbol) range.getSymbol());
                    Node calloutUresult = document.importNode(symbolFactory.createCalloutMarkerSymbolElement(DoubleConversion.doubleToString(calloutMarkerSymbols.getTransparency()), DoubleConversion.doubleToString(calloutMarkerSymbols.isAntialiasing()), calloutMarkerSymbols.getFont(), DoubleConversion.doubleToString(calloutMarkerSymbols.getFontSize()), calloutMarkerSymbols.getFontColor(), calloutMarkerSymbols.getOutline(), calloutMarkerSymbols.getGlowing(), calloutMarkerSymbols.getShadow(), calloutMarkerSymbols.getBackColor(), DoubleConversion.doubleToString(calloutMarkerSymbols.getInterval()), calloutMarkerSymbols.getBoundaryColor(), calloutMarkerSymbols.getFontStyle()), true);

                    rangeUresult.appendChild(calloutUresult);
                }

                // Chart symbols under a range nest their values exactly as under Exact and Other.
                if (range.getSymbol() instanceof ChartSymbol) {
                    ChartSymbol chartSymbols = ((ChartSymbol) range.getSymbol());
                    Node chartUresult = document.importNode(symbolFactory.createChartSymbolSymbolElement(DoubleConversion.doubleToString(chartSymbols.isAntialiasing()), DoubleConversion.doubleToString(chartSymbols.getMaxSize()), DoubleConversion.doubleToString(chartSymbols.getMaxValue()), DoubleConversion.doubleToString(chartSymbols.getMinSize()), DoubleConversion.doubleToString(chartSymbols.getMinValue()), chartSymbols.getMode(), chartSymbols.getOutline(), chartSymbols.getShadow(), DoubleConversion.doubleToString(chartSymbols.getSize()), chartSymbols.getSizeField(), DoubleConversion.doubleToString(chartSymbols.getTransparency())), true);

                    if (chartSymbols.getChartValuesCount() > 0) {
                        Node chartValue = null;
                        Node newChartValue = null;
                        // The loop re-reads getChartValuesCount on each pass, so it follows the
                        // symbol's current count rather than a copy taken before the loop.
                        for (int j = 0; j < chartSymbols.getChartValuesCount(); j++) {
                            ChartValue charValues = chartSymbols.getChartValue(j);
                            newChartValue = document.importNode(symbolFactory.createChartValueElement(charValues.getLookUpField(), charValues.getColor(), DoubleConversion.doubleToString(charValues.getLower()), DoubleConversion.doubleToString(charValues.getUpper()), DoubleConversion.doubleToString(charValues.getValue())), true);
                            chartUresult.appendChild(newChartValue);
                        }
                    }
                    rangeUresult.appendChild(chartUresult);
                }

                // Raster shield element for a range, built with the same arguments as in the other
                // branches.
                if (range.getSymbol() instanceof RasterShieldSymbol) {
                    RasterShieldSymbol rasterSymbols = ((RasterShieldSymbol) range.getSymbol());
                    Node rasterUresult = document.importNode(symbolFactory.createRasterShieldSymbolElement(DoubleConversion.doubleToString(rasterSymbols.getTransparency()), DoubleConversion.doubleToString(rasterSymbols.isAntialiasing()), rasterSymbols.getFont(), DoubleConversion.doubleToString(rasterSymbols.getFontSize()), rasterSymbols.getFontColor(), rasterSymbols.getShadow(), rasterSymbols.getPrintMode(), rasterSymbols.getLabelMode(), rasterSymbols.getTextPosition(), null, rasterSymbols.getImage(), rasterSymbols.getFontStyle(), rasterSymbols.getURL()), true);

                    rangeUresult.appendChild(rasterUresult);
                }

                // Shield element for a range, built with the same arguments as in the other
                // branches.
                if (range.getSymbol() instanceof ShieldSymbol) {
                    ShieldSymbol shieldSymbols = ((ShieldSymbol) range.getSymbol());
                    Node shieldUresult = document.importNode(symbolFactory.createShieldSymbolElement(shieldSymbols.getFont(), DoubleConversion.doubleToString(shieldSymbols.getFontSize()), shieldSymbols.getFontColor(), shieldSymbols.getShadow(), shieldSymbols.getShieldType(), shieldSymbols.getLabelMode(), DoubleConversion.doubleToString(shieldSymbols.getMinSize()), DoubleConversion.doubleToString(shieldSymbols.isAntialiasing())), true);

                    rangeUresult.appendChild(shieldUresult);
                }

                // Text symbol element for a range, built with the same arguments as in the other
                // branches.
                if (range.getSymbol() instanceof TextSymbol) {
                    TextSymbol textSymbols = ((TextSymbol) range.getSymbol());
                    Node textUresult = document.importNode(symbolFactory.createTextSymbolElement(DoubleConversion.doubleToString(textSymbols.getTransparency()), DoubleConversion.doubleToString(textSymbols.isAntialiasing()), textSymbols.getFont(), DoubleConversion.doubleToString(textSymbols.getFontSize()), textSymbols.getFontColor(), textSymbols.getOutline(), textSymbols.getGlowing(), textSymbols.getShadow(), textSymbols.getBlockout(), DoubleConversion.doubleToString(textSymbols.getInterval()), textSymbols.getPrintMode(), textSymbols.getFontStyle()), true);

                    rangeUresult.appendChild(textUresult);
                }
                // The range element joins the root after its symbol children, like the other entry
                // kinds.
                valueMapLabel.appendChild(rangeUresult);
            }
        }
        // With zero entries this returns the bare root element holding only the renderer's own
        // attributes.
        return valueMapLabel;
    }
}
