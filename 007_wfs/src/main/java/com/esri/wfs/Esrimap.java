package com.esri.wfs;

import com.esri.wfs.util.Cryptographer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet is a Web Feature Service (WFS) implementation for ArcIMS data.
 */
public class Esrimap extends HttpServlet
{
	static ServletContext servletContext;
	
	/** the servlet configuration passed to init */
	public static ServletConfig _servlet_config;
	/** the property values from the .properties file are stored here. */
	public static java.util.Properties _properties = null;
	/** is this servlet enabled or not? */
	private static boolean enabled = false;

	/** the xsl file used for the WFS GetCapabilities response (version 1.0.0). */
	protected String _wfs_capab100_xsl;
        
	/** the xsl file used for the WFS GetCapabilities response (version 1.1.0). */
	protected String _wfs_capab110_xsl;

	// the service type handled by this servlet
	private final String serviceType = "WFS";

	private String defaultVersion = "1.1.0";

        // User name used for admin functions
	private String adminUser;
        
        // Password used for admin functions
	private String adminPassword;

	/** the versions of WFS thats we are able to handle. */
	String[] supportedVersions = {"1.0.0", "1.1.0"};

	// proxy to the application server
	AppServerProxy appServerProxy= null;

        // writer for the debug log file
        static FileWriter logWriter; 
	
	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;
	
	/** the port number of the App server */
	int appServerPort = 5300;

	/** the host name of the App Server. */
	String appServerMachine = null;
	/** should servlet write debug messages as it handles requests? */
	private static boolean debugEnabled = true;
	/** the target for the error/debug logging: 'file' writes to a log file, anything else to the servlet log */
    private static String errorLogTarget = null;
	/** is the admin password stored encrypted? */
	public static boolean encryptPassword = true;

	/** the directory holding the capabilities files and the debug log file. */
	String capabilitiesDir;

	/** name of the service to use if one is not supplied in the request */ 	
	String defaultService;
	boolean ready = true;
	
	/** has the properties file been loaded? */	
	private static boolean propertiesLoaded = false;
	
	/** request names that are handled as admin commands */
	private static ArrayList adminCommands = new ArrayList();

	public static String charset = null;

	public static int reserved;
	public static int controlCounter;

public void init(ServletConfig config) throws ServletException 
{
    super.init(config);

    String serviceName = null;
        
    try
    {
        _servlet_config = config;
        servletContext = _servlet_config.getServletContext();
        _properties = Properties.readProperties();
        propertiesLoaded = true;
    }
    catch (Exception e)
    {
        throw new UnavailableException(e.toString());
    }
    
    debugEnabled = _properties.getProperty("debug", "false").equalsIgnoreCase("true");
    errorLogTarget = _properties.getProperty("errorLog");
    capabilitiesDir = _properties.getProperty("capabilitiesDir");
    defaultService = _properties.getProperty("defaultService");
    _wfs_capab100_xsl = _properties.getProperty("wfs_capabilities_100", "wfs_capabilities_100.xsl");
    _wfs_capab110_xsl = _properties.getProperty("wfs_capabilities_110", "wfs_capabilities_110.xsl");
    appServerMachine = _properties.getProperty("appServerMachine", "localhost");
    appServerPort = Integer.parseInt(_properties.getProperty("appServerClientPort", "5300"));
    appServerProxy = new AppServerProxy(appServerMachine, appServerPort);
    charset = _properties.getProperty("charset");
    adminUser = _properties.getProperty("adminUser");

    // check if the password is stored encrypted
    String encPS = _properties.getProperty("encryptPassword");
    if(encPS != null && encPS.trim().equalsIgnoreCase("false"))
        encryptPassword = false;
    
    // decrypt the admin password
    if(encryptPassword)
    {
        try
        {
            adminPassword = new Cryptographer().decrypt( _properties.getProperty("adminPassword"));
        }
        catch (UnsupportedEncodingException e)
        {
            writeDebugMsg("UnsupportedEncodingException in decrypt admin password : " + e.getMessage());
        }
        catch (SecurityException e)
        {
            writeDebugMsg("SecurityException in decrypt admin password : " + e.getMessage());
        }
    }
    else
        adminPassword = _properties.getProperty("adminPassword");

    String enable =  _properties.getProperty("enable");
    if(enable != null && enable.trim().equalsIgnoreCase("True"))
    {
        if(enable.trim().equalsIgnoreCase("True"))
            enabled = true;
    }

    if (debugEnabled && errorLogTarget != null && errorLogTarget.equalsIgnoreCase("file"))
    {
        try
        {
            File logFile = new File(capabilitiesDir + File.separator + "WFSEsrimap.log");
            logWriter = new FileWriter(logFile.toString(), true);
        }
        catch (IOException e)
        {
            // logging to the file stays off if it can not be opened
        }
    }
    
    adminCommands.add("catalog");
    adminCommands.add("updatecapabilities");
    adminCommands.add("deletecapabilities");
    adminCommands.add("saveproperties");
    adminCommands.add("updateproperties");
    adminCommands.add("viewmap");
    adminCommands.add("saveadminproperties");
    adminCommands.add("updateadminproperties");

    // load the service catalog once at startup
    AdminCommand civer = new AdminCommand(appServerProxy, serviceName);
    civer.getServiceCatalogList(null);
}

