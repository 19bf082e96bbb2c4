package com.esri.csw.xml.pipeline.trax;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;

/**
 * The XSLT filter of a transform pipe; Xalan's, so stylesheet parameters reach its transformer.
 */
public class TrAXFilter extends org.apache.xalan.transformer.TrAXFilter {

    public TrAXFilter(Templates templates) throws TransformerConfigurationException {
        super(templates);
    }
}
