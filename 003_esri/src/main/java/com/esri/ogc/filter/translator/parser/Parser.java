/*
 * Recursive-descent parser that reads tokens from a Scanner and builds term objects through a
 * shared TermFactory: atoms, tuples, lists, structures, XML element terms, rules, implications,
 * conjunctions and disjunctions. Each parse method looks ahead with scanner.peek() and consumes
 * with scanner.read(), so where one call leaves the scanner is where the next call starts. The
 * methods call each other recursively, with parsePredicate as the main entry that dispatches on
 * the next token. Prefixed QNames are resolved through TermHelper.parseURI against the instance's
 * NamespaceSupport, and a scanner must be set before any parse method runs.
 */
package com.esri.ogc.filter.translator.parser;

import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IFunctor;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.INumberTerm;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

public class Parser {

    /**
     * One factory instance, created when the class loads, builds the terms for every Parser.
     */
    private static final TermFactory factory = TermFactory.newInstance();

    /**
     * Source of tokens for every parse method; it is null after the NamespaceSupport-only
     * constructor until setString or setScanner supplies one.
     */
    private Scanner scanner = null;
    /**
     * Prefix bindings used to resolve QNames; the caller's object is stored, not copied, so
     * prefixes it declares later are seen by later parses.
     */
    private NamespaceSupport nsSupport = null;

    public Parser(final String text, final NamespaceSupport nsSupport) throws IOException, ScanException {
        super();

        this.scanner = new Scanner(text);
        this.nsSupport = nsSupport;
    }

    /**
     * Uses a fresh NamespaceSupport that has no prefixes declared by the caller.
     */
    public Parser(final String text) throws IOException, ScanException {
        super();

        this.scanner = new Scanner(text);
        this.nsSupport = new NamespaceSupport();
    }

    public Parser(final Scanner scanner, final NamespaceSupport nsSupport) {
        super();

        this.scanner = scanner;
        this.nsSupport = nsSupport;
    }

    /**
     * Leaves the scanner unset, so call setString or setScanner before parsing.
     */
    public Parser(final NamespaceSupport nsSupport) {
        super();

        this.nsSupport = nsSupport;
    }

    /**
     * Parses one predicate with a fresh namespace context; text after it stays unread unless a
     * rule or implication body carries parsing to EOF.
     */
    public static IExpression parseExpression(final String value) throws IOException, ScanException, ParseException {
        final NamespaceSupport nsSupport = new NamespaceSupport();
        final Parser parser = new Parser(value, nsSupport);
        return parser.parseExpression();
    }

    public static IExpression parseExpression(final String value, final Map namespaceMap) throws IOException, ScanException, ParseException {
        final NamespaceSupport nsSupport = new NamespaceSupport();

        // Each entry's key and value are cast to String and declared as prefix and namespace, so a
        // name such as gml:Point can resolve against the gml entry.
        for (final Iterator iter = namespaceMap.entrySet().iterator(); iter.hasNext();) {
            final Map.Entry entry = (Map.Entry) iter.next();

            nsSupport.declarePrefix((String) entry.getKey(), (String) entry.getValue());
        }

        final Parser parser = new Parser(value, nsSupport);
        return parser.parseExpression();
    }

    /**
     * Replaces the token source, so lookahead buffered by the old scanner is dropped while the
     * namespace context is kept.
     */
    public void setString(final String value) throws IOException, ScanException {
        this.scanner = new Scanner(value);
    }

    public void setScanner(final Scanner scanner) {
        this.scanner = scanner;
    }

    public void setNamespaceSupport(final NamespaceSupport nsSupport) {
        this.nsSupport = nsSupport;
    }

    /**
     * Reads atoms separated by ',' until EOF, which it consumes; e.g. 1, 'a', b gives a number
     * 1.0, a literal a and a QName b, and any other separator raises ParseException.
     */
    public List parseAtomList() throws ParseException, ScanException, IOException {
        final List atoms = new ArrayList();

        do {
            atoms.add(this.parseAtom());

            if (this.scanner.peek().isEOF()) {
                this.scanner.read();

                return atoms;
            }

            if (!this.scanner.peek().isOperator(",")) {
                throw new ParseException("Expected a comma separated list of Literal, "
                    + "Number or QName, found: " + this.scanner.peek());
            }

            this.scanner.read();
        }
        while (true);
    }

    /**
     * Chooses by the type of the next token without consuming it; the chosen parse method then
     * reads that token.
     */
    public ITerm parseAtom() throws ParseException, ScanException, IOException {
        if (this.scanner.peek().isNumber()) {
            return parseNumber();
        } else if (this.scanner.peek().isString()) {
            return parseLiteral();
        } else if (this.scanner.peek().isQName()) {
            return parseQName();
        } else {
            throw new ParseException("(parseAtom) Literal, Number, URI or QName expected, found: "
                + this.scanner.peek());
        }
    }

