package com.esri.aims.mtier.csw.pipeline;

/**
 * Names of the pipeline context parameters the servlet sets for the filters.
 */
public interface PipelineParams {
    /** the request locale, read by the i18n filter */
    String PARAM_LOCALE = "locale";
}
