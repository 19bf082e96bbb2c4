package com.esri.aims.admincore.cmd;

import com.esri.aims.admin.utils.Util;
import com.esri.aims.admincore.site.AdminSite;
import com.esri.aims.admincore.site.Computer;
import com.esri.aims.admincore.site.IMSSite;
import com.esri.aims.admincore.site.LocationImpl;
import com.esri.aims.admincore.site.Server;
import com.esri.aims.admincore.site.ServerGroup;
import com.esri.aims.admincore.site.ServerGroupServer;
import com.esri.aims.admincore.site.Service;
import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.utils.StartupParameters;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ServiceGroupElement;
import com.esri.aims.admincore.xml.StatsDocElement;
import com.esri.aims.admincore.xml.StatsElement;
import org.apache.crimson.parser.XMLReaderImpl;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This does the work for the command line interface.
 */
public class Exec 
{
	private boolean result;
	private String username;
	private String password;
	private String url;
	private String response;
	private AdminSite adminSite;
	private IMSSite imsSite;
	private boolean fromCommandLine;

	private static final String CMD_SERVICE						= "SERVICE";
	private static final String CMD_VSERVER						= "VSERVER";
	private static final String CMD_PSERVER						= "PSERVER";
	private static final String CMD_MONITOR						= "MONITOR";
	private static final String CMD_STATS							= "STATS";
	private static final String CMD_SERVICE_STATS			= "SERVICESTATS";
	private static final String CMD_VSERVER_STATS			= "VSERVERSTATS";

	private static final String ACTION_ADD						= "ADD";
	private static final String ACTION_CHANGE					= "CHANGE";
	private static final String ACTION_REMOVE					= "REMOVE";
	private static final String ACTION_START					= "START";
	private static final String ACTION_STOP						= "STOP";
	private static final String ACTION_SAVE						= "SAVE";

	private static final String CMD_REMOVE_UNAVAILABLE_MONITORS	= "REMOVEUNAVAILABLEMONITORS";
	private static final String CMD_SETLOGS						= "SETLOGS";

	/**
	 * Creates new instance of Exec class
	 */
	public Exec() 
	{
		this.result = false;
		this.username = "";
		this.password = "";
		this.url = "";
		this.response = null;
		this.fromCommandLine = false;
	}

	/**
	 * Creates new instance of Exec class
	 * @param url Address of the site
	 * @param username Administrator ID
	 * @param password The password associated with the username
	 */
	public Exec(String url, String username, String password) 
	{
		// This constructor runs initSite and gets no defaults first, so any field that initSite
		// does not set keeps its Java default.
		this.result = initSite(url, username, password);
	}

	/**
	 * Sets the login info, validates it and creates the admin site
	 * @param url Address of the site
	 * @param username Administrator ID
	 * @param password The password associated with the username
	 * @return Returns true or false to indicate completion status
	 */
	public boolean initSite(String url, String username, String password)
	{
		this.result = false;
		this.setURL(url);
		this.setUsername(username);
		this.setPassword(password);
		this.result = this.isLoginValid();
		// adminSite is created only after a successful login. On failure it stays null, and every
		// list/add/remove method that touches it would throw.
		if (this.result) this.createAdminSite();
		return this.result;
	}

	/**
	 * Processes and validates the command line arguments
	 * @param args command line arguments
	 * @return Returns true or false to indicate completion status
	 */
	public boolean processArguments(String[] args) 
	{
		boolean result = false;
		String actionArgs = null;
		// Expects at least five entries: url, user, password, mode ("file" or "cmd"), then a file
		// name or command. main checks the length first, and a direct caller with fewer entries
		// gets ArrayIndexOutOfBoundsException.
		this.setURL(args[0]);
		this.setUsername(args[1]);
		this.setPassword(args[2]);

		if (args[3].equalsIgnoreCase("file")) {
			if (!this.isLoginValid())
				return result;
			this.createAdminSite();
			result = this.processFile(args[4]);
			return result;
		}
		if (args[3].equalsIgnoreCase("cmd")) {
			// The action argument is optional. Only SERVICESTATS, VSERVERSTATS and SETLOGS read
			// it, and it stays null when args has five entries.
			if (args.length > 5) {
				actionArgs = args[5];
			}

			// SETLOGS is the one command that skips login validation and AdminSite creation. It
			// talks to the site URL directly through setLogs, so adminSite stays null on this
			// path.
			if (args != null && args[4] != null && args[4].equalsIgnoreCase(CMD_SETLOGS) ) {
				result = this.processCommand(args[4], actionArgs);
			} else {
				if (!this.isLoginValid()) return result;
				this.createAdminSite();
				result = this.processCommand(args[4], actionArgs);
			}
			
		} else {
			System.out.println(Resource.getBundleText("CmdLine.UnknownOpt"));
		}
		return result;
	}

