package com.esri.aims.sdk.map.dpy;

import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.draw.Renderer;

final class SelectableFeatureElement extends BaseFeatureElement{

	private final BaseFeatureGraphicsLayer graphicsLayer;
	private void setSelectableLayer(SelectableLayer value){

		selectableLayer = value;
	}

	SelectableLayer getSelectableLayer(){
		return selectableLayer;
	}
	/**
	 * Package-visible and settable only through the private setter. It records which selectable
	 * layer owns this element.
	 */
	SelectableLayer selectableLayer;

	/**
	 * Creates a selection set element.
	 * @param workspaceFeature the feature containing information such as geometry
	 * @param s the renderer to be used for the feature
	 * @param selectionSymbol the renderer to be used to draw this element when selected
	 */
	SelectableFeatureElement(BaseFeatureGraphicsLayer graphicsLayer, Feature workspaceFeature, Renderer s, Renderer selectionSymbol, SelectableLayer selectableLayer){
		// The base element receives the feature and both renderers before this element's own
		// fields are set.
		super(workspaceFeature, s, selectionSymbol);
		this.graphicsLayer = graphicsLayer;
		this.setSelectableLayer(selectableLayer);
	}
}
