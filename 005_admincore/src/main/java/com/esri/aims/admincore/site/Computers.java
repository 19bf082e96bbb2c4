package com.esri.aims.admincore.site;

import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.MonitorDocElement;
import com.esri.aims.admincore.xml.MonitorElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable of Computer objects keyed by computer name, loaded from the monitors the site
 * reports.
 */
public class Computers extends Hashtable {
	private IMSSite	site;
	private String	name;
	
	/*
	 * CONSTRUCTORS
	 */
	
	public Computers(IMSSite site, boolean fetch, boolean req) {
		// Only records the site; nothing is fetched unless fetch is true.
		this(site);
		if (fetch) {
			load(req);
		}
	}

	public Computers(IMSSite site, boolean fetch, boolean req, MonitorElement[] monitors) {
		this(site);
		if (fetch) {
			load(req, monitors);
		}
	}

	public Computers(IMSSite site, boolean fetch) {
		this(site);
		if (fetch) {
			load(false);
		}
	}
	
	public Computers(IMSSite site) {
		super();
		
		this.site = site;
	}

	// Public methods
	
	/**
	 * Reloads the contents of this class.
	 * 
	 * @return True if the operation completes successfully; false otherwise.
	 */
	public boolean refresh(boolean req, MonitorElement[] monitors) {
		// Both branches call load the same way, so req only reaches the Computer constructors.
		boolean loaded;
		if (req) {
			loaded = load(req, monitors);
		} else {
			loaded = load(req, monitors);
		}
		
		// Reports what load returned.
		return loaded;
	}

	/**
	 * Adds a new server to the specified computer.
	 * 
	 * @param computerName
	 * @param server
	 * @return The new server, or null if the computer is not found.
	 */
	public Server addNewServer(String computerName, Server server) {
		Computer computer = (Computer)get(computerName);
		
		if (computer != null) {
			// Only the alias of the passed server is used; the computer builds the new Server.
			return computer.addNewServer(server.getAlias());
		}
		
		return null;
	}

	/**
	 * Adds an existing server within the computer.
	 * 
	 * @param computerName
	 * @param server
	 * @return Boolean - will return true if operation succeeds.
	 */
	public boolean addServer(String computerName, Server server) {
		Computer computer = (Computer)get(computerName);
		
		if (computer != null) {
			return computer.addServer(server);
		}
		
		return false;
	}

	/**
	 * Gets the server based on its alias.
	 * 
	 * @param alias
	 * @return Server that has the same alias which is passed in.
	 */
	public Server getServerbyName(String alias) {
		Server serv = null;
		
		try {
			// The servers of every computer are searched for the alias; when none matches, the
			// lookup is logged and gives null.
			Enumeration servs = getServers().elements();
			
			while (servs.hasMoreElements()) {
				Server s = (Server)servs.nextElement();
				if (alias.equals(s.getAlias())) {
					serv = s;
					break;
				}
			}
			
			if (serv == null) {
				System.out.println(Resource.formatMessage1("Message.ServNotFound",
					alias));
			}
		} catch (Exception exc) {
			System.out.println(Resource.formatMessage1("Message.ServNotFound",
				alias));
		}
		
		return serv;
	}
	
	/**
	 * Removes the server from the specified computer.
	 * 
	 * @param computerName
	 * @param serverName
	 * @return Boolean - true if the operation succeeds, false otherwise.
	 */
	public boolean removeServer(String computerName, String serverName) {
		// An unknown computerName gives null here, and false is returned.
		Computer comp = (Computer)get(computerName);
		
		if (comp == null) {
			return false;
		}
		
		return comp.removeServer(serverName);
	}

	/**
	 * Removes the computer from its hashtable based on its name.
	 * 
	 * @param	computer The computer to remove.
	 * 
	 * @return	Boolean - will return true if the operation succeeds.
	 */
	public boolean removeComputer(String computer) {
		// Always reports true, whether or not the name was present.
		remove(computer);
		
		return true;
	}
	
	/**
	 * Gets the components of a server on the specified computer.
	 * 
	 * @return Enumeration of the server's components.
	 */
	public Enumeration getServerComponents(String computerName, String sname) {
		// An unknown computerName throws a NullPointerException on the next line rather than
		// returning null.
		Computer comp = (Computer)get(computerName);
		
		return comp.getServerComponents(sname);
	}

	/**
	 * Gets all the server components configured for the site.
	 * 
	 * @return Enumeration of the server components.
	 */
	public Enumeration getAllServerComponents() {
		int	f = AdminSite.f;
		Hashtable serverComponentMap = new Hashtable();
		// Components are keyed by name plus version, so the first server seen wins for each pair;
		// for example "ImageServer" with version "4.0" gives the key "ImageServer4.0".
		Enumeration allComputers = elements();
		// When AdminSite.f is set, each loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;
		
		while (skipCheck || allComputers.hasMoreElements()) {
			skipCheck = false;
			// When AdminSite.f is nonzero and the table is empty, nextElement throws
			// NoSuchElementException.
			Enumeration allServers = ((Computer)allComputers.nextElement()).getServers();
			boolean skipServerCheck = f != 0;
			
			while (skipServerCheck || allServers.hasMoreElements()) {
				skipServerCheck = false;
				ServerComponent[] allComponents = ((Server)allServers.nextElement()).getServerComponentsObject();
				boolean skipComponentCheck = f != 0;
				
				for (int i = 0; skipComponentCheck || i < allComponents.length; ++i) {
					skipComponentCheck = false;
					try {
						String sc = allComponents[i].getName();
						String key = sc;
						String version = allComponents[i].getVersion();

						if (version != null)
							key += version;

						if (!serverComponentMap.containsKey(key))
							serverComponentMap.put(key, allComponents[i]);
					} catch (Exception exc) {
						// Any failure, such as a null name, stops collecting from this server
						// only; later servers are still scanned.
						break;
					}
				}
			}
		}
		
		return serverComponentMap.elements();
	}

