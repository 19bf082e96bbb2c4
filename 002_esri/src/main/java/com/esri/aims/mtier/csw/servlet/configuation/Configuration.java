/*
 * Declares the configuration contract a CSW servlet uses: loading and saving settings, reading the
 * data sources and the capabilities document, running pipelines, and reaching the renderer
 * registry and request factory.
 */
package com.esri.aims.mtier.csw.servlet.configuation;

import com.esri.aims.mtier.csw.RecordRendererRegistry;
import com.esri.aims.mtier.csw.RequestFactory;
import com.esri.csw.service.CSWDataSource;
import com.esri.aims.mtier.csw.servlet.ConfigurationBean;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;

public interface Configuration {

    /**
     * Name of the servlet init parameter that names the profile directory to load.
     */
    String INIT_PARAM_PROFILE_HOME = "profile-home";
    /**
     * Request key and value used to signal a save-properties action.
     */
    String KEY_ACTION = "ZYXW_action";
    String ACTION_SAVE_PROPERTIES = "ZYXW_saveproperties";

    void load() throws ConfigurationException;
    void save() throws ConfigurationException;
    CSWDataSource [] getDataSources();
    boolean isEnabled();
    InputStream getCapabilitiesInputStream() throws IOException;
    void checkConfigEveryTime() throws ServletException;
    void setupPipelineContext( PipelineExe pipeline, PipelineContext ctx);
    PipelineExe getPipeline(String path) throws PipelineException;
    ConfigurationBean getConfigurationBean();
    RecordRendererRegistry getRendererRegistry();
    RequestFactory getRequestFactory() throws ConfigurationException;
}
