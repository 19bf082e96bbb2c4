/*
 * Lets a pipeline stage be written in JavaScript run by Rhino. At each startDocument the script is
 * executed in a fresh per-filter scope, with the PipelineContext bound to 'context'. Any top-level
 * functions named startDocument, endDocument, startElement, endElement or characters are then
 * picked up as handlers. For each such SAX event, a found handler receives the event data plus the
 * downstream ContentHandler and replaces the default forwarding; events without a handler pass
 * straight to the next filter. The Rhino Context and standard objects are kept per thread in a
 * static map and reused across filters on that thread.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A filter that passes SAX events to JavaScript handler functions.
 */
public class FilterScript extends PipelineFilterBase implements ResetFilter
{
    private final static Logger log = Logger.getLogger( FilterScript.class.getName() );
    /**
     * JavaScript source. It is compiled into compiledScript the first time evaluateScript runs,
     * and compiledScript is only built while it is null.
     */
    private String script;
    private Script compiledScript;
    private Function startDocumentFunction;
    private Function endDocumentFunction;
    private Function startElementFunction;
    private Function endElementFunction;
    private Function charactersFunction;
    /**
     * Per-filter scope created by enterContext, whose prototype is the thread's shared
     * standard-object scope.
     */
    private Scriptable scope;
    private Context context;
    /**
     * True once the script has run for the current document. It is cleared by reset, startDocument
     * and endDocument so that the next document runs the script again.
     */
    private boolean evaluated;
    /**
     * Maps each thread to its Context and scope so each thread enters Rhino once and
     * reuses it. The map is static and synchronised; an entry goes when its thread is gone.
     */
    private static final Map threadMap = Collections.synchronizedMap( new WeakHashMap() );

    public void setScript( String s )
    {
        this.script = s;
    }

    public String getScript()
    {
        return this.script;
    }

    public void reset()
    {
        this.evaluated = false;
    }

    public void startDocument() throws SAXException
    {
        // Clearing evaluated here makes registerHandlers run the script again in a new scope for
        // every document, so variables the script defines at top level start afresh for each
        // document.
        this.evaluated = false;
        registerHandlers();
        if ( null != startDocumentFunction )
        {
            // The handler gets the downstream ContentHandler and must call its startDocument
            // itself if the event is to go on; super.startDocument is only called when no such
            // function exists.
            Object[] args = new Object[] { getContentHandler() };
            try
            {
                startDocumentFunction.call( this.context, this.scope, this.scope, args );
            }
            catch ( JavaScriptException e )
            {
                throw new PipelineException( e );
            }
        }
        else
            super.startDocument();
    }

    public void startElement( String namespace, String localname, String qname, Attributes atts ) throws SAXException
    {
        if ( null != startElementFunction )
        {
            // Arguments reach the script in this order: namespace, local name, qualified name,
            // attributes, downstream handler. The other handlers follow the same pattern, with the
            // handler last.
            final Object[] args = new Object[] { namespace, localname, qname, atts, getContentHandler() };
            try
            {
                startElementFunction.call( this.context, this.scope, this.scope, args );
            }
            catch ( JavaScriptException e )
            {
                throw new PipelineException( e );
            }
        }
        else
            super.startElement( namespace, localname, qname, atts );
    }

    public void characters( char[] ch, int start, int length ) throws SAXException
    {
        if ( null != charactersFunction )
        {
            // start and length are boxed for Rhino. The script sees the whole char array and must
            // keep to start and length itself, as with SAX characters.
            final Object[] args =
                new Object[] { ch, new Integer( start ), new Integer( length ), getContentHandler() };
            try
            {
                charactersFunction.call( this.context, this.scope, this.scope, args );
            }
            catch ( JavaScriptException e )
            {
                throw new PipelineException( e );
            }
        }
        else
            super.characters( ch, start, length );
    }

    public void endElement( String namespace, String localname, String qname ) throws SAXException
    {
        if ( null != endElementFunction )
        {
            final Object[] args = new Object[] { namespace, localname, qname, getContentHandler(), };
            try
            {
                endElementFunction.call( this.context, this.scope, this.scope, args );
            }
            catch ( JavaScriptException e )
            {
                throw new PipelineException( e );
            }
        }
        else
            super.endElement( namespace, localname, qname );
    }

    public void endDocument() throws SAXException
    {
        this.evaluated = false;
        if ( null != endDocumentFunction )
        {
            final Object[] args = new Object[] { getContentHandler() };
            try
            {
                endDocumentFunction.call( this.context, this.scope, this.scope, args );
            }
            catch ( JavaScriptException e )
            {
                throw new PipelineException( e );
            }

        }
        else
            super.endDocument();
    }

