/*
 * Orders legend classes in ascending order of their values, placing classes whose value is null
 * after all the others.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.map.draw.LegendClass;
import com.esri.aims.sdk.map.draw.Range;

import java.util.Comparator;

class LegendClassComparator
  implements Comparator{
  private final FeatureLegend legend;

  public int compare(Object o1, Object o2){
      LegendClass rval =  ( LegendClass ) o1;
			LegendClass lval = ( LegendClass ) o2;
      Object rvalue = rval.getValue(), lvalue = lval.getValue();
      // A null first value sorts after a non-null second one, and two nulls are equal.
      if (rvalue == null) {
        return lvalue == null ? 0 : 1;
      }
      if (lvalue == null) {
        return -1;
      }
      Comparable left = null, right = null;
      // A Range is consulted only when the value is not itself Comparable, and is compared by its
      // sample value.
      if (rvalue instanceof Comparable) {
        left = (Comparable)rvalue;
      }else if (rvalue instanceof Range) {
          left = ((Range)rvalue).getSample();
      }
      if (lvalue instanceof Comparable) {
        right = (Comparable)lvalue;
      }else if (lvalue instanceof Range) {
        right = ((Range)lvalue).getSample();
    }

      // If either side is neither Comparable nor a Range the pair counts as equal; e.g. values 5
      // and 9 give a negative result, putting 5 first.
      return (left != null && right != null) ? left.compareTo(right) : 0;
  }

  LegendClassComparator(FeatureLegend legend){
    this.legend = legend;
  }
}
