/*
 * Gives catalogue operation names and two parameter names as string constants; "GetRecords" here
 * matches GetRecordsRequest.OPERATION and "DescribeRecord" matches
 * DescribeRecordRequest.OPERATION.
 */
package com.esri.aims.mtier.csw.model;

public interface CSWCapabilities
{
  String OPERATION_GetCapabilities = "GetCapabilities";
  String OPERATION_DescribeRecord = "DescribeRecord";
  String OPERATION_GetRecords = "GetRecords";
  String OPERATION_GetRecordById = "GetRecordById";
  String OPERATION_GetDomain = "GetDomain";
  String OPERATION_Harvest = "Harvest";
  String OPERATION_Transaction = "Transaction";

  String PARAM_TYPE_NAME = "TypeName";
  String PARAM_OUTPUT_SCHEMA = "outputSchema";
}
