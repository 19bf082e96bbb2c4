package com.esri.aims.admincore.applet;

import com.esri.aims.admin.stats.StatsFrame;
import com.esri.aims.admin.utils.ErrorAndWarningHandler;
import com.esri.aims.admincore.site.AdminSite;
import com.esri.aims.admincore.site.Computer;
import com.esri.aims.admincore.site.Computers;
import com.esri.aims.admincore.site.IMSSite;
import com.esri.aims.admincore.site.LocationImpl;
import com.esri.aims.admincore.site.Server;
import com.esri.aims.admincore.site.ServerComponent;
import com.esri.aims.admincore.site.ServerGroup;
import com.esri.aims.admincore.site.ServerGroupServer;
import com.esri.aims.admincore.site.ServerGroups;
import com.esri.aims.admincore.site.Service;
import com.esri.aims.admincore.utils.AdminDefaults;
import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.utils.StartupParameters;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.CookieElement;
import com.esri.aims.sdk.client.aims.Folder;
import com.esri.aims.sdk.client.aims.FolderItem;
import com.esri.aims.sdk.client.aims.FolderItemData;
import com.esri.aims.sdk.client.aims.FolderItems;
import com.esri.aims.sdk.client.aims.FolderUtil;
import com.esri.aims.sdk.client.aims.Folders;
import com.esri.aims.sdk.client.io.Protocol;
import com.esri.aims.sdk.client.io.Util;
import com.esri.aims.sdk.client.io.WarningException;
import com.esri.aims.sdk.ui.dlg.AboutBox;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.MessageEvent;
import com.esri.aims.sdk.util.MessageListener;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * <p>Used as an Admin Applet</p>
 *
 */
public class AdminSiteApplet extends JApplet
{

	AdminDefaults adminDefaults = new AdminDefaults();
	private WarningTracker warningListener = new WarningTracker();
	//Flag used to read parameters from the system properties instead of the applet parameters
	private boolean useSystemProperties =false;
	//site object
	private AdminSite site;
	private static final String COLON =":";
	private static final String CARET ="^";
	private static final String PIPE ="|";

	/**
	 * Initialize the system look and feel
	 */
	static
	{
		initLookAndFeel();
	}

	/**
	* Set the system look and feel.
	*/
	private static final void initLookAndFeel() 
	{
		String lookandfeel = UIManager.getSystemLookAndFeelClassName();
		try 
		{
			UIManager.setLookAndFeel(lookandfeel);
		}
		catch (UnsupportedLookAndFeelException exc) 
		{
			System.err.println("Unsupported Look & Feel "+lookandfeel);
		}
		catch (Exception exc) 
		{
			System.err.println("Error Loading "+lookandfeel+": "+exc);
		}
	}


	/**
	 * Used to initialize the applet
	 * {@inheritDoc}
	 */
	public void init() 
	{
		getRootPane().putClientProperty("defeatSystemEventQueueCheck", 
			Boolean.TRUE);

		initLookAndFeel();

		try
		{
			Protocol.initialize();
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(
				new File(System.getProperty("user.home"), 
					"aimsproxy.properties")))
			{
				props.load (in);
			}
			Util.setProtocolProperties(props);
		}
		catch (java.lang.Exception  ioe)
		{
		}

