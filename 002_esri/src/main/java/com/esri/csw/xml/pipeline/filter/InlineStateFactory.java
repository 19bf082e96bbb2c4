/*
 * Builds the SAX filter states that inline generated content into a stream. The pass-through state
 * forwards events but replaces elements of the pipeline filter namespace: pipeline runs the
 * pipeline named by idref and replays its trimmed output, and generate parses the source described
 * by the element's attributes through the body filter. At its end of document, the store state
 * gives its buffer to the wait state and replays the template in saxBuffer through that state,
 * where tunnel elements are replaced by the stored content; it then returns the done state. All
 * states are inner classes that share the factory's manager, context, template buffer and body
 * filter, so these must be set before events arrive.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.BodyFilter;
import com.esri.csw.xml.SAXBuffer;
import com.esri.csw.xml.pipeline.PipelineContext;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.xml.pipeline.PipelineExe;
import com.esri.csw.xml.pipeline.PipelineManager;
import com.esri.csw.xml.pipeline.PipelineUtils;
import com.esri.csw.xml.state.BaseStateFactory;
import com.esri.csw.xml.state.BufferingState;
import com.esri.csw.util.xml.state.FilterState;
import com.esri.csw.util.xml.state.FilterStateSAXAdapter;
import com.esri.csw.util.xml.state.SAXFilterState;
import com.esri.csw.util.xml.state.SAXState;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * A factory for the inliner.
 */
public class InlineStateFactory extends BaseStateFactory {

    /**
     * Each factory owns its own state instances despite the constant-style names, and the inner
     * states read the factory's fields at call time.
     */
    private FilterState PASS_THROUGH_STATE = new PassThroughState();
    private BufferingState STORE_STATE = new StoreState();
    private WaitForTunnelState WAIT_STATE = new WaitForTunnelState();
    /**
     * A single body filter is shared by both states that handle generate, and it is re-parented to
     * a borrowed reader on each use.
     */
    private XMLFilter BODY_FILTER = new BodyFilter();
    private PipelineContext pipelineContext;
    private PipelineManager pipelineManager;
    private SAXBuffer saxBuffer;

    public SAXBuffer getSaxBuffer() {
        return saxBuffer;
    }

    public PipelineContext getPipelineContext() {
        return pipelineContext;
    }

    public void setPipelineManager(PipelineManager pMan) {
        this.pipelineManager = pMan;
    }

    public void setSaxBuffer(SAXBuffer aSaxBuffer) {
        this.saxBuffer = aSaxBuffer;
    }

    public void setPipelineContext(PipelineContext aPipelineContext) {
        this.pipelineContext = aPipelineContext;
    }

    public PipelineManager getPipelineManager() {
        return this.pipelineManager;
    }

    /**
     * getFilterState and getInitialState both return the pass-through state.
     */
    public FilterState getFilterState() {
        return PASS_THROUGH_STATE;
    }

    public FilterState getStoreState() {
        return STORE_STATE;
    }

    public FilterState getWaitState() {
        return WAIT_STATE;
    }

    public FilterState getInitialState() {
        return PASS_THROUGH_STATE;
    }

    public void reset() {
        // DO NOT, I REPEAT, DO NOT, reset the content handler here ...
    }

    /**
     * Sets the content handler of all states of this factory.
     * 
     * @param ch
     *            states' content handler
     */
    public void setContentHandler(ContentHandler ch) {
        // Every state writes to the same handler, so output goes to one stream whichever state is
        // active.
        PASS_THROUGH_STATE.setContentHandler(ch);
        STORE_STATE.setContentHandler(ch);
        WAIT_STATE.setContentHandler(ch);
    }

    private class PassThroughState extends FilterState {

        @Override
        public SAXFilterState startElement(String namespace, String localName, String rawName, Attributes atts)
                throws SAXException {
            // Elements in this namespace are consumed: their start produces the inlined content
            // and endElement drops their end tag, so neither tag reaches the handler.
            if ("http://www.esri.com/metadata/pipeline/filter/".equals(namespace)) {
                if ("pipeline".equals(localName)) {
                    SAXBuffer buff = new SAXBuffer();
                    String idref = atts.getValue("idref");
                    if (null == idref) {
                        throw new PipelineException("pipeline elements requires a idref attribute!");
                    }
                    // The manager must be set before such an element arrives. The pipeline's whole
                    // output is buffered and trimmed, and only then replayed to this state's
                    // handler.
                    PipelineExe pipeline = pipelineManager.getExePipeline(idref);
                    try {
                        pipeline.execute(null, pipelineContext, buff);
                        buff.trim();
                        buff.toSAX(this.getContentHandler());
                    } finally {
                        // Always releases the pipeline; a failing one is passed on to the caller.
                        pipeline.finished();
                    }
                } else if ("generate".equals(localName)) {
                    // A null input source produces no output for the element, while a missing file
                    // becomes a SAXException.
                    InputSource in = null;
                    try {
                        in = PipelineUtils.getInputSourceForObject(atts);
                    } catch (FileNotFoundException e) {
                        throw new SAXException(e);
                    }
                    if (null != in) {
                        // The reader goes back to the pool in the finally block even if parsing
                        // fails.
                        XMLReader reader = SAXState.borrowReaderFromPool();
                        BODY_FILTER.setParent(reader);
                        BODY_FILTER.setContentHandler(this.getContentHandler());
                        try {
                            BODY_FILTER.parse(in);
                        } catch (IOException e) {
                            throw new SAXException(e);
                        } finally {
                            SAXState.returnReaderToPool(reader);
                        }
                    }
                } else {
                    throw new SAXException("Illegal element '" + localName + "' in pipeline namespace.");
                }
                // Stays in this state after inlining.
                return this;
            }
            // Other elements go to the base FilterState handling.
            return super.startElement(namespace, localName, rawName, atts);
        }

