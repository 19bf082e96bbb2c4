/*
 * Represents an XML start or end tag as a term whose evaluation streams a SAX event to the
 * ContentHandler held by the Solutions. Construction fixes the namespace, local name and qualified
 * name, and for start tags converts an attribute list once into SAX Attributes, writing only the
 * non-variable values. On eval the term is first instantiated against the substitution set. Then
 * any undeclared prefixes of the element and its attributes are announced to the handler before
 * startElement, or endElement is sent for an end tag. Prefix state lives in a NamespaceSupport
 * kept per handler and shared by all element instances.
 */
package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Instantiate;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.SubstitutionSet;
import com.esri.ogc.filter.translator.helpers.VisitorImpl;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.model.IXmlElementTerm;
import com.esri.ogc.filter.translator.parser.Location;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;

import java.util.Map;
import java.util.WeakHashMap;

public final class XmlElementImpl 
  extends URIImpl
  implements IXmlElementTerm
{
  /**
   * A null or empty namespace is stored as null once the constructor finishes.
   */
  private String ns = null;
  private String label = null;
  private String qname = null;
  private int hashCode = -1;
  private boolean startTag = true;
  
  /**
   * Shared attribute set used whenever no attribute list is given; nothing in this class adds to
   * it.
   */
  private final static AttributesImpl EMPTY_ATTS = new AttributesImpl();
  private Attributes attributes = null;
  private IList attList = null;
  /**
   * Once a list is given, this holds the whole attribute list as its single item, so size() is 0
   * or 1, not the number of attributes.
   */
  private ITerm[] attTermList = new ITerm[0]; 
  private AttributeWriter attributeWriter = new AttributeWriter();
  
  //xml ns support for actual output, kept per output handler
  private static final Map nsByHandler = new WeakHashMap();

  /**
   * Returns the NamespaceSupport for this handler, creating it on first use; holding the map lock
   * makes lookup and insert one step across threads.
   */
  private static NamespaceSupport nsFor(ContentHandler callback) {
    synchronized(nsByHandler) {
      NamespaceSupport support = (NamespaceSupport) nsByHandler.get(callback);
      if(null == support) {
        support = new NamespaceSupport();
        nsByHandler.put(callback, support);
      }
      return support;
    }
  }

  public XmlElementImpl(String uri, String label, String qName, boolean startTag) {
    this(null, uri, label, qName, null, startTag);
  }
  
  public XmlElementImpl(String uri, String label, String qName, IList attList) {
    this(null, uri, label, qName, attList, true);
  }
  
  public XmlElementImpl(IQNameTerm qName, boolean startTag) {
    this(null, qName.getNamespace(), qName.getLabel(), qName.getQName(), null, startTag);
  }
  
  public XmlElementImpl(IQNameTerm qName, IList attList) {
    this(null, qName.getNamespace(), qName.getLabel(), qName.getQName(), attList, true);
  }  
  
  public XmlElementImpl(Location location, String uri, String label, String qName, IList attList, boolean startTag ) {
    // The superclass URI, which equals compares, is namespace plus label, so elements with the
    // same pair are equal regardless of qname or tag kind.
    super(new StringBuffer().append(uri).append(label).toString());
    
    this.ns = uri;
    this.label = label;
    this.qname = qName;
    this.startTag = startTag; 
    
    // Attributes are built before attList is stored; convertToAttributes only works while
    // attributes is still null, which holds on this first call.
    if(null!=attList) {  
      convertToAttributes(attList);
    } else { 
      this.attributes = EMPTY_ATTS;
    }
    this.attList = attList;   
    
    //temp qname hackery   
    if(null == this.ns) {
      this.ns = "";
    }
    
    // ns cannot be null after the lines above, so this tests for the empty namespace: the hash
    // then uses the label alone, otherwise ns hash XOR label hash.
    if((null==this.ns) || "".equals(this.ns)) { 
      this.hashCode = this.label.hashCode();
      this.ns = null; 
    } else {
      this.hashCode = this.ns.hashCode() ^ this.label.hashCode();
    }
  }
  
  public void acceptVisitor(IVisitor visitor) {
    visitor.visitPredicate(this);
  }
  
  public IList getAttributeList() {
    return attList;
  }  
  
  public boolean isEmpty() {
    return 0 == attTermList.length;
  }
  
  public ITerm item(int index) {
    return attTermList[index];
  }  
  
  public int size() {
    return attTermList.length;
  }

  public ITerm[] items() {
    return attTermList;
  }  
  
  public boolean isGround() {
    return (null==attList)?true:attList.isGround();
  }
  
  public boolean isQName() {
    return true;
  }
  
  public boolean isURI() {
    return true;
  }  
  
  public int getArity() {
    return 0;
  }
    
  public final String getNamespace() {
    return ns;
  } 

  public final String getLabel() {
    return label;
  }
  
  public final String getQName() {
    return qname;
  }
   
  public boolean eval(ISolver solver, SubstitutionSet subst, Solutions solutions) {
    // Instantiate applies the bindings in subst, and the result is cast back to this class, so it
    // must yield an XmlElementImpl.
    XmlElementImpl instance = (XmlElementImpl) new Instantiate().instantiate(this, subst);    
    return _eval(instance, solver, subst, solutions);
  }
  
  private void declNS(String uri, String localName, String qName, boolean attribute, ContentHandler callback) throws SAXException {
    //first, do we need a ns? 
    String[] parts = new String[3];
    // A prefix is declared only when processName cannot resolve the qualified name, i.e. its
    // prefix is unknown to this handler. No context is pushed or popped, so each prefix is
    // announced once per handler.
    NamespaceSupport support = nsFor(callback);
    synchronized(support) {
      if(null==support.processName(qName, parts, false)) {
        int colonAt = qName.indexOf(':');
        // Example: "a:b" gives colonAt 1 and prefix "a"; a name starting with ':' gives 0, and
        // nothing is declared.
        if(0<colonAt) {  //without a colon there is no prefix
          String acronym = qName.substring(0, colonAt);
          callback.startPrefixMapping(acronym, uri);
          support.declarePrefix(acronym, uri);
        }
      }
    }
  }
  
  private boolean _eval(XmlElementImpl instance, ISolver solver, SubstitutionSet subst, Solutions solutions) {
    boolean b = false;
    try { 
      // Evaluation works only by side effect, so a missing handler is a hard failure rather than a
      // false result.
      if(!solutions.hasContentHandler()) {
        throw new RuntimeException("XmlElementImpl term succeeded, but there's no ContentHandler defined.");
      }
      
      ContentHandler callback = solutions.getContentHandler();
      
      if(instance.startTag) {
        //declare the namespace unless we don't have one. 
        declNS(ns, label, qname, false, callback);
        for(int i=0; i<instance.attributes.getLength(); i++) {
          declNS(instance.attributes.getURI(i), 
            instance.attributes.getLocalName(i), 
            instance.attributes.getQName(i), 
            true, 
            callback);
        }        
        callback.startElement(instance.ns, instance.label, instance.qname, instance.attributes);
      } else {
        callback.endElement(instance.ns, instance.label, instance.qname);
      }
      // Reached only once the event was delivered, so a completed eval returns true; SAX failures
      // surface as unchecked exceptions.
      b = true; 
    } catch(SAXException saxe) {
      throw new RuntimeException(saxe);
    }
    return b;
  }  
  

  private final Attributes convertToAttributes(IList attList) {
    if(null == attributes) { 
      AttributesImpl atts = new AttributesImpl(); 
      IQNameTerm qName = null;
      ITerm nvPair = null;
      ITuple attNV = null;
      ITerm name = null, value=null;
      
      // Each item must be a two-element tuple of a QName and a value; any other shape throws a
      // RuntimeException naming the offending term.
      for(int i=0; i<attList.size(); i++) {
        nvPair = attList.item(i);
        
        if((nvPair instanceof ITuple)) {
          attNV = (ITuple)nvPair; 
        } else {
          throw new RuntimeException(new StringBuffer()
            .append("XmlElementTerm expected binary tuple, found: ")
            .append(nvPair)
            .toString());
        }
        if(2 != attNV.size()) {
          throw new RuntimeException(new StringBuffer()
            .append("XmlElementTerm expected tuple with two elements, found: ")
            .append(nvPair)
            .toString());
        }
        
        name = attNV.item(0);
        if(name.isQName()) {
          qName = (QNameImpl)name;
        } else {
          throw new RuntimeException(new StringBuffer()
            .append("XmlElementTerm expected first member of tuple to be a QName, found: ")
            .append(name)
            .toString());
        }
        value = attNV.item(1);
        // Variable values are skipped, so their attribute is absent from the SAX set; a literal or
        // QName value is added by the visitor.
        if(!value.isVariable()) {
          attributeWriter.atts = atts; 
          attributeWriter.qName = qName;
          value.acceptVisitor(attributeWriter); 
        } else { 
          //variables only come into play at runtime
        }
      }
      
      
      attributes = atts;
      attTermList = new ITerm[] {attList};
    }
    
    return attributes;
  }

  /**
   * A reused visitor that turns one attribute value into a CDATA attribute; callers set atts and
   * qName before each accept call.
   */
  private class AttributeWriter extends VisitorImpl {
    public IQNameTerm qName = null;
    public AttributesImpl atts = null;

    private void writeAttribute(String value) { 
      atts.addAttribute(qName.getNamespace(), qName.getLabel(), qName.getQName(), "CDATA", value);
    }
        
    protected void visitUnhandled(IExpression subj) {
      throw new IllegalStateException(new StringBuffer()
        .append("Can't write an XML attribute from ").append(subj)
        .toString());
    }
    
    public void visitVariable(IVar var) {  
      if(!var.isGround()) {
        visitUnhandled(var);
      }
    }
    public void visitLiteral(ILiteralTerm literal) { 
      writeAttribute(literal.getLiteral());
    }
    /**
     * A QName value is written as its qualified name string, prefix included.
     */
    public void visitQName(IQNameTerm avLabel) { 
      writeAttribute(avLabel.getQName());
    }
  }
  
  public final int hashCode() {
    return this.hashCode;
  }
  
  public final boolean equals(Object o) {
    if(null==o) {
      return false;
    }
    if(this==o) {
      return true;
    }
    if(o instanceof XmlElementImpl) {
      XmlElementImpl uri = (XmlElementImpl)o;
      return this.getURI().equals(uri.getURI());
    }
    return false;
  }
  
  /**
   * Prints the tag form: qname "a:b" gives <a:b> for a start tag and </a:b> for an end tag.
   */
  public final String toString() {
    if(startTag) { 
      return new StringBuffer()
        .append("<")
        .append(qname)
        .append(">")
        .toString();
    }
    return new StringBuffer()
      .append("</")
      .append(qname)
      .append(">")
      .toString();
  }
  
}
