/*
 * Extends ValueMapElement for an EXACT entry, which pairs one value with a label and a symbol
 * child.
 */
package com.esri.aims.sdk.axl.map;

public class ExactElement extends ValueMapElement
{
   public ExactElement()
   {
      super();
   }


   public static final String TagName = "EXACT";


   public SymbolElement getSymbol()
   {
      // The child is found by tag suffix rather than the whole tag, so any child whose tag ends in
      // SYMBOL counts. The first such child is returned.
      return (SymbolElement) Util.getFirstChildNodeByTagNameSuffix(this, "SYMBOL");
   }


   public void setSymbol(SymbolElement symbol)
   {
      // The old child comes from getSymbol, so it is found by the same suffix rule.
      Util.replaceChild(this, symbol, getSymbol());
   }


   public String getLabel()
   {
      return getAttribute("label");
   }


   public void setLabel(String label)
   {
      setAttribute("label", label);
   }


   public String getValue()
   {
      return getAttribute("value");
   }


   public void setValue(String value)
   {
      setAttribute("value", value);
   }


   private SymbolElement symbol;
   private String valueText;
   private String labelText;

}
