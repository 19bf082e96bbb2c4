package com.esri.csw.xml.pipeline.filter;

import com.esri.aims.mtier.csw.pipeline.PipelineHelper;
import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.util.xml.state.SAXContentHandles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses, or transforms into SAX events, XML content resident in the HTTP
 * POST request.
 * <p>
 * Specifically, {@link POSTRequestGenerator} requires an
 * {@link HttpServletRequest} property named <code>httpRequest</code> in
 * the {@link PipelineContext}.
 * <p>
 * While the contract calls for throwing a {@link PipelineException}, this
 * implementation catches the exception thrown while parsing and raises a
 * {@link SAXException} generating <code>&lt;NoApplicableCode&gt;</code>
 * (see {@link #parse}).
 * 
 */

public class POSTRequestGenerator extends PipelineGeneratorBase {

	public static final boolean READ_ALL = false;
	
	private PipelineHelper helper = null;

	private static final XMLReaderPool pool = XMLReaderPool.getXMLReaderPool();

	/** Resolves every external entity and external DTD subset to empty content. */
	private static final EntityResolver EMPTY_ENTITY_RESOLVER = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	public POSTRequestGenerator() {
	}

	public void startDocument() throws SAXException {
		// Created per document because the helper is bound to this run's context; parse creates
		// its own too, as it reports errors before any document has started.
		helper = new PipelineHelper(this);
		super.startDocument();
	}

	public void parse() throws PipelineException, SAXException {
		helper = new PipelineHelper(this);
		try {
			_parse();
		} catch (PipelineException ex) {
			// Both exception kinds are reported as a NoApplicableCode SAXException, so callers
			// never see a raw PipelineException from this method.
			throw helper.getExceptionReportFactory().createNoApplicableCode(
					ex.getMessage());
		} catch (SAXException ex) {
			throw helper.getExceptionReportFactory().createNoApplicableCode(
					ex.getMessage());
		}
	}

	private void _parse() throws PipelineException, SAXException {
		Object o = getPipelineContext()
				.getParameter("httpRequest");
		if (null == o)
			throw new PipelineException(
					"expected an \"httpRequest\" property in the pipeline context.",
					this);
		HttpServletRequest request = null;
		try {
			request = (HttpServletRequest) o;
		} catch (ClassCastException ex) {
			throwPipelineException("property \"httpRequest\" wasn't an HttpServletRequest.");
		}
		BufferedReader reader = null;
		try {
			reader = request.getReader();
		} catch (IOException ex) {
			throw helper.getExceptionReportFactory().createNoApplicableCode(
					ex.getMessage());
		}
		// The body is read only for POST; any other method, whatever its case, is reported with
		// the method name it found.
		if (request.getMethod().equalsIgnoreCase("post")) {
			// The reader is borrowed from a shared pool, so everything set on it below must be
			// undone before it is returned.
			XMLReader reader2 = pool.borrowXMLReader();
			// Saved so the pooled reader goes back with the resolver it was lent with, not the
			// empty one installed here.
			EntityResolver previousResolver = reader2.getEntityResolver();
			try {
				SAXContentHandles.connectFilters(reader2, this);
				// External entities and DTD subsets resolve to empty content, so a posted document
				// cannot pull in outside files or URLs.
				reader2.setEntityResolver(EMPTY_ENTITY_RESOLVER);
				reader2.parse(new InputSource(reader));
			} catch (IOException ex) {
				throw helper.getExceptionReportFactory()
						.createNoApplicableCode(ex.getMessage());
			} finally {
				// Restoring before returning keeps the next borrower from inheriting this
				// request's resolver, even when parsing fails.
				reader2.setEntityResolver(previousResolver);
				pool.returnXMLReader(reader2);
			}
		} else {
			throw helper.getExceptionReportFactory().createNoApplicableCode(
					"Expected an HTTP POST request, found: "
							+ request.getMethod());
		}
	}

}
