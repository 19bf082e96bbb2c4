package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.service.Services;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * IterateMapServiceTag is a custom Tag used to iterate over the map services of a server
 * identified either by host and port or by url.
 * <p>
 * <b>Attributes</b>
 * <ul>
 * <li><b>host - <i>string</i> (optional)</b>: Specifies the name or IP address of the server you want to access.</li>
 * <li><b>port - <i>string</i> (optional)</b>: Specifies the port number for accessing the server.</li>
 * <li><b>url - <i>string</i> (optional)</b>: Specifies the url of the server; used when host and port are not both given.</li>
 * <li><b>username - <i>string</i>(optional)</b>: Specifies the username used to authenticate the client
 * to the server.</li>
 * <li><b>password - <i>string</i> (optional)</b>: Specifies the password used to authenticate the client
 * to the server.</li>
 * <li><b>name - <i>string</i></b>: Specifies the name for the attribute that stores the name of current map service.</li>
 * <li><b>access - <i>string</i></b> (optional): Specifies the name for the attribute that stores the access information of current map service.</li>
 * <li><b>serviceGroup - <i>string</i></b> (optional): Specifies the name for the attribute that stores the serviceGroup information of current map service.</li>
 * <li><b>status - <i>string</i></b> (optional): Specifies the name for the attribute that stores the status information of current map service.</li>
 * <li><b>type - <i>string</i></b> (optional): Specifies the name for the attribute that stores the type information of current map service.</li>
 * <li><b>version - <i>string</i></b> (optional): Specifies the name for the attribute that stores the version of current map service.</li>
 * <li><b>count- <i>string</i></b> (optional): Specifies the name for the attribute that stores the number of available map services in the current server.</li>
 * </ul>
 *
 */
public class IterateMapServiceTag extends BodyTagSupport
{
	private String host = null;
	private String port = null;
	private String url = null;
	private String username = null;
	private String password = null;
	private String name = null;
	private String access = null;
	private String serviceGroup = null;
	private String status = null;
	private String type = null;
	private String version = null;
	private String count = null;

	private Vector names = null;
	private Vector accessValues = null;
	private Vector serviceGroupValues = null;
	private Vector statusValues = null;
	private Vector typeValues = null;
	private Vector versionValues = null;
	
