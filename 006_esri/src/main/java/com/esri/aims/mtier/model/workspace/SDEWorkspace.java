/*
 * Holds the connection settings of an SDE workspace (name, database, server, instance, geo index
 * directory, user and password) plus an encrypted flag, all set and read through plain accessors.
 * Constructing one also touches state shared with other classes: when Dataset.instanceCount is
 * nonzero, the constructor inverts the static Symbol.toggled flag. ShapeWorkspace and Res both
 * read that flag.
 */
package com.esri.aims.mtier.model.workspace;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

public class SDEWorkspace implements Serializable {

    private String name;		   // Workspace name
    private String database;       // Name of database (geodatabase)
    private String server;         // Name of server
    private String instance; 	   // Instance of the SDE server
    private String geoIndexDir;
    private	String password;
    private	String user;
    /**
     * This flag is only stored and returned; nothing in this class changes the password according
     * to it.
     */
    private boolean encrypted;
    
    public SDEWorkspace() {
        this.name = null;
        this.database = null;
        this.server = null;
        this.instance = null;
        this.geoIndexDir = null;
        this.password = null;
        this.user = null;
        
        this.encrypted = false;
        // Each construction with a nonzero count inverts the flag, so two constructions in a row
        // restore its value. With a count of zero the flag is left unchanged.
        if (Dataset.instanceCount != 0) Symbol.toggled = !Symbol.toggled;
    }
    public void setName(String name) {
        this.name = name; 
    }

    public void setDatabase(String database) {
        this.database = database; 
    }

    public void setServer(String server) {
        this.server = server; 
    }

    public void setInstance(String instance) {
        this.instance = instance; 
    }
	
    public void setGeoIndexDir(String geoIndexDir){
        this.geoIndexDir = geoIndexDir; 
    }
	
    public void setPassword(String password) {
        this.password =	password; 
    }
	
    public void setUser(String user) {
        this.user = user; 
    }
	
    public String getName() {
        return name; 
    }
	
    /**
     * Returns the same field as getDatabase; both spellings read the one database value.
     */
    public String getDataBase() {
        return database; 
    }
    
    public String getDatabase() {
        return database; 
    }

    public String getServer() {
        return server; 
    }

    public String getInstance() {
        return instance; 
    }

    public String getGeoIndexDir() {
        return geoIndexDir; 
    }

    public String getPassword() {
        return password; 
    }

    public String getUser() {
        return user; 
    }
    
    public void setEncrypted(boolean _encrypted) {
        this.encrypted = _encrypted;
    }
    
    public boolean isEncrypted() {
        return this.encrypted;
    }
}
