package com.esri.ogc.filter.translator.model.impl;

import com.esri.ogc.filter.translator.ISolver;
import com.esri.ogc.filter.translator.IVisitor;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.TermFactory;
import com.esri.ogc.filter.translator.helpers.VisitorImpl;
import com.esri.ogc.filter.translator.model.IExpression;
import com.esri.ogc.filter.translator.model.IList;
import com.esri.ogc.filter.translator.model.ILiteralTerm;
import com.esri.ogc.filter.translator.model.IQNameTerm;
import com.esri.ogc.filter.translator.model.ITerm;
import com.esri.ogc.filter.translator.model.ITuple;
import com.esri.ogc.filter.translator.model.IURITerm;
import com.esri.ogc.filter.translator.model.IVar;
import com.esri.ogc.filter.translator.model.IXmlElementTerm;
import com.esri.ogc.filter.translator.parser.Location;
import com.esri.ogc.filter.translator.util.XmlBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A term representing an XML start or end tag. A start tag may carry attributes, given as a list
 * of binary tuples whose first element is a qname and whose second element is the attribute
 * value. Evaluating the term writes the tag into the current {@link XmlBuilder}.
 */
public class XmlElementImpl extends QNameImpl implements IXmlElementTerm {

  /** Pre-calculated hash code. */
  private int hashCode = -1;

  /** Element tag type: start|end. */
  private boolean startTag = true;

  /** Empty attributes. */
  private static final AttributesImpl EMPTY_ATTS = new AttributesImpl();

  /** XML attributes. The attributes are generated once and held for the life of this object. */
  private Attributes attributes = null;

  /** Attributes list: empty or list of terms containing binary tuples. */
  private IList attList = null;

  /** The function arguments. */
  private ITerm[] attTermList = new ITerm[0];

  /** The instance of the AttributeWriter to use when generating the JAXP attributes. */
  private AttributeWriter attributeWriter = new AttributeWriter();

  /** Label of this term. */
  private IQNameTerm elementName = null;

  /** The TermFactory instance to use when referencing existing terms. */
  private static TermFactory termFactory = TermFactory.newInstance();

  /**
   * Create a XmlElementImpl with the given label and QName as a start tag. The term's first and
   * second arguments are <tt>null</tt>.
   * 
   * @param namespace
   *          the name of this namespace.
   * @param label
   *          the string labeling this compound expression.
   * @param startTag
   *          the boolean type of tag represented by this term: <tt>true</tt> for a start tag,
   *          <tt>false</tt> for an end tag.
   */
  public XmlElementImpl(String namespace, String label, String qName, boolean startTag) {
    this(null, namespace, label, qName, null, startTag);
  }

  /**
   * Creates a instance of this class with the given label, QName and attributes. The term's first
   * and second arguments are <tt>null</tt>.
   * 
   * @param namespace
   *          the name of this namespace.
   * @param label
   *          the string labeling this compound expression.
   * @param attList
   *          the list of attributes associated with the element.
   */
  public XmlElementImpl(String namespace, String label, String qName, IList attList) {
    this(null, namespace, label, qName, attList, true);
  }

  /**
   * Creates an instance of this class with the given element name and QName as a start tag. The
   * term's first and second arguments are <tt>null</tt>.
   * 
   * @param elementName
   *          the name of the element to be represented by this term.
   * @param startTag
   *          the boolean type of tag represented by this term: <tt>true</tt> for a start tag,
   *          <tt>false</tt> for an end tag.
   */
  public XmlElementImpl(IQNameTerm elementName, boolean startTag) {
    this(null, elementName.getNamespace(), elementName.getLabel(), elementName.getQName(), null,
        startTag);
  }

  /**
   * Creates an instance of this class with the given element name and attributes. The term's first
   * and second arguments are <tt>null</tt>.
   * 
   * @param elementName
   *          the name of the element to be represented by this term.
   * @param attList
   *          the list of attributes associated with the element.
   */
  public XmlElementImpl(IQNameTerm elementName, IList attList) {
    this(null, elementName.getNamespace(), elementName.getLabel(), elementName.getQName(), attList,
        true);
  }

  /**
   * Creates a instance of this class with the given label, QName, attributes and tag type.
   * 
   * @param location
   *          the location of <tt>this</tt> expression in a source document.
   * @param namespace
   *          the name of this namespace.
   * @param label
   *          the string labeling this compound expression.
   * @param attList
   *          the list of attributes associated with the element.
   */
  public XmlElementImpl(Location location, String namespace, String label, String qName,
      IList attList, boolean startTag) {
    super(namespace, label, qName);
    // The head is looked up through the shared factory rather than built, so equal names can
    // resolve to the same term.
    elementName = termFactory.getNamedItem(namespace, label, qName);
    this.startTag = startTag;
    // attributes is still null at this point, which is what lets convertToAttributes run its
    // conversion once.
    if (null != attList) {
      convertToAttributes(attList);
    } else {
      attributes = EMPTY_ATTS;
    }
    // attList stays null when none was given; isGround and getAttributeList must allow for that.
    this.attList = attList;
  }

