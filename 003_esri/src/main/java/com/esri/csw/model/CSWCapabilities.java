/*
 * Holds string constants naming the catalogue service operations, plus two request parameter
 * names, for any code that implements or reads this interface.
 */
package com.esri.csw.model;

public interface CSWCapabilities {
	String OPERATION_GetCapabilities = "GetCapabilities";
	String OPERATION_DescribeRecord = "DescribeRecord";
	String OPERATION_GetRecords = "GetRecords";
	String OPERATION_GetRecordById = "GetRecordById";
	String OPERATION_GetDomain = "GetDomain";
	String OPERATION_Harvest = "Harvest";
	String OPERATION_Transaction = "Transaction";
	
	static public String PARAM_TYPE_NAME = "TypeName";
	static public String PARAM_OUTPUT_SCHEMA = "outputSchema";
}
