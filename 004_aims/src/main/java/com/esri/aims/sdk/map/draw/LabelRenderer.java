/*
 * Accessors a label renderer exposes for its label fields and separator string.
 */
package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.data.feat.Fields;

public interface LabelRenderer {

	public void setSeparator(String separator);
	public String getSeparator();
	public void setLabelFields(Fields labelFields);
	public Fields getLabelFields();
	
}
