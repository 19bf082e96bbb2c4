/*
 * Names a level of record detail, brief, summary or full, along with the type names it covers.
 */
package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSTypeName;

public interface ElementSet
{
  String BRIEF = "brief"; //$NON-NLS-1$
  String SUMMARY = "summary"; //$NON-NLS-1$
  String FULL = "full"; //$NON-NLS-1$
  
  String getName();
  
  OWSTypeName[] getTypeNames();
}
