package com.esri.ogc.filter.translator;

import com.esri.ogc.filter.ReducedHashMap;
import com.esri.ogc.filter.translator.helpers.TermHelper;
import com.esri.ogc.filter.translator.model.IConjunction;
import com.esri.ogc.filter.translator.model.IDisjunction;
import com.esri.ogc.filter.translator.model.IImplication;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.INumberTerm;
import com.esri.ogc.filter.translator.model.IPredicate;
import com.esri.ogc.filter.translator.model.IPredicateBuilder;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.IRule;
import com.esri.ogc.filter.translator.model.IStruct;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;
import com.esri.ogc.filter.translator.model.IURITerm;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.model.IXmlElementTerm;
import com.esri.ogc.filter.translator.model.impl.ConjunctionImpl;
import com.esri.ogc.filter.translator.model.impl.DisjunctionImpl;
import com.esri.ogc.filter.translator.model.impl.ImplicationImpl;
import com.esri.ogc.filter.translator.model.impl.ListImpl;
import com.esri.ogc.filter.translator.model.impl.LiteralImpl;
import com.esri.ogc.filter.translator.model.impl.NumberImpl;
import com.esri.ogc.filter.translator.model.impl.QNameImpl;
import com.esri.ogc.filter.translator.model.impl.RuleImpl;
import com.esri.ogc.filter.translator.model.impl.StructImpl;
import com.esri.ogc.filter.translator.model.impl.TupleImpl;
import com.esri.ogc.filter.translator.model.impl.URIImpl;
import com.esri.ogc.filter.translator.model.impl.VarTermImpl;
import com.esri.ogc.filter.translator.model.impl.XmlElementImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * TermFactory builds terms of various flavors: structures, tuples, lists,
 * numbers, strings, names (atoms)
 */
public class TermFactory {
    /**
     * Cache of name terms shared by every factory instance, keyed by a length-prefixed encoding of
     * the name parts, so equal names map to one shared object. Entries are never removed here; what the map evicts
     * depends on ReducedHashMap.
     */
    private static ReducedHashMap qNameHash = new ReducedHashMap();

    /**
     * Instances are obtained only through newInstance; the factory has no instance state, so any
     * number of them share the static name cache.
     */
    private TermFactory() {
    }

    public static TermFactory newInstance() {
        return new TermFactory();
    }

    /**
     * Build a structure term
     * @param head of structure
     * @return structure term object
     */
    public IStruct getStruct(ITerm head) {
        return new StructImpl(head);
    }

    /**
     * Build a structure term
     * @param head of the structure
     * @param param0 a single parameter to the structure
     * @return structure term object
     */
    public IStruct getStruct(ITerm head, ITerm param0) {
        return new StructImpl(head, param0);
    }

    /**
     * Build a structure term
     * @param head of the structure
     * @param head_nmsp namespace for head
     * @return structure term object
     */
    public IStruct getStruct(ITerm head, String[] head_nmsp) {
        return new StructImpl(head, head_nmsp);
    }

    /**
     * Build a structure term
     * @param head of the structure
     * @param param0 first parameter to structure
     * @param param1 second parameter to structure
     * @return structure term object
     */
    public IStruct getStruct(ITerm head, ITerm param0, ITerm param1) {
        return new StructImpl(head, param0, param1);
    }

    /**
     * Build a structure term with a variable number of parameters
     * @param head of the structure
     * @param parm collection of parameters
     * @return structure term object
     */
    public IStruct getStruct(ITerm head, List parm) {
        return new StructImpl(head, parm);
    }

    /**
     * Build a structure term
     * @param head of the structure
     * @param parm array of parameters
     * @return structure term object
     */
    public IStruct getStruct(ITerm head, ITerm[] parm) {
        return new StructImpl(head, parm);
    }

    /**
     * Build a logical conjunction (a-b-c)
     * @param predicates array of predicates that participate in the conjunction
     * @return conjunction object
     */
    public IConjunction getConjunction(IPredicate[] predicates) {
        return new ConjunctionImpl(predicates);
    }

    /**
     * Build a logical conjunction (a-b-c)
     * @param pred collection of predicates that participate in the
     * conjunction
     * @return conjunction object
     */
    public IConjunction getConjunction(Collection pred) {
        return new ConjunctionImpl(pred);
    }

    /**
     * Build a logical disjunction (a+b+c)
     * @param predicates array of predicates that participate in the disjunction
     * @return disjunction object
     */
    public IDisjunction getDisjunction(IPredicate[] predicates) {
        return new DisjunctionImpl(predicates);
    }

    /**
     * Build a logical disjunction (a+b+c)
     * @param pred Collection of predicates that participate in the disjunction
     * @return disjunction object
     */
    public IDisjunction getDisjunction(Collection pred) {
        return new DisjunctionImpl(pred);
    }

    /**
     * Build a tuple with 2 elements
     * @param param0 first element of tuple
     * @param param1 second element of tuple
     * @return tuple object
     */
    public ITuple getTuple(ITerm param0, ITerm param1) {
        return new TupleImpl(param0, param1);
    }

