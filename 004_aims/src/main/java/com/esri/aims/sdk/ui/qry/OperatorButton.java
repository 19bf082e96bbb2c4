/*
 * A toolbar button that carries one query operator; each click inserts that operator into the
 * query builder's statement text.
 */
package com.esri.aims.sdk.ui.qry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Allows an operator to be inserted into the SQL core.
 * 
 * 
 */
class OperatorButton extends JButton implements ActionListener {
	private final QueryBuilderLight queryBuilder;
	private String operator;

	public void actionPerformed(ActionEvent e) {
		QueryBuilderLight.insertTextOf(this.queryBuilder, this.operator, 5);
	}

	protected OperatorButton(  final QueryBuilderLight queryBuilder
						     , final String		   operator
							 , final String		   iconLocation ) {
		// The icon path is resolved against the query builder's class.
		super(new ImageIcon(queryBuilder.getClass().getResource(iconLocation)));
		this.queryBuilder = queryBuilder;
		this.operator = operator;
		// The button is its own action listener, so every click runs actionPerformed.
		this.addActionListener(this);

		final String operatorTipText = queryBuilder.getOperatorTipText(operator);
		// A tooltip is set only when the builder gives non-empty text for this operator.
		if (operatorTipText != null && !operatorTipText.equals(""))
			this.setToolTipText(queryBuilder.getOperatorTipText(operator));
	}
}
