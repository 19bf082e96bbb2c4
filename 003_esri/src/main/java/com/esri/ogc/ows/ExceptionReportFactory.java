/*
 * Builds localized OWS exception reports, one factory cached per Locale in a static map. Each
 * factory writes its locale, hyphenated, as the report language and looks up message text through
 * a single static ResourceBundleStore shared by all factories. Most builders follow the same
 * steps: create a report, set its language, build one OWSException with a standard code and
 * localized text, set a locator naming the offending parameter, and add it. setBundle must be
 * called before any builder or addNoApplicableCodeException, since each of them reads the static
 * bundle field.
 */
package com.esri.ogc.ows;

import com.esri.csw.servlet.config.ResourceBundleStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExceptionReportFactory {

  /**
   * Maps each Locale to its factory; a raw map created lazily by the first getInstance call and
   * read and written only inside that synchronized method.
   */
  private static Map localInstances = null;
  /**
   * Shared by every cached factory whatever its locale, so one setBundle call changes the message
   * source for all of them.
   */
  private static ResourceBundleStore bundle = null;

  private final Locale locale;
  /**
   * Locale string with underscores turned into hyphens, e.g. en_US becomes en-US; computed once
   * and set as the language of each report this factory creates.
   */
  private final String convLocale;

	private ExceptionReportFactory(Locale locale) {

    this.locale = locale;
    this.convLocale = locale.toString().replace('_','-');
  }

	/**
	 * Returns the cached factory for an equal locale, or creates and stores one on first request,
	 * so repeated calls with equal locales yield the same instance. Synchronized on the class so
	 * two threads cannot both create and store a factory for the same locale. A null locale passes
	 * the map lookup and then fails in the constructor at locale.toString().
	 */
	public final static synchronized ExceptionReportFactory getInstance(Locale locale) {

      if (null == localInstances) { localInstances = new HashMap(); }
      if (localInstances.containsKey(locale)) {
        return (ExceptionReportFactory)localInstances.get(locale);
      } else {
        final ExceptionReportFactory erf = new ExceptionReportFactory(locale);
        localInstances.put(locale, erf);
        return erf;
      }
	}

    /**
     * Not synchronized and not tied to any locale: a later call replaces the message source for
     * all factories, including ones already cached.
     */
    public static void setBundle(ResourceBundleStore bundleStore) {

        bundle = bundleStore;
    }

	/**
	 * The locator comes straight from the caller, while the type is the only substitution argument
	 * for the INVALID_PARAMETER_VALUE message.
	 */
	public ExceptionReport createInvalidParameterValue(String locator, String type) {

		ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
		OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("INVALID_PARAMETER_VALUE",locale,new Object[]{type}));
		ex.setLocator(locator);
		exceptionReport.addException(ex);
		return exceptionReport;
	}

	/**
	 * The operation name serves both as the message argument and as the locator.
	 */
	public ExceptionReport createOperationNotSupported(String operation) {

		ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
		OWSException ex = new OWSException(StandardException.OPERATION_NOT_SUPPORTED, 
            bundle.getString("OPERATION_NOT_SUPPORTED",locale,new Object[]{operation}));
		ex.setLocator(operation);
		exceptionReport.addException(ex);
		return exceptionReport;
	}

    /**
     * MissingParameterValue code, fixed locator "version" and a message with no substitution
     * arguments.
     */
    public ExceptionReport createMissingVersionException() {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("REQUEST_MISSING_VERSION",locale));
        ex.setLocator("version");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    public ExceptionReport createMissingServiceException() {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("REQUEST_MISSING_SERVICE",locale));
        ex.setLocator("service");
        exceptionReport.addException(ex);
        return exceptionReport;
    }

    /**
     * Same locator as the missing-version case, but with the InvalidParameterValue code and the
     * rejected version echoed in the message.
     */
    public ExceptionReport createInvalidVersionException(String version) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_VERSIONS",locale,new Object[]{version}));
        ex.setLocator("version");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    /**
     * The value is taken as a String and echoed in the message, so text that is not a number can
     * still be reported.
     */
    public ExceptionReport createInvalidStartPosition(String sPos) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("INVALID_START_POSITION",locale,new Object[]{sPos}));
        ex.setLocator("startPosition");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    public ExceptionReport createInvalidMaxRecords(String val) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("INVALID_MAX_RECORDS",locale,new Object[]{val}));
        ex.setLocator("maxRecords");
        exceptionReport.addException(ex);
        return exceptionReport;
    }

    /**
     * No setLocator call follows, so the locator stays at the empty default from the two-argument
     * OWSException constructor. The suggested version text appears only in the message.
     */
    public ExceptionReport createVersionNegotiationFailedException(String sugVers) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.VERSION_NEGOTIATION_FAILED, 
            bundle.getString("VERSION_NEGOTIATION_FAILED",locale,new Object[]{sugVers}));
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    public ExceptionReport createInvalidServiceException(String service) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_SERVICE",locale,new Object[]{service}));
        ex.setLocator("service");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    public ExceptionReport createInvalidSchemaLanguageException(String language) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_SCHEMA_LANGUAGE",locale,new Object[]{language}));
        ex.setLocator("schemaLanguage");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    public ExceptionReport createInvalidResultTypeException(String resultType) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_RESULT_TYPE",locale,new Object[]{resultType}));
        ex.setLocator("resultType");
        exceptionReport.addException(ex);
        return exceptionReport;
    }

	public ExceptionReport createInvalidFormatException(String format) {

		ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
		OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_OUTPUT_FORMATS",locale,new Object[]{format}));
		ex.setLocator("outputFormat");
		exceptionReport.addException(ex);
		return exceptionReport;
	}
	
	public ExceptionReport createInvalidTypeNameQNameException(String typeName) {

	    ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
	    OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("ERROR_PROCESSING_QNAME",locale,new Object[]{typeName}));
	    ex.setLocator("typeName");
	    exceptionReport.addException(ex);
	    return exceptionReport;
    }
	
	public ExceptionReport createInvalidOutputSchemaException(String typeName) {

	    ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
	    OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_OUTPUT_SCHEMA",locale,new Object[]{typeName}));
	    ex.setLocator("outputSchema");
	    exceptionReport.addException(ex);
	    return exceptionReport;
    }

	/**
	 * The locator is set to the empty string, the same value as DEFAULT_LOCATOR.
	 */
	public ExceptionReport createNoApplicableCode(String info) {

		ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
		OWSException ex = new OWSException(StandardException.NO_APPLICABLE_CODE, 
            bundle.getString("NO_APPLICABLE_CODE",locale,new Object[]{info}));
		ex.setLocator("");
		exceptionReport.addException(ex);
		return exceptionReport;
	}

    /**
     * Returns an empty report with only its language set. Pair it with
     * addNoApplicableCodeException to collect several exceptions in one report.
     */
    public ExceptionReport createExceptionReport() {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        return exceptionReport;
    }

    /**
     * Appends to a report supplied by the caller instead of creating one, and leaves that report's
     * language untouched. The report must not be null.
     */
    public void addNoApplicableCodeException(ExceptionReport report, String info) {

        OWSException ex = new OWSException(StandardException.NO_APPLICABLE_CODE, 
            bundle.getString("NO_APPLICABLE_CODE",locale,new Object[]{info}));
        ex.setLocator("");
        report.addException(ex);
    }

    public ExceptionReport createInvalidElementSetName(String setName) {

        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setLanguage(convLocale);
        OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("UNSUPPORTED_ELEMENTSET_NAME",locale,new Object[]{setName}));
        ex.setLocator("elementSetName");
        exceptionReport.addException(ex);
        return exceptionReport;
    }
    
    /**
     * Delegates with no valid types, which selects the one-argument UNSUPPORTED_TYPENAMES message.
     */
    public ExceptionReport createInvalidTypeNameException(OWSTypeName[] invalid, String locator) {
        return createInvalidTypeNameException(invalid, null, locator);
    }

    public ExceptionReport createInvalidTypeNameException(OWSTypeName[] invalid, 
            OWSParamValue[] validtypes, String parameterName) {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final String invtypes = join(invalid);
        // Null and empty valid-type arrays both pick the message without an allowed list.
        // Otherwise both arrays are joined and passed as two arguments. For example, one invalid
        // name printing as X and valid values printing as Y and Z give the arguments "X" and "Y,
        // Z".
        if (null == validtypes || 0 == validtypes.length) {
            final OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
                bundle.getString("UNSUPPORTED_TYPENAMES",locale,new Object[]{invtypes}));
            ex.setLocator(parameterName);
            rpt.addException(ex);
            return rpt;
        } else {
            final String vtypes = join(validtypes);
            final OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
                bundle.getString("UNSUPPORTED_TYPENAMES_WITH_ALLOWED",locale,
                new Object[]{invtypes,vtypes}));
            ex.setLocator(parameterName);
            rpt.addException(ex);
            return rpt;
        }
    }

    /**
     * Appends each element's toString followed by ", ", except after the last one. For example,
     * three elements A, B and C give "A, B, C". An empty array gives an empty string, and a null
     * array or null element throws NullPointerException.
     */
    private String join(Object[] invalid) {

        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < invalid.length; i++) {
            buff.append(invalid[i].toString());
            if (i < invalid.length-1) {
                buff.append(", ");
            }
        }
        return buff.toString();
    }

    /**
     * The caller names the parameter that held the invalid name, and that name becomes the
     * locator.
     */
    public ExceptionReport createNCNameException(String invalid, String parameterName) {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.INVALID_PARAMETER_VALUE, 
            bundle.getString("INVALID_NCNAME",locale,new Object[]{invalid}));
        ex.setLocator(parameterName);
        rpt.addException(ex);
        return rpt;
    }

    public ExceptionReport createMissingTypeNameException() {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("MISSING_TYPENAME",locale));
        ex.setLocator("typeName");
        rpt.addException(ex);
        return rpt;
    }

    /**
     * The locator is "request", the same name as OWSRequest.PARAM_REQUEST.
     */
    public ExceptionReport createMissingOperationException() {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("MISSING_OPERATION",locale));
        ex.setLocator("request");
        rpt.addException(ex);
        return rpt;
    }

    public ExceptionReport createMissingConstraintsException() {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("MISSING_CONSTRAINT",locale));
        ex.setLocator("constraint");
        rpt.addException(ex);
        return rpt;
    }

    /**
     * Uses the NoApplicableCode code and leaves the locator at the empty default, since no
     * setLocator call follows.
     */
    public ExceptionReport createServiceNotAvailableException() {

        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.NO_APPLICABLE_CODE, 
            bundle.getString("SERVICE_NOT_AVAILABLE",locale));
        rpt.addException(ex);
        return rpt;
    }

    /**
     * The locator is supplied by the caller, unlike the other missing-parameter builders, which
     * each fix their own.
     */
    public ExceptionReport createMissingIDsException(String locator) {
        
        final ExceptionReport rpt = new ExceptionReport();
        rpt.setLanguage(convLocale);
        final OWSException ex = new OWSException(StandardException.MISSING_PARAMETER_VALUE, 
            bundle.getString("MISSING_IDS",locale));
        ex.setLocator(locator);
        rpt.addException(ex);
        return rpt;
    }
}
