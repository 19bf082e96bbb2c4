/*
 * Composite symbol that keeps an ordered list of child symbols and draws a feature by passing the
 * same geometry, graphics and origin to each child in insertion order, so later children paint
 * over earlier ones; the mutators are synchronized, while reads and draw are not.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Graphics2D;
import java.io.IOException;
import java.util.LinkedList;

public class GroupSymbol extends BaseSymbol {

    /**
     * Holds Symbol instances in the order added; the same symbol may appear more than once.
     */
    private LinkedList symbols = new LinkedList();




    public void fromAXL(ElementNode element) throws IOException {
    }

    public ElementNode toAXL(XmlDocument xml) throws IOException {
	return null;
    }




    public void draw(FeatureGeometry geometry, Graphics2D graphics,
		     Object origin) {
	for (int i = 0; i < size(); i++)
	    (SymbolAt(i)).draw(geometry, graphics, origin);
    }

    

    /*** Symbol ***/ 

    public Symbol SymbolAt(int index) throws ArrayIndexOutOfBoundsException {
	return (Symbol) symbols.get(index);
    }

    public int indexOf(Symbol symbol) {
	return symbols.indexOf(symbol);
    }

    public int size() {
	return symbols.size();
    }

    /**
     * Looks up by position, then removes by value, so if a symbol was added twice its first
     * occurrence is removed, not necessarily the one at index.
     */
    public synchronized void removeSymbolAt(int index) throws ArrayIndexOutOfBoundsException {
	Symbol symbol = SymbolAt(index);
	try { removeSymbol(symbol); } 
	catch (SymbolNotFoundException exception) {}
    }

    private void removeSymbolEntry(Symbol symbol) throws SymbolNotFoundException {
	if (!symbols.remove(symbol)) 
	    throw new SymbolNotFoundException();
    }

    public synchronized void removeSymbol(Symbol symbol) throws SymbolNotFoundException {
       	removeSymbolEntry(symbol);
    }

    public synchronized void addSymbol(Symbol symbol) {
	symbols.add(symbol);
    }

}
