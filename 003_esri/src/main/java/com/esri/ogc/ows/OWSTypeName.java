package com.esri.ogc.ows;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * A qualified type name with optional variable bindings, such as a name written as
 * "prefix:Name=a,b".
 */
public interface OWSTypeName {

    /**
     * QName namespace
     * @return String
     * @uml.property name="namespace"
     */
    public String getNamespace();

    /**
     * QName local part
     * @return String
     * @uml.property name="name"
     */
    public String getName();

    /**
     * Whether namespace is a URI
     * @return boolean
     * @uml.property name="URI"
     */
    public boolean isURI();

    /**
     * Does this typeName contain type private variable bindings?
     * @return boolean 
     */
    public boolean hasBinding();

    /**
     * Method getVariableBindings.
     * @return String[]
     */
    public String[] getVariableBindings();


    //used to qualify elements in serialized documents at SAX event level.

    /**
     * Method toXMLName.
     * @param ns
     * @param isElemName
     * @return String
     * @throws SAXException
     */
    public String toXMLName(NamespaceSupport ns, boolean isElemName) throws SAXException;
}
