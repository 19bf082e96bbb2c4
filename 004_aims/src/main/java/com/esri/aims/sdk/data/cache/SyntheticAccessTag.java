/*
 * An empty marker type; OverflowTask's package constructor takes one and ignores it.
 */
package com.esri.aims.sdk.data.cache;

class SyntheticAccessTag {
}