    /**
     * The '{' is consumed here and parseOuterTermList reads predicates up to and including '}', so
     * '{}' yields an empty tuple.
     */
    public ITuple parseTuple() throws ParseException, ScanException, IOException {
        if (!this.scanner.peek().isOperator("{")) {
            throw new ParseException("Expecting '{', beginning of a tuple, found: " + this.scanner.peek());
        }

        this.scanner.read();

        final List terms = this.parseOuterTermList("}");

        return factory.getTuple(terms);
    }

    /**
     * Items are predicates separated by ','; a '|' marks the list incomplete and the item after it
     * joins the same components, so [a, b | t] gives a, b, t with incomplete true, while []
     * returns at once with no components.
     */
    public IList parseList() throws ParseException, ScanException, IOException {
        boolean incomplete = false;
        IPredicate term = null;
        if (!this.scanner.peek().isOperator("[")) {
            throw new ParseException("Expecting '[', beginning of a list, found: " + this.scanner.peek());
        }

        this.scanner.read();
        List components = new ArrayList();
        if (this.scanner.peek().isOperator("]")) {
            this.scanner.read();
            return factory.getList(components, incomplete);
        }

        while (true) {
            term = this.parsePredicate();
            components.add(term);

            if (this.scanner.peek().isOperator("]")) {
                this.scanner.read();

                break;
            }

            if (this.scanner.peek().isOperator(",")) {
                this.scanner.read();

                continue;
            }

            if (this.scanner.peek().isOperator("|")) {
                // the tail follows the '|' and the list ends at ']'
                this.scanner.read();
                incomplete = true;

                continue;
            }

            throw new ParseException("']', '|', or ',' expected, found: " + this.scanner.peek());
        }

        return factory.getList(components, incomplete);
    }

    /**
     * Consumes one token whatever it is. The error message shows the rejected token.
     */
    public IQNameTerm parseFunctor() throws ParseException, ScanException, IOException {
        final Token token = this.scanner.read();

        if (!token.isQName()) {
            throw new ParseException("URI, QName, or Variable expected, found: " + token.toString());
        } else {
            try {
                // A SAXException from namespace resolution is rethrown as a ParseException
                // carrying only its message, without the cause attached.
                return (IQNameTerm) TermHelper.parseURI(nsSupport, token.getLiteral(), false);
            } catch (final SAXException ex) {
        		throw new ParseException(ex.getMessage());
            }
        }
    }

    /**
     * The token text is the quote contents without the quote characters, as the scanner produces
     * it.
     */
    public ILiteralTerm parseLiteral() throws ParseException, ScanException, IOException {
        final Token token = this.scanner.read();

        if (!token.isString()) {
            throw new ParseException("Literal expected, found: " + token.toString());
        } else {
            return factory.getLiteral(token.getLiteral());
        }
    }

    /**
     * Numbers arrive as doubles, so 3 becomes 3.0.
     */
    public INumberTerm parseNumber() throws ParseException, ScanException, IOException {
        final Token token = this.scanner.read();

        if (!token.isNumber()) {
            throw new ParseException("Number literal expected, found: " + token.toString());
        } else {
            return factory.getNumber(token.getNumber());
        }
    }

    /**
     * Unlike parseFunctor, this returns the resolved term uncast, as an ITerm.
     */
    public ITerm parseQName() throws ParseException, ScanException, IOException {
        final Token token = this.scanner.read();

        if (!token.isQName()) {
            throw new ParseException("QName expected, found: " + token.toString());
        } else {
            try {
                return TermHelper.parseURI(nsSupport, token.getLiteral(), false);
            } catch (final SAXException ex) {
        		throw new ParseException(ex.getMessage());
            }
        }
    }

    /**
     * Reads a functor and then, if '(' follows, predicates through parsePredicateArguments, which
     * also consumes ')'; f gives a struct with no arguments and f(a, b) one with two.
     */
    public IStruct parseStructure() throws ParseException, ScanException, IOException {
        final IQNameTerm functor = this.parseFunctor();
        IStruct structure = null;
        if (this.scanner.peek().isOperator("(")) {
            this.scanner.read();

            final List arguments = this.parsePredicateArguments();

            if (0 == arguments.size()) {
                throw new ParseException("Expected 1 or more argument in predicate.");
            }

            structure = factory.getStruct(functor, arguments);
        } else {
            structure = factory.getStruct(functor);
        }

        return structure;
    }

