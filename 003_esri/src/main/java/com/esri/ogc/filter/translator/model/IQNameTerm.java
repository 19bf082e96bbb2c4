package com.esri.ogc.filter.translator.model;

/**
 * XML QName declaration
 * 
 *
 */
public interface IQNameTerm extends IURITerm {
  /**
   * get the namespace URI
   * 
   * @return namespace or null
   */
  String getNamespace();

  /**
   * get the label
   * 
   * @return the label, e.g. 'localarea' for 'gml:localarea'
   */
  String getLabel();

  /**
   * get the QName, i.e. 'prefix:label'
   * 
   * @return
   */
  String getQName();
}
