package com.esri.ogc.filter.translator.model;

/**
 * This interface describes an XML Element
 */
public interface IXmlElementTerm extends IQNameTerm, ITermContainer
{
    /**
     * Return the attribute list for this Xml Element
     * 
     * @return the attribute list for this Xml Element
     */
    IList getAttributeList();
}
