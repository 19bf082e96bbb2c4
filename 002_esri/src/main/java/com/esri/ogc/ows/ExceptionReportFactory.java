/*
 * Builds OWS exception reports whose messages come from a shared resource bundle, in one language
 * per locale. getInstance caches one factory per Locale in a static map, and each instance keeps
 * its locale plus a hyphenated form of it that becomes the report language. Each create method
 * makes a new ExceptionReport and sets that language. It then adds one OWSException with a fixed
 * exception code, a message looked up by key and formatted with the caller's argument, and usually
 * a locator naming the request parameter at fault. addNoApplicableCodeException adds to an
 * existing report instead.
 */
package com.esri.ogc.ows;

import com.esri.aims.mtier.csw.servlet.configuation.ResourceBundleStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Creates exception reports.
 */
public class ExceptionReportFactory {

  /** Instances issue reports in the configured language */
  private static Map localInstances = null;

  /**
   * Shared by every cached factory and read on each message lookup, so setBundle has to run before
   * the first report is built.
   */
  private static ResourceBundleStore bundle = null;

  /**
   * Get instance of this factory for a given locale
   * 
   * @param locale
   *          desired
   * @return instance
   */
  public static final synchronized ExceptionReportFactory getInstance(
      Locale locale) {
    // The map is created on first use; because the method is synchronized, concurrent first calls
    // cannot build two maps or two factories for one locale.
    if (null == localInstances) {
      localInstances = new HashMap();
    }
    // Locale compares by its language, country and variant, so equal Locale objects get the same
    // cached factory.
    if (localInstances.containsKey(locale)) {
      return (ExceptionReportFactory) localInstances.get(locale);
    }
    ExceptionReportFactory instance = new ExceptionReportFactory(locale);
    localInstances.put(locale, instance);
    return instance;
  }

  /**
   * Set the resource bundle for message translations
   * @param newBundle resource
   */
  public static void setBundle(ResourceBundleStore newBundle) {
    // Takes effect for all cached factories at once, since they read the static field at each
    // lookup rather than keeping their own copy.
    bundle = newBundle;
  }

  /** locale configured for this instance */
  private final Locale locale;

  /** the configured locale as an ISO conventional string */
  private final String convLocale;

  /** disable the constructor */
  private ExceptionReportFactory(Locale locale) {
    this.locale = locale;
    // Locale.toString joins parts with underscores, so "en_US" becomes "en-US", while a
    // language-only locale such as "fr" stays "fr".
    this.convLocale = locale.toString().replace('_', '-');
  }

  /**
   * Create InvalidParameterException report.
   * 
   * @return ExceptionReport
   */

  public ExceptionReport createInvalidParameterValue(String locator, String id) {
    ExceptionReport report = new ExceptionReport();
    // Every report carries the factory's language, set before any exception is added.
    report.setLanguage(convLocale);
    // The three-argument getString formats the keyed message for this locale, with the caller's id
    // filling the message's argument.
    OWSException exception = new OWSException("InvalidParameterValue", bundle
        .getString("INVALID_PARAMETER_VALUE", locale,
            new Object[] { id }));
    // Unlike most methods here, the locator comes from the caller rather than being a fixed
    // parameter name.
    exception.setLocator(locator);
    report.addException(exception);
    return report;
  }

