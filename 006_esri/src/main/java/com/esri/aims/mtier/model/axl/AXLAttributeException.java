/*
 * Signals a problem with an AXL element attribute, carrying one of the numeric codes below so
 * callers can tell a missing required attribute from an illegal attribute or a bad value.
 */
package com.esri.aims.mtier.model.axl;

public class AXLAttributeException extends AXLException
{
    public static final int UNKNOWN = -1;
    public static final int REQUIRED_ATTRIBUTE_NOT_SET = 0;
    public static final int ILLEGAL_ATTRIBUTE = 1;
    public static final int ILLEGAL_ATTRIBUTE_VALUE = 2;

    private int code = UNKNOWN;

    public AXLAttributeException(String message, int code)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