	/**
	* Returns a brief description of the servlet.
	*
	* @return A <code>String</code> containing servlet description
	*/
public String getServletInfo() 
{
    return "ArcIMS " + Version.VERSION +" - Esrimap/WFS Extension servlet";
}

	/**
	 * Handles the HTTP GET method.
	 *
	 * @param request HttpServletRequest object that contains the request the client has
	 *  made of the servlet
	 * @param response HttpServletResponse object that contains the response the servlet
	 *  sends to the client
	 *
	 * @throws IOException if an input or output error is detected when the servlet handles
	 *  the GET request
	 * @throws ServletException if the request for the GET could not be handled
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
public void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
{
        writeDebugMsg("WFS Esrmap: doGet is called");
 		writeDebugMsg("Locale is: " + Locale.getDefault());

		String serviceName = null;
		if (request.getPathInfo() != null)
    	{
			serviceName = request.getPathInfo().substring(1, request.getPathInfo().length());
    	}
		final ParamContainer rcvdParams = new ParamContainer(request);
		
        if (serviceName == null)
        {
        	if (rcvdParams.valueForKeyIgnoreCase("ServiceName") != null)
        	{
       			serviceName = rcvdParams.valueForKeyIgnoreCase("ServiceName");
        	}
        	else
        	{
        		serviceName = defaultService;
        	}
        }
		
		// the request to be processed
		String subrequest = null;

		// check for the cmd param and 
		// send back ping response if cmd param is found
		String cmd = rcvdParams.valueForKeyIgnoreCase("cmd"); 
		String request1 = rcvdParams.valueForKeyIgnoreCase("request");
		if(!this.enabled && cmd == null && ((request1 == null) || !(request1.equalsIgnoreCase("catalog") 
					|| request1.equalsIgnoreCase("updateproperties") || request1.equalsIgnoreCase("updateadminproperties"))))
		{
			request.setAttribute("adminError", "ERR3014:Access Denied");
			RequestDispatcher rd =request.getRequestDispatcher("/admin/deniedAccess.jsp");
			rd.include(request,response);
			return;
		} 

		if(cmd != null )
		{		
			sendPingResponse(request, response, cmd);
			return;
		}
		else if(request1 != null && (!adminCommands.contains(request1)) && (!allowService(serviceName)))
		{
			// Illegal service access stop here
			writeErrorResponse(response, "The specified service - " + serviceName + " - is not available");
			return;
		}

		// get SCHEME, NAME, and PORT
		// get URI
		String host = null;

			host = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();

			// append the context path
			host += request.getRequestURI().substring(0, request.getRequestURI().indexOf(request.getServletPath()));

		final String version = getNegotiatedVersion(rcvdParams.valueForKeyIgnoreCase("version"));
		
		ExceptionReply excrply = null;
		
        if(excrply == null)
        	excrply = new XmlExceptionReply();

		Reply  rpy = null;
		// get the request command
		subrequest = request1;
		if (subrequest!= null && !subrequest.equals(""))
		{
			if (!isSupported(version))
		    {
		        final Reply excptnrply = new UnsupportedVersion(excrply, version);
		        System.err.print("request did not match a protocol.");
		        excptnrply.writeTo(response);
		        writeDebugMsg("GET done");
		        return;
		    }
			
			Command cmmnd = null;
			// handle request command type
			if (subrequest.equalsIgnoreCase("GetCapabilities"))
			{
				if (version.equals("1.0.0"))
					cmmnd = new CapabilitiesCommand(appServerProxy,serviceName, _wfs_capab100_xsl, request);
				else if(version.equals("1.1.0"))
					cmmnd = new CapabilitiesCommand(appServerProxy,serviceName, _wfs_capab110_xsl, request);
			}
			else if (subrequest.equalsIgnoreCase("DescribeFeatureType"))
			{
				final String nameSpaceURI = _properties.getProperty("nameSpaceURI", "http://www.esri.com/esrins");
				final String namespace = _properties.getProperty("nameSpaceName", "esrins");
				cmmnd = new DescribeFeatureTypeCommand(appServerProxy,serviceName, nameSpaceURI, namespace);
				cmmnd.setVersion(version);
			}
			else if (subrequest.equalsIgnoreCase("GetFeature"))
			{
				cmmnd = new GetFeatureCommand(appServerProxy,serviceName);
				cmmnd.setVersion(version);
			}
			else if(adminCommands.contains(subrequest))
			{	
				// This response should be sent in the specified character encoding.
				String characterEncoding = request.getCharacterEncoding();
				if(characterEncoding == null )
				{
					characterEncoding = rcvdParams.valueForKeyIgnoreCase("charset");
				}

				if(characterEncoding != null )
					response.setContentType("text/html; charset=" + characterEncoding);
				else
					response.setContentType("text/html; charset=" + this.charset);
				boolean login = login(request, response, subrequest);
				if(!login) return;
				String jspFile = null;
				// Save the updates get back to the Config page
				if(subrequest.equalsIgnoreCase("saveproperties") || subrequest.equalsIgnoreCase("saveadminproperties"))
				{
					String message = Properties.save(rcvdParams, subrequest.equalsIgnoreCase("saveadminproperties"));
					if(!"true".equalsIgnoreCase(message))
					{
						request.setAttribute("configProperties", _properties);
						jspFile = "/admin/configWFS.jsp";
						request.setAttribute("updatePropError", message);
					}
					else
					{
						this.refreshProperties(rcvdParams);
						if(!this.enabled)
						{
							if(subrequest.equalsIgnoreCase("saveadminproperties"))
							{
								request.setAttribute("configProperties", _properties);
								jspFile = "/admin/configWFS.jsp";
							}
							else	
								jspFile = "/admin/disable.jsp";
						}
						else
							subrequest = "catalog";
					}
				}
				request.setAttribute("servletURL", request.getRequestURI());
				request.setAttribute("URL", host);
                
				if(subrequest.equalsIgnoreCase("catalog"))
				{
					AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
					jspFile = ac.getServiceCatalogList(request);
				}
				
				if(subrequest.equalsIgnoreCase("deletecapabilities"))
				{
					AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
					jspFile = ac.deleteCapabilitiesOnDisk(request, "deletecapabilities");
				}
			
				if(subrequest.equalsIgnoreCase("updatecapabilities"))
				{
					AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
					jspFile = ac.updateCapabilitiesOnDisk(request, response, _wfs_capab100_xsl);
				}
				
				if(subrequest.equalsIgnoreCase("updateproperties"))
				{
					request.setAttribute("configProperties", _properties);
					jspFile = "/admin/configWFS.jsp";
				}

				if(subrequest.equalsIgnoreCase("updateadminproperties"))
				{
					request.setAttribute("configProperties", _properties);
					jspFile = "/admin/loginSet.jsp";
				}
				
				if(!subrequest.equalsIgnoreCase("viewMap"))
				{
					// Plug the Admin page
					RequestDispatcher rd = request.getRequestDispatcher(jspFile);
					rd.include(request, response);
				}
				return;
			}

			if (cmmnd == null)
			{
				rpy = new InvalidRequestValue(excrply);
			}
			else
			{
				cmmnd.setVersion(version);
				cmmnd.setServiceName(serviceName);
				rpy = cmmnd.doRequest(excrply, rcvdParams);
			}
		}
		else
		{
			// 'REQUEST' was not present or empty -- send an exception reply.
			final XmlExceptionReply defxmlExRpl = new XmlExceptionReply();
			if (subrequest == null)
				rpy = new NoRequestParameter(defxmlExRpl);
			else
				rpy = new InvalidRequestValue(defxmlExRpl);
		}

		rpy.writeTo(response);
		
		writeDebugMsg("GET done");
	}

	/**
	 * Handles the HTTP POST method.
	 * 
	 * @param request HttpServletRequest object that contains the request the client has
	 *  made of the servlet
	 * @param response HttpServletResponse object that contains the response the servlet
	 *  sends to the client
	 * 
	 * @throws IOException if an input or output error is detected when the servlet handles
	 *  the request
	 * @throws ServletException if the request for the POST could not be handled
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
public void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException
{
    writeDebugMsg("WFS EsriMap:  doPost is called!!!");

	String serviceName = null;
	if (request.getPathInfo() != null)
	{
		serviceName = request.getPathInfo().substring(1, request.getPathInfo().length());
	}
	
	if (serviceName == null)
	{
			serviceName = defaultService;
	}

	ParamContainer params = null;

	// parameters in the request are handled like a GET; otherwise the XML body is processed
	Enumeration pnames = request.getParameterNames();
	
	if (pnames!=null && pnames.hasMoreElements())
	{
		writeDebugMsg("POST Pnames:");
		params = new ParamContainer(request);
		String host = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
		host += request.getRequestURI().substring(0, request.getRequestURI().indexOf(request.getServletPath()));        
		
		String command = params.valueForKeyIgnoreCase("request");
		
		if((command != null) && (!adminCommands.contains(command))&& (!allowService(serviceName)))
		{
			// Illegal service access stop here
			writeErrorResponse(response, "The specified service - " + serviceName + " -  is not available");
			return;
		}
		
		if(adminCommands.contains(command))
		{
			// This response should be sent in the specified character encoding.
			response.setContentType("text/html; charset=" + this.charset);

     		// Check for logon -->            
            boolean login = login(request, response, command);
            if(!login) return;

			String jspFile = null;
			// Save the updates get back to the Config page
			if(command.equalsIgnoreCase("saveproperties") || command.equalsIgnoreCase("saveadminproperties"))
			{
				String message = Properties.save(params, command.equalsIgnoreCase("saveadminproperties"));
				if(!"true".equalsIgnoreCase(message))
				{
					request.setAttribute("configProperties", _properties);
					jspFile = "/admin/configWFS.jsp";
					request.setAttribute("adminError", message);
				}
				else
				{
					this.refreshProperties(params);
					HttpSession session = request.getSession();
					session.setAttribute(this.adminUser, this.adminUser);
					session.setAttribute(this.adminPassword, this.adminPassword);
					
					if(!this.enabled)
					{
						if(command.equalsIgnoreCase("saveadminproperties"))
						{
							request.setAttribute("configProperties", _properties);
							jspFile = "/admin/configWFS.jsp";
						}
						else	
							jspFile = "/admin/disable.jsp";
					}
					else
						command = "catalog";
				}
			}

			request.setAttribute("servletURL", request.getRequestURI());
			request.setAttribute("URL", host);

			if(command.equalsIgnoreCase("catalog"))
			{
				AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
				jspFile = ac.getServiceCatalogList(request);
				RequestDispatcher rd = request.getRequestDispatcher(jspFile);
				rd.include(request, response);
				return;
			}
			
			if(command.equalsIgnoreCase("deletecapabilities"))
			{
				AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
				jspFile = ac.deleteCapabilitiesOnDisk(request, "deletecapabilities");
				RequestDispatcher rd = request.getRequestDispatcher(jspFile);
				rd.include(request, response);
				return;
			}
			
			if(command.equalsIgnoreCase("updatecapabilities"))
			{
				AdminCommand ac = new AdminCommand(appServerProxy, serviceName);
				jspFile = ac.updateCapabilitiesOnDisk(request, response, _wfs_capab100_xsl);
				RequestDispatcher rd = request.getRequestDispatcher(jspFile);
				rd.include(request, response);
				return;
			}
			if(command.equalsIgnoreCase("updateproperties"))
			{
				request.setAttribute("configProperties", _properties);
				jspFile = "/admin/configWFS.jsp";
				RequestDispatcher rd = request.getRequestDispatcher(jspFile);
				rd.include(request, response);
				return;
			}

			if(command.equalsIgnoreCase("updateadminproperties"))
			{
				request.setAttribute("configProperties", _properties);
				jspFile = "/admin/loginSet.jsp";
			}

			RequestDispatcher rd = request.getRequestDispatcher(jspFile);
			rd.include(request, response);
			return;
		}

		String cmd = params.valueForKeyIgnoreCase("cmd");
		if(!this.enabled  && cmd == null && ((command == null) || !(command.equalsIgnoreCase("saveadminproperties") 
			|| command.equalsIgnoreCase("saveproperties") || command.equalsIgnoreCase("catalog")
			|| command.equalsIgnoreCase("updateproperties") || command.equalsIgnoreCase("updateadminproperties"))))
		{
			request.setAttribute("adminError", "ERR3014:Access Denied");
			RequestDispatcher rd = request.getRequestDispatcher("/admin/deniedAccess.jsp");
            rd.include(request,response);
			return;
		} 
		if(cmd != null )
		{
			sendPingResponse(request, response, cmd);
			return;
		}
	}
	else
	{   	  	    
		// process the XML body of the POST
		params = new ParamContainer(request);
    	Command cmmnd = null;

		if(params.valueForKeyIgnoreCase("_xmlbody_").lastIndexOf("DescribeFeatureType") > 0)
		{
			final String nameSpaceURI = _properties.getProperty("nameSpaceURI", "http://www.esri.com/esrins");
			final String namespace = _properties.getProperty("nameSpaceName", "esrins");
			cmmnd = new DescribeFeatureTypeCommand(appServerProxy,serviceName, nameSpaceURI, namespace);
		}
		else if(params.valueForKeyIgnoreCase("_xmlbody_").lastIndexOf("GetFeature") > 0)
		{
			cmmnd = new GetFeatureCommand(appServerProxy,serviceName);
			StringBuffer sb = new StringBuffer(params.valueForKeyIgnoreCase("_xmlbody_"));
			if(sb.indexOf("version=\"1.0.0") > 0){
				cmmnd.setVersion("1.0.0");
			}	
		}
		else // any other than GetFeature and DescribeFeatureType
		{
			//Send back a 002 exception. service not available in POST mode
			XmlExceptionReply defxmlExRpl = new XmlExceptionReply();
			defxmlExRpl.setCodeString("002");
			defxmlExRpl.setLocatorString("POST");
			defxmlExRpl.setErrorString("POST mode is not supported for this operation");
			defxmlExRpl.writeTo(response);
			return;
		}
		
		Reply reply = cmmnd.doRequest(null, params);
		reply.writeTo(response);
	}
}

	/**
	 * Sends an error message back to the client.
	 * 
	 * @param response
	 * @param errorString
	 */
private void writeErrorResponse(HttpServletResponse response, String errorString)
{
	XmlExceptionReply ser =  new XmlExceptionReply();
	ser.setErrorString(errorString); 
	try
	{
		ser.writeTo(response);
	}
	catch (Exception e)
	{
		writeDebugMsg("Unexpected exception in Esrimap module:" + e.getMessage());
	}
}

/**
 * Writes the passed in message to the debug log file or the servlet log.
 * [does nothing if debugging is disabled] 
 * 
 * @param sMessage the message to be written to the debugging/error log
 */
public static void writeDebugMsg(String sMessage)
{
	if(debugEnabled)
	{
		Date dNow = new Date();
		DateFormat formatter ;  
		formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		
		if(errorLogTarget != null && errorLogTarget.equalsIgnoreCase("file"))
		{
	    	if(logWriter == null)
    	    return;

			try {
				logWriter.write("[" + formatter.format(dNow) + "] " + sMessage + "\n");
        		logWriter.flush();
        	}
        	catch (IOException e)
        	{
        		// the message is dropped if it can not be written
        	}
			return;
		}
	servletContext.log(sMessage);
	}
}

public static void displayBytes(String label, byte buff[])
{
	writeDebugMsg("displayBytes: " + label);
    
    final StringBuffer lineOut = new StringBuffer(128);
    
    for (int i=0; i < buff.length; i++)
    {
    	int b = buff[i];
    	
        //make sure the value is between 0 and 255
        if (b < 0) b = 256 + b;
        
    	if (b < 0x10)
    		lineOut.append('0');
    	lineOut.append(Integer.toHexString(b).toUpperCase());
    	lineOut.append(" "); //append one space
        
        if ( (i+1) % 16 == 0)
        {
        	writeDebugMsg(lineOut.toString());
			lineOut.setLength(0);
        }
    }
    writeDebugMsg(lineOut.toString());
}