	private Iterator nameIterator = null;
	private Iterator accessIterator = null;	
	private Iterator serviceGroupIterator = null;
	private Iterator statusIterator = null;
	private Iterator typeIterator = null;
	private Iterator versionIterator = null;
	
/**
 * Method setHost sets host attribute.
 * @param String
 */
	public void setHost(String Host)
	{
		this.host = Host;
	}

/**
 * Method setPort sets port attribute.
 * @param String
 */
	public void setPort(String Port)
	{
		this.port = Port;
	}
	
/**
 * Method setUrl sets url attribute.
 * @param String
 */
	public void setUrl(String url)
	{
		this.url = url;
	}
	
/**
 * Method setUsername sets username attribute.
 * @param String
 */
	public void setUsername(String Username)
	{
		this.username = Username;
	}
	
/**
 * Method setPassword sets password attribute.
 * @param String
 */
	public void setPassword(String Password)
	{
		this.password = Password;
	}
	
/**
 * Method setName sets name attribute.
 * @param String
 */
	public void setName(String Name)
	{
		this.name = Name;
	}
	
/**
 * Method setAccess sets access attribute.
 * @param String
 */
	public void setAccess(String Access)
	{
		this.access = Access;
	}
	
/**
 * Method setServiceGroup sets serviceGroup attribute.
 * @param String
 */
	public void setServiceGroup(String ServiceGroup)
	{
		this.serviceGroup = ServiceGroup;
	}
	
/**
 * Method setStatus sets status attribute.
 * @param String
 */
	public void setStatus(String Status)
	{
		this.status = Status;
	}
	
/**
 * Method setType sets type attribute.
 * @param String
 */
	public void setType(String Type)
	{
		this.type = Type;
	}
	
/**
 * Method setVersion sets version attribute.
 * @param String
 */
	public void setVersion(String Version)
	{
		this.version = Version;
	}
	
/**
 * Method setCount sets count attribute.
 * @param String
 */
	public void setCount(String Count)
	{
		this.count = Count;
	}
/**
 * Method getHost returns the value of host attribute.
 * @return String
 */
	public String getHost()
	{
		return this.host;
	}
	
/**
 * Method getPort returns the value of port attribute.
 * @return String
 */
	public String getPort()
	{
		return this.port;
	}
	
/**
 * Method getUrl returns the value of url attribute.
 * @return String
 */
	public String getUrl()
	{
		return this.url;
	}
	
/**
 * Method getUsername returns the value of username attribute.
 * @return String
 */
	public String getUsername()
	{
		return this.username;
	}
	
/**
 * Method getPassword returns the value of password attribute.
 * @return String
 */
	public String getPassword()
	{
		return this.password;
	}
	
/**
 * Method getName returns the value of name attribute.
 * @return String
 */
	public String getName()
	{
		return this.name;
	}
	
/**
 * Method getAccess returns the value of access attribute.
 * @return String
 */
	public String getAccess()
	{
		return this.access;
	}
	
/**
 * Method getServiceGroup returns the value of serviceGroup attribute.
 * @return String
 */
	public String getServiceGroup()
	{
		return this.serviceGroup;
	}
	
/**
 * Method getStatus returns the value of status attribute.
 * @return String
 */
	public String getStatus()
	{
		return this.status;
	}
	
/**
 * Method getType returns the value of type attribute.
 * @return String
 */
	public String getType()
	{
		return this.type;
	}
	
/**
 * Method getVersion returns the value of version attribute.
 * @return String
 */
	public String getVersion()
	{
		return this.version;
	}
	
/**
 * Method getCount returns the value of count attribute.
 * @return String
 */
	public String getCount()
	{
		return this.count;
	}
	
/**
 * Method doStartTag.
 * @return int
 */
	public int doStartTag()
	{
	    boolean allLoopsJustOnce=MapTag.debugMode;
		try
		{		
			Services mapService = new Services();
			// Host and port together take precedence over url; the port must parse as an int,
			// otherwise the error is logged and the body skipped.
			if (this.getHost()!=null&&this.getPort()!=null)
			{
				mapService.getServices(this.getHost(),Integer.parseInt(this.getPort()), this.getUsername(), this.getPassword());
			}
			else if (this.getUrl()!=null)
			{
				mapService.getServices(new URL(this.getUrl()),this.getUsername(), this.getPassword());
			}
			else
			{
				throw new Exception("Either host and port or url should exist");
			}
            // The optional value lists are created only when their attribute names are given, and
            // every later use checks the same attribute so null lists are never touched.
            names =  new Vector();		
			if (this.getAccess()!=null)
	            accessValues = new Vector();
			if (this.getServiceGroup()!=null)
	            serviceGroupValues = new Vector();
			if (this.getStatus()!=null)
	            statusValues = new Vector();
			if (this.getType()!=null)
	            typeValues = new Vector();
			if (this.getVersion()!=null)
	            versionValues = new Vector();		
			
			int count = 0; 
			int totalServices = mapService.getServicesCount();	
            for (int i=0; i<totalServices; i++) 
            {
	            names.add(mapService.getService(i).getName());
				if (this.getAccess()!=null)
		            accessValues.add(mapService.getService(i).getAccess());
				if (this.getServiceGroup()!=null)
		            serviceGroupValues.add(mapService.getService(i).getServiceGroup());
				if (this.getStatus()!=null)
		            statusValues.add(mapService.getService(i).getStatus());
				if (this.getType()!=null)
		            typeValues.add(mapService.getService(i).getType());
				if (this.getVersion()!=null)
				{
					if (mapService.getService(i).getVersion()!=null)
					{
			            versionValues.add(mapService.getService(i).getVersion());
			            // In debug mode an extra empty version is added after a real one; the loop
			            // breaks after the first service anyway.
			            if (allLoopsJustOnce) versionValues.add("");
					}
					else
					{
						// A missing version becomes an empty string so the version list stays the
						// same length as the name list.
						versionValues.add("");
					}
				}
				if (allLoopsJustOnce) 
				{
					break;
				}
	            
            }
            nameIterator = names.iterator();
			if (this.getAccess()!=null)
	            accessIterator = accessValues.iterator();
			if (this.getServiceGroup()!=null)
	            serviceGroupIterator = serviceGroupValues.iterator();
			if (this.getStatus()!=null)
	            statusIterator = statusValues.iterator();
			if (this.getType()!=null)
	            typeIterator = typeValues.iterator();
			if (this.getVersion()!=null)
	            versionIterator = versionValues.iterator();			
            // The first service is published before the body runs; later ones are published in
            // doAfterBody.
            if (nameIterator.hasNext())
            {
				pageContext.setAttribute(this.getName(), String.valueOf(nameIterator.next()));
				if (this.getAccess()!=null)
					pageContext.setAttribute(this.getAccess(), String.valueOf(accessIterator.next()));
				if (this.getServiceGroup()!=null)
					pageContext.setAttribute(this.getServiceGroup(), String.valueOf(serviceGroupIterator.next()));
				if (this.getStatus()!=null)
					pageContext.setAttribute(this.getStatus(), String.valueOf(statusIterator.next()));
				if (this.getType()!=null)
					pageContext.setAttribute(this.getType(), String.valueOf(typeIterator.next()));
				if (this.getVersion()!=null)
					pageContext.setAttribute(this.getVersion(), String.valueOf(versionIterator.next()));
				
				// The count is the total number of services reported by the server and is set only
				// once, here.
				if (this.getCount()!=null)
					pageContext.setAttribute(this.getCount(), String.valueOf(totalServices));					
            	return EVAL_BODY_BUFFERED;
            }
            else
            {
				// With no services the attributes are set to empty strings and the count to 0, so
				// the page reads defined values.
				pageContext.setAttribute(this.getName(), "");
				if (this.getAccess()!=null)
					pageContext.setAttribute(this.getAccess(), "");
				if (this.getServiceGroup()!=null)
					pageContext.setAttribute(this.getServiceGroup(), "");
				if (this.getStatus()!=null)
					pageContext.setAttribute(this.getStatus(), "");
				if (this.getType()!=null)
					pageContext.setAttribute(this.getType(), "");
				if (this.getVersion()!=null)
					pageContext.setAttribute(this.getVersion(), "");
								
				if (this.getCount()!=null)
					pageContext.setAttribute(this.getCount(), "0");	
            	return SKIP_BODY;	            	
            }
		}
		catch (Exception e)
		{
			// Connection and parsing errors end here; they are logged and the body is skipped.
			System.out.println("\"iterateMapService\" Tag Error : "+e.getMessage());
			return SKIP_BODY;
		}
	}
/**
 * Method doAfterBody.
 * @return int
 */
	public int doAfterBody() throws JspException
	{
		try 
    	{
			BodyContent bodyContent = getBodyContent();
			try
			{
				bodyContent.writeOut(getPreviousOut());
			}
			catch (IOException ioException)
			{
				throw new JspTagException("\"iterateMapService\" Tag Error : "+ioException.getMessage());
			}
			bodyContent.clearBody();
			// The name iterator alone decides the end; the optional iterators are assumed to have
			// the same length because every list gets one entry per service.
			if (!nameIterator.hasNext())
            	return SKIP_BODY;	            	
            else
            {
				pageContext.setAttribute(this.getName(), String.valueOf(nameIterator.next()));
				if (this.getAccess()!=null)
					pageContext.setAttribute(this.getAccess(), String.valueOf(accessIterator.next()));
				if (this.getServiceGroup()!=null)
					pageContext.setAttribute(this.getServiceGroup(), String.valueOf(serviceGroupIterator.next()));
				if (this.getStatus()!=null)
					pageContext.setAttribute(this.getStatus(), String.valueOf(statusIterator.next()));
				if (this.getType()!=null)
					pageContext.setAttribute(this.getType(), String.valueOf(typeIterator.next()));
				if (this.getVersion()!=null)
					pageContext.setAttribute(this.getVersion(), String.valueOf(versionIterator.next()));
            	return EVAL_BODY_AGAIN;	            	
            }
			
		}
		catch (JspTagException jspTagException)
		{
			throw jspTagException;
		}
		catch (Exception e)
		{
			System.out.println("\"iterateMapService\" Tag Error : "+e.getMessage());
			return SKIP_BODY;
		}
	}
/**
 * Method doEndTag.
 * @return int
 */
	public int doEndTag() throws JspException
	{
		if (names!=null)
			names.clear();
		if (accessValues!=null)
			accessValues.clear();
		if (serviceGroupValues!=null)
			serviceGroupValues.clear();	
		if (statusValues!=null)
			statusValues.clear();
		if (typeValues!=null)
			typeValues.clear();
		if (versionValues!=null)
			versionValues.clear();
		return EVAL_PAGE;
	}
/**
 * Method release.
 */
	public void release()
	{
		super.release();
		this.host = null;
		this.port = null;
		this.url = null;
		this.username = null;
		this.password = null;
		this.name = null;
		this.access = null;
		this.serviceGroup = null;
		this.status = null;
		this.type = null;
		this.version = null;
		this.count = null;		
		this.names = null;
		this.accessValues = null;
		this.serviceGroupValues = null;
		this.statusValues = null;
		this.typeValues = null;
		this.versionValues = null;		
		this.nameIterator = null;
		this.accessIterator = null;
		this.serviceGroupIterator = null;
		this.statusIterator = null;
		this.typeIterator = null;
		this.versionIterator = null;			
	}
}
