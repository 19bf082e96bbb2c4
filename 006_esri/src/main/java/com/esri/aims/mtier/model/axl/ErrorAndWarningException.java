/*
 * Collects the ERROR and WARNING entries of a response into one SAX exception, so a parser handler
 * can gather them all and throw once at the end. Each add call stores a code/message pair in its
 * own Vector and, when the message is not blank, appends "[code: message] " to a running summary
 * that toString returns. Callers then read counts, entries by index, or look an entry up by code
 * or message.
 */
package com.esri.aims.mtier.model.axl;

import java.util.Objects;
import java.util.Vector;

import org.xml.sax.SAXException;

public class ErrorAndWarningException extends SAXException
{
    /**
     * Errors and warnings are stored apart, but the summary mixes both in the order the add calls
     * were made.
     */
    private Vector errors = new Vector();
    private Vector warnings = new Vector();

    private String summary = "";

    public ErrorAndWarningException()
    {
        // The message given to SAXException is empty; the readable text lives in the summary
        // returned by toString.
        super("");
    }

    /**
     * A null or blank message is still stored as an entry but leaves the summary unchanged; e.g.
     * addError(5, "bad") then addError(6, " ") gives summary "[5: bad] " and two entries.
     */
    public void addError(int code, String s)
    {
        if (s != null && s.trim().length() > 0)
            summary = summary + "[" + code + ": " + s + "] ";
        errors.add(new ErrorEntry(code, s));
    }

    public void addWarning(int code, String s)
    {
        if (s != null && s.trim().length() > 0)
            summary = summary + "[" + code + ": " + s + "] ";
        warnings.add(new ErrorEntry(code, s));
    }

    public boolean hasErrors()
    {
        return (errors.size() > 0);
    }

    public int getErrorCount()
    {
        return errors.size();
    }

    /**
     * The index must be in 0..getErrorCount()-1, otherwise Vector.get throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getErrorCodeAt(int index)
    {
        return ((ErrorEntry) errors.get(index)).code;
    }

    public String getErrorMessageAt(int index)
    {
        return ((ErrorEntry) errors.get(index)).message;
    }

    public boolean containsErrorCode(int code)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        for (int i = 0; i < errors.size(); i++)
        {
            if (((ErrorEntry) errors.get(i)).code == code)
            {
                return true;
            }
            
            if (checkFlag)
                break;
        }

        return false;
    }

    /**
     * Objects.equals lets a null msg match an entry that was stored with a null message.
     */
    public boolean containsErrorMessage(String msg)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        for (int i = 0; i < errors.size(); i++)
        {
            if (Objects.equals(((ErrorEntry) errors.get(i)).message, msg))
            {
                return true;
            }
            
            if (checkFlag)
                break;
        }

        return false;
    }

    public boolean hasWarnings()
    {
        return (warnings.size() > 0);
    }

    public int getWarningCount()
    {
        return warnings.size();
    }

    public int getWarningCodeAt(int index)
    {
        return ((ErrorEntry) warnings.get(index)).code;
    }

    public String getWarningMessageAt(int index)
    {
        return ((ErrorEntry) warnings.get(index)).message;
    }

    public boolean containsWarningCode(int code)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        for (int i = 0; i < warnings.size(); i++)
        {
            if (((ErrorEntry) warnings.get(i)).code == code)
            {
                return true;
            }
            
            if (checkFlag)
                break;
        }

        return false;
    }

    public boolean containsWarningMessage(String msg)
    {
        boolean checkFlag = AXLException.checkFlag;
        
        for (int i = 0; i < warnings.size(); i++)
        {
            if (Objects.equals(((ErrorEntry) warnings.get(i)).message, msg))
            {
                return true;
            }
            
            if (checkFlag)
                break;
        }

        return false;
    }

    public String toString()
    {
        return summary;
    }

    /**
     * Holder for one code/message pair; as a non-static inner class each entry keeps a reference
     * to its enclosing exception.
     */
    private class ErrorEntry
    {
        int code;
        String message;

        ErrorEntry(int code, String message)
        {
            this.code = code;
            this.message = message;
        }
    }
}
