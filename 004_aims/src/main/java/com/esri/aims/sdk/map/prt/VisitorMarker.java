package com.esri.aims.sdk.map.prt;

/**
 * Marker type for the package-private <code>LayerDrawVisitor</code>
 * constructor.
 */
class VisitorMarker {

}