	/**
	 * Returns true if servlet can fulfill request, otherwise returns false.
	 * 
	 */
 public static boolean allowService(String serviceName){
 
 	if(serviceName == null) return true;
 	return AdminCommand.checkCapabilitiesPresentOnDisk(serviceName);
 		
 }

	/**
	 * Sends the connector ping response page.
	 * 
	 */
 public void sendPingResponse(HttpServletRequest request, HttpServletResponse response, String cmd) throws ServletException, IOException
 {
    if(cmd == null && !cmd.equalsIgnoreCase("connectorping"))
    	return;
 	
 	response.setContentType("text/html");

    PrintWriter out = response.getWriter();

    out.println("<html>");
    out.println("<head>");
    out.println("<title>WFS Connector Ping Response</title>");
    out.println("</head>");

    out.println("<body>");

    out.println("ArcIMS WFS-OGC Connector " + Version.VERSION +  "<br>"); 
    out.println("Build Number "+Version.BUILD +  "<br>"); 
    out.println("Enabled "+this.enabled +  "<br>"); 
    if (!this.enabled){
	  
	if (!(propertiesLoaded)){
	    out.println("Unable to read WFSEsrimap_prop file - " +
			"please check the ArcIMS readme file.<br>"); 
	    out.println("Test Failed<br>");
	} else { 
	    out.println("Check the contents of WFSEsrimap_prop file; " +
			"it is either an old version(from a previous install) " +
			"or disabled intentionally (Enable=True/False) in the " +
			"WFSEsrimap_prop file.<br>"); 
	    out.println("Test Failed<br>");
	}
    } else {
	out.println("Test successful<br>");
    }
    out.println("</body>");
    out.println("</HTML>");
 
 }
 
