/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.esri.ogc.filter.translator;

class TermFactory$1 {}
