/*
 * Converts a filter node tree into a predicate term by recursing through getTermFromFilterNode.
 * Logical operators, and nodes that Rearrange.isConjunctionNode accepts, become a struct whose
 * single argument is a list of operand terms. Other complex nodes become a struct with one
 * argument per operand, and both cases use the node's namespace and local name as the functor.
 * Property nodes become a qualified name, or a list of step terms when they hold an XPath, and
 * literal nodes become literal terms. Any other node type raises IllegalArgumentException. The
 * private constructor leaves only the static methods usable.
 */
package com.esri.ogc.filter.arcxml;

import com.esri.ogc.filter.helpers.Walker;
import com.esri.ogc.filter.model.ComplexNode;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.filter.model.LiteralNode;
import com.esri.ogc.filter.model.LogicalOpNode;
import com.esri.ogc.filter.model.PropertyNode;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.IURITerm;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
   Conversion from an OGC filter node tree to a representation as a
   predicate term.

 */
public class PredicateConverter extends Walker {
    private static TermFactory ff = TermFactory.newInstance();
    /**
     * This prefix marks a name as a filter variable rather than an element name.
     */
    private static final String filterVarPrefix = "FILTERVAR_";

    private PredicateConverter() {
    }

    public static ITerm translateTerm(FilterNode node) {
        return getTermFromFilterNode(node);
    }

    /**
       For any X, the FILTERVAR_X term represents the variable X used by an arcxml filter.
     */
    public static final IQNameTerm createFilterVariableTerm(String varName) {
        return ff.getNamedItem(new StringBuffer().append(filterVarPrefix).append(varName).toString());
    }

    private static ITerm getTermFromFilterNode(FilterNode node) {
        ITerm result;
        ComplexNode cn;
        ITerm[] terms;
        IQNameTerm qname;
        // This branch is tested first, so a logical op with three operands yields op([a, b, c]),
        // while a comparison with two operands yields op(a, b).
        if (!(node instanceof LogicalOpNode) && !Rearrange.isConjunctionNode(node)) {
            IList list;
            if (node instanceof ComplexNode) {
                cn = (ComplexNode)node;
                List termList = new ArrayList();

                for(int i = 0; i < cn.numOperands(); ++i) {
                    termList.add(getTermFromFilterNode(cn.getOperand(i)));
                }

                qname = ff.getNamedItem(cn.getNamespace(), cn.getLocalName());
                result = ff.getStruct(qname, termList);
            } else {
                if (node instanceof PropertyNode) {
                    PropertyNode pn = (PropertyNode)node;
                    if (pn.isXPath()) {
                        String xpathstr = pn.getLiteral();
                        // Splitting on "/" drops empty steps, so "a//b" gives two tokens, and a
                        // path made only of slashes gives zero tokens and is rejected.
                        StringTokenizer xpath = new StringTokenizer(xpathstr, "/");
                        int tokens = xpath.countTokens();
                        if (0 == tokens) {
                            throw new RuntimeException(new StringBuffer().append("xpath string was empty, found: ").append(xpathstr).toString());
                        }

                        terms = new ITerm[tokens];

                        for(int i = 0; i < tokens; ++i) {
                            String item = xpath.nextToken();
                            qname = null;
                            IURITerm term;
                            // A leading "$" makes a filter variable named by the rest of the step,
                            // and "@" resolves the rest through the node's namespace support. For
                            // example, "a/$x/@b" becomes a list of the qualified name a, the term
                            // FILTERVAR_x and the qualified name b.
                            if ('$' == item.charAt(0)) {
                                term = createFilterVariableTerm(item.substring(1));
                            } else if ('@' == item.charAt(0)) {
                                term = ff.getNamedItem(pn.getNamespaceSupport(), item.substring(1));
                            } else if (-1 < item.indexOf("http://") || -1 < item.indexOf("urn:") || -1 < item.indexOf("ftp://")) {
                                term = ff.getURI(item);
                            } else {
                                term = ff.getNamedItem(pn.getNamespaceSupport(), item);
                            }

                            // If the factory returns null for a step, the step is reported by name
                            // in this exception.
                            if (null == term) {
                                throw new RuntimeException(new StringBuffer().append("Can't convert to term: ").append(item).toString());
                            }

                            terms[i] = term;
                        }

                        list = ff.getList(terms, false);
                        return list;
                    }

                    // Without an XPath, the property becomes one name built from its own namespace
                    // and local name.
                    return ff.getNamedItem(pn.getNamespace(), pn.getLocalName());
                }

                if (node instanceof LiteralNode) {
                    LiteralNode ln = (LiteralNode)node;
                    return ff.getLiteral(ln.getLiteral());
                }

                throw new IllegalArgumentException(new StringBuffer().append("Filter node type not handled, found: ").append(node).toString());
            }
        } else {
            cn = (ComplexNode)node;
            terms = new ITerm[cn.numOperands()];

            for(int i = 0; i < cn.numOperands(); ++i) {
                terms[i] = getTermFromFilterNode(cn.getOperand(i));
            }

            qname = ff.getNamedItem(cn.getNamespace(), cn.getLocalName());
            IList list = ff.getList(terms, false);
            result = ff.getStruct(qname, list);
        }

        return result;
    }
}