  /**
   * Create an OperationNotSupported report.
   * @param request operation message
   * @return ExceptionReport
   */
  public ExceptionReport createOperationNotSupported(String request) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("OperationNotSupported", bundle.getString(
        "OPERATION_NOT_SUPPORTED", locale, new Object[] { request }));
    // The request name serves both as the message argument and as the locator.
    exception.setLocator(request);
    report.addException(exception);
    return report;
  }

  /**
   * Create a missing version exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingVersionException() {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    // The two-argument getString is used for messages that take no argument.
    OWSException exception = new OWSException("MissingParameterValue", 
         bundle.getString("REQUEST_MISSING_VERSION", locale));
    // Locators name the request parameter at fault; missing and unsupported version both point at
    // "version".
    exception.setLocator("version");
    report.addException(exception);
    return report;
  }

  /**
   * Create a missing service exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingServiceException() {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("MissingParameterValue", 
        bundle.getString("REQUEST_MISSING_SERVICE", locale));
    exception.setLocator("service");
    report.addException(exception);
    return report;
  }

  /**
   * Create an unsupported version exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidVersionException(String version) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_VERSIONS", locale, new Object[] { version }));
    exception.setLocator("version");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidStartPosition exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidStartPosition(String startPos) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "INVALID_START_POSITION", locale, new Object[] { startPos }));
    // Start position, max records, schema language and result type follow the same pattern: code
    // InvalidParameterValue, the bad value in the message, and a fixed locator.
    exception.setLocator("startPosition");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidMaxRecords exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidMaxRecords(String maxRecords) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "INVALID_MAX_RECORDS", locale, new Object[] { maxRecords }));
    exception.setLocator("maxRecords");
    report.addException(exception);
    return report;
  }

  /**
   * Create a NegotiationFailed report.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createVersionNegotiationFailedException(
      String unsupportedVersion) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("VersionNegotiationFailed", bundle.getString(
        "VERSION_NEGOTIATION_FAILED", locale, new Object[] { unsupportedVersion }));
    // This report is built without a locator and uses its own exception code instead of
    // InvalidParameterValue.
    report.addException(exception);
    return report;
  }

  /**
   * Create an unsupported service exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidServiceException(String type) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_SERVICE", locale, new Object[] { type }));
    exception.setLocator("service");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidSchemaLanguage exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidSchemaLanguageException(String lang) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_SCHEMA_LANGUAGE", locale, new Object[] { lang }));
    exception.setLocator("schemaLanguage");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidResultType exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidResultTypeException(String resultType) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_RESULT_TYPE", locale, new Object[] { resultType }));
    exception.setLocator("resultType");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidOutputFormat exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidFormatException(String type) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_OUTPUT_FORMATS", locale, new Object[] { type }));
    exception.setLocator("outputFormat");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidTypeName exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidTypeNameQNameException(String name) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "ERROR_PROCESSING_QNAME", locale, new Object[] { name }));
    exception.setLocator("typeName");
    report.addException(exception);
    return report;
  }

  /**
   * Create an invalidOutputSchema exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidOutputSchemaException(String format) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", bundle.getString(
        "UNSUPPORTED_OUTPUT_SCHEMA", locale, new Object[] { format }));
    exception.setLocator("outputSchema");
    report.addException(exception);
    return report;
  }

  /**
   * Create an NoApplicableCode exception for individual GetRecords/Records
   * exceptions.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createNoApplicableCode(String errorMsg) {
    ExceptionReport exceptionReport = new ExceptionReport();
    exceptionReport.setLanguage(convLocale);
    OWSException exception = new OWSException("NoApplicableCode", bundle.getString(
        "NO_APPLICABLE_CODE", locale, new Object[] { errorMsg }));
    // NoApplicableCode has no parameter to blame, so the locator is an empty string.
    exception.setLocator("");
    exceptionReport.addException(exception);
    return exceptionReport;
  }

  /**
   * Create an empty exception report in the configured language.
   * @return ExceptionReport
   */
  public ExceptionReport createExceptionReport() {
    // Holds no exceptions yet; pair it with addNoApplicableCodeException to collect several
    // failures in one report.
    ExceptionReport exceptionReport = new ExceptionReport();
    exceptionReport.setLanguage(convLocale);
    return exceptionReport;
  }

  /**
   * Add a NoApplicableCode exception to the given report.
   * @param exceptionReport report to add to
   * @param errorMsg error message
   */
  public void addNoApplicableCodeException( ExceptionReport exceptionReport, 
      String errorMsg ) {
    // Adds to the given report without setting its language, which stays whatever the report was
    // created with.
    OWSException exception = new OWSException("NoApplicableCode", bundle.getString(
        "NO_APPLICABLE_CODE", locale, new Object[] { errorMsg }));
    exception.setLocator("");
    exceptionReport.addException(exception);
    return;
  }
  
  /**
   * Create an InvalidElementSetName report.
   * @param elementSetName unsupported element set name
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidElementSetName(String elementSetName) {
    ExceptionReport exceptionReport = new ExceptionReport();
    exceptionReport.setLanguage(convLocale);
    OWSException exception = new OWSException("InvalidParameterValue", 
        bundle.getString("UNSUPPORTED_ELEMENTSET_NAME", locale, 
            new Object[] { elementSetName }));
    exception.setLocator("elementSetName");
    exceptionReport.addException(exception);
    return exceptionReport;
  }
  
  /**
   * Create an InvalidTypeNames report.
   * @param typeNames unsupported type names
   * @param locator exception locator
   * @return ExceptionReport
   */
  public ExceptionReport createInvalidTypeNameException( OWSTypeName[] typeNames, 
        String locator) 
  {
    ExceptionReport exceptionReport = new ExceptionReport();
    exceptionReport.setLanguage(convLocale);
    
    StringBuffer buf = new StringBuffer();
    // Joins the names with ", " and adds no separator after the last, so names a, b, c give "a, b,
    // c" and an empty array gives an empty string.
    for (int ix = 0; ix < typeNames.length; ix++ ) {
      buf.append ( typeNames[ix].toString() );
      if ( ix < ( typeNames.length - 1 ) ) {
        buf.append ( ", ");
      }
    }
    
    // The joined list fills the single message argument, so all rejected names appear in one
    // exception.
    OWSException exception = new OWSException( "InvalidParameterValue", 
         bundle.getString( "UNSUPPORTED_TYPENAMES", locale, 
                   new Object[] { buf.toString() } ) );
    exception.setLocator( locator );
    exceptionReport.addException(exception);
    return exceptionReport;
  }
  /**
   * Create an InvalidNCName report.
   * @param ncName invalid NCName
   * @param locator exception locator
   * @return ExceptionReport
   */
  public ExceptionReport createNCNameException( String ncName, String locator) {
    ExceptionReport exceptionReport = new ExceptionReport();
    exceptionReport.setLanguage(convLocale);
    
    OWSException exception = new OWSException( "InvalidParameterValue", 
         bundle.getString( "INVALID_NCNAME", locale, 
                   new Object[] { ncName } ) );
    exception.setLocator( locator );
    exceptionReport.addException(exception);
    return exceptionReport;
  }
 
  /**
   * Create a missing typeNames exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingTypeNameException() {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    // Missing-value reports use code MissingParameterValue and a message with no argument.
    OWSException exception = new OWSException("MissingParameterValue", 
        bundle.getString("MISSING_TYPENAME", locale));
    exception.setLocator("typeName");
    report.addException(exception);
    return report;
  }

  /**
   * Create a missing operation exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingOperationException() {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("MissingParameterValue", 
        bundle.getString("MISSING_OPERATION", locale));
    exception.setLocator("request");
    report.addException(exception);
    return report;
  }
  
  /**
   * Create a missing constraint exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingConstraintsException(String param) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("MissingParameterValue", 
        bundle.getString("MISSING_CONSTRAINT", locale));
    // The locator is always "constraint", and the message takes no argument.
    exception.setLocator("constraint");
    report.addException(exception);
    return report;
  }
  
  /**
   * Create a service not available exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createServiceNotAvailableException() {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("NoApplicableCode", 
        bundle.getString("SERVICE_NOT_AVAILABLE", locale));
    // No locator is set because no single request parameter is at fault.
    report.addException(exception);
    return report;
  }
  
  /**
   * Create a missing ids exception.
   * 
   * @return ExceptionReport
   */
  public ExceptionReport createMissingIDsException( String ids ) {
    ExceptionReport report = new ExceptionReport();
    report.setLanguage(convLocale);
    OWSException exception = new OWSException("MissingParameterValue", 
         bundle.getString("MISSING_IDS", locale));
    // Here the caller's ids string becomes the locator, and the message takes no argument.
    exception.setLocator( ids );
    report.addException(exception);
    return report;
  }
  
  
}
