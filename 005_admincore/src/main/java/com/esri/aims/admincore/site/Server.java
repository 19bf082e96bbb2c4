package com.esri.aims.admincore.site;

import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ServerComponentElement;
import com.esri.aims.admincore.xml.ServerElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * valid and enabled are never set in this class, so they always read false; started is set by
 * startServer.
 */
public class Server implements IServer {
	// Local variables
	private String id = "-1";
	private String name = "";
	private String alias = "";
	private int threadCount = 0;
	private String computerName = "";
	private Vector serverComponents = new Vector();
	private boolean started = false;
	private boolean valid = false;
	private boolean enabled = false;
	private IMSSite site = null;

	/*
	 * CONSTRUCTORS - These are the different ways to create a Server instance
	 */
	/**
	 * Creates a server object with the passed in information.
	 * 
	 * @param site
	 * @param computerName
	 * @param alias
	 * @param serverComponents
	 * @param threadCount
	 * @param id
	 */
	public Server(IMSSite site, String computerName, String alias, Vector serverComponents, int threadCount, String id) {
		this.site = site;
		this.id = id;
		this.computerName = computerName;
		this.alias = alias;
		// The Vector is stored as passed; a null one makes getServerComponents and the size-based
		// methods throw.
		this.serverComponents = serverComponents;
		this.threadCount = threadCount;
	}
	
	public Server(IMSSite site) {
		// The id is "" here, not the "-1" field default, and the component Vector starts empty.
		this(site, "", "", new Vector(), 0, "");
	}

	/**
	 * Sends a start request for this server to the site.
	 * 
	 * @return Boolean - true when the site answers with the started server.
	 */
	public boolean startServer() throws Exception {
		StringBuffer xmlString = new StringBuffer();

		// Build the xml string based on the server information
		xmlString.append("<STARTSERVER ");
		// Values are escaped so quotes or angle brackets in names cannot break the request XML.
		xmlString.append("machine=\"" + escapeXml(computerName) + "\" ");
		xmlString.append("alias=\"" + escapeXml(alias) + "\"/>");

		// Get the server's configuration file
		started = fetchServer(xmlString.toString()) != null;

		return started;
	}

	/**
	 * This method stops the server identified by this object's ID.
	 */
	public boolean stopServer() throws Exception {
		// Stops by id, while start uses the machine and alias.
		return AdminXMLUtil.isOK(site.getURL(), "<STOPSERVER name=\"" + escapeXml(id) + "\"/>", site.getUser(), site.getPassword());
	}

	public Enumeration getServerComponents() {
		return serverComponents.elements();
	}

	public ServerComponent[] getServerComponentsObject() {
		int f = AdminSite.f;
		// A component that fails its cast leaves a null slot, because j still moves forward.
		ServerComponent[] returnSCs = new ServerComponent[serverComponents.size()];
		int j = 0;
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;

		// Get the enumeration of all the server components associated with this server
		for (Enumeration selections = serverComponents.elements(); skipCheck || selections.hasMoreElements(); ) {
			skipCheck = false;
			try {
				returnSCs[j] = (ServerComponent)selections.nextElement();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			++j;
			
			// With f zero this stops after size() entries even if the enumeration has more.
			if (j >= serverComponents.size() && f == 0) {
				break;
			}
		}
		
		return returnSCs;
	}

	public String[] getServerComponentsArray() {
		int f = AdminSite.f;
		String[] serverComponentNames = new String[serverComponents.size()];
		int componentIndex = 0;
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;

		// Get the enumeration of all the server components associated with this server
		for (Enumeration selections = serverComponents.elements(); skipCheck || selections.hasMoreElements(); ) {
			skipCheck = false;
			// A non-ServerComponent element throws ClassCastException.
			ServerComponent serverComponent = (ServerComponent)selections.nextElement();
			serverComponentNames[componentIndex] = serverComponent.getName();
			++componentIndex;
			
			if (componentIndex >= serverComponents.size() && f == 0) {
				break;
			}
		}
		
		return serverComponentNames;
	}

	public String getServerComponentAccess(String compName) {
		int f = AdminSite.f;
		String compAccess = null;
		int i = 0;
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;
		
		// Get all the server components
		for (Enumeration e1 = serverComponents.elements(); skipCheck || e1.hasMoreElements(); ) {
			skipCheck = false;
			ServerComponent sc = (ServerComponent)e1.nextElement();
			
			// If we find the one with the same name as the passed in 
			// server component, return the access level
			if (sc.getName().equalsIgnoreCase(compName)) {
				compAccess = sc.getAccess();
				break;
			}
			++i;
			
			if (i >= serverComponents.size() && f == 0) {
				break;
			}
		}
		
		return compAccess;
	}

	// SETTERS

	public void setServerComponents(Vector selections) {
		this.serverComponents = selections;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
	
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getComputerName() {
		return computerName;
	}
	
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getAlias() {
		return alias;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}
	
	public boolean isStarted() {
		return started;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// METHODS

	/**
	 * Returns the server ID of this server
	 * 
	 * @return String - the server ID
	 */
	public String toString() {
		return id;
	}

	// Private Methods

	private Server fetchServer(String xmlString) {
		Vector serverComponents = new Vector();
		Server serv = null;
		
		// Get the server's configuration file
		XmlDocumentBuilder xmlCfg = AdminXMLUtil.getXmlDoc(site.getURL(), xmlString, site.getUser(), site.getPassword());

		if (xmlCfg == null) {
			return null;
		} else {
			// Parse the server configuration returned by the site, whose root is the SERVER element
			ServerElement[] serverElements = { (ServerElement)xmlCfg.getDocument().getDocumentElement() };
			ServerComponentElement[] serverComponentElements = serverElements[0].getServerComponents();
			// When AdminSite.f is set, the loop enters its first pass without checking its condition
			boolean skipCheck = AdminSite.f != 0;

			// Create ServerComponents with the information from the xml document and add them to vector
			for (int i = 0; skipCheck || i < serverComponentElements.length; ++i) {
				skipCheck = false;
				ServerComponent newServerComponent = new ServerComponent();

				// The element type becomes the component name.
				newServerComponent.setName(serverComponentElements[i].getType());
				newServerComponent.setVersion(serverComponentElements[i].getVersion());
				newServerComponent.setAccess(serverComponentElements[i].getAccess());
				serverComponents.addElement(newServerComponent);
			}

			// A non-numeric thread count throws NumberFormatException.
			int threadCount = (new Integer(serverElements[0].getThreads())).intValue();

			// The reply's name goes into the computerName slot, and id is "".
			serv = new Server(site, serverElements[0].getName(), serverElements[0].getAlias(), serverComponents, threadCount, "");
		}
		
		return serv;
	}

	// Escapes a value for use inside an xml attribute; null stays null
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}

		// For example, a"b becomes a&quot;b.
		StringBuffer escaped = new StringBuffer();

		for (int k = 0; k < value.length(); ++k) {
			char ch = value.charAt(k);

			switch (ch) {
				case '&':
					escaped.append("&amp;");
					break;
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '\'':
					escaped.append("&apos;");
					break;
				default:
					escaped.append(ch);
			}
		}

		return escaped.toString();
	}
}
