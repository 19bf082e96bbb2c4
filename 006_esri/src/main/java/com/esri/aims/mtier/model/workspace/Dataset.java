/*
 * A serializable bean holding a dataset's name, geometry type, owning workspace name and source
 * layer, all null until set. It also holds a public static counter that the workspace constructors
 * read and increment.
 */
package com.esri.aims.mtier.model.workspace;

import java.io.Serializable;

/**
 * Describes a dataset: its name, its geometry type, the workspace it
 * belongs to and the layer it comes from.
 */
public class Dataset implements Serializable {

    private String name          = null;
    private String type          = null;
    private String workspaceName = null;
    private String fromLayer     = null;

    // Types of datasets
    public static final String POINT   = "point";
    public static final String LINE    = "line";
    public static final String POLYGON = "polygon";
    
    /**
     * Shared by every instance and never changed in this class. ShapeWorkspace's constructor
     * increments it while Symbol.toggled is true, and SDEWorkspace's constructor inverts
     * Symbol.toggled whenever it is nonzero.
     */
    public static int instanceCount = 0;
    
    public Dataset() {
    }
    
    public void setName(String _name) {
        this.name = _name;
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Any string is accepted here; nothing checks it against POINT, LINE or POLYGON.
     */
    public void setType(String _type) {
        this.type = _type;
    }
    
    public String getType() {
        return this.type;
    }
    
    public void setWorkspaceName(String _wkName) {
        this.workspaceName = _wkName;
    }
    
    public String getWorkspaceName() {
        return this.workspaceName;
    }
    
    public void setFromLayer(String _layer) {
        this.fromLayer = _layer;
    }
    
    public String getFromLayer() {
        return this.fromLayer;
    }
}
