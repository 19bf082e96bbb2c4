/*
 * Acts as a SAX filter that builds a capabilities object from an OWS capabilities document while
 * passing every event on to the next handler. startElement either starts recording character data
 * for text elements or pushes a new per-operation State onto a stack. characters feeds recorded
 * text into the shared SAXState. endElement turns the recorded text or the collected parameters
 * into calls on the CapabilitiesImpl. Namespace declarations are tracked in a NamespaceSupport so
 * parameter values can be resolved as qualified type names, and only elements in the two OWS
 * namespace URIs are interpreted.
 */
package com.esri.ogc.ows;

import com.esri.csw.util.xml.state.SAXState;
import com.esri.ogc.ows.impl.CapabilitiesImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * This reads an OWS capabilities document and produces an object graph.
 */
public class CapabilitiesReader
   extends XMLFilterImpl
   implements CapabilitiesElements, Namespaces
{

   /**
    * Used only for fine-level messages, one for each parameter value added.
    */
   private static final Logger log = Logger.getLogger(CapabilitiesReader.class.getName());
   
   /**
    * Scratch data for one operation element: its name and endpoints, the name of the parameter
    * being read, the parameters built so far, and the values of the current parameter. List
    * entries are cast back to OWSParameter and OWSParamValue when drained.
    */
   public class State {
      public final List parameters = new ArrayList();
      public final List values = new ArrayList();
      public String operation, getEndpoint, postEndpoint, currentParameter; 
   }

   /**
    * The namespace state.
    */
   private final NamespaceSupport nsSupport;
   /**
    * The current namespace context is on the namespace state.
    */
   private boolean contextActive = false;

   /**
    * The capabilities instance.
    */
   private CapabilitiesImpl capabilities;

   /**
    * Incremental state for generating objects.
    */
   private final SAXState state = new SAXState();
   
   /**
    * Incremental state for objects created by the OWS factory.
    */
   private State owsState = null;

   /**
    * Factory for OWS objects.
    */
   private final OWSFactory ows = OWSFactory.getInstance();

   /**
    * Local name of the href attribute, looked up in the XLink namespace on Get and Post elements.
    */
   private static final String XLINK_NS_HREF = "href";

   /**
    * Element local name handled the same way as an Operation element, both when it opens and when
    * it closes.
    */
   private String rootOperation = null;

   /**
    * Holds one State per open operation element; the top is the one being filled, and popping it
    * exposes the enclosing operation.
    */
   private Stack operationsStack = new Stack();   
   
   /**
    * Create a CapabilitiesReader for the specified capabilities schema.
    * @param schema capabilities schema supplying the root operation name
    */
   public CapabilitiesReader(CapabilitiesSchema schema) {

      // create concrete instance
      this.capabilities = new CapabilitiesImpl();

      this.nsSupport = new NamespaceSupport();
      this.contextActive = false;
      // Kept for matching element local names in startElement and endElement, and also handed to
      // the capabilities below.
      this.rootOperation = schema.getRootOperation();
      
      // set root operation in capabilities base implementation
      capabilities.setRootOperationName(schema.getRootOperation());
   }

   /**
    * Access the capabilities.
    * @return Capabilities
    */
   public Capabilities getCapabilities() {
      // The same instance is filled in during parsing, so it is complete only once the parse has
      // finished.
      return capabilities;
   }

   /**
    * Add an output format. 
    * @param format can be null 
    */
   public void addOutputFormat(String format) {
           capabilities.addFormat(format); 
   }
   
   /**
    * Add an OWS spec version. 
    * @param ver represents an OWS spec version 
    */
   public void addVersion(String ver) {
      capabilities.addVersion(ver);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.helpers.XMLFilterImpl#startDocument()
    */
   public void startDocument()
      throws SAXException
   {
      // Clears any namespace contexts left from an earlier parse so the reader can be reused;
      // false means no context has been pushed for the next element yet.
      nsSupport.reset();
      contextActive = false;
      super.startDocument();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.helpers.XMLFilterImpl#startPrefixMapping(java.lang.String, java.lang.String)
    */
   public void startPrefixMapping(String prefix, String uri)
      throws SAXException
   {
      // The first prefix mapping before an element opens a fresh context; later mappings for the
      // same element go into that context, and startElement then skips its own push.
      if (!contextActive) {
         nsSupport.pushContext();
         contextActive = true;
      }
      // NamespaceSupport refuses the reserved prefixes "xml" and "xmlns" by returning false, which
      // stops the parse here.
      if (!nsSupport.declarePrefix(prefix, uri)) {
         throw new SAXException(
            "Illegal prefix, NamespaceSupport state. Tried startPrefixMapping(\""
            + prefix + "\", \"" + uri + "\")");
      }
      super.startPrefixMapping(prefix, uri);
   }

   private State newOperation() {
      State newState = new State();
      operationsStack.push(newState);
      return newState;
   }
   
   /**
    * Returns the enclosing operation's State, or null when the stack is now empty, so owsState
    * falls back to the outer operation after a nested one ends.
    */
   private State doneOperation() {
      State parent = null;
      operationsStack.pop();
      
      if ( 0 < operationsStack.size() ) {
         parent = (State) operationsStack.peek();
      }
      return parent;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.helpers.XMLFilterImpl#startElement(java.lang.String,
    *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
    */
   public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) 
	throws SAXException 
   {
     // Only elements in either OWS namespace URI are interpreted; the forwarding and context push
     // after this block run for every element.
     if (  ("http://www.opengeospatial.net/ows".equals(namespaceURI)) || ("http://www.opengis.net/ows".equals(namespaceURI)) ) {	
	
      // Checked before the other names, so an element matching the root operation name is always
      // treated as an operation.
      if ( localName.equals(rootOperation) ) {
          owsState = newOperation();
          owsState.operation = rootOperation; 
          owsState.parameters.clear();
      }
      else if ("ServiceType".equals(localName)) {
         // Starts buffering text; the matching branch in endElement stops recording and reads the
         // result.
         state.startRecordChars();
      }
      else if ("ServiceTypeVersion".equals(localName)) {
         state.startRecordChars();
      }            
      else if ("Title".equals(localName)) {
         state.startRecordChars();
      }
      else if ("Abstract".equals(localName)) {
         state.startRecordChars();
      }
      else if ("Operation".equals(localName)) {
         owsState = newOperation();
         owsState.operation = atts.getValue("name");
         owsState.parameters.clear();
      }
      else if ("Get".equals(localName)) {
         // Get and Post write into the State on top of the stack, so they are expected only inside
         // an operation element, where owsState is set.
         owsState.getEndpoint = atts.getValue("http://www.w3.org/1999/xlink", XLINK_NS_HREF);
      }
      else if ("Post".equals(localName)) {
         owsState.postEndpoint = atts.getValue("http://www.w3.org/1999/xlink",
            XLINK_NS_HREF);
      }
      else if ("Parameter".equals(localName)) {
         // Emptying the value list keeps values from an earlier parameter of the same operation
         // out of this one.
         owsState.currentParameter = atts.getValue("name");
         owsState.values.clear();
      }
      else if ("Value".equals(localName)) {
         state.startRecordChars();
      }
    }
      // A context is pushed here only if no prefix mapping already pushed one, so each element
      // gets exactly one context for endElement to pop.
      super.startElement(namespaceURI, localName, qName, atts);
      if (!contextActive) {
         nsSupport.pushContext();
      }
      contextActive = false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.helpers.XMLFilterImpl#endElement(java.lang.String,
    *      java.lang.String, java.lang.String)
    */
   public void endElement(String namespaceURI, String localName,
      String qName)
      throws SAXException
   {

    if (  ("http://www.opengeospatial.net/ows".equals(namespaceURI)) || ("http://www.opengis.net/ows".equals(namespaceURI)) ) {
      if ("Title".equals(localName)) {
         // Title and Abstract replace the current value, while ServiceType and ServiceTypeVersion
         // add to what is already there.
         capabilities.setTitle(state.stopRecordingChars().toString());
      }
      else if ("Abstract".equals(localName)) {
         capabilities.setAbstract(state.stopRecordingChars().toString());
      }
      else if ("ServiceType".equals(localName)) {
         capabilities.addService(state.stopRecordingChars().toString());
      }
      else if ("ServiceTypeVersion".equals(localName)) {
         // ServiceTypeVersion can be a list of values
         capabilities.addVersions(state.stopRecordingChars().toString());
      }
      else if ("Operation".equals(localName) || 
    		   localName.equals(rootOperation)) {
         // drain
         OWSParameter[] parameters = new OWSParameter[owsState.parameters.size()];
         // Copies the collected parameters into a typed array for the factory; an operation with
         // no parameters gets an empty array.
         for (int ix = 0; ix < parameters.length; ix++) {
            parameters[ix] = (OWSParameter) owsState.parameters.get(ix);
         }

         // create
         OWSOperation op = ows.createOperation(owsState.operation,
            owsState.postEndpoint, owsState.getEndpoint, parameters);

         // save
         capabilities.addOperation(op);
         
         // Runs after the operation is saved, so the next Get, Post or Parameter goes to the
         // enclosing operation, if any.
         owsState = doneOperation();
      }
      else if ("Parameter".equals(localName)) {
         // A Parameter with no values yields no OWSParameter and leaves currentParameter set.
         if (0 < owsState.values.size()) {
            // drain
            OWSParamValue[] values = new OWSParamValue[owsState.values.size()];
            for (int ix = 0; ix < values.length; ix++) {
               values[ix] = (OWSParamValue) owsState.values.get(ix);
            }

            // create
            OWSParameter param = ows.createParameter(owsState.currentParameter,
               values);

            // add
            owsState.parameters.add(param);

            // clear
            owsState.currentParameter = null;
         }
      }
      else if ("Value".equals(localName)) {
         // Values are kept only while a parameter name is set, which lasts from a Parameter start
         // until that parameter is added with at least one value.
         if ( null != owsState.currentParameter ) {
                      
            String value = state.stopRecordingChars().toString();
            
            try {
              // create comparable if possible
              OWSTypeName typeName = ows.createTypeName( nsSupport, value );
              // When the text resolves to a type name under the current namespace declarations, a
              // type-name value is added; a parse failure is ignored. The plain string value is
              // added below in every case, so a resolvable value appears twice in the list: first
              // as a type name, then as a string.
              if ( null != typeName ) {
                 OWSParamValue paramValue = ows.createParamValue( typeName );
                 owsState.values.add( paramValue );
                 log.fine( 
                   "Adding OWS Parameter Value " 
                   + owsState.operation + "." + owsState.currentParameter + "=" + paramValue );
              }
            } catch (IllegalArgumentException e) {
              // continue
            } 
                 
            // add as value
            OWSParamValue paramValue = ows.createParamValue ( value );
            owsState.values.add( paramValue );
            log.fine( 
            "Adding OWS Parameter Value " 
            + owsState.operation + "." + owsState.currentParameter + "=" + paramValue );
         }
      }
    }
      // Pops the single context pushed for this element in startElement or startPrefixMapping.
      super.endElement(namespaceURI, localName, qName);
      nsSupport.popContext();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.helpers.XMLFilterImpl#characters(char[], int, int)
    */
   public void characters(char[] ch, int start, int length)
      throws SAXException
   {
      // Only text inside a recorded element is buffered, but all text is still forwarded.
      if (state.isRecordingChars()) {
         state.characters(ch, start, length);
      }
      super.characters(ch, start, length);
   }
   
   

   
   /**
    * Resolves a class by name, rethrowing a lookup failure as NoClassDefFoundError.
    */
   static Class class$(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
