package com.esri.aims.sdk.util;

/**
 * The only non-private constructor takes a Tag, which it ignores.
 */
class Primitive
{
  private Primitive()
  {
  }

  Primitive(Tag b)
  {
  // The argument is ignored; delegates to the private constructor.
    this();
  }
}
