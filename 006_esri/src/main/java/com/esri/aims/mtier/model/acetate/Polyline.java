package com.esri.aims.mtier.model.acetate;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is the acetate model for a set of paths for one graphic.
 */
public class Polyline implements Shape, Serializable {
    private Vector paths = null;

    public Polyline() {
        paths = new Vector();
    }

    public String getType() {
        return typeName;
    }

    public void addPath(Path path) {
        paths.add(path);
    }

    public Path getPath(int index) {
        return (Path) paths.get(index);
    }

    public int getPathCount() {
        return paths.size();
    }

    public void clearPath() {
        paths.clear();
    }

    private static final String typeName = "".intern();
}
