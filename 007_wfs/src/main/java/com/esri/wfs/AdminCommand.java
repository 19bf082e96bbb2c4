package com.esri.wfs;

import com.esri.wfs.io.ConnectionParameterException;
import com.esri.wfs.io.ConnectionProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Admin actions on the WFS capabilities cache: lists feature services from the catalog and deletes
 * or rebuilds the capabilities files under capabilitiesDir/wfs/host-port/serviceName.
 */
public class AdminCommand
{
	//holds the service names for which capabilities documents has to be created
    private  String serviceName;
	/**
	 * Static, so each new instance replaces the proxy for every caller, including the static
	 * checkCapabilitiesPresentOnDisk.
	 */
	private    static AppServerProxy proxy;
	/**
	 * Shared by all instances and replaced on each catalog request; returnAdminPage publishes
	 * whatever list is current.
	 */
	private  static   ArrayList mapServiceNames = new ArrayList();
	/**
	 * Order matters: updateCapabilitiesOnDisk builds the service info from element 0, and the
	 * entries form the capabilities_<version>.xml file names.
	 */
	final   static    String[] supportedVersions = new String[]{"1_0_0", "1_1_0"};
	 public static final String SERVICE_IMAGE_TYPE = "ImageServer";
	 public static final String SERVICE_FEATURE_TYPE = "FeatureServer";

	 private static final String ADMIN_PAGE = "/admin/admin.jsp";
	 public static final String LOGIN_ADMIN_PAGE = "/admin/login.jsp";
	 public static final String ERROR_ADMIN_PAGE = "/admin/loginError.jsp";
	 public static final String CONFIG_SET_ADMIN_PAGE = "/admin/loginSet.jsp";
	 public static final String CONFIG_WFS_ADMIN_PAGE ="/admin/configWFS.jsp";
	 public static final String DISABLE_WFS_ADMIN_PAGE ="/admin/disable.jsp";
	 public static final String DENIEDACCESS_WMS_ADMIN_PAGE ="/admin/deniedAccess.jsp";

	// XML header
	public static final String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private String errorMessage;
	 /*****************************************************************
   	 Constructor
   	  ****************************************************************/
    public AdminCommand(final AppServerProxy appServerProxy, final String svcName)
    {
	serviceName = svcName;
	proxy = appServerProxy;
	errorMessage = null;
    }

    public void setServiceName(final String svcName) {
	 serviceName = svcName;
    }
	/**
	 *  This method processes the admin request and returns
	 *  the admin page to the user.
	 */
    public String getServiceCatalogList(final HttpServletRequest request)

    {
	// A fresh list is built and then assigned rather than clearing the shared one, so a list already
	// handed to an earlier request is not emptied under it.
	final ArrayList serviceNames = new ArrayList();

	String orig = "<GETCLIENTSERVICES />";
	final String cat = "catalog";

	try
	{
   	 ConnectionProxy connectProxy = new ConnectionProxy();
         connectProxy.setConnectionType(ConnectionProxy.TCP);
   	 connectProxy.setHost(proxy.host);
   	 connectProxy.setPort(proxy.port);
  	 connectProxy.setService(cat);
	 InputStream axlResponse = connectProxy.sendGetStream(orig);
    	 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	 // do not resolve external entities from the server response
	 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 DocumentBuilder builder = factory.newDocumentBuilder();
	Document mapService = builder.parse(axlResponse);

        NodeList serviceElements = (mapService.getDocumentElement()).getElementsByTagName("SERVICE");
        Element childElement = null;


	for (int i=0;i< serviceElements.getLength();i++)

	{
        	 childElement = (Element) serviceElements.item(i);
		// filter off the ImageServer services
        	//if image service  do nothing
	 	String type = childElement.getAttribute("TYPE");
		// The attribute is read in upper case first and lower case as a fallback; getAttribute
		// returns an empty string when it is absent, so the length test is what triggers the
		// fallback.
		if(type == null ||type.length() < 1)
		{
	 		type = childElement.getAttribute("type");
		}
		// Only FeatureServer services are kept; image services and anything else are dropped.
		if (type != null && type.equalsIgnoreCase(SERVICE_FEATURE_TYPE))
		{

        	 	String name = childElement.getAttribute("NAME");
		 	if(name == null ||name.length() < 1)
		 	{
	 			name = childElement.getAttribute("name");
		 	}
		 	// An empty name still passes this test and is added.
		 	if(name != null) {

       		 		serviceNames.add(name);
		 	}
		}
	}
    // Sorted case-insensitively so the admin page lists services alphabetically regardless of
    // case.
    Collections.sort(serviceNames,new CaseInsensitiveComparator());
	Esrimap.writeDebugMsg("AdminCommand: 4 ");

	// when mode is set and the list is not empty, the first pass runs without the bounds check
	boolean skipCheck = AppServerProxy.mode != 0 && !serviceNames.isEmpty();
	for (int i=0;skipCheck || i < serviceNames.size();i++)
	{
		skipCheck = false;
		Esrimap.writeDebugMsg((String)serviceNames.get(i));
	}
	} catch (SAXException ex) {
        	 errorMessage = "ERR3001:"+ex.getMessage();
	} catch (FactoryConfigurationError ex) {
        	errorMessage = "ERR3003:"+ex.getMessage();
	} catch(ConnectionParameterException ex) {
		errorMessage = "ERR3004:"+ex.getMessage();
	}
	catch (ParserConfigurationException ex) {
        	 errorMessage = "ERR3005:"+ex.getMessage();
	} catch (IOException ex) {
          errorMessage = "ERR3002:"+ex.getMessage();
	}
	mapServiceNames = serviceNames;

        // With a null request, errors are recorded in errorMessage only and null is returned.
        if(request !=null ) {
                if(errorMessage != null)
                        request.setAttribute("adminError",errorMessage);
	    return AdminCommand.returnAdminPage(request);
        }
        else {
            return null;
        }

    }