  /**
   * Calls the appropriate method on the given visitor for objects of this type.
   * 
   * @param visitor
   *          the visitor to invoke.
   */
  public void acceptVisitor(IVisitor visitor) {
    visitor.visitPredicate(this);
  }

  /**
   * Get the attribute list associated with this element. The returned list may be empty or be a
   * list of terms containing binary tuples.
   * 
   * @return this element's attribute list.
   */
  public IList getAttributeList() {
    return attList;
  }

  /**
   * Get the head of this term. This is the element name.
   * 
   * @return the name of this element.
   */
  public ITerm getHead() {
    return elementName;
  }

  /**
   * Get whether <tt>this</tt>, is a structure. This is <tt>true</tt> for this object.
   * 
   * @return <tt>true</tt>.
   */
  public boolean isStructure() {
    return true;
  }

  /**
   * Returns true iff this function has no arguments.
   * 
   * @return <tt>true</tt> if no attribute list was given.
   */
  public boolean isEmpty() {
    return 0 == attTermList.length;
  }

  /**
   * Gets the item at <tt>i</tt>.
   * 
   * @param i
   *          the index of the item to get.
   */
  public ITerm item(int i) {
    return attTermList[i];
  }

  /**
   * Return the number of arguments this function has.
   */
  public int size() {
    return attTermList.length;
  }

  /**
   * Return this function's arguments.
   * 
   * @return this element's arguments.
   */
  public ITerm[] items() {
    return attTermList;
  }

  /**
   * With no attribute list there is nothing unbound, so the element is ground.
   */
  public boolean isGround() {
    return null == attList ? true : attList.isGround();
  }

  /**
   * Return <tt>true</tt>, since this term is a QName.
   */
  public boolean isQName() {
    return true;
  }

  /**
   * Return <tt>true</tt>, since this term is a namespace.
   */
  public boolean isURI() {
    return true;
  }

  /**
   * Return 0, indicating the arity of elements.
   * 
   * @return <tt>0</tt> the arity of elements.
   */
  public int getArity() {
    // Attributes are not counted as arguments, so the arity is always 0 even when items() is
    // non-empty.
    return 0;
  }

  /**
   * Evaluates <tt>this<> as an expression by writing this tag into the current
   * {@link XmlBuilder}.
   * 
   * @param solver
   *          the solver to use.
   * @param bindings
   *          the current set of bindings.
   */
  public boolean eval(ISolver solver, Solutions bindings) {
    return _eval(this, solver, bindings);
  }

  /**
   * Do the work to evaluate <tt>element</tt>.
   * 
   * @param element
   *          the element to be inserted into the target XML document.
   * @param solver
   *          the solver to use.
   * @param bindings
   *          the current set of bindings.
   * @return <tt>true</tt> if the evaluation succeeded.
   */
  private boolean _eval(XmlElementImpl element, ISolver solver, Solutions bindings) {
    // The builder is fetched on each evaluation, so the tag goes to whichever builder is current
    // at that time.
    XmlBuilder xmlBuilder = XmlBuilder.getXmlBuilder();
    if (null != xmlBuilder) {
      if (element.startTag) {
        Document document = xmlBuilder.getDocument();
        Node node = document.createElementNS(element.getNamespace(), element.getQName());
        for (int i = 0; i < element.attributes.getLength(); i++) {
          // The attribute data read here comes from this instance's own field, while only the loop
          // bound comes from element; the two agree because eval always passes this.
          Node attributeNode = document
              .createAttributeNS(attributes.getURI(i), attributes.getQName(i));
          attributeNode.setNodeValue(attributes.getValue(i));
          node.getAttributes().setNamedItemNS(attributeNode);
        }
        // Start and end tags are separate terms, so the builder, not this class, pairs each
        // startElement with a later endElement.
        xmlBuilder.startElement(node);
        return true;
      } else {
        xmlBuilder.endElement();
        return true;
      }
    }
    // Reached only when no builder is current; evaluating a tag without an output target is
    // treated as an error instead of a silent success.
    throw new RuntimeException(
        "XmlElementImpl term succeeded, but there's no ContentHandler defined.");
  }

