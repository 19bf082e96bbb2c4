/*
 * Turns each PREFERENCE element's name and value attributes into an entry of one Properties
 * object; a later preference with the same name replaces the earlier one.
 */
package com.esri.aims.mtier.model.axl.admin;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PropertyHandler extends DefaultHandler
{
    private Properties properties = new Properties();

    public Properties getProperties()
    {
        return properties;
    }
    
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException
    {
        if (qName!=null)
        {
            if (qName.equals("PREFERENCE"))
            {
                storePreference(atts);
            }
        }
    }
    
    private void storePreference(Attributes atts)
    {   
        String name = atts.getValue("name");
        String value = atts.getValue("value");
        
        // setProperty goes through Hashtable.put, which throws NullPointerException if name or
        // value is missing.
        properties.setProperty(name, value);
    }
}
