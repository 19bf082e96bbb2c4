package com.esri.aims.sdk.data.feat;

import java.util.Iterator;

/**
 * Interface for manipulating a modifiable set of <code>Data</code> objects.  <code>Selectable</code> provides access to data in a read-only
 * manner.  A <code>SelectionSet</code> extends <code>Selectable</code> with methods for adding data and performing basic union, intersection and
 * difference operations on data sets.
 * <p>
 * A <code>SelectionSet</code> is always bound to a target <code>Selectable</code>, returned by <code>getTarget()</code>.
 * <p>
 * <code>SelectionSet</code>s can also be searched by means of the <code>Searchable</code> interface.
 *
 * @see Selectable
 * @see Searchable
 */
public interface SelectionSet extends Selectable, Searchable {

    /**
     * Creates a copy of the selection set.
     */
    public abstract Object clone();

    /**
     * Returns <code>true</code> if the selection set contains a given element.
     */
    public abstract boolean in(Comparable objectID);

    /**
     * Sets the selection set to be the intersection of this selection set with another selection set.  If an element appears
     * in both sets, it will remain in this set.
     */
    public abstract void intersect(SelectionSet otherSet);

    /**
     * Sets the selection set to be the difference of two sets.  If a data is in both sets, it will be removed from this set.
     */
    public abstract void subtract(SelectionSet otherSet);

    /**
     * Removes <code>objectID</code> from the <code>SelectionSet</code>.
     */
    public abstract void subtract(Comparable objectID);

    /**
     * Sets the selection set to be the union of two sets.
     */
    public abstract void add(SelectionSet otherSet);

    /**
     * Adds <code>objectID</code> to the <code>SelectionSet</code>.
     */
    public abstract void add(Comparable objectID);

    /**
     * Returns the target <code>Selectable</code> of this selection set.
     */
    public abstract Selectable getTarget();

    /**
     * Returns an <code>Iterator</code> of selected data. The order in which the <code>Data</code> objects are returned is undefined.
     * <p>CAUTION: if the <code>Selectable</code>'s underlying <code>Data</code> elements changes
     * during the lifetime of an <code>Iterator</code>, then the behavior of the <code>Iterator</code> is undefined.</p>
     */
    public abstract Iterator iterator();

    /**
     * Removes all of the objectIDs from the selection set. An empty selection set will result.
     */
    public abstract void clear();

    /**
     * Returns the number of elements in the selection set.
     */
    public abstract int size();
}