		try
		{
			adminDefaults.setSiteURL(getParameter("ADMINURL"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			adminDefaults.setSiteAlias(getParameter("ADMINALIAS"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ErrorAndWarningHandler eawh = null;
		eawh = new ErrorAndWarningHandler();
		eawh.run();

		// the following is done in order to track exceptions that occur on this session
		MessageCentre.get().addMessageListener(warningListener);
	}

	/** {@inheritDoc} */
	public void setAppletSize(int width, int height)
	{
		setSize(400,300);
	}

	/**
	 * Called to start the applet when executed.
	 */
	public void start() {}

	/**
	 * Called when no longer viewing applet
	 */
	public void stop() {}


	/** {@inheritDoc} */
	public void destroy() {}


	/** {@inheritDoc} */
	public String getAppletInfo()
	{
		return Resource.getBundleText("Applet.Info");
	}


	private void setStatusText(String message)
	{
		try
		{
			if (getAppletContext() != null)
			{
				showStatus(message);
			}
		}
		catch (Exception ex)
		{
			//ignore exceptions here
		}
	}

	/** {@inheritDoc} */
	public String getParameter(String key, String def) 
	{
		return useSystemProperties ? System.getProperty(key, def) :
		(getParameter(key) != null ? getParameter(key) : def);
	}

	/** {@inheritDoc} */
	public String[][] getParameterInfo() 
	{
		String[][] info = {
			{ "ADMINURL", "String", 
			Resource.getBundleText("Applet.ParamInfo0")  },

			{ "ADMINALIAS", "String", 
				Resource.getBundleText("Applet.ParamInfo1") },

			{ "ADMINUSER", "String",
				Resource.getBundleText("Applet.ParamInfo2") },

			{ "ADMINPASSWORD", "String",
				Resource.getBundleText("Applet.ParamInfo3") }
		};

		return info;
	}

	/**
	 * Called to show online Help for specified section
	 * @param reference the topic of interest
	 */
	public void showHelp(String reference)
	{
	}

	/**
	 * Called to determine if passed--in virtual server can be deleted.
	 * @param vsName name of virtual
	 *@return boolean true if deletable, false otherwise
	 */
	public boolean allowDeleteofVS(String vsName)
	{
		return AdminUtilities.allowVSDelete(vsName);
	}
	/**
	 * Returns text for the last error reported
	 */
	public String getLastError()
	{
		return AdminXMLUtil.getLastError();
	}

	/**
	 * Resets the last error to the empty string.
	 */
	public void clearLastError()
	{
		try
		{
			AdminXMLUtil.clearLastError();
		}
		catch (Exception e)
		{
		}   
	}

	/**
	 * Checks whether the login is valid for the given site
	 * @param url url of ArcIMS
	 * @param user user name
	 * @param password password
	 */
	public boolean isLoginValid(final String url,final String user,final String password)
	{
		// user level authorization check first
		return AdminUtilities.isLoginValid (url, user, password);
	}

	/**
	 * Used as the entry point to instantiate the site
	 * and construct the site object
	 * @param url url of ArcIMS
	 * @param user user name
	 * @param password password
	 * @param alias alias name to look up at the lookup service
	 */
	public void setSiteInfo(final String url,final String user, final String password, final String alias)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{      // create a new site for ArcIMS
				site = new AdminSite (AdminSiteApplet.this,url,user,password,alias);
				return null;
			}
		});

		setStatusText(Resource.getBundleText("Status.Ready"));
	}

	/**
	 * Used to start the service provided passed-in
	 * service name is valid.
	 * @param serviceName the service to start up
	 * @return boolean returns the start status (true=started)
	 */
	public boolean startService (String serviceName)
	{
		Service service = (Service)site._services.get (serviceName);
		try
		{
			try
			{
				setStatusText(Resource.formatMessage1("Status.Start", serviceName));
			}
			catch (Exception ex)
			{
				//ignore exceptions here
			}
			boolean isStarted = service.startService();
			try
			{
				setStatusText(Resource.getBundleText("Status.Ready"));
			}
			catch (Exception ex)
			{
				//ignore exceptions here
			}

			return isStarted;
		}
		catch (Exception ex)
		{
			System.out.println(Resource.getBundleText("Applet.StartFailed"));
			setStatusText(Resource.getBundleText("Applet.StartFailed"));
			return false;
		}
	}

	/*
	* stopService (String serviceName)
	* Used to stop the service provided passed-in
	* service name is valid.
	* @param serviceName the service to stop
	* @return boolean returns the stop status (true=stopped)
	*/
	public boolean stopService (String serviceName)
	{
		Service service = (Service)site._services.get (serviceName);
		try
		{
			setStatusText(Resource.formatMessage1("Status.Stop", serviceName));
			boolean isStopped = service.stopService();
			if (isStopped)
			{
				service.setStatus(false);
			}
			setStatusText(Resource.getBundleText("Status.Ready"));          
			return isStopped;
		}
		catch (Exception ex)
		{
			System.out.println(Resource.getBundleText("Applet.StopFailed"));
			setStatusText(Resource.getBundleText("Applet.StopFailed"));
			return false;
		}
	}

	/**
	 * Returns server properties of all virtual servers as a delimited string
	 * @param uniqueID the unique id
	 * @return A String containing the server properties, or "NULL" if none
	 */
	public String getServerProperties (String uniqueID)
	{
		if (uniqueID == null)
		{
			uniqueID = "";
		}
		uniqueID.trim();

		Vector virtualServers = null;

		try
		{
			virtualServers = AdminUtilities.getAllVirtualServers(
				site.getURL(), site.getUser(), site.getPassword(),uniqueID,null); 

			StringBuffer sb = toDelimitedString(virtualServers.elements());
			if (sb.length() > 0)
			{
				return sb.toString();
			}
			else
			{
				return new String("NULL");
			}

		}
		catch (Exception e)
		{
			if (virtualServers != null)
			{
				virtualServers.clear();
			}
			return new String("NULL");
		}
	}

	private StringBuffer toDelimitedString(Enumeration elements)
	{
		//Convert element enumeration into a string. elements are delimeted by |.
		// Each element's fields are separated by a : .

		StringBuffer sb = new StringBuffer();
		String rowSeparator = "";
		while(elements.hasMoreElements())
		{
			Object [] serverProperties = (Object[])elements.nextElement();
			sb.append(rowSeparator);    //separator row
			String colSeparator = "";

			for (int i=0; i<serverProperties.length; i++)
			{
				sb.append(colSeparator+serverProperties[i]);  //separator column
				colSeparator = ":";
			}//end for

			rowSeparator ="|";

		}//end while

		return sb;
	}

	/**
	 * Returns array of all allowed server names and types
	 * @param accessType String  Public/Private mode
	 * @param filterType String  serviceType to be used as filter
	 * @return String  String object containing servers names and types
	 */
	public String getAllowedServers(String accessType, String filterType)
	{
		if (accessType == null)
		{
			accessType = "";
		}

		if(filterType == null)
		{
			filterType = "";
		}

		accessType.trim();
		filterType.trim();

		Vector vAllowedServers = null;
		try
		{
			vAllowedServers = AdminUtilities.getAllowedServers(accessType,filterType,
				site.getURL(),site.getUser(),site.getPassword());

			StringBuffer sb = toDelimitedString(vAllowedServers.elements());
			if (sb.length() > 0)
			{
				return sb.toString();
			}
			else
			{
				return new String("NULL");
			}

		}
		catch (Exception e)
		{
			if (vAllowedServers != null)
			{
				vAllowedServers.clear();
			}

			return new String("NULL");
		}
	}

	/**
	 * Returns array of all allowed server names and types, in a particular servergroup context
	 * @param accessType String  Public/Private mode
	 * @param filterType String  serviceType to be used as filter
	 * @param groupName String group name
	 * @return String  String object containing servers names and types
	 */
	public String getAllowedServersForGroup(String accessType, String filterType, String groupName)
	{
		if (accessType == null)
		{
			accessType = "";
		}

		if(filterType == null)
		{
			filterType = "";
		}

		accessType.trim();
		filterType.trim();
		groupName.trim();

		Vector vAllowedServers = null;
		try
		{
			ServerGroup serverGroup = site._servergroups.getServerGroup(groupName);
			vAllowedServers = AdminUtilities.getAllowedServers(accessType,filterType,
				site.getURL(),site.getUser(),site.getPassword(), serverGroup);

			StringBuffer sb = toDelimitedString(vAllowedServers.elements());
			if (sb.length() > 0)
			{
				return sb.toString();
			}
			else
			{
				return new String("NULL");
			}

		}
		catch (Exception e)
		{
			if (vAllowedServers != null)
			{
				vAllowedServers.clear();
			}

			return new String("NULL");
		}
	}

	/**
	 * Returns if passed-in server type and specified server name are single-instance
	 * or multi instance
	 * @param serverType String filter type to use  
	 * @param serverName String name of the server to find
	 * @return String boolean value of true (single threaded) or false
	 */
	public String isSingleThreadedServer(String serverType,String serverName)
	{
		if (serverType == null)
		{
			serverType = "";
		}

		if(serverName == null)
		{
			serverName = "";
		}

		serverType.trim();
		serverName.trim();

		 
		boolean isSingleThread = StartupParameters.isSingleThreadedServer(serverType,serverName);

		return new Boolean(isSingleThread).toString();
	}

	/**
	 * Returns true if a server can be recycled, false otherwise (based on startup parameters)
	 * @param serverType String filter type to use  
	 * @param serverName String name of the server to find
	 * @return String boolean value of true (recyclable) or false
	 */
	public String isRecylableServer(String serverType, String serverName)
	{
		if (serverType == null)
		{
			serverType = "";
		}

		if(serverName == null)
		{
			serverName = "";
		}

		serverType.trim();
		serverName.trim();
		boolean isRecycle = StartupParameters.isRecyclableServer(serverType, serverName);

		return new Boolean(isRecycle).toString();
	}

	/**
	 * Returns default recycle frequency based on startup parameters
	 * @return String return distribution frequency and time interval
	 */
	public String getDefaultRecycleFrequencyTime()
	{
		String freq = StartupParameters.getDefaultRecyclingFrequency();
		String hour = StartupParameters.getDefaultRecyclingHour();

		String minute = StartupParameters.getDefaultRecyclingMinute();
		String time   =  hour  + COLON + minute;
		String textBuffer = freq + PIPE + time;
		return textBuffer;

	}


	/**
	 * Returns String containing recycling values for specified group name
	 * @param groupName String the name of the group of interest
	 * @return the recycling frequency, hour and minute
	 */
	 public String getRecyclingValues(String groupName)
	 {
		if (groupName == null)
		{
			groupName = "";
		}

		groupName.trim();
		ServerGroup sg = site._servergroups.getServerGroup(groupName);
		String textBuffer = "";
		String freq = sg.getRecyclingFrequency();
		//just pass the recycling values
		textBuffer = freq + PIPE + sg.getRecyclingReferenceHour() +
			COLON + sg.getRecyclingReferenceMinute();
		return textBuffer;

	}

	/**
	 * Sets Recycling frequency value
	 * @param serverGroupName String the name of the server group
	 * @param freq String frequency n
	 */

	public void setRecyclingFrequency(String serverGroupName, String freq){
		if (serverGroupName == null)
		{
			serverGroupName = "";
		}

		serverGroupName.trim();
		ServerGroup sg = site._servergroups.getServerGroup(serverGroupName);
		sg.setRecyclingFrequency(freq);
	}
	
	/**
	 * Sets Recycling Hour value
	 * @param serverGroupName String the name of the server group
	 * @param hour String hour to recycle in
	 */
	public void setRecyclingHour(String serverGroupName, String hour){
		if (serverGroupName == null)
		{
			serverGroupName = "";
		}

		serverGroupName.trim();
		ServerGroup sg = site._servergroups.getServerGroup(serverGroupName);
		sg.setRecyclingReferenceHour(hour);
	}

	/**
	 * Sets recylcing minute value
	 * @param serverGroupName String the name of the server group
	 * @param minute String minute to recycle at 
	 */
	public void setRecyclingMinute(String serverGroupName, String minute){
		if (serverGroupName == null)
		{
			serverGroupName = "";
		}

		serverGroupName.trim();
		ServerGroup sg = site._servergroups.getServerGroup(serverGroupName);
		sg.setRecyclingReferenceMinute(minute);
	}

	/**
	 * Returns Service Names as a single String delimited by '|'
	 * @return serviceNames a String containing all service names
	 */
	public String getServiceNames()
	{
		return new String(site._services.getServiceNames());
	}

	/**
	 * Returns Service type for a particular Service
	 * @param serviceName the service name
	 * @return serviceType the service type
	 */
	public String getServiceType(String serviceName)
	{
		return new String (site._services.getServiceType (serviceName));
	}

	/**
	 * Returns String containing all services. Delimted by |
	 * @return String containing all services
	 */
	public String getAllServiceTypes()
	{
		setStatusText(Resource.getBundleText("Applet.Retrieving"));

		Computers computers = site._computers;
		Enumeration serverComponentNames = computers.getAllServerComponents();


		StringBuffer serverComponentsBuffer = new StringBuffer();
		String sep = "";

		while (serverComponentNames.hasMoreElements())
		{
			String componentName = serverComponentNames.nextElement().toString();
			serverComponentsBuffer.append(sep+componentName);
			sep =PIPE;
		}    

		setStatusText(Resource.getBundleText("Status.Ready"));    
		if (serverComponentsBuffer.toString().length() > 0)
		{
			return serverComponentsBuffer.toString();
		}
		else
		{
			return new String("NULL");
		}

	}

	/**
	 * Returns the Service Names for the given url
	 * @return a String containing the service names
	 */
	public String getURLServiceNames(String url)
	{
		return new String(site._services.getURLServiceNames(url));
	}

	/**
	 * Returns the Service type of the named service for the given url
	 * @return a String containing the service type
	 */
	public String getURLServiceType(String url, String serviceName)
	{
		return new String(site._services.getURLServiceType(url, serviceName));
	}

	/**
	 * Returns Server Group info (serverGroupName:serviceType) as a String delimited by '|', in the
	 * specified site
	 * @param url String url name to be used to as context for servergroup name
	 * @return the server group names
	 */
	public String getURLServerGroups(String url)
	{
		StringBuffer serverGroupsName = new StringBuffer();

		try
		{
			// following code is needed here so that groups can be queried on the url passed to us
			IMSSite imsSite = new com.esri.aims.admincore.site.IMSSite(url, "tmp1");
			Computers computers = new Computers(imsSite, true);
			ServerGroups groups = new ServerGroups(imsSite, computers);

			int count = 0;

			Enumeration groupEnum = groups.elements();
			String seperator = "";
			while (groupEnum.hasMoreElements())
			{
				ServerGroup serverGroup = (ServerGroup)groupEnum.nextElement();
				serverGroupsName.append(seperator+serverGroup.getName()+":"+serverGroup.getServiceType());
				seperator = PIPE;//"|"
			}
		}
		catch (Exception e)
		{
			return new String("NULL");
		}
		return serverGroupsName.toString();
	}

	/**
	 * Returns Server Group info (serverGroupName:serviceType) as a String delimited by '|',
	 * for all server groups in the specified site
	 * @param url String url name to be used to as context for servergroup name
	 * @param serverName String server name
	 * @return the server group names
	 */
	public String getURLServerGroup(String url, String serverName)
	{
		StringBuffer serverGroupsName = new StringBuffer();

		try
		{
			// following code is needed here so that groups can be queried on the url passed to us
			IMSSite imsSite = new com.esri.aims.admincore.site.IMSSite(url, "tmp1");
			Computers computers = new Computers(imsSite, true);
			ServerGroups groups = new ServerGroups(imsSite, computers);

			int count = 0;

			Enumeration groupEnum = groups.elements();
			String seperator = "";
			while (groupEnum.hasMoreElements())
			{
				ServerGroup serverGroup = (ServerGroup)groupEnum.nextElement();
				serverGroupsName.append(seperator+serverGroup.getName()+":"+serverGroup.getServiceType());
				seperator = PIPE;//"|"
			}
		}
		catch (Exception e)
		{
			return new String("NULL");
		}
		return serverGroupsName.toString();
	}

	/**
	 * Returns Cookie Data string from xml in body of response
	 * @param name the cookie name request
	 * @return String containing cookie data
	 */
	public String getCookie(String name)
	{
		// escape the name so it cannot break out of the attribute value
		String safeName = String.valueOf(name).replace("&", "&amp;").replace("\"", "&quot;")
			.replace("<", "&lt;");
		String xmlBuffer = "<GETCOOKIE name=\"" + safeName + "\"/>";

		XmlDocumentBuilder xmlDocBuilder;
	
		xmlDocBuilder = com.esri.aims.admincore.xml.AdminXMLUtil.getXmlDoc(site.getURL(), xmlBuffer, site.getUser(), site.getPassword());

		if (xmlDocBuilder == null)
		{
			return null;
		}

		CookieElement cookieElement = (CookieElement)xmlDocBuilder.getDocument().getDocumentElement();
		
		String data = cookieElement.getData();

		return new String(data);
	}

	/**
	 * Returns Service Names and Types as a String delimited by '|'
	 * @return the service names and types
	 */
	public String getServices()
	{
		return new String(site._services.getServiceString());
	}

	/**
	 * Returns Server names as a string, delimeted by |
	 * @return the server names
	 */
	public String getServers()
	{
		Enumeration servers;
		try
		{
			servers = site.getServers();
		}
		catch (Exception e)
		{
			return new String(Resource.getBundleText("Applet.NilFound"));
		}
		StringBuffer serverNames = new StringBuffer();
		String separator = "";
		while (servers.hasMoreElements())
		{
			Server server = (Server)servers.nextElement();
			serverNames.append(separator+server.getID()+":"+server.getComputerName());
			separator = "|";
		}
		return new String(serverNames);
	}

	/**
	 * Method returns an IMSSite object 
	 * @return the IMSSite object associated with the arcims site
	 */
	public IMSSite getIMSSiteObject()
	{
		return new IMSSite(site.getSiteInfo().getURL(),site.getSiteInfo().getAlias());
	}

	/**
	 * Method returns a LocationImpl object 
	 * @return a LocationImpl object 
	 */
	public LocationImpl getLocationObject()
	{
		LocationImpl l = new LocationImpl();
		return l;
	}

	/**
	 * Method returns the service output directory path 
	 * @return the service output directory local file path 
	 */
	public String getServerOutputFilePath (String serviceName)
	{
		try
		{
			Service s = site._services.getService(serviceName);
			if (s != null)
			{
				return new String(s.getImageLocation().getPath());
			}
		}
		catch (NullPointerException npe)
		{
		}

		//default is set in Admindefaults
		return adminDefaults.getImagePath();
	}

	/**
	 * Method returns the service output directory interval setting 
	 * @return the service directory output cleanup interval 
	 */
	public String getServerOutputCleanupInterval(String serviceName)
	{
		String defaultCleanup = "10";
		try
		{
			Service s = site._services.getService(serviceName);
			if (s != null)
			{
				defaultCleanup = new Integer(s.getTimeout()).toString();
			}

		}
		catch (Exception npe)
		{
			defaultCleanup = "0";
		}

		return defaultCleanup;
	}

	/**
	 * Method returns the service output directory public URL 
	 * @return the service output directory public URL 
	 */
	public String getServerOutputURL(String serviceName)
	{
		Service s = site._services.getService(serviceName);

		try
		{
			if (s != null)
			{
				return new String(s.getImageLocation().getURLLocation()); 
			}
		}
		catch (NullPointerException npe)
		{
		}

		//default is set in Admindefaults
		return adminDefaults.getImageURL();
	}
	/**
	 * Method returns a Service object without retrieving and parsing all service props.
	 * @param serviceName the name of the service requested 
	 * @return full Service object, without its properties 
	 */
	public Service getService(String serviceName)
	{
		return site._services.getService(serviceName);
	}

	/**
	 * Method which changes the service in the service table
	 * @param s the service to change
	 * @return boolean indicating success or failure 
	 */
	public boolean changeService(Service s)
	{
		return site._services.changeService(s);
	}

	/**
	 * Removes the service with specified name.
	 * @param serviceName name of the service to remove
	 * @return boolean indicating success or failure 
	 */
	public boolean removeService(String serviceName)
	{
		return site._services.removeService(serviceName);
	}

	/**
	 * Method which creates a Service object 
	 * @return Service object 
	 */
	public Service getServiceObject()
	{
		return new Service(site.getSiteInfo());
	}

	/**
	 * Method which adds the service to the siteInfo
	 * @param serviceObject service object to add 
	 * @return boolean which indicates pass/fail 
	 */
	public boolean addService(Service serviceObject)
	{
		boolean isAdded = site._services.addService(serviceObject);
		return isAdded;
	}

	/**
	 * Method returns a ServerGroupServer object 
	 * @return the ServerGroupServer object 
	 */
	public ServerGroupServer getServerGroupServerObject()
	{
		return new ServerGroupServer();
	}


	/**
	 * Method returns a ServerGroup object 
	 * @return the ServerGroup object 
	 */
	public ServerGroup getServerGroupObject()
	{
		return new ServerGroup(site.getSiteInfo());
	}

	/**
	 * Removes the server group with the specified name
	 * @param serverGroupName name of the servergroup object
	 * @return boolean indicating success or failure
	 */
	public boolean removeServerGroup(String serverGroupName)
	{       

		return site._servergroups.removeServerGroup(serverGroupName);
	}

	/**
	 * Method returns resolves add server group request
	 * @param serverGroup ServerGroup object to add 
	 * @return the result boolean if request succeeded (true) or auth failed (false)
	 */
	public boolean addServerGroup(ServerGroup serverGroup)
	{
		// default the access to PUBLIC when not set
		if (serverGroup.getAccess() == null)
		{
			serverGroup.setAccess("PUBLIC");
		}
		return site._servergroups.addServerGroups(serverGroup);
	}

	/**
	 * Method changes groups with name specified, to have the new servergroup object's values
	 * @param oldName the old name of the group to change 
	 * @return boolean indicating pass or failed result
	 */
	public boolean changeServerGroup(String oldName, ServerGroup serverGroup)
	{
		return site._servergroups.changeServerGroup(oldName, serverGroup);
	}

	/**
	 * Method returns a string containing server group names delimited by |
	 * @return a String containing the server group names
	 */
	public String getServerGroups()
	{
		Enumeration servergroups = site._servergroups.getElements();
		StringBuffer sb = new StringBuffer();
		String sep = "";
		while (servergroups.hasMoreElements())
		{
			ServerGroup group = (ServerGroup)servergroups.nextElement();
			sb.append(sep + group.getName());

			sep = PIPE;//"|"

		}

		return new String(sb);
	}

	/**
	 * Returns virtual servers whose access mode matches the access mode specified (ignoring case)
	 * @param accessMode String access mode to compare
	 * @return a String containing the matching server group names delimited by |
	 */
	public String getVirtualServersOfAccessType(String accessMode)
	{
		Enumeration servergroups = site._servergroups.getElements();
		StringBuffer sb = new StringBuffer();
		String sep = "";
		while (servergroups.hasMoreElements())
		{
			ServerGroup group = (ServerGroup)servergroups.nextElement();
			try
			{
				String access = group.getAccess();

				if (access != null && access.trim().equalsIgnoreCase(accessMode))
				{
					sb.append(sep + group.getName());
					sep = PIPE;//"|"
				}
			}
			catch (java.lang.Exception e)
			{
				e.printStackTrace();
				continue;
			}
		}

		return new String(sb);

	}
	/**
	 * Returns the names of the available service types in IMS for the access mode
	 * @param accessMode String, the access mode
	 * @return String containing the service types delimited by |
	 */
	public String getAllVirtualServerTypes(String accessMode)
	{

		if (accessMode == null)
		{
			accessMode = "";
		}
		accessMode.trim();

		Computers computers = site._computers;
		Enumeration serverComponentNames = computers.getAllServerComponents();

		StringBuffer sb = new StringBuffer();
		String sep = "";
		while (serverComponentNames.hasMoreElements())
		{
			//loop through each server, obtaining server types(names)
			ServerComponent serverComponent = (ServerComponent)serverComponentNames.nextElement();
			String typeName = serverComponent.getName();
			String ver = serverComponent.getVersion();

			String displayName = AdminUtilities.getTypeWithVersion(typeName,ver);
			try
			{
				String access = serverComponent.getAccess();

				if (access != null && access.trim().equalsIgnoreCase(accessMode))
				{
					sb.append(sep + displayName);
					sep = PIPE;//"|"
				}

			}

			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}

		}

		return new String(sb);
	}

