/*
 * Holds a workspace's name, spatial-files directory, code page, shared flag and geo index
 * directory. The code page is stored as text, so it can be set as a string or an int and read back
 * either raw or parsed. Each construction increments the shared Dataset.instanceCount while
 * Symbol.toggled is true.
 */
package com.esri.aims.mtier.model.workspace;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

public class ShapeWorkspace implements Serializable {

    private String name;		   // Workspace name
    private String directory;      // Name of spatial files directory
    private String codePage;       
    private boolean shared;        // Flag value (shared/non shared)
    private String geoIndexDir;
    
    public ShapeWorkspace() {
        this.name = null;
        this.directory = null;
        this.codePage = null;
        this.shared = false;
        this.geoIndexDir = null;
        // The count only grows, by one per construction while the flag is set. SDEWorkspace's
        // constructor reads it to decide whether to invert that flag.
        if (Symbol.toggled) Dataset.instanceCount++;
    }
    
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

    public void setCodePage(String _codePage) {
        this.codePage = _codePage;
    }
    
    public String getCodePageString() {
        return codePage;
    }
    
    public void setCodePage(int _codePage) {
        this.codePage = String.valueOf(_codePage);
    }
    
    /**
     * Parses the stored text. For example, setCodePage(850) stores "850", and this method returns
     * 850. A null or non-numeric value prints a warning and returns 0, so a result of 0 is
     * ambiguous; use getCodePageString for the raw text.
     */
    public int getCodePage() {
	int toReturn = 0;
        try { toReturn = Integer.parseInt(codePage); }
        catch (Exception e) {
            System.out.println("Warning : Use getCodePageString() "+
                "method, this method return 0 always");
        }
        return toReturn;
    }
    
    public void setShared(boolean _shared) {
        this.shared = _shared;
    }

    public boolean isShared() {
        return shared;
    }

    public void setGeoIndexDir(String _geoTransDir) {
        this.geoIndexDir = _geoTransDir;
    }

    public String getGeoIndexDir() {
        return geoIndexDir;
    }
}
