/*
 * Lists catalogue operation names as string constants, including GetValueDomain, Transaction and
 * Harvest.
 */
package com.esri.csw.model;

public interface Operation
{
	String GET_CAPABILITIES = "GetCapabilities";
  String GET_RECORDS = "GetRecords";
	String GET_RECORD_BY_ID = "GetRecordById";
	String DESCRIBE_RECORD = "DescribeRecord";
	String GET_VALUE_DOMAIN = "GetValueDomain";
	String TRANSACTION = "Transaction";
	String HARVEST = "Harvest";
}
