/*
 * A feature class proxy that answers envelope-only queries by sending an "EnvelopeQuery" request
 * with its name and the filter's envelope to its ArcView service. Before transmitting, search
 * registers a fresh list and field set in the service's pending-query map under the current
 * thread's name; the result parser looks them up by that name to fill them. The entry is removed
 * after transmit returns.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.SpatialFilter;
import com.esri.aims.sdk.map.img.BaseFeatureClassProxy;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.IteratorCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.util.AbstractSequentialList;
import java.util.HashMap;
import java.util.LinkedList;

final class ArcViewFeatureClass extends BaseFeatureClassProxy
{
  private final ArcViewIMS service;

  /**
   * Appends to the current field set and stores the set back through setFields.
   */
  void addField(com.esri.aims.sdk.data.feat.Field field)
  {
    BaseFields fields = (BaseFields) getFields();
    fields.addField(field);
    setFields(fields);
  }

  /* override */
  public Cursor search(QueryFilter filter)
  {
    // Only spatial filters without a where clause go to the service; any other filter, or any
    // exception, yields an EmptyCursor.
    if(filter instanceof SpatialFilter && filter.getWhereClause() == null)
    {
      SpatialFilter spatialFilter = (SpatialFilter) filter;

      HashMap map = new HashMap();
      map.put("Thm",getName());
      map.put("Env",ArcViewIMS.formatEnvelope(service,spatialFilter.getGeometry().getEnvelope()));

      try
      {
        String threadName = Thread.currentThread().getName();
        AbstractSequentialList list = new LinkedList();

        BaseFields fields = new BaseFields();
        // The field set starts with only the shape field; Field replies append further fields
        // after it.
        fields.addField(Field.ShapeField);

        ArcViewIMS.getPendingQueries(service).put(threadName,new Object[]{list,fields});
        service.transmit("EnvelopeQuery",map);
        ArcViewIMS.getPendingQueries(service).remove(threadName);

        // Iterates the features the parser added to the list while transmit ran.
        return new IteratorCursor(list.iterator());
      }
      catch(Exception e)
      {
        MessageCentre.get().log(this,e);
      }
    }
    return new EmptyCursor();
  }



  ArcViewFeatureClass(ArcViewIMS parent,String name,int nFields,Envelope extent)
  {
    super(name,nFields,extent,null);
    service = parent;
  }
}
