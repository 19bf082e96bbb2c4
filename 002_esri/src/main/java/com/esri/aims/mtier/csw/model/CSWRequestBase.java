package com.esri.aims.mtier.csw.model;

import com.esri.ogc.ows.OWSRequestBase;

/**
 * Holds the service and version every CSW request carries: 003's OWS request base.
 */
public class CSWRequestBase extends OWSRequestBase implements CSWRequest
{
}