        @Override
        public SAXFilterState endElement(String namespace, String localName, String rawName) throws SAXException {
            if ("http://www.esri.com/metadata/pipeline/filter/".equals(namespace)) {
                return this;
            }
            return super.endElement(namespace, localName, rawName);
        }
    }

    /**
     * startDocument returns this state without calling the base handling.
     */
    private class StoreState extends BufferingState {

        @Override
        public SAXFilterState startDocument() throws SAXException {
            return this;
        }

        @Override
        public SAXFilterState endDocument() throws SAXException {
            // Order matters here: the wait state needs the stored buffer before the template is
            // replayed through it, because tunnel elements are expanded during the replay.
            // saxBuffer must already have been set with setSaxBuffer.
            WAIT_STATE.setTunnelingBuffer(getSAXBuffer());
            FilterStateSAXAdapter adapter = new FilterStateSAXAdapter(WAIT_STATE);
            saxBuffer.toSAX(adapter);
            // After the replay the factory moves to the done state.
            return BaseStateFactory.getDoneState();
        }
    }

    /**
     * Used while the template is replayed; it handles the tunnel, generate and pipeline elements
     * of the namespace and passes other events to the base handling.
     */
    private class WaitForTunnelState extends FilterState {

        /**
         * Must be set through setTunnelingBuffer before a tunnel element arrives.
         */
        private SAXBuffer tunnelingBuffer;

        public void setTunnelingBuffer(SAXBuffer buff) {
            this.tunnelingBuffer = buff;
        }

        @Override
        public SAXFilterState startElement(String namespace, String localName, String rawName, Attributes atts)
                throws SAXException {
            if ("http://www.esri.com/metadata/pipeline/filter/".equals(namespace)) {
                if ("tunnel".equals(localName)) {
                    // Each tunnel element replays the whole stored buffer, so two tunnel elements
                    // repeat the content.
                    tunnelingBuffer.toSAX(this.getContentHandler());
                } else if ("generate".equals(localName)) {
                    InputSource in = null;
                    try {
                        in = PipelineUtils.getInputSourceForObject(atts);
                    } catch (FileNotFoundException e) {
                        throw new SAXException(e);
                    }
                    if (null != in) {
                        XMLReader reader = SAXState.borrowReaderFromPool();
                        BODY_FILTER.setParent(reader);
                        BODY_FILTER.setContentHandler(this.getContentHandler());
                        try {
                            BODY_FILTER.parse(in);
                        } catch (IOException e) {
                            throw new SAXException(e);
                        } finally {
                            SAXState.returnReaderToPool(reader);
                        }
                    }
                } else if ("pipeline".equals(localName)) {
                    // Same pipeline inlining as in the pass-through state, including releasing the
                    // pipeline whether or not it fails.
                    SAXBuffer buff = new SAXBuffer();
                    String idref = atts.getValue("idref");
                    if (null == idref) {
                        throw new PipelineException("pipeline elements requires a idref attribute!");
                    }
                    PipelineExe pipeline = pipelineManager.getExePipeline(idref);
                    try {
                        pipeline.execute(null, pipelineContext, buff);
                        buff.trim();
                        buff.toSAX(this.getContentHandler());
                    } finally {
                        pipeline.finished();
                    }
                } else {
                    throw new SAXException("Illegal element '" + localName + "' in pipeline namespace.");
                }
                return this;
            }
            return super.startElement(namespace, localName, rawName, atts);
        }

        @Override
        public SAXFilterState endElement(String namespace, String localName, String rawName) throws SAXException {
            if ("http://www.esri.com/metadata/pipeline/filter/".equals(namespace)) {
                return this;
            }
            return super.endElement(namespace, localName, rawName);
        }
    }
}
