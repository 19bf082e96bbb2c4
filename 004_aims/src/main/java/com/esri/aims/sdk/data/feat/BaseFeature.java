/*
 * Represents a row whose fields may include a shape field holding the feature's geometry. fromAXL
 * builds the field list from a FEATURE element and then converts each value: strings go through
 * the field's parser or a fixed GMT date pattern, points become Point objects, and other elements
 * build their own geometry. toAXL writes the id, extent and field values back out. setFields
 * records the index of the first shape field, which getGeometry, getEnvelope, drawing and
 * externalization all rely on.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.FeatureElement;
import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.FieldValueElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.map.draw.LabelRenderer;
import com.esri.aims.sdk.map.draw.Renderer;
import com.esri.aims.sdk.map.draw.Symbol;
import com.esri.aims.sdk.map.draw.TextSymbol;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Base implementation of the <code>Feature</code> interface.
 */
public class BaseFeature extends BaseRow
        implements Externalizable, Feature
{
    private int shapeFieldIndex = -1;

    public void  fromAXL(
            ElementNode node)
        throws IOException
    {
        FeatureElement element;
        FieldElement[] fei;
        FieldValueElement fve;
        Object o;
        BaseFields f;
        String vs;
        Field field;
        // Date and timestamp strings are read with this fixed pattern in GMT, so "2001-05-04
        // 10:30:00" is taken as UTC rather than as local time.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT0"));
	
        // Only FeatureElement nodes are accepted, because the element's field list and values are
        // read directly from it.
        if (false == node instanceof FeatureElement)
            throw new IllegalArgumentException();
        element = (FeatureElement)node;
        if (element == null)
            throw new IncompleteDictionaryException();
        fei = element.getFields();
        f = new BaseFields();
        // All fields are installed before any value is stored, so setFields has already located
        // the shape field when the geometry values arrive.
        for (int i = 0; i < fei.length; i++)
            f.addField(fei[i].createField());
        setFields(f);
        for (int i = 0; i < fei.length; i++)
        {
            fve = fei[i].getFieldValue();
            // A field with no value element stores null in that column.
            if (fve == null)
            {
                setValue(i, null);
                continue;
            }
            o = fve.getValue();
            if (o instanceof String)
            {
                vs = fve.getValueString();
                field = f.getField(i);
                try
                {
                    if (field.isDate() || field.isTimeStamp()) {
                        setValue(i, sdf.parse(vs));
                    } else {
                        setValue(i, field.parse(vs));
                    }
                }
                catch (Exception ee)
                {
                    // Any parse failure stops the load at this column, and columns already set
                    // keep their parsed values.
                    throw new IOException(ee.toString());
                }
            } else if (o instanceof PointElement) {
                PointElement pe = (PointElement) o;
                setValue(i, new Point(pe.getX(), pe.getY()));
            } else {
                // Any other value is cast to GeometryElement, so an element of another type throws
                // ClassCastException.
                setValue(i, ((GeometryElement)o).createGeometryFromAXL());
            }
        }
    }

    public ElementNode  toAXL(
            XmlDocument document)
        throws IOException
    {
        BaseFields f;
        Object vs[];
        FeatureElement element;

        if (document == null)
            throw new IllegalArgumentException();
        // The cast depends on the document creating a FeatureElement for the "FEATURE" tag.
        element = (FeatureElement) document.createElement("FEATURE");
        if (element == null)
            throw new IncompleteDictionaryException();
        element.setFeatureid(String.valueOf(getDataID().getID()));
        // The extent is written only when a geometry exists, since getEnvelope reads it from the
        // geometry.
        if (getGeometry() != null && getEnvelope() != null)
            element.setExtent((EnvelopeElement)getEnvelope().toAXL(document));
        f = (BaseFields)getFields();
        vs = getValues();
        // Field i is written with value i, so the values array must be at least as long as the
        // field count.
        for (int i=0, n=f.getNumFields(); i<n; i++)
            element.addField(f.getField(i).toAXL(document, vs[i]));
        return element;
    }


    private void  drawLabel(
            Graphics2D device,
            TextSymbol symbol,
            LabelRenderer renderer)
    {
        String vl; // Label value
        Field field; // Field of data that supplies text
        Fields fields; // Label fields
        int i;

        // Label text joins the formatted value of each label field with the renderer's separator.
        // Fields NAME and NUM with separator " - " give "Main St - 12".
        fields = renderer.getLabelFields();
        field = fields.getField(0);
        vl = field.format(getValue(getFields().findField(field)));
        for (i = 1; i < fields.getNumFields(); i++)
        {
            field = fields.getField(i);
            vl += renderer.getSeparator() + field.format(getValue(getFields().findField(field)));
        }
        // The symbol only prepares the text against the geometry and the device's current
        // transform; no drawing happens here.
        symbol.prepare(vl, getGeometry(), new BaseDisplayTransform(device.getTransform()));
    }

    private void  drawSymbol(
            Graphics2D canvas,
            Symbol symbol)
    {
        FeatureGeometry geom;
        Object attributes;
        Fields fields;
        int i, n, index;
        Object [] values;

        geom = getGeometry();
        if (geom != null)
        {
            attributes = null;
            // The symbol's field count sets what it receives: null for zero fields, a single value
            // for one field, and an array in field order for more than one.
            n = symbol.getFieldCount();
            if (n > 0)
            {
                fields = getFields();
                if (n > 1)
                {
                    values = new Object[n];
                    for (i=0; i<n; i++)
                    {
                        index = fields.findField(symbol.getFieldName(i));
                        // If any field the symbol needs is absent from this feature, the feature
                        // is not drawn at all.
                        if (index < 0)
                            return;
                        values[i] = getValue(index);
                    }
                    attributes = values;
                }
                else
                {
                    index = fields.findField(symbol.getFieldName(0));
                    if (index < 0)
                        return;
                    attributes = getValue(index);
                }
            }
            symbol.draw(geom, canvas, attributes);
        }
    }

    public void  draw(
            Graphics2D device,
            Symbol symbol,
            int featureType)
    {
        // Types 0 and 1 draw through the symbol. Type 2 draws a label only when given a TextSymbol
        // whose renderer is a LabelRenderer. Any other type draws nothing.
        switch (featureType)
        {
        case 0 :
            drawSymbol(device, symbol);
            break;
        case 1 :
            drawSymbol(device, symbol);
            break;
        case 2 :
            if (symbol instanceof TextSymbol)
            {
                Renderer renderer = symbol.getRenderer();
                if (renderer instanceof LabelRenderer)
                    drawLabel(device, (TextSymbol)symbol, (LabelRenderer)renderer);
            }
            break;
        default :
            ;
        }
    }

    public Envelope  getEnvelope()
    {
        // Callers must check getGeometry for null first, as toAXL does, because this method
        // dereferences the geometry directly.
        return getGeometry().getEnvelope();
    }

    public FeatureGeometry  getGeometry()
    {
        return (FeatureGeometry)getValue(shapeFieldIndex);
    }

    public Field getShapeField()
    {
        return shapeField;
    }

    public void  setFields(Fields fields)
    {
        Field field;
        super.setFields(fields);
        for (int i = 0, n = fields.getNumFields(); i < n; i++)
        {
            field = fields.getField(i);
            // Only the first shape field is kept. If no field is a shape field, the previous index
            // and shapeField stay unchanged.
            if (!field.isShape()) continue;
            setShapeField(field);
            break;
        }
    }

    private void  setShapeField(
            Field shapeField)
    {
        if (shapeField == null)
            throw new IllegalArgumentException();
        if (!shapeField.isShape())
            throw new IllegalArgumentException();
        // The index is looked up in the field list just installed by super.setFields.
        shapeFieldIndex = getFields().findField(shapeField);
        if (shapeFieldIndex < 0)
            throw new ArrayIndexOutOfBoundsException();
        this.shapeField = shapeField;
    }

    private Field shapeField;
    public void  readExternal(
            ObjectInput in)
        throws ClassNotFoundException, IOException
    {
        // When the row part returns false, the shape index is not read and the shape state is left
        // as it was.
        if (!super.readEx(in)) return;
        shapeFieldIndex = in.readInt();
        if (shapeFieldIndex < 0)
            shapeField = null;
        else
        {
            try
            {
                // The field is restored from the serialized index. If the lookup fails, shapeField
                // becomes null while the index keeps the value read.
                shapeField = _fields.getField(shapeFieldIndex);
            }
            catch (Exception err)
            {
                shapeField = null;
            }
        }
    }

    public void  writeExternal(
            ObjectOutput out)
        throws IOException
    {
        super.writeEx(out);
        // The write order must match readExternal: row data first, then the shape index.
        out.writeInt(shapeFieldIndex);
    }

    public Object clone()
    {
        BaseFeature result = new BaseFeature();

        // cloneData fills the new instance with this row's state.
        cloneData(result);
        return result;
    }
}
