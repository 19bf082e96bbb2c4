/*
 * Wraps an OBJECT element that carries a drawable child (line, north arrow, point, polygon, scale
 * bar or text), plus a COORDSYS child and upper, lower and units attributes. Each typed setter
 * passes its new child and the first existing child of the same tag to Util.replaceChild.
 * getAcetateLayerElement and setAcetateLayerElement give untyped access to whichever drawable
 * child is present.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.axl.geod.CoordSysElement;
import com.esri.aims.sdk.axl.geom.LineElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.geom.PolygonElement;
import com.esri.aims.sdk.axl.ui.NorthArrowElement;
import com.esri.aims.sdk.axl.ui.ScaleBarElement;
import com.esri.aims.sdk.axl.ui.TextElement;
import org.apache.crimson.tree.ElementNode;

public class ObjectElement extends ElementNode {
	public static final String TagName = "OBJECT";

	public TextElement getText() {
		return (TextElement) Util.getFirstChildNodeByTagName(this, "TEXT");
	}

	public void setText(TextElement text) {
		Util.replaceChild(this, text, getText());
	}

	public ScaleBarElement getScaleBar() {
		return (ScaleBarElement) Util.getFirstChildNodeByTagName(this, "SCALEBAR");
	}

	public void setScaleBar(ScaleBarElement scaleBar) {
		Util.replaceChild(this, scaleBar, getScaleBar());
	}

	public PolygonElement getPolygon() {
		return (PolygonElement) Util.getFirstChildNodeByTagName(this, "POLYGON");
	}

	public void setPolygon(PolygonElement polygon) {
		Util.replaceChild(this, polygon, getPolygon());
	}

	public PointElement getPoint() {
		return (PointElement) Util.getFirstChildNodeByTagName(this, "POINT");
	}

	public void setPoint(PointElement point) {
		Util.replaceChild(this, point, getPoint());
	}

	public NorthArrowElement getNorthArrow() {
		return (NorthArrowElement) Util.getFirstChildNodeByTagName(this, "NORTHARROW");
	}

	public void setNorthArrow(NorthArrowElement arrow) {
		Util.replaceChild(this, arrow, getNorthArrow());
	}

	public LineElement getLine() {
		return (LineElement) Util.getFirstChildNodeByTagName(this, "LINE");
	}

	public void setLine(LineElement line) {
		Util.replaceChild(this, line, getLine());
	}

	/**
	 * Checks tags in a fixed order (line, north arrow, point, polygon, scale bar, text) and
	 * returns the first one found. For example, if the object held both a POINT and a TEXT child,
	 * the POINT is returned. Returns null when none of the six exist.
	 */
	public ElementNode getAcetateLayerElement() {
		if (getLine() != null) {
			return getLine();
		} else if (getNorthArrow() != null) {
			return getNorthArrow();
		} else if (getPoint() != null) {
			return getPoint();
		} else if (getPolygon() != null) {
			return getPolygon();
		} else if (getScaleBar() != null) {
			return getScaleBar();
		} else if (getText() != null) {
			return getText();
		} else {
			return null;
		}
	}

	/**
	 * Dispatches on the runtime type. Each check is independent, so only the setter matching e's
	 * type runs, and a null e or one of any other type changes nothing. Setting one kind does not
	 * remove a child of a different kind that is already present, and getAcetateLayerElement's
	 * order may then return that older child instead.
	 */
	public void setAcetateLayerElement(ElementNode e) {
		if (e instanceof LineElement) {
			setLine((LineElement) e);
		}

		if (e instanceof NorthArrowElement) {
			setNorthArrow((NorthArrowElement) e);
		}

		if (e instanceof PolygonElement) {
			setPolygon((PolygonElement) e);
		}

		if (e instanceof PointElement) {
			setPoint((PointElement) e);
		}

		if (e instanceof TextElement) {
			setText((TextElement) e);
		}

		if (e instanceof ScaleBarElement) {
			setScaleBar((ScaleBarElement) e);
		}
	}

	public CoordSysElement getCoordSys() {
		return (CoordSysElement) Util.getFirstChildNodeByTagName(this, "COORDSYS");
	}

	public void setCoordSys(CoordSysElement coordSys) {
		Util.replaceChild(this, coordSys, getCoordSys());
	}

	/**
	 * Upper, lower and units are kept as raw strings and are not parsed here.
	 */
	public String getUpper() {
		return getAttribute("upper");
	}

	public void setUpper(String upper) {
		setAttribute("upper", upper);
	}

	public String getLower() {
		return getAttribute("lower");
	}

	public void setLower(String lower) {
		setAttribute("lower", lower);
	}

	public String getUnits() {
		return getAttribute("units");
	}

	public void setUnits(String units) {
		setAttribute("units", units);
	}
}
