/*
 * Contract for a catalogue back end, identified by a settable source ID and reporting its type,
 * GUID, validity and capabilities. init, getNativeId and sendMessage declare DataSourceException,
 * and sendMessage takes a message as a String and returns the reply as an InputStream.
 */
package com.esri.csw.service;

import com.esri.csw.handler.CswSource;
import com.esri.csw.model.GetRecordsRequest;
import com.esri.csw.servlet.config.Configuration;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.InputStream;

public interface CSWDataSource {
    public String getSourceID();
    public void setSourceID(String sourceID);
    public void init() throws DataSourceException;
    Capabilities getCapabilities();
    public boolean isValid();
    public String getType();
    public String getNativeId(String metadataId) throws DataSourceException;
    public InputStream sendMessage(String sourceMessage) throws DataSourceException;
    /**
     * Builds a GetRecords message as text from the parsed request, its filter tree, the service
     * configuration and a factory for exception reports.
     */
    public String prepareGetRecordsMessage(CswSource source, GetRecordsRequest getRecordsRequest, FilterNode filter, Configuration configuration, ExceptionReportFactory exceptionFactory);
    public String getGUID();

}
