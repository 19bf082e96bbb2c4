/*
 * Writes the configured capabilities document and is reached through CSWServlet's forward, which
 * supplies the configuration in the csw-profile request attribute. The stored capabilities XML is
 * streamed through a SAX filter chain into the response. Every failure, including a missing
 * attribute or unreadable capabilities, ends in HTTP 500.
 */
package com.esri.csw.servlet;

import com.esri.csw.servlet.config.Configuration;
import com.esri.csw.servlet.config.I18nFilter;
import com.esri.csw.servlet.config.ParameterFilter;
import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.csw.util.xml.state.SAXState;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class CapabilitiesServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doCSW(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doCSW(req, resp);
	}

	private void doCSW(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		final Configuration
				config = (Configuration) req.getAttribute(CSWServlet.REQ_ATT_CSW_PROFILE);
		if (null == config) {
			resp.sendError(500);
			return;
		}

		InputSource src = null;
		XMLReader reader = null;

		try {
			src = new InputSource(config.getCapabilitiesInputStream());
		} catch (IOException e) {
			resp.sendError(500);
			return;
		}

		try {
			// Events run from the pooled reader through an I18nFilter built with the request
			// locale, then a ParameterFilter built with the configuration, to the XML writer.
			// out.parse drives the chain by calling parse on each parent in turn.
			reader = SAXState.borrowReaderFromPool();

			final I18nFilter i18n = new I18nFilter(req.getLocale());
			i18n.setParent(reader);

			final ParameterFilter f = new ParameterFilter(config);
			f.setParent(i18n);

			final XMLFilter out = XMLWriterFactory.newWriter(resp.getWriter());
			out.setParent(f);
			out.parse(src);
		} catch (SAXException e) {
			resp.sendError(500);
			return;
		} catch (IOException e) {
			resp.sendError(500);
			return;
		} finally {
			// Because this is in finally, the reader goes back to the pool on success, on errors
			// and on the early returns in the catch blocks.
			SAXState.returnReaderToPool(reader);
		}
	}
}