	/**
	 * Helper method to set the private atribute service names to the page
	 * @param request
	 * @return String URL for the admin page.
	 */
	public static String returnAdminPage(final HttpServletRequest request)
	{
		request.setAttribute("availableMapServices", mapServiceNames);
		return ADMIN_PAGE;
	}

	/**
	 * Tells whether the given file lies below the given directory.
	 */
	private static boolean isWithinDirectory(final String baseDir, final File file)
	{
		try {
			final String base = new File(baseDir).getCanonicalPath();
			final String path = file.getCanonicalPath();
			// A trailing separator is added before the prefix test, so a sibling such as
			// "host-80x" does not match "host-80". Canonical paths resolve ".." segments in the
			// service name first.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// A path that cannot be canonicalised counts as outside.
			return false;
		}
	}
    /*****************************************************************
   	 checkCapabilitiesPresentOnDisk Method
   	 Checks if capabilities file is present on disk.
  	 *****************************************************************/

    public static    boolean checkCapabilitiesPresentOnDisk(final String serviceName)
    {
	final String servicetype = "wfs";
	// Uses the static proxy; this throws if no AdminCommand has been constructed yet.
	final int port = proxy.port;
	final String machine = proxy.host;
	StringBuffer filename = new StringBuffer( );
	String capabilitiesDir = Properties.getProperty("capabilitiesDir");

		filename = filename.append(capabilitiesDir).append(File.separator);
		filename = filename.append(servicetype).append(File.separator);
		filename= filename.append(machine).append("-").append(port).append(File.separator);
		filename = filename.append(serviceName);

	final File servicedir = new File(filename.toString());
	final String hostDir = capabilitiesDir + File.separator + servicetype + File.separator + machine + "-" + port;
	// Both checks are needed: the directory must exist and must resolve inside this host's
	// directory.
	if (servicedir.exists() && isWithinDirectory(hostDir, servicedir))
     		return true;
   	else
     		return false;
    }



/**
 	 deleteCapabilitiesOnDisk Method
   	 This method deletes the capabilities files saved in the
         disk if that file is present. There is one xml file stored on disk
         for each supported version, the name of file contains the version number.
*/