	/**
	 * Method gets the servergroup type for the name of the group
	 * @param name the name of the servergroup to get the type from 
	 * @return string type of the specifieid server group 
	 */
	public String getServerGroupType(String name)
	{
		ServerGroup serverGroup = site._servergroups.getServerGroup(name);
		return new String (serverGroup.getServiceType());
	}

	/**
	 * Method gets the servergroup version for the name of the group
	 * @param name the name of the servergroup to get the version from 
	 * @return string containing the version of the server group
	 */
	public String getServerGroupVersion(String name)
	{
		String returnString = "";
		String ver = site._servergroups.getServerGroup(name).getVersion();
		if(ver!=null && ver.length()>0)
		{
			returnString = new String(ver);
		}
		return returnString;
	}

	/**
	 * Method gets the servergroup description for the name of the group
	 * @param name the name of the servergroup to get the description from 
	 * @return string containing the description of the server group
	 */
	public String getServerGroupDescription(String name)
	{
		String returnString = "";
		String desc = site._servergroups.getServerGroup(name).getDescription();
		if(desc!=null && desc.length()>0)
		{
			returnString = new String(desc);
		}
		return returnString;
	}

	/**
	 * Method which returns the servers which are members of the servergroup name passed in 
	 * @param name the servergroup name attempted to use to get members 
	 * @return a string containing the server group member names 
	 */
	public String getServersforServerGroup(String name)
	{
		ServerGroup serverGroup = site._servergroups.getServerGroup(name);
		if (serverGroup == null)
		{
			return new String("NULL");
		}

		StringBuffer serverNames = new StringBuffer();
		Enumeration serverEnum = serverGroup.getServer();
		String seperator = "";
		while (serverEnum.hasMoreElements())
		{
			ServerGroupServer sgServerItem = (ServerGroupServer)serverEnum.nextElement();
			serverNames.append(seperator+sgServerItem.getServerID()+":"+sgServerItem.getThreads());
			seperator = PIPE;//"|"
		}

		return new String(serverNames);
	}

