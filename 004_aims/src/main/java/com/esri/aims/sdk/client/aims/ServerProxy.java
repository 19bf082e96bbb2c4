/*
 * A layer source that also uses a service and reports its capabilities, display font and locale.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.map.dpy.LayerSource;

import java.awt.Font;
import java.util.Locale;

public interface ServerProxy extends LayerSource, ServiceUser {
   ServiceCapabilities getCapabilities();
   Font getDisplayFont();
   Locale getLocale();
}