	/**
	 * Returns the version of the WFS specification that will be used for this request based on
	 * the version parameter sent by the WFS client; will return the servlet default if the
	 * parameter is NULL or empty
	 * 
	 * @param requestedVersion the version sent in by the client
     *
	 * @return WFS specification version to be handled
	 */
	public String getNegotiatedVersion(String requestedVersion)
	{
		if(requestedVersion == null || requestedVersion.length() ==0 )
            return defaultVersion;
        else
		{
			StringTokenizer st = new StringTokenizer(requestedVersion,".");
			int rMajor = new Integer(st.nextToken()).intValue();
			if (rMajor < 1) return "1.0.0";
			if (rMajor > 1) return "1.1.0";
			else return requestedVersion;
		}
	}
	
	/**
	 * Returns true if the version of the WFS specification is supported by the servlet. 
	 * 
	 * @param version the version sent in by the client 
	 * @return Whether or not the system supports the WFS specification version
     */	
	public boolean isSupported(String version)
    {
		
		if (version == null) return false;
		for (int i = 0; i < supportedVersions.length; i++)
		{
			if (supportedVersions[i].equals(version))
				return true;
		}
        
        return false;
    }
    
 
 	/**
 	 * Chooses the exception reply for a request from its exceptions, format and
 	 * transparent parameters; returns null for png/gif formats and transparent requests.
 	 * @param exceptions the requested exception format
 	 * @param version the WFS version of the request
 	 * @param format the requested output format
 	 * @param transparent the transparent parameter of the request
 	*/
private ExceptionReply buildExceptionReply(String exceptions, String version, String
				  format, String transparent) 
{
	ExceptionReply excptnobj = null;
   	if(version.equals("1.0.0"))
   	{
		if ((format != null) && (format.toLowerCase().indexOf("png") > -1	||
							   format.toLowerCase().indexOf("gif")> -1))
   		{
	   		return excptnobj;
		}
	   	if((transparent != null) &&(transparent.equalsIgnoreCase("true"))){
	   		return excptnobj;
		}
	   	if((exceptions == null || !exceptions.equalsIgnoreCase("INIMAGE"))
		   && (exceptions == null || !exceptions.equalsIgnoreCase("BLANK"))
		   && exceptions != null && exceptions.equalsIgnoreCase("WFS_XML"))
	   	{
			excptnobj = new XmlExceptionReply();
   		}
	}
	else
	{
		if ((format != null) && 
	    	(format.toLowerCase().indexOf("png") > -1 || 
	   		format.toLowerCase().indexOf("gif") > -1))
   		{
			return excptnobj;
   		}
   		if((transparent != null) && (transparent.equalsIgnoreCase("true")))
		{
			return excptnobj;
		}
		if((exceptions == null || !exceptions.equalsIgnoreCase("application/vnd.ogc.se_inimage"))
		   && (exceptions == null || !exceptions.equalsIgnoreCase("application/vnd.ogc.se_blank"))
		   && exceptions != null && exceptions.equalsIgnoreCase("application/vnd.ogc.se_xml"))
		{
			excptnobj = new XmlExceptionReply();
   		}
	}
	if (excptnobj == null) {
		excptnobj = new XmlExceptionReply();
	}
	return excptnobj;
}

public boolean login(HttpServletRequest request, HttpServletResponse response, String cmdtyp)throws ServletException, IOException 
{

	String name = request.getParameter("username");
	String password = request.getParameter("password");
	HttpSession session =  request.getSession();
	if (this.adminUser == null || this.adminUser.length() == 0 || this.adminPassword == null || this.adminPassword.length() == 0)
	{
		if("saveadminproperties".equalsIgnoreCase(cmdtyp)) return true;
		request.setAttribute("configProperties", _properties);
		RequestDispatcher rd = request.getRequestDispatcher("/admin/loginSet.jsp");
		rd.include(request,response);
		return false;
	}
	else if((name == null || password == null) && (session.getAttribute(this.adminUser) == null || session.getAttribute(this.adminPassword) == null))
	{
		try{
			RequestDispatcher rd = request.getRequestDispatcher("/admin/login.jsp");
			rd.include(request,response);
			return false;
		}
		catch(ServletException e){e.printStackTrace();}
		catch(IOException e){e.printStackTrace();}
		return true;
	}
	if((session.getAttribute(this.adminUser) == null || session.getAttribute(this.adminPassword) == null) && 
		(!name.equals(this.adminUser) || !password.equals(this.adminPassword)))
	{
		RequestDispatcher rd = request.getRequestDispatcher("/admin/loginError.jsp");
		rd.include(request,response);
		return false;
	}
	else
	{
		if(session.getAttribute(this.adminUser) == null)
			session.setAttribute(this.adminUser, name);
		if(session.getAttribute(this.adminPassword) == null)
			session.setAttribute(this.adminPassword, password);
        if (!this.enabled && !cmdtyp.equalsIgnoreCase("saveproperties") 
			&& !cmdtyp.equalsIgnoreCase("updateadminproperties")
			&& !cmdtyp.equalsIgnoreCase("saveadminproperties"))
		{
			request.setAttribute("configProperties", _properties);
   			RequestDispatcher rd = request.getRequestDispatcher("/admin/configWFS.jsp");
			rd.include(request,response);
			return false;
		}
	}
	return true;
 }