	/**
	 * Creates an instance of the admin site from the URL, username and password.
	 */
	void createAdminSite()
	{
		adminSite = new AdminSite(url, "alias", username, password);
	}

	/**
	 * Creates an instance of the IMS site from the URL, username and password.
	 */
	void createIMSSite()
	{
		imsSite = new IMSSite(url, "alias");
		imsSite.setUser(username);
		imsSite.setPassword(password);
	}

	/**
	 * Gets an XML document builder from the parameter
	 * @param file the XML input file
	 * @return Returns an XML document builder
	 */
	public XmlDocumentBuilder getXmlDocfromFile(File file)
	{
		XmlDocumentBuilder doc = null;
		FileInputStream fileInputStream = null;
		InputSource source = null;

		try {
			fileInputStream = new FileInputStream(file);
			source = new InputSource(fileInputStream);
			XMLReaderImpl parser = new XMLReaderImpl();
			doc = new XmlDocumentBuilder();

			SimpleElementFactory factory = new SimpleElementFactory();
			// The dictionary maps element names to the typed element classes. The casts to
			// AdminCmdElement and the instanceof checks in processFile depend on that mapping.
			factory.addMapping(new ExecXMLDictionary(), null);
			doc.setElementFactory(factory);

			parser.setContentHandler(doc);
			parser.parse(source);
			// Normalizing merges adjacent text nodes so that element accessors see each value as a
			// single text node.
			doc.getDocument().getDocumentElement().normalize();
		} catch( SAXParseException spe ) {
			System.out.println(Resource.formatMessage2("XML.ParsingError", String.valueOf(spe.getLineNumber()), spe.getSystemId()));
			System.out.println("   " + spe.getLocalizedMessage());
			return null;
		} catch( SAXException sxe ) {
			Exception  x = sxe.getException();
			((x == null) ? sxe : x).printStackTrace();
			return null;
		} catch( Exception pce ) {
			// Any other exception, for example a missing file, is swallowed without output and
			// reported only through the null return.
			return null;
		} catch( Throwable t ) {
			t.printStackTrace();
			return null;
		} finally {
			if (fileInputStream != null) {
				try { fileInputStream.close(); } catch (Exception e) { }
			}
		}

		return doc;
	}

