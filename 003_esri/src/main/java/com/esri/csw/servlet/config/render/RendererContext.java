package com.esri.csw.servlet.config.render;

import com.esri.ogc.ows.OWSParamValue;

import org.w3c.dom.Node;

/**
 * Contains all information needed to return a renderer.
 * 
 * 
 */
public class RendererContext implements ChooserContext {

	private Node xmlNode;

	/**
	 * The xslt being used the CSW renderer.
	 */
	private String xslUrl;

	private String outputFormat;

	/**
	 * The "outputSchema" parameter.
	 * 
	 * @see com.esri.ogc.ows.OWSParamValue
	 */
	private OWSParamValue outputSchema;

	/**
	 * The "typeName" parameter.
	 * 
	 * @see com.esri.ogc.ows.OWSParamValue
	 */
	private OWSParamValue typeName;

	/**
	 * The "elementSet" parameter.
	 */
	private String elementSetName;

	private RendererContext parent;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("format: " + outputFormat);
		buf.append("; schema: " + this.outputSchema);
		buf.append("; typeName: " + this.typeName);
		buf.append("; elementSet: " + this.elementSetName);
		buf.append("; xmlNode; " + ((null == xmlNode) ? "no" : "yes"));
		buf.append("; xsl: " + xslUrl);
		return buf.toString();
	}

	public boolean hasChildren() {
		return (null != this.parent);
	}

	/**
	 * Any criterion set on both sides that differs returns -1, so the candidate is ruled out.
	 * Otherwise each criterion of the candidate that matches this one adds a point, e.g. same
	 * format and schema gives 2. Empty or unset criteria neither rule out nor add.
	 */
	public int score(ChooserContext context) {
		if (!(context instanceof RendererContext)) {
			return 0;
		}
		RendererContext renderer = (RendererContext) context;
		int countScore = 0;

		// try format first
		if (isNotNull(renderer.getOutputFormat()) && isNotNull(getOutputFormat())) {
			// This test is case sensitive while the later point for format ignores case.
			if (!(renderer.getOutputFormat().equals(getOutputFormat()))) {
				return -1;
			}
		}
		if (isNotNull(renderer.getOutputSchema()) && isNotNull(getOutputSchema())) {
			if (!(renderer.getOutputSchema().equals(getOutputSchema()))) {
				return -1;
			}
		}
		if (isNotNull(renderer.getTypeName()) && isNotNull(getTypeName())) {
			if (!(renderer.getTypeName().equals(getTypeName()))) {
				return -1;
			}
		}
		if (isNotNull(renderer.getElementSetName()) && isNotNull(getElementSetName())) {
			if (!(renderer.getElementSetName().equals(getElementSetName()))) {
				return -1;
			}
		}

		// equalsIgnoreCase with a null argument returns false, so an unset criterion here earns no
		// point.
		if ((renderer.getOutputFormat() != null) && (renderer.getOutputFormat().equalsIgnoreCase(getOutputFormat()))) {
			countScore++;
		}
		if ((renderer.getOutputSchema() != null) && (renderer.getOutputSchema().equals(getOutputSchema()))) {
			countScore++;
		}
		if ((renderer.getTypeName() != null) && (renderer.getTypeName().equals(getTypeName()))) {
			countScore++;
		}
		if ((renderer.getElementSetName() != null) && (renderer.getElementSetName().equalsIgnoreCase(getElementSetName()))) {
			countScore++;
		}
		return countScore;
	}

	public Node getXmlNode() {
		return xmlNode;
	}

	public void setXmlNode(Node xmlNode) {
		this.xmlNode = xmlNode;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public String getXslUrl() {
		return xslUrl;
	}

	public void setXslUrl(String xslUrl) {
		this.xslUrl = xslUrl;
	}

	public String getElementSetName() {
		return elementSetName;
	}

	public void setElementSetName(String elementSetName) {
		this.elementSetName = elementSetName;
	}

	public OWSParamValue getOutputSchema() {
		return outputSchema;
	}

	public void setOutputSchema(OWSParamValue outputSchema) {
		this.outputSchema = outputSchema;
	}

	public OWSParamValue getTypeName() {
		return typeName;
	}

	public void setTypeName(OWSParamValue typeName) {
		this.typeName = typeName;
	}

	public RendererContext getParent() {
		return parent;
	}

	public void setParent(RendererContext parent) {
		this.parent = parent;
	}

	private boolean isNotNull(String str) {
		return ((null != str) && (0 < str.length()));
	}

	/**
	 * A non-literal value always counts as set, so it is always compared with equals.
	 */
	private boolean isNotNull(OWSParamValue pv) {
		if (null == pv) {
			return false;
		} else if (pv.isLiteral()) {
			return isNotNull(pv.toString());
		} else {
			return true; // non-literal values are not tested here.
		}
	}
}
