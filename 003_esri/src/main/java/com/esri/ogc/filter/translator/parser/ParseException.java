package com.esri.ogc.filter.translator.parser;

/**
 * Raised when the parser meets a token sequence the grammar does not allow.
 */
@SuppressWarnings("serial")
public final class ParseException extends Exception {

    public ParseException(final String msg) {
        super(msg);
    }

    public ParseException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
