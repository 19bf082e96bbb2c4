/*
 * Answers a WFS GetCapabilities request for one service, either from a capabilities document
 * cached on disk or by building a reply that asks the ArcIMS server for service info. The
 * constructor derives the public service URL from the servlet request, and setVersion and
 * setServiceName may then adjust the command before doRequest runs. doRequest first looks for a
 * cached file through isCapabilitiesFilePresent. Only when none exists does it check the SERVICE
 * parameter and prepare the ArcXML GET_SERVICE_INFO request, which a CapabilitiesReply carries
 * along with the proxy, XSL file, version and URL.
 */
package com.esri.wfs;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * Client requested Capabilities for a service.
 * <P>
 */

public class CapabilitiesCommand implements Command

{
   private String serviceName;
   private String xslFile;
   private ExceptionReply errorReply;
   //default supported version number
   private String defaultVersion = "1.1.0";

   /**
    * Stays null until setVersion is called; doRequest then falls back to defaultVersion and keeps
    * that fallback in this field.
    */
   private String version ;// holds the version number given by cliet
   private String serviceUrl = null;

   // proxy for the application server
   AppServerProxy appServerProxy;

   /**
   * CapabilitiesCommand constructor comment.
   */
  public CapabilitiesCommand(AppServerProxy proxy, String svcname, String xslFile, HttpServletRequest request)
  {
    serviceName = svcname;
    appServerProxy = proxy;
    this.xslFile = xslFile;
    serviceUrl = request.getScheme() + "://"+  request.getServerName() + ":"+ request.getServerPort();
    serviceUrl = serviceUrl + request.getRequestURI().substring(0,request.getRequestURI().indexOf(request.getServletPath()));
    serviceUrl = serviceUrl + request.getServletPath();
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
    public Reply doRequest(ExceptionReply errorReply, ParamContainer pContainer)
                          throws IOException, ServletException
    {
        CapabilitiesReply capabilities = null;
	String capabilitiesFilePresent = null;
        Esrimap.writeDebugMsg("Processing CapabilitiesCommand Request..");

	//check if file is present on disk and return that document

	if(this.version == null || this.version.equals("") ) {
		// A null or empty version becomes 1.1.0, and the field keeps it, so later calls on this
		// instance see it too.
		this.version = defaultVersion;
	}
	// A cached file for this service and version takes precedence over the server, and the reply
	// then only points at that path.
	capabilitiesFilePresent = isCapabilitiesFilePresent(serviceName,this.version);
	if(capabilitiesFilePresent != null)
	{
		capabilities = new CapabilitiesReply(serviceName,version,capabilitiesFilePresent);
		Esrimap.writeDebugMsg("Capabilities File "+capabilitiesFilePresent+" available in disk will use this");
		return capabilities;
	}

 	if(serviceUrl == null)
	{
		this.errorReply = new XmlExceptionReply();
		this.errorReply.setErrorString("Error occured in sending capabilities response ServiceURL couldn't be determined");
		Esrimap.writeDebugMsg("Error occured in sending capabilities response ServiceURL couldn't be determined");
		return this.errorReply;
	}

	// check to see if service parameter is present else return error
  String service = pContainer.valueForKeyIgnoreCase("service");
  // SERVICE is only checked when no cached file exists, so a cached request succeeds even without
  // it. The value must equal WFS, ignoring case.
  if (service == null)
  	{
		this.errorReply = new XmlExceptionReply();
		this.errorReply.setErrorString("Missing SERVICE parameter");
		return this.errorReply;
	}
  else 
	{
		if(!service.equalsIgnoreCase("WFS"))
		{
			this.errorReply = new XmlExceptionReply();
			this.errorReply.setErrorString("Invalid SERVICE value, it should be WFS.");
			return this.errorReply;
		}
	}
  StringBuffer jaxen = new StringBuffer(1024);
        jaxen.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
  	jaxen.append("<ARCXML version=\"1.1\">");
        jaxen.append("<REQUEST>");
        jaxen.append("<GET_SERVICE_INFO extensions=\"false\" fields=\"false\" renderer=\"false\" />");
       	jaxen.append("</REQUEST></ARCXML>");
	Esrimap.writeDebugMsg("Requesting Capabilities from ArcIMS Server");
	Esrimap.writeDebugMsg("version = " + this.version);
	Esrimap.writeDebugMsg("AXL Request for Serviceinfo = " +jaxen.toString());
	Esrimap.writeDebugMsg("Capabilities transformation xsl file used " + this.xslFile);
	// errorReply here is the method parameter, which shadows the field set by the error branches
	// above.
	capabilities = new CapabilitiesReply(serviceName, new String(jaxen), errorReply, appServerProxy,this.xslFile, this.version,this.serviceUrl);
        return capabilities;
    }
	public String isCapabilitiesFilePresent(String servicename,String version) {

		// The path is capabilitiesDir/wfs/machine-port/service/capabilities_1_1_0.xml, with
		// machine and port taken from the properties rather than from the proxy. A port property
		// that is not a number makes parseInt throw.
		int port = Integer.parseInt(Properties.getProperty("appServerClientPort"));
		String machine = Properties.getProperty("appServerMachine");

		final String servicetype = "wfs";

		//calcuate the version
		String realVersion = null;
		// Dotted versions map to the underscore form used in the file names, so 1.1.0 becomes
		// 1_1_0.
		if(version.equals("1.0.0" )) {
			realVersion = "1_0_0";
		}
		else if(version.equals("1.1.0" )) {
	 		realVersion = "1_1_0";
		}

        String capabilitiesDir = Properties.getProperty("capabilitiesDir");
        File capabilitiesDirFile = new File(capabilitiesDir);
        // The configured directory is made absolute only when it exists as a directory.
        if (capabilitiesDirFile.isDirectory()) {
            capabilitiesDir = capabilitiesDirFile.getAbsolutePath();
        }
		String filename =  capabilitiesDir + File.separator+ servicetype +
  					File.separator + machine +"-" +port+ File.separator + servicename + File.separator + "capabilities" + "_" + realVersion+".xml";

		String hostDir = capabilitiesDir + File.separator + servicetype + File.separator + machine + "-" + port;
		// The file must exist and, after canonical resolution, lie inside the host directory, so a
		// service name with .. segments does not match files elsewhere.
		if(new File(filename).exists() && isWithinDirectory(hostDir, new File(filename))) {
			return filename;
		}
		else {
			return null;
		}
    }

	/**
	 * Tells whether the given file lies below the given directory.
	 */
	private static boolean isWithinDirectory(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// A separator is appended before the prefix test, so a base of /caps/wfs/h-80 does not
			// match the sibling /caps/wfs/h-800. Any IOException while resolving counts as
			// outside.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


      }
