package com.esri.csw.model;

import com.esri.ogc.ows.OWSTypeName;

/**
 * Request for the schema of one or more record types; its fields mirror the DescribeRecord
 * parameters.
 */
public interface DescribeRecordRequest extends CSWRequest
{
	static public final String OPERATION = "DescribeRecord";
	/**
	 * Upper-case KVP parameter name. TYPE_NAME and EL_TYPE_NAME differ only in case; the latter
	 * names the XML element.
	 */
	static public final String KVP_NAMESPACE = "NAMESPACE";
	static public final String TYPE_NAME = "typeName";
  static public final String EL_TYPE_NAME = "TypeName";
	static public final String TARGET_NAMESPACE = "targetNamespace";
	static public final String OUTPUT_FORMAT = "outputFormat";
	static public final String SCHEMA_LANGUAGE = "schemaLanguage";
	
  /**
   * @return the schemaLanguage
   */
  public abstract String getSchemaLanguage();

  /**
   * @return the outputFormat
   */
  public abstract String getOutputFormat();

  /**
   * @param schemaLanguage the schemaLanguage to set
   */
  public abstract void setSchemaLanguage(String schemaLanguage);

  /**
   * @param outputFormat the outputFormat to set
   */
  public abstract void setOutputFormat(String outputFormat);

  /**
   * @return the typeNameList
   */
  public abstract OWSTypeName[] getTypeNames();

  /**
   * @param names the typeNameList to set
   */
  public abstract void setTypeNames(OWSTypeName[] names);

}
