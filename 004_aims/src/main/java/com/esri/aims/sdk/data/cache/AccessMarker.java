package com.esri.aims.sdk.data.cache;

/**
 * Empty type used as a constructor parameter to mark callers allowed to create certain tasks.
 */
class AccessMarker
{
}  // end of class AccessMarker
