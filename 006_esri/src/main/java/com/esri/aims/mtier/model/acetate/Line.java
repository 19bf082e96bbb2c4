/*
 * Carries one line graphic: a name, ID, symbol and Points list, each held as set. It extends the
 * package's own abstract Object rather than java.lang.Object, which is why the symbol field spells
 * out java.lang.Object in full.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * This class is the acetate model for a line.
 */
public class Line extends Object implements Shape, Serializable {
    private String name;
    private String id;
    private java.lang.Object symbol = null;
    private Points points;

    public Line() {
        super();
    }

    public String getType() {
        return typeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setSymbol(java.lang.Object symbol) {
        this.symbol = symbol;
    }

    /**
     * Any object is accepted on set, but this cast throws ClassCastException unless the stored
     * value is a Symbol or null.
     */
    public Symbol getSymbol() {
        return (Symbol) this.symbol;
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Points getPoints() {
        return points;
    }

    private static final String typeName = "".intern();
}
