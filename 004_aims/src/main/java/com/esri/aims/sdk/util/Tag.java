package com.esri.aims.sdk.util;

/**
 * Has no members.
 */
class Tag
{
  // Argument type of the non-private Primitive constructor.
}
