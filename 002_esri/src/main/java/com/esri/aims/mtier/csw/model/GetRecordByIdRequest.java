/*
 * Describes a GetRecordById request: parameter name constants with their defaults, plus accessors
 * for record ids, element set name, output format and output schema.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSParamValue;

import java.util.Collection;

public interface GetRecordByIdRequest extends CSWRequest
{
  String OPERATION = "GetRecordById";
  
  String ELEMENTSET_NAME = "ElementSetName";
  
  String ID = "Id";
  /**
   * Delimiter string for the Id parameter value.
   */
  String ID_DELIMITERS = ","; //$NON-NLS-1$

  String OUTPUT_FORMAT = "outputFormat"; //$NON-NLS-1$
  /**
   * GetRecordByIdRequestBase leaves format and schema null and does not apply these defaults.
   */
  String OUTPUT_FORMAT_DEFAULT = "text/xml"; //$NON-NLS-1$

  String OUTPUT_SCHEMA = "outputSchema"; //$NON-NLS-1$
  String OUTPUT_SCHEMA_DEFAULT = "OGCCORE"; //$NON-NLS-1$

  Collection getIDs ();
  void setIDs (Collection ids);

  String getElementSetName ();
  void setElementSetName (String name);

  String getOutputFormat();
  void setOutputFormat(String outputFormat);

  OWSParamValue getOutputSchema();
  void setOutputSchema(OWSParamValue paramValue);
  
  void addID(String id);
}
