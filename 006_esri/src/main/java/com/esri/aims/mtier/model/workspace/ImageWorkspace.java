/*
 * A serializable holder for an image workspace's name and directory. Both stay null until set and
 * are returned as stored.
 */
package com.esri.aims.mtier.model.workspace;

import java.io.Serializable;

public class ImageWorkspace implements Serializable {

    private String name;
    private String directory;
	
    public void setName(String name) {
        this.name = name; 
    }
	
    public void setDirectory(String directory) {
        this.directory = directory; 
    }
	
    public String getName() {
        return name; 
    }
	
    public String getDirectory() {
        return directory; 
    }
}
