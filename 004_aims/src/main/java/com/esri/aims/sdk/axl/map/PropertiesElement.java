/*
 * Wraps a PROPERTIES element that holds map settings as child elements: envelopes, map units,
 * projection, background, image size, layer list, output, and filter and feature coordinate
 * systems. Most accessors find the first child with a given tag, and each setter passes that child
 * to Util.replaceChild along with the new one. Several ENVELOPE children can coexist and are told
 * apart by their name attribute. getExtent takes the first envelope whatever its name, while the
 * extent limit and the initial extent are looked up by name.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geod.FeatureCoordSysElement;
import com.esri.aims.sdk.axl.geod.FilterCoordSysElement;
import com.esri.aims.sdk.axl.geom.EnvelopeElement;
import org.apache.crimson.tree.ElementNode;

public class PropertiesElement extends ElementNode {
	public static final String TagName = "PROPERTIES";
	private static final String extentLimitName = "Extent_Limit";
	private static final String initialExtentName = "Initial_Extent";

	/**
	 * Because this takes the first ENVELOPE regardless of its name, it may return the same
	 * envelope that serves as the extent limit or initial extent. setExtent replaces that same
	 * first envelope.
	 */
	public EnvelopeElement getExtent() {
		return (EnvelopeElement) Util.getFirstChildNodeByTagName(this, "ENVELOPE");
	}

	public void setExtent(EnvelopeElement extent) {
		Util.replaceChild(this, extent, getExtent());
	}

	/**
	 * Scans ENVELOPE children in document order and returns the first whose name, trimmed and
	 * compared ignoring case, equals the given name. For example, a name of " initial_extent "
	 * matches Initial_Extent. Envelopes with an empty name are skipped, and null means no match.
	 */
	private ElementNode findEnvelopeByName(String name) {
		ElementNode[] envelopes = Util.getChildNodesByTagName(this, "ENVELOPE");

		for (int i = 0; i < envelopes.length; i++) {
			if (!Util.isEmptyAttribute(((EnvelopeElement) envelopes[i]).getName()) && ((EnvelopeElement) envelopes[i])
					 .getName().trim().equalsIgnoreCase(name)) {
				return envelopes[i];
			}
		}

		return null;
	}

	public MapUnitsElement getMapUnits() {
		return (MapUnitsElement) Util.getFirstChildNodeByTagName(this, MapUnitsElement.TagName);
	}

	public void setMapUnits(MapUnitsElement mapUnits) {
		Util.replaceChild(this, mapUnits, getMapUnits());
	}

	public ProjectionElement getProjection() {
		return (ProjectionElement) Util.getFirstChildNodeByTagName(this,
			ProjectionElement.TagName);
	}

	public void setProjection(ProjectionElement proj) {
		Util.replaceChild(this, proj, getProjection());
	}

	public BackgroundElement getBackground() {
		return (BackgroundElement) Util.getFirstChildNodeByTagName(this, "BACKGROUND");
	}

	public void setBackground(BackgroundElement bg) {
		Util.replaceChild(this, bg, getBackground());
	}

	public ImageSizeElement getImageSize() {
		return (ImageSizeElement) Util.getFirstChildNodeByTagName(this, "IMAGESIZE");
	}

	public void setImageSize(ImageSizeElement size) {
		Util.replaceChild(this, size, getImageSize());
	}

	public LayerListElement getLayerList() {
		return (LayerListElement) Util.getFirstChildNodeByTagName(this, "LAYERLIST");
	}

	public void setLayerList(LayerListElement layerList) {
		Util.replaceChild(this, layerList, getLayerList());
	}

	public EnvelopeElement getExtentLimit() {
		return (EnvelopeElement) findEnvelopeByName(extentLimitName);
	}

	/**
	 * Setting the name after inserting the envelope is what lets getExtentLimit find it again. The
	 * envelope passed to Util.replaceChild as the old child is the current Extent_Limit envelope,
	 * or null if there is none.
	 */
	public void setExtentLimit(EnvelopeElement extentLimit) {
		Util.replaceChild(this, extentLimit, getExtentLimit());
		extentLimit.setName(extentLimitName);
	}

	public EnvelopeElement getInitialExtent() {
		return (EnvelopeElement) findEnvelopeByName(initialExtentName);
	}

	/**
	 * Same order as setExtentLimit: the envelope named Initial_Extent is the one replaced, and the
	 * new one gets that name afterward so that getInitialExtent can find it.
	 */
	public void setInitialExtent(EnvelopeElement initialExtent) {
		Util.replaceChild(this, initialExtent, getInitialExtent());
		initialExtent.setName(initialExtentName);
	}

	public OutputElement getOutput() {
		return (OutputElement) Util.getFirstChildNodeByTagName(this, OutputElement.TagName);
	}

	public void setOutput(OutputElement output) {
		Util.replaceChild(this, output, getOutput());
	}

	public FilterCoordSysElement getFilterCoordSys() {
		return (FilterCoordSysElement) Util.getFirstChildNodeByTagName(this,
			"FILTERCOORDSYS");
	}

	public void setFilterCoordSys(FilterCoordSysElement fcs) {
		Util.replaceChild(this, fcs, getFilterCoordSys());
	}

	public FeatureCoordSysElement getFeatureCoordSys() {
		return (FeatureCoordSysElement) Util.getFirstChildNodeByTagName(this,
			"FEATURECOORDSYS");
	}

	public void setFeatureCoordSys(FeatureCoordSysElement fcs) {
		Util.replaceChild(this, fcs, getFeatureCoordSys());
	}
}
