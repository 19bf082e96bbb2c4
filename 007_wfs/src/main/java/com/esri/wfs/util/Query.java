/*
 * Holds one requested feature type with its property names, an optional filter and a layer extent,
 * all set by callers after construction.
 */
package com.esri.wfs.util;

public class Query {

	private String typeName = null;
	/**
	 * A WfsPropertyNames built from null until setPropertyNames replaces it.
	 */
	private WfsPropertyNames propertyNames = new WfsPropertyNames(null);
	/**
	 * null means no filter was set.
	 */
	private WfsFilter filter = null;
	private Envelope aimsLayerExtent;

	public Query(String typeName) {
		
		this.typeName = typeName;
	}

	public WfsFilter getFilter() {
		
		return this.filter;
	}
	
	public void setFilter(WfsFilter filter) {
		
		this.filter = filter;
	}

	public String getTypeName() {
		
		return this.typeName;
	}
	
	public WfsPropertyNames getPropertyNames() {
		
		return this.propertyNames;
	}

	public void setPropertyNames(WfsPropertyNames propertyNames) {
		
		this.propertyNames = propertyNames;
	}

	public Envelope getAimsLayerExtent() {
		return aimsLayerExtent;
	}
	
	public void setAimsLayerExtent(Envelope aimsLayerExtent) {
		this.aimsLayerExtent = aimsLayerExtent;
	}
}
