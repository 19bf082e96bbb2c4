/*
 * Immutable token holding a type code plus either a string, used for quoted strings, QNames,
 * operators and URLs, or a double for numbers. EOF_TOKEN is one shared end-of-input instance that
 * Scanner returns, and Parser tests tokens through the is methods rather than the raw codes.
 */
package com.esri.ogc.filter.translator.parser;

public final class Token {

    public static final int QUOTED_STRING = 1;
    public static final int NUMBER = 3;
    public static final int OPERATOR = 4;
    public static final int URL = 5;
    public static final int EOF = 6;
    public static final int QNAME = 9;

    private final int type;
    private final String sval;
    /**
     * Set only by the numeric constructor; it is 0.0 for every other token.
     */
    private final double nval;

    public static final Token EOF_TOKEN = new Token(Token.EOF);

    public Token(final int type) {
        super();

        this.type = type;
        this.sval = null;
        this.nval = 0.0;
    }

    public Token(final int type, final String sval) {
        super();

        this.type = type;
        this.sval = sval;
        this.nval = 0.0;
    }

    public Token(final int type, final double number) {
        super();

        this.type = type;
        this.sval = null;
        this.nval = number;
    }

    public int getType() {
        return this.type;
    }

    public String getLiteral() {
        return this.sval;
    }

    public double getNumber() {
        return this.nval;
    }

    public boolean isOperator() {
        return (Token.OPERATOR == this.type);
    }

    /**
     * value must be non-null because equals is called on it; a token that is not an operator never
     * matches, even with the same text.
     */
    public boolean isOperator(final String value) {
        return ((Token.OPERATOR == this.type) && value.equals(this.sval));
    }

    public boolean isEOF() {
        return (Token.EOF == this.type);
    }

    public boolean isString() {
        return (Token.QUOTED_STRING == this.type);
    }

    public boolean isNumber() {
        return (Token.NUMBER == this.type);
    }

    public boolean isURL() {
        return (Token.URL == this.type);
    }

    public boolean isQName() {
        return (Token.QNAME == this.type);
    }

    @Override
    public String toString() {
        // Number tokens print as type 3 with null text, since the number itself is not included.
        return "[" + this.type + "] " + this.sval;
    }
}
