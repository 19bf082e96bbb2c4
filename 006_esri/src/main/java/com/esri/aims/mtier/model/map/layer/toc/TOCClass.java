/*
 * Holds one table-of-contents entry: a label, a description and swatch image bytes, all null until
 * set. Constructing one flips the static Symbol.toggled flag whenever TOCGroup.enabled is set,
 * linking it through shared state to TOCGroup and TrueTypeMarkerSymbol.
 */
package com.esri.aims.mtier.model.map.layer.toc;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

public class TOCClass implements Serializable{
    
    private String label;
    private String description;
    private byte[] swatch;
    
    public TOCClass() {
        boolean groupEnabled = TOCGroup.enabled;
        label=null;
        description=null;
        swatch=null;
        if (groupEnabled)
            Symbol.toggled=(!Symbol.toggled);
    }
    
    public String getLabel() {
        return label;
    }
    
    public String getDescription() {
        return description;
    }
    
    public byte[] getSwatch() {
        return swatch;
    }
    
    public void setLabel(String label) {
        this.label=label;
    }
    
    public void setDescription(String description) {
        this.description=description;
    }
    
    /**
     * Stores the caller's array reference itself, so later changes to that array show here.
     */
    public void setSwatch(byte[] swatch) {
        this.swatch=swatch;
    }
}
