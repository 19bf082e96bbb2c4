/*
 * A countdown: each advance subtracts one, and isExhausted is true at zero or below.
 */
package com.esri.apache.html.dom;

class CollectionIndex {
  private int remaining;
  
  int getRemaining(){
    return remaining;
  }
  
  void advance(){
    remaining--;
  }
  
  boolean isExhausted(){
    return remaining<=0;
  }
  
  CollectionIndex(int r) {
    remaining=r;
  }


}
