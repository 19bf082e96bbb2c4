package com.esri.aims.sdk.ui.qry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * When the field name list is clicked on, insert the currently selected field name
 * into the statement builder, and if value samples for the field are displayed, then
 * update them.
 * 
 * 
 */

class FieldMouseListener extends MouseAdapter {
	private final QueryBuilderLight queryBuilder;

	public void mouseClicked (MouseEvent ev) {
		// write the selected field (if it's a new selection) onto the Query text area
		// also update the values list if this field was not the last selected one
		String fieldName = (String)  ((JList)ev.getSource()).getSelectedValue();

		// if any field name is selected, enable the Execute Button
		if (QueryBuilderLight.getExecuteButton(this.queryBuilder) != null)
		QueryBuilderLight.getExecuteButton(this.queryBuilder).setEnabled(true);

		// Execute is enabled above even when nothing is selected. Only insertion and sample
		// loading are skipped then.
		if (fieldName == null) return;

		QueryBuilderLight.setSelectedFieldName(this.queryBuilder, fieldName);

		// The field name is padded with spaces so it stays a separate token in the statement.
		QueryBuilderLight.insertTextOf(this.queryBuilder, new StringBuffer().append(" ").append(fieldName).append(" ").toString(), 1);

		if (fieldName != null)
		{
			// Samples reload only when the field differs from the last one loaded. Clicking the
			// same field again inserts its name without refetching samples.
			if (QueryBuilderLight.getSelectedValue(this.queryBuilder) == null || !QueryBuilderLight.getSelectedValue(this.queryBuilder).equals(fieldName))
			{
				QueryBuilderLight.setSelectedValue(this.queryBuilder, fieldName);
				QueryBuilderLight.loadFieldSamplesOf(this.queryBuilder, fieldName);
			}
		}
  	}

  	FieldMouseListener (QueryBuilderLight queryBuilder) { this.queryBuilder = queryBuilder; }
}
