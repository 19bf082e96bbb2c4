package com.esri.aims.sdk.data.feat;

/*
 * Marker type for the package constructor of SearchableIterator.
 */
class SearchConstructorTag {

}
