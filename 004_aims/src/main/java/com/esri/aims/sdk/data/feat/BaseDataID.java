/*
 * Identifies a record by a non-null source name and an integer id. It compares first by source and
 * then by id, and prints as the class name followed by both values in brackets.
 */
package com.esri.aims.sdk.data.feat;

public class BaseDataID implements DataID
{
    protected String _source;
    protected int _id;
    public String toString()
    {
        StringBuffer buff;
        buff = new StringBuffer(64);
        buff.append(this.getClass().getName());
        buff.append('[');
        buff.append(_source);
        buff.append(',');
        buff.append(_id);
        buff.append(']');
        return buff.toString();
    }
    public int compareTo(
            java.lang.Object o)
    {
        DataID did;
        int result;

        if (o == null)
            throw new IllegalArgumentException();
        did = (DataID)o;
        result = _source.compareTo(did.getSource());
        // Within one source, comparing id 7 against id 3 gives 4, a positive result that orders
        // this record after the other.
        if (result == 0)
            result = _id - did.getID();
        return result;
    }

    public int getID()
    {
        return _id;
    }

    public String getSource()
    {
        return _source;
    }

    public BaseDataID(
         DataID dataId)
    {
        this(dataId.getSource(), dataId.getID());
    }

    public BaseDataID(
         String databaseName,
         int dataId)
    {
        // A null source is refused here because compareTo calls compareTo on _source without a
        // check.
        if (databaseName == null)
        throw new IllegalArgumentException();
        _source = databaseName;
        _id = dataId;
    }


}
