package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.ogc.ows.ExceptionReport;

/// CSW Handler
public interface Handler {
  /// Caller visits a source (map-based or DOM-based). Handler determines if it can create a CSW request.
  boolean accept( CswRequestVisitable source );

  /// Creates the CSW request from the source.
  CSWRequest createRequest( CswRequestVisitable source ) throws ExceptionReport;
}
