/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.esri.csw.xml.pipeline.filter;

class InlineStateFactory$1 {}
