package com.esri.aims.sdk.map.ext;

/** 
 * 
 * This is used in the extractextension for specifying
 * fields for the extract process.
 */
public class OutputField
{
	/**
	 * Both fields are public and are stored as given, so either may be null.
	 */
	public String _name=null;
	public String _alias=null;
  
/**
 * create an OutputField specifying the name for the field
 * and the alias.
 */
public OutputField (String name, String alias)
{
	super();
	_name = name;
	_alias = alias;
}
}
