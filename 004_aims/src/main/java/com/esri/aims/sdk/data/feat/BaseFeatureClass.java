/*
 * Serves as a feature class that keeps its own field list, shape field and feature type, where the
 * type is limited to 0, 1 or 2. Every search goes through BaseSpatialSearch with a spatial filter.
 * A plain query filter, or a spatial filter without geometry, is wrapped with the envelope of the
 * class's full extent. select runs such a search and wraps the resulting cursor in a selection
 * set. getFields hands out a clone, not the stored list.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.util.MessageCentre;

/**
 * Abstract base class for <code>FeatureClass</code> implementations.
 */
public abstract class BaseFeatureClass extends BaseMapDataset
        implements FeatureClass
{
    public Cursor getSelectedData(
            SelectionSet selection)
    {
        // The selection must target this exact instance; the check compares identity, not
        // equality.
        if (selection.getTarget() != this)
            throw new IllegalArgumentException();
        return new SelectionCursor(this, selection);
    }



    public static SpatialFilter wrapQueryFilter(
            QueryFilter filter,
            FeatureGeometry geom)
    {
        BaseSpatialFilter result;

        result = new BaseSpatialFilter();
        result.setWhereClause(filter.getWhereClause());
        result.setSubFields(filter.getSubFields());
        result.setGeometry(geom);
        // Every wrapped filter gets spatial relation code 0, and the where clause and subfields
        // are carried over from the original.
        result.setSpatialRelation(0);
        return result;
    }

    public Cursor  search(
            QueryFilter filter)
    {
        BaseSpatialSearch searcher;
        SpatialFilter spatialFilter;

        if (filter == null)
            throw new IllegalArgumentException();
        try
        {
            searcher = new BaseSpatialSearch(this);
            spatialFilter = null;
            if (filter instanceof SpatialFilter)
            {
                // Any SpatialFilter implementation is used as given.
                spatialFilter = (SpatialFilter)filter;
                // A spatial filter without geometry falls back to the full extent, so it searches
                // the whole class.
                if (spatialFilter.getGeometry() == null)
                    spatialFilter = wrapQueryFilter(filter, getExtent().getEnvelope());
            }
            else
            {
                spatialFilter = wrapQueryFilter(filter, getExtent().getEnvelope());
            }
            return searcher.search(spatialFilter);
        }
        catch (Exception e)
        {
            // Any failure, including a missing extent, is logged and the search returns null.
            // select then passes that null cursor to the selection set.
            MessageCentre.get().log(this, e);
        }
        return null;
    }

    public Cursor  searchEnvelope(Envelope envelope, QueryFilter filter) throws Exception
    {
        return null;
    }

    public SelectionSet  select(
            QueryFilter filter)
    {
        Cursor cursor = search(filter);
        return new BaseSelectionSet(this, cursor);
    }

    public Field getShapeField()
    {
        return shapeField;
    }

    protected void  setFeatureType(
            int featureType)
    {
        switch (featureType)
        {
        case 0 :
        case 1 :
        case 2 :
            this.featureType = featureType;
            break;
        default :
            throw new IllegalArgumentException();
        }
    }

    public int  getFeatureType()
    {
        return featureType;
    }

    protected void  setFields(Fields fields)
    {
        Field field;

        if (fields == null)
            throw new IllegalArgumentException();

        // The stored list is replaced as a whole with a copy of the given fields, and then the
        // first shape field is located.
        this.fields.removeAllFields();
        this.fields.addFields(fields);
        for (int i = 0, n = fields.getNumFields(); i < n; i++)
        {
            field = fields.getField(i);
            if (!field.isShape()) continue;
            setShapeField(field);
            break;
        }
    }

    public int  getWhereClauseSupport()
    {
        return 0;
    }

    public Fields  getFields()
    {
        return (Fields)fields.clone();
    }


    public Identifiable  getData(
            Comparable id)
    {
        Identifiable result;

        // The id must be a DataID. Only an EmbeddedDataID yields a record, taken from the id
        // itself; any other id returns null.
        if (id == null || false == id instanceof DataID)
            throw new IllegalArgumentException();
        result = null;
        if (id instanceof EmbeddedDataID)
            result = ((EmbeddedDataID)id).getData();
        return result;
    }

    private void  setShapeField(
            Field shapeField)
    {
        if (shapeField == null)
            throw new IllegalArgumentException();
        if (!shapeField.isShape())
            throw new IllegalArgumentException();
        // findField runs against a clone of the freshly replaced list, so the index matches the
        // stored field order.
        shapeFieldIndex = getFields().findField(shapeField);
        if (shapeFieldIndex < 0)
            throw new ArrayIndexOutOfBoundsException();
        this.shapeField = shapeField;
    }

    private int shapeFieldIndex;
    private Field shapeField;
    private BaseFields fields = new BaseFields();
    private int featureType;

    public BaseFeatureClass()
    {
        super();
        // An index of -1 means no shape field has been set yet.
        shapeFieldIndex = -1;
    }

}