	/**
	 * Method which returns a value indicating whether the filename passed in exists 
	 * @param fileName the name of the file to check on 
	 * @return boolean whether the file exists 
	 */

	public boolean fileExists(String fileName)
	{
		return ((Boolean)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try
				{
					File file = new File(fileName);
					return new Boolean(file.exists());
				}
				catch (java.lang.Exception e)
				{
					return new Boolean(false);
				}
			}
		})).booleanValue();
	}

	 

	/**
	 * Saves the site
	 * @return boolean 
	 */
	public boolean saveSite()
	{
		return site.saveSite(); 
	}

	/**
	 * returns whether the passed in string is a valid URL string
	 * @param url The URL to check for validity.
	 * @return A boolean indicating whether the URL is valid (true) or invalid (false)
	 */
	public boolean isValidURLString(String url)
	{
		return AdminUtilities.isValidURLString(url);
	}

	/**
	 * Methos which takes a servergroup name and displays the statsframe for it
	 * @param groupname the name of the servergroup to display stats for 
	 */
	public void showServerGroupStats(String groupname)
	{
		try
		{
			if (site.getServerGroup(groupname) != null)
			{
				StatsFrame sf = new StatsFrame(site.getSiteInfo(), groupname);
				sf.setVisible(true);
			}
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}    
	}


	/**
	 * Method which to add a server to the Server table, thereby making it a member of a servergroup
	 * in GUI mode
	 * @param computerName name of the computer hosting the server
	 * @param uniqueID the unique id
	 */
	public boolean addServer(String computerName, String uniqueID)
	{
		Server server = new Server(site.getSiteInfo());
		server.setComputerName(computerName);
		Server addedServer = site._computers.addNewServer(computerName, server);
		if (addedServer != null)
		{
			return true;
		}
		return false;
	}


	/**
	 * Method which to removes a server to the Server table
	 * @param computerName name of the computer hosting the server
	 * @param uniqueID the unique id
	 */
	public boolean removeServer(String computerName, String uniqueID)
	{
		return site._computers.removeServer(computerName, uniqueID);
	}

	/**
	 * Method which returns a pipe-delimitted string containing computer names 
	 * @return a String containing the computer names 
	 */
	public String getComputers()
	{
		Computer [] computers = site._computers.getComputers();
		StringBuffer sb = new StringBuffer();
		String separator = "";
		for(int x=0; x<computers.length; x++)
		{
			sb.append(separator + computers[x].getName());
			separator = "|";
		}

		return new String(sb);
	}

	/**
	 * Method which returns a pipe-delimitted string containing folder names 
	 * @return a String containing the folder names 
	 */
	public String getFolders()
	{
		Folder[] folderArray = (Folder[])AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Folders folders = new Folders(site.getURL());
				return folders.getFolders();
			}
		});

		StringBuffer sb = new StringBuffer();
		for(int x=0; x<folderArray.length; x++)
		{
			// name
			sb.append(folderArray[x].getName());
			sb.append(":");
			// type
			sb.append(folderArray[x].getTypeName(folderArray[x].getType()));
			sb.append(":");
			// last modified
			sb.append(folderArray[x].getTimeStamp());
			sb.append(":");
			// description
			sb.append(folderArray[x].getDescription());
			if (x + 1 < folderArray.length)
			{
				sb.append(PIPE);
			}
		}
		return sb.toString();
	}

