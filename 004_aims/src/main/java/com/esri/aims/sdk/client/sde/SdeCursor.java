package com.esri.aims.sdk.client.sde;

import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.sde.sdk.client.SeColumnDefinition;
import com.esri.sde.sdk.client.SeQuery;
import com.esri.sde.sdk.client.SeRow;
import com.esri.sde.sdk.client.SeStreamOp;

/**
 * Implements ArcSDE specific cursor to deliver features from a single feature class based upon search
 * criteria expressed in the supplied source.
 */
class SdeCursor extends BaseCursor
   {
   private SdeFeatureClass featureClass;
   private SeColumnDefinition columnDefinitions[];
   private BaseFields fields;
   private SeQuery query;

   /**
    * Fetches the next feature, or null when the rows are exhausted or an error occurs.
    */
   protected void peek()
      {
      SdeFeature sf = null;

      // rather than returning null values to caller, we'll skip rows we can't cope with
      // - i.e. rows whose geometry doesn't match the feature type
      boolean retry = true;
      SeRow sdeRow = null;
      // The loop repeats only when a row's geometry does not match the feature type; end of data
      // or an error ends it with a null feature.
      while( retry == true )
         {
         retry = false;
         try
            {
            sdeRow = query.fetch();
            if( sdeRow != null )
               {
               try
                  {
                  sf = new SdeFeature( featureClass, sdeRow, columnDefinitions, fields );
                  }
               catch( GeometryTypeException gte )
                  {
                  // try the next row
                  retry = true;
                  }
               }
            }
         catch( Exception e2 )
            {
            logError( e2 );
            // Any fetch error closes the query, so the cursor ends.
            dispose();
            sf = null;
            }
         }
      _next = sf;
      }

   private void logError( Exception e )
      {
      MessageCentre.get().log( this, e );
      }

   public void dispose()
      {
      if( null != query )
         {
         try
            {
            ((SeStreamOp)query).close();
            }
         catch( Exception e2 )
            {
            logError( e2 );
            }
         // Clearing the query makes dispose safe to call more than once.
         query = null;
         }
      }

   SdeCursor( SdeFeatureClass sdeFeature, SeQuery sdeQuery, SeColumnDefinition colDefs[], BaseFields fields )
      {
      featureClass = sdeFeature;
      query = sdeQuery;
      columnDefinitions = colDefs;
      this.fields = fields;
      // The first feature is fetched eagerly, so creating the cursor already reads one row.
      peek();
      }
   }
