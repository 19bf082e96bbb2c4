/*
 * Declares an empty package-private class with no members.
 */
package com.esri.csw.xml;

class CachingTransformerFactoryDecorator$1 {}
