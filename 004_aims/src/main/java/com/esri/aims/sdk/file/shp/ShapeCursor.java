/*
 * Feeds features from a record reader into the BaseCursor look-ahead, where peek stores the next
 * feature in _next and null marks the end of data. Records that fail to read are skipped and
 * counted. dispose reports the total as one InvalidShapeException through the reader's error
 * handler.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.data.feat.BaseCursor;

import java.io.EOFException;
import java.io.IOException;

final class ShapeCursor extends BaseCursor {
  private final ShapefileReader reader;
  private FeatureReaderBase recordReader;

  private int errorCount;

  protected void peek ()
  {
    boolean again;
    do {
      again = false;
      try {
        _next = recordReader.nextFeature();
      }
      catch (EOFException e) {
        _next = null;
      }
      catch (Exception e) {
        // skip unreadable records, counting them
        errorCount++;
        again = true;
      }
    }
    while (again);
  }

  public final void dispose () {
    recordReader.dispose();
    if (errorCount > 0) {
      ShapefileReader.getErrorHandler(reader).
        handleError(new InvalidShapeException(errorCount,reader.getName()));
      // Resetting the count stops a second dispose from reporting the same failures again.
      errorCount = 0;
    }
  }

  ShapeCursor (ShapefileReader reader,
               FeatureReaderBase recordReader)
    throws InvalidFeatureTypeException, IOException
  {
    this.reader = reader;
    errorCount = 0;
    this.recordReader = recordReader;
    // Priming the look-ahead here makes the first feature, or null for an empty source, ready
    // before the caller's first step.
    peek();
  }
}
