/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.esri.csw.servlet;

class RecordsServlet$1 {
}
