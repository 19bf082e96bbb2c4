/*
 * Maps request parameter names to type codes: outputSchema and TypeName give 0, and any other
 * name, including null, gives 1.
 */
package com.esri.csw.ebrim;

import com.esri.ogc.ows.CapabilitiesSchema;

public class CapabilitiesSchemaImpl  implements CapabilitiesSchema
{
	public int getParameterType (String paramName) {
		if ("outputSchema".equals(paramName)
		||  "TypeName".equals(paramName))
			return 0;
		else
			return 1;
	}

	public String getRootOperation () {
		return "OperationsMetadata";
	}
}