    /**
     * Build a tuple
     * @param terms array of predicates
     * @return tuple object
     */
    public ITuple getTuple(ITerm[] terms) {
        return new TupleImpl(terms);
    }

    /**
     * Build a tuple
     * @param terms Collection of predicates
     * @return tuple object
     */
    public ITuple getTuple(Collection terms) {
        return new TupleImpl(terms);
    }

    /**
     * Build a list object 
     * @param terms list of predicates
     * @param is_unify When true, support list manipulation using ML. When false,
     * treat the list as one symbolic unit
     * @return list object
     */
    public IList getList(List terms, boolean is_unify) {
        // The list is built first and the unify flag set afterwards, so the returned list carries
        // the requested tail mode. With is_unify true, Unification lets the last element bind to
        // the remaining run of the other list.
        ListImpl list = new ListImpl(terms);
        list.setUnifyTail(is_unify);
        return list;
    }

    /**
     * Build a list object
     * @param terms array of predicates
     * @param is_unify When true, support list manipulation using ML. When false,
     * treat the list as one symbolic unit
     * @return list object
     */
    public IList getList(ITerm[] terms, boolean is_unify) {
        ListImpl list = new ListImpl(terms);
        list.setUnifyTail(is_unify);
        return list;
    }

    /**
     * Build an XML element
     * @param nmsp_uri namespace URI
     * @param nmsp prefix used to represent the name space in the element
     * @param lbl localname
     * @param content true if the element has content, false if it has no content
     * @return XML element object
     */
    public IXmlElementTerm getXmlElementTerm(String nmsp_uri, String nmsp,
            String lbl, boolean content) {
        // The qualified name slot is passed as null here; only the namespace URI, prefix and local
        // name describe the element, and no attribute list is attached.
        return new XmlElementImpl(null, nmsp_uri, nmsp, lbl, null, content);
    }

    /**
     * Build an XML element
     * @param nmsp_uri namespace
     * @param nmsp prefix used to represent the name space in the element
     * @param lbl localname
     * @param attribute_list List of XML element attributes
     * @return XML element object
     */
    public IXmlElementTerm getXmlElementTerm(String nmsp_uri, String nmsp,
            String lbl, IList attribute_list) {
        return new XmlElementImpl(nmsp_uri, nmsp, lbl, attribute_list);
    }

    /**
     * Build an XML element
     * @param qname qualified name for element
     * @param content true if the element has content, false if it has no content
     * @return XML element object
     */
    public IXmlElementTerm getXmlElementTerm(IQNameTerm qname,
            boolean content) {
        // The qname term supplies namespace, label and full qualified name; no attributes are
        // attached, and content follows the flag.
        return new XmlElementImpl(null, qname.getNamespace(), qname.getLabel(),
                qname.getQName(), null, content);
    }

    /**
     * Build an XML element
     * @param qname qualified name for element
     * @param attribute_list List of XML element attributes
     * @return XML element object
     */
    public IXmlElementTerm getXmlElementTerm(IQNameTerm qname, IList attribute_list) {
        // Content is always true when an attribute list is given through a qname term.
        return new XmlElementImpl(null, qname.getNamespace(), qname.getLabel(),
                qname.getQName(), attribute_list, true);
    }

    /**
     * Create an if-then construct
     * @param head head of construct
     * @param body predicates that constitute the body of the rule
     * @return rule object
     */
    public IRule getRule(ITerm head, IPredicate[] body) {
        // A flat predicate array is wrapped twice, first as a conjunction and then as a one-branch
        // disjunction, so every rule body has the same disjunction-of-conjunctions shape.
        IConjunction conjunction = new ConjunctionImpl(body);
        IDisjunction disjunction = new DisjunctionImpl(conjunction);
        return new RuleImpl(head, disjunction);
    }

    /**
     * Create an if-then construct
     * @param head of construct
     * @param body predicates that constitute the body of the rule
     * @return rule object
     */
    public IRule getRule(ITerm head, IConjunction body) {
        // The conjunction becomes the single branch of a disjunction, keeping the rule body shape
        // uniform.
        IDisjunction disjunction = new DisjunctionImpl(body);
        return new RuleImpl(head, disjunction);
    }

    /**
     * Create an if-then construct
     * @param head head of the construct
     * @param body predicate object representing the body of the rule
     * @return rule object
     */
    public IRule getRule(ITerm head, IDisjunction body) {
        return new RuleImpl(head, body);
    }

    /**
     * Build a {true, fail} construct (A -> B)
     * @param antecedent antecedent of implication
     * @param consequent consequent of implication
     * @return implication object
     */
    public IImplication getImplication(ITerm antecedent, IPredicate consequent) {
        return new ImplicationImpl(antecedent, consequent);
    }

