/*
 * Declares the output settings shared by GetRecords and GetRecordById requests: output schema,
 * output format and element sets.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSParamValue;

public interface PresentRequest extends CSWRequest
{
  public OWSParamValue getOutputSchema();
  public void setOutputSchema(OWSParamValue outputSchema);
  public String getOutputFormat();
  public void setOutputFormat(String outputFormat);
  public ElementSet[] getElementSets();
  public void setElementSets(ElementSet[] elementSets);

}
