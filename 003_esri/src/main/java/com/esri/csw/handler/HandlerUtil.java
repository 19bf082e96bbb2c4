/*
 * Static helpers that fill CSW request objects from key-value parameters or DOM nodes and check
 * their values against the service capabilities. The extract methods read attributes, put in
 * configured defaults where a value is absent or empty, and then call the validate methods. Each
 * validate method looks up an operation in the capabilities (GetRecords, DescribeRecord or the
 * root operation), then one of its parameters, and tests the value against that parameter. A
 * missing operation, a missing parameter or an unlisted value ends the call with an exception from
 * the given ExceptionReportFactory, so fields set before that step stay on the request.
 */
package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.DescribeRecordRequest;
import com.esri.csw.model.PresentRequest;
import com.esri.csw.util.XMLUtil;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSOperation;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;
import com.esri.ogc.ows.impl.OWSTypeNameImpl;
import com.esri.ogc.util.NsLookup;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class HandlerUtil {

    /**
     * Typed seed for List.toArray, so the result is an OWSTypeName array rather than Object[].
     */
    private static final OWSTypeName [] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];
    
    /**
     * Fills service and version from request parameters; if a parameter is absent, it uses the
     * first literal value the root operation lists for it. For example, with no "service"
     * parameter and listed values [non-literal, "CSW"], service becomes "CSW". If nothing applies,
     * the request field is left as it was.
     */
    static public void extractBaseAttributes(CswMapSource source, CSWRequest request) {

        OWSOperation ownerOperation = source.getConfiguration().getCapabilities().getRootOperation();
        OWSParameter parameter;

        String str = null;
        
        str = source.getParameter("service");
        if( null != str ){
            request.setService(str);
        } else {
            parameter = ownerOperation.getParameter("service");
            if( null != parameter ) {
                OWSParamValue[] values = parameter.getValues();
                // Non-literal entries are skipped, and the break keeps only the first literal
                // match.
                for (int i = 0; i < values.length; i++) {
                    if( values[i].isLiteral() ) {
                        request.setService(values[i].toString());
                        break;
                    }
                }
            }
        }
        
        str = source.getParameter("version");
        if( null != str ) {
            request.setVersion(str);
        } else {
            parameter = ownerOperation.getParameter("version");
            if( null != parameter ) {
                OWSParamValue[] values = parameter.getValues();
                for (int i = 0; i < values.length; i++) {
                    if( values[i].isLiteral() ) {
                        request.setVersion(values[i].toString());
                        break;
                    }
                }
            }
        }
        
    }
    
    /**
     * Only copies the service and version attributes that are present, with no defaulting or
     * checking; validate() does the checking.
     */
    static public void extractBaseAttributes(Node node, CSWRequest request) {
        String str = null;
        str = XMLUtil.getAttribute(node, "service");
        if( null != str ) {
            request.setService(str);
        }
        str = XMLUtil.getAttribute(node, "version");
        if( null != str ) {
            request.setVersion(str);
        }
    }

    /**
     * Sets output format, schema language and type names for a DescribeRecord request from the
     * node's attributes and its TypeName children, validating each value in that order.
     */
    static public void extractDescribeRecordAttributes(Node node, CswSource source, ExceptionReportFactory expFactory, DescribeRecordRequest request) {
        
        String str;
        
        Capabilities cap = source.getConfiguration().getCapabilities();
        
        str = XMLUtil.getAttribute(node, "outputFormat");
        // Null and empty are treated alike: both fall back to the configured default output
        // format, and only a non-empty result is validated; otherwise the request gets "".
        if( null == str || (0 == str.length()) ) {
            str = source.getConfiguration().getDefaultOutputFormat();
        }
        if( (null != str) && (0 < str.length()) ) {
            validateOutputFormat(cap, str, expFactory);
        } else {
            str = "";
        }
        request.setOutputFormat(str);
        
        str = XMLUtil.getAttribute(node, "schemaLanguage");
        // An absent or empty schemaLanguage falls back to the XML Schema namespace URI, which is
        // then checked against the DescribeRecord capabilities.
        if( null == str || (0 == str.length()) ) {
            str = "http://www.w3.org/XML/Schema";
        }
        
        if( (null != str) && (0 < str.length()) ) {
            validateSchemaLanguage(cap, str, expFactory);
        } else {
            str = "";
        }
        request.setSchemaLanguage(str);

        Node temp;
        ArrayList list = new ArrayList();
        String ns, name;
        // Only children whose local name is TypeName are considered, whatever their namespace.
        for( int i = 0; i < node.getChildNodes().getLength(); i++ ) {
            temp = node.getChildNodes().item(i);
            if( "TypeName".equals(temp.getLocalName()) ) {
                ns = "";
                Node attr = temp.getAttributes().getNamedItem("targetNamespace");
                if( null != attr ) {
                    ns = attr.getNodeValue();
                } 
                // A TypeName without a non-empty targetNamespace attribute is rejected outright,
                // even before its text is read.
                if( null == attr || (null == ns) || (0 == ns.length()) ){
                    throw expFactory.createMissingTypeNameException();
                } 
                name = XMLUtil.getInnerText(temp);
                // A TypeName with empty text is silently skipped rather than rejected.
                if( (null != name) && (0 < name.length()) ) {
                    OWSTypeNameImpl typeName = new OWSTypeNameImpl(ns, name);
                    validateTypeName(cap, typeName, expFactory);
                    list.add(typeName);
                }
            }
            request.setTypeNames((OWSTypeName[])list.toArray(EMPTY_TYPENAME_ARRAY));
        }
    }
    
    /**
     * Fills output format and output schema for a Present request, defaulting each from the
     * configuration when absent or empty.
     */
    static public void extractPresentAttributes(Node node, CswSource source, ExceptionReportFactory expFactory, PresentRequest request) {
        
        Capabilities cap = source.getConfiguration().getCapabilities();
        
        String str;
        str = XMLUtil.getAttribute(node, "outputFormat");
        if( null == str || 0 == str.length() ) {
            str = source.getConfiguration().getDefaultOutputFormat();
        }
        if( null != str && 0 < str.length() ) {
            validateOutputFormat(cap, str, expFactory);
        } else {
            str = "";
        }
        request.setOutputFormat(str);
        
        str = XMLUtil.getAttribute(node, "outputSchema");
        // The namespace lookup spans the node and its parent, so a prefixed outputSchema value can
        // be resolved against declarations in scope there.
        NsLookup ns = new DomNsLookup(node, node.getParentNode());
        if( null == str || 0 == str.length() ) {
            str = source.getConfiguration().getDefaultOutputSchema();
        }
        
        // The request stores the matched capabilities value, not the raw string, so a prefixed
        // name ends up in the capabilities' own form.
        OWSParamValue outputSchemaValue = validateOutputSchema(cap, ns, str, expFactory);
        request.setOutputSchema(outputSchemaValue);
        
    }

    /**
     * Output format is always checked against the GetRecords operation, including when called for
     * DescribeRecord requests.
     */
    static public void validateOutputFormat(Capabilities cap, String value, ExceptionReportFactory expFactory) throws ExceptionReport {
        OWSOperation op = cap.getOperation("GetRecords");
        if( null == op ) {
            throw expFactory.createOperationNotSupported("GetRecords");
        }

        OWSParameter param = op.getParameter("outputFormat");
        if( null == param )
            throw expFactory.createInvalidFormatException("outputFormat parameter is not defined!");

        if( false == param.containsValue(value) ) {
            throw expFactory.createInvalidFormatException(value);
        }
    }
    
    static public void validateSchemaLanguage(Capabilities cap, String value, ExceptionReportFactory expFactory) throws ExceptionReport {
        OWSOperation op = cap.getOperation("DescribeRecord");
        if( null == op ) {
            throw expFactory.createOperationNotSupported("DescribeRecord");
        }

        OWSParameter param = op.getParameter("schemaLanguage");
        if( null == param )
            throw expFactory.createInvalidFormatException("schemaLanguage parameter is not defined!");

        if( false == param.containsValue(value) ) {
            throw expFactory.createInvalidSchemaLanguageException(value);
        }
    }

    /**
     * Prefix-aware variant: the parameter resolves the value through the namespace lookup and
     * returns the matching entry, or null when none matches.
     */
    static public OWSParamValue validateOutputSchema(Capabilities cap, NsLookup ns, String value,
            ExceptionReportFactory expFactory)
            throws ExceptionReport {

        OWSOperation op = cap.getOperation("GetRecords");
        if (null == op) {
            throw expFactory.createOperationNotSupported("GetRecords");
        }

        OWSParameter param = op.getParameter("outputSchema");
        if (null == param) {
            throw expFactory.createInvalidFormatException(
                    "outputSchema parameter is not defined!");
        }
        
        OWSParamValue outSchemaValue = null;
        outSchemaValue = param.containsValue(ns, value);
        if( null == outSchemaValue ) {
            throw expFactory.createInvalidOutputSchemaException(value);
        }
        
        return outSchemaValue;
    }

    /**
     * Resolves a type name through the namespace lookup against the DescribeRecord typeName
     * parameter and returns the matched value, throwing if there is none.
     */
    static public OWSParamValue validateTypeName(Capabilities cap, NsLookup ns, String value,
            ExceptionReportFactory expFactory)
            throws ExceptionReport {

        OWSOperation op = cap.getOperation("DescribeRecord");
        if (null == op) {
            throw expFactory.createOperationNotSupported("DescribeRecord");
        }

        OWSParameter param = op.getParameter("typeName");
        if (null == param) {
            throw expFactory.createInvalidFormatException("typeName parameter is not defined!");
        }
        
        OWSParamValue typeName = null;
        
        typeName = param.containsValue(ns, value);
        if( null == typeName ) {
            throw expFactory.createInvalidOutputSchemaException(value);
        }
        
        return typeName;
    }

    /**
     * Never returns false: a type name that is not supported raises an InvalidParameterValue
     * exception instead, so the return value carries no information.
     */
    static public boolean validateTypeName(Capabilities cap, OWSTypeName tn,
            ExceptionReportFactory expFactory) throws ExceptionReport {

        OWSOperation op = cap.getOperation("DescribeRecord");
        if (null == op) {
            throw expFactory.createOperationNotSupported("DescribeRecord");
        }

        OWSParameter param = op.getParameter("typeName");
        if (null == param) {
            throw expFactory.createInvalidParameterValue("typeName", "typeName parameter is not defined!");
        }
        
        if (!param.containsValue(tn)) {
            throw expFactory.createInvalidParameterValue("typeName", tn + " parameter value is not supported!");
        }

        return true;
    }
    
    /**
     * String-only variant with no namespace resolution; on success it returns a new value built
     * from the input string, not the entry held in the capabilities.
     */
    static public OWSParamValue validateOutputSchema(Capabilities cap, String value,
            ExceptionReportFactory expFactory)
            throws ExceptionReport {

        OWSOperation op = cap.getOperation("GetRecords");
        if (null == op) {
            throw expFactory.createOperationNotSupported("GetRecords");
        }

        OWSParameter param = op.getParameter("outputSchema");
        if (null == param) {
            throw expFactory.createInvalidFormatException(
                    "outputSchema parameter is not defined!");
        }
        
        boolean found = param.containsValue(value);
        if( !found ) {
            throw expFactory.createInvalidOutputSchemaException(value);
        }
        
        return OWSFactory.getInstance().createParamValue(value);
    }

    /**
     * Checks ElementSetName against the GetRecords operation; a missing parameter is reported as
     * NoApplicableCode rather than as an invalid value.
     */
    static public void validateElementSetName(Capabilities cap, String value,
            ExceptionReportFactory expFactory) {
        
        OWSOperation op     = cap.getOperation( "GetRecords" );
        OWSParameter param  = op.getParameter("ElementSetName");
        
        if( null == param ) {
            throw expFactory.createNoApplicableCode("Values for 'ElementSetName' parameter are not defined in capabilities!");
        }
        
        boolean found = param.containsValue(value);
        if( !found ) {
            throw expFactory.createInvalidElementSetName(value);
        }
    }
    
    /**
     * Final check of the service and version already set on a request, against the root
     * operation's parameters; service is checked first, so a request that is wrong in both reports
     * the service error.
     */
    static public void validate(Capabilities cap, CSWRequest req,
            ExceptionReportFactory expFactory) throws ExceptionReport {
        OWSParameter param;
        boolean found;

        OWSOperation ownerOperation = cap.getRootOperation();
        param = ownerOperation.getParameter("service");
        if (null == param) {
            throw expFactory.createNoApplicableCode(
                    "Valid OWS service values not defined in capabilities!");
        }

        String service = req.getService();
        found = param.containsValue(service);

        if (!found) {
            throw expFactory.createInvalidServiceException(service);
        }

        param = ownerOperation.getParameter("version");
        if (null == param) {
            throw expFactory.createNoApplicableCode(
                    "Valid OWS version values not defined in capabilities!");
        }

        String version = req.getVersion();
        found = param.containsValue(version);

        if (!found) {
            throw expFactory.createInvalidVersionException(version);
        }
    }
    
}