	/**
	 * Processes the input file an issues the commands thru the AdminSite
	 * @param xmlFileName the name of input file
	 * @return Returns true or false to indicate completion status
	 */
	public boolean processFile(String xmlFileName)
	{
		result = false;
		boolean allSucceeded = true;
		XmlDocumentBuilder docbldr = null;

		File xmlFile = new File(xmlFileName);
		// new File never returns null, so this check cannot trigger. A missing file shows up as a
		// null builder from getXmlDocfromFile.
		if (xmlFile == null) return result;

		docbldr = getXmlDocfromFile(xmlFile);
		if (docbldr == null) return result;

		AdminCmdElement admincmdelement = (AdminCmdElement) docbldr.getDocument().getDocumentElement();
		// Each child is handled inside its own try, so an exception on one element is printed and
		// the loop goes on with the next. An exception or a failed service operation anywhere
		// makes the whole file report failure.
		for (Iterator iter = admincmdelement.getChildNodesFilterComments().iterator(); iter.hasNext();) {
			try {
				ElementNode node = (ElementNode)iter.next();
				if (node instanceof ServiceDocElement) {
					ServiceDocElement servicedocelement = (ServiceDocElement)node;
					// Output Service info
					if (servicedocelement != null) {
						System.out.println(Resource.getBundleText("CmdLine.CheckSvc"));
						ServiceElement[] services = servicedocelement.getServices();
						for (int sIn = 0;sIn < services.length;sIn++) {
							String scommand = services[sIn].getType();
							// These are independent ifs, not else-ifs, and only one can match. An
							// unrecognised type leaves result at its value from the previous
							// service.
							if (scommand.equalsIgnoreCase(ACTION_ADD)) result = addService(services[sIn]);
							if (scommand.equalsIgnoreCase(ACTION_REMOVE)) result = removeService(services[sIn]);
							if (scommand.equalsIgnoreCase(ACTION_CHANGE)) result = changeService(services[sIn]);
							if (scommand.equalsIgnoreCase(ACTION_START)) result = startService(services[sIn]);
							if (scommand.equalsIgnoreCase(ACTION_STOP)) result = stopService(services[sIn]);
							if (!result) allSucceeded = false;
						}
					}
				} else if (node instanceof PServerDocElement) {
					// A present but empty physical server section counts as success. An unknown
					// type on any entry sets false.
					result = true;
					PServerDocElement matchdocelement = (PServerDocElement)node;
					if (matchdocelement != null) {
						System.out.println("Checking for Physical Servers...");
						PServerElement[] lpservers = matchdocelement.getPServers();
						for (int lIn = 0;lIn < lpservers.length;lIn++) {
							String lcommand = lpservers[lIn].getType();
							if (lcommand.equalsIgnoreCase(ACTION_ADD)) {
								result = addPServer(lpservers[lIn]);
							} else if (lcommand.equalsIgnoreCase(ACTION_REMOVE)) {
								result = removePServer(lpservers[lIn]);
							} else {
								result = false;
							}
							if (!result) allSucceeded = false;
						}
					}
				} else if (node instanceof VServerDocElement) {
					result = true;
					VServerDocElement lvserverdocelement = (VServerDocElement)node;
					if (lvserverdocelement != null) {
						System.out.println("Checking for Virtual Servers...");
						VServerElement[] lvservers = lvserverdocelement.getVServers();
						for (int lIn = 0;lIn < lvservers.length;lIn++) {
							String lcommand = lvservers[lIn].getType();
							if (lcommand.equalsIgnoreCase(ACTION_ADD)) {
								result = addVServer(lvservers[lIn]);
							} else if (lcommand.equalsIgnoreCase(ACTION_REMOVE)) {
								result = removeVServer(lvservers[lIn]);
							} else {
								result = false;
							}
							if (!result) allSucceeded = false;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				allSucceeded = false;
			}
		}
		
		return result && allSucceeded;
	}

	/**
	 * Processes a command line command
	 * @param command the command to execute
	 * @param actionArgs the argument of the command
	 * @return Returns true or false to indicate completion status
	 */
	public boolean processCommand(String command, String actionArgs) 
	{
		// Commands are matched case-insensitively against the constants. An unknown command prints
		// nothing and returns false.
		result = false;
		if (command.equalsIgnoreCase(CMD_SERVICE))
			result = listServices();
		if (command.equalsIgnoreCase(CMD_VSERVER))
			result = listServerGroups();
		if (command.equalsIgnoreCase(CMD_PSERVER))
			result = listServers();
		if (command.equalsIgnoreCase(CMD_MONITOR))
			result = listComputers();
		if (command.equalsIgnoreCase(CMD_STATS))
			result = printStatistics();
		if (command.equalsIgnoreCase(ACTION_SAVE))
			result = saveSite();
		if (command.equalsIgnoreCase(CMD_SERVICE_STATS))
			result = getServiceStatus(actionArgs);
		if (command.equalsIgnoreCase(CMD_VSERVER_STATS))
			result = getServiceGroupStatus(actionArgs);
		if (command.equalsIgnoreCase(CMD_REMOVE_UNAVAILABLE_MONITORS))
			result = removeUnavailableMonitors();
		if (command.equalsIgnoreCase(CMD_SETLOGS)) {
			// Only the literal values true or false, in any case, are passed on to the server.
			if (actionArgs != null && (actionArgs.equalsIgnoreCase("true") || actionArgs.equalsIgnoreCase("false")))
				result = setLogs(actionArgs);
			else
				System.out.println("Invalid arguments " + CMD_SETLOGS + " takes arguments either \"true\" or \"false\"");
		}
		return result;
	}

	boolean removeUnavailableMonitors()
	{
		boolean retresult = false;
		response = AdminXMLUtil.getPostResults(url, "<REMOVEDISCONNECTEDMONITORSFROMREQUESTSTORES/>", username, password);
		// Success here means only that the server returned a non-empty reply. The reply's content
		// is not checked.
		retresult = (response != null && response.length() > 0);
		if (retresult) System.out.println(response);
		return retresult;
	}

	boolean setLogs(String action) 
	{
		boolean retresult = false;
		response = AdminXMLUtil.getPostResults(url, "<SETLOGS value=\"" + action + "\"" + "/>", username, password);
		// A non-empty reply still counts as failure if it holds an ERROR or ERRORS element. The
		// reply is printed either way.
		retresult = ( response != null  && response.length() > 0  && response.indexOf("<ERROR") < 0 && response.indexOf("<ERRORS") < 0 );
		System.out.println(response);
		return retresult;
	}

	boolean getServiceStatus(String command)
	{
		result = false;
		// The argument is placed into the request XML unescaped, so a quote or angle bracket in it
		// changes the request.
		response = AdminXMLUtil.getPostResults(url, "<GETSERVERSTATUS service=\"" + command + "\" />", username, password);
		result = (response != null && response.length() > 0);
		if (result) System.out.println(response);
		return result;
	}

	boolean getServiceGroupStatus(String command)
	{
		result = false;
		try {
			response = AdminXMLUtil.getPostResults(url, "<GETSERVERSTATUS servicegroup=\"" + command + "\" />", username, password);
			result = response != null && response.length() > 0;
			if (result) {
				System.out.println(response);
			}
		} catch (Exception ex) {
		}
		return result;
	}

	boolean listComputers()
	{
		result = false;
		// An empty monitor list prints a message and returns false, so a site with no computers
		// counts as a failed command.
		Computer[] compList = adminSite._computers.getComputers();
		if (compList.length < 1) {
			System.out.println(Resource.getBundleText("CmdLine.NoComp"));
			return result;
		}
		try {
			int nIn = 0;
			for (;nIn < compList.length;nIn++) {
				System.out.println(Resource.formatMessage1("CmdLine.HostName", compList[nIn].getName()));
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	boolean listServices()
	{
		result = false;
		Service[] servInfo = adminSite.getServices();
		if (servInfo.length < 1) {
			System.out.println(Resource.getBundleText("CmdLine.NoSvc"));
			return result;
		}
		try {
			int nIn = 0;
			for (;nIn < servInfo.length;nIn++) {
				String[] args = new String[3];
				args[0] = servInfo[nIn].getName();
				args[1] = servInfo[nIn].getPublishFile();
				args[2] = servInfo[nIn].getServerGroup();
				System.out.println(Resource.formatMessage("CmdLine.SvcOverview", args));
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	boolean listServerGroups()
	{
		// This local shadows the field, so listServerGroups leaves the field result untouched,
		// unlike the other list methods. Zero groups still returns true.
		boolean result = false;
		Enumeration sgList = adminSite._servergroups.getElements();
		try {
			for (; sgList.hasMoreElements();) {
				ServerGroup sGroupInfo = (ServerGroup)sgList.nextElement();
				System.out.println(Resource.formatMessage2("CmdLine.VServInfo", sGroupInfo.getName(), sGroupInfo.getAccess()));
				Enumeration serverList = sGroupInfo.getServer();
				for (; serverList.hasMoreElements();) {
					ServerGroupServer sgServer = (ServerGroupServer)serverList.nextElement();
					System.out.println(Resource.formatMessage2("CmdLine.ServInfo", String.valueOf(sgServer.getThreads()), sgServer.getServerID()));
				}
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	boolean listServers()
	{
		result = false;
		Enumeration serverInfo = null;
		try {
			// Only a failure to get the enumeration is reported as "no servers". An empty
			// enumeration returns true.
			serverInfo = adminSite.getServers();
		} catch (Exception ex) {
			System.out.println(Resource.getBundleText("CmdLine.NoServ"));
			return result;
		}
		try {
			for (;serverInfo.hasMoreElements();) {
				Server sGroupInfo = (Server)serverInfo.nextElement();
				System.out.println(Resource.formatMessage2("CmdLine.ServID", sGroupInfo.getID(), sGroupInfo.getComputerName()));
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	boolean printStatistics()
	{
		result = false;
		try {
			String doString = "<GETSTATS/>";
			// A null builder or a root element of another type throws inside the try, and that
			// becomes a silent false.
			XmlDocumentBuilder docbldr = 
				AdminXMLUtil.getXmlDoc(url, doString, username, password);
			StatsDocElement statsdocelement = 
				(StatsDocElement) docbldr.getDocument().getDocumentElement();
			ServiceGroupElement[] serviceGroups = 
				statsdocelement.getStatsforServiceGroups();
			for (int nIn = 0;nIn < serviceGroups.length;nIn++) {
				String name = serviceGroups[nIn].getName();
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				System.out.println(Resource.formatMessage1("CmdLine.Stat0", name));
				StatsElement statselement = serviceGroups[nIn].getStats();
				System.out.println(Resource.formatMessage1("CmdLine.Stat1", String.valueOf(statselement.getNumTime())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat2", String.valueOf(statselement.getTotTime())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat3", String.valueOf(statselement.getMinTime())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat4", String.valueOf(statselement.getMaxTime())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat5", String.valueOf(statselement.getAvgTime())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat6", String.valueOf(statselement.getRegistered())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat7", String.valueOf(statselement.getIdle())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat8", String.valueOf(statselement.getWait())));
				System.out.println(Resource.formatMessage1("CmdLine.Stat9", String.valueOf(statselement.getTimeOut())));
				System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
				System.out.println("");
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Just sets the name of the user.
	 * @param username Administrator ID
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Just sets the password of the user.
	 * @param password the password of the user
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Just sets the url.
	 * @param url The URL of the site we are dealing with
	 */
	public void setURL(String url)
	{
		this.url = url;
	}

	/**
	 * Validates the login against the site.
	 * @return Returns true or false to indicate completion status
	 */
	public boolean isLoginValid()
	{
		System.out.println(Resource.getBundleText("CmdLine.ValLogin"));
		boolean trylogin = AdminUtilities.isLoginValid(url, username, password);
		if (trylogin) {
			System.out.println(Resource.getBundleText("CmdLine.LoginVal"));
		} else {
			System.out.println(Resource.getBundleText("CmdLine.LoginFail"));
			return trylogin;
		}
		return trylogin;
	}

	static void printUsage()
	{
		System.out.println(Resource.getBundleText("CmdLine.Usage0"));
		System.out.println(Resource.getBundleText("CmdLine.Usage1"));
		System.out.println(Resource.getBundleText("CmdLine.Usage2"));
		System.out.println(Resource.getBundleText("CmdLine.Usage3"));
		System.out.println(Resource.getBundleText("CmdLine.Usage4"));
		System.out.println(Resource.getBundleText("CmdLine.Usage5"));
		System.out.println(Resource.getBundleText("CmdLine.Usage6"));
		System.out.println(Resource.getBundleText("CmdLine.Usage7"));
		System.out.println(Resource.getBundleText("CmdLine.Usage8"));
	}

	/**
	 * Gets the list of services names.
	 */
	public void getServiceInfo()
	{
		listServices();
	}

	/**
	 * Stub that builds no server group for the given VServerElement.
	 * @param newvserverElement a VServerElement
	 * @return Returns null
	 */
	ServerGroup stubServerGroup(VServerElement newvserverElement)
	{
		ServerGroup sGroup = null;
		return sGroup;
	}
	
	/**
	 * Builds a service class object given a ServiceElement.
	 * @param newserviceElement a ServiceElement
	 * @return Returns a service object
	 */
	Service buildService(ServiceElement newserviceElement)
	{
		Service service = new Service(adminSite.getSiteInfo());
		service.setName(newserviceElement.getName());
		// A publish file that setPublishFile rejects makes the whole build return null. Callers
		// treat null as failure.
		if (! service.setPublishFile(newserviceElement.getAXL())) {
			System.out.println(Resource.formatMessage1("CmdLine.AxlInval", newserviceElement.getAXL()));
			return null;
		}
		service.setServerGroup(newserviceElement.getVServerName());

		LocationImpl imageLoc = new LocationImpl(); 
		String path = newserviceElement.getImgLoc();
		if (path != null) imageLoc.setPath(path);
		String url = newserviceElement.getImgUrl();
		if (url != null) imageLoc.setURLLocation(url);
		service.setImageLocation(imageLoc);

		String imageType = newserviceElement.getImageType();
		if (imageType != null) service.setImageType(imageType);

		String interval = newserviceElement.getCleanup();
		// Cleanup is parsed as an Integer, so non-numeric text throws NumberFormatException.
		if (interval != null) service.setInterval(new Integer(interval));

		String imageMemory = newserviceElement.getImageMemory();
		if (imageMemory != null)
			service.setPixelCount(toPixelCount(new Integer(imageMemory).intValue()));
		return service;
	}

	private int toPixelCount(int megs) 
	{
		// The multiplication is done in long so that megs of 2048 or more do not wrap before the
		// divide. Example: 256 MB gives 268435456 bytes, which is 67108864 pixels at 4 bytes each.
		long bytes = (long) megs * 1024 * 1024;
		int pxls = (int) (bytes / 4);
		return pxls;
	}

	/**
	 * Adds a service this ArcIMS site from a ServiceElement
	 * @param newserviceElement a ServiceElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean addService(ServiceElement newserviceElement)
	{
		System.out.println(Resource.formatMessage1("CmdLine.AttemptAdd", newserviceElement.getName()));

		// The name is checked before any site access. A failing name is never built or sent.
		if (! Util.hasOnlyLDUCharacters(newserviceElement.getName())) {
			System.out.println(Resource.getBundleText("Message.InvalidCharacters"));
			System.out.println(Resource.formatMessage1("CmdLine.AddFail", newserviceElement.getName()));
			return false;
		}

		Service service = buildService(newserviceElement);
		if (service == null) return false;
		// getServerGroup is given the group named in the element. If it returns null, the next
		// line throws NullPointerException, which processFile catches and prints.
		ServerGroup sg = adminSite.getServerGroup(service.getServerGroup());
		String serverType = sg.getServiceType();
		service.setServerType(serverType);
		// Add new service to current Site...
		if (! adminSite._services.addService(service) ) {
			System.out.println(Resource.formatMessage1("CmdLine.AddFail", newserviceElement.getName()));
			return false;
		} else {
			System.out.println(Resource.getBundleText("CmdLine.AddDone"));
			return true;
		}
	}
	
	
	/**
	 * Modifies a service for this ArcIMS site from a ServiceElement
	 * @param newserviceElement a ServiceElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean changeService(ServiceElement newserviceElement)
	{
		String name = newserviceElement.getName();
		System.out.println(Resource.formatMessage1("CmdLine.AttemptChg", name));
		Service service = buildService(newserviceElement);
		if (service == null) {
			// A null from buildService here means an invalid publish file, not that the service is
			// missing, even though the message says it does not exist.
			System.out.println(Resource.formatMessage1("CmdLine.SvcDoesNotExist", name));
			return false;
		}
		service.setServerType(adminSite.getServerGroup(service.getServerGroup()).getServiceType());
		if (adminSite._services.changeService(service)) {
			// The start/no-start messages are reused to report whether the change succeeded.
			System.out.println(Resource.formatMessage1("CmdLine.SvcStart", name));
			return true;
		} 
		System.out.println(Resource.formatMessage1("CmdLine.SvcNoStart", name));
		return false;
	}

	/**
	 * removes a service from this ArcIMS site
	 * @param newserviceElement a ServiceElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean removeService(ServiceElement newserviceElement)
	{
		String svcName = newserviceElement.getName();
		System.out.println(Resource.formatMessage1("CmdLine.SvcRm", svcName));
		if (adminSite._services.removeService(newserviceElement.getName())) {
			System.out.println(Resource.formatMessage1("CmdLine.SvcRmSuccess", newserviceElement.getName()));
		} else {
			System.out.println(Resource.formatMessage1("CmdLine.SvcRmFail", newserviceElement.getName()));
			return false;
		}
		return true;
	}

	/**
	 * starts the service from this ArcIMS site
	 * @param newserviceElement a ServiceElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean startService(ServiceElement newserviceElement)
	{
		String name = newserviceElement.getName();
		System.out.println(Resource.formatMessage1("CmdLine.SvcAttemptStart", name));
		Service service = adminSite._services.getService(name);
		if (service == null) {
			System.out.println(Resource.formatMessage1("CmdLine.SvcDoesNotExist", name));
			return false;
		}
		if (service.startService()) {
			System.out.println(Resource.formatMessage1("CmdLine.SvcStart", name));
			return true;
		} 
		System.out.println(Resource.formatMessage1("CmdLine.SvcNoStart", name));
		return false;
	}

	/**
	 * stops the service from this ArcIMS site
	 * @param newserviceElement a ServiceElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean stopService(ServiceElement newserviceElement)
	{
		String name = newserviceElement.getName();
		Service service = adminSite._services.getService(name);
		if (service == null) {
			System.out.println(Resource.formatMessage1("CmdLine.SvcDoesNotExist", name));
			return false;
		}
		if (service.stopService()) {
			System.out.println(Resource.formatMessage1("CmdLine.SvcStop", name));
			return true;
		} 
		System.out.println(Resource.formatMessage1("CmdLine.SvcNoStop", name));
		return false;
	}

	/**
	 * prints the service groups and their servers.
	 */
	public void getVServerInfo()
	{
		listServerGroups();
	}

	/**
	 * Builds a serverGroup class object given a VServerElement.
	 * @param newvserverElement a VServerElement
	 * @return Returns a ServerGroup object
	 */
	ServerGroup buildServerGroup(VServerElement newvserverElement)
	{
		ServerGroup sGroup = new ServerGroup( adminSite.getSiteInfo(), newvserverElement.getName() );
		sGroup.setServiceType( newvserverElement.getServiceType() );
		sGroup.setAccess( newvserverElement.getServiceAccess() );
		sGroup.setDescription( newvserverElement.getServiceDescription() );
		sGroup.setVersion( newvserverElement.getVersion() );

		String recyclingReferenceHour = newvserverElement.getRecyclingReferenceHour();
		String reyclingReferenceMinute = newvserverElement.getReyclingReferenceMinute();
		String recyclingFrequency = newvserverElement.getRecyclingFrequency();

		// The recycling settings apply only when StartupParameters accepts the service type and
		// version. Otherwise they are ignored.
		if ( StartupParameters.isRecyclableServer(newvserverElement.getServiceType(), newvserverElement.getVersion()) ) {
			// Null or empty values are skipped and never reach the setter.
			if (recyclingFrequency!=null && !recyclingFrequency.equals(""))
				sGroup.setRecyclingFrequency(recyclingFrequency);
			if (recyclingReferenceHour!=null && !recyclingReferenceHour.equals(""))
				sGroup.setRecyclingReferenceHour(recyclingReferenceHour);
			if (reyclingReferenceMinute!=null && !reyclingReferenceMinute.equals(""))
				sGroup.setRecyclingReferenceMinute(reyclingReferenceMinute);

		}

		Hashtable physServers = new Hashtable();
		PServerElement[] lpservers = newvserverElement.getPServers();
		for (int lIn = 0;lIn < lpservers.length;lIn++) {
			String id = lpservers[lIn].getID();
			// The thread count must be numeric, or NumberFormatException is thrown. A duplicate id
			// replaces the earlier entry in the table.
			int numthreads = new Integer(lpservers[lIn].getThreads());
			physServers.put(id, new ServerGroupServer(id, numthreads));
		}
		sGroup.setServers(physServers);
		return sGroup;
	}

	/**
	 * Adds a service group to this ArcIMS site
	 * @param newvserverElement a VServerElements
	 * @return Returns true or false to indicate completion status
	 */
	public boolean addVServer(VServerElement newvserverElement)
	{
		boolean result = false;
		System.out.println(Resource.formatMessage1("CmdLine.VServAttemptAdd", newvserverElement.getName()));
		ServerGroup sGroup = buildServerGroup(newvserverElement);
		if (adminSite._servergroups.addServerGroups(sGroup)) {
			System.out.println(Resource.getBundleText("CmdLine.VServSucAdd"));
			result = true;
		} else {
			System.out.println(Resource.getBundleText("CmdLine.VServFailAdd"));
			result = false;
		}
		return result;
	}

	/**
	 * Removes a service group from this ArcIMS site
	 * @param newvserverElement a VServerElements
	 * @return Returns true or false to indicate completion status
	 */
	public boolean removeVServer(VServerElement newvserverElement)
	{
		boolean result = false;
		String name = newvserverElement.getName();
		System.out.println(Resource.formatMessage1("CmdLine.VSAttemptRm", name));
		if (adminSite._servergroups.removeServerGroup(name)) {
			System.out.println(Resource.formatMessage1("CmdLine.VServSucRm", name));
			result = true;
		} else {
			System.out.println(Resource.getBundleText("CmdLine.VServFailRm"));
		}
		return result;
	}

	/**
	 * Changes a service group from this ArcIMS site
	 * @param newvserverElement a VServerElement
	 */
	public void changeVServer(VServerElement newvserverElement)
	{
		ServerGroup sGroup = adminSite._servergroups.getServerGroup(newvserverElement.getName());
		if (sGroup == null) return;

		// Only the physical servers of the virtual server are changed

		Hashtable physServers = new Hashtable();
		PServerElement[] lpservers = newvserverElement.getPServers();
		for (int lIn = 0;lIn < lpservers.length;lIn++) {
			String id = lpservers[lIn].getID();
			int numthreads = new Integer(lpservers[lIn].getThreads());
			physServers.put(id, new ServerGroupServer(id, numthreads));
		}
		sGroup.setServers(physServers);
	}

	/**
	 * get the phsical servers
	 */
	public void getPServerInfo()
	{
		listServers();
	}

	/**
	 * Adds a physical server to this ArcIMS site
	 * @param newpserverElement a PServerElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean addPServer(PServerElement newpserverElement)
	{
		boolean result = false;
		String machine = newpserverElement.getMachine();
		System.out.println(Resource.formatMessage1("CmdLine.ServAttemptAdd", machine));
		Server server = new Server(adminSite.getSiteInfo());
		server.setComputerName(machine);
		// A non-null return from addNewServer is treated as success.
		if (adminSite._computers.addNewServer(machine, server) != null) {
			System.out.println(Resource.formatMessage1("CmdLine.ServSucAdd", machine));
			result = true;
		} else {
			System.out.println(Resource.formatMessage1("CmdLine.ServFailAdd", machine));
		}
		return result;
	}

	/**
	 * saves the site.
	 */
	public boolean saveSite()
	{
		System.out.println("Attempting to save site information...");
		result=false;
		try {
			// Changes made through adminSite are persisted only by this call. processFile never
			// calls it.
			adminSite.saveSite();
			result=true;
		} catch(Exception ex) {
			System.out.println("Saving site information failed");
			return result;
		}
		System.out.println("Site saved successfully.");
		return result;
	}

	/**
	 * removes a physical server from this ArcIMS site
	 * @param newserviceElement a PServerElement
	 * @return Returns true or false to indicate completion status
	 */
	public boolean removePServer(PServerElement newserviceElement)
	{
		boolean result = false;
		String pserverID = newserviceElement.getID();
		System.out.println(Resource.formatMessage1("CmdLine.SAttemptRm", pserverID));
		// Removal needs both the machine name and the server id taken from the element.
		if (adminSite._computers.removeServer(newserviceElement.getMachine(), pserverID)) {
			System.out.println(Resource.formatMessage2("CmdLine.ServSucRm", pserverID, newserviceElement.getMachine()));
			result = true;
		} else {
			System.out.println(Resource.formatMessage1("CmdLine.ServFailRm", pserverID));
		}
		return result;
	}

	static void printCommandList()
	{
		System.out.println(">>>>>>\t\tSERVICE - " + Resource.getBundleText("CmdLine.ServiceDesc")); 
		System.out.println(">>>>>>\t\tVSERVER - " + Resource.getBundleText("CmdLine.VServerDesc")); 
		System.out.println(">>>>>>\t\tPSERVER - " + Resource.getBundleText("CmdLine.ServerDesc")); 
		System.out.println(">>>>>>\t\tMONITOR - " + Resource.getBundleText("CmdLine.MonitorDesc")); 
	}

	/**
	 * Main
	 * @param args command line arguments
	 */
	public static void main(String[] args) 
	{
		boolean status = false;
		// A single -x or -? argument prints help and exits 0. Any other count below five exits 1
		// after printing usage.
		if (args.length ==1 && (args[0].equalsIgnoreCase("-x") || args[0].equalsIgnoreCase("-?"))) {
			printUsage();
			printCommandList();
			System.exit(0);
		}

		if (args.length < 5) {
			printUsage();
			System.exit(1);
		}

		Exec exec = new Exec();
		// The flag is set here but is never read in this class.
		exec.fromCommandLine = true;
		status = exec.processArguments(args);

		if (status) {
			System.out.println(Resource.getBundleText("CmdLine.OpWorked"));
			System.exit(0);
		}

		System.out.println(Resource.getBundleText("CmdLine.OpFailed"));
		System.exit(1);
	}

}
