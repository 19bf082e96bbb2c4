package com.esri.aims.sdk.data.feat;

/**
 * Any Cursor returned must be disposed by the caller after iterating, as the usage shown below
 * does.
 */
public interface Searchable {

/**
 * search(QueryFilter) searches the data in the dataset and returns a set of data rows identified by the
 * data and fields specifies by the QueryFilter.  Cursors are intended to be used as follows:
 *
 * QueryFilter filter = ...
 * Searchable searchable = ...
 *
 * Cursor cursor = searchable.search(filter);
 *     while(cursor.hasMore()) {
 *     Row row = (Row) cursor.next();
 *         // process the row
 *     }
 * cursor.dispose();
 */
public Cursor search(QueryFilter filter);
}
