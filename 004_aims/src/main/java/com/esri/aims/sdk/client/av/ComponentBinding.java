/*
 * Pairs an EComponent with a Hashtable, only storing the two references its constructor receives.
 */
package com.esri.aims.sdk.client.av;

import java.util.Hashtable;

class ComponentBinding {
  Hashtable table;
  EComponent component;

  ComponentBinding(EComponent component, Hashtable table) {
    this.table = table;
    this.component = component;
  }
}