  /**
   * Sets the attributes defined by <tt>attList</tt> into {@link #attributes}. Expects
   * <tt>attList</tt> to take the form of a list of tuples of the form (qname,attribute_information
   * ).
   * 
   * @param attList
   *          the list of attribute values to associate with this element.
   * @return the converted list.
   */
  private final Attributes convertToAttributes(IList attList) {
    // if the attributes haven't been set, convert
    if (null == this.attributes) {
      AttributesImpl atts = new AttributesImpl();
      // for each binary tuple in <tt>attList</tt>
      for (int i = 0; i < attList.size(); i++) {
        ITerm tupleTerm = attList.item(i);
        // Each attribute must be a (qname, value) pair; any other shape stops construction with an
        // exception.
        if (!(tupleTerm instanceof ITuple)) {
          throw new RuntimeException(
              "XmlElementTerm expected binary tuple, found: " + tupleTerm);
        } else {
          ITuple tuple = (ITuple)tupleTerm;
          if (2 != tuple.size()) {
            throw new RuntimeException(
                "XmlElementTerm expected tuple with two elements, found: " + tupleTerm);
          } else {
            ITerm namespaceTerm = tuple.item(0);
            if (!namespaceTerm.isQName()) {
              throw new RuntimeException(
                  "XmlElementTerm expected first member of tuple to be a QName, found: " + namespaceTerm);
            }
            
            // The cast assumes every term reporting isQName is a QNameImpl; another IQNameTerm
            // implementation would raise ClassCastException.
            QNameImpl qName = (QNameImpl)namespaceTerm;
            ITerm valueTerm = tuple.item(1);
            // variable values are skipped
            if (!valueTerm.isVariable()) {
              // The single shared writer is pointed at the current target and name before each
              // visit, so the visit order decides which attribute gets which value.
              attributeWriter.atts = atts;
              attributeWriter.qName = qName;

              // Literal, QName and URI values are written; other value kinds reach visitUnhandled
              // and throw.
              valueTerm.acceptVisitor(attributeWriter);
            }
          }
        }
      }
      // set the processed attributes
      this.attributes = atts;
      // The whole attribute list becomes the single argument, so size() is 1 whenever a list was
      // given, even an empty one.
      attTermList = new ITerm[] { attList };
    }
    return this.attributes;
  }

  /**
   * hashCode is never assigned, so every instance returns -1; this still agrees with equals.
   */
  public int hashCode() {
    return hashCode;
  }

  /**
   * Get whether <tt>other</tt> is an equivalent instance to this one.
   * 
   * @param other
   *          an instance to test for equivalence.
   * @return <tt>true</tt> if other is equivalent, <tt>false</tt> if not.
   */
  public boolean equals(Object other) {
    if (null == other) {
      // null is never equivalent
      return false;
    } else if (this == other) {
      // definitely equivalent
      return true;
    } else if (other instanceof XmlElementImpl) {
      XmlElementImpl that = (XmlElementImpl)other;
      // count on the URI to be unique to this concept
      return getURI().equals(that.getURI());
    } else {
      // other's class is not relevant here
      return false;
    }
  }

  /**
   * Write a String representation of this object. If instantiated as a begin element tag, this
   * returns <tt>&lt;qname&gt;</tt>. If instantiated as an end element tag, this returns
   * <tt>&lt;/qname&gt;</tt>.
   * 
   * @return the String representation of this object.
   */
  public final String toString() {
    if (startTag) {
      return new StringBuffer().append('<').append(getQName()).append('>').toString();
    } else {
      return new StringBuffer().append('<').append('/').append(getQName()).append('>').toString();
    }
  }

  /**
   * Helper class used to generate JAXP attributes for this element.
   */
  private class AttributeWriter extends VisitorImpl {
    /** The qualified name of the current attribute. */
    public IQNameTerm qName = null;
    /** The Attributes instance. */
    public AttributesImpl atts = null;

    private void writeAttribute(String value) {
      // Every attribute gets the SAX type "CDATA".
      atts.addAttribute(qName.getNamespace(), qName.getLabel(), qName.getQName(), "CDATA", value);
    }

    /**
     * Throw an exception. This is called for types that cannot be generally translated into JAXP
     * {@link org.xml.sax.Attributes} instances.
     * 
     * @param expression
     *          the expression to try to handle.
     */
    protected void visitUnhandled(IExpression expression) {
      throw new IllegalStateException(new StringBuffer().append("Can't write an XML attribute from ")
          .append(expression).toString());
    }

    /**
     * Visit a variable
     * 
     * @param variable
     *          the variable to attempt to visit.
     */
    public void visitVariable(IVar variable) {
      // A non-ground variable cannot be turned into text and is rejected; a ground one writes
      // nothing.
      if (!variable.isGround()) {
        visitUnhandled(variable);
      }
    }

    /**
     * Write this attribute from a LiteralImpl.
     * 
     * @param literal
     *          the LiteralImpl to use as the value of this attribute.
     */
    public void visitLiteral(ILiteralTerm literal) {
      writeAttribute(literal.getLiteral());
    }

    /**
     * Write this attribute from a QName.
     * 
     * @param qName
     *          the QName to use as the value of this attribute.
     */
    public void visitQName(IQNameTerm qName) {
      writeAttribute(qName.getQName());
    }

    /**
     * Write this attribute from a URI.
     * 
     * @param uri
     *          the URI to use as the value of this attribute.
     */
    public void visitURITerm(IURITerm uri) {
      // A URI value is written in its toString form, so it keeps the surrounding angle brackets.
      writeAttribute(uri.toString());
    }
  }
}
