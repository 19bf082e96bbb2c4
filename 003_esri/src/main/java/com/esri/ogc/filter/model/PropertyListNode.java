/*
 * Growable list of property-name nodes, kept in the order added and read by index; visitors take
 * the whole list through visitPropertyList.
 */
package com.esri.ogc.filter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of property names.
 */
public class PropertyListNode extends FilterNode {
    private final List<PropertyNode> items = new ArrayList<PropertyNode>();

    public int length() {
        return items.size();
    }

    public PropertyNode getItem(int i) {
        // Throws IndexOutOfBoundsException for any i outside 0 to length() - 1.
        return items.get(i);
    }

    public void addItem(PropertyNode item) {
        items.add(item);
    }

    public void acceptVisitor(FilterVisitor visitor) {
        visitor.visitPropertyList(this);
    }
}
