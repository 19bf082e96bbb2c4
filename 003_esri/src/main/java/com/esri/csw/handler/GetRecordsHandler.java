/*
 * Turns CSW GetRecords and GetRecordById requests into request model objects, whether they arrive
 * as key-value parameters or as a DOM element. accept and createRequest each run a visitor over
 * the request source. accept only reports whether the operation name matches, while PrivateVisitor
 * dispatches to the static parse methods that read attributes, Query children, sort properties and
 * the filter constraint. Type names, element set names and output settings are checked against the
 * service capabilities, and problems become exception reports from the source's factory.
 * Constraint filters are serialized, re-parsed through a SAX filter chain that replays the
 * ancestor namespace declarations, then normalized by prepareFilter.
 */
package com.esri.csw.handler;

import com.esri.csw.model.CSWRequest;
import com.esri.csw.model.ElementSet;
import com.esri.csw.model.ElementSetImpl;
import com.esri.csw.model.GetRecordByIdRequest;
import com.esri.csw.model.GetRecordByIdRequestBase;
import com.esri.csw.model.GetRecordsRequest;
import com.esri.csw.model.GetRecordsRequestBase;
import com.esri.csw.model.PresentRequest;
import com.esri.csw.model.SortBy;
import com.esri.csw.model.SortByBase;
import com.esri.csw.servlet.CswRequestSourceVisitor;
import com.esri.csw.servlet.CswRequestVisitable;
import com.esri.csw.util.XMLUtil;
import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.filter.arcxml.CombineLogicalOps;
import com.esri.ogc.filter.arcxml.Rearrange;
import com.esri.ogc.filter.builder.FilterFilter;
import com.esri.ogc.filter.helpers.FilterDumper;
import com.esri.ogc.filter.model.FilterNode;
import com.esri.ogc.ows.Capabilities;
import com.esri.ogc.ows.ExceptionReport;
import com.esri.ogc.ows.ExceptionReportFactory;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParameter;
import com.esri.ogc.ows.OWSTypeName;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/// GetRecords Processor
public class GetRecordsHandler implements Handler {

  private static Logger log = Logger.getLogger( GetRecordsHandler.class.getName() );
  /**
   * typeNames is an XML Schema list, so its entries are split on single spaces only; other
   * whitespace such as tabs stays inside a token.
   */
  private static final String XSD_LIST_SEPARATOR = " ";

  private static final OWSFactory ows = OWSFactory.getInstance();
  /**
   * Typed array handed to toArray so the list becomes an OWSTypeName[] rather than an Object[].
   */
  private static final OWSTypeName [] EMPTY_TYPENAME_ARRAY = new OWSTypeName[0];

  /**
   * Namespace URI that DOM level 2 gives to xmlns and xmlns:prefix attributes; NsKeeper uses it to
   * recognise namespace declarations.
   */
  private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

  public GetRecordsHandler() {
    super();
  }

  /**
   * Key-value sources are accepted only for GetRecordById, matched case-insensitively on the
   * request parameter; DOM sources are accepted when the root's local name is GetRecords or
   * GetRecordById in any case.
   */
  public boolean accept(final CswRequestVisitable visitable) {
    // A holder object is needed because the anonymous visitor can only capture final locals, so it
    // writes its answer into this field.
    final Bool bool = new Bool();
    visitable.accept( new CswRequestSourceVisitor() {
      public void visit(CswMapSource mapSource) {
        if( "GetRecordById".equalsIgnoreCase(mapSource.getParameter("request"))) {
          bool.value = true;
        } else {
          bool.value = false;
        }
      }

      public void visit(CswDOMSource domSource) {
        Node node = domSource.getNode();
        bool.value = "GetRecords".equalsIgnoreCase(node.getLocalName()) ||
          "GetRecordById".equalsIgnoreCase(node.getLocalName());
      }
    } );
    return bool.value;
  }

  /**
   * The request stays null unless the source calls back one of the visitor's visit methods; parse
   * errors surface as exceptions thrown from inside accept.
   */
  public CSWRequest createRequest(CswRequestVisitable visitable) throws ExceptionReport {
    PrivateVisitor visitor = new PrivateVisitor();
    visitable.accept(visitor);
    return visitor.request;
  }

