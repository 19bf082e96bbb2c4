/*
 * Mutable holder for a name string and a value string; either may be null, and the setters can
 * replace them after construction.
 */
package com.esri.aims.sdk.util;

/**
 * Utility class for name and value pairs
 */ 
public class NameValuePair {
	private String value=null;
	private String name=null;
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public NameValuePair(String name,String value)
	{
		this.name = name;
		this.value = value;
	}
}
