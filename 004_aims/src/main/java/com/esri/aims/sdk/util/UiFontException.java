/*
 * IOException whose message comes from the default resource bundle by key, filled with the font
 * name, the locale's display name, or both.
 */
package com.esri.aims.sdk.util;

import java.io.IOException;
import java.util.Locale;

public class UiFontException extends IOException {
	public UiFontException(String fontName, Locale locale) {
		// If the bundle or key is missing, Resource.formatMessage returns the exception text
		// instead, so construction still succeeds.
		super(com.esri.aims.sdk.util.Resource.formatMessage2("UiFontExceptionFL", fontName, locale.getDisplayName()));
	}
	public UiFontException(Locale locale) {
		super(com.esri.aims.sdk.util.Resource.formatMessage1("UiFontExceptionL", locale.getDisplayName()));
	}
	public UiFontException(String fontName) {
		super(com.esri.aims.sdk.util.Resource.formatMessage1("UiFontExceptionF", fontName));
	}
}
