/*
 * Describes a GetRecords request: parameter names with their defaults for paging, result type,
 * output, element sets, constraints, sorting and distributed search, plus accessors for each
 * value. GetRecordsRequestBase starts its fields from several of these defaults.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

public interface GetRecordsRequest extends CSWRequest {
	String OPERATION = "GetRecords"; //$NON-NLS-1$

	String RESULT_TYPE = "resultType"; //$NON-NLS-1$
	String RESULT_TYPE_HITS = "HITS"; //$NON-NLS-1$
	String RESULT_TYPE_RESULTS = "RESULTS"; //$NON-NLS-1$
	String RESULT_TYPE_VALIDATE = "VALIDATE"; //$NON-NLS-1$
	/**
	 * Without a call to setResultType, a request asks for full results rather than a hit count.
	 */
	String RESULT_TYPE_DEFAULT = RESULT_TYPE_RESULTS;

	String OUTPUT_FORMAT = "outputFormat"; //$NON-NLS-1$
	String OUTPUT_FORMAT_DEFAULT = "text/xml"; //$NON-NLS-1$

	String OUTPUT_SCHEMA = "outputSchema"; //$NON-NLS-1$
	String OUTPUT_SCHEMA_DEFAULT = "OGCCORE"; //$NON-NLS-1$

	String START_POSITION = "startPosition"; //$NON-NLS-1$
	/**
	 * With these two defaults, a request without paging values starts at position 1 and returns at
	 * most 10 records.
	 */
	int START_POSITION_DEFAULT = 1;

	String MAX_RECORDS = "maxRecords"; //$NON-NLS-1$
	int MAX_RECORDS_DEFAULT = 10;

	String TYPE_NAMES = "typeNames"; //$NON-NLS-1$

	String ELEMENT_SET_NAME = "ElementSetName"; //$NON-NLS-1$
	/**
	 * Summary is also the level of the element set that GetRecordsRequestBase creates in its
	 * constructor.
	 */
	String ELEMENT_SET_NAME_DEFAULT = ElementSet.SUMMARY;

	String ELEMENT_NAME = "ElementName"; //$NON-NLS-1$

	String CONSTRAINT_LANGUAGE = "CONSTRAINTLANGUAGE"; //$NON-NLS-1$
	/**
	 * The two constraint language values; the constraint itself is held as a plain Object, so
	 * these strings are the only indication of its kind.
	 */
	String CONSTRAINT_LANGUAGE_CQL_TEXT = "CQL_TEXT"; //$NON-NLS-1$
	String CONSTRAINT_LANGUAGE_FILTER = "FILTER"; //$NON-NLS-1$

	String CONSTRAINT = "Constraint"; //$NON-NLS-1$

	String SORT_BY = "SortBy"; //$NON-NLS-1$
	String SORT_BY_ASCENDING = "ASC"; //$NON-NLS-1$
	String SORT_BY_DESCENDING = "DESC"; //$NON-NLS-1$
	/**
	 * Delimiter strings for a SortBy value; the request classes themselves never split on them.
	 */
	String SORT_BY_CRITERIA_DELIMITERS = ","; //$NON-NLS-1$
	String SORT_BY_ORDER_DELIMITERS = ":"; //$NON-NLS-1$

	String DISTRIBUTED_SEARCH = "DistributedSearch"; //$NON-NLS-1$
	String HOP_COUNT = "hopCount"; //$NON-NLS-1$
	String RESPOSE_HANDLER = "ResponseHandler"; //$NON-NLS-1$
	String REQUEST_ID = "requestId"; //$NON-NLS-1$

	String getConstraintLanguage();

	void setConstraintLanguage(String constraintLanguage);

	void setConstraint(Object constraint);

	Object getConstraint();

	String getResultType();

	public void setResultType(String resultType);

	ElementSet[] getElementSets();

	void setElementSets(ElementSet[] elementSets);

	OWSParamValue getOutputSchema();

    void setOutputSchema(OWSParamValue outputSchema);

	/**
	 * Position and record count are long values.
	 */
	long getStartPosition();

	void setStartPosition(long startPosition);

	long getMaxRecords();

	void setMaxRecords(long maxRecords);

	void setOutputFormat(String outputFormat);

	String getOutputFormat();

	OWSTypeName[] getTypeNames();

    void setTypeNames(OWSTypeName[] typeNames);

	boolean containsTypeName(OWSTypeName typeName);

	/**
	 * There is no setter here, and GetRecordsRequestBase never assigns the array, so it comes back
	 * null unless a subclass sets the protected field.
	 */
	SortBy[] getSorts();
}
