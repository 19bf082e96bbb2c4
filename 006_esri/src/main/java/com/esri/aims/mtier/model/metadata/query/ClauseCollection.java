package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
*   Represents a collection of clause elements.
*   Used in an element of <clause>.
*/
public class ClauseCollection implements Serializable{
  /**
   * Holds Clause objects in insertion order. Duplicates are kept.
   */
  private Vector clauses = null;

  /**
  * Constructor
  */
  public ClauseCollection() {
    super();
    this.clauses = new Vector();
  }

  /**
  * Adds a clause to this collection.
  *
  * @param newClause the clause to add to this collection
  */
  public boolean addClause(Clause newClause) {
    return clauses.add(newClause);
  }

  /**
  * Gets the number of clause elements in this collection.
  *
  * @return int the number of clause elements in this collection
  */
  public int size() {
    return clauses.size();
  }

  /**
  * Gets the collection as an array of Element objects.
  *
  * @return Element[] the clause element list
  * @exception AXLAttributeException when a clause's element cannot be built
  */
  public Element[] getClauseElements() throws AXLAttributeException {
    int size = clauses.size();
    Element[] clauseElems = new Element[size];

    for (int i=0; i<size; i++) {
      try {
        clauseElems[i] = ((Clause)clauses.elementAt(i)).getClauseElement();
      } catch(AXLAttributeException axlException) {
        axlException.printStackTrace();
        throw axlException;
      }
    }

    return clauseElems;
  }
}
