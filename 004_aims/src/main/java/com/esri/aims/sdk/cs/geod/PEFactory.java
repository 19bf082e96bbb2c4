package com.esri.aims.sdk.cs.geod;

import java.util.Iterator;

/**
 * Factory class that builds coordinate systems from PE strings or from
 * database ids. PE strings are first read into a tree of CoordSysNodes,
 * which the static parsing routines of this class then evaluate.
 */
public class PEFactory {
	static ReferencedDatum parseDatum(CoordSysNode node) {
		// DATUM is the first sub-node; building the datum from it is not implemented
		node.getChild(0);
		return null;
	}

	/**
	 * Returns the info of the first PARAMETER child whose name matches exactly, or null when none
	 * matches.
	 */
	static String findParameterValue(String param, CoordSysNode parentNode) {
		for (int i = 0; i < parentNode.getChildCount(); i++) {
			CoordSysNode child = parentNode.getChild(i);
			if (child.getTag().equals("PARAMETER") && child.getName().equals(param))
				return child.getInfo();
		}
		return null;
	}

	/**
	 * Builds a projected system from a PROJCS node; any missing part, unknown projection or
	 * exception yields null.
	 */
	static ReferencedCoordinateSystem parseProjectedCoordSys(CoordSysNode node) {
		try {
			GeographicCoordinateSystem baseCoordSys = null;
			String projectionName = null;
			String unitName = null;
			double unitInStandard = 0.0;

			for (int i = 0; i < node.getChildCount(); i++) {
				CoordSysNode child = node.getChild(i);
				String tag = child.getTag();
				if (tag.equals("GEOGCS")) {
					baseCoordSys = parseGeographicCoordSys(child);
				}
				else if (tag.equals("PROJECTION")) {
					projectionName = child.getName();
				}
				else if (tag.equals("UNIT")) {
					unitName = child.getName();
					// A unit value of 0 is treated below as missing.
					unitInStandard = Double.parseDouble(child.getInfo());
				}
			}
			if ((unitName == null) ||
				(unitInStandard == 0.0) ||
				(projectionName == null) ||
				(baseCoordSys == null)) {
					return null;
			}
			Iterator itr = GeodeticDatabase.getDatabase().getProjectionSchemaTable().iterator();
			ProjectionSchema pschema = null;
			// Linear search by PE projection name; pschema is reset each pass so it is null when
			// nothing matches.
			while (itr.hasNext()) {
				pschema = (ProjectionSchema) itr.next();
				if (pschema.getPEProjectionName().equals(projectionName))
					break;
				pschema = null;
			}
			if (pschema == null) {
				return null;
			}
			int n = pschema.getNumberOfParameters();
			// A schema with no parameters still gets a one-slot array.
			if (n == 0) {
				n = 1;
			}
			String[] data = new String[n];
			for (int i = 0; i < pschema.getNumberOfParameters(); i++) {
				String paramName = pschema.getParameterSchema(i).getPEString();
				// Parameters with an empty PE name have no PE counterpart and leave their slot
				// null.
				if (!paramName.equals("")) {
					String params = findParameterValue(paramName, node);
					if (params == null) {
						return null;
					}
					data[i] = params;
				}
			}
			// Parameter values are passed as strings in schema order, starting at index 0.
			Projection projection = (Projection) pschema.useSchema(baseCoordSys.getUnit(), new LinearUnit(unitName, "", 3, unitInStandard), data, 0);
			if (projection == null) {
				return null;
			}
			return new ReferencedCoordinateSystemImpl(baseCoordSys, projection);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

// create a Geographic Coordinate system from a Node tree
	static GeographicCoordinateSystem parseGeographicCoordSys(CoordSysNode node) {
		node.getName();
		String ellipsoidName = null;
		String primeMeridianName = null;
		String angularUnitName = null;
		String datumName = null;
		double semiMajor = 0.0;
		double invFlat = 0.0;
		double unitInStandard = 0.0;
		double primeMeridianOffset = 0.0;

		for (int i = 0; i < node.getChildCount(); i++) {
			CoordSysNode child = node.getChild(i);
			String tag = child.getTag();
			if (tag.equals("DATUM")) {
				datumName = child.getName();
				CoordSysNode dc = child.getChild(0);
				// Only the first DATUM child is checked, and it must be a SPHEROID to supply the
				// axis values.
				if (dc.getTag().equals("SPHEROID")) {
					ellipsoidName = dc.getName();
					String str = dc.getInfo();
					//semiMajor,invFlat
					int comma = str.indexOf(',');
					semiMajor = Double.parseDouble(str.substring(0, comma));
					invFlat = Double.parseDouble(str.substring(comma + 1));
				}
			}
			else if (tag.equals("PRIMEM")) {
				primeMeridianName = child.getName();
				// The prime meridian offset is given in decimal degrees and stored in radians.
				primeMeridianOffset = Utilities.decimalDegreesToRadians(Double.parseDouble(child.getInfo()));
			}
			else if (tag.equals("UNIT")) {
				angularUnitName = child.getName();
				unitInStandard = Double.parseDouble(child.getInfo());
			}
		}
		// Inverse flattening may stay 0; semi-major axis and unit factor may not.
		if ((semiMajor == 0.0) ||
			(unitInStandard == 0.0) ||
			(ellipsoidName == null) ||
			(datumName == null) ||
			(primeMeridianName == null) ||
			(angularUnitName == null)) {
				return null;
		}
		Ellipsoid ellipsoid = new Ellipsoid(ellipsoidName, semiMajor, invFlat);
		Datum datum = new Datum(datumName, ellipsoid);
		AngularUnit angularUnit = new AngularUnit(angularUnitName, "", 3, unitInStandard);
		PrimeMeridian primeMeridian = new PrimeMeridian(primeMeridianName, primeMeridianOffset);
		return new GeographicCoordinateSystem(angularUnit, datum, primeMeridian);
	}

	/**
	 * Only PROJCS and GEOGCS roots are recognised; anything else gives null.
	 */
	static ReferencedCoordinateSystem parseCoordSys(CoordSysNode node) {
		String tag = node.getTag();
		if (tag == null) {
			return null;
		}
		if (tag.equals("PROJCS")) {
			return parseProjectedCoordSys(node);
		}
		else if (tag.equals("GEOGCS")) {
			GeographicCoordinateSystem gcord = parseGeographicCoordSys(node);
			if (gcord == null) {
				return null;
			}
			try {
				return new ReferencedCoordinateSystemImpl(new ReferencedDatum(gcord), new LatLonProjection(), gcord.getPrimeMeridian());
			}
			catch (Exception e) {
				return null;
			}
		}
		else {
			return null;
		}
	}
/**
 * static method to create a coordinate system from a PE format string
 * and set a datum created from a second PE format string.
 * @see ReferencedCoordinateSystem
 * @param csString a string holding a coord sys in PE format.
 * @param datumString a string holding a datum in PE format.
 * @return a referenced cs with datum referenced.
 *
 */
	public static ReferencedCoordinateSystem createCoordSys(String csString, String datumString) {
		ReferencedCoordinateSystem cs = createCoordSys(csString);
		// createCoordSys can return null, in which case null is returned.
		if (cs == null) {
			return null;
		}
		cs.setReferencedDatum(createDatum(datumString));
		return cs;
	}

	public static ReferencedCoordinateSystem createCoordSys(String csString, int datumId) {
		ReferencedCoordinateSystem cs = createCoordSys(csString);
		if (cs == null) {
			return null;
		}
		cs.setReferencedDatum(GeodeticDatabase.getDatabase().getReferencedDatum(datumId));
		return cs;
	}

/**
 * static method to create a referenced datum from a PE format string
 * @see ReferencedCoordinateSystem
 * @return a referenced datum
 *
 */
	public static ReferencedDatum createDatum(String datumString) {
		// Not implemented yet
		ReaderWrapper reader = new ReaderWrapper(datumString);
		CoordSysNode root = reader.getReader();
		return null;
	}

/**
 * static method to create a coordinate system from a PE format string.
 * @see ReferencedCoordinateSystem
 * @param csString a string holding a coord sys in PE format.
 * @return a referenced cs, or null if the string could not be evaluated.
 *
 */
	public static ReferencedCoordinateSystem createCoordSys(String csString) {
		ReaderWrapper reader = new ReaderWrapper(csString);
		// The reader is closed only after the node tree has been evaluated.
		CoordSysNode root = reader.getReader();
		ReferencedCoordinateSystem result = parseCoordSys(root);
		reader.close();
		return result;
	}

/**
 * static method to create a referenced coordinate system
 * from a coordinate system database and id
 * @see ReferencedCoordinateSystem
 * @param id an integer, usually a well-known id to locate
 * a base coordinate system
 * @param datumId an integer, usually a well-known id to locate
 * a reference datum
 * @return a coord sys with the requested datum referenced
 */
	public static ReferencedCoordinateSystem createCoordSys(int id, int datumId) {
		// The lookup result is used without a null check.
		ReferencedCoordinateSystem result = GeodeticDatabase.getDatabase().getCoordinateSystem(id);
		result.setReferencedDatum(GeodeticDatabase.getDatabase().getReferencedDatum(datumId));
		return result;
	}

/**
 * static method to create a referenced coordinate system
 * from a coordinate system database and id
 * @see ReferencedCoordinateSystem
 * @param id an integer, usually a well-known id to locate
 * a base coordinate system
 * @return a coordinate sys.
 */
	public static ReferencedCoordinateSystem createCoordSys(int id) {
		return GeodeticDatabase.getDatabase().getCoordinateSystem(id);
	}

}
