/*
 * Wraps a MAPUNITS DOM element, converting its units attribute between text and the integer unit
 * codes of Units.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.util.Units;
import org.apache.crimson.tree.ElementNode;

public class MapUnitsElement extends ElementNode {
	public static final String TagName = "MAPUNITS";

	public int getMapUnit() {
		if (Util.isEmptyAttribute(getAttribute("units"))) {
			return 0;
		}

		return Units.stringUnitToInt(getAttribute("units"));
	}

	public void setMapUnit(int mapUnit) {
		// An unsupported code leaves any existing units attribute unchanged.
		if (Units.isMapUnitSupported(mapUnit)) {
			setAttribute("units", Units.intUnitToString(mapUnit));
		}
	}
}
