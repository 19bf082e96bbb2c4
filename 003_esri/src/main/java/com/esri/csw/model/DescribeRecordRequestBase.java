package com.esri.csw.model;

import com.esri.ogc.ows.OWSRequestBase;
import com.esri.ogc.ows.OWSTypeName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Models a DescribeRecord request.
 * 
 */
public class DescribeRecordRequestBase extends OWSRequestBase implements DescribeRecordRequest
{
	/**
	 * OutputFormat
	 */
	private String  outputFormat = null;
	/**
	 * schemaLanguage
	 */
	private String schemaLanguage = null;

	/**
	 * List of typeName strings
	 */
	private List typeNameList = null;
  
  /**
   * Shared zero-length array so that toArray returns a correctly typed OWSTypeName[].
   */
  private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];

  
	public DescribeRecordRequestBase()
	{
		super();
		typeNameList = new ArrayList();
		setRequest(OPERATION);		
	}

  /**
   * @return the schemaLanguage
   */
  public String getSchemaLanguage() {
    return schemaLanguage;
  }

  /**
   * @return the outputFormat
   */
  public String getOutputFormat() {
    return outputFormat;
  }

  
  public OWSTypeName[] getTypeNames() {
    // Each call returns a new array when names exist, so changes to it do not reach this request.
    return (OWSTypeName[])typeNameList.toArray(EMPTY_TYPENAME_ARRAY);
  }
  
  public void setTypeNames(OWSTypeName[] names) {
    // Wraps the given array rather than copying it. Later writes to the caller's array show
    // through, and a null array throws NullPointerException.
    typeNameList = Arrays.asList(names);
  }

  /**
   * @param schemaLanguage the schemaLanguage to set
   */
  public void setSchemaLanguage(String schemaLanguage) {
    this.schemaLanguage = schemaLanguage;
  }

  /**
   * @param outputFormat the outputFormat to set
   */
  public void setOutputFormat(String outputFormat) {
    this.outputFormat = outputFormat;
  }
	

}
