package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.query.QueryEnvironment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * When the sample values list is clicked on, insert the currently selected
 * value into the statement builder.
 * 
 * 
 */

class SampleMouseListener extends MouseAdapter {
	private final QueryBuilderLight queryBuilder;

	public void mouseClicked (final MouseEvent e) {
		String value = (String) ((JList)e.getSource()).getSelectedValue();
		// The field comes from the sample list's "field" client property. With no field or no
		// selected value, the click does nothing.
		Object fieldObj = QueryBuilderLight.getSampleValueList(this.queryBuilder).getClientProperty("field");

		if (value != null && fieldObj != null) {
			Field field = (Field) fieldObj;
			// String values are escaped and quoted, date values are wrapped in single quotes, and
			// other values go in unchanged.
			if (field.isString()) {
				// Escape any single quotes in the value
				// and surround with single quotes.
				value = QueryEnvironment.encodeString(value);
			} else if (field.isDate())
				// Place quotes around date
				value = new StringBuffer().append("'").append(value).append("'").toString();

			// Padding keeps the value apart from neighboring tokens, for example 5 becomes " 5 ".
			value = new StringBuffer().append(" ").append(value).append(" ").toString();

			QueryBuilderLight.insertTextOf(queryBuilder, value, 3);
		}
	}

	SampleMouseListener (QueryBuilderLight queryBuilder) {
		super();
		this.queryBuilder = queryBuilder;
	}

}
