package com.esri.aims.sdk.client.sde;

/**
 * Thrown for an invalid geometry type.
 */

class GeometryTypeException extends RuntimeException {
}
