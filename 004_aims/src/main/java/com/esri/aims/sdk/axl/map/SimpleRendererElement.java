/*
 * Wraps a simple renderer tag that holds one symbol child. The child is found through the
 * suffix-based lookup, and setSymbol passes it as the node to replace.
 */
package com.esri.aims.sdk.axl.map;

public class SimpleRendererElement extends RendererElement {
    public static final String TagName = "SIMPLERENDERER";
        
    public SymbolElement getSymbol() {
        return (SymbolElement)Util.getFirstChildNodeByTagNameSuffix(this,
                                                                    SymbolElement.TagName);
    }
    public void setSymbol(SymbolElement symbolElement) {
        Util.replaceChild(this,symbolElement,getSymbol());
    }
}
