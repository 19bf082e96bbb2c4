/*
 * Turns text into Token objects using a java.io.StreamTokenizer set up for quoted strings, double
 * numbers, bare words and single punctuation characters. Bare words become QName tokens, joined
 * with a following ':' and word when present, and punctuation grows greedily into the longest
 * listed operator. Each scanned token is stored in tokenBuffer, and bufferIndex marks the last one
 * handed out, so peek can step back one place and the next read returns the same token. Once EOF
 * is reached, read and peek keep returning it.
 */
package com.esri.ogc.filter.translator.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

public final class Scanner {

    /**
     * Character codes compared against StreamTokenizer.ttype, which holds the character itself for
     * quote and ordinary characters.
     */
    public static final int DOUBLE_QUOTE = (int) '"';
    public static final int SINGLE_QUOTE = (int) '\'';
    public static final int COLON = (int) ':';
    public static final int GT = (int) '>';
    public static final int LT = (int) '<';
    public static final int PIPE = (int) '|';
    public static final int LEFT_BRACE = (int) '[';
    public static final int HYPHEN = (int) '-';
    public static final int UNDER = (int) '_';
    public static final int RIGHT_BRACE = (int) ']';
    public static final int DOT = (int) '.';

    // static set after class load.
    private static ArrayList operators;

    private Reader reader;
    /**
     * Holds every token scanned so far and is never trimmed; bufferIndex indexes into it and is -1
     * right after the first peek.
     */
    private ArrayList tokenBuffer;
    private StreamTokenizer tokenizer;
    private int bufferIndex = 0;

    static {
        init();
    }

    /**
     * Each multi-character operator has all its shorter prefixes listed too, such as '<', '<-' and
     * '<--', because scanOperator extends an operator one character at a time.
     */
    private static void init() {
        operators = new ArrayList();
        operators.add(",");
        operators.add(".");
        operators.add("=");
        operators.add("==");
        operators.add(":");
        operators.add("+");
        operators.add("*");
        operators.add("/");
        operators.add("\\");
        operators.add("++");
        operators.add("{");
        operators.add("}");
        operators.add("[");
        operators.add("]");
        operators.add("(");
        operators.add(")");
        operators.add("<");
        operators.add("<-");
        operators.add("<--");
        operators.add("-");
        operators.add("--");
        operators.add("->");
        operators.add("-->");
        operators.add("</");
        operators.add(">");
        operators.add("|");
        operators.add(";");
    }

    public Scanner(final String text) {
        this.reader = new StringReader(text);
        this.tokenBuffer = new ArrayList();
        this.tokenizer = newTokenizer(this.reader);
    }

    public Scanner(final Reader reader) {
        this.reader = reader;
        this.tokenBuffer = new ArrayList();
        this.tokenizer = newTokenizer(this.reader);
    }

    public Scanner(final InputStream inputStream) {
        this.reader = new InputStreamReader(inputStream);
        this.tokenBuffer = new ArrayList();
        this.tokenizer = newTokenizer(this.reader);
    }

    public int spaceLength() {
        // whitespace is not tracked
        return 0;
    }

    public Token read() throws ScanException {
        return this._nextToken();
    }

    /**
     * Fetches the next token as read does, then moves bufferIndex back one, so the following read
     * or peek returns the same token.
     */
    public Token peek() throws ScanException {
        final Token token = this._nextToken();
        this.bufferIndex--;
        return token;
    }

    public Token curToken() throws ScanException {
        return (Token) this.tokenBuffer.get(this.bufferIndex);
    }

    /**
     * An empty buffer scans the first token. At the last buffered token a new one is scanned,
     * unless that token is EOF, which is returned again without moving. Otherwise the index steps
     * forward to a token that a peek already scanned.
     */
    private Token _nextToken() throws ScanException {
        if (0 == this.tokenBuffer.size()) {
            final Token t = this._parseNextToken();
            this.tokenBuffer.add(t);
            this.bufferIndex = 0;
            return t;
        }

        if (this.bufferIndex == (this.tokenBuffer.size() - 1)) {
            final Token token = (Token) this.tokenBuffer.get(this.bufferIndex);
            if (Token.EOF == token.getType()) {
                return token;
            }

            final Token t = this._parseNextToken();
            this.tokenBuffer.add(t);
            this.bufferIndex++;
            return t;
        }

        this.bufferIndex++;
        return (Token) this.tokenBuffer.get(this.bufferIndex);
    }

    /**
     * Quote characters come back as ttype with the text in sval, numbers as doubles in nval, and
     * words go through scanQName, which may read ahead; any other single character is tried as an
     * operator start, and one not listed, such as '@', raises ScanException.
     */
    private Token _parseNextToken() throws ScanException {
        try {
            this.tokenizer.nextToken();
        } catch (final IOException e) {
            throw new ScanException(e.getMessage());
        }

        if (StreamTokenizer.TT_EOF == this.tokenizer.ttype) {
            return Token.EOF_TOKEN;
        }

        if (SINGLE_QUOTE == this.tokenizer.ttype) { //single quote
            return new Token(Token.QUOTED_STRING, this.tokenizer.sval);
        } else
            if (DOUBLE_QUOTE == this.tokenizer.ttype) { //double quote
            return new Token(Token.QUOTED_STRING, this.tokenizer.sval);
        } else
            if (StreamTokenizer.TT_NUMBER == this.tokenizer.ttype) { //number
            return new Token(Token.NUMBER, this.tokenizer.nval);
        } else
            if (StreamTokenizer.TT_WORD == this.tokenizer.ttype) { //unquoted string
            return scanQName(this.tokenizer);
        }

        final String s = new String(new char[]{(char) this.tokenizer.ttype});

        Token operator = scanOperator(this.tokenizer, s);
        if (null != operator) {
            return operator;
        }

        throw new ScanException("unkown Token2: " + (char) this.tokenizer.ttype + " " + tokenizer.sval);
    }

