/*
 * Iterates the rows of one remote query by pulling them from a DataStream built on the
 * connection's input. The constructor parses the stream header and reads the first row ahead; each
 * later peek reads the next row into _next, which is null at the end of data or after an error.
 * closeQuery sends listener code 2 at most once, after extent has been set, and dispose sends code
 * 3 when it releases the reader.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseCursor;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.cache.RemoteQuery;

import java.io.IOException;
import java.io.InputStream;

/** Cursor over the rows read from a remote query's data stream. */
final class FeatureCursor extends BaseCursor {
  
  private final EsrimapFeatureClass featureClass;

  private DataStream rowReader;
  
  /** Extent of the open query; null once the query is closed. */
  private Envelope extent;
  
  private RemoteQuery remoteQuery;
  
  /**
   * rowReader is cleared after the close whether or not close failed, so a second dispose skips
   * this block.
   */
  public final void dispose() {
    if (this._next != null) {
      closeQuery();
    }
    
    if (this.rowReader != null) {
      try {
        this.rowReader.close();
      }
      catch (NullPointerException e) {
        // Ignore.
      }
      catch (Exception e) {
        featureClass.logError(e);
      }
      
      if (remoteQuery != null)
        EsrimapFeatureClass.accessNotifyListener(featureClass, 3, remoteQuery);

      this.rowReader = null;
    }
  }
  
//=================================================================
//
// Private Part
//
//=================================================================
  
  private void closeQuery() {
    if ((this.extent != null) && (this.remoteQuery != null)) {
      EsrimapFeatureClass.accessNotifyListener(featureClass, 2, remoteQuery);
      
      this.extent = null;
    }
  }
  
//=================================================================
//
// Override
//
//=================================================================

  protected void peek() {
    // _next is cleared first so any failure leaves the cursor at its end; a NullPointerException,
    // which a peek meets once dispose has cleared rowReader, cancels the remote query instead of
    // being logged.
    this._next     = null;

    try {
      this._next = rowReader.readRow();
    }
    catch (NullPointerException e) {
      if (remoteQuery != null)
        remoteQuery.cancel();
    }
    catch (Exception e) {
      featureClass.logError(e);
    }
    
    closeQuery();
  }
  
//=================================================================
//
// Constructor
//
//=================================================================
  
  FeatureCursor(EsrimapFeatureClass esrimapClass,
      RemoteQuery queryThread, Field  shapeField, Field   metaField,
      Fields targetFields, InputStream outputOfConnection, double scale,
      Envelope muffleTo
    ) throws IOException {

    super();
    featureClass = esrimapClass;
    this.remoteQuery = queryThread;
    this.rowReader = new DataStream(
      outputOfConnection, featureClass.getIdentifier(),
      shapeField, metaField, targetFields, scale
    );
    // peek runs before extent is assigned, so its closeQuery call sends nothing for the first row.
    this.peek();
    
    if (muffleTo != null) {
      this.extent = muffleTo;
    }
  }
  
}
