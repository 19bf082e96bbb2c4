package com.esri.aims.sdk.map.img;

/**
 * A tag type that selects a package-level constructor.
 */
class ConstructorTag4
{
}
