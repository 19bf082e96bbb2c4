/*
 * Defines public string constants, grouped under status, validation and runtime comments, where
 * each value is spelled exactly like its constant's name. The class holds no state or methods, so
 * callers only read these fields.
 */
package com.esri.csw.servlet.config;

/**
 * String constants used as message keys.
 */
public class Messages {
    // Status
    public static final String CONFIGURATION_LOADING = "CONFIGURATION_LOADING";
    /**
     * Because each value copies its identifier, changing a value changes the key string callers
     * get while the Java name stays the same, and the two would no longer match.
     */
    public static final String CONFIGURATION_LOADING_DONE = "CONFIGURATION_LOADING_DONE";
    public static final String DATASOURCE_FOUND = "DATASOURCE_FOUND";
    public static final String DATASOURCE_ERROR = "DATASOURCE_ERROR";
    public static final String DATASOURCE_INIT = "DATASOURCE_INIT";
    public static final String DATASOURCE_DONE = "DATASOURCE_DONE";
    public static final String DATASOURCE_NONE = "DATASOURCE_NONE";

    // Validation
    public static final String INVALID_PARAMETER_VALUE = "INVALID_PARAMETER_VALUE";
    public static final String REQUEST_MISSING_VERSION = "REQUEST_MISSING_VERSION";
    public static final String REQUEST_MISSING_SERVICE = "REQUEST_MISSING_SERVICE";
    public static final String REQUEST_BAD_QNAME_TYPENAME = "REQUEST_BAD_QNAME_TYPENAME";
    /**
     * REQUEST_MISSING_TYPENAME and MISSING_TYPENAME are separate keys with different strings, so
     * using one in place of the other gives a different key.
     */
    public static final String REQUEST_MISSING_TYPENAME = "REQUEST_MISSING_TYPENAME";
    public static final String UNSUPPORTED_VERSIONS = "UNSUPPORTED_VERSIONS";
    public static final String UNSUPPORTED_SERVICE = "UNSUPPORTED_SERVICE";
    public static final String UNSUPPORTED_SCHEMA_LANGUAGE = "UNSUPPORTED_SCHEMA_LANGUAGE";
    public static final String UNSUPPORTED_OUTPUT_FORMATS = "UNSUPPORTED_OUTPUT_FORMATS";
    public static final String UNSUPPORTED_OUTPUT_SCHEMA = "UNSUPPORTED_OUTPUT_SCHEMA";
    public static final String UNSUPPORTED_ELEMENTSET_NAME = "UNSUPPORTED_ELEMENTSET_NAME";
    public static final String UNSUPPORTED_TYPENAMES = "UNSUPPORTED_TYPENAMES";
    /**
     * Separate from UNSUPPORTED_TYPENAMES, with its own distinct key string.
     */
    public static final String UNSUPPORTED_TYPENAMES_WITH_ALLOWED = "UNSUPPORTED_TYPENAMES_WITH_ALLOWED";
    public static final String UNSUPPORTED_RESULT_TYPE = "UNSUPPORTED_RESULT_TYPE";
    public static final String MISSING_TYPENAME = "MISSING_TYPENAME";
    public static final String MISSING_OPERATION = "MISSING_OPERATION";
    public static final String OPERATION_NOT_SUPPORTED = "OPERATION_NOT_SUPPORTED";
    public static final String MISSING_CONSTRAINT = "MISSING_CONSTRAINT";
    public static final String INVALID_NCNAME = "INVALID_NCNAME";
    public static final String INVALID_START_POSITION = "INVALID_START_POSITION";
    public static final String INVALID_MAX_RECORDS = "INVALID_MAX_RECORDS";
    public static final String VERSION_NEGOTIATION_FAILED = "VERSION_NEGOTIATION_FAILED";
    /**
     * Like every constant here, the value is a plain identifier string with no placeholders of its
     * own.
     */
    public static final String ERROR_PROCESSING_QNAME = "ERROR_PROCESSING_QNAME";

    // Runtime
    public static final String NO_APPLICABLE_CODE = "NO_APPLICABLE_CODE";
    /**
     * Runtime keys start here; their values follow the same name-equals-value rule as the status
     * and validation groups.
     */
    public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    public static final String MISSING_IDS = "MISSING_IDS";
}
