/*
 * Variant of the selection set that stores each row wrapped in an EmbeddedDataID, so the rows
 * travel with their ids. Searches and selected-data requests run over these stored rows through a
 * DataSelectionCursor instead of asking the target. getData returns the embedded row directly.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.data.query.QBException;

public class DataSelectionSet extends BaseSelectionSet {

  public DataSelectionSet(Selectable target) {
    super(target);
  }

  public DataSelectionSet(Selectable target, Cursor other) {
    super(target);
    if(other == null) {
      throw new IllegalArgumentException();
    }
    while(other.hasMore()) {
      // Each row is wrapped by add(Identifiable) before it enters the set.
      add((Identifiable)other.next());
    }
    other.dispose();
  }

  public Object clone() {
    BaseSelectionSet newSet = new DataSelectionSet(getTarget());

    newSet.add(this);
    return newSet;
  }

  public void add(Identifiable t) {
    super.add(new EmbeddedDataID(t));
  }

  public void add(Comparable t) {
    // The cast rejects any id that is not an EmbeddedDataID with a ClassCastException.
    EmbeddedDataID dataID = (EmbeddedDataID)t;

    super.add(t);
  }

  public Cursor getAllData() {
    return new DataSelectionCursor(this, iterator());
  }

	public Cursor search(QueryFilter filt) {

		try {
      Cursor featCursor = getAllData();
      BaseQueryFilterCursor filterCursor = new BaseQueryFilterCursor(featCursor, filt);
      return filterCursor;
		} catch(QBException qbe) {
			throw new IllegalArgumentException(qbe.toString());
		}
	}

  public Cursor getSelectedData(SelectionSet selection) {

    if((selection == null) || (selection.getTarget() != getTarget())) {
      throw new IllegalArgumentException();
    }

    Cursor featCursor = getAllData();

    BaseSelectionFilterCursor filter = new BaseSelectionFilterCursor(featCursor, selection, true);

    return filter;
  }


  public Identifiable getData(Comparable id) {

    if(id == null) {
      throw new IllegalArgumentException();
    }

    return in(id) ? ((EmbeddedDataID)id).getData() : null;
  }

}
