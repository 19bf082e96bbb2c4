package com.esri.csw.xml.pipeline.trax;

import java.io.IOException;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The XSLT filter of a transform pipe. Pooled pipelines run one document after another through
 * it, so each parse uses the transformer that getTransformer gave out (with the parameters set on
 * it) and makes a fresh one for the next document.
 */
public class TrAXFilter extends XMLFilterImpl {
    private final SAXTransformerFactory factory;
    private final Templates templates;
    private TransformerHandler handler;

    public TrAXFilter(SAXTransformerFactory factory, Templates templates) throws TransformerConfigurationException {
        this.factory = factory;
        this.templates = templates;
        this.handler = factory.newTransformerHandler(templates);
    }

    public Transformer getTransformer() {
        return handler.getTransformer();
    }

    public void parse(InputSource input) throws SAXException, IOException {
        TransformerHandler current = handler;
        try {
            handler = factory.newTransformerHandler(templates);
        } catch (TransformerConfigurationException e) {
            throw new SAXException(e);
        }
        current.setResult(new SAXResult(getContentHandler()));
        XMLReader parent = getParent();
        if (null == parent) {
            throw new SAXException("The XSLT filter has no parent to read from.");
        }
        parent.setContentHandler(current);
        parent.setDTDHandler(current);
        parent.parse(input);
    }

    public void parse(String systemId) throws SAXException, IOException {
        parse(new InputSource(systemId));
    }
}
