/*
 * Keeps an ordered list of Point objects plus one symbol for the whole list, serving as the vertex
 * list of lines, paths, rings and holes. Indexes are zero-based positions in a Vector, so
 * inserting or removing shifts every later point by one.
 */
package com.esri.aims.mtier.model.acetate;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the acetate model for a line's or polygon's ring's points.
 */
public class Points extends Object implements Shape, Serializable {

    private Vector pointObjects = null;

    private java.lang.Object symbol = null;

    public Points() {
        pointObjects = new Vector();
    }

    public String getType() {
        return typeName;
    }

    public boolean addPointObject(Point pointObject) {
        return pointObjects.add(pointObject);
    }

    public void clearPointObjects() {
        pointObjects.clear();
    }

    public java.lang.Object removePointObject(int index) {
        return pointObjects.remove(index);
    }

    public void insertPoints(Point point, int index) {
        pointObjects.insertElementAt(point, index);
    }

    /**
     * With 3 points, index 3 or -1 returns null here rather than throwing, whereas
     * removePointObject(3) lets Vector throw ArrayIndexOutOfBoundsException.
     */
    public Point getPointObject(int index) {
        if (index < 0 || index >= getCount())
            return null;
        return (Point) pointObjects.get(index);
    }

    public int getCount() {
        return pointObjects.size();
    }

    public void setSymbol(java.lang.Object symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return (Symbol) this.symbol;
    }

    private static final String typeName = "".intern();
}
