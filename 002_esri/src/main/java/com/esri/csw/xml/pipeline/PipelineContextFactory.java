package com.esri.csw.xml.pipeline;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A factory mechanism for creating pipeline contexts.
 */
public class PipelineContextFactory {

    private PipelineContextFactory () {
    }

    /**
     * Create an empty context.
     */
    public static PipelineContext newContext () {
        return new PipelineContext();
    }

    /**
     * Create a context that 'inherits' settings from another context.
     *
     * @param context the context being inherited
     */
    public static PipelineContext newContext (PipelineContext context) {
        return new PipelineContext(context);
    }

    /**
     * Create a context that has the supplied settings as parameters.
     *
     * @param params a Map containing parameter name/value pairs.
     */
    public static PipelineContext newContext (Map params) {
        return (new PipelineContext(params));
    }

    /**
     * Create a pipeline context from a servlet request.
     *
     * @param request the HttpServletRequest whose parameters become the context parameters
     */
    public static PipelineContext newContext (HttpServletRequest request) {
        // The parameter values in this map are String arrays, not single Strings.
        Map paramMap = request.getParameterMap();

        return new PipelineContext(paramMap);
    }
}
