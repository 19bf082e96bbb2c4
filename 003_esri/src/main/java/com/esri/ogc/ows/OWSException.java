/*
 * Holds one OWS exception entry: a standard code, a locator naming the offending parameter, and an
 * ordered list of message texts. The package-private constructors all chain into the
 * three-argument one, which defaults the code to NoApplicableCode and the locator to the empty
 * DEFAULT_LOCATOR. Setters and addExceptionText let callers adjust the entry or add text after
 * creation, and toString joins the texts for display.
 */
package com.esri.ogc.ows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OWSException implements StandardException {

	private String exceptionCode = null;
	private String locator       = null;

	/**
	 * @uml.property  name="exceptionTextList" multiplicity="(0 -1)" dimension="1"
	 */
	private final List exceptionTextList = new ArrayList();

	OWSException() {

		this(StandardException.NO_APPLICABLE_CODE,
			 StandardException.DEFAULT_LOCATOR,
			 null);
	}

	OWSException(String exceptionText) {

		this(StandardException.NO_APPLICABLE_CODE,
			 StandardException.DEFAULT_LOCATOR,
			 exceptionText);
	}

	OWSException(String exceptionCode, String exceptionText) {

		this(exceptionCode,
			 StandardException.DEFAULT_LOCATOR,
			 exceptionText);
	}

	OWSException(String exceptionCode, String locator, String exceptionText) {

		this.exceptionCode = exceptionCode;
		this.locator       = locator;
		// A null text leaves the list empty, so the no-argument constructor yields an exception
		// with no messages.
		if (null != exceptionText) {
			exceptionTextList.add(exceptionText);
		}
	}

	/**
	 * @uml.property  name="exceptionCode"
	 */
	public String getExceptionCode() {
		return exceptionCode;
	}

	/**
	 * @uml.property  name="locator"
	 */
	public String getLocator() {
		return locator;
	}

	/**
	 * @uml.property  name="exceptionText"
	 */
	public Iterator getExceptionTextListIterator() {
		return exceptionTextList.iterator();
	}

	/**
	 * @uml.property  name="exceptionCode"
	 */
	public void setExceptionCode(String exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	/**
	 * @uml.property  name="locator"
	 */
	public void setLocator(String locator) {
		this.locator = locator;
	}

	/**
	 * @uml.property  name="exceptionText"
	 */
	public void addExceptionText(String exceptionText) {
		// Unlike the constructor, this method adds the text without a null check.
		exceptionTextList.add(exceptionText);
	}


    /**
     * Method toString.
     * @return String
     */
    @Override
    public String toString() {
        
        // Each text is followed by "; ", including the last, e.g. texts a and b give "a; b; ".
        // With no texts it falls back to Object's class-name-and-hash form.
        if (0 < exceptionTextList.size()) {
            final StringBuffer buff = new StringBuffer();
            for (int i = 0; i < exceptionTextList.size(); i++) {
                buff.append(exceptionTextList.get(i)).append("; ");
            }
            return buff.toString();
        } else {
            return super.toString();
        }
    }
}
