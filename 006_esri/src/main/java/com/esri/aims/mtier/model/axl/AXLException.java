/*
 * Base checked exception for AXL handling, with the four usual Exception constructors and a public
 * static flag that the parser handlers and utilities read.
 */
package com.esri.aims.mtier.model.axl;

public class AXLException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static boolean checkFlag = false;

    public AXLException()
    {
        super();
    }

    public AXLException(String message)
    {
        super(message);
    }

    public AXLException(Throwable cause) {
        super(cause);
    }

    public AXLException(String message, Throwable cause) {
        super(message, cause);
    }

}
