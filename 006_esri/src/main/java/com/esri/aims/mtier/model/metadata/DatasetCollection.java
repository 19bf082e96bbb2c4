package com.esri.aims.mtier.model.metadata;

import java.util.Vector;

/**
 * Class contains collection
 */
public class DatasetCollection {
    /**
     * A Vector, so individual add, remove and get calls are synchronized.
     */
    private Vector items;
    /**
     * The paging fields are plain stored values. They are not derived from, or checked against,
     * items.size().
     */
    private int startResult = 0;
    private int numResults = 0;
    private int total = 0;
    public static boolean flagState;

    /**
     * Constructor
     */
    public DatasetCollection() {
        initVector();
    }

    /**
     * Method adds dataset to a vector
     *
     * @param obj Dataset
     * @return boolean
     */
    public boolean addDataset(Dataset obj) {
        // Duplicates and null are accepted, so the same Dataset can be added twice.
        return items.add(obj);
    }

    /**
     * Method removes dataset from a vector
     *
     * @param obj Dataset
     * @return boolean
     */
    public boolean removeDataset(Dataset obj) {
        // Removes only the first element equal to obj. Dataset does not override equals, so this
        // matches by identity.
        return items.remove(obj);
    }

    /**
     * Method returns dataset vector size
     *
     * @return int
     */
    public int size() {
        return items.size();
    }

    /**
     * Method to initialize a vector
     */
    private void initVector() {
        items = new Vector();
    }

    /**
     * Method gets the number of results.
     *
     * @return numResults int set numResults
     */
     public int getNumResults() {
        return this.numResults;
    }

    /**
     * Method sets the number of results.
     *
     * @param numResults int number of results
     */
     public void setNumResults(int numResults) {
        this.numResults = numResults;
    }

    /**
     * Method gets the start result for this dataset collection.
     *
     * @return start result int
     */
     public int getStartResult() {
        return this.startResult;
    }
    /**
     * Method sets the start result .
     *
     * @param startResult int start result
     */
     public void setStartResult(int startResult) {
        this.startResult = startResult;
    }

    /**
     * Method gets total number in the dataset collection.
     *
     * @return total int total number
     */
     public int getTotal() {
        return this.total;
    }

    /**
     * Method sets total number in the dataset collection.
     */
     public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Method returns dataset item
     *
     * @param index int index to return the item
     * @return Dataset
     */
    public Dataset item(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index below 0 or at least size().
        return (Dataset) items.elementAt(index);
    }
}
