/*
 * Converts between OtherElement and Symbol. fromAXL builds a symbol from the element's symbol
 * child, and toAXL creates a new OTHER element in the given document and puts the symbol's AXL
 * form inside it.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.draw.BaseSymbol;
import com.esri.aims.sdk.map.draw.Symbol;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

public class OtherHelper {
    public static Symbol fromAXL(OtherElement e) throws IOException {
	return BaseSymbol.createSymbolFromAXL(e.getSymbol());
    }

    public static OtherElement toAXL(XmlDocument doc, Symbol symbol) throws IOException {
	if ((doc == null) || (symbol == null)) {
	    throw new IllegalArgumentException();
	}

	OtherElement other = (OtherElement)doc.createElement(OtherElement.TagName);

	if (other == null) {
	    throw new IncompleteDictionaryException();
	}

	other.setSymbol((SymbolElement)symbol.toAXL(doc));

	return other;
    }
}