    private void evaluateScript() throws PipelineException
    {
        // enterContext runs on every evaluation and builds a new filter scope each time, even when
        // the script is already compiled.
        enterContext();
        if ( log.isLoggable( Level.FINE ) )
            log.fine( new StringBuffer().append( "Evaluating JavaScript in thread" ).append( Thread.currentThread() )
                .toString() );
        if ( this.context == null )
            throw new PipelineException( "The Javascript context is null. Initalize with static method: " +
                "com.esri.is.xml.pipeline.filter.FilterScript.initContext()", this );
        try
        {
            if ( null == this.compiledScript )
            {
                final StringReader reader = new StringReader( this.script );
                if ( log.isLoggable( Level.FINE ) )
                    log.fine( new StringBuffer().append( "Compiling script:\n" ).append( this.script ).toString() );
                // Compiled against the scope current at first evaluation. The source is named
                // '=filterscript: <name>=' and line numbering starts at 1, so Rhino errors point
                // into this filter's script.
                this.compiledScript = this.context.compileReader( scope, reader,
                    new StringBuffer().append( "=filterscript: " ).append( this.getName() ).append( "=" ).toString(),
                    1, null );
            }
            if ( !this.evaluated )
            {

                // Set the Pipeline context for the JavaScript.
                final Scriptable jsOut = Context.toObject( this.getPipelineContext(), this.scope );
                // 'context' is put on the per-filter scope before exec, so the script's top-level
                // code can already use it.
                this.scope.put( "context", this.scope, jsOut );

                this.compiledScript.exec( this.context, this.scope );
                this.evaluated = true;
            }
        }
        catch ( EvaluatorException e )
        {
            // Pass on the message of the EvaluatorException.
            final String msg = e.getLocalizedMessage();
            // EvaluatorException is caught ahead of the general RuntimeException clause, so its
            // localized message becomes the PipelineException message.
            throw new PipelineException( msg, e, this );
        }
        catch ( IOException e )
        {
            throw new PipelineException( e, this );
        }
        catch ( JavaScriptException e )
        {
            throw new PipelineException( e, this );
        }
        catch ( RuntimeException re )
        {
            // Wrap any other failure raised while running the script.
            throw new PipelineException( re, this );
        }
    }

    private void registerHandlers() throws PipelineException
    {
        evaluateScript();
        // Top-level functions defined by the script land in the per-filter scope, so these lookups
        // find this filter's handlers. Names bound to anything other than a Function are ignored.
        final Object startElement = this.scope.get( "startElement", this.scope );
        if ( startElement instanceof org.mozilla.javascript.Function )
            this.startElementFunction = (org.mozilla.javascript.Function)startElement;
        final Object endElement = this.scope.get( "endElement", this.scope );
        if ( endElement instanceof org.mozilla.javascript.Function )
            this.endElementFunction = (org.mozilla.javascript.Function)endElement;
        final Object startDocument = this.scope.get( "startDocument", this.scope );
        if ( startDocument instanceof Function )
            this.startDocumentFunction = (org.mozilla.javascript.Function)startDocument;
        final Object endDocument = this.scope.get( "endDocument", this.scope );
        if ( endDocument instanceof org.mozilla.javascript.Function )
            this.endDocumentFunction = (org.mozilla.javascript.Function)endDocument;
        final Object characters = this.scope.get( "characters", this.scope );
        if ( characters instanceof org.mozilla.javascript.Function )
            this.charactersFunction = (org.mozilla.javascript.Function)characters;

    }

    private void enterContext()
    {
        // The thread itself is used as the key, so each thread has its own entry.
        final Thread currentThread = Thread.currentThread();
        // The first evaluation on a thread enters Rhino and builds the standard objects. Later
        // evaluations on that thread, by any FilterScript, reuse that pair.
        if ( !threadMap.containsKey( currentThread ) )
        {
            this.context = Context.enter();
            // The standard objects are shared by all scripts run on this thread; each filter runs
            // in its own scope on top of them.
            this.scope = this.context.initStandardObjects( null );
            final ContextAndScope cs = new ContextAndScope( this.context, this.scope );
            threadMap.put( currentThread, cs );
            if ( log.isLoggable( Level.FINE ) )
            {
                log.fine( new StringBuffer().append( "Entering JavaScript context '" ).append( this.context ).append(
                    "' with thread: " ).append( currentThread ).toString() );
            }
        }
        else
        {
            final ContextAndScope cs = (ContextAndScope)threadMap.get( currentThread );
            this.context = cs.context;
            this.scope = cs.scope;
            if ( log.isLoggable( Level.FINE ) )
            {

                log.fine( new StringBuffer().append( "Recycling JavaScript context '" ).append( this.context ).append(
                    "' with thread: " ).append( currentThread ).toString() );
            }
        }
        // A fresh NativeObject with the shared scope as prototype and no parent becomes the
        // top-level scope for this filter. Standard objects resolve through the prototype, while
        // the script's own definitions stay off the shared scope, so filters on one thread do not
        // see each other's handlers.
        final Scriptable filterScope = new NativeObject();
        filterScope.setPrototype( this.scope );
        filterScope.setParentScope( null );
        this.scope = filterScope;
    }

    /**
     * Immutable pair stored as the value in threadMap.
     */
    private static class ContextAndScope
    {
        public final Scriptable scope;
        public final Context context;

        public ContextAndScope( Context context, Scriptable scope )
        {
            this.context = context;
            this.scope = scope;
        }
    }
}
