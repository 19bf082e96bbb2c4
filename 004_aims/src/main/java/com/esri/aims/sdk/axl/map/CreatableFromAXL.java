/*
 * Declares the single method a class offers to build a display Element from its AXL form.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.map.dpy.Element;

public interface CreatableFromAXL
{
   public Element createFromAXL();
}
