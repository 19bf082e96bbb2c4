/*
 * Models a single point graphic: x and y coordinates, both zero until set, plus a name, an ID and
 * a symbol; Points gathers these into the vertex lists held by lines, paths, rings and holes.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;

/**
 * This class is the acetate model for a point.
 */
public class Point extends Object implements Shape, Serializable {

    private double x = 0.0;

    private double y = 0.0;

    private String name;

    private String id;

    private java.lang.Object symbol = null;

    public String getType() {
        return typeName;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getX() {
        return x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getY() {
        return y;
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
     * The symbol is stored untyped and cast here, so a non-Symbol value throws ClassCastException
     * on read while null comes back as null.
     */
    public Symbol getSymbol() {
        return (Symbol) this.symbol;
    }

    private static final String typeName = "".intern();
}
