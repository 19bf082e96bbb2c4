/*
 * Builds the DOM request elements for administering SDE instances: listing servers, rereading
 * properties, status, start, stop, pause, resume, compress, listing and ending connections, and
 * DBTUNE queries. Every element is created from one static empty Document made in the static
 * block, so callers must import the result into their own document, as
 * AdminUtil.createAdminDocument does with importNode. Most methods require a non-null machine name
 * and throw AXLAttributeException with REQUIRED_ATTRIBUTE_NOT_SET otherwise; the other attributes
 * are copied as given.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdminSdeElementFactory
{
    /**
     * Owner document for every element made here; nothing is appended to it. It stays null if
     * parser configuration fails, and createElement then throws NullPointerException.
     */
    private static Document document;
    
    static
    {
        try
        {
            document = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e)
        {
            System.out.println("Parser not properly configured:\n"
                    + e.getMessage());
        }
    }
    
    /**
     * The element returned is owned by document but has no parent yet.
     */
    private static Element createElement(String tagName) 
    {
        return document.createElement(tagName);
    }
    
    public static Element createSdeServersElement(String machineName) throws AXLAttributeException
    {
        Element element = createElement("GETSDEINSTANCE");
        // A null machineName throws NullPointerException at length(); "" yields a bare
        // GETSDEINSTANCE element.
        if (machineName.length() > 0)  // empty attribute is omitted
            element.setAttribute("machinename", machineName);
        return element;
    }    
    
    public static Element createReReadSdeInstanceElement(String machineName) throws AXLAttributeException
    {
        Element element = createElement("REREADSDEPROPERTIES");
        // Same rule as createSdeServersElement: "" gives a REREADSDEPROPERTIES element with no
        // attributes.
        if (machineName.length()>0)
            element.setAttribute("machinename", machineName);
        return element;
    }
    
    public static Element createSdeStatusElement(String machineName, String instanceName) throws AXLAttributeException
    {
        Element element = createElement("GETSDEINSTANCESTATUS");
        // Only machineName is checked; instanceName is written as given.
        if (machineName != null)
        {
            element.setAttribute("machinename", machineName);
            element.setAttribute("iname", instanceName);	
        	// Returns here when AdminUtil.strictMode is 0, its default value.
        	if (AdminUtil.strictMode == 0)
        		return element;
        }
        // The message is the tag name followed by a space; the code tells callers which rule
        // failed.
        throw new AXLAttributeException("GETSDEINSTANCESTATUS" + " ", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);
    }

	public static Element createStartSDEServiceElement(String machineName, String instance, String password) throws AXLAttributeException
	{
		Element element = createElement("CHANGESDEINSTANCE");
        if (machineName != null)
		{
			// Start, stop, pause and resume all send CHANGESDEINSTANCE and differ only in this
			// action value.
			element.setAttribute("action", "start");
			element.setAttribute("machinename", machineName);
			element.setAttribute("iname", instance);
			// The password travels as a plain attribute of the request element.
			element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
		}
		throw new AXLAttributeException("CHANGESDEINSTANCE", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);
	}
    
    public static Element createShutdownSDEServiceElement(String machineName, String instance, String password) throws AXLAttributeException
    {
        Element element = createElement("CHANGESDEINSTANCE");
        if (machineName != null)
        {
            element.setAttribute("action", "stop");
            element.setAttribute("machinename", machineName);
            element.setAttribute("iname", instance);
            element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
        }
        throw new AXLAttributeException("CHANGESDEINSTANCE", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
    }

	public static Element createPauseSDEServiceElement(String machineName, String instance, String password) throws AXLAttributeException
	{
		Element element = createElement("CHANGESDEINSTANCE");
        if (machineName != null)
		{
			element.setAttribute("action", "pause");
			element.setAttribute("machinename", machineName);
			element.setAttribute("iname", instance);
			element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
		}
		throw new AXLAttributeException("CHANGESDEINSTANCE", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
	}

	public static Element createResumeSDEServiceElement(String machineName, String instance, String password) throws AXLAttributeException
	{
		Element element = createElement("CHANGESDEINSTANCE");
        if (machineName != null)
		{
			element.setAttribute("action", "resume");
			element.setAttribute("machinename", machineName);
			element.setAttribute("iname", instance);
			element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
		}
		throw new AXLAttributeException("RESUMESDESERVER", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
	}

	public static Element createCompressSDEServiceElement(String machineName, String instance, String password) throws AXLAttributeException
	{
		// Carries the same attributes as CHANGESDEINSTANCE but no action, under its own tag.
		Element element = createElement("COMPRESSSDEINSTANCE");
        if (machineName != null)
		{
			element.setAttribute("machinename", machineName);
			element.setAttribute("iname", instance);
			element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
		}
		throw new AXLAttributeException("COMPRESSSDEINSTANCE", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
	}
    
    /**
     * Listing connections sends no password, unlike the requests that change an instance.
     */
    public static Element createListSDEConnectionsElement(String machineName, String instance) throws AXLAttributeException
    {
        Element element = createElement("LISTSDECONNECTIONS");
        if (machineName != null)
        {
            element.setAttribute("machinename", machineName);
            element.setAttribute("iname", instance);
        	if (AdminUtil.strictMode == 0)
        		return element;
        }
        throw new AXLAttributeException("LISTSDECONNECTIONS", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
    }
    
    public static Element createKillSDEConnectionElement(String machineName, String instance, String password, String serverpid) throws AXLAttributeException
    {
        Element element = createElement("TERMINATESDECONNECTION");
        // Both machineName and serverpid must be non-null, otherwise the exception below is
        // thrown.
        if (machineName != null && serverpid != null)
        {
            element.setAttribute("machinename", machineName);
            element.setAttribute("iname", instance);
            element.setAttribute("password", password);
            if (serverpid.length() <= 0)   // empty attribute is omitted
                return element;
            // An empty serverpid has already returned the element without this attribute; "1234"
            // adds serverpid="1234".
            element.setAttribute("serverpid", serverpid);
            if (AdminUtil.strictMode == 0)
                return element;
        }
        throw new AXLAttributeException("TERMINATESDECONNECTION", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
    }
    
    public static Element createDbtuneQueryElement(String machineName, String port, String password) throws AXLAttributeException
    {
        Element element = createElement("DBTUNEQUERY");
        if (machineName != null)
        {
            // Here the machine name goes into a name attribute rather than machinename, next to
            // port and password.
            element.setAttribute("name", machineName);   
			element.setAttribute("port", port);
			element.setAttribute("password", password);
        	if (AdminUtil.strictMode == 0)
        		return element;
        }
        throw new AXLAttributeException("DBTUNEQUERY", AXLAttributeException.REQUIRED_ATTRIBUTE_NOT_SET);    
    }
}
