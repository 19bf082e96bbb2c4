package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Geometry;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A row: its fields, one value per field and the id of the row in its data source.
 */
public class BaseRow implements Row
{
    protected Fields _fields;
    protected Object[] _values;
    private DataID _dataID;

    public Fields getFields()
    {
        return _fields;
    }

    /** Sets the fields; the values are reset to one null per field. */
    public void setFields(Fields fields)
    {
        _fields = fields;
        _values = new Object[fields == null ? 0 : fields.getNumFields()];
    }

    public Object getValue(int index)
    {
        return _values[index];
    }

    public void setValue(int index, Object value)
    {
        _values[index] = value;
    }

    public Object[] getValues()
    {
        return _values;
    }

    public void setValues(Object[] values)
    {
        _values = values;
    }

    /** The value as text; a missing value shows as an empty string. */
    public String getDisplayValue(int index)
    {
        Object value = getValue(index);
        return value == null ? "" : value.toString();
    }

    public DataID getDataID()
    {
        return _dataID;
    }

    public void setDataID(DataID id)
    {
        _dataID = id;
    }

    /** Reads what writeEx wrote; false when the row was written without fields. */
    protected boolean readEx(ObjectInput in) throws ClassNotFoundException, IOException
    {
        if (!in.readBoolean())
            return false;
        _dataID = (DataID)in.readObject();
        _fields = (Fields)in.readObject();
        _values = (Object[])in.readObject();
        return true;
    }

    protected void writeEx(ObjectOutput out) throws IOException
    {
        out.writeBoolean(_fields != null);
        if (_fields == null)
            return;
        out.writeObject(_dataID);
        out.writeObject(_fields);
        out.writeObject(_values);
    }

    /** Copies this row's id, fields and values into the target (the values and geometries are copied). */
    protected void cloneData(BaseRow target)
    {
        target._dataID = _dataID;
        if (_fields != null)
            target.setFields(_fields);
        Object[] values = getValues();
        if (values != null) {
            target._values = values.clone();
            for (int i = 0; i < values.length; i++)
                if (values[i] instanceof Geometry)
                    target._values[i] = ((Geometry)values[i]).clone();
        }
    }

    public Object clone()
    {
        BaseRow result = new BaseRow();
        cloneData(result);
        return result;
    }
}
