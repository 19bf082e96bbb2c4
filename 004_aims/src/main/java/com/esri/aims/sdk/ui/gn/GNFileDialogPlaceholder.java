/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.esri.aims.sdk.ui.gn;

class GNFileDialogPlaceholder
{
}