  private static final class Bool {
    public boolean value = false;
  }

  /**
   * Reads one Query element: the typeNames attribute is mandatory and is parsed first, then
   * children are scanned in document order for ElementSetName, SortBy and Constraint. Each
   * ElementSetName sets a fresh single-element array, so with several of them the last one is set
   * last.
   */
  private static void parseQuery(
      CswSource source,
      GetRecordsRequest metadataRequest,
      Node queryNode,
      Capabilities capabilities,
      ExceptionReportFactory efactory)
  {
    Node typeNamesNode = queryNode.getAttributes().getNamedItem( "typeNames" );
    if( null != typeNamesNode ) {
      List typeNames = new ArrayList();
      // Every listed type name must resolve to a QName and appear among the GetRecords typeNames
      // values in the capabilities, otherwise an exception report is thrown before anything is
      // stored.
      processTypeName( typeNamesNode, queryNode, typeNames, capabilities, efactory );
      metadataRequest.setTypeNames( (OWSTypeName[])typeNames.toArray( EMPTY_TYPENAME_ARRAY ) );

      NodeList children = queryNode.getChildNodes();
      for( int i = 0; i < children.getLength(); ++i ) {
        Node current = children.item(i);
        if( "ElementSetName".equals(current.getLocalName()) ) {
          String esn = XMLUtil.getInnerText( current );
          HandlerUtil.validateElementSetName( capabilities, esn, efactory);
          ElementSetImpl elementSet = new ElementSetImpl( esn, new OWSTypeName[0] );
          metadataRequest.setElementSets( new ElementSet[] { elementSet } );
        } else if( "ElementName".equals(current.getLocalName()) ) {
          // ElementName is ignored
        } else if( "SortBy".equals(current.getLocalName()) ) {
          parseSortBy( current, metadataRequest );
        } else if( "Constraint".equals(current.getLocalName()) ) {
          // Only the first child element of Constraint is used as the filter root; a Constraint
          // with no element child leaves the request without a filter.
          Node constraint = XMLUtil.getFirstChildElement( current );
          if( null != constraint) {
             parseConstraint(source, metadataRequest, constraint, capabilities, efactory);
          }
        }
      }
     } else {
      throw efactory.createMissingTypeNameException();
    }
  }

  /**
   * Each SortProperty contributes one SortByBase from its PropertyName and optional SortOrder. A
   * SortProperty lacking a usable PropertyName is dropped, and setSorts is called only when at
   * least one field survives; for example, two SortProperty children, the second without
   * PropertyName, yield a one-element array.
   */
  private static void parseSortBy(Node sortByNode, GetRecordsRequest metadataRequest) {
    // this just parses the DOM, we don't sort anything here.
    if( sortByNode.hasChildNodes() ) {
      List sortFields = new ArrayList();
      for(int i=0; i<sortByNode.getChildNodes().getLength(); ++i) {
        Node sortPropertyNode = sortByNode.getChildNodes().item( i );
        if( "SortProperty".equalsIgnoreCase(sortPropertyNode.getLocalName()) && sortPropertyNode.hasChildNodes() ) {
          OWSTypeName typeName = null;
          String sortOrder = null;
          for( int j=0; j<sortPropertyNode.getChildNodes().getLength(); ++j ) {
            Node sortChild = sortPropertyNode.getChildNodes().item(j);
            if( "PropertyName".equalsIgnoreCase(sortChild.getLocalName()) ) {
              // If PropertyName appears twice, the later one wins; the text is resolved as a QName
              // using the namespaces in scope at sortChild.
              typeName = processTypeName( XMLUtil.getInnerTextAsNode(sortChild), sortChild );
            } else if( "SortOrder".equalsIgnoreCase(sortChild.getLocalName() )) {
              // sortOrder stays null when no SortOrder child is present.
              sortOrder = XMLUtil.getInnerText( sortChild ).trim();
            }
          } // for each sortChild element name
          if( null != typeName ) {
            sortFields.add( new SortByBase(typeName, sortOrder) );
          }
        } // is sort property element
      } // for sort property children elements

      if( !sortFields.isEmpty() ) {
        SortBy[] sortArray = new SortBy[sortFields.size()];
        for( int i=0; i<sortFields.size(); ++i ) {
          sortArray[i] = (SortBy)sortFields.get( i );
        }
        metadataRequest.setSorts(sortArray);
      }
    } // if sortBy has children
  }