    /**
     * Collects conjunctions separated by ';' and requires EOF afterwards; e.g. a, b; c gives two
     * conjunctions, [a, b] and [c].
     */
    public IDisjunction parseDisjunction() throws ParseException, ScanException, IOException {
        final List conjunctions = new ArrayList();
        do {
            final IConjunction conjunction = this.parseConjunction();

            conjunctions.add(conjunction);

            if (this.scanner.peek().isOperator(";")) {
                this.scanner.read();
            } else {
                break;
            }
        }
        while (true);

        // parseConjunction may already have read EOF, but the scanner keeps returning EOF at the
        // end, so this peek still sees it.
        if (this.scanner.peek().isEOF()) {
            return factory.getDisjunction(conjunctions);
        } else {
            throw new ParseException("Expected ';' or EOF.");
        }
    }

    /**
     * A term is a tuple, or an atom optionally followed by a parenthesised argument list; e.g.
     * f(x, 'y') becomes a struct with functor f and two arguments, while f() fails the size check.
     */
    public ITerm parseTerm() throws ParseException, ScanException, IOException {
        ITerm term = null;

        if (this.scanner.peek().isOperator("{")) {
            return parseTuple();
        }

        term = this.parseAtom();

        if (this.scanner.peek().isOperator("(")) {
            this.scanner.read();

            final List arguments = this.parseOuterTermList(")");
            if (0 == arguments.size()) {
                throw new ParseException("Expected 1 or more argument in predicate.");
            }

            return factory.getStruct(term, arguments);
        }

        return term;
    }

    /**
     * Stops at ';' without consuming it, so parseDisjunction can see it, but consumes EOF itself.
     */
    public IConjunction parseConjunction() throws ParseException, ScanException, IOException {
        final List predicates = new ArrayList();
        do {
            final IPredicate predicate = this.parsePredicate();

            predicates.add(predicate);

            if (this.scanner.peek().isEOF()) {
                this.scanner.read();
                break;
            }

            if (this.scanner.peek().isOperator(",")) {
                this.scanner.read();

                continue;
            }

            if (this.scanner.peek().isOperator(";")) {
                break; // END
            }

            throw new ParseException("EOF, ',' or ';' expected, found: " + this.scanner.peek());
        }
        while (true);

        return factory.getConjunction(predicates);
    }

    /**
     * An expression is a single predicate.
     */
    public IExpression parseExpression() throws ParseException, ScanException, IOException {
        return parsePredicate();
    }

