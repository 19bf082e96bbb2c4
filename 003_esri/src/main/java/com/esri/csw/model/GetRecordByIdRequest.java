/*
 * Declares a GetRecordById request that adds a collection of record IDs to the present request's
 * output settings. The IDs can be replaced whole or grown one at a time, and the constants give
 * parameter names and the default format and schema.
 */
package com.esri.csw.model;

import java.util.Collection;

public interface GetRecordByIdRequest extends PresentRequest {
  static public final String OPERATION = "GetRecordById";
  
  public static final String ELEMENTSET_NAME = "ElementSetName";
  public static final String ID = "Id";
  public static final String ID_DELIMITERS = ",";
  public static final String OUTPUT_FORMAT = "outputFormat";
  public static final String OUTPUT_FORMAT_DEFAULT = "text/xml";
  
  public static final String OUTPUT_SCHEMA = "outputSchema";
  public static final String OUTPUT_SCHEMA_DEFAULT = "OGCCORE";

	public Collection getIDs();
	public void setIDs(Collection ids);
	public void addID(String id);
}
