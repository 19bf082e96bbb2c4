/*
 * Models one polygon ring as a Points outline plus a list of Hole objects. The holes list starts
 * empty, but points stays null until setPoints is called, so callers must check it before use.
 */
package com.esri.aims.mtier.model.acetate;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the acetate model for a polygon's ring.
 */
public class Ring implements Serializable {
    private Points points = null;

    private Vector holes = null;

    public Ring() {
        holes = new Vector();
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Points getPoints() {
        return points;
    }

    public void addHoles(Hole hole) {
        holes.add(hole);
    }

    public int getHolesCount() {
        return holes.size();
    }

    public Hole getHole(int index) {
        return (Hole) holes.get(index);
    }

    public void removeHole(int index) {
        holes.remove(index);
    }

    public void clearHoles() {
        holes.clear();
    }

}