  /**
   * Parses a standalone filter document through a pooled SAX reader and then normalizes it. Unlike
   * parseConstraint, no ancestor namespaces are replayed, so every prefix the string uses must be
   * declared inside it. The reader goes back to the pool even when parsing throws.
   */
  public static FilterNode parseFilterString(String filterString) throws IOException, SAXException{
    XMLReader reader = null;
    try {
      reader = SAXState.borrowReaderFromPool();
      FilterFilter filterFilter = new FilterFilter();
      filterFilter.setParent( reader );
      filterFilter.parse( new InputSource( new StringReader( filterString ) ) );
      return postProcessFilter( filterFilter.getFilter() );
    } finally {
      SAXState.returnReaderToPool( reader );
    }
  }

  private static void parseConstraint(
      CswSource source,
      final GetRecordsRequest metadataRequest,
      Node constraintNode,
      Capabilities caps,
      ExceptionReportFactory eFactory)
  {
    // The constraint is serialized to text and re-parsed with SAX because FilterFilter builds its
    // tree from SAX events, not from the DOM.
    StringWriter nw = new StringWriter();
    XMLUtil.serializeNode( constraintNode, nw );
    final String requestString = nw.toString();

    XMLReader reader = null;
    try {
      reader = SAXState.borrowReaderFromPool();
      // Chain order is reader, then NsKeeper, then FilterFilter. This lets FilterFilter see the
      // prefix mappings from the constraint's DOM ancestors before the first element, since the
      // serialized text alone may not declare them.
      NsKeeper filterNsKeeper = new NsKeeper( constraintNode );
      filterNsKeeper.setParent( reader );
      FilterFilter filterFilter = new FilterFilter();
      filterFilter.setParent( filterNsKeeper );
      filterFilter.parse( new InputSource( new StringReader( requestString ) ) );

      FilterNode node = postProcessFilter( filterFilter.getFilter() );
      if( null == node ) {
        throw new RuntimeException( "Filter node was null." );
      }

      StringWriter buf = new StringWriter();
      FilterDumper dumper = new FilterDumper( buf );
      dumper.dump( node );
      log.fine( "OGC Filter = " + buf.toString() );
      metadataRequest.setFilter(node);
    } catch( Throwable t ) {
      throw new RuntimeException( t );
    } finally {
      SAXState.returnReaderToPool( reader );
    }
  }

  /**
   * CombineLogicalOps modifies the tree in place before Rearrange runs on it; callers must use the
   * returned node rather than the argument.
   */
  public static final FilterNode prepareFilter( FilterNode node ) {
    node.acceptVisitor( new CombineLogicalOps() );
    return new Rearrange().rearrange( node );
  }

  /**
   * Shared by both DOM operations: base attributes are read and validated against the capabilities
   * before the present-specific attributes are extracted.
   */
  private static void parsePresentRequest(CswDOMSource source, PresentRequest metadataRequest, ExceptionReportFactory eFactory)
  {
    Node node = source.getNode();

    HandlerUtil.extractBaseAttributes(node, metadataRequest);
    HandlerUtil.validate(source.getConfiguration().getCapabilities(), metadataRequest, eFactory);
    HandlerUtil.extractPresentAttributes(node, source, eFactory, metadataRequest);
  }

