package com.esri.aims.sdk.axl.ui;

import org.apache.crimson.tree.ElementNode;

/**
 * Folder entry whose url, type and name are stored only as XML attributes.
 */
public class FolderElement extends ElementNode {

    public static final String TagName = "FOLDER";

    public FolderElement()
    {
        super();
    }

    /**
     * @return Returns the Url of the folder.
     */
    public String getUrl()
    {
        // Returns null when the url attribute is absent; no check or normalising happens here.
        return getAttribute("url");
    }

    /**
     * @param url Sets the Url of the folder.
     */
    public void setUrl( String url )
    {
        setAttribute("url", url);
    }

    /**
     * @return Returns the type of the folder.
     */
    public String getType()
    {
        return getAttribute("type");
    }

    /***
     * @param type Sets the type of the folder.
     */
    public void setType( String type )
    {
        setAttribute("type", type);
    }

    /**
    * @return Returns the name of the entry.
    */
    public String getName()
    {
        return getAttribute("name");
    }

    /***
     * @param   name Sets the name of the entry.
     */
    public void setName( String name )
    {
        setAttribute("name", name);
    }
}
