/*
 * Stores the state of a GetRecords request, starting from the interface defaults: result type
 * RESULTS, start position 1 and max records 10. Format, schema, constraint, filter and request ID
 * start null. The constructor builds one summary element set over the csw Record type name from
 * OWSFactory and sets the request name. Type names live in a hash set, so duplicates collapse and
 * the array they come back in has no defined order.
 */
package com.esri.csw.model;

import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSRequestBase;
import com.esri.ogc.ows.OWSTypeName;

import java.util.HashSet;
import java.util.Set;

public class GetRecordsRequestBase extends OWSRequestBase implements GetRecordsRequest
{
	protected String constraintLanguage = null;
	protected Object constraint = null;
  
	protected String resultType = RESULT_TYPE_DEFAULT;
  /**
   * Stays null until setSorts is called, because the constructor never assigns it.
   */
  protected SortBy[] sorts;
 
  protected ElementSet[] elementSets; 
  
	protected OWSParamValue outputSchema = null;
	protected long startPosition = START_POSITION_DEFAULT;
	protected long maxRecords = MAX_RECORDS_DEFAULT;
	protected String outputFormat = null;
  protected String elementName = null;
  
	/**
	 * A hash set, so equal type names are kept once and equality comes from OWSTypeName's equals
	 * and hashCode.
	 */
	private Set typeNameList = new HashSet();
	private String requestId = null;
	
	private FilterNode filterNode = null;

	private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];
	
	public GetRecordsRequestBase()
	{
	  // default element set: summary csw:Record
	  OWSTypeName rec = OWSFactory.getInstance().createTypeName("http://www.opengis.net/cat/csw", "Record");
	  // Default element set: summary over a single Record type name; setElementSets replaces the
	  // whole array rather than adding to it.
	  ElementSetImpl el = new ElementSetImpl(ElementSet.SUMMARY, new OWSTypeName[]{rec});
	  elementSets = new ElementSet[1];
	  elementSets[0] = el;
	  
		setRequest(OPERATION);
	}
	
	public void validate() throws ExceptionReport
	{
	}

	public OWSTypeName[] getTypeNames()
	{
		return (OWSTypeName[])typeNameList.toArray(EMPTY_TYPENAME_ARRAY);
	}
	
	public boolean containsTypeName(OWSTypeName typeNameStr)
	{
	  return typeNameList.contains(typeNameStr);
	}
	
	public void setTypeNames(OWSTypeName[] typeNameVector)
	{
	  // Clearing first makes this a replace, not a merge; a null array throws after the clear and
	  // leaves the set empty.
	  typeNameList.clear();
	  for(int i = 0; i < typeNameVector.length; i++)
	  {
	    typeNameList.add(typeNameVector[i]);
	  }
	}
	
	public void addTypeName(OWSTypeName geoTypeNameStr)
	throws IllegalArgumentException
	{
	  // Adding a name equal to one already held leaves the set unchanged.
	  typeNameList.add(geoTypeNameStr);
	}
	
	public void setOutputFormat(String outputFormat)
	{
		this.outputFormat = outputFormat;
	}
	
	public String getOutputFormat()
	{
		return outputFormat;
	}
	
	public OWSParamValue getOutputSchema()
	{
		return outputSchema;
	}
	
	public void setOutputSchema(OWSParamValue outputSchema)
	{
		this.outputSchema = outputSchema;
	}
	
	public ElementSet[] getElementSets()
	{
	  // Returns the held array itself, so changes a caller makes to its slots alter the request.
	  return elementSets;
	}
	
	public void setElementSets(ElementSet[] elementSet)
	{
	  this.elementSets = elementSet;
	}
	
	public String getResultType()
	{
		return resultType;
	}
	
	public void setResultType(String resultType)
	{
		this.resultType = resultType;
	}
	
	public String getConstraintLanguage() {
		return constraintLanguage;
	}

	public void setConstraintLanguage(String constraintLanguage) {
		this.constraintLanguage = constraintLanguage;
	}

	public void setConstraint(Object constraint) {
		this.constraint = constraint;
	}

	public Object getConstraint() {
		return constraint;
	}

	public long getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public long getMaxRecords() {
		return maxRecords;
	}

	public void setMaxRecords(long maxRecords) {
		this.maxRecords = maxRecords;
	}

  /**
   * @return the sorts
   */
  public SortBy[] getSorts() {
    return sorts;
  }

  /**
   * @param sorts_p the sorts to set
   */
  public void setSorts(SortBy[] sorts_p) {
    // Copies the array, so later changes to the caller's array do not alter the request; the
    // SortBy objects are shared, and a null argument throws NullPointerException.
    SortBy[] dest = new SortBy[sorts_p.length];
    for (int i = 0; i < sorts_p.length; i++) {
      dest[i] = sorts_p[i];
    }
    this.sorts = dest;
  }

  /**
   * @return the requestId
   */
  public String getRequestId() {
    return requestId;
  }

  /**
   * @param requestId the requestId to set
   */
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  /**
   * @return the filterNode
   */
  public FilterNode getFilter() {
    return filterNode;
  }

  /**
   * @param filterNode the filterNode to set
   */
  public void setFilter(FilterNode filterNode) {
    this.filterNode = filterNode;
  }
	
	
}
