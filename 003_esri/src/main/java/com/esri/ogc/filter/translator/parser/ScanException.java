/*
 * Checked exception that Scanner raises for tokenizer I/O failures and for text it cannot turn
 * into tokens.
 */
package com.esri.ogc.filter.translator.parser;

@SuppressWarnings("serial")
public final class ScanException extends Exception {

    public ScanException(final String msg) {
        super(msg);
    }

    public ScanException(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
