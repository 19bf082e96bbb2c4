/*
 * Validates a CSW DescribeRecord request as its SAX events pass through, and fills the
 * DescribeRecordRequest that the dispatch filter placed in the pipeline context. On the root
 * element it checks service and version against the capabilities' root operation, then
 * schemaLanguage and outputFormat against the DescribeRecord operation. Each TypeName child's text
 * and targetNamespace are combined into a type name that must also be listed in the capabilities.
 * Any failure is raised as an OWS exception report through throwPipelineException. Every event is
 * still forwarded downstream after it is handled.
 */
package com.esri.aims.mtier.csw.request;

import com.esri.aims.mtier.csw.model.DescribeRecordRequest;
import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.aims.mtier.csw.util.RequestUtils;
import com.esri.csw.xml.pipeline.filter.PipelineFilterBase;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DescribeRecordMessage extends PipelineFilterBase {

  /**
   * Created per document in startDocument, so startElement and endElement rely on startDocument
   * having run first.
   */
  private PipelineHelper      messageHelper;
  private SAXState            saxState = new SAXState();
  private DescribeRecordRequest  request;

  /**
   * Carries a TypeName's namespace from its start tag to its end tag, where the text name becomes
   * known.
   */
  private final TypeNameBuild currentTypeName = new TypeNameBuild(); 
  /**
   * Scratch buffer reused for each attribute read.
   */
  private StringBuffer  sb = new StringBuffer();
  private static final OWSFactory ows = OWSFactory.getInstance();

  @Override
  public void startDocument() throws SAXException {
    messageHelper = new PipelineHelper(this);

    saxState.reset();
    super.startDocument();
  }
  
  @Override
  public void characters(char[] chars, int start, int length) throws SAXException {
    // Characters are captured only between the start and end of a TypeName, but they are forwarded
    // in every case.
    if (saxState.isRecordingChars())
      saxState.characters(chars, start, length);
    
    super.characters(chars, start, length);
  }
  
  @Override
  public void startElement(String uri, String local, String raw, Attributes attrs) throws SAXException {
    if ("DescribeRecord".equals(local)) {
      // The cast assumes the dispatch filter created a DescribeRecordRequest for this root
      // element.
      request = (DescribeRecordRequest)messageHelper.getCSWRequest();

      // First, we must have capabilities to operate with
      Capabilities capabilities = messageHelper.getCapabilities();

      if (null == capabilities) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Capabilities was null!");

          throwPipelineException(ex);
      }
      // Extract base parameters: service, version and request
      RequestUtils.extractBaseParameters(attrs, request);
      
      // validate base parameters
      OWSOperation root = capabilities.getRootOperation();
      OWSParameter servicteParameter = root.getParameter("service");

      if (null == servicteParameter) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Valid OWS service values not defined in capabilities!");

          throwPipelineException(ex);
      }

      // Validate that the client is using the right service
      String service = request.getService();
      if (servicteParameter.containsValue(service) == false) {
        throwPipelineException(messageHelper.getExceptionReportFactory().createInvalidServiceException(service));
      }


      // validate the OWS version
      OWSParameter versionParameter = root.getParameter("version");

      if (null == versionParameter) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Valid OWS version values not defined in capabilities!");

          throwPipelineException(ex);
      }
      String version = request.getVersion();
      if (versionParameter.containsValue(version) == false) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createInvalidVersionException(version);

          throwPipelineException(ex);
      }

      // Building the request is complicated by the fact that preconditions must be tested.
      // Test for valid schemaLanguage and outputFormat
      OWSOperation describeRecord = capabilities.getOperation("DescribeRecord");

      // Read outputFormat and schemaLanguage, falling back to defaults
      SAXState.assignNonEmptyString(attrs, "outputFormat", sb, "text/xml");
      request.setOutputFormat(sb.toString());
       
      SAXState.assignNonEmptyString(attrs, "schemaLanguage", sb, "XMLSCHEMA");
      request.setSchemaLanguage(sb.toString());
      
      // schemaLanguage is checked before outputFormat, so when both are unsupported only the
      // schemaLanguage error is reported.
      OWSParameter schemaLanguage = describeRecord.getParameter("schemaLanguage");

      if (null == schemaLanguage) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'schemaLanguage' parameter are not defined in capabilities!");
          
          throwPipelineException(ex);
      }
      // Validate that the schemaLanguage is appropriate by testing against the Capabilities
      // positive test OK
      if (schemaLanguage.containsValue(request.getSchemaLanguage()) == false) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createInvalidSchemaLanguageException(request.getSchemaLanguage());
          
          throwPipelineException(ex);
      }

      // Test for outputFormat
      OWSParameter outputFormat = describeRecord.getParameter("outputFormat");

      if (null == outputFormat) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'outputFormat' parameter are not defined in capabilities!");
        
          throwPipelineException(ex);
      }

      // Validate that the outputFormat is appropriate by testing against the Capabilities
      // positive test OK
      if (outputFormat.containsValue(request.getOutputFormat()) == false) {
          ExceptionReport ex = messageHelper.getExceptionReportFactory().createInvalidFormatException(request.getOutputFormat());
          
          throwPipelineException(ex);
      }
    }
    else if ("TypeName".equals(local)) {
        // Recording starts here and stops in endElement, so a TypeName whose text arrives over
        // several characters calls is joined into one string.
        saxState.startRecordChars();
        // Clearing first keeps the namespace of a previous TypeName from leaking into this one.
        this.currentTypeName.clear();

      SAXState.assignNonEmptyString(attrs, "targetNamespace", sb, "");
      this.currentTypeName.ns = sb.toString();
    }
    super.startElement(uri, local, raw, attrs);
  }
  
  public void endElement(String uri, String local, String raw) throws SAXException {
    if ("TypeName".equals(local)) {
        // Trimmed so whitespace around the name in the XML affects neither the NCName check nor
        // the capabilities lookup.
        String name = saxState.stopRecordingChars().toString().trim();

        // A prefixed name such as "csw:Record" has a colon at index 3 and is rejected as not an
        // NCName; the namespace must come from targetNamespace instead.
        if (hasColon( name )) {
            ExceptionReport ex = messageHelper.getExceptionReportFactory().createNCNameException(name, "TypeName");
            
            throwPipelineException(ex);
        }

        // validate the type name against the Capabilities Document
        OWSOperation describeRecord = this.messageHelper.getCapabilities().getOperation("DescribeRecord");
        OWSParameter typeName = describeRecord.getParameter("typeName");

        if (null == typeName){
            ExceptionReport ex = messageHelper.getExceptionReportFactory().createNoApplicableCode("Values for 'typeName' parameter are not defined in capabilities!");
            
            throwPipelineException(ex);
        }
        this.currentTypeName.name = name;
        
        OWSTypeName typ = ows.createTypeName(this.currentTypeName.ns, this.currentTypeName.name);
        // The namespace and name must match an allowed value together; an unlisted pair is
        // reported with the locator "typeName".
        if (typeName.containsValue(typ) == false){
            ExceptionReport ex = messageHelper.getExceptionReportFactory().createInvalidTypeNameException(new OWSTypeName[] {typ}, "typeName");
            
            throwPipelineException(ex);
        }

        // Only validated type names are added, one per TypeName element, in document order.
        this.request.addTypeName(typ);
    }
    super.endElement(uri, local, raw);
  }

  private final boolean hasColon(String value) {
    return 0 <= value.indexOf(":");
  }

  /**
   * Mutable pair of namespace and local name, reset at each TypeName start tag.
   */
  private static class TypeNameBuild {
      public String ns = null;
      public String name = null;

      public void clear(){
        ns   = null;
        name = null;
      }
 }
}
