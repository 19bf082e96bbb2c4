package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the "Clear" button is clicked, clear the statement builder.
 * 
 * 
 */
class ClearButtonListener implements ActionListener {
	private final QueryBuilderLight queryBuilder;

	public void actionPerformed (ActionEvent ev) {
		// Clearing is delegated entirely to the query builder. This listener keeps no state of its
		// own.
		this.queryBuilder.clear();
	}

	ClearButtonListener (QueryBuilderLight queryBuilder) {
		super();
		this.queryBuilder = queryBuilder;
	}

}