 public void refreshProperties(ParamContainer rcvdParams)
 {
	if(rcvdParams.valueForKeyIgnoreCase("debug") != null)
    	debugEnabled = rcvdParams.valueForKeyIgnoreCase("debug").equalsIgnoreCase("true");
    
	if(rcvdParams.valueForKeyIgnoreCase("errorLog") != null)
   		errorLogTarget = rcvdParams.valueForKeyIgnoreCase("errorLog");
   	
	if(rcvdParams.valueForKeyIgnoreCase("capabilitiesDir") != null)
    	capabilitiesDir = rcvdParams.valueForKeyIgnoreCase("capabilitiesDir");
    
	if(rcvdParams.valueForKeyIgnoreCase("defaultService") != null)
   		defaultService = rcvdParams.valueForKeyIgnoreCase("defaultService");
	
	if(rcvdParams.valueForKeyIgnoreCase("wfs_capabilities_100") != null)
    	_wfs_capab100_xsl = rcvdParams.valueForKeyIgnoreCase("wfs_capabilities_100");

	if((rcvdParams.valueForKeyIgnoreCase("appServerMachine") != null) && 
		(rcvdParams.valueForKeyIgnoreCase("appServerClientPort") != null))
    {
    	appServerMachine = _properties.getProperty("appServerMachine", "localhost");
    	appServerPort = Integer.parseInt(_properties.getProperty("appServerClientPort", "5300"));
    	appServerProxy = new AppServerProxy(appServerMachine, appServerPort);
	}

	if(rcvdParams.valueForKeyIgnoreCase("adminUser") != null)
    	adminUser = _properties.getProperty("adminUser");

	if(rcvdParams.valueForKeyIgnoreCase("adminPassword") != null)
	{
		if(encryptPassword)
		{
	        try
	        {
	            adminPassword = new Cryptographer().decrypt( _properties.getProperty("adminPassword"));
	        }
	        catch (UnsupportedEncodingException e)
	        {
	            writeDebugMsg("UnsupportedEncodingException in decrypt admin password : " + e.getMessage());
	        }
	        catch (SecurityException e)
	        {
	            writeDebugMsg("SecurityException in decrypt admin password : " + e.getMessage());
	        }
		}
		else
			adminPassword = _properties.getProperty("adminPassword");
	}

	if(rcvdParams.valueForKeyIgnoreCase("enable") != null)
	{
		String enableStr =  _properties.getProperty("enable");
		if(enableStr != null)
		{
			if(enableStr.trim().equalsIgnoreCase("True"))
			{	
				this.enabled = true;
			}
			else
				this.enabled = false;
		}
	}

    if (debugEnabled && errorLogTarget != null && errorLogTarget.equalsIgnoreCase("file"))
    {
       	try
			{
		    File logFile = new File(capabilitiesDir + File.separator + "WFSEsrimap.log");
           if (logWriter != null)
               logWriter.close();
           logWriter = new FileWriter(logFile.toString(),true);
			}
		catch (IOException e)
		     {	
               // logging to the file stays off if it can not be opened
		     }
       }

 }

 public static boolean isDebug() {
 	return debugEnabled;
 }

}
