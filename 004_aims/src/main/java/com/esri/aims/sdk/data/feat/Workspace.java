package com.esri.aims.sdk.data.feat;

/**
 * Interface for a generic container for a collection of datasets.
 *
 * @see Dataset
 */
public interface Workspace {

    /**
     * Obtains the <code>Dataset</code> with the specified name.
     */
    public abstract Dataset getDataset(String name);

    /**
     * Returns an array of all of the <code>Datasets</code> within the workspace.
     */
    public abstract Dataset[] getDatasets();

    /**
     * Returns the names of the <code>Datasets</code> within the workspace.
     *
     * @see #getDatasets()
     */
    public abstract String[] getDatasetNames();

    /**
     * Returns the name of the workspace.
     */
    public abstract String getName();
}
