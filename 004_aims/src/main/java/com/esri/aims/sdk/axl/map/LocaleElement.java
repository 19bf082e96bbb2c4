/*
 * Stores language, country and variant as attributes of a LOCALE element and turns them into a
 * java.util.Locale; the getters report an empty attribute as null, and createLocale turns those
 * nulls back into empty strings.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

import java.util.Locale;

/**
 * Represents a LOCALE element inside an AXL Map element. 
 */

public class LocaleElement extends ElementNode {

	private String variant;
	private String country;
	private String language;
	static public final String TagName = "LOCALE";
	
	public String getVariant() {
		// The attribute is read twice; empty text counts as absent.
		return (Util.isEmptyAttribute(this.getAttribute("variant")) ? null : this.getAttribute("variant"));
	}
	
	public void setVariant(String variant) {
		setAttribute("variant", variant);
	}
	
	public String getCountry() {
		return (Util.isEmptyAttribute(this.getAttribute("country")) ? null : this.getAttribute("country"));
	}

	public void setCountry(String country) {
		setAttribute("country", country);
	}
	
	public String getLanguage() {
		return (Util.isEmptyAttribute(this.getAttribute("language")) ? null : this.getAttribute("language"));
	}

	public void setLanguage(String language) {
		setAttribute("language", language);
	}

	/**
	 * Used to create a locale object from the LOCALE element.
	 * Missing parts are passed as empty strings.
	 */
	public Locale createLocale () {
		String strLang = this.getLanguage();
		if(strLang == null)
			strLang = "";

		String strCountry = this.getCountry();
		if(strCountry == null)
			strCountry = "";
			
		String strVariant = this.getVariant();
		if(strVariant == null)
			strVariant = "";
			
		// Locale rejects null arguments with NullPointerException, which is why the nulls are
		// replaced above; for example, language "en" with no country or variant gives new
		// Locale("en", "", "").
		return new Locale (strLang, strCountry, strVariant);
	}
}
