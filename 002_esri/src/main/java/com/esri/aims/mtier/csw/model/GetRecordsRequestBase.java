/*
 * Holds the values of one GetRecords request, starting from the interface defaults: result type
 * RESULTS, start position 1 and at most 10 records. The constructor sets one summary element set
 * covering the record type in the catalogue namespace. Type names go into a set that drops
 * duplicates. Most other values sit in plain fields that setters replace without any checks.
 * Output format, output schema, constraint language and constraint stay null until they are set.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.aims.mtier.csw.Namespace;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;

import java.util.HashSet;
import java.util.Set;

public class GetRecordsRequestBase extends CSWRequestBase implements GetRecordsRequest 
{
	  /**
	   * Zero-length array used only to give toArray its element type.
	   */
	  private static final OWSTypeName[] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];

	  protected String constraintLanguage = null;
	  protected Object constraint = null;
	  protected String resultType = RESULT_TYPE_DEFAULT;
	  /**
	   * Never assigned in this class, so getSorts returns null unless a subclass sets it.
	   */
	  protected SortBy[] sorts;
	  protected ElementSet[] elementSets;
	  protected OWSParamValue outputSchema = null;
	  protected long startPosition = START_POSITION_DEFAULT;
	  protected long maxRecords = MAX_RECORDS_DEFAULT;
	  protected String outputFormat = null;

	  /**
	   * Neither the interface nor this class has an accessor for this field.
	   */
	  protected String elementName = null;

	  private Set typeNameList = new HashSet();

	  /**
	   * The default element set holds the single type name "Record" qualified by Namespace.URI;
	   * setElementSets replaces it as a whole.
	   */
	  public GetRecordsRequestBase()
	  {
	    // Initialize the default ElementSet.
	    final OWSTypeName type = OWSFactory.getInstance().createTypeName(Namespace.URI, "Record");
	    final ElementSet es = new ElementSetImpl(ElementSet.SUMMARY, new OWSTypeName[] { type });
	    this.elementSets = new ElementSet[] { es };
	  }
	  
	  public void validate()
	      throws ExceptionReport
	  {
	  }
	  
	  public OWSTypeName[] getTypeNames()
	  {
	    // Returns a new array on each call, with no duplicates and no guaranteed order.
	    return (OWSTypeName[])this.typeNameList.toArray(EMPTY_TYPENAME_ARRAY);
	  }

	  public boolean containsTypeName(OWSTypeName typeName)
	  {
	    return this.typeNameList.contains(typeName);
	  }

	  public void setTypeNames(OWSTypeName[] typeNames)
	  {
	    // Clearing first makes this call replace earlier names rather than add to them; a null
	    // array throws NullPointerException after the clear, leaving the set empty.
	    this.typeNameList.clear();
	    for (int i=0; i<typeNames.length; i++)
	    {
	      this.typeNameList.add(typeNames[i]);
	    }
	  }

	  /**
	   * Not part of GetRecordsRequest, so it can only be reached through a reference of this
	   * class's type.
	   */
	  public void addTypeName(OWSTypeName typeName)
	      throws IllegalArgumentException
	  {
	    this.typeNameList.add(typeName);
	  }

	  public void setOutputFormat(String outputFormat)
	  {
	    this.outputFormat = outputFormat;
	  }

	  public String getOutputFormat()
	  {
	    return this.outputFormat;
	  }

	  public OWSParamValue getOutputSchema()
	  {
	    return this.outputSchema;
	  }

	  public void setOutputSchema(OWSParamValue outputSchema)
	  {
	    this.outputSchema = outputSchema;
	  }

	  public ElementSet[] getElementSets()
	  {
	    // Returns the stored array itself, not a copy, so changes made by a caller alter this
	    // request.
	    return this.elementSets;
	  }

	  public void setElementSets(ElementSet[] elementSets)
	  {
	    // Accepts null, after which getElementSets returns null rather than the default.
	    this.elementSets = elementSets;
	  }

	  public String getResultType()
	  {
	    return this.resultType;
	  }

	  public void setResultType(String resultType)
	  {
	    this.resultType = resultType;
	  }

	  public String getConstraintLanguage()
	  {
	    return this.constraintLanguage;
	  }

	  public void setConstraintLanguage(String constraintLanguage)
	  {
	    this.constraintLanguage = constraintLanguage;
	  }

	  public void setConstraint(Object constraint)
	  {
	    this.constraint = constraint;
	  }

	  public Object getConstraint()
	  {
	    return this.constraint;
	  }

	  public SortBy[]getSorts()
	  {
	    return this.sorts;
	  }

	  public long getStartPosition()
	  {
	    return this.startPosition;
	  }

	  public void setStartPosition(long startPosition)
	  {
	    // Takes the value as given, including zero or a negative number.
	    this.startPosition = startPosition;
	  }

	  public long getMaxRecords()
	  {
	    return this.maxRecords;
	  }
	  
	  public void setMaxRecords(long maxRecords)
	  {
	    this.maxRecords = maxRecords;
	  }
	}
