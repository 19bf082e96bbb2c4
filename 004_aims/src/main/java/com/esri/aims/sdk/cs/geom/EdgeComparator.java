/*
 * Sorts Edge objects by their bounding boxes through compareBounds; equals reports true for any
 * object.
 */
package com.esri.aims.sdk.cs.geom;

import java.util.Comparator;

final class EdgeComparator implements Comparator {
    final private BasePath path;

    public boolean equals(Object o) {
        return true;
    }

    public int compare(Object o1, Object o2) {
        return ((Edge) o1).compareBounds((Edge) o2);
    }

    EdgeComparator(BasePath path) {
        this.path = path;
    }
}
