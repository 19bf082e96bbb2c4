/*
 * Declares a package-private class in the toolbar package that has no fields or methods.
 */
package com.esri.aims.sdk.ui.toolbar;

class SelectionToolBarAccess{
}
