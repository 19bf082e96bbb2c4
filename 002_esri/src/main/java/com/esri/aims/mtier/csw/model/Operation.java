/*
 * Names the catalogue operations as constants; unlike CSWCapabilities, it names GetValueDomain
 * rather than GetDomain.
 */
package com.esri.aims.mtier.csw.model;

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
