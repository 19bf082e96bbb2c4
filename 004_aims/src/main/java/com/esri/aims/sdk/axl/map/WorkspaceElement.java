package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.dpy.LayerSource;
import org.apache.crimson.tree.ElementNode;

import java.io.IOException;

/**
 * Base for the workspace kinds; subclasses decide how a layer source is built and what counts as
 * an equal workspace.
 */
public abstract class WorkspaceElement extends ElementNode {

    public static final String TagName = "WORKSPACE";

    private String name;

    public WorkspaceElement()
    {
        super();
    }

    /**
     * Creates a layer source from the workspace definition.
     * @throws IOException
     */
    public abstract LayerSource getLayerSource() throws IOException;

    /**
     * @return Returns the name of the workspace.
     */
    public String getName()
    {
        // Returns null when the attribute is absent, and toString passes that null on.
        return getAttribute("name");
    }

    /**
     * @param name Sets the name of the workspace.
     */
    public void setName( String name )
    {
        setAttribute("name", name);
    }

    /**
     * User credentials; does nothing by default.
     * @param user
     * @param password
     */
    public void setUserCredentials(String user, String password) {
    }

    /**
     * Overloads rather than overrides Object.equals, so it is used only when the static type is
     * WorkspaceElement; addWorkspace relies on it to drop duplicates.
     */
    public abstract boolean equals(WorkspaceElement w);

    /**
     * Gibt Namen zurück
     */
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getName();
    }

}
