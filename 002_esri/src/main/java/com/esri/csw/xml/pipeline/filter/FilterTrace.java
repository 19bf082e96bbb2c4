/*
 * Writes the chain of SAX readers behind a filter, one line per stage. It starts at the given
 * reader and follows getParent until it reaches a reader that is not an XMLFilter or a null
 * parent. The System.err overloads wrap the stream in a writer, and getFilterTrace collects the
 * same text into a String.
 */
package com.esri.csw.xml.pipeline.filter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class FilterTrace
{
    /**
     * Prints an XMLReader trace from the bottom up to standard error.
     */
    public static final void printFilterTrace( XMLReader xmlreader )
    {
        try
        {
            // printFilterTrace flushes the wrapping writer but does not close it, so System.err
            // stays open; IOExceptions are dropped.
            printFilterTrace( new OutputStreamWriter( System.err ), xmlreader );
        }
        catch ( IOException e )
        {
            // ignore.
        }
    }

    /**
     * Prints an XMLFilter trace from the bottom up to standard error.
     */
    public static final void printFilterTrace( XMLFilter filter )
    {
        try
        {
            printFilterTrace( new OutputStreamWriter( System.err ), filter );
        }
        catch ( IOException e )
        {
            // ignore.
        }
    }

    /**
     * Prints an XMLFilter trace from the bottom up.
     */
    public static final void printFilterTrace( java.io.Writer out, XMLFilter filter ) throws IOException
    {
        // Example: for a filter whose parent is a second filter whose parent is a plain parser,
        // three lines print in that order between the header and the footer.
        XMLReader reader = filter;
        out.write( "\t[filter] --- Read from bottom up ---\n" );
        while ( null != reader )
        {
            out.write( "\t[filter] " );
            out.write( reader.toString() );
            out.write( "\n" );
            if ( reader instanceof XMLFilter )
            {
                reader = ( (XMLFilter)reader ).getParent();
            }
            else
            {
                reader = null;
            }
        }
        out.write( "\t[filter] --- End of filter trace ---\n" );
        // Flushing is needed because the OutputStreamWriter wrapper buffers its output and is
        // discarded by the System.err overloads.
        out.flush();
    }

    public static final String getFilterTrace( XMLReader xmlreader )
    {
        final StringWriter result = new StringWriter();
        try
        {
            // A StringWriter does not throw IOException, so the empty catch only satisfies the
            // checked signature.
            printFilterTrace( result, xmlreader );
        }
        catch ( IOException e )
        {
            // ignore
        }
        return result.toString();
    }

    /**
     * Prints an XMLReader trace from the bottom up.
     */
    public static final void printFilterTrace( java.io.Writer out, XMLReader xmlreader ) throws IOException
    {
        // Same walk as the XMLFilter overload. Calls whose argument is statically an XMLFilter
        // resolve to that overload as the more specific type.
        XMLReader reader = xmlreader;
        out.write( "\t[filter] --- Read from bottom up ---\n" );
        while ( null != reader )
        {
            out.write( "\t[filter] " );
            out.write( reader.toString() );
            out.write( "\n" );
            if ( reader instanceof XMLFilter )
            {
                reader = ( (XMLFilter)reader ).getParent();
            }
            else
            {
                reader = null;
            }
        }
        out.write( "\t[filter] --- End of filter trace ---\n" );
        out.flush();
    }
}
