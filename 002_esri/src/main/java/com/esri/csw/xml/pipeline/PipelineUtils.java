/*
 * Turns the loosely typed objects a pipeline is configured with into the SAX and TrAX types its
 * stages use: a ContentHandler, an XMLReader, a Result, an InputSource, or a File resolved against
 * a declared directory. Each converter tests its argument with instanceof in a fixed order, takes
 * the first match and returns null when no branch matches. Only getXMLReaderFromObject needs a
 * PipelineContext, which it uses to resolve PipeParamRef parameters by calling itself on the
 * parameter's value.
 */
package com.esri.csw.xml.pipeline;

import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.xml.pipeline.filter.RuntimeFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PipelineUtils
{
    private PipelineUtils()
    {
    }

    public static ContentHandler getHandlerForObject( Object o )
    {
        ContentHandler handler = null;
        try
        {
            // ContentHandler is tested first, so an object that is also a Writer or OutputStream
            // is used as a handler directly rather than wrapped. FileWriter and OutputStreamWriter
            // both encode with the platform default charset.
            if ( o instanceof ContentHandler )
            {
                handler = (ContentHandler)o;
            }
            else if ( o instanceof File )
            {
                handler = XMLWriterFactory.newWriter( new FileWriter( (File)o ) );
            }
            else if ( o instanceof Writer )
            {
                handler = XMLWriterFactory.newWriter( (Writer)o );
            }
            else if ( o instanceof OutputStream )
            {
                handler = XMLWriterFactory.newWriter( new OutputStreamWriter( (OutputStream)o ) );
            }

        }
        catch ( IOException e )
        {
            // If the FileWriter cannot open the file, the stack trace is printed and null is
            // returned, so callers must check for null.
            e.printStackTrace();
        }
        return handler;
    }

    public static XMLReader getXMLReaderFromObject( Object o, PipelineContext context ) throws PipelineException
    {
        XMLReader reader = null;
        try
        {
            // A parameter reference is looked up by name in the context. An unset parameter yields
            // a new RuntimeFilter built from that name. A set one is converted by calling this
            // method again on its value, so a parameter holding a File or Writer is wrapped just
            // like a direct argument.
            if ( o instanceof PipeParamRef )
            {
                Object value = null;
                if ( null != context )
                {
                    String name = ((PipeParamRef)o).getName();
                    value = context.getParameter( name );
                    XMLReader result = null;
                    if ( null == value )
                    {
                        result = new RuntimeFilter( name );
                    }
                    else
                    {
                        result = getXMLReaderFromObject( value, context );
                    }

                    // False when the recursive call returned null because the value matched no
                    // branch, which leaves reader null.
                    if ( result instanceof XMLReader )
                    {
                        reader = result;
                    }
                }
                else
                {
                    throw new PipelineException( "No context to find parameter reference!" );
                }
            }
            else if ( o instanceof XMLReader )
            {
                reader = (XMLReader)o;
            }
            else if ( o instanceof File )
            {
                reader = XMLWriterFactory.newWriter( new FileWriter( (File)o ) );
            }
            else if ( o instanceof Writer )
            {
                reader = XMLWriterFactory.newWriter( (Writer)o );
            }
            else if ( o instanceof OutputStream )
            {
                reader = XMLWriterFactory.newWriter( new OutputStreamWriter( (OutputStream)o ) );
            }
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        return reader;
    }

    public static javax.xml.transform.Result getResultForObject( Object o )
    {
        javax.xml.transform.Result result = null;
        // Unlike getHandlerForObject, ContentHandler is tested last, so an object that is also a
        // Writer or OutputStream becomes a StreamResult.
        if ( o instanceof File )
        {
            result = new javax.xml.transform.stream.StreamResult( (File)o );
        }
        else if ( o instanceof Writer )
        {
            result = new javax.xml.transform.stream.StreamResult( (Writer)o );
        }
        else if ( o instanceof OutputStream )
        {
            result = new javax.xml.transform.stream.StreamResult( (OutputStream)o );
        }
        else if ( o instanceof ContentHandler )
        {
            result = new javax.xml.transform.sax.SAXResult( (ContentHandler)o );
        }
        return result;
    }

    public static InputSource getInputSourceForObject( Object o ) throws FileNotFoundException
    {
        InputSource source = null;
        // A File is opened here into a FileInputStream that this method does not close, and
        // FileNotFoundException passes to the caller. A String is taken as a system id, not as XML
        // text.
        if ( o instanceof File )
        {
            source = new InputSource( new FileInputStream( (File)o ) );
        }
        else if ( o instanceof String )
        {
            source = new InputSource( (String)o );
        }
        else if ( o instanceof InputStream )
        {
            source = new InputSource( (InputStream)o );
        }
        else if ( o instanceof Reader )
        {
            source = new InputSource( (Reader)o );
        }
        else if ( o instanceof InputSource )
        {
            source = (InputSource)o;
        }
        return source;
    }

    /**
     * Will convert a string argument to a File object. If the target is an absolute path or the declared directory is
     * empty, the path is used as-is.
     *
     * @param target            The relative or absolute path.
     * @param declaredDirectory the declared directory for the context.
     */
    public static File createFile( String target, String declaredDirectory )
    {
        File file = new File( target );
        if ( !file.isAbsolute() )
        {
            // Example: target 'a.xml' with declaredDirectory 'conf' becomes 'conf/a.xml' on a
            // system whose separator is '/'. declaredDirectory must not be null when target is
            // relative, since length() is called on it.
            if ( 0 < declaredDirectory.length() )
            {
                // try the declared root.
                String path = declaredDirectory + File.separatorChar + target;
                file = new File( path );
            }
        }
        return file;
    }
}