    /**
     * Dispatches on the next token: '[' gives a list, '{' a tuple, and '<' or '</' an opening or
     * closing XML element term. Otherwise it reads a term and checks what follows: the '.' form,
     * an infix QName, arguments, '=' or a rule or implication arrow. If none of these follow, it
     * returns the term alone.
     */
    public IPredicate parsePredicate() throws ParseException, ScanException, IOException {
        if (this.scanner.peek().isOperator("[")) {
            return parseList();
        }

        if (this.scanner.peek().isOperator("{")) {
            return parseTuple();
        }

        if (this.scanner.peek().isOperator("<")) {
            this.scanner.read();

            // Scanner.spaceLength returns 0, so the QName branch is the one taken.
            if (0 == this.scanner.spaceLength()) {
                ITerm name = this.parseQName();

                // Only a ground name makes an element term; <gml:Point> gives null attributes,
                // while a list right after the name, as in <gml:Point[a]>, is parsed as its
                // attributes.
                if (name.isGround()) {
                    IList attributes = null;
                    if (this.scanner.peek().isOperator("[")) {
                        attributes = this.parseList();
                    }

                    if (this.scanner.peek().isOperator(">")) {
                        this.scanner.read();

                        return factory.getXmlElementTerm((IQNameTerm) name, attributes);
                    } else {
                        throw new ParseException("Expected '>' to end XML element term, found: "
                            + this.scanner.peek());
                    }
                } else {
                    throw new ParseException("Can't create an XML Element out of a variable "
                        + "QName term, found: " + name);
                }
            } else {
                throw new ParseException("'>' predicate not supported");
            }
        }

        if (this.scanner.peek().isOperator("</")) {
            this.scanner.read();

            // A closing tag such as </gml:Point> builds the element term with false in place of
            // attributes.
            if (0 == this.scanner.spaceLength()) {
                ITerm name = this.parseQName();

                if (name.isGround()) {
                    // a closing '>' must end the XML element term
                    if (this.scanner.peek().isOperator(">")) {
                        this.scanner.read();

                        return factory.getXmlElementTerm((IQNameTerm) name, false);
                    } else {
                        throw new ParseException("Expected '>' to end XML element term, found: "
                            + this.scanner.peek());
                    }
                } else {
                    throw new ParseException("Can't create an XML Element out of a variable "
                        + "QName term, found: " + name);
                }
            } else {
                throw new ParseException("'<' predicate not supported");
            }
        }

        ITerm term = null, term2 = null;
        ITerm qName = null;
        IStruct structure = null;

        term = this.parseTerm();

        // Handles term . qname = atom; e.g. feat.name = 'A' builds a struct with functor name and
        // arguments feat and 'A'.
        if (this.scanner.peek().isOperator(".")) {
            // URI Struct term
            this.scanner.read();

            qName = this.parseQName();

            if (!this.scanner.peek().isOperator("=")) {
                throw new ParseException("'=' expected, found: " + this.scanner.peek());
            }

            this.scanner.read();

            term2 = this.parseAtom();

            structure = factory.getStruct((IQNameTerm) qName, term, term2);
            return structure;
        }

        // When an atom follows, the QName is the functor, so a op b gives op(a, b); when EOF
        // follows, the first term is the functor, so a b gives a(b), and that term must be a
        // QName.
        if (this.scanner.peek().isQName()) {
            qName = this.parseQName();
            if (this.scanner.peek().isEOF()) {
                if (!(term instanceof IQNameTerm)) {
                    throw new ParseException("QName expected, found: " + term);
                }
                structure = factory.getStruct((IQNameTerm) term, qName);
            } else {
                term2 = this.parseAtom();
                structure = factory.getStruct((IQNameTerm) qName, term, term2);
            }

            return structure;
        }

        // Reached only when '(' still follows the term parseTerm returned, for instance after a
        // tuple; the term must be an IFunctor.
        if (this.scanner.peek().isOperator("(")) {
            this.scanner.read();

            if (!(term instanceof IFunctor)) {
                throw new ParseException("Functor expected, found: " + term);
            }

            final List arguments = this.parseOuterTermList(")");
            if (0 == arguments.size()) {
                throw new ParseException("Expected 1 or more argument in predicate.");
            }

            return factory.getStruct((IQNameTerm) term, arguments);
        }

        // '=' raises an unchecked RuntimeException rather than a ParseException, so callers that
        // catch only ParseException do not handle it.
        if (this.scanner.peek().isOperator("=")) {
            throw new RuntimeException("Unification predicate not supported.");
        }

        // Rule and implication bodies are read by parseDisjunction, which only returns at EOF, so
        // an arrow form always ends the input.
        if (this.scanner.peek().isOperator("<--")) {
            this.scanner.read();

            final IDisjunction body = this.parseDisjunction();

            return factory.getRule(term, body);
        } else
            if (this.scanner.peek().isOperator("-->")) {
            this.scanner.read();

            final IDisjunction body = this.parseDisjunction();

            return factory.getImplication(term, body);
        }

        return term;
    }

    /**
     * Arguments are full predicates and the closing ')' is consumed; an input of just ')' fails
     * inside parsePredicate before any size check.
     */
    public List parsePredicateArguments() throws ParseException, ScanException, IOException {
        final List arguments = new ArrayList();

        do {
            final IPredicate predicate = this.parsePredicate();
            arguments.add(predicate);

            if (this.scanner.peek().isOperator(")")) {
                this.scanner.read();

                break;
            }

            if (this.scanner.peek().isOperator(",")) {
                this.scanner.read();

                continue;
            }

            throw new ParseException("')' or ',' expected.");
        }
        while (true);

        return arguments;
    }

    /**
     * Reads comma-separated terms, not predicates, until EOF, and consumes the EOF.
     */
    public List parseTermList() throws ParseException, ScanException, IOException {
        final List values = new LinkedList();

        do {
            values.add(this.parseTerm());

            if (this.scanner.peek().isEOF()) {
                this.scanner.read();
                break;
            }

            if (!this.scanner.peek().isOperator(",")) {
                throw new ParseException("EOF or ',' expected, found: " + this.scanner.peek());
            }

            this.scanner.read();
        }
        while (true);

        return values;
    }

    /**
     * An empty list consumes the delimiter and returns, like a non-empty one.
     */
    public List parseOuterTermList(final String delim) throws ParseException, ScanException, IOException {
        // Items are predicates, so they may be lists, XML element terms or rules; e.g. with delim
        // ')', the input a, b) yields two items and leaves the scanner after ')'.
        final List terms = new ArrayList();

        if (this.scanner.peek().isOperator(delim)) {
            this.scanner.read();
            return terms;
        }

        do {
            final IPredicate term = this.parsePredicate();

            terms.add(term);

            if ((null != delim) && this.scanner.peek().isOperator(delim)) {
                this.scanner.read();

                break;
            }

            if (!this.scanner.peek().isOperator(",")) {
                throw new ParseException("'" + delim + "'" + " or ',' expected, found: "
                    + this.scanner.peek());
            }

            this.scanner.read();
        }
        while (true);

        return terms;
    }
}
