/*
 * Maps values of one classifying field to text symbols for labelling, and converts that mapping to
 * and from a VALUEMAPLABELRENDERER element. Reading copies the element's placement settings
 * (weights, buffer ratio, label count, priorities, angles, line position) onto every class symbol.
 * Writing takes them back from the first class's symbol only, so settings that differ on later
 * classes are not written. The label fields and the separator sit beside the inherited class list,
 * and the classifying field must be set before reading or writing.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.ExactElement;
import com.esri.aims.sdk.axl.map.ExactHelper;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.OtherElement;
import com.esri.aims.sdk.axl.map.OtherHelper;
import com.esri.aims.sdk.axl.map.RangeElement;
import com.esri.aims.sdk.axl.map.RangeHelper;
import com.esri.aims.sdk.axl.map.ValueMapElement;
import com.esri.aims.sdk.axl.map.ValueMapLabelRendererElement;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class BaseValueMapLabelRenderer
        extends BaseValueMapRenderer
        implements LabelRenderer {

    /*
     *
     * Constructor.
     */
    public BaseValueMapLabelRenderer() {
        super();
        // The default separator is a single space; setSeparator rejects null, so this field never
        // holds null after construction.
        separator = " ";
    }

    /*
     *
     * Reads from XML.
     */
    public void fromAXL(ElementNode fragment)
            throws IOException {

        ValueMapLabelRendererElement textRenderer;
        ValueMapElement[] classes;
        OtherElement others;
        Symbol symbol;
        Object value;
        String label;
        int i;

        // The field is checked first because RangeHelper and ExactHelper use it to convert each
        // class value below.
        if (getField() == null)
            throw new IllegalStateException();
        if (fragment instanceof ValueMapLabelRendererElement)
            textRenderer = (ValueMapLabelRendererElement) fragment;
        else
            throw new IllegalArgumentException();

        classes = textRenderer.getValueMap();
        value = null;
        symbol = null;
        label = null;
        for (i = 0; i < classes.length; i++) {
            if (classes[i] instanceof RangeElement) {
                RangeElement s;

                s = (RangeElement) classes[i];
                value = RangeHelper.fromAXL(s, getField());
                symbol = RangeHelper.getSymbol(s);
            } else {
                ExactElement e;


                // Any entry that is not a range is cast to ExactElement, so a value map holding
                // other element kinds fails here with ClassCastException.
                e = (ExactElement) classes[i];
                value = ExactHelper.getValue(e, getField());
                symbol = ExactHelper.getSymbol(e);
            }

            // Every class symbol must be a text symbol; a single other symbol ends the read with
            // IllegalSymbolException, after earlier classes have already been added.
            if ( (symbol instanceof TextSymbol)) {
                TextSymbol textSymbol;

                textSymbol = (TextSymbol) symbol;
                // The element stores the placement settings once, while each symbol carries its
                // own copy, so the same values are pushed into every class symbol.
                textSymbol.setFeatureWeight(textRenderer.getFeatureWeight());
                textSymbol.setLabelWeight(textRenderer.getLabelWeight());
                textSymbol.
                        setLabelBufferRatio(textRenderer.getLabelBufferRatio());
                textSymbol.setHowManyLabels(textRenderer.getHowManyLabels());
                textSymbol.setLabelPriorities(textRenderer.getLabelPriorities());
                textSymbol.
                        setRotationalAngles(textRenderer.getRotationalAngles());
                textSymbol.
                        setLineLabelPosition(textRenderer.getLineLabelPosition());
            } else
                throw new IllegalSymbolException();
            label = classes[i].getLabel();
            // A missing or blank label falls back to the value's string form, e.g. an exact class
            // for 5 with label "  " gets the label "5".
            if (null == label || label.trim().length() == 0)
                label = value.toString();
            addLegendClass(new BaseLegendClass(symbol, value, label));
        }
        // Unlike the base class, the OTHER entry only becomes the default symbol; no null-valued
        // legend class is added, and toAXL writes it from getDefaultSymbol instead.
        others = textRenderer.getOther();
        if (null != others)
            setDefaultSymbol(OtherHelper.fromAXL(others));

    }

    /*
     *
     * Writes to XML.
     */
    public ElementNode toAXL(XmlDocument forFactory)
            throws IOException {

        ValueMapLabelRendererElement textRenderer;
        LegendClass current;
        Field fields[];
        String temporary;
        int i;

        if (null == forFactory)
            throw new IllegalArgumentException();
        textRenderer = (ValueMapLabelRendererElement)
                forFactory.createElement("VALUEMAPLABELRENDERER");
        // A null element for this tag is reported as IncompleteDictionaryException.
        if (null == textRenderer)
            throw new IncompleteDictionaryException();

        // At least one class is needed because the placement settings are read from the first
        // class's symbol.
        if (getField() == null || getLegendClassCount() < 1)
            throw new IllegalStateException();
        textRenderer.setLookUpField(getField().getName());

        // Label field names are joined with commas, e.g. NAME and CODE give "NAME,CODE"; with no
        // label fields the string stays empty.
        fields = getLabelFields().getFields();
        temporary = "";
        for (i = 0; i < fields.length; i++) {
            if (i > 0)
                temporary += (",");
            temporary += fields[i].getName();
        }
        textRenderer.setLabelFields(temporary.trim());

        for (i = 0; i < getLegendClassCount(); i++) {
            current = getLegendClass(i);
            if (i == 0) {
                TextSymbol tSym;

                // Only the first class's symbol supplies the settings, and this cast fails if that
                // symbol is not a text symbol.
                tSym = (TextSymbol) current.getSymbol();
                textRenderer.setFeatureWeight(tSym.getFeatureWeight());
                textRenderer.setLabelWeight(tSym.getLabelWeight());
                textRenderer.
                        setLabelBufferRatio(tSym.getLabelBufferRatio());
                textRenderer.setHowManyLabels(tSym.getHowManyLabels());
                textRenderer.setLabelPriorities(tSym.getLabelPrioritiesAsString());
                textRenderer.setRotationalAngles(tSym.getRotationalAnglesAsString());
                textRenderer.setLineLabelPosition(tSym.getLineLabelPosition());
            }

            // Classes are written in list order, whereas the base class sorts them first.
            if (current.getValue() instanceof Range) {
                textRenderer.addRange(RangeHelper.toAXL(forFactory,
                        current, getField()));
            } else {
                textRenderer.addExact(ExactHelper.toAXL(forFactory,
                        current, getField()));
            }
        }

        if (getDefaultSymbol() != null)
            textRenderer.setOther(OtherHelper.toAXL(forFactory,
                    getDefaultSymbol()));

        return textRenderer;
    }

    /*
     *
     * Query needs the classifying field and the label fields.
     */
    public Fields getQueryFields() {

        BaseFields result;

        result = new BaseFields();
        // Both the classifying field and the label field set are cloned into the result; the
        // classifying field must be set, or this call fails.
        result.addField((Field) getField().clone());
        result.addFields((Fields) getLabelFields().clone());
        return result;

    }

    /*
     *
     * Get the text labels separator's string value.
     */
    public String getSeparator() {
        return separator;
    }

    /*
     *
     * Set the text labels separator's string value.
     */
    public void setSeparator(String separator) {
        if (separator == null)
            throw new IllegalArgumentException();
        this.separator = separator;
    }

    /*
     *
     * Get label fields.
     */
    public Fields getLabelFields() {
        return labelFields;
    }

    /*
     *
     * Set label fields.
     */
    public void setLabelFields(Fields labelFields) {
        // Null becomes an empty field set, so getLabelFields never returns null; otherwise the
        // clone is stored, not the caller's object.
        if (labelFields == null)
            this.labelFields = new BaseFields();
        else
            this.labelFields = (Fields) labelFields.clone();
    }

    /*
     *
     * Linearly duplicate.
     */
    public Object clone() {

        LegendClass one;
        BaseValueMapLabelRenderer result;
        Symbol s;
        Fields f;
        int i;

        result = new BaseValueMapLabelRenderer();
        result.setField((Field) getField().clone());

        // The inherited list is locked while copying so the synchronized add and remove methods
        // cannot change it mid-loop; addLegendClass also points each cloned symbol's renderer at
        // the new copy.
        synchronized (_classes) {
            for (i = 0; i < _classes.size(); i++) {
                one = (LegendClass) _classes.get(i);
                result.addLegendClass((LegendClass) one.clone());
            }
        }
        s = getDefaultSymbol();
        if (s != null)
            result.setDefaultSymbol((Symbol) s.clone());

        f = getLabelFields();
        // setLabelFields clones again, so the copy gets a set of its own.
        if (f != null)
            result.setLabelFields(f);
        result.setSeparator(getSeparator());

        return result;

    }

    /**
     * Starts empty, so a renderer with no label fields writes an empty field list.
     */
    private Fields labelFields = new BaseFields();
    private String separator;

}
