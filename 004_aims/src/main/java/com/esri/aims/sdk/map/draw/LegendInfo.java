/*
 * Supplies a legend subtitle, indexed legend classes and a swatch feature for each index.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.data.feat.Feature;

public interface LegendInfo {
	public String getLegendSubtitle();
	public int getLegendClassCount();
	public LegendClass getLegendClass(int index);
	public Feature getLegendSwatchFeature(int index);	
}