  /**
   * Every Id child with non-blank trimmed text is added, and blank ones are ignored; an
   * ElementSetName is trimmed, validated and stored. Zero collected IDs is an error, so <Id>
   * </Id><Id>abc</Id> yields the single ID abc, while only blank Ids fail.
   */
  private static GetRecordByIdRequest parseGetRecordById(CswDOMSource source, ExceptionReportFactory efactory) throws ExceptionReport
  {
    GetRecordByIdRequestBase metadataRequest = new GetRecordByIdRequestBase();
    parsePresentRequest(source, metadataRequest, efactory);
    Node node = source.getNode();
    for( int i=0; i<node.getChildNodes().getLength(); ++i )
    {
      Node childNode = node.getChildNodes().item( i );
      if (Node.ELEMENT_NODE == childNode.getNodeType()) {
        if ("Id".equals(childNode.getLocalName())) {
          String id = XMLUtil.getInnerText(childNode);
          if (null != id && 0 < id.length()) {
            id = id.trim();
            if (0 < id.length()) {
              metadataRequest.addID(id);
            }
          }
        } else if ("ElementSetName".equals(childNode.getLocalName())) {
          String elementSetName = XMLUtil.getInnerText(childNode);
          if (null != elementSetName && 0 < elementSetName.length()) {
            elementSetName = elementSetName.trim();
            HandlerUtil.validateElementSetName(source.getConfiguration().getCapabilities(), elementSetName, efactory);
            metadataRequest.setElementSets( new ElementSet[] { new ElementSetImpl(elementSetName) } );
          }
        }
      }
    }

    if( 0 == metadataRequest.getIDs().size() ) {
      throw efactory.createInvalidParameterValue( "ID", "GetRecordById message is missing IDs!" );
    }
    return metadataRequest;
  }

  private static GetRecordsRequest parseGetRecords(CswDOMSource source, ExceptionReportFactory eFactory) throws ExceptionReport
  {
    Node node = source.getNode();
    GetRecordsRequestBase metadataRequest = new GetRecordsRequestBase();
    parsePresentRequest(source, metadataRequest, eFactory);

    String requestId = XMLUtil.getAttribute( node, "requestId" );
    if( null != requestId ) {
      metadataRequest.setRequestId( requestId );
    }

    String resultType = XMLUtil.getAttribute( node, "resultType" );
    if( null != resultType ) {
      metadataRequest.setResultType( resultType );
    }

    // startPosition is 1-based: absent or empty means 1, and non-numeric values or values below 1
    // are rejected. For example, "0" parses but fails the check below, while "x" fails in
    // parseLong.
    String startPositionString = XMLUtil.getAttribute( node, "startPosition" );
    long startPosition = 1;
    try {
      if( null != startPositionString && 0 < startPositionString.length() ) {
        startPosition = Long.parseLong( startPositionString );
      }
    } catch( NumberFormatException nfe ) {
      throw eFactory.createInvalidStartPosition( startPositionString );
    }

    if( startPosition <= 0 ) {
      throw eFactory.createInvalidStartPosition( startPositionString );
    }
    metadataRequest.setStartPosition( startPosition );

    String maxRecordsString = XMLUtil.getAttribute( node, "maxRecords" );
    // Absent or empty maxRecords means 10; values below 1 or non-numeric are rejected with the
    // original string in the report.
    long maxRecords = 10; // default
    try {
      if( null != maxRecordsString && 0 < maxRecordsString.length() ) {
        maxRecords = Long.parseLong( maxRecordsString );
      }
    } catch( NumberFormatException nfe ) {
      throw eFactory.createInvalidMaxRecords( maxRecordsString );
    }

    if( maxRecords <= 0 ) {
      throw eFactory.createInvalidMaxRecords( maxRecordsString );
    }
    metadataRequest.setMaxRecords(maxRecords);
    return metadataRequest;
  }

  /**
   * Returns null for a missing or empty node value; otherwise the trimmed text is resolved as a
   * QName with prefixes looked up from contextNode. No capabilities check is done here, unlike the
   * list overload.
   */
  private static OWSTypeName processTypeName(Node typeNameNode, Node contextNode) {
    String typeNameString = typeNameNode.getNodeValue();
    DomNsLookup nsLookup = new DomNsLookup( typeNameNode, contextNode );

    OWSTypeName typeName = null;
    if( null != typeNameString && 0 < typeNameString.length() ) {
      typeNameString = typeNameString.trim();
      typeName = ows.createTypeName( nsLookup, typeNameString );
    }
    return typeName;
  }

