/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.esri.csw.xml;

class XercesValidation$1 {}
