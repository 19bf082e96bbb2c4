package com.esri.aims.sdk.map.draw;

/**
 * An object for making all features that are selected or drawn look the same.
 * For example SimpleRenderer can be used to change the color of all of the
 * rivers in the Rivers data set to blue.
 */
public interface SimpleRenderer
        extends com.esri.aims.sdk.map.draw.Renderer {
   /**
    Gets the symbol used by the
    <code>com.esri.aims.sdk.map.draw.SimpleRenderer</code>.

    @return The <code>com.esri.aims.sdk.map.draw.Symbol</code> to be used.
    */
   public com.esri.aims.sdk.map.draw.Symbol getSymbol();

   /**
    Sets the symbol used by the
    <code>com.esri.aims.sdk.map.draw.SimpleRenderer</code>.

    @param symbol A <code>com.esri.aims.sdk.map.draw.Symbol</code> to be used.
    */
   public void setSymbol(com.esri.aims.sdk.map.draw.Symbol symbol);
}
