/*
 * Maps request parameter names to type codes: 3 for outputSchema, 0 for either spelling of the
 * type-name parameter, and 1 for anything else, including null.
 */
package com.esri.csw.ogccore;

import com.esri.ogc.ows.CapabilitiesSchema;

public class CapabilitiesSchemaImpl  implements CapabilitiesSchema
{
	public int getParameterType (String paramName) {
		if ("outputSchema".equals(paramName))
			return 3;
		else if ("typeName".equals(paramName))  //kvp
			return 0;
		else if ("TypeName".equals(paramName))  //xml
			return 0;
		else
			return 1;
	}

	public String getRootOperation () {
		return "OperationsMetadata";
	}
}