    public String deleteCapabilitiesOnDisk(final HttpServletRequest request, final String originatingPage)
    {

		// Directory for one service: capabilitiesDir/wfs/host-port/serviceName, e.g.
		// caps/wfs/srv-5300/roads.
		final int mode = AppServerProxy.mode;
		String filename =null;
		final String servicetype = "wfs";
		final int port = proxy.port;
		final String machine = proxy.host;
		boolean canDelete = true;

		//for error display
		final  StringBuffer error = new StringBuffer();
		String capabilitiesDir = Properties.getProperty("capabilitiesDir");
		final String hostDir = capabilitiesDir + File.separator + servicetype + File.separator + machine + "-" + port;
		// A service name that resolves outside the host directory blocks all deletions.
		if (!isWithinDirectory(hostDir, new File(hostDir + File.separator + serviceName)))
		{
			canDelete = false;
		}
		//check if each file can written
		for(int j = 0;j < supportedVersions.length;j++)
		{
  			filename = capabilitiesDir + File.separator+ servicetype +
        		  	   File.separator + machine +"-" +port+ File.separator + serviceName + File.separator + "capabilities" + "_" + supportedVersions[j]+".xml";
			final  File file = new File(filename);
			if(file.exists())
			{
				if (!file.canWrite())
				{
					error.append("ERR3006:"+file.getAbsolutePath( ));
					canDelete = false;
				}
			}
		}
		//delete if possible from individual version dir
		if(canDelete)
		{
		for(int j = 0;j < supportedVersions.length;j++)
		{
  			filename = capabilitiesDir + File.separator+ servicetype +
        		  	   File.separator + machine +"-" +port+ File.separator + serviceName + File.separator + "capabilities" + "_" + supportedVersions[j]+".xml";
			final File file = new File(filename);
			// The result of delete is ignored; a file that does not exist is simply skipped.
			file.delete();
		}
		// delete the service directory
		filename = capabilitiesDir + File.separator+ servicetype +
        		  	   File.separator + machine +"-" +port+ File.separator + serviceName;
		final File dir = new File(filename);
		final boolean writable = dir.canWrite();
		if (!writable)
		{
			error.append("ERR3007:"+dir.getAbsolutePath());
		}
			// File.delete removes a directory only when it is empty.
			if((writable || mode != 0) && dir.delete())
			{
				Esrimap.writeDebugMsg("Deleting Capabilities file for " + serviceName + "service on disk for all versions");
			}
		}
 		// Errors are reported only when called from the delete page; when called from update they
 		// are collected and discarded.
 		if ("deletecapabilities".equalsIgnoreCase(originatingPage))
		{
			errorMessage = error.toString();

			if (errorMessage != null && errorMessage.length() > 0) {
				request.setAttribute("adminError", errorMessage);
			}
		}
        return returnAdminPage(request);
    }

    /*****************************************************************
   	 updateCapabilitiesOnDisk Method
   	 Recreates the capabilities files of the service on disk.
  	 *****************************************************************/

    public String updateCapabilitiesOnDisk(final HttpServletRequest request, final HttpServletResponse response, final String xslFile) {


    try
    {
		//deleting existing capabilities files in the disk
 		deleteCapabilitiesOnDisk(request, "updatecapabilities");

		/*get capabilitiesReply for the default version(first element in the array supportedVersions[]). */
		Command capCommand = null;
		capCommand = new CapabilitiesCommand(proxy, serviceName, xslFile, request);
		final ExceptionReply reply = new XmlExceptionReply();
		capCommand.setVersion(supportedVersions[0]);
		capCommand.setServiceName(serviceName);
		final CapabilitiesReply capReply =((CapabilitiesReply)capCommand.doRequest(reply,new ParamContainer(request)));

		//get serviceinfo doc for that version(first element in the array supportedVersions).
		final boolean[] isCoordSysLost = new boolean[1];
		final Document doc = capReply.getCapabilitiesServiceInfoDoc(isCoordSysLost);

		// check for an ERROR node in the service info
		final Element rootdoc = doc.getDocumentElement();
		final NodeList errorNodes = rootdoc.getElementsByTagName("ERROR");
		final Element errorElement = (Element)errorNodes.item(0);
		if(errorElement != null)
		{
			// Takes the text of the first ERROR element only; a non-null getFirstChild is assumed.
			errorMessage = "ERR010:"+(errorElement.getFirstChild()).getNodeValue();
			if(AppServerProxy.mode == 0)
			{
				request.setAttribute("adminError", errorMessage);
				return returnAdminPage(request);
			}
		}
		//warn if coord sys  is lost
		if(isCoordSysLost[0] )
		{
			// A warning only: processing continues and the files are still written.
			errorMessage = "WRN001:"+serviceName;
		}

		/*
		 *get transformed reply [transformation of the same doc for all the version
		 *the transformation of this doc will be different given that xsl file is version sensitive]
		 */
			final String result = capReply.createCapabilitiesOnDisk(doc);
			// The reply returns the string "true" on success and an error message otherwise.
			if(!("true".equalsIgnoreCase(result)))
			{
				errorMessage = result;
			}
		}
    	catch (ServletException se) {
			errorMessage = "ERR008:"+se.getMessage();
    	}
    	catch (Exception ex) {
			errorMessage = "ERR009:"+ex.getMessage();
    	}

	// errorMessage is an instance field, so a message left by an earlier call on this object is
	// reported again here.
	if(errorMessage != null) {
		request.setAttribute("adminError", errorMessage);
	} 
	return returnAdminPage(request);
	}
}
