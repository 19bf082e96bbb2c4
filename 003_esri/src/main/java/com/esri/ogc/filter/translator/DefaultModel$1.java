/*
 * Empty package-private class with no fields or methods.
 */
package com.esri.ogc.filter.translator;

class DefaultModel$1 {}
