/*
 * Serves catalogue requests over HTTP GET and POST by running a configured pipeline named after
 * the method, such as "http-get". Each request builds a new pipeline context and fills it with the
 * HTTP objects, the locale-specific exception report factory, the service URL, the locale, the
 * first data source and the request factory. Failures are stored on that context and rendered by
 * the "exceptions" pipeline when one is configured. The main pipeline's finished() runs whether it
 * succeeds or fails. The configuration is created once in init and shared by all requests.
 */
package com.esri.aims.mtier.csw.servlet;

import com.esri.aims.mtier.csw.RequestFactory;
import com.esri.aims.mtier.csw.pipeline.PipelineParams;
import com.esri.csw.service.CSWDataSource;
import com.esri.aims.mtier.csw.servlet.configuation.Configuration;
import com.esri.aims.mtier.csw.servlet.configuation.ConfigurationException;
import com.esri.aims.mtier.csw.servlet.configuation.ConfigurationImpl;
import com.esri.csw.xml.ParseErrors;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineContextFactory;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.ValidationException;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CSWServlet extends HttpServlet implements PipelineParams
{
    private static final Logger logger =
        Logger.getLogger(CSWServlet.class.getName());

    /**
     * Created in init and shared by every request thread.
     */
    private Configuration configuration = null;

    public void init()
    throws ServletException
    {
        this.configuration = new ConfigurationImpl(this);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
    {
        doCSW(req, resp);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException
    {
        doCSW(req, resp);
    }

    public void doCSW(HttpServletRequest request,
                      HttpServletResponse response)
    throws ServletException, IOException
    {
        configuration.checkConfigEveryTime();

        // Check if the service is enabled.
        if ( ! configuration.isEnabled() ) {
            // A disabled service answers 404 and no pipeline runs.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Exception reports are built in the client's request locale.
        ExceptionReportFactory erf =
            ExceptionReportFactory.getInstance(request.getLocale());

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Request-locale: "+request.getLocale());
        }
        try {

            String requestMethod = null;
            String pipelineID = null;
            PipelineExe pipeline = null;
            PipelineContext pipelineContext = null;

            try {
                 // The method name is lower-cased to form the pipeline ID; for example "POST"
                 // selects "http-post".
                 requestMethod = request.getMethod().toLowerCase();
                if (null != requestMethod) {
                    pipelineID = "http-"+requestMethod;

                    pipeline = configuration.getPipeline(pipelineID);
                    pipelineContext = PipelineContextFactory.newContext();

                    // The pipeline and context are wired before the request parameters below are
                    // added.
                    configuration.setupPipelineContext(pipeline, pipelineContext);
                } else {
                    throw new ServletException("Request method not recognized, found: "+requestMethod);
                }
            } catch (PipelineException pe) {
                // Configuration or pipeline lookup errors surface as a ServletException, with no
                // exception report.
                throw new ServletException(pe);
            }

            // Set request parameters on the pipeline context.
            pipelineContext.setParameter("exceptionReportFactory", erf);
            pipelineContext.setParameter("httpRequest", request);
            pipelineContext.setParameter("httpResponse", response);
            pipelineContext.setParameter("CSW_SERVICE_URL", configuration.getConfigurationBean().getCswServiceUrl());
            pipelineContext.setParameter("logger", logger);
            pipelineContext.setParameter("configuration", configuration);

            // get data source
            ExceptionReport deferredException = null;
            // Only the first data source is used; if it is invalid, or the request factory fails,
            // a ServiceNotAvailable report is deferred. With no sources at all, a warning is
            // logged and the pipeline still runs without "dataSource".
            CSWDataSource[] allSources = configuration.getDataSources();
            if (0 < allSources.length) {
                CSWDataSource selectedSource = allSources[0];
                if (!selectedSource.isValid()) {
                    deferredException = erf.createServiceNotAvailableException();
                } else {
                    try
                    {
                        RequestFactory requestFactory = configuration.getRequestFactory();
                        pipelineContext.setParameter("dataSource", selectedSource);
                        pipelineContext.setParameter("requestFactory", requestFactory);
                    }
                    catch (ConfigurationException ce)
                    {
                        logger.severe(ce.getMessage());
                        deferredException = erf.createServiceNotAvailableException();
                    }
                }
            } else {
                logger.warning("There are no data sources!");
            }
            pipelineContext.setParameter(PipelineParams.PARAM_LOCALE, request.getLocale());
            // Start time in milliseconds, stored as a Long.
            pipelineContext.setParameter("request-start-time", new Long(System.currentTimeMillis()));

            try {
                // The deferred report is thrown into the catch below, so it is rendered by the
                // same exceptions path as reports raised by the pipeline.
                if (null != deferredException) {
                    pipelineContext.setException(deferredException);
                    throw deferredException;
                }
                pipeline.execute(null, pipelineContext);
            } catch (ExceptionReport re) {
                pipelineContext.setException(re);
                PipelineExe exceptionsPipeline = configuration.getPipeline("exceptions");
                if (null != exceptionsPipeline) {
                    try {
                        exceptionsPipeline.execute(null, pipelineContext);
                    } finally {
                        exceptionsPipeline.finished();
                    }
                }
            } catch (ValidationException ve) {
                // The parse errors' message is preferred; otherwise the exception's own message is
                // used. Both become an invalid-parameter report on "request".
                ParseErrors perrs = ve.getParseErrors();
                if (null != perrs) {
                    pipelineContext.setException(
                        erf.createInvalidParameterValue("request",
                                                        "Validation Exception:\n\n"+
                                                        perrs.getMessage()));
                } else {
                    pipelineContext.setException(
                        erf.createInvalidParameterValue("request",
                                                        "Validation Exception:\n\n"+
                                                        ve.getMessage()));
                }
                PipelineExe exceptionsPipeline = configuration.getPipeline("exceptions");
                if (null != exceptionsPipeline) {
                    try {
                        exceptionsPipeline.execute(null, pipelineContext);
                    } finally {
                        exceptionsPipeline.finished();
                    }
                }
            } catch (PipelineException pe) {
                PipelineExe exceptionsPipeline = configuration.getPipeline("exceptions");
                // An exception already recorded on the context is kept rather than replaced.
                if (!pipelineContext.hasException()) {
                    pipelineContext.setException(pe);
                }
                if (null != exceptionsPipeline) {
                    try {
                        exceptionsPipeline.execute(null, pipelineContext);
                    } finally {
                        exceptionsPipeline.finished();
                    }
                }
            } catch (Throwable t) {
                // Assume a runtime error, invalidate pipeline
                pipeline.invalidate();
                logger.warning("invaliding pipeline: "+pipeline.getID());
                // After invalidation, the error is rendered like the others, unless the context
                // already holds an exception.
                PipelineExe exceptionsPipeline = configuration.getPipeline("exceptions");
                if (!pipelineContext.hasException()) {
                    pipelineContext.setException(t);
                }
                if (null != exceptionsPipeline) {
                    try {
                        exceptionsPipeline.execute(null, pipelineContext);
                    } finally {
                        exceptionsPipeline.finished();
                    }
                }
            } finally {
                // Runs for success and for every failure path, including after the exceptions
                // pipeline.
                pipeline.finished();
            }
        } catch (PipelineException pe) {
            // Catches PipelineExceptions thrown outside the inner handlers, for example by the
            // exceptions pipeline itself.
            throw new ServletException(pe);
        }
    }


}
