/*
 * Keeps an ordered list of Result candidates for an address match. Results are appended with
 * addResult and read back by index from 0 to getCount() - 1.
 */
package com.esri.aims.mtier.model.map.layer.geocode;

import java.io.Serializable;
import java.util.Vector;

public class AddressMatchResults implements Serializable{

  private Vector
      results;

  public AddressMatchResults() {

    results = new java.util.Vector();

  }

  public int getCount() {

    return results.size();

  }

  /**
   * The cast throws ClassCastException if a non-Result object was put in through the returned
   * collection.
   */
  public Result getResult(int index) {

    Result
       addressMatchResult = (Result)results.get(index);

    return addressMatchResult;

  }

  public boolean addResult(Result result) {

    return results.add(result);

  }

  /**
   * Returns the internal vector itself, so additions or removals made through it change this
   * object's results.
   */
  public Vector getResultsCollection() {

    return results;

  }

  public void clear() {

    if(results.size() > 0) {

      results.clear();

    }

  }
}
