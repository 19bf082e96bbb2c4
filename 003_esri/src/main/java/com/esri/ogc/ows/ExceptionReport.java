/*
 * Unchecked exception carrying an OWS exception report: a version, default "1.0", a language,
 * default "en", and an ordered list of OWSException entries that ExceptionFilter writes out. Each
 * constructor adds at most one entry, and more can be added or cleared later.
 */
package com.esri.ogc.ows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Runtime Exception encapsulating exception report information.
 * </p>
 */
public class ExceptionReport extends RuntimeException
{
    private String version = "1.0";
    private String language = "en";
    private List exceptionList = new ArrayList();

    /**
     * Apart from the (locator, text) form, constructors are package-private; none passes a message
     * to RuntimeException.
     */
    ExceptionReport()
    {
    }

    ExceptionReport(String message)
    {
        OWSException e = new OWSException(message);
        exceptionList.add(e);
    }

    ExceptionReport(String resource, String exceptionCode, String exceptionText)
    {
        // Code and locator are set on the entry; the two-argument form leaves the code unset.
        OWSException e = new OWSException(exceptionText);
        e.setLocator(resource);
        e.setExceptionCode(exceptionCode);
        exceptionList.add(e);
    }

    public ExceptionReport(String locator, String exceptionText)
    {
        OWSException e = new OWSException(exceptionText);
        e.setLocator(locator);
        exceptionList.add(e);
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String v)
    {
        version = v;
    }

    public void setLanguage(String l)
    {
        language = l;
    }

    public String getLanguage()
    {
        return language;
    }

    public void addException(OWSException ex)
    {
        exceptionList.add(ex);
    }

    public void clearExceptionList()
    {
        exceptionList.clear();
    }

    public Iterator getExceptionListIterator()
    {
        // Iterates the live list, in the order entries were added.
        return exceptionList.iterator();
    }

    /**
     * Returns the contents of the exception list, if there are any.
     */
    public String getMessage()
    {
        // Each entry's string form is followed by two newlines, so entries A and B give
        // "A\n\nB\n\n"; with an empty list the superclass message is returned, which is null since
        // no constructor sets one.
        if (0 < exceptionList.size()) {
            StringBuffer buf = new StringBuffer();
            for (Iterator itor = exceptionList.iterator(); itor.hasNext();) {
                buf.append(itor.next()).append("\n").append("\n");
            }
            return buf.toString();
        } else return super.getMessage();

    }

}
