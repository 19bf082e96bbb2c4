/*
 * Keeps the tree panel's detail area in step with the tree selection. A leaf node shows its
 * coordinate system, found by the leaf's table and key, and reveals the panel. Any other node, or
 * no selection, hides the panel and clears the panel's coordinate system.
 */
package com.esri.aims.sdk.cs.geod;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
	private final CoordSysTreePanel panel;

	TreeSelectionHandler(CoordSysTreePanel panel2) {
		panel = panel2;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		// The cast assumes every node in this tree is a CategoryNode.
		CategoryNode node = (CategoryNode) CoordSysTreePanel.getTree(panel).getLastSelectedPathComponent();
		if (node == null || !(node instanceof CategoryLeafNode)) {
			CoordSysTreePanel.getDetailPanel(panel).setVisible(false);
			CoordSysTreePanel.getDetailPanel(panel).validate();
			CoordSysTreePanel.setCoordinateSystem(panel, null);
		} else {
			CategoryLeafNode leaf = (CategoryLeafNode) node;
			panel.showCoordinateSystem(leaf.getTable(), leaf.getKey());
			CoordSysTreePanel.getDetailPanel(panel).setVisible(true);
			CoordSysTreePanel.getDetailPanel(panel).validate();
			return;
		}
	}
}
