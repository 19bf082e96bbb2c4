package com.esri.aims.mtier.model.acetate;

import java.io.Serializable;

/**
 * This class is the acetate model for a Polyline's path. This is, in effect,
 * a continuous path.
 */
public class Path implements Serializable {
    private Points points = null;

    public Path() {
        points = new Points();
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Points getPoints() {
        return points;
    }
}
