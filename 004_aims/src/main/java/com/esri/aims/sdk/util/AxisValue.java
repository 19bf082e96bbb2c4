/*
 * Holds one y coordinate on a Primitive built with a null Tag.
 */
package com.esri.aims.sdk.util;

class AxisValue extends Primitive
{
  double y;
  AxisValue(double sy)
  {
    super((Tag) null);
    y = sy;
  }
}
