package com.esri.aims.sdk.data.feat;

/**
 * Interface for a 2-D random access entity-attribute table.
 * <p>
 * A <code>Table</code> represents data as columns described by <code>Fields</code> and rows of data. For readers
 * familiar with relational databases, this is analogous to an entity-attribute table or relation.
 *
 * @see Workspace
 * @see Dataset
 */
public interface Table extends Dataset, Selectable, Searchable {

    // Value for table to indicate Structured Query Language should be used to support where clauses.
    static public final int WHERE_SQL = 0;

    // Value for table to indicate that information only elements should be used to support where clauses.  A where clause element is called 'information only'
    // if it describes individual table, field, value components of the SQL equivalent rather than free SQL text.
    static public final int WHERE_INFO = 1;

    /**
     * Returns what method a <code>Table</code> supports for handling where clause searches,
     * either <code>WHERE_SQL</code> or <code>WHERE_INFO</code>.
     */
    public abstract int getWhereClauseSupport();

    /**
     * Returns the <code>Fields</code> describing the columns of a <code>Table</code>.
     */
    public abstract Fields getFields();

}