/**
	 * Method which to add a new Folder.
	 * @param Folder object 
	 */
	public void addFolder(final Folder folder)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try
				{
					site._folders.addFolder (folder);
				}
				catch (Exception e)
				{
					System.out.println(Resource.formatMessage1("Message.ExpCaught", "addFolder()"));
					setStatusText(Resource.formatMessage1("Message.ExpCaught", "addFolder()"));
				}
				return null;
			}
		});
	}

	/**
	 * Method which to change a folder.
	 * @param String - name of the current folder we are changing
	 * @param Folder object 
	 */
	public void changeFolder(final String name, final Folder folder)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try
				{
					site._folders.changeFolder (name, folder);
				}
				catch (Exception e)
				{
					System.out.println(Resource.formatMessage1("Message.ExpCaught", "changeFolder()"));
					setStatusText(Resource.formatMessage1("Message.ExpCaught", "changeFolder()"));
				}
				return null;
			}
		});
	}

	/**
	 * Method which to remove a folder from the folder table
	 * @param name of folder to remove
	 */
	public void removeFolder (final String name)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				try
				{
					site._folders.removeFolder (name);
				}
				catch (Exception e)
				{
					System.out.println(Resource.formatMessage1("Message.ExpCaught", "removeFolder()"));
					setStatusText(Resource.formatMessage1("Message.ExpCaught", "removeFolder()"));
				}
				return null;
			}
		});
	}


	/**
	 * Method which to remove a FolderItem from Folder
	 * @param folderName name of folder
	 * @param folderItemName to remove
	 */
	public void removeFolderItem (final String folderName, final String folderItemName)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Folder folder = getFolder(folderName);

				FolderItems fis = folder.getFolderItems();
				try
				{
					fis.removeFolderItem (folderItemName);
				}
				catch (Exception e)
				{
					System.out.println(Resource.formatMessage1("Message.ExpCaught", "removeFolderItem()"));
					setStatusText(Resource.formatMessage1("Message.ExpCaught", "removeFolderItem()"));
				}
				return null;
			}
		});
	}

	/**
	 * Method which to get a FolderType
	 * @param name folder name
	 * @return String containing the FolderType of the folder of interest
	 */
	public String getFolderType(final String name)
	{
		return (String)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Folder folder = getFolder(name);
				return folder.getTypeName(folder.getType());
			}
		});
	}

	/**
	 * Method which to get a Folder object 
	 * @param name folder name
	 * @return Folder object
	 */
	public Folder getFolder(final String name)
	{
		return (Folder)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return site._folders.getFolder(name);
			}
		});
	}

	/**
	 * Method which to get a Folder object 
	 * @return Folder object
	 */
	public Folder getFolderObject()
	{
		return (Folder)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return new Folder(FolderUtil.getNewEsrimap(site.getURL()));
			}
		});
	}

	/**
	 * Method returns a new folder item
	 * @param folderType
	 * @return FolderItem object
	 */
	public FolderItem getFolderItemObject(final String folderType)
	{
		return (FolderItem)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return new FolderItem (site.getURL(),folderType);
			}
		});
	}

	public FolderItem getFolderItem(final String folderName, final String fiName)
	{
		return (FolderItem)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Folder folder = getFolder(folderName);
				FolderItems fis = folder.getFolderItems();
				FolderItem fi = fis.getFolderItem(fiName);
				return fi;
			}
		});
	}

	public int getFolderItemDataCount(final String folderName, final String fiName)
	{
		int info = 0;
		FolderItem fi = (FolderItem)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return getFolderItem(folderName,fiName);
			}
		});

		if (fi != null)     
		{
			int count = fi.dataSize();
			info = count;
		}
		return info;
	}

	public FolderItemData getFolderItemDataAsObject (final String folderName, final String fiName, final int position)
	{
		return (FolderItemData)AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				FolderItemData fid = null;
				try
				{
					FolderItem fi = getFolderItem(folderName,fiName);
					if (fi != null)
					{
						fid = fi.getDataElementAt (position);
					}

				}
				catch(Exception e)
				{
					fid = null;
				}
				return fid;
			}
		});
	}

	public String getFolderItemDataAsString (final String folderName, final String fiName, final int position)
	{
		String data = "";
		FolderItemData fid = getFolderItemDataAsObject (folderName, fiName, position);
		try
		{
			data = new String(fid.getData());
		}
		catch (Exception e)
		{
		}

		return data;
	}

	/**
	 * Method which to get the FolderItems in a folder 
	 * @param folderName
	 * @return gets the pipe delimited list of FolderItems in a specific Folder
	 */
	public String getFolderItems (final String folderName)
	{
		FolderItem[] fiArray = (FolderItem[])AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Folder folder = getFolder(folderName);
				FolderItems fis = folder.getFolderItems();
				return fis.getFolderItemArray();
			}
		});

		StringBuffer sb = new StringBuffer();
		for(int x=0; x<fiArray.length; x++)
		{
			// name
			sb.append(fiArray[x].getName());
			sb.append(CARET);
			sb.append(fiArray[x].getTimeStamp());
			sb.append(CARET);
			sb.append(fiArray[x].getDescription());
			if (x + 1 < fiArray.length)
			{
				sb.append(PIPE);
			}
		}
		return sb.toString();
	}

	public synchronized void showAboutBox (String logoURL, String copyright, String applicationName)
	{
		AboutBox about = new AboutBox (logoURL, copyright, "/com/esri/aims/admin/icons/aimslogo.gif");    
		about.setTitle(applicationName);       
		about.setModal(false);
		about.setVisible(true);
	}

	/**
	 * Returns true when a user id is set for the host url
	 */
	public boolean isFirstLogin()
	{
		String []loginValues = AdminUtilities.isUserIDSet(getHostURL()); 
		if(loginValues==null)
		{
			// not first login
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Resets the login info, and sets the new properties. an example, user changed the password
	 * in our launching applet but some calls fail because we havent reset our server side properties
	 * @param username a String
	 * @param newpassword a String
	 * @return boolean indicates success or failure
	 */
	public boolean setLoginProperties(String username,String newPassword)
	{
		String []loginValues = AdminUtilities.isUserIDSet(getHostURL());
		if(loginValues==null)
			return false;

		//try to update properties with new data
		try
		{
			boolean result = AdminUtilities.changeLogin(getHostURL(), loginValues[0],loginValues[1],
				username,newPassword);
			if(!result)
			{
				return false;
			}
			adminDefaults.setUser(username);
			setSiteInfo(getHostURL(),getHostALIAS(),getUserName(),newPassword);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}      

	}

	/**
	 * Returns the frame containing the applet, or a new Frame if there is none
	 */
	public Frame getAppletParentFrame() 
	{
		Component parent = this;
		while(parent != null && !(parent instanceof Frame))
		{
			parent = parent.getParent();
		}     

		if(parent == null)
		{
			parent = new Frame();
		}
		return (Frame) parent;   
	}

	/**
	 * Gets the current Host URL for the session
	 * @return String The URL at which the aims service is hosted
	 * @see setSiteInfo
	 */
	public String getHostURL()
	{
		return adminDefaults.getSiteURL();
	}

	/**
	 * Gets the current Host Alias for the session
	 * @return String the Alias at which the site site is servedup
	 * @see setSiteInfo
	 */
	public String getHostALIAS()
	{   
		return adminDefaults.getSiteAlias();
	}

	/**
	 * Gets the current ImageURL for the session
	 * @return String The ImageURL at which the default output images are stored
	 * @see setSiteInfo
	 */
	public String getImageURL()
	{
		return adminDefaults.getImageURL();
	}


	/**
	 * Gets the ImagePath for the session
	 * @return String the File system path, where the execution instance stores its output
	 * @see setSiteInfo
	 */
	public String getImagePath()
	{
		return adminDefaults.getImagePath();
	}


	/**
	 * Gets the CleanUpInterval for the session
	 * @return int the value to indicate the default cleanup
	 * @see setSiteInfo
	 */
	public int getCleanUpInterval()
	{
		return adminDefaults.getInterval();
	}

	/**
	 * Gets the User Name for the session
	 * @return String , Gets the user that has made the current call
	 * @see setSiteInfo
	 */
	public String getUserName()
	{
		return adminDefaults.getUser();
	}

	/**
	 * Gets the Web Server Root directory
	 * @return String the configured location of the web dir, on this server
	 * @see setSiteInfo
	 */
	public String getWebSiteDir()
	{
		return adminDefaults.getWebRoot();
	}

	/**
	 * Gets the configured Working Dir
	 * @return String  the configured installdir, where aims is located
	 * @see setSiteInfo
	 */
	public String getWorkingDir()
	{
		return adminDefaults.getWorkDir();
	}

	/**
	 * Gets the HostName for the server
	 * @return String the configured host's name
	 * @see setSiteInfo
	 */
	public String getHostName()
	{
		return adminDefaults.getHostName();
	}

	/**
	* Method which should be called to determine if a Warning exception was encountered
	* returns NULL if there was no warning recorded, or returns the message
	* IMPORTANT: Make sure to call after every call that needs warning checked, then call
	* the resetWarningMessage() method
   */
   public String getWarningMessage()
   {
      String warningMessage = "NULL";
 
      if (warningListener != null && warningListener.hasWarning())
      {
         warningMessage = warningListener.getWarningMessage();

      }

      return warningMessage;
   }

   /**
    * method which should be called after calling the getWarningMessage() again.
    * Sets the warning Message to null, allowing for the getWarningMessage() method to get next warning if found
    */
   public void resetWarningMessage()
   {
      if (warningListener != null && warningListener.hasWarning())
      {
         warningListener.reset();
      }
   }

   /**
    * An inner class which is used to set a flag to indicate whether a Warning Exception happened.
    * This class sets the flag, and calls AdminXMLUtil to parse out the message from the exception.
    */
   private static final class WarningTracker implements MessageListener
   {
      private static int warningCount = 0;
      private static String lastMessage = null;

      /** Constructor */
      public WarningTracker()
      {
         super();
      }

      /**
       * Gets a message event, which is the base class for Exception event
       * @param MessageEvent is sent to let listeners know about exceptions
       */
      public void message (MessageEvent me)
      {
         // do nothing
      }

      /**
       * method which is called after WarningException
       */
      public void exception (MessageEvent me)
      {
         if (! (me.getException() instanceof WarningException))
            return;

         warningCount++;
         lastMessage = me.getException().getMessage();
         parseWarningException(lastMessage);

      }

      public void parseWarningException(String warningException)
      {
         lastMessage = AdminXMLUtil.getWarningMessages(warningException);

         if (lastMessage != null && !lastMessage.equalsIgnoreCase(""))
         {
            return;
         }
      }

      private static boolean hasWarning()
      {
         return (warningCount > 0);
      }

      private static String getWarningMessage ()
      {
         return lastMessage;
      }

      private static void reset ()
      {
         warningCount = 0;
         lastMessage = null;
      }
   }
   

}
