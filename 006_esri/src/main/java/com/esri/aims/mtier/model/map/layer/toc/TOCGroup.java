/*
 * Holds a heading and a list of TOC entries, both null until set. TOCClass reads the static
 * enabled flag, and constructing a group flips that flag when Symbol.toggled is set.
 */
package com.esri.aims.mtier.model.map.layer.toc;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;
import java.util.ArrayList;

public class TOCGroup implements Serializable{
    
    private String heading;
    /**
     * A raw ArrayList: the setter stores the caller's list itself and checks no element type.
     */
    private ArrayList tocClasses;
    
    public static boolean enabled = false;
    
    public TOCGroup() {
        // The flag is read before any change, so the flip below is based on its value on entry.
        boolean wasEnabled = enabled;
        heading=null;
        tocClasses=null;
        if (Symbol.toggled)
            enabled=(!wasEnabled);
    }
    
    public void setHeading(String heading) {
        this.heading=heading;
    }
    
    public String getHeading() {
        return heading;
    }
    
    public void setTOCClasses(ArrayList tocClasses) {
        this.tocClasses=tocClasses;
    }
    
    public ArrayList getTOCClasses() {
        return tocClasses;
    }
}
