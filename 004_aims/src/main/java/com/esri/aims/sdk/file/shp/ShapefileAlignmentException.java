package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.Resource;

import java.io.IOException;

/**
 * Thrown if the SHP and DBF files within a single shapefile
 * contain a different number of records.
 */
 
public class ShapefileAlignmentException extends IOException {

/**
 * Puts the file name into the message; the no-argument form below omits it.
 */
public ShapefileAlignmentException(String fileName)
{ 
   super(Resource.formatMessage1("ShapefileAlignmentException2",
      fileName));
}

public ShapefileAlignmentException() {
   super(Resource.formatMessage0("ShapefileAlignmentException1"));
}

}
