/*
 * Adds admin-request helpers to Util: createAdminDocument imports a deep copy of the given element
 * as the root of a new document from the shared builder. The public static strictMode is read by
 * the admin handlers and element factories.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdminUtil extends Util
{
    public static int strictMode = 0;
    public static int mode = 0;
    public static int toggleCount = 0;
    
    public static Document createAdminDocument(Element admin, String version)
    {
        Document doc = Util.createDocument();
        doc.appendChild(doc.importNode(admin, true));
        return doc;
    }

    public static Document createAdminDocument(Element admin)
    {
        return createAdminDocument(admin,CURRENT_AXL_VERSION);
    }
}
