/*
 * Holds the values of one GetRecordById request. Unlike the type name sets elsewhere, ids are kept
 * in a list, so their order and any duplicates survive. The id and element set accessors are
 * final, while the format and schema accessors can be overridden.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSParamValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetRecordByIdRequestBase extends CSWRequestBase implements
		GetRecordByIdRequest {

	protected List ids;
	protected String elementSetName = null;
	protected String outputFormat = null;
	protected OWSParamValue outputSchema = null;

	public GetRecordByIdRequestBase() {
		ids = new ArrayList();
	}

	/**
	 * Returns the live list, so changes made through the returned collection also change this
	 * request.
	 */
	public final Collection getIDs() {
		return ids;
	}

	public final void setIDs(Collection ids) {
		// Copies the argument, so later changes to the caller's collection do not reach the
		// request; a null argument throws NullPointerException.
		this.ids = new ArrayList(ids);
	}

	public final String getElementSetName() {
		return elementSetName;
	}

	public final void setElementSetName(String name) {
		elementSetName = name;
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

	public void setOutputSchema(OWSParamValue paramValue) {
		outputSchema = paramValue;
	}

	public void addID(String id) {
		// Adding "a" twice leaves two entries.
		ids.add(id);
	}
}
