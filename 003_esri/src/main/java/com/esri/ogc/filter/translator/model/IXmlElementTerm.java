package com.esri.ogc.filter.translator.model;

/**
 * Xml element structure declaration
 * 
 *
 */
public interface IXmlElementTerm extends IQNameTerm, IStruct {
	/**
	 * the attribute list; should never be empty
	 * 
	 * @return
	 */
	IList getAttributeList();
}
