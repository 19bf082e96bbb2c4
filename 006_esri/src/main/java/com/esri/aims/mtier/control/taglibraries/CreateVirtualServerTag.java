package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds a virtual server. Any virtual server attribute can be added. Stores the
 * virtual server object in the page context.
 * 
 * @jsp.tag name="createVirtualServer" body-content="empty"
 * 
 */
public class CreateVirtualServerTag extends TagSupport {

	private ConnectionProxy connectionId = null;

	private String name = null;

	private String access = null;

	private String description = null;

	private String type = null;

	private String version = null;

	private String containers = null;

	private String threadsForContainers = null;

	private String recyclingFrequency = null;

	private String recyclingHour = null;

	private String recyclingMinute = null;

	private String error = null;

	/**
	 * Gets Server proxy.
	 * 
	 * @return <code>ConnectionProxy</code>.
	 * 
	 */
	public ConnectionProxy getConnectionId() {
		return connectionId;
	}

	/**
	 * RT <br>
	 * Server proxy.
	 * 
	 * @param proxy
	 *            <code>ConnectionProxy</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setConnectionId(ConnectionProxy proxy) {
		this.connectionId = proxy;
	}

	/**
	 * Gets the virtual server name.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * RT <br>
	 * The virtual server name.
	 * 
	 * @param virtualServerName
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setName(String virtualServerName) {
		this.name = virtualServerName;
	}

	/**
	 * Gets the container names separated by commas.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getContainers() {
		return containers;
	}

	/**
	 * RT <br>
	 * Container names separated by commas.
	 * 
	 * @param nContainers
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setContainers(String nContainers) {
		this.containers = nContainers;
	}

	/**
	 * Gets the threads for each container.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getThreadsForContainers() {
		return threadsForContainers;
	}

	/**
	 * RT <br>
	 * Number of threads for each container separated by commas
	 * 
	 * @param containerThreads
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setThreadsForContainers(String containerThreads) {
		this.threadsForContainers = containerThreads;
	}

	/**
	 * Gets the access.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getAccess() {
		return access;
	}

	/**
	 * RT <br>
	 * Access ("Private","Public").
	 * 
	 * @param access
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setAccess(String access) {
		this.access = access;
	}

	/**
	 * Gets the virtual server description.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * RT <br>
	 * The virtual server description.
	 * 
	 * @param virtualServerDescription
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setDescription(String virtualServerDescription) {
		this.description = virtualServerDescription;
	}

	/**
	 * Gets the virtual server type.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * RT <br>
	 * The virtual server type.
	 * 
	 * @param virtualServerType
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setType(String virtualServerType) {
		this.type = virtualServerType;
	}

	/**
	 * Gets the virtual server version.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * RT <br>
	 * The virtual server version.
	 * 
	 * @param virtualServerVersion
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setVersion(String virtualServerVersion) {
		this.version = virtualServerVersion;
	}

	public String getRecyclingFrequency() {
		return recyclingFrequency;
	}

	/**
	 * RT <br>
	 * The recycling frequency
	 * 
	 * @param recyclingFrequency
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setRecyclingFrequency(String recyclingFrequency) {
		this.recyclingFrequency = recyclingFrequency;
	}

	public String getRecyclingHour() {
		return recyclingHour;
	}

	/**
	 * RT <br>
	 * The recycling hour
	 * 
	 * @param recyclingHour
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setRecyclingHour(String recyclingHour) {
		this.recyclingHour = recyclingHour;
	}

	public String getRecyclingMinute() {
		return recyclingMinute;
	}

	/**
	 * RT <br>
	 * The recycling minute
	 * 
	 * @param recyclingMinute
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setRecyclingMinute(String recyclingMinute) {
		this.recyclingMinute = recyclingMinute;
	}

	/**
	 * Gets the error attribute.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getError() {
		return error;
	}

	/**
	 * RT <br>
	 * The error attribute.
	 * 
	 * @param errorAttr
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setError(String errorAttr) {
		this.error = errorAttr;
	}

	/**
	 * Builds a virtual server from the tag attributes, submits it through the connection proxy and
	 * stores it under the tag id. Does nothing when no connection proxy is set, so neither the id
	 * nor the error attribute is written.
	 */
	public void otherDoEndTagOperations() {

		boolean debug = MapTag.debugMode;
		String errorMsg = Res.getBundleText("Success");
		ConnectionProxy proxyId = getConnectionId();

		if (proxyId != null) {

			VirtualServer virtualServer = new VirtualServer();

			// The message was just set to the success text, so this branch is always taken.
			if (errorMsg.equals(Res.getBundleText("Success"))) {
				virtualServer.setName(getName());
				virtualServer.setType(getType());

				if (getDescription() != null) {
					virtualServer.setDescription(getDescription());
				}
				if (getVersion() != null) {
					virtualServer.setVersion(getVersion());
				}

				// Access defaults to 0 and becomes 1 only when the attribute equals "private" in
				// any letter case; any other value keeps 0.
				virtualServer.setAccess(VirtualServer.ACCESS_PUBLIC);
				if (getAccess() != null) {
					if (getAccess().equalsIgnoreCase("private")) {
						virtualServer.setAccess(VirtualServer.ACCESS_PRIVATE);
					}
				}

				// The containers attribute is tokenized with no null check, so it must be set or a
				// NullPointerException is thrown here.
				StringTokenizer st = new StringTokenizer(getContainers(), ",");
				int nContainers = st.countTokens();
				Vector newContainerThreads = new Vector();
				// containers without a given thread count get two threads
				fillThreads: {
					// Listed thread counts are used in order and the remaining containers get 2
					// each. For example, containers "a,b,c" with threads "4" give counts 4, 2, 2.
					if (getThreadsForContainers() != null) {
						st = new StringTokenizer(getThreadsForContainers(), ",");
						String prop = "";
						int i = 0;
						while (st.hasMoreTokens()) {
							prop = st.nextToken().trim();
							// Each thread token must parse as an integer, otherwise a
							// NumberFormatException is thrown and is not caught in this method.
							newContainerThreads.add(new Integer(prop));
							i++;
							if (debug) {
								break;
							}
						}
						// When more thread counts than containers are given, this loop adds
						// nothing and the extra counts are never read.
						while (i++ < nContainers) {
							newContainerThreads.add(new Integer(2));
							if (debug) {
								break;
							}
						}
						if (!debug) {
							break fillThreads;
						}
					}
					// Reached only when no thread counts are given, unless debug mode is on; then
					// every container gets 2 threads.
					int i = 0;
					while (i < nContainers) {
						newContainerThreads.add(new Integer(2));
						i++;
						if (debug) {
							break;
						}
					}
				}

				// Containers are paired with the thread counts by position, so the list must hold
				// at least one entry per container.
				st = new StringTokenizer(getContainers(), ",");
				String prop = "";
				int i = 0;
				while (st.hasMoreTokens()) {
					prop = st.nextToken().trim();

					virtualServer.addContainer(prop, (Integer) newContainerThreads.get(i++));
					if (debug) {
						break;
					}
				}

				if (getRecyclingFrequency() != null) {
					virtualServer.setRecyclingFrequency(getRecyclingFrequency());
				}
				if (getRecyclingHour() != null) {
					virtualServer.setRecyclingHour(getRecyclingHour());
				}
				if (getRecyclingMinute() != null) {
					virtualServer.setRecyclingMinute(getRecyclingMinute());
				}

				// Any failure in adding the server leaves the message as an error text instead of
				// throwing. The first server error message is used when there is one, otherwise a
				// generic bundle text.
				try {
					virtualServer.addVirtualServer(proxyId);
				} catch (ErrorAndWarningException ex) {
					if (ex.hasErrors()) {
						errorMsg = ex.getErrorMessageAt(0);
						if (debug) {
							errorMsg = Res.getBundleText("ErrorCreatingVirtualServer");
						}
					} else {
						errorMsg = Res.getBundleText("ErrorCreatingVirtualServer");
					}
				} catch (Exception ex) {
					errorMsg = Res.getBundleText("ErrorCreatingVirtualServer");
				}
			}

			// The server object is stored even when adding it failed, so pages must check the
			// error attribute to know the outcome.
			pageContext.setAttribute(id, virtualServer);

			// The message is stored only when the page names an attribute to hold it.
			if (getError() != null) {
				pageContext.setAttribute(error, errorMsg);
			}
		}

	}

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * All work happens at the end tag, after the attributes have been set.
	 */
	public int doEndTag() throws JspException {

		otherDoEndTagOperations();

		return EVAL_PAGE;
	}

	/**
	 * Clears every attribute so a pooled tag instance keeps no values from an earlier use.
	 */
	@Override
	public void release() {

		super.release();

		connectionId = null;
		name = null;
		access = null;
		description = null;
		type = null;
		version = null;
		containers = null;
		threadsForContainers = null;
		recyclingFrequency = null;
		recyclingHour = null;
		recyclingMinute = null;
		error = null;

	}

}
