/*
 * Extends the error-collecting response handler to also read the ADMININFO element's aimsadm and
 * sdeadm attributes into two permission flags. The superclass runs first for every tag, so errors
 * and warnings are still gathered.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.ResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdminInfoHandler extends ResponseHandler
{
	private boolean adminSde = false;
	private boolean adminAims = false;
    
    public boolean canAdminAIMS()
    {
        return adminAims;
    }
    
    public boolean canAdminSDE()
    {
        return adminSde;
    }

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException 
	{
		super.startElement(uri, localName, qName, atts);
		
		if (qName != null)
		{
			if (qName.equals("ADMININFO"))
			{
				parseAdminInfo(atts);
			}
		}
	}

	private void parseAdminInfo(Attributes atts)
    {
        // Boolean.valueOf gives true only for "true" in any case; a missing or other value gives
        // false.
        adminAims = Boolean.valueOf(atts.getValue("aimsadm")).booleanValue();
        adminSde = Boolean.valueOf(atts.getValue("sdeadm")).booleanValue();
    }
}
