/*
 * Declares a GetRecords request on top of the present request's output settings. It carries a
 * constraint with its language or a parsed filter node, a result type, paging by start position
 * and max records, type names, sort criteria and a request ID. The constants give parameter names,
 * allowed values and the defaults that GetRecordsRequestBase starts from.
 */
package com.esri.csw.model;

import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.ows.OWSTypeName;

public interface GetRecordsRequest extends PresentRequest{
  static public final String OPERATION = "GetRecords";

	static public final String RESULT_TYPE = "resultType";
	static public final String RESULT_TYPE_HITS = "HITS";
	static public final String RESULT_TYPE_RESULTS = "RESULTS";
	static public final String RESULT_TYPE_VALIDATE = "VALIDATE";
	/**
	 * GetRecordsRequestBase initialises resultType to this value, so a new request asks for
	 * RESULTS until setResultType is called.
	 */
	static public final String RESULT_TYPE_DEFAULT = RESULT_TYPE_RESULTS;
	
  static public final String OUTPUT_FORMAT = "outputFormat";
  static public final String OUTPUT_FORMAT_DEFAULT = "application/xml";

  static public final String OUTPUT_SCHEMA = "outputSchema";
  static public final String OUTPUT_SCHEMA_DEFAULT = "http://www.opengis.net/cat/csw";
  static public final String OUTPUT_SCHEMA_DEFAULT_202 = "http://www.opengis.net/cat/csw/2.0.2";

	
	static public final String START_POSITION = "startPosition";
	/**
	 * GetRecordsRequestBase starts startPosition here; together with the max records default of
	 * 10, a fresh request asks for records 1 through 10.
	 */
	static public final int START_POSITION_DEFAULT = 1;
	
	static public final String MAX_RECORDS = "maxRecords";
	static public final int MAX_RECORDS_DEFAULT = 10;
	
	static public final String TYPE_NAMES = "typeNames";
  static public final String ELEMENT_SET_NAME = "ElementSetName";
  /**
   * Matches the summary element set over the csw Record type that GetRecordsRequestBase builds in
   * its constructor.
   */
  static public final String ELEMENT_SET_NAME_DEFAULT = ElementSet.SUMMARY;

  static public final String ELEMENT_NAME = "ElementName";
	
	static public final String CONSTRAINT_LANGUAGE = "CONSTRAINTLANGUAGE";
	static public final String CONSTRAINT_LANGUAGE_CQL_TEXT = "CQL_TEXT";
	static public final String CONSTRAINT_LANGUAGE_FILTER = "FILTER";
	
	static public final String CONSTRAINT = "Constraint";
  static public final String SORT_BY = "SortBy";
  static public final String SORT_BY_CRITERIA_DELIMITERS = ",";
  static public final String SORT_BY_ORDER_DELIMITERS = ":";
  
  static public final String DISTRIBUTED_SEARCH = "DistributedSearch";
  static public final String HOP_COUNT = "hopCount";
  
  static public final String RESPOSE_HANDLER = "ResponseHandler";
  
  static public final String QUERY = "Query";
  static public final String REQUEST_ID = "requestId";
  
	public String getConstraintLanguage();
	public void setConstraintLanguage(String constraintLanguage);
  
	/**
	 * Typed as Object, so a caller must know what was stored; the base class keeps and returns it
	 * unchanged, separate from the FilterNode held by setFilter.
	 */
	public void setConstraint(Object constraint);
	public Object getConstraint();
	
	public String getResultType();
	public void setResultType(String resultType);
	
	/**
	 * Paging values are long, while their defaults are declared as int constants and widen on
	 * assignment.
	 */
	public long getStartPosition();
	public void setStartPosition(long startPosition);
	
	public long getMaxRecords();
	public void setMaxRecords(long maxRecords);
	
	public OWSTypeName[] getTypeNames();
	public void setTypeNames(OWSTypeName[] typeNames);
	/**
	 * Membership test on type names, which the base class answers through OWSTypeName equality in
	 * a hash set.
	 */
	public boolean containsTypeName(OWSTypeName typeName);
	
  public SortBy[] getSorts();
  public void setSorts(SortBy[] sorts);
  
  public String getRequestId();
  public void setRequestId(String requestId);

  public FilterNode getFilter();
  public void setFilter(FilterNode filterNode);
}
