/*
 * Holds a sorted set of data ids chosen from one Selectable target and combines sets by add,
 * subtract and intersect. Queries go back to the target: getSelectedData and search ask the target
 * for the rows of this set, then wrap that cursor in a filtering cursor. select turns a search's
 * cursor back into a new set over the same target. Methods that change the set directly are
 * synchronized, while the set-wide add and subtract loop over the other set and lock once per id.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.data.query.QBException;
import com.esri.aims.sdk.util.ReadOnlyIterator;

import java.util.Iterator;
import java.util.TreeSet;

public class BaseSelectionSet implements Cloneable, SelectionSet {

	private Selectable target;
	/**
	 * Ordered by the ids' natural order, so all ids must be mutually comparable; adding an id
	 * already present changes nothing.
	 */
	private TreeSet items;

  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append(" [");
    Iterator it = items.iterator();
    boolean firstItem = true;
    // The first pass only clears the flag, so every id is printed after a space, giving for
    // example " [ 3 7]" for ids 3 and 7.
    while(true) {
      if(!firstItem) {
        if(! it.hasNext()) break;
        buf.append(" ");
        buf.append(it.next().toString());
      } else {
        firstItem = false;
      }
    }
    buf.append("]");

    return buf.toString();
  }

  public Object clone() {
    BaseSelectionSet newSet = new BaseSelectionSet(getTarget());

    newSet.add(this);
    return newSet;
  }

  public boolean equals(Object other) {
    boolean ret;

    ret = false;
    if(other instanceof SelectionSet) {
      SelectionSet otherSet = (SelectionSet)other;

      // Sets over different target objects are never equal; otherwise each set is subtracted from
      // a copy of the other, and both remainders must be empty.
      if(otherSet.getTarget() == getTarget()) {
        BaseSelectionSet thisCopy;
        BaseSelectionSet otherCopy;

        thisCopy = (BaseSelectionSet)clone();
        thisCopy.subtract(otherSet);
        if(thisCopy.size() == 0) {
          otherCopy = (BaseSelectionSet)otherSet.clone();
          otherCopy.subtract(this);
          if(otherCopy.size() == 0) {
            ret = true;
          }
        }
      }
  	}

    return ret;
	}

	public boolean in(Comparable dataID) {
    return items.contains(dataID);
  }

  public Cursor getSelectedData(SelectionSet selection) {

    if((selection == null) || (selection.getTarget() != getTarget())) {
      throw new IllegalArgumentException();
    }
    Cursor targetCursor = getTarget().getSelectedData(this);
    BaseSelectionFilterCursor filterCursor = new BaseSelectionFilterCursor(targetCursor, selection, true);
    return filterCursor;
	}

  public Identifiable getData(Comparable id) {

	  if (id == null) throw new IllegalArgumentException();
	  // An id outside this set yields null even when the target holds data for it.
	  return in(id) ? getTarget().getData(id) : null;

  }

  public SelectionSet select(QueryFilter filter) {

	  Cursor c = search(filter);
    SelectionSet ret = new BaseSelectionSet(getTarget(), c);
		return ret;

	}

	/**
	 * Search the selected datasets with the query filter, return the found elements in the cursor
	 * from the dataset.
	 * @param filter The query filter.
	 * @return Cursor created from the dataset.
	 * @see QueryFilter
	 */
	public Cursor search(QueryFilter filter) {
		try {
      Cursor targetCursor = getTarget().getSelectedData(this);
      BaseQueryFilterCursor filterCursor = new BaseQueryFilterCursor(targetCursor, filter);
      return filterCursor;
		} catch(QBException e) {
		  throw new IllegalArgumentException();
		}
	}

  public synchronized void intersect(SelectionSet other) {
    Iterator it;

    it = items.iterator();
    while(it.hasNext()) {
      Comparable id = (Comparable)it.next();

      if(other.in(id) == false) {
        it.remove();
      }
    }
  }
  
  public void subtract(SelectionSet other) {
    Iterator it;

    it = other.iterator();
    while(it.hasNext()) {
      // Each id is removed under this set's lock, but the walk over other as a whole is not
      // locked.
      subtract((Comparable)it.next());
    }
  }

  public synchronized void subtract(Comparable dataID) {
    items.remove(dataID);
  }

  public void add(SelectionSet other) {
    Iterator it;

    it = other.iterator();
    while(it.hasNext()) {
      add((Comparable)it.next());
    }
  }

  public synchronized void add(Comparable dataID) {

	items.add(dataID);
  }

  public Selectable getTarget() {

    return target;
  }

  public Iterator iterator() {
    return new ReadOnlyIterator(items.iterator());
  }

  public int size() {
    return items.size();
  }

  public synchronized void clear() {
    items.clear();
  }

  public BaseSelectionSet(Selectable target, Cursor other) {
    this(target);
    if(other == null) {
      throw new IllegalArgumentException();
    }
    while(other.hasMore()) {
      add(((Identifiable)other.next()).getDataID());
    }
    // The cursor is disposed once it has been fully read, so the caller must not reuse it.
    other.dispose();
  }

  public BaseSelectionSet(Selectable target) {
    if(target == null) {
      throw new IllegalArgumentException();
    }
    this.target = target;
    items = new TreeSet();
  }
}
