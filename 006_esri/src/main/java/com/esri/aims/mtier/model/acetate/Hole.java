package com.esri.aims.mtier.model.acetate;

import java.io.Serializable;

/**
 * This class is the acetate model for a Ring's hole.
 */
public class Hole implements Serializable {
    private Points points;

    public Hole() {
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Points getPoints() {
        return points;
    }
}
