/*
 * Holds GetRecordById request state: an ID list, element sets, output format and output schema,
 * with the request name set at construction. IDs start as an empty list and element sets as an
 * empty array, while format and schema start null.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSRequestBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetRecordByIdRequestBase extends OWSRequestBase implements GetRecordByIdRequest {
	private List ids;
	private ElementSet[] elementSets;
	private String outputFormat;
	private OWSParamValue outputSchema;
	
	public GetRecordByIdRequestBase() {
		super();
		this.ids = new ArrayList();
		this.elementSets = new ElementSet[0];
		this.outputFormat = null;
		this.outputSchema = null;
		
		setRequest(GetRecordByIdRequest.OPERATION);
	}
	
	public Collection getIDs() {
		// Returns the live list, so changes a caller makes show up in the request, and addID
		// appends to that same list.
		return ids;
	}

	public void setIDs(Collection collection) {
		// Copies into a new list, so later changes to the argument do not reach the request; a
		// null collection throws NullPointerException.
		this.ids = new ArrayList(collection);
	}

	public ElementSet[] getElementSets() {
		// The stored array itself, not a copy.
		return elementSets;
	}

	public void setElementSets(ElementSet[] elementSets) {
		this.elementSets = elementSets;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public OWSParamValue getOutputSchema() {
		return outputSchema;
	}

	public void setOutputSchema(OWSParamValue outputSchema) {
		this.outputSchema = outputSchema;
	}
	
	public void addID(String id) {
		this.ids.add(id);
	}
}