  private static void processTypeName(
      Node typeNameNode,
      Node contextNode,
      final List typeNames,
      Capabilities capabilities,
      ExceptionReportFactory efactory) throws ExceptionReport
  {
    String typeNameString = typeNameNode.getNodeValue();
    DomNsLookup nsLookup = new DomNsLookup( typeNameNode, contextNode );

    if( null != typeNameString && 0 < typeNameString.length() ) {
      StringTokenizer st = new StringTokenizer( typeNameString, XSD_LIST_SEPARATOR );
      // Counting tokens catches a value made only of spaces, such as "   ", which passes the
      // length check but has no entries.
      if( 0 == st.countTokens() ) {
        throw efactory.createMissingTypeNameException();
      }

      while( st.hasMoreTokens() ) {
        typeNameString = st.nextToken();
        // A null result from createTypeName is reported as an invalid QName naming the offending
        // token.
        OWSTypeName typeName = ows.createTypeName( nsLookup, typeNameString );
        if( null == typeName ) {
          throw efactory.createInvalidTypeNameQNameException( typeNameString );
        }
        validateTypeName( typeName, capabilities, efactory );
        typeNames.add( typeName );
      }
    } else { // empty typename string attribute
      throw efactory.createMissingTypeNameException();
    }
  }

  private static void validateTypeName(OWSTypeName typeName, Capabilities caps, ExceptionReportFactory eFactory)
    throws ExceptionReport
  {
    // The allowed names come from the GetRecords operation's typeNames parameter. A capabilities
    // document without that parameter yields NoApplicableCode rather than a type name error.
    OWSParameter param = caps.getOperation( "GetRecords" ).getParameter( "typeNames" );
    if( null == param ) {
      throw eFactory.createNoApplicableCode( "Parameter 'typeNames' is missing from capabilities." );
    }

    if( param.containsValue( typeName ) ) {
      return; // ok
    }

    throw eFactory.createInvalidTypeNameException( new OWSTypeName[] { typeName },
      param.getValues(), "typeName" );
  }

  /**
   * Protected hook applied to every parsed filter; here it only delegates to prepareFilter.
   */
  protected static FilterNode postProcessFilter(FilterNode filterNode) {
    return prepareFilter( filterNode );
  }

  /**
   * SAX filter that sends startPrefixMapping for every namespace declaration on the DOM ancestors
   * of the serialized node just before the first element. It sends matching endPrefixMapping calls
   * at the end of the document.
   */
  private static class NsKeeper extends XMLFilterImpl {

    private final Node xmlNode;
    /**
     * Ensures the ancestor mappings are emitted once, before the root element only.
     */
    private boolean firstEl = false;

    public NsKeeper( Node node ) {
      this.xmlNode = node;
    }

    public void endDocument() throws SAXException {
      declNs( false );
      super.endDocument();
    }

    // re-declares the namespaces in scope of the serialized node from its DOM ancestors
    private void  declNs( boolean start ) throws SAXException {
      Node current = xmlNode.getParentNode();
      while( null != current ) {
        if( Node.ELEMENT_NODE == current.getNodeType() ) {
          NamedNodeMap attrs = current.getAttributes();
          for( int i=0; i<attrs.getLength(); ++i ) {
            Attr attr = (Attr)attrs.item( i );
            if( XMLNS.equals( attr.getNamespaceURI() ) ) {
              String prefix = attr.getLocalName();
              String uri = attr.getNodeValue();
              // For a default namespace declaration the attribute's local name is xmlns; SAX
              // represents the default namespace with an empty prefix.
              if( "xmlns".equals( prefix ) ) {
                prefix = "";
              }
              if( start ) {
                super.startPrefixMapping( prefix, uri );
              } else {
                super.endPrefixMapping( prefix );
              }
            }
          }
        }
        current = current.getParentNode();
      }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
      if( !firstEl ) {
        declNs( true );
        firstEl = true;
      }
      super.startElement( namespaceURI, localName, qName, attrs );
    }
  }

