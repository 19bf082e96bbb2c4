/*
 * Builds a TCP ConnectionProxy from the tag's attributes when the end tag runs and stores it in
 * page scope under the id name, matching the variables TcpConnectionTEI declares. With a ping
 * attribute it also pings the server and stores a message text from Res under the name given by
 * ping. Any exception is printed and swallowed, so the page keeps rendering without the attributes
 * that were not yet stored.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.resources.Res;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TcpConnectionTag extends TagSupport
{
    private String host = null;
	private String username = null;
	private String password = null;
	private String port = null;
	private String role = null;
	private String ping = null;
	/**
	 * Defaults to "false", and release restores that value for a reused handler.
	 */
	private String debug = "false";

    public String getHost()
    {
    	return(host);
    }

    public String getPort()
    {
		return(port);
	}

    public String getUsername()
    {
    	return(username);
    }

    public String getPassword()
    {
    	return(password);
    }

    public String getPing()
    {
		return(ping);
	 }

    public String getRole()
    {
		return(role);
	 }

    public String getDebug()
    {
		return(debug);
	 }

    public void setHost(String newHost)
    {
		host = newHost;
	}

    public void setPort(String newPort)
    {
		port = newPort;
	}

    public void setUsername(String newUsername)
    {
		username = newUsername;
	}

    public void setPassword(String newPassword)
    {
		password = newPassword;
	}

	public void setPing(String newPing)
	{
		ping = newPing;
	}

	public void setRole(String newRole)
	{
		role = newRole;
	}

	public void setDebug(String newDebug)
	{
		debug = newDebug;
	}

	public void otherDoEndTagOperations()
	{
		try
		{
			ConnectionProxy connectionProxy = new ConnectionProxy();

			connectionProxy.setHost(getHost());
			// A missing or non-numeric port throws NumberFormatException here, so nothing is
			// stored under id.
			connectionProxy.setPort(Integer.parseInt(getPort()));
			connectionProxy.setConnectionType(ConnectionProxy.TCP);

			if (getUsername() != null)
				connectionProxy.setUsername(getUsername());
			if (getPassword() != null)
				connectionProxy.setPassword(getPassword());
			if (getPassword() != null)
				connectionProxy.setPassword(getPassword());
			// Role "admin", in any case, replaces the TCP type set above with TCP_ADMIN.
			if (getRole() != null && getRole().equalsIgnoreCase("admin"))
				connectionProxy.setConnectionType(ConnectionProxy.TCP_ADMIN);
			if (getDebug().equalsIgnoreCase("true"))
				connectionProxy.setDisplayMessages(true);

			// Stored before the ping, so the proxy stays available in the page even if ping
			// throws.
			pageContext.setAttribute(id, connectionProxy);

			if (getPing() != null)
			{
				String pingMsg = Res.getBundleText("PingOK");

				// A result of -2 gives PingFirstLogin, -1 gives PingFail, and any other result
				// keeps PingOK.
				int pingres = connectionProxy.ping();
				if (pingres == -2)
				{
					pingMsg = Res.getBundleText("PingFirstLogin");
				}
				if (pingres == -1)
					pingMsg = Res.getBundleText("PingFail");

				pageContext.setAttribute(ping, pingMsg);
			}
		}
		catch(Exception ex)
		{
		    System.out.println("\"tcpConnection\" Tag Error : " + ex.getMessage());
		}
	}

    public int doStartTag() throws JspException
    {
    	return EVAL_BODY_INCLUDE;
    }

    /**
     * Runs the connection setup at the end tag, after any body, and always continues the page.
     */
    public int doEndTag() throws JspException
    {
		otherDoEndTagOperations();
		return EVAL_PAGE;
    }

    public void release()
    {
		// reset properties for re-use of the object
		super.release();
		host		= null;
		username    = null;
		password    = null;
		port        = null;
		role        = null;
		ping        = null;
		debug		= "false";
    }
}
