/*
 * Empty type passed as an extra argument to package-private constructors.
 */
package com.esri.aims.sdk.file.shp;

class ConstructorMarker {
}