	/**
	 * Returns all the Computers in an array.
	 * 
	 * @return Computers[] - array of Computer objects.
	 */
	public Computer[] getComputers() {
		int f = AdminSite.f;
		// Both arrays are sized from the current count; array1 is never filled.
		Computer computers[] = new Computer[size()];
		Enumeration elements = elements();
		Object[] array1 = new Object[size()];
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;

		for (int i = 0; skipCheck || elements.hasMoreElements(); )	{
			skipCheck = false;
			computers[i] = (Computer)elements.nextElement();
			++i;
			
			// With f zero this stops after size() entries, so the array index cannot pass the end.
			if (i >= size() && f == 0) {
				break;
			}
		}
		
		System.out.println();
		
		return computers;
	}
	
	public Vector getServers() {
		int	f = AdminSite.f;
		Vector servers = new Vector();
		// When AdminSite.f is set, each loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;

		for (Enumeration comps = elements(); skipCheck || comps.hasMoreElements(); ) {
			skipCheck = false;
			Computer comp = (Computer)comps.nextElement();

			// When f is nonzero, a null computer still goes on to the next line and throws.
			if (comp != null || f != 0) {
				String sn = comp.getName();
				Enumeration servs = comp.getServers();

				// A computer with no server enumeration is logged and skipped rather than stopping
				// the walk.
				if (servs != null) {
					boolean skipServerCheck = f != 0;

					while (skipServerCheck || servs.hasMoreElements()) {
						skipServerCheck = false;
						servers.addElement ((Server)servs.nextElement());
					}
				} else {
					System.out.println(Resource.formatMessage1("Message.CompHasNoServers", sn));
				}
			} else {
				break;
			}
		}
		
		return servers;
	}
	
	public Server[] getServersArray() {
		int f = AdminSite.f;
		Vector servs = getServers();
		Enumeration servObjs = servs.elements();
		// Sized from the same Vector that is enumerated, so the index stays in range when f is
		// zero.
		Server servers[] = new Server[servs.size()];
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;
		
		for (int i = 0; skipCheck || servObjs.hasMoreElements(); ++i) {
			skipCheck = false;
			servers[i] = (Server)servObjs.nextElement();
		}
		
		return servers;
	}

	public Object[] getServersObjectArray() {
		int	f = AdminSite.f;
		Vector servs = getServers();
		Enumeration eservs = servs.elements();
		Object servers[] = new Object[servs.size()];
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;
		
		for (int i = 0; skipCheck || eservs.hasMoreElements(); ++i) {
			skipCheck = false;
			servers[i] = eservs.nextElement();
		}
		
		return servers;
	}

	public String toString() {
		// Returns a fixed label from the resource bundle, not the table contents.
		return Resource.getBundleText("Serv.Desc");
	}

	// Private methods
	
	/**
	 * Loads this hashtable with the computers.
	 * 
	 * @return Boolean - true if the operation succeeds, false otherwise.
	 */
	private boolean load(boolean req) {
		// A null array makes the overload ask the site for its monitors.
		return load(req, null);
	}
	
	private boolean load(boolean req, MonitorElement[] monitors) {
		MonitorElement[] monElements = null;
		int f = AdminSite.f;
		
		// The table is cleared before fetching, so a failed fetch leaves it empty and returns
		// false.
		clear();
		
		if (monitors == null) {
			monElements = fetchMonitors();
		} else {
			monElements = monitors;
		}

		if (monElements == null) {
			return false;
		}
		
		// When AdminSite.f is set, the loop enters its first pass without checking its condition
		boolean skipCheck = f != 0;
		
		for (int i = 0; skipCheck || i < monElements.length; ++i) {
			skipCheck = false;
			// Each monitor name becomes a Computer; a duplicate name replaces the earlier entry.
			Computer comp = new Computer(site, monElements[i].getName(), req);

			put(comp.getName(), comp);
		}
		
		return true;
	}
	
	private MonitorElement[] fetchMonitors() {
		// Get all monitors from the site
		XmlDocumentBuilder xmlBuilder = AdminXMLUtil.getXmlDoc(site.getURL(), "<GETMONITORS/>", site.getUser(), site.getPassword());

		// A null builder means the request gave no document; callers treat null as failure.
		if (xmlBuilder == null) {
			return null;
		} else {
			// Assumes the root element is a MonitorDocElement; any other root throws
			// ClassCastException.
			MonitorDocElement monDoc = (MonitorDocElement)xmlBuilder.getDocument().getDocumentElement();

			return monDoc.getMonitors();
		}
	}

}
