/*
 * Declares the configuration contract through which servlets reach settings, data sources,
 * renderers, capabilities and resources such as stylesheets; ConfigurationImpl.getConfiguration
 * supplies the instance TransactionServlet uses.
 */
package com.esri.csw.servlet.config;

import com.esri.csw.handler.Handler;
import com.esri.csw.service.CSWDataSource;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.servlet.config.render.RendererParser;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.ows.Capabilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface Configuration {
    String INIT_PARAM_PROFILE_HOME      = "profile-home";
    String INIT_PARAM_REQUEST_MAPPINGS  = "request-mappings";
    String KEY_ACTION                   = "ZYXW_action";
    String ACTION_SAVE_PROPERTIES       = "ZYXW_saveproperties";
    
    void load() throws ConfigurationException;
    void save() throws ConfigurationException;
    CSWDataSource getDataSource();  
    /**
     * Separate from getDataSource; TransactionServlet builds and sends insert messages only
     * through this publishing source.
     */
    CSWDataSource getDataSourcePub();  
    boolean isEnabled();
    InputStream getCapabilitiesInputStream() throws IOException;
    InputStream getDescribeRecordInputStream() throws IOException;
    void checkConfigEveryTime() throws ConfigurationException;
    ConfigurationBean getConfigurationBean();
    RendererParser getSchemaRendererRegistry();
    RecordRendererRegistry getRendererRegistry();
    DefaultModel getTranslation();
    /**
     * Answers per key, unlike ConfigurationBean, which holds returnEnclosure as one string.
     */
    boolean getReturnEnclosure (String key);
    Handler accept (CswRequestVisitable visitor);
    Capabilities getCapabilities();
    MethodPath getForward (String key);
    ResourceBundleStore getResourceBundles();
    String getParameter (String key);
    boolean isParameterExists (String key);
    String getDefaultOutputSchema();
    String getDefaultOutputFormat();
    String getDefaultElementSetName ();
    /**
     * TransactionServlet treats a null result as a missing resource and fails the request.
     */
    URL getResource (String url);
}