    /**
     * Build simple name of the form nmsp:lbl
     * @param namespaces Mapping of namespaces for the fully qualified name.
     * @param xqname An XML namespace-prefixed name
     * @return Named
     */
    public IQNameTerm getNamedItem(NamespaceSupport namespaces, String xqname) {
        IQNameTerm name = null;

        try {
            // A prefix that the namespace mapping cannot resolve raises SAXException; this method
            // turns that failure into a null result, so callers must check for null.
            name = TermHelper.parseQName(namespaces, xqname, false);
        } catch (SAXException ex) {
            name = null;
        }
        return name;
    }

    /**
     * Build simple name
     * @param nmsp Namespace
     * @param lbl The localname of the name
     * @param nm QName
     * @return Named
     */
    public IQNameTerm getNamedItem(String nmsp, String lbl, String nm) {
        IQNameTerm name = null;
        // The key encodes each part with its length, and null parts with a distinct marker, so
        // different splits of the same text give different keys.
        String key = cacheKey(nmsp, lbl, nm);
        // A hit returns the previously created term object, so repeated calls with the same key
        // yield the identical instance.
        Object result = qNameHash.get(key);

        if (null != result) {
            name = (IQNameTerm) result;
        } else {
            name = new QNameImpl(nmsp, lbl, nm);
            qNameHash.put(key, name);
        }
        return name;
    }

    /**
     * Build the simple name nmsp:lbl
     * @param nmsp namespace
     * @param lbl name
     * @return simple name
     */
    public IQNameTerm getNamedItem(String nmsp, String lbl) {
        IQNameTerm name = null;
        // The key marks the missing qualified name, so it only matches keys of terms with the
        // same shape.
        String key = cacheKey(nmsp, lbl, null);
        Object result = qNameHash.get(key);

        if (null != result) {
            name = (IQNameTerm) result;
        } else {
            name = new QNameImpl(nmsp, lbl, null);
            qNameHash.put(key, name);
        }
        return name;
    }

    /**
     * Builds a simple name
     * @param nm simple name
     * @return name
     */
    public IQNameTerm getNamedItem(String nm) {
        IQNameTerm name = null;
        // The bare name is encoded like the other name builders, with namespace and qualified
        // name missing.
        String key = cacheKey(null, nm, null);
        Object result = qNameHash.get(key);

        if (null != result) {
            name = (IQNameTerm) result;
        } else {
            name = new QNameImpl(null, nm, null);
            qNameHash.put(key, name);
        }
        return name;
    }

    private static String cacheKey(String nmsp, String lbl, String nm) {
        StringBuffer sb = new StringBuffer();
        String[] parts = {nmsp, lbl, nm};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) {
                sb.append('-');
            } else {
                sb.append(parts[i].length()).append(':').append(parts[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Build a String literal
     * @param literal String for the literal
     * @return literal object
     */
    public final ILiteralTerm getLiteral(String literal) {
        return new LiteralImpl(literal);
    }

    /**
     * Build a number with long precision
     * @param number a long number
     * @return number object
     */
    public final INumberTerm getNumber(long number) {
        return new NumberImpl(number);
    }

    /**
     * Build a number with double precision
     * @param number a double number
     * @return number object
     */
    public final INumberTerm getNumber(double number) {
        return new NumberImpl(number);
    }

    /**
     * Build a URI, e.g. xs:URI
     * @param uri URI as a string
     * @return URI object
     */
    public final IURITerm getURI(String uri) {
        return new URIImpl(uri);
    }

    /**
     * Build a variable
     * @param nm name of variable
     * @return variable object
     */
    public IVar getVariable(String nm) {
        return new VarTermImpl(nm);
    }

    /**
     * Returns a rule builder that builds predicates with a logical conjunction, 
     * i.e.,(a , b, c)
     *
     * @return predicate builder with conjunction
     */
    public IPredicateBuilder getConjunctionBuilder() {
        return new ConjuntionBuilder();
    }

    /**
     * Returns a rule builder that builds predicates with a logical disjunction, 
     * i.e.,(a; b; c)
     *
     * @return predicate builder with disjunction
     */
    public IPredicateBuilder getDisjunctionBuilder() {
        return new DisjunctionBuilder();
    }

    /**
     * Collects terms in insertion order; each getPredicate call wraps the current collection, and
     * reset clears it for reuse.
     */
    private static class ConjuntionBuilder implements IPredicateBuilder {
        private final Collection list = new ArrayList();

        public void addTerm(ITerm term) {
            list.add(term);
        }

        public void reset() {
            list.clear();
        }

        public IPredicate getPredicate() {
            return new ConjunctionImpl(list);
        }
    }

    /**
     * Same as the conjunction builder, but the collected terms form a disjunction.
     */
    private static class DisjunctionBuilder implements IPredicateBuilder {

        private final Collection list = new ArrayList();

        public void addTerm(ITerm term) {
            list.add(term);
        }

        public void reset() {
            list.clear();
        }

        public IPredicate getPredicate() {
            return new DisjunctionImpl(list);
        }
    }
}
