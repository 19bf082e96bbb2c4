/*
 * Loads one named folder from the server when the object is constructed. A GETCATEGORYINFO request
 * with the folder name is sent, and the reply is parsed into category elements. The first category
 * fills in a new Folder. If there is no reply, the parse fails, the server returns an error
 * element or no category comes back, the folder stays null and getFolder throws.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CategoryElement;
import com.esri.aims.sdk.axl.client.CategoryInfoDocElement;
import com.esri.aims.sdk.axl.client.ErrorElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.util.LinkedList;

/**
 * A folder loaded into memory. 
 * 
 */
public class BaseFolderProxy {
    /**
     * Stays null until loadFolder finds at least one category, and is never set again after
     * construction.
     */
    Folder folder = null;
    BaseEsrimap esrimap;
    String name;
    
    /**
     * Returns the folder
     */
	public Folder getFolder() throws FolderNotFoundException {
	    if (folder == null) {
	        throw new FolderNotFoundException();
	    }
	    return folder;
	}
	
	/**
	 * Loads the folder. 
	 */
	void loadFolder () {
	    LinkedList services = new LinkedList();
	    StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n"); 
	    xml.append("<GETCATEGORYINFO");
	    // The name is escaped before it is put into the XML.
	    xml.append(" name=\"" + FolderItem.escapeXml(name) + "\"" + "/>");
	    
	    String s = null;
	    // Null means no response was received, and the folder is then left unset.
	    s = FolderUtil.getResponse(esrimap, xml.toString());
	    
	    if(s == null)           
            return; 
	    
	    // The XMLDictionary maps tag names to element classes, so the document element comes back
	    // as a typed element.
	    XmlDocumentBuilder xmlDocBuilder = Util.getXmlDoc(new StringReader(s),
	            new XMLDictionary());
	    
	    if(xmlDocBuilder == null)
	        return;
	    
	    if(xmlDocBuilder.getDocument().getDocumentElement() instanceof ErrorElement)
	    {
	    	folder = null;
	        return;
	    }
	    
	    // Any document element that is not an error is cast, so it is taken to be a category info
	    // element.
	    CategoryInfoDocElement categoryInfoDocElement = (CategoryInfoDocElement) 
	    xmlDocBuilder.getDocument().getDocumentElement();
	    CategoryElement categoryElements[] = categoryInfoDocElement.getCategoryElements();
     
	    // Only the first category is used; any further ones are ignored.
	    if(categoryElements.length > 0) { 
	    	folder = new Folder(esrimap, categoryElements[0].getName());
	    	folder.setDescription(categoryElements[0].getSummary());
	        String expirationDate = categoryElements[0].getExpiration();
	        // A folder is marked as expiring only when an expiration value is present.
	        if (expirationDate != null) {
	        	folder.setExpirationDate(expirationDate);
	        	folder.setExpires(true);
	        }
	        folder.setType(categoryElements[0].getType());
	        folder.setPermissions(categoryElements[0].getPermissions());
	    }
	}

	/**
	 * Constructs a BaseFolderProxy 
	 * 
	 * @param esrimap Esrimap
	 * @param name folder name
	 */
	public BaseFolderProxy(BaseEsrimap esrimap,  String name) {
	    this.esrimap = esrimap;
	    this.name = name;
	    
	    // Loading happens in the constructor, so building a proxy makes a network request.
	    loadFolder();
	}
 
}
