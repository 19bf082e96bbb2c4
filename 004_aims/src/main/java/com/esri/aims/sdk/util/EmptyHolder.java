/*
 * Declares a package-private class with no fields, methods or explicit constructors.
 */
package com.esri.aims.sdk.util;

class EmptyHolder
{
}
