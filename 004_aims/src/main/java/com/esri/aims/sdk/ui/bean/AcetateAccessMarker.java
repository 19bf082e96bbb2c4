/*
 * Empty package-private class; it declares no fields or methods, only the implicit no-argument
 * constructor.
 */
package com.esri.aims.sdk.ui.bean;

class AcetateAccessMarker{
}
