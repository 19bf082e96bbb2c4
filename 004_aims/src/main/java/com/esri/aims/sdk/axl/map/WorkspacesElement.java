package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**
 * @description Defines all workspace definitions available.
 */
public class WorkspacesElement extends ElementNode {

    public static final String TagName = "WORKSPACES";

    //WORKSPACE
    private WorkspaceElement[] workspaces;

    public WorkspacesElement()
    {
        super();
    }

    /**
     * @return Returns all defined workspaces.
     */
    public WorkspaceElement[] getWorkspaces()
    {
        // Suffix matching picks up every tag ending in WORKSPACE, which lets typed workspace tags
        // be found without listing each one.
        ElementNode[] nodes = Util.getChildNodesByTagNameSuffix(this, WorkspaceElement.TagName);
        WorkspaceElement[] workspaces = new WorkspaceElement[nodes.length];
        for (int i = 0; i < workspaces.length; i++)
        {
            workspaces[i] = (WorkspaceElement) nodes[i];
        }
        return workspaces;
    }

    /**
     * @param workspaceName required
     * @return Returns the defined workspace with the given name, or null.
     */
    public WorkspaceElement getWorkspaceElement( String workspaceName )
    {
        WorkspaceElement[] workspaces = getWorkspaces();
        for (int i = 0; i < workspaces.length; i++)
        {
            // Throws NullPointerException if a stored workspace has no name attribute; a null
            // workspaceName simply matches nothing.
            if (workspaces[i].getName().equals(workspaceName))
            {
                return workspaces[i];
            }
        }
        return null;
    }

    /**
     * @param workspace Adds a workspace definition.
     * Ignores the workspace if an equal workspace already exists in this list
     */
    public void addWorkspace( WorkspaceElement workspace )
    {
        // Duplicate test uses the subclass equals, not the name, so two workspaces with one name
        // can both be added if equals says they differ.
        if (!containsWorkspace(workspace))
        {
            Util.appendChild(this, workspace);
        }
    }

    /**
     * @return Returns true if this set contains the given workspace
     */
    private boolean containsWorkspace( WorkspaceElement workspace )
    {
        // Scans the child nodes on each call, so adding n workspaces costs quadratic time.
        WorkspaceElement[] workspaces = getWorkspaces();
        for (int i = 0; i < workspaces.length; i++)
        {
            if (workspaces[i].equals(workspace))
                return true;
        }
        return false;
    }
}
