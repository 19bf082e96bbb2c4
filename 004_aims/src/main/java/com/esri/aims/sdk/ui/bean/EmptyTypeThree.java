/*
 * An empty type with no fields or methods; its instances carry no data.
 */
package com.esri.aims.sdk.ui.bean;

class EmptyTypeThree{
}
