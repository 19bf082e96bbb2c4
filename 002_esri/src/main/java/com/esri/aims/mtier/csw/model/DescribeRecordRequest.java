/*
 * Describes a DescribeRecord request: constants for its parameter names and defaults, plus
 * accessors for schema language, output format and a collection of type names.
 * DescribeRecordRequestBase implements it.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public interface DescribeRecordRequest extends CSWRequest
{
  String OPERATION = "DescribeRecord";
  
  // KVP parameter names
  String KVP_NAMESPACE = "NAMESPACE";
  /**
   * TYPE_NAME and EL_TYPE_NAME differ only in the case of their first letter.
   */
  String TYPE_NAME = "typeName"; //$NON-NLS-1$
  String EL_TYPE_NAME = "TypeName";
  String TARGET_NAMESPACE = "targetNamespace"; //$NON-NLS-1$
  String OUTPUT_FORMAT = "outputFormat"; //$NON-NLS-1$
  /**
   * DescribeRecordRequestBase does not apply these defaults; its output format and schema language
   * start as null.
   */
  String OUTPUT_FORMAT_DEFAULT = "text/xml"; //$NON-NLS-1$
  String SCHEMA_LANGUAGE = "schemaLanguage"; //$NON-NLS-1$
  String SCHEMA_LANGUAGE_DEFAULT = "XMLSCHEMA"; //$NON-NLS-1$


  String getSchemaLanguage();

  String getOutputFormat();
  
  void setSchemaLanguage(String schemaLanguage);

  void setOutputFormat(String outputFormat);
  
  OWSTypeName[] getTypeNames();

  void addTypeName(OWSTypeName owsTypeName);

  boolean containsTypeName(OWSTypeName typeName);
}