    /*
     * Reads the longest operator starting with the given character.
     */
    public static Token scanOperator(final StreamTokenizer tokens, String s) throws ScanException {
        // Trace for '-->': '-' starts it, '--' and '-->' are both listed so they extend it, and
        // the next token's character makes no listed operator and is pushed back; a following word
        // or number casts to an unlisted character the same way.
        StringBuffer accum = new StringBuffer();
        boolean backtrack = false;

        if (operators.contains(s)) {
            do {
                accum.append(s);
                try {
                    tokens.nextToken();
                } catch (final IOException e) {
                    throw new ScanException(e.getMessage());
                }
                s = new String(new char[]{(char) tokens.ttype});

                backtrack = true;
            }
            while (operators.contains(accum.toString() + s));
        }

        if (0 < accum.length()) {
            if (backtrack) {
                // pushBack undoes only the single token read past the operator, which is all the
                // loop reads beyond it.
                tokens.pushBack();
            }
            return new Token(Token.OPERATOR, accum.toString());
        }

        return null;
    }

    /**
     * Joins prefix, ':' and local part into one QNAME such as gml:Point; a word with no ':' after
     * it, such as name, stays as it is, and the token read to check is pushed back.
     */
    public Token scanQName(final StreamTokenizer tokens) throws ScanException {
        final StringBuffer accum = new StringBuffer();

        if (StreamTokenizer.TT_WORD == this.tokenizer.ttype) {// Bare word
            accum.append(tokens.sval);

            try {
                tokens.nextToken();
            } catch (final IOException e) {
                throw new ScanException(e.getMessage());
            }
            if (COLON == this.tokenizer.ttype) {
                accum.append((char) COLON);

                try {
                    tokens.nextToken();
                } catch (final IOException e) {
                    throw new ScanException(e.getMessage());
                }
                if (StreamTokenizer.TT_WORD == this.tokenizer.ttype) {
                    accum.append(tokens.sval);
                } else {
                    throw new ScanException("expected bareword after QName prefix, "
                        + "found: " + tokens.sval);
                }
            } else {
                tokens.pushBack();
            }

            return new Token(Token.QNAME, accum.toString());
        }

        throw new ScanException("expected bareword for QName prefix, found: " + tokens.sval);
    }

    /**
     * Collects tokens between '<' and '>' into one string and fails once more than maxSize
     * characters have built up. It is static and reads from the tokenizer passed in. Digits and
     * '-' are read as plain characters meanwhile, so numbers such as 8080 or 2.0.2 keep their text;
     * afterwards numbers are parsed again, as the Scanner's tokenizer does.
     */
    public static Token scanURL(final StreamTokenizer tokens, final int maxSize) throws ScanException {
        tokens.ordinaryChars((int) '0', (int) '9');
        tokens.ordinaryChar(HYPHEN);
        try {
            return scanURLText(tokens, maxSize);
        } finally {
            // parseNumbers marks '.' numeric again, so '.' is reset to ordinary to match
            // newTokenizer.
            tokens.parseNumbers();
            tokens.ordinaryChar(DOT);
        }
    }

    /**
     * Expects the '<' already read by the caller. Each following token adds its word or quoted
     * text, or else its single character, and whitespace between tokens is dropped, until '>' ends
     * the text. E.g. with maxSize 3, a four-letter word fails the length check after it is
     * appended.
     */
    private static Token scanURLText(final StreamTokenizer tokens, final int maxSize) throws ScanException {
        final StringBuffer accum = new StringBuffer();

        if (LT == tokens.ttype) { //less than sign
            do {
                try {
                    tokens.nextToken();
                } catch (final IOException e) {
                    throw new ScanException(e.getMessage());
                }
                switch (tokens.ttype) {
                    case StreamTokenizer.TT_EOF:
                        throw new ScanException("Expected '>'");
                    case GT:
                        // Done
                        return new Token(Token.URL, accum.toString());
                    default:
                }

                if (null != tokens.sval) {
                    accum.append(tokens.sval);
                } else {
                    accum.append((char) tokens.ttype);
                }

                if (maxSize < accum.length()) {
                    throw new ScanException("URL exceeded length, found: " + accum.toString());
                }
            }
            while (true);
        } else {
            throw new ScanException("Expected '<'");
        }
    }

    /**
     * '/' is made ordinary so it reaches scanOperator, as in '</', instead of starting a comment;
     * '_' joins words, and '.' is made ordinary after parseNumbers so a leading '.' becomes the
     * '.' operator Parser uses.
     */
    private StreamTokenizer newTokenizer(final Reader reader) {
        final StreamTokenizer st = new StreamTokenizer(reader);

        st.parseNumbers();
        st.slashSlashComments(false);
        st.slashStarComments(false);
        st.eolIsSignificant(false);
        st.ordinaryChar((int) '/');
        st.wordChars((int) '_', (int) '_');
        st.quoteChar((int) '"');
        st.quoteChar((int) '\'');

        st.ordinaryChar((int) '.');

        return st;
    }
}
