/*
 * Builds a service environment from an AXL element, turns its forbidden request tags into four
 * allowed flags, and logs a UI font problem when the configured font is not installed locally or
 * its language differs from the JVM default locale.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.CapabilitiesElement;
import com.esri.aims.sdk.axl.map.EnvironmentElement;
import com.esri.aims.sdk.util.Environment;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.UiFontException;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.Locale;

final class ServiceEnvironment extends Environment {
	private boolean allowedFlags[];

	ServiceCapabilities toCapabilities(){
		ServiceCapabilities capabilities = new ServiceCapabilities();

		for(int i = 0; i < allowedFlags.length; i++){
			// One capability per flag, in request order 0 to 3.
			capabilities.addServiceCapability(i, true, allowedFlags[i], false);
		}
		return capabilities;
	}

	private void parseForbiddenTags(String[] forbiddenTags){
		// Every request starts allowed; a null tag list leaves all four allowed.
		allowedFlags = new boolean[4];

		for(int i = 0; i < allowedFlags.length; i++){
			allowedFlags[i] = true;
		}
		if (null != forbiddenTags){
			for(int i = 0; i < forbiddenTags.length; i++){
				for(int j = 0; j < 4; j++){
					String requestName = ServiceCapabilities.getRequestName(j);

					// Tags are matched case-insensitively against each request name, and a tag
					// matching none is ignored.
					if (forbiddenTags[i].equalsIgnoreCase(requestName)){
						allowedFlags[j] = false;
					}
				}
			}
		}
	}

	private final boolean isFontAvailable(String fontName){
		GraphicsEnvironment localGraphicsEnvironment =
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] names = localGraphicsEnvironment.getAvailableFontFamilyNames();
		boolean result = false;

		// Family names are compared case-insensitively and the scan stops at the first match.
		for(int i = 0; !result && i < names.length; i++){
			result = names[i].equalsIgnoreCase(fontName);
		}
		return result;
	}

	ServiceEnvironment(EnvironmentElement theElement) throws IOException {
		String[] forbiddenTags = null;
		
		// A null element skips fromAXL, so the base environment's font and locale are checked.
		if (null != theElement){
			CapabilitiesElement capabilities;

			fromAXL(theElement);
			if (null != (capabilities = theElement.getCapabilities())){
				forbiddenTags = capabilities.getForbiddenTags();
			}
		}
		parseForbiddenTags(forbiddenTags);
		// 1: font missing, 2: locale language differs, 3: both
		int problemCode = 0;
		String fontName = getFont().getName();

		if (false == isFontAvailable(fontName)){
			problemCode = 1;
		}
		Locale locale = Locale.getDefault();

		// Only the language is compared, so a differing country alone raises no problem. A missing
		// font plus a differing language gives code 3.
		if (false == getLocale().getLanguage().equals(locale.getLanguage())){
			problemCode += 2;
		}
		UiFontException problem = null;

		switch(problemCode){
		case 1:
			problem = new UiFontException(fontName);
			break;
		case 2:
			problem = new UiFontException(getLocale());
			break;
		case 3:
			problem = new UiFontException(fontName, getLocale());
			break;
		}
		if (null != problem){
			MessageCentre.get().log(this, problem);
		}
	}
}
