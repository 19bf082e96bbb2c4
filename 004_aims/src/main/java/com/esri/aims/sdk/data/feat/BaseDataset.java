/*
 * Holds a dataset name, ignoring null updates, and reports no workspace.
 */
package com.esri.aims.sdk.data.feat;

public abstract class BaseDataset implements Dataset
{
    public Workspace getWorkspace()
    {
        return null;
    }

    public String getName()
    {
        return name;
    }

    protected void setName(String name)
    {
        if (name != null) this.name = name;
    }
    private String name;

}
