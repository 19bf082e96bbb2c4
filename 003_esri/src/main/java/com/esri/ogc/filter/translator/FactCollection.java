package com.esri.ogc.filter.translator;

import java.util.Iterator;

/**
 * A simple collection of fully grounded assertions.
 */
public interface FactCollection extends IModelAssert {

    /** @return an Iterator of the facts */
    Iterator iterator();

    /** true if there are no assertions */
    boolean isEmpty();

}
