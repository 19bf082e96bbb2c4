package com.esri.csw.util.xml;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A XML filter to generate XML documents from SAX events.
 */
public class XMLWriter
  extends org.xml.sax.helpers.XMLFilterImpl
  implements org.xml.sax.ext.LexicalHandler,
             XMLWriterFactory.ConfigurableXMLWriter
{

  /**
   * Whether character data is currently inside a CDATA section.
   */
  private boolean inCDATA = false;

  /**
   * Default (not chained to parent XMLReader object) constructor.
   */
  @SuppressWarnings("unused")
  XMLWriter() { init(null); }

  /**
   * Create a serializer that uses the given output writer as output
   * @param output
   */
  XMLWriter(java.io.Writer output) { init(output); }

  /**
   * Create a serializer chained to the given parent reader.
   */
  XMLWriter(org.xml.sax.XMLReader parent) { super(parent); init(null);}

  /**
   * Create a serializer chained to the given parent reader that uses
   * the given output writer as output.
   */
  XMLWriter(org.xml.sax.XMLReader parent, java.io.Writer output) { super(parent); init(output); }

  /**
   * Set the output writer and set this filter up again.
   */
  public void setWriter(java.io.Writer output) { init(output); }

  /**
   * Retrieve the output writer.
   */
  public java.io.Writer getWriter() { return output; }

  /**
   * The XML prolog is always written; this setting is ignored.
   */
  public void setOmitXMLProlog(boolean omit) { }

  //-- XMLFilter interface

  /**
   * Setup this filter for use.
   */
  @SuppressWarnings("unchecked")
  private void init(java.io.Writer output)
  {
    // Every table starts empty again on construction and on setWriter, so prefixes and forced
    // declarations set earlier are lost.
    this.output = output;
    this.nsSupport = new org.xml.sax.helpers.NamespaceSupport();
    this.prefixTable = new Hashtable();
    this.forcedDeclTable = new Hashtable();
    this.doneDeclTable = new Hashtable();

    //-- set global namespace prefixes
    Enumeration enumeration = globalPrefixTable.keys();
    // Global prefixes are copied only here. A later forceGlobalNSDesc call affects only writers
    // initialized after it. Each global prefix is both mapped and forced, so it is declared on the
    // root element.
    while (enumeration.hasMoreElements())
    {
      String prefix = (String) enumeration.nextElement();
      String uri = (String) globalPrefixTable.get(prefix);
      setPrefix(prefix, uri);
      forceNSDecl(prefix);
    }

    //-- attempt to register this filter as the lexical handler
    try
    {
      // Lets comments, CDATA and entity boundaries reach this writer when a parent reader is
      // chained. With no parent, or a parent that refuses the property, the exception ends init
      // quietly and those events are not forwarded.
      setProperty("http://xml.org/sax/properties/lexical-handler", this);
    }
    catch (org.xml.sax.SAXException e)
    {
      // no big deal
      return;
    }
  } //-- init

  //-- Object Interface

  /**
   * Reset this filter to its initial starting state.
   */
  public void reset()
  {
    // Only depth, namespace contexts and the pending-context flag are reset. The prefix tables and
    // the declared-prefix cache keep their entries for the next document.
    this.elementLevel = 0;
    this.nsSupport.reset();
    this.contextActive = false;
  } //-- reset

  /**
   * Write any cached characters to the output stream.
   */
  public void flush() throws java.io.IOException
  {
    this.output.flush();
  } //-- flush

  /**
   * Close the output stream.
   */
  public void close() throws java.io.IOException
  {
    this.output.close();
  } //-- close

  /**
   * When true, endDocument flushes the output writer. The output is never closed there.
   */
  private boolean autoFlush = true;

  /** 
   * @return Returns the autoFlush.
   */
  public boolean isAutoFlush() {
    return autoFlush;
  }
    
  /** 
   * @param autoFlush The autoFlush to set.
   */
  public void setAutoFlush(boolean autoFlush) {
    this.autoFlush = autoFlush;
  }

  //-- Namespace handling ---------------------------------------------

  /**
   * Retrieve the output writer.
   */
  public java.io.Writer getOutput() { return output; }

  /**
   * Register a namespace prefix.
   */
  public void setPrefix(String prefix, String uri)
  {
    prefixTable.put(uri, prefix);
  } //-- setPrefix

  /**
   * Register a namespace prefix.
   */
  public String getPrefix( String uri )
  {
    return (String) prefixTable.get(uri);
  } //-- getPrefix

  /**
   * Register a namespace requiring a declaration
   *
   * <p>Forces a namespace declaration for the given prefix.  Could
   * be useful if the prefix is referenced in the character content
   * of an element or an attribute.</p>
   */
  public void forceNSDecl(String prefix)
  {
    forcedDeclTable.put(prefix, Boolean.TRUE);
  } //-- forceNSDecl

  /**
   * Register a namespace requiring a declaration
   *
   * <p>Forces a namespace declaration for the given prefix,uri pair.  Could
   * be useful if the prefix is referenced in the character content
   * of an element or an attribute.</p>
   */
  public void forceNSDecl(String prefix, String uri)
  {
    setPrefix(prefix,uri);
    forceNSDecl(prefix);
  } //-- forceNSDecl

  /**
   * Set the prefix-to-namespace mapping GLOBALLY for all XMLWriter
   * objects.  Specifying a prefix mapping using this method will globally
   * request that a namespace declaration always be output on the
   * root element of the document.
   */
  public static void forceGlobalNSDesc( String prefix, String uri )
  {
    // Static table shared by every writer in the process. It is read only when a writer is
    // initialized.
    globalPrefixTable.put( prefix, uri );
  } //-- forceGlobalNSDecl

  //-- ContentHandler interface

  /**
   * Write the document header.
   */
  public void startDocument()
    throws org.xml.sax.SAXException
  {
    // Reset runs before the header so the first element is counted as depth 1.
    reset();
    try
    {
      head();
      body();
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
    // The downstream handler sees startDocument only after the prolog has been written.
    super.startDocument();
  } //-- startDocument

  /**
   * Write the body of the document header; nothing by default.
   */
  protected void body()
    throws org.xml.sax.SAXException
  {
    //-- do nothing
    return;
  }

  /**
   * Write the header of the document.
   */
  protected void head()
    throws org.xml.sax.SAXException, java.io.IOException
  {
    // With no charset this writes <?xml version="1.0" encoding="UTF-8"?> and then the platform
    // line separator. The declared encoding is text only; the output writer decides the real
    // encoding.
    write(S_DOCUMENT_1);
    if (charset != null)
    {
      write(S_DOCUMENT_2);
      write(charset);
    }
    else
    {
      //-- default: UTF-8
      write(S_DOCUMENT_2);
      write("UTF-8");
    }
    write(S_DOCUMENT_3 );
    writeln();
  } //-- head

  /**
   * Start the scope of a prefix-URI Namespace mapping.
   */
  public void startPrefixMapping(String prefix, String uri)
    throws org.xml.sax.SAXException
  {
    // SAX reports prefix mappings before their element's startElement. The first mapping opens the
    // element's context here, and contextActive tells startElement not to push a second one.
    if (!this.contextActive)
    {
      nsSupport.pushContext();
      contextActive = true;
    }

    boolean declared = true;
    String oldUri = nsSupport.getPrefix(uri);

    // A URI already bound to this same prefix is not declared again, so no duplicate xmlns
    // attribute is written.
    if (prefix.equals(oldUri)) { declared = false; }

    if (declared)
    {
      // NamespaceSupport refuses the reserved prefixes "xml" and "xmlns".
      if(!nsSupport.declarePrefix(prefix, uri))
      {
        throw new org.xml.sax.SAXException("Illegal prefix, NamespaceSupport state. Tried startPrefixMapping(\"" + prefix + "\", \"" + uri + "\")");
      }
    }

    if (declared)
    {
      // Collected prefixes are written as xmlns attributes on the next start tag.
      declStack.add(prefix);
    }

    super.startPrefixMapping(prefix, uri);
  } //-- startPrefixMapping

  /**
   * Prefixes declared since the last start tag, waiting to be written as xmlns attributes.
   */
  private java.util.Stack declStack = new java.util.Stack();

  /**
   * End the mapping of a prefix.
   */
  public void endPrefixMapping(String prefix)
    throws org.xml.sax.SAXException
  {
    super.endPrefixMapping(prefix);
  } //-- endPrefixMapping

  //-- DocumentHandler interface

  /**
   * Write the end of the document and flush the output writer.
   */
  public void endDocument()
    throws org.xml.sax.SAXException
  {
    // Writes a trailing newline, passes the event on, then flushes if autoFlush is set.
    write('\n');
    super.endDocument();

    try {
      if(this.autoFlush) {
        flush();
      }
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
  } //-- endDocument

  /**
   * Write the start of an element.
   */
  public void startElement(String namespaceURI, String localName,
	                       String qName, org.xml.sax.Attributes atts)
      throws org.xml.sax.SAXException
  {
    // Depth is raised first, so the root element is level 1.
    ++elementLevel;

    write('<');
    writeName(namespaceURI, localName, qName, true);

    writeAttributes(atts);

    // Forced declarations are written on the root element only.
    if (elementLevel == 1)
    {
      forceNSDecls();
    }

    writeNSDecls(atts);

    // Cleared after writing so child elements do not repeat these declarations.
    declStack.clear();

    write('>');

    // Pushes a context only when no startPrefixMapping already did. Each start tag then matches
    // exactly one pop in endElement.
    if (!contextActive) { nsSupport.pushContext(); }

    contextActive = false;
    super.startElement(namespaceURI, localName, qName, atts);
  } //-- startElement

  /**
   * Write the end of an element.
   */
  public void endElement(String namespaceURI, String localName, String qName)
    throws org.xml.sax.SAXException
  {
    write("</");
    writeName(namespaceURI, localName, qName, true);
    write('>');

    // A newline follows the root's end tag only.
    if (elementLevel == 1)
    {
      write('\n');
    }

    --this.elementLevel;

    nsSupport.popContext();

    super.endElement(namespaceURI, localName, qName);
  } //-- endElement

  /**
   * Write character data.
   */
  public void characters(char ch[], int start, int length)
    throws org.xml.sax.SAXException
  {
    // Inside a CDATA section text is written raw. Elsewhere it is escaped.
    if (inCDATA)
    {
      write(ch, start, length);
    }
    else
    {
      writeEsc(ch, start, length, false);
    }
    super.characters(ch, start, length);
  } //-- characters

  /**
   * Write ignorable whitespace.
   */
  public void ignorableWhitespace(char ch[], int start, int length)
    throws org.xml.sax.SAXException
  {
    writeEsc(ch, start, length, false);
    super.ignorableWhitespace(ch, start, length);
  } //-- characters

  /**
   * Write a processing instruction.
   */
  public void processingInstruction(String target, String data)
    throws org.xml.sax.SAXException
  {
    // Target and data are written unescaped. A newline follows only when the instruction is
    // outside the root element.
    write( "<?" );
    write( target );
    write(' ');
    write( data );
    write( "?>" );
    if (elementLevel < 1)
    {
      write('\n');
    }
    super.processingInstruction(target, data);
  } //-- processingInstruction

  //-- XMLWriter interface

  /**
   * Write a complete element.  This triggers an end of the
   * previous element.
   */
  public void emptyElement(String namespaceURI, String localName,
                           String qName, org.xml.sax.Attributes atts )
    throws org.xml.sax.SAXException
  {
    if (!contextActive) { nsSupport.pushContext(); contextActive = true; }
    write('<');
    writeName(namespaceURI, localName, qName, true );
    writeAttributes(atts);

    if (elementLevel == 1)
    {
      forceNSDecls();
    }

    writeNSDecls(atts);

    write("/>");
    declStack.clear();
    nsSupport.popContext();
    contextActive = false;
    // The downstream handler sees a matching start/end pair for the empty element.
    super.startElement(namespaceURI, localName, qName, atts);
    super.endElement(namespaceURI, localName, qName);
  } //-- emptyElement

  /**
   * Write a start tag.
   */
  public void startElement(String namespaceURI, String localName)
    throws org.xml.sax.SAXException
  {
    //-- for now just call startElement
    startElement(namespaceURI, localName, "", EMPTY_ATTS);
  } //-- startElement

  /**
   * Write a start tag.
   */
  public void startElement(String localName)
    throws org.xml.sax.SAXException
  {
    //-- for now just call startElement
    startElement("", localName, "", EMPTY_ATTS);
  }

  /**
   * Write an end tag.
   */
  public void endElement(String namespaceURI, String localName)
    throws org.xml.sax.SAXException
  {
    endElement(namespaceURI, localName, "");
  } //-- endElement

  /**
   * Write an end tag.
   */
  public void endElement(String localName)
    throws org.xml.sax.SAXException
  {
    endElement("", localName, "");
  }

  /**
   * Write a complete element.
   */
  public void emptyElement(String namespaceURI, String localName)
    throws org.xml.sax.SAXException
  {
    emptyElement(namespaceURI, localName, "", EMPTY_ATTS);
  } //-- emptyElement

  /**
   * Write a complete element.
   */
  public void emptyElement(String localName)
    throws org.xml.sax.SAXException
  {
    emptyElement("", localName, "", EMPTY_ATTS);
  } //-- emptyElement

  /**
   * Write a complete data element.  A data element is a start tag
   * followed by the character data and an end tag.
   */
  public void dataElement(String namespaceURI, String localName,
                          String qName, org.xml.sax.Attributes atts,
                          String data)
    throws org.xml.sax.SAXException
  {
    startElement(namespaceURI, localName, qName, atts);
    characters(data);
    endElement(namespaceURI, localName, qName);
  } //-- dataElement

  /**
   * Write a complete data element.  A data element is a start tag
   * followed by the character data and an end tag.
   */
  public void dataElement(String namespaceURI, String localName, String data)
    throws org.xml.sax.SAXException
  {
    dataElement(namespaceURI, localName, "", EMPTY_ATTS, data);
  } //-- writeDataElement

  /**
   * Write a complete data element.  A data element is a start tag
   * followed by the character data and an end tag.
   */
  public void dataElement(String localName, String data)
    throws org.xml.sax.SAXException
  {
    dataElement("", localName, "", EMPTY_ATTS, data);
  } //-- writeDataElement

  /**
   * Write the given XML text as is, without escaping.
   */
  public void include(String xml)
    throws org.xml.sax.SAXException
  {
    // The text is written verbatim, so the caller must supply well-formed markup. Null or empty
    // input writes nothing.
    if ( (xml != null) && xml.length() > 0)
    {
      this.write(xml);
    }
  } //-- include

  /**
   * Write the characters of the String argument.
   */
  protected void characters(String characters)
    throws org.xml.sax.SAXException
  {
    // Null text writes nothing.
    if (characters != null)
    {
      char[] ch = characters.toCharArray();
      characters(ch, 0, ch.length);
    }
  }

  //-- private methods

  /**
   * Make sure all namespaces and their prefixes specified
   * by the user explicitly  are declared.  The declarations
   * will below on the root element only.
   */
  private void forceNSDecls() throws org.xml.sax.SAXException
  {
    Enumeration enumeration = forcedDeclTable.keys();
    while (enumeration.hasMoreElements())
    {
      String prefix = (String)enumeration.nextElement();
      Enumeration uris = prefixTable.keys();
      while (uris.hasMoreElements())
      {
        String uri = (String)uris.nextElement();
        if (prefix.equals(prefixTable.get(uri)) && nsSupport.getURI(prefix) == null)
        {
          if (!contextActive) { nsSupport.pushContext(); contextActive = true; }
          nsSupport.declarePrefix(prefix, uri);
          declStack.add(prefix);
        }
      }
    }
  } //-- forceNSDecls

  /**
   * Determine the prefix to use for the given namespace URI.
   */
  private String doPrefix(String namespaceURI, String qName,
                          boolean isElement)
      throws org.xml.sax.SAXException
  {
    // A null or empty namespace URI yields no prefix, so the bare local name is written.
    String defaultURI = nsSupport.getURI("");
    if (namespaceURI == null || "".equals(namespaceURI))
    {
      return null;
    }

    String prefix;

    // Only elements may use the default namespace. Attributes in a namespace always need a bound
    // prefix.
    if (isElement && defaultURI != null && namespaceURI.equals(defaultURI))
    {
      prefix = "";
    }
    else
    {
      prefix = nsSupport.getPrefix(namespaceURI);
    }

    if (prefix != null)
    {
      return prefix;
    }

    prefix = (String)doneDeclTable.get(namespaceURI);

    // Since && binds tighter than ||, the cached prefix is dropped when it is the empty prefix and
    // the first two checks hold, or whenever the prefix is already bound in the current context.
    if (prefix != null && ((!isElement || defaultURI != null) &&
                            "".equals(prefix) || nsSupport.getURI(prefix) != null))
    {
      prefix = null;
    }

    if (prefix == null)
    {
      prefix = (String)prefixTable.get(namespaceURI);
      if (prefix != null && ((!isElement || defaultURI != null) &&
                              "".equals(prefix) || nsSupport.getURI(prefix) != null))
      {
        prefix = null;
      }
    }

    // The prefix is taken from the qName as a last resort. An unprefixed element name gets "" only
    // while no default namespace is in scope.
    if (prefix == null && qName != null && !"".equals(qName))
    {
      int index = qName.indexOf(':');

      if (index == -1)
      {
        if (isElement && defaultURI == null)
        {
          prefix = "";
        }
      }
      else
      {
        prefix = qName.substring(0, index);
      }
    }

    // Throws when no prefix could be derived, or when the derived prefix is already bound in the
    // current context. Otherwise the prefix is declared in the element's context below.
    if (prefix == null || nsSupport.getURI(prefix) != null)
    {
      throw new org.xml.sax.SAXException("No namespace declared for prefix in qname \"" + qName + "\" or uri \"" + namespaceURI + "\"");
    }

    // Caches the chosen prefix by URI for later names in the same namespace.
    doneDeclTable.put(namespaceURI, prefix);
    if (!contextActive) { nsSupport.pushContext(); contextActive = true; }
    nsSupport.declarePrefix(prefix, namespaceURI);
    declStack.add(prefix);
    return prefix;
  } //-- doPrefix

  /**
   * Write a single character.
   */
  protected void write(char c)
    throws org.xml.sax.SAXException
  {
    try
    {
      this.output.write(c);
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
  } //-- write

  /**
   * Write the contents of a character buffer.
   */
  public void write(char ch[])
    throws org.xml.sax.SAXException
  {
    try
    {
      this.output.write(ch, 0, ch.length);
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
  } //-- write

  /**
   * Write a string.
   */
  protected void write(String s)
    throws org.xml.sax.SAXException
  {
    try
    {
      this.output.write(s);
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
  } //-- write

  /**
   * Write an end of line string.
   */
  protected void writeln()
      throws org.xml.sax.SAXException
  {
    try
    {
      this.output.write(S_EOL);
    }
    catch (java.io.IOException e)
    {
      throw new org.xml.sax.SAXException("I/O error writing: " + e.getMessage(), e);
    }
  }

  /**
   * Write a portion of a character buffer.
   */
  protected void write(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
    // Each character is a separate Writer call, and the range must lie inside the array.
    for (int i = start; i < start + length; ++i)
    {
      write(ch[i]);
    }
  } //-- write

  /**
   * Write the scratch copy of the attributes.
   */
  private void writeAttributes(org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    // Null attributes write nothing. Attributes whose value is null are skipped.
    if (null == atts) return;

    int len = atts.getLength();

    for ( int i = 0; i < len; ++i )
    {
      if (atts.getValue(i) != null)
      {
          char[] value = atts.getValue(i).toCharArray();
          write(' ');
          writeName(atts.getURI(i), atts.getLocalName(i), atts.getQName(i), false);
          write("=\"");
          writeEsc(value, 0, value.length, true);
          write('"');
      }
    }
  } //-- writeAttributes

   /**
    * Quotes and apostrophes are escaped only for attribute values. Any char above 127 becomes a
    * decimal reference, e.g. 'é' (233) becomes "&#233;".
    */
   public static String getEscString(String s, boolean isAttValue) throws IOException
    {
        int stringLen = 0;
        int len;
        char[] ch;
        stringLen = s.length() + 20;
        StringBuffer esc = new StringBuffer(stringLen);
        len = s.length();
        int start=0;
        ch = s.toCharArray();
        for (int i = start; i < start + len; i++) {
		   switch (ch[i]) {
		      case '&':
		        esc.append("&amp;");
		        break;
		      case '<':
		        esc.append("&lt;");
		        break;
		      case '>':
		        esc.append("&gt;");
		        break;
		      case '"':
		        if (isAttValue) {
		          esc.append("&quot;");
		        } else {
		          esc.append('"');
		        }
		        break;
              case '\'':
		        if (isAttValue) {
		          esc.append("&apos;");
		        } else {
		          esc.append('\'');
		        }
		        break;
		      default:
                if(ch[i] > 127) 
                {
		            esc.append("&#");
		            esc.append(Integer.toString(ch[i]));
		            esc.append(';');
                } else {
		            esc.append(ch[i]);
                }
		    }
        }
        return esc.toString();
  }

  /**
   * Write the escaped form of the given string to the given writer.
   *
   * @throws java.io.IOException if writing fails
   */
  public static void writeEsc(String s, Writer w) throws IOException
    {
        int stringLen = 0;
        int len;
        char[] ch;
        
        stringLen = s.length() + 20;
        StringBuffer esc = new StringBuffer(stringLen);
        len = s.length();
        int start=0;
        ch = s.toCharArray();
        for (int i = start; i < start + len; i++) {
		   switch (ch[i]) {
		      case '&':
		        esc.append("&amp;");
		        break;
		      case '<':
		        esc.append("&lt;");
		        break;
		      case '>':
		        esc.append("&gt;");
		        break;
		      case '"':
                // Unlike getEscString, both quote characters are always escaped, as hex
                // references, e.g. '"' becomes "&#x22;" and '\'' becomes "&#x27;".
                esc.append("&#x22;");
		        break;
                case '\'':
                esc.append("&#x27;");
		        break;
		      default:
                if(ch[i] > 127) {
		            esc.append("&#");
		            esc.append(Integer.toString(ch[i]));
		            esc.append(';');
                } else {
		            esc.append(ch[i]);
                }
		    }
        }
        w.write(esc.toString());
  }
  
  /**
   * Write a portion of a character buffer taking into consideration escaping requirements.
   * The following primitive XML entities are escaped:
   *
   *      &amp;    &lt;    &gt;
   *
   * If the isAttValue flag is set, &quot; is escaped as well.
   * Characters above 127 are written as numeric character references.
   */
  protected void writeEsc(String s, boolean isAttValue)
      throws org.xml.sax.SAXException
  {
    writeEsc(s.toCharArray(), 0, s.length(), isAttValue);
  }

  /**
   * Write a portion of a character buffer taking into consideration escaping requirements.
   * The following primitive XML entities are escaped:
   *
   *      &amp;    &lt;    &gt;
   *
   * If the isAttValue flag is set, &quot; is escaped as well.
   * Characters above 127 are written as numeric character references.
   */
  protected void writeEsc(char[] ch, int start, int length, boolean isAttValue)
    throws org.xml.sax.SAXException
  {
    // Apostrophes are left as is. This is fine for attribute values because writeAttributes always
    // wraps them in double quotes.
    for (int i = start; i < start + length; i++) {
		   switch (ch[i]) {
		      case '&':
		        write("&amp;");
		        break;
		      case '<':
		        write("&lt;");
		        break;
		      case '>':
		        write("&gt;");
		        break;
		      case '"':
		        if (isAttValue) {
		          write("&quot;");
		        } else {
		          write('\"');
		        }
		        break;

              default:
                if(ch[i] > 127) 
                {
		            write("&#");
		            int cp = Character.codePointAt(ch, i, start + length);
		            write(Integer.toString(cp));
		            if (cp > 0xFFFF) { i++; }
		            write(';');
                } else {
		            write(ch[i]);
                }
		    }
		 }
    }

  /**
   * Write the namespace declarations collected since the last element,
   * skipping those already given as attributes.
   */
  private void writeNSDecls(org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    Enumeration enumeration = declStack.elements();
    while (enumeration.hasMoreElements())
    {
      String prefix = (String) enumeration.nextElement();
      // The default namespace is written as xmlns="..." unless the element's own attributes
      // already carry one.
      if ("".equals(prefix))
      {
        if ( atts != null && atts.getIndex("xmlns") != -1 ) continue;

        write(" xmlns=\"");
      }
      else if ( (atts != null && atts.getIndex("xmlns:xml") != -1) ||
                (atts != null && atts.getIndex("xmlns:"+prefix ) != -1) )
      {
        continue;
      }
      else
      {
        write(" xmlns:");
        write(prefix);
        write("=\"");
      }

      // The URI comes from the current context, where startPrefixMapping declared it. An unbound
      // prefix writes an empty value.
      String uri = nsSupport.getURI(prefix);
      if (uri == null)
      {
        uri = "";
      }

      char[] ch = uri.toCharArray();
      writeEsc(ch, 0, ch.length, true);

      write('\"');
    }
  }

  /**
   * Write a name with its namespace prefix, if any.
   */
  private void writeName(String namespaceURI, String localName,
                         String qName, boolean isElement)
      throws org.xml.sax.SAXException
  {
    String prefix = doPrefix(namespaceURI, qName, isElement);
    // The empty prefix writes the bare local name. The colon is added only when a local name
    // follows.
    if ( (prefix != null) && !"".equals(prefix) )
    {
      write(prefix);
      if (null != localName && 0 != localName.length())
      {
        write(':');
      }
    }
    write(localName);
  } //-- writerName

  /**
   * Empty attributes for the times an Attributes object is not
   * needed, yet one is required.
   */
  private final org.xml.sax.Attributes EMPTY_ATTS =
      new org.xml.sax.helpers.AttributesImpl();

  /**
   * Table of namespace URI to prefix mappings.
   */
  private Hashtable prefixTable;

  /**
   * Table of prefix-URI pairs to be declared or forced at
   * the global scope.
   */
  private static Hashtable globalPrefixTable = new Hashtable();

  /**
   * Table of namespaces whose declaration is forced.
   */
  private Hashtable forcedDeclTable;

  /**
   * A table used to keep track of which namespaces have already
   * been declared (or will be)
   */
  private Hashtable doneDeclTable;

  /**
   * Current element nesting depth.
   */
  private int elementLevel = 0;

  /**
   * Output.
   */
  private java.io.Writer output;

  /**
   * Namespace context tracking.
   */
  private org.xml.sax.helpers.NamespaceSupport nsSupport;

  /**
   * Handle a comment.
   */
  public void comment(String com)
    throws org.xml.sax.SAXException
  {
    // A space pads each side of the text, e.g. "x" becomes <!-- x -->.
    write("<!-- ");
    writeEsc(com, false);
    write(" -->");
  } //-- comment

  /**
   * Handle a comment.
   */
  public void comment(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
    write("<!-- ");
    writeEsc(ch, start, length, false);
    write(" -->");
  } //-- comment

  /**
   * Handle a comment.  This method does NO escaping of text.
   */
  public void commentNoEsc(char[] ch, int start, int length)
    throws org.xml.sax.SAXException
  {
    // The caller must ensure the text contains no "--" sequence.
    write("<!-- ");
    write(ch, start, length);
    write(" -->");
  } //-- commentNoEsc

  /**
   * Handle the start of a CDATA section.
   */
  public void startCDATA()
    throws org.xml.sax.SAXException
  {
    // Switches characters() to raw output until endCDATA.
    inCDATA = true;
    write("<![CDATA[");
  } //-- startCDATA

  /**
   * Handle the end of a CDATA section.
   */
  public void endCDATA()
    throws org.xml.sax.SAXException
  {
    inCDATA = false;
    write("]]>");
  } //-- endCDATA

  /**
   * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
   */
  public void startEntity(String name)
    throws org.xml.sax.SAXException
  {
    // The entity's text arrives already expanded through characters(), so nothing is written.
  } //-- startEntity

  /**
   * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
   */
  public void endEntity(String name)
    throws org.xml.sax.SAXException
  {
    // The entity's text arrives already expanded through characters(), so nothing is written.
  } //-- endEntity

  /**
   * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
   */
  public void startDTD(String name, String publicId, String systemId)
    throws org.xml.sax.SAXException
  {
  } //-- startDTD

  /**
   * @see org.xml.sax.ext.LexicalHandler#endDTD()
   */
  public void endDTD()
    throws org.xml.sax.SAXException
  {
  } //-- endDTD

  //-- end LexicalHandler methods

  protected static final char[] S_DOCUMENT_1     = "<?xml version=\"1.0".toCharArray();
  protected static final char[] S_DOCUMENT_2     = "\" encoding=\"".toCharArray();
  protected static final char[] S_DOCUMENT_3     = "\"?>".toCharArray();

  //-- DTD

  protected static final char[] S_DOCTYPE_1      = "<!DOCTYPE ".toCharArray();
  protected static final char[] S_DOCTYPE_2      = " PUBLIC \"".toCharArray();
  protected static final char[] S_DOCTYPE_3      = "\" \"".toCharArray();
  protected static final char[] S_DOCTYPE_4      = " SYSTEM \"".toCharArray();
  protected static final char[] S_DOCTYPE_5      = "\">".toCharArray();

  //-- elements

  protected static final char[] S_ELEMENT_1      = "=\"".toCharArray();
  protected static final char[] S_ELEMENT_2      = "</".toCharArray();
  protected static final char[] S_ELEMENT_3      = " />".toCharArray();
  protected static final char[] S_ELEMENT_4      = " xmlns".toCharArray();

  //-- cdata block

  protected static final char[] S_CDATA_1        = "<[CDATA[".toCharArray();
  protected static final char[] S_CDATA_2        = "]]>".toCharArray();

  //-- comments

  protected static final char[] S_COMMENT_1      = "<!--".toCharArray();
  protected static final char[] S_COMMENT_2      = "-->".toCharArray();

  //-- processing instructions

  protected static final char[] S_PROCINSTR_1    = "<?".toCharArray();
  protected static final char[] S_PROCINSTR_2    = "?>".toCharArray();

  //-- other symbols

  protected static final char C_LT               = '<';
  protected static final char C_GT               = '>';
  protected static final char C_SPACE            = ' ';
  protected static final char C_QUOTE            = '"';
  protected static final char C_NSSEP            = ':';

  /**
   * The platform line separator is written only after the prolog.
   */
  private static final char[] S_EOL              = System.getProperty("line.separator").toCharArray();

  /**
   * Null means the prolog declares UTF-8. Subclasses may set another name.
   */
  protected String charset = null;

  /**
   * True between the first startPrefixMapping of an element and that element's startElement.
   */
  private boolean contextActive = false;

} //-- XMLWriter
