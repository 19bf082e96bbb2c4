package com.esri.csw.servlet.config.render;

import com.esri.csw.handler.DomNsLookup;
import com.esri.ogc.ows.OWSFactory;
import com.esri.ogc.ows.OWSParamValue;
import com.esri.ogc.ows.OWSTypeName;
import com.esri.ogc.util.NsLookup;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Parse a renderer configuration node, using a rule to build RendererContext
 * objects.
 * 
 */
public class RendererParser {

	private ChooserParser parser;

	/**
	 * Do parse with starting node.
	 */
	public void parse(Node startingNode) {
		// Each parse builds a fresh parser, discarding contexts from any earlier parse.
		ChooserGuide guide = new RendererGuide(startingNode);
		parser = new ChooserParser(guide);
		parser.parse();
	}

	/**
	 * Find the renderer which satisfies requirements in the testRenderer
	 * parameter.
	 * 
	 * @see ChooserParser
	 */
	public RendererContext find(RendererContext testRenderer) {
		// Throws if parse has not been called, since parser is still null. Returns null when no
		// render element was found.
		return (RendererContext) parser.find(testRenderer);
	}

	/**
	 * Bridge between the ChooserParser and the renderer configuration. This
	 * knows how to create a renderer context.
	 * 
	 */
	private class RendererGuide implements ChooserGuide {

		/**
		 * Reference to the starting node of the renderer configuration.
		 */
		private final Node node;

		private final NsLookup nsLookup;

		private final OWSFactory ows;

		public RendererGuide(Node esriRequestRendererDecl) {
			this.ows = OWSFactory.getInstance();
			this.node = esriRequestRendererDecl;
			this.nsLookup = new DomNsLookup(this.node, this.node.getOwnerDocument());
		}

		/**
		 * Criteria: A node with local name "render" defines the critria of the
		 * renderer.
		 */
		public boolean isDecision(Node node) {
			// Matching uses the local name only, ignoring namespace and case.
			return "render".equalsIgnoreCase(node.getLocalName());
		}

		/**
		 * Return the starting node for the chooser parser.
		 */
		public Node start() {
			return this.node;
		}

		/**
		 * The Renderer specific context constructor.
		 */
		public ChooserContext createContext(Node node, Object parentContext) {
			// The parent is the enclosing render element's context, or null.
			RendererContext parent = (RendererContext) parentContext;
			RendererContext rtn = new RendererContext();
			rtn.setParent(parent);
			NamedNodeMap childAttrs = node.getAttributes();

			Node typeNameNode = childAttrs.getNamedItem("typeName");
			String typeName = (null == typeNameNode) ? null : typeNameNode.getNodeValue();
			if ((null != typeName) && (0 < typeName.length())) {
				OWSParamValue pv = null;
				// A name that resolves against the configuration's namespaces is stored as a
				// qualified type name; otherwise the raw text is kept as a literal value.
				OWSTypeName qname = ows.createTypeName(nsLookup, typeName);
				if (null != qname) {
					pv = ows.createParamValue(qname);
				} else {
					pv = ows.createParamValue(typeName);
				}
				rtn.setTypeName(pv);
			}

			// Same resolution as typeName: a qualified name if it resolves, else literal text.
			Node schemeNode = childAttrs.getNamedItem("outputSchema");
			String scheme = (null == schemeNode) ? null : schemeNode.getNodeValue();
			if ((null != scheme) && (0 < scheme.length())) {
				OWSParamValue pv = null;
				OWSTypeName qname = ows.createTypeName(nsLookup, scheme);
				if (null != qname) {
					pv = ows.createParamValue(qname);
				} else {
					pv = ows.createParamValue(scheme);
				}
				rtn.setOutputSchema(pv);
			}

			// Missing or empty attributes leave the field null, which score treats as
			// unconstrained.
			Node elementSetNode = childAttrs.getNamedItem("elementSet");
			String elemSet = (null == elementSetNode) ? null : elementSetNode.getNodeValue();
			if ((null != elemSet) && (0 < elemSet.length())) {
				rtn.setElementSetName(elemSet);
			}

			Node formatNode = childAttrs.getNamedItem("outputFormat");
			String format = (null == formatNode) ? null : formatNode.getNodeValue();
			if ((null != format) && (0 < format.length())) {
				rtn.setOutputFormat(format);
			}

			Node xsltNode = childAttrs.getNamedItem("xslt");
			String xslt = (null == xsltNode) ? null : xsltNode.getNodeValue();
			if ((null != xslt) && (0 < xslt.length())) {
				rtn.setXslUrl(xslt);
			}

			return rtn;
		}

		/**
		 * Records the node on the current context, then accepts only elements
		 * with local name "renderers". All others are rejected.
		 */
		public boolean otherXml(Node node, Object context) {
			// Every non-decision element passed in overwrites the node, so the context ends up
			// holding the last one seen inside it.
			RendererContext renderer = (RendererContext) context;
			if (null != renderer) {
				renderer.setXmlNode(node);
			}
			// Only "renderers" elements are descended into, so render elements must sit directly
			// under renderers or render elements.
			if ("renderers".equalsIgnoreCase(node.getLocalName())) {
				return true;
			} else {
				return false;
			}
		}
	}
}
