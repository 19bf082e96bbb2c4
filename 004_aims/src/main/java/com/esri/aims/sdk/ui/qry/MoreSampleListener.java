/*
 * Asks the query builder to load further sample values for the current field each time the button
 * is pressed.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Button to request more sample field values.
 * 
 */
class MoreSampleListener implements ActionListener {
	private final QueryBuilderLight queryBuilder;

	public void actionPerformed (ActionEvent ev) { QueryBuilderLight.reloadSampleValues(queryBuilder); }
	MoreSampleListener(QueryBuilderLight queryBuilder) { this.queryBuilder = queryBuilder; }
}
