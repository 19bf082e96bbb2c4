/*
 * Hands the rest of a document to another pipeline. On the first startDocument it looks up a
 * PipelineExe by a fixed id or by one consumed from the PipelineContext, executes it with this
 * filter, and then forwards events downstream. From then on the parse methods stop delegating.
 * reset() rearms the filter for another run, and endDocument releases the continued pipeline with
 * finished().
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.PipelineManager;
import com.esri.csw.util.xml.state.SAXContentHandles;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ContinuationFilter extends PipelineFilterBase implements ResetFilter
{
    /**
     * The ID of the pipeline to continue with. If null, the ID is taken from the pipeline context at parse time.
     */
    private final String m_pipelineID;
    /**
     * Set on the first startDocument and cleared only by reset(). While it is true, parse calls
     * are skipped and startDocument only forwards.
     */
    private boolean m_passedContinuation;
    /**
     * The pipeline on which execute succeeded; it is released by finished() in endDocument, or
     * here if forwarding startDocument fails.
     */
    private PipelineExe m_continuationPipeline;

    public ContinuationFilter()
    {
        this.m_pipelineID = null;
        this.m_continuationPipeline = null;
        this.m_passedContinuation = false;
        setName( "continuation [unknown/runtime]" );
    }

    public ContinuationFilter( String m_pipelineID )
    {
        this.m_pipelineID = m_pipelineID;
        this.m_passedContinuation = false;
        this.m_continuationPipeline = null;
        setName( new StringBuffer().append( "continuation [" ).append( m_pipelineID ).append( "]" ).toString() );
    }

    public void reset()
    {
        this.m_passedContinuation = false;
        if ( null == m_pipelineID )
            setName( "continuation [unknown/runtime]" );
        else
            setName( new StringBuffer().append( "continuation [" ).append( m_pipelineID ).append( "]" ).toString() );
        // disconnect from output.
        SAXContentHandles.disconnectFilter( this );
    }

    public void parse() throws SAXException, IOException
    {
        // this is a no-op.
    }

    public void parse( InputSource input ) throws SAXException, IOException
    {
        if ( !m_passedContinuation ) super.parse( input );
    }

    public void parse( String systemId ) throws SAXException, IOException
    {
        if ( !m_passedContinuation ) super.parse( systemId );
    }

    public void startDocument() throws SAXException
    {
        if ( m_passedContinuation )
        {
            // we passed continuation.
            super.startDocument();
            return;
        }
        // Set before the lookup, so any startDocument arriving after this point, even while
        // execute below is running, takes the forwarding branch.
        m_passedContinuation = true;
        PipelineManager instance = getPipelineContext().getPipelineManager();
        String pipeID = m_pipelineID;
        if ( null == pipeID )
        {
            // consumeContinuation supplies the id when none was fixed at construction, and the
            // filter's name is then updated to show the resolved id.
            pipeID = getPipelineContext().consumeContinuation();
        }
        setName( new StringBuffer().append( "continuation [" ).append( pipeID ).append( "]" ).toString() );
        PipelineExe continuationPipeline = instance.getExePipeline( pipeID );
        if ( null != continuationPipeline )
        {
            try
            {
                continuationPipeline.execute( this, getPipelineContext() );
                m_continuationPipeline = continuationPipeline;
            }
            catch ( PipelineException e )
            {
                // execute failed, so this pipeline is released here and is not stored in
                // m_continuationPipeline.
                continuationPipeline.finished();
                throw e;
            }
        }
        else
        {
            throw new PipelineException(
                new StringBuffer().append( "Cannot continue with pipeline '" ).append( pipeID )
                    .append( "' It may not be declared." ).toString(), this );
        }
        boolean started = false;
        try
        {
            super.startDocument();
            started = true;
        }
        finally
        {
            if ( !started && null != m_continuationPipeline )
            {
                // endDocument will not be reached, so release the continued pipeline here.
                m_continuationPipeline.finished();
                m_continuationPipeline = null;
            }
        }
    }


    public void endDocument() throws SAXException
    {
        try
        {
            super.endDocument();
        }
        finally
        {
            // Runs even when forwarding endDocument throws, so a stored continuation pipeline is
            // released either way.
            if ( null != m_continuationPipeline )
            {
                m_continuationPipeline.finished();
            }
        }
    }
}
