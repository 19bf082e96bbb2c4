/*
 * Marker interface that joins catalogue requests to the general OWS request type and adds no
 * members.
 */
package com.esri.csw.model;

import com.esri.ogc.ows.OWSRequest;

public interface CSWRequest extends OWSRequest {
}
