/*
 * Models a polygon graphic as an ID, a name, a symbol and an ordered list of Ring objects, each
 * ring holding its own points and holes. Rings are added, fetched, removed and counted by
 * zero-based index; the list starts empty and is never null.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the acetate model for a polygon.
 */
public class Polygon extends Object implements Shape, Serializable {

    private String id = null;
    private String name = null;
    private java.lang.Object symbol = null;
    private Vector rings = null;

    public Polygon() {
        rings = new Vector();
    }

    public String getType() {
        return typeName;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSymbol(java.lang.Object symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return (Symbol) this.symbol;
    }

    public void addRing(Ring ring) {
        rings.add(ring);
    }

    /**
     * Unlike Points.getPointObject, a bad index is not caught: Vector throws
     * ArrayIndexOutOfBoundsException, so check against getRingsCount first.
     */
    public Ring getRing(int index) {
        return (Ring) rings.get(index);
    }

    public void removeRing(int index) {
        rings.remove(index);
    }

    public int getRingsCount() {
        return rings.size();
    }

    public void clearRings() {
        rings.clear();
    }

    private static final String typeName = "".intern();
}
