/*
 * Standard OWS exception code strings attached to OWSException entries, plus the default locator
 * value.
 */
package com.esri.ogc.ows;

public interface StandardException {

	public static final String OPERATION_NOT_SUPPORTED     = "OperationNotSupported";
	public static final String MISSING_PARAMETER_VALUE     = "MissingParameterValue";
	public static final String INVALID_PARAMETER_VALUE     = "InvalidParameterValue";
	public static final String NO_APPLICABLE_CODE          = "NoApplicableCode";
	public static final String VERSION_NEGOTIATION_FAILED  = "VersionNegotiationFailed";

	/**
	 * Empty string, used as the locator by OWSException constructors that are not given one.
	 */
	public static final String DEFAULT_LOCATOR             = "";
}
