/*
 * Collects the name attribute of every MONITOR element in document order, while the superclass
 * gathers errors and warnings and throws them at document end. getMonitors returns the same Vector
 * that parsing fills.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.ResponseHandler;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MonitorHandler extends ResponseHandler
{
    private Vector monitors = new Vector();
    
    public MonitorHandler()
    {
        
    }
    
    public Vector getMonitors()
    {
        return monitors;
    }
    
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException
    {
        super.startElement(uri, localName, qName, atts);
        
        if (qName != null)
        {
            if (qName.equals("MONITOR"))
            {
                addMonitor(atts);
            }
        }
    }
    
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
    }
    
    private void addMonitor(Attributes atts)
    {
        // A MONITOR without a name adds null, which Vector accepts; duplicate names are kept.
        monitors.add(atts.getValue("name"));
    }

}
