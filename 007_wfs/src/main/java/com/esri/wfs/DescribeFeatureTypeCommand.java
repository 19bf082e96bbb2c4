/*
 * Validates a GET DescribeFeatureType request and turns it into a DescribeFeatureTypeReply.
 * doRequest reads TYPENAME and OUTPUTFORMAT from the parameter container and rejects output
 * formats the current version does not accept with an XML exception reply. It then strips
 * namespace prefixes from the comma-separated type names and hands the names, format and version
 * to the reply, together with the proxy and URLs. A request carrying an XML body is refused as
 * POST.
 */
package com.esri.wfs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;

/**
 * Implements the DescribeFeatureType request
 * of a servlet client.
 <P>
*/

public class DescribeFeatureTypeCommand implements Command  {

    /**
     * Defaults to 1.1.0 and may be lowered to 1.0.0 by doRequest itself; the lowered value then
     * persists for later calls on this instance.
     */
    String version  = "1.1.0" ;  // default version
    String serviceName = null;
    final int DEFAULT_COUNT = 1;
    // proxy for application server
    AppServerProxy proxy;
    String serverUrl;
    String baseUrl;

    public DescribeFeatureTypeCommand(AppServerProxy proxy, String servicename, String serverUrl, String baseUrl) {
	this.serviceName = servicename;
	this.proxy = proxy;
	this.baseUrl = baseUrl;
	this.serverUrl = serverUrl;
    }

    public void setVersion(String ver) {
	version = ver;
       }

    public void setServiceName(String svcName) {
	serviceName = svcName;
       }

    /*****************************************************************
   	  doRequest Implementation method
	  implements Comand Interface method
 	 ******************************************************************/
    public synchronized Reply doRequest(ExceptionReply errorReply, ParamContainer pContainer)
                          throws IOException, ServletException
    {
    	int mode = AppServerProxy.mode;
    		String outputFormat = null;
		ArrayList typenames = null;
		// The _xmlbody_ key marks a request whose parameters came in an XML body; only key-value
		// requests are handled.
		if(pContainer.valueForKeyIgnoreCase("_xmlbody_") == null) {
			// get the value of type name from ht ecode
			String typename = pContainer.valueForKeyIgnoreCase("typename");
			// get the value of outputFormat from the code
			outputFormat = pContainer.valueForKeyIgnoreCase("outputformat");
			// outputFormat checking for WFS 1.0.0
			if(this.version.equals("1.0.0")) {
				// For 1.0.0 only XMLSCHEMA, in any case, is accepted. An absent format passes and
				// reaches the reply as null.
				if(outputFormat != null) {
					if(!outputFormat.equalsIgnoreCase("XMLSCHEMA")) {
						XmlExceptionReply xmlExceptionReply = new XmlExceptionReply();
			  			xmlExceptionReply.setCodeString("Request");
			  			xmlExceptionReply.setErrorString("Output format " + outputFormat + "  is not supported" );
						xmlExceptionReply.setLocatorString("DescribeFeatureType");
						return  xmlExceptionReply;
					}
				}
			}
			// outputFormat checking for WFS 1.1.0
			else if(this.version.equals("1.1.0")) {
				if(outputFormat != null) {
					// Asking for GML 2 in a 1.1.0 request switches the command to 1.0.0, so
					// outputFormat XMLSCHEMA yields a 1.0.0 reply.
					boolean gml2Requested = (outputFormat.equalsIgnoreCase("XMLSCHEMA")) || (outputFormat.equals("text/xml; subtype=gml/2.1.2"));
					if (gml2Requested) {
						this.version = "1.0.0";
					}
					// with mode set, the GML 2 formats are checked as well
					if((!gml2Requested || (mode != 0))
							&& (!(outputFormat.equals("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0")))
							&& (!(outputFormat.equals("text/xml; subtype=gml/3.1.1")) || (mode != 0))     ) {
						XmlExceptionReply xmlExceptionReply = new XmlExceptionReply();
			  			xmlExceptionReply.setCodeString("Request");
			  			xmlExceptionReply.setErrorString("Output format " + outputFormat + "  is not supported" );
						xmlExceptionReply.setLocatorString("DescribeFeatureType");
						return  xmlExceptionReply;
					}
				}
			}
		
			// An absent or empty TYPENAME leaves typenames null rather than an empty list.
			if(typename != null && typename.length() != 0) {
				StringTokenizer stk = new StringTokenizer(typename,",");
				StringBuffer buffer = null;
				typenames = new ArrayList();
				// when mode is set, the first token is read if one exists
				boolean skipCheck = mode != 0 && stk.hasMoreTokens();
				while(skipCheck || stk.hasMoreTokens())
				{
					skipCheck = false;
					buffer = new StringBuffer(stk.nextToken());
					// Each token loses everything up to and including its first colon, so
					// ns:roads,rivers yields [roads, rivers].
					if(!(buffer.indexOf(":") < 0)) {
						buffer.delete(0,buffer.indexOf(":")+1);
					}
					typenames.add(buffer.toString());
				}
			}
		
		}
		else { 
			XmlExceptionReply xmlExceptionReply = new XmlExceptionReply();
			xmlExceptionReply.setCodeString("004");
   			xmlExceptionReply.setErrorString("POST mode is not supported");
			xmlExceptionReply.setLocatorString("DescribeFeatureType");
			return xmlExceptionReply;
		
		}
		return new DescribeFeatureTypeReply(proxy,typenames,serviceName, baseUrl,serverUrl, this.version, outputFormat);
	}
}
