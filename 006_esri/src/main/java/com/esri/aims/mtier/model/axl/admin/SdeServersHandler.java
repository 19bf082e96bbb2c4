/*
 * Reads an SDE server listing with SAX into an SdeServersCollection. A MACHINE tag sets the
 * current machine name, each INSTANCE inside it becomes an SdeServer carrying that name and is
 * added at its end tag, and the end of MACHINE clears the name. An ERROR tag stops parsing by
 * throwing an ErrorAndWarningException with code 999.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.SdeServer;
import com.esri.aims.mtier.model.admin.SdeServersCollection;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SdeServersHandler extends DefaultHandler 
{
	/**
	 * Name of the enclosing MACHINE; null outside one, so an INSTANCE there gets a null name.
	 */
	private String machineName = null;    
	private SdeServersCollection servers = null;
    private SdeServer currentInstance = null;
            
    public SdeServersHandler() 
    {
        servers = new SdeServersCollection();
    }
    
    public SdeServersCollection getSdeServers()
    {
        return servers;
    }
    
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException 
    {
        if (qName != null) 
        {
            if (qName.equalsIgnoreCase("MACHINE")) 
            {
                machineName = atts.getValue("name");
            }
            
            if (qName.equalsIgnoreCase("INSTANCE")) 
            {
                currentInstance = parseInstance(atts);
            }
        }
        
        if (qName.equalsIgnoreCase("ERROR")) 
	  {
			ErrorAndWarningException exception = new ErrorAndWarningException();
			exception.addError(999, atts.getValue("message"));            
		throw exception;
        }

    }
    
    public void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("INSTANCE")) 
        {
            if (currentInstance != null)
            {
                storeServer(currentInstance);
                
                //Clean up if needed
                currentInstance = null;
            }
        }
        
        if (qName.equalsIgnoreCase("MACHINE")) 
        {
            machineName = null;
        }
    }
    
    private SdeServer parseInstance(Attributes atts)
    {
        SdeServer serv = new SdeServer();
        
        serv.setName(machineName);
        serv.setPort(atts.getValue("portnum"));
        serv.setInstanceName(atts.getValue("name"));
        
        // The status attribute must be present or this throws NullPointerException; only a running
        // instance gets its connection count and release.
        if (atts.getValue("status").equalsIgnoreCase("running"))
        {
            serv.setStatus("running");
            serv.setConnectionsNumber(atts.getValue("numconnections"));
            serv.setRelease(atts.getValue("release"));
            if (AdminUtil.strictMode == 0)
            return serv;
        }
        
        // Non-running instances keep the status text as sent, e.g. "stopped", while a running one
        // above is stored as lowercase "running" whatever case it arrived in.
        serv.setStatus(atts.getValue("status"));
        
        return serv;
    }
    
    private void storeServer(SdeServer serv)
    {
        servers.addServer(serv);
    }
}