  /**
   * Builds the request for createRequest; exceptions thrown here propagate out through the
   * source's accept call.
   */
  private static class PrivateVisitor implements CswRequestSourceVisitor {
    public CSWRequest request = null;

    public PrivateVisitor() {
     }

    public void visit(CswMapSource mapSource) {
      ExceptionReportFactory errf = mapSource.getExceptionReportFactory();
      Capabilities caps = mapSource.getConfiguration().getCapabilities();

      if( "GetRecordById".equalsIgnoreCase(mapSource.getParameter("request")) ) {
        this.request = new GetRecordByIdRequestBase();
        GetRecordByIdRequest getByIdRequest = (GetRecordByIdRequest)request;

        // Ids are comma-separated and kept as given, without trimming, so "a, b" gives "a" and "
        // b". A value of only commas passes the length check but has no tokens and is rejected.
        String id = mapSource.getParameter("Id");
        if( null == id || 0 == id.length() ) {
          throw errf.createMissingIDsException("id");
        } else {
          StringTokenizer tokens = new StringTokenizer(id, ",");
          if( !tokens.hasMoreTokens() ) {
            throw errf.createInvalidParameterValue( "id", "GetRecordById is missing the 'id' parameter." );
          }
          while( tokens.hasMoreTokens() ) {
            getByIdRequest.addID( tokens.nextToken() );
          }
        }

        String elementSetName = mapSource.getParameter("ElementSetName");
        if( null != elementSetName && 0 < elementSetName.length() ) {
          HandlerUtil.validateElementSetName(caps, elementSetName, errf);
          ElementSetImpl elementSet = new ElementSetImpl( elementSetName );
          getByIdRequest.setElementSets( new ElementSet[] { elementSet } );
        }

        // A missing outputSchema falls back to the configured default, and whichever value is used
        // goes through validateOutputSchema, whose return value is stored.
        String outputSchema = mapSource.getParameter("outputSchema");
        if( null == outputSchema || 0 == outputSchema.length() ) {
          outputSchema = mapSource.getConfiguration().getDefaultOutputSchema();
        }
        getByIdRequest.setOutputSchema( HandlerUtil.validateOutputSchema( caps, outputSchema, errf ) );

        // If neither the request nor the configuration supplies an outputFormat, validation is
        // skipped and an empty string is stored.
        String outputFormat = mapSource.getParameter( "outputFormat" );
        if( null == outputFormat || 0 == outputFormat.length() ) {
          outputFormat = mapSource.getConfiguration().getDefaultOutputFormat();
        }
        if( null != outputFormat && 0 < outputFormat.length() ) {
          HandlerUtil.validateOutputFormat(caps, outputFormat, errf);
        } else {
          outputFormat = "";
        }
        getByIdRequest.setOutputFormat(outputFormat);
      } else {
        // Reached only for a key-value request other than GetRecordById, which accept would have
        // declined.
        throw new RuntimeException( "Map-based requests are NOT supported!" );
      }
    }

    public void visit(CswDOMSource domSource) {
      ExceptionReportFactory errf = domSource.getExceptionReportFactory();
      Capabilities caps = domSource.getConfiguration().getCapabilities();
      Node node = domSource.getNode();
      // GetRecords is parsed from its attributes first, and each Query child is then applied in
      // document order to the same request object.
      if( "GetRecordById".equals(node.getLocalName()) ) {
        this.request = parseGetRecordById( domSource, errf );
      } else if( "GetRecords".equals(node.getLocalName()) ) {
        this.request = parseGetRecords( domSource, errf );

        NodeList children = node.getChildNodes();
        for( int i = 0; i < children.getLength(); ++i ) {
          Node current = children.item(i);
          if( "Query".equals(current.getLocalName()) ) {
            parseQuery(domSource, (GetRecordsRequest)this.request, current, caps, errf);
          }
        }
      } else {
        throw errf.createOperationNotSupported( node.getLocalName() );
      }
    }
  }

  /**
   * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError with the
   * same message.
   */
  static Class class$( String className ) {
    Class clazz = null;
    try {
      clazz = Class.forName( className );
    }
    catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
    return clazz;
  }

}
