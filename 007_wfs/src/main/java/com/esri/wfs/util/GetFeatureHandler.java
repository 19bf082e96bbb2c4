/*
 * Parses a GetFeature request, one SAX event at a time, into a list of Query objects, along with
 * the maxFeatures count and the output format. startElement sets in-element flags and starts
 * per-query or per-filter state. characters gathers element text, and endElement uses that text.
 * At each Query end tag, endElement picks one filter from the collected feature ids, envelope and
 * comparison expression. The first problem found is stored as an error string, and every later
 * callback returns at once, so callers should check getErrorString before using the query list.
 * State is shared across callbacks, so one instance serves one document.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GetFeatureHandler extends DefaultHandler {

	private Locator locator = null;
	/**
	 * One Query per Query element, in document order; endElement always works on the last one
	 * added.
	 */
	private ArrayList queryList = new ArrayList();
	/**
	 * -1 means the request gave no maxFeatures attribute.
	 */
	private int maxFeatures = -1;
	/**
	 * Once non-null, all three SAX callbacks return at once; this is what the caller reads to
	 * reject the request.
	 */
	private String errorString = null;
	private boolean inPropertyName = false;
	private boolean inFilter = false;
	private ArrayList propertyNames = null;
	private ArrayList featureIds = null;
	private Envelope envelope = null;
	private String srsName = null;
	private String srsCode = null;
	/**
	 * Comparison tokens for the current filter, in order. For a simple comparison the operator
	 * comes first, then each upper-cased property name followed by "1" and each literal followed
	 * by "0". For Like and Between it holds just the names and literals in document order.
	 */
	private ArrayList expression = null;
	private boolean simpleComparison = false;
	private boolean isBetween = false;
	/**
	 * -1 outside PropertyIsBetween, 0 after its start tag, 1 after LowerBoundary and 2 after
	 * UpperBoundary; at the Query end tag only 2 is accepted.
	 */
	private int betweenState = -1;
	private boolean isLike = false;
	private String wildCard = null;
	private String singleChar = null;
	private String escapeChar = null;
	private String outputFormat = null;
	private boolean inLiteral = false;
	private boolean inBbox = false;
	private boolean inCoordinates = false;
	private boolean inLowerCorner = false;
	private boolean inUpperCorner = false;
	/**
	 * Text gathered for the element being read; replaced by a new buffer each time it is used.
	 */
	private StringBuffer text = new StringBuffer();
	/**
	 * True only while flushText replays gathered coordinate text, so characters parses it instead
	 * of gathering it again.
	 */
	private boolean flushing = false;
	

	public GetFeatureHandler(String srsCode) {
		this.srsCode = srsCode;
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	public void startDocument() throws SAXException {
		
	}
	
	
	public void endDocument() throws SAXException {
		
	}

	/**
	 * Tags are matched by local name, ignoring case. Each if block below is tested on its own, so
	 * one call may set several flags or errors.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (errorString != null) {
			return;
		}
		
		//if document > Query tag
		if (localName.equalsIgnoreCase("Query")) {

			// The prefix up to the first colon is removed, so "ns:roads" gives a Query for
			// "roads". Each new Query also gets fresh property name and feature id lists, which
			// endElement nulls at its end tag.
			String typeName = attributes.getValue("typeName");
			if (typeName != null) {

				// strip the namespace prefix
				StringBuffer sb = new StringBuffer(typeName);
				if (typeName.indexOf(":") >= 0) {
					sb.delete(0, sb.indexOf(":") + 1);
				}
				
				Query query = new Query(sb.toString());
				queryList.add(query);
				this.propertyNames = new ArrayList();
				this.featureIds = new ArrayList();
				
			}else {
				this.errorString = "typename attribute is wrong";
			}
		}		
		
		//if document > request tag
		if (localName.equalsIgnoreCase("GetFeature")) {
			
			// A non-numeric value such as "ten" makes parseInt throw, so an error is recorded and
			// maxFeatures stays -1.
			String mf = attributes.getValue("maxFeatures");
			try {
				if (mf != null) {
					this.maxFeatures = Integer.parseInt(mf);
				}
			}catch(Exception e) {
				this.errorString = "maxFeatures attribute is wrong";
			}
			
			this.outputFormat = attributes.getValue("outputFormat");
			
			// A missing outputFormat counts as supported; the three named formats are compared
			// ignoring case.
			if ((this.outputFormat == null) || 
					(this.outputFormat.equalsIgnoreCase("GML2")) ||
					(this.outputFormat.equalsIgnoreCase("text/xml; subtype=gml/2.1.2")) ||
					(this.outputFormat.equalsIgnoreCase("text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0"))) {
				/* supported format */
			}else {
				this.errorString = new StringBuffer().append("Output format ").
										append(this.outputFormat).
										append("  is not supported").toString();
			}
		}

		//if document > propertyName tag
		if (localName.equalsIgnoreCase("PropertyName")) {
			this.inPropertyName = true;
		}

		//if document > Filter tag
		if (localName.equalsIgnoreCase("Filter")) {
			this.inFilter = true;
		}
		
		//if document > FeatureId
		if (localName.equalsIgnoreCase("FeatureId")) {
			
			// The part after the first dot must be an integer, so "roads.12" adds 12. A missing
			// value, no dot, a leading dot, or a non-integer tail such as "roads.a" records an
			// error.
			String fid = attributes.getValue("fid");
			try {
				if ((fid != null) && (fid.indexOf('.') > 0)) {
					String fid2 = fid.substring(fid.indexOf('.') + 1);					
					this.featureIds.add(new Integer(fid2));
				}else {
					this.errorString = "fid attribute is wrong or omitted";
				}
			}catch(Exception e) {
				this.errorString = "fid attribute is wrong";
			}
		}
		
		//if document > Filter > BBOX tag
		if (localName.equalsIgnoreCase("BBOX")) {
			this.inBbox = true;
		}

		//if document > Filter > BBOX > Box or Envelope tag
		if ((localName.equalsIgnoreCase("Box") || localName.equalsIgnoreCase("Envelope")) && this.inBbox) {
			// srsName must carry a prefix ending in a colon. "EPSG:4326" is kept as "4326", and a
			// value with no colon records an error. If the attribute is absent, an error is
			// recorded as well.
			this.srsName = attributes.getValue("srsName");
			StringBuffer sb = new StringBuffer(this.srsName == null ? "" : this.srsName);
			if (sb.indexOf(":") >= 0) {
				sb.delete(0, sb.indexOf(":") + 1);
				this.srsName = sb.toString();
			}else {
				this.errorString = "srsName attribute is wrong";
			}
		}

		//if document > GmlObjectId tag
		if (localName.equalsIgnoreCase("GmlObjectId")) {
			// Same rule as fid, applied to the id attribute.
			String gmlId = attributes.getValue("id");
			try {
				if ((gmlId != null) && (gmlId.indexOf('.') > 0)) {
					String gmlId2 = gmlId.substring(gmlId.indexOf('.') + 1);					
					this.featureIds.add(new Integer(gmlId2));
				}else {
					this.errorString = "gml:id attribute is wrong or omitted";
				}
			}catch(Exception e) {
				this.errorString = "gml:id attribute is wrong";
			}
		}

		//if document > Filter > BBOX > Box > coordinates tag
		if (localName.equalsIgnoreCase("Coordinates") && this.inBbox) {
			this.inCoordinates = true;
		}
		
		//if document > Filter > BBOX > Envelope > lowerCorner or upperCorner tag
		if (localName.equalsIgnoreCase("lowerCorner") && this.inBbox) {
			this.inLowerCorner = true;
		}
		if (localName.equalsIgnoreCase("upperCorner") && this.inBbox) {
			this.inUpperCorner = true;
		}
		
		//if document > Filter > PropertyIsBetween tag
		if (localName.equalsIgnoreCase("PropertyIsBetween")) {
			// Each operator start tag replaces expression with a new list, so only the last
			// operator inside a Query is kept.
			this.isBetween = true;
			betweenState = 0;
			this.expression = new ArrayList();
		}
		
		//if document > Filter > PropertyIsLike tag
		if (localName.equalsIgnoreCase("PropertyIsLike")) {
			this.isLike = true;
			this.expression = new ArrayList();
			
			// convertLikePattern later uses only the first character of each attribute; an absent
			// attribute stays null and leaves that character unmapped.
			this.wildCard = attributes.getValue("wildCard");
			this.singleChar = attributes.getValue("singleChar");
			this.escapeChar = attributes.getValue("escapeChar");
		}
		
		//if document > Filter > simple comparison tag
		if (localName.equalsIgnoreCase("PropertyIsEqualTo") ||
			localName.equalsIgnoreCase("PropertyIsNotEqualTo") ||
			localName.equalsIgnoreCase("PropertyIsLessThan") ||
			localName.equalsIgnoreCase("PropertyIsGreaterThan") ||
			localName.equalsIgnoreCase("PropertyIsLessThanOrEqualTo") ||
			localName.equalsIgnoreCase("PropertyIsGreaterThanOrEqualTo")) {
			
			this.simpleComparison = true;
			this.expression = new ArrayList();
			
			if (localName.equalsIgnoreCase("PropertyIsEqualTo")) {
				this.expression.add(" = ");
			}
			
			else if (localName.equalsIgnoreCase("PropertyIsNotEqualTo")) {
				// Operators are stored as XML-escaped text, such as &lt; for less-than, not as
				// bare symbols.
				this.expression.add(" &lt;&gt; ");
			}
			
			else if (localName.equalsIgnoreCase("PropertyIsLessThan")) {
				this.expression.add(" &lt; ");
			}
			
			else if (localName.equalsIgnoreCase("PropertyIsGreaterThan")) {
				this.expression.add(" &gt; ");
			}
			
			else if (localName.equalsIgnoreCase("PropertyIsLessThanOrEqualTo")) {
				this.expression.add(" &lt;= ");
			}
			
			else {
				this.expression.add(" &gt;= ");
			}
		}
		
		//if document > Filter > Comparison > Literal
		if (localName.equalsIgnoreCase("Literal")) {
			// A Literal inside a PropertyName, or one seen before any comparison operator has
			// started an expression, records an error.
			this.inLiteral = true;
			
			if (this.inPropertyName) {
				this.errorString = "wrong filter expression";
			}
			
			if (this.expression == null) {
				this.errorString = "wrong filter expression";
			}
		}
		
		//if document > Filter > PropertyIsBetween > LowerBoundary
		if (localName.equalsIgnoreCase("LowerBoundary")) {
			// LowerBoundary must come after PropertyIsBetween's start (state 0), and UpperBoundary
			// after LowerBoundary (state 1); any other order records an error.
			if (betweenState == 0) {
				betweenState = 1;
			}else {
				this.errorString = "PropertyIsBetween operator has wrong stucture";
			}
		}
		
		//if document > Filter > PropertyIsBetween > UpperBoundary
		if (localName.equalsIgnoreCase("UpperBoundary")) {
			if (betweenState == 1) {
				betweenState = 2;
			}else {
				this.errorString = "PropertyIsBetween operator has wrong stucture";
			}
		}
	}

	/**
	 * The text of a PropertyName, Literal, coordinates or corner element is gathered over all its
	 * chunks and used at its end tag. Coordinate and corner text is passed back through here whole
	 * while flushing is set.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {

		if (errorString != null) {
			return;
		}
		
		//if PropertyName or Literal > #PCDATA
		if ((this.inPropertyName && (!this.inBbox)) || this.inLiteral) {
			this.text.append(ch, start, length);
		}
		
		// coordinate and corner text is gathered here and parsed once at its end tag
		else if (!this.flushing && (this.inCoordinates || this.inUpperCorner || this.inLowerCorner)) {
			this.text.append(ch, start, length);
		}
		
		//if document > Filter > BBOX > Box > coordinates
		else if (this.inCoordinates) {
			StringBuffer sb = new StringBuffer();
			for(int i = start; i < (start + length); i++) {
				sb.append(ch[i]);						
			}
			
			if (sb.indexOf(" ") >= 0) {
				sb.setCharAt((sb.indexOf(" ")), ',');
				this.envelope = new Envelope();
				StringTokenizer tokenizer = new StringTokenizer(sb.toString(), ",");
				this.envelope.minx = tokenizer.nextToken();
				this.envelope.miny = tokenizer.nextToken();
				this.envelope.maxx = tokenizer.nextToken();
				this.envelope.maxy = tokenizer.nextToken();
				this.envelope.type = Envelope.bboxEnvelope;
			}else {
				this.errorString = "content of a coordinates tag is wrong";
			}
		}
		
		//if document > Filter > BBOX > Box > upperCorner
		else if (this.inUpperCorner) {
			StringBuffer sb = new StringBuffer();
			for(int i = start; i < (start + length); i++) {
				sb.append(ch[i]);						
			}
			
			if (sb.indexOf(" ") >= 0) {
				// Both corners fill one Envelope, in either order. Only this branch sets type 1.
				if (this.envelope == null) this.envelope = new Envelope();
				StringTokenizer tokenizer = new StringTokenizer(sb.toString(), " ");
				this.envelope.maxx = tokenizer.nextToken();
				this.envelope.maxy = tokenizer.nextToken();
				this.envelope.type = Envelope.bboxEnvelope;
			}else {
				this.errorString = "content of the uppercorner tag is wrong";
			}
		}
		
		//if document > Filter > BBOX > Box > lowerCorner
		else if (this.inLowerCorner) {
			StringBuffer sb = new StringBuffer();
			for(int i = start; i < (start + length); i++) {
				sb.append(ch[i]);						
			}

			if (sb.indexOf(" ") >= 0) {
				if (this.envelope == null) this.envelope = new Envelope();
				StringTokenizer tokenizer = new StringTokenizer(sb.toString(), " ");
				this.envelope.minx = tokenizer.nextToken();
				this.envelope.miny = tokenizer.nextToken();
			}else {
				this.errorString = "content of the lowercorner tag is wrong";
			}
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (errorString != null) {
			return;
		}
		
		//if document > propertyName
		if (localName.equalsIgnoreCase("PropertyName")) {
			useText();
			this.inPropertyName = false;
		}
		
		//if document > query
		if (localName.equalsIgnoreCase("Query")) {
			// The filter is chosen in this order: feature ids, then envelope plus expression as a
			// combined filter, then envelope alone, then expression alone. do/while(false) lets
			// each case break past the rest; if none applies, the query keeps no filter.
			Query query = (Query)(this.queryList.get(this.queryList.size() - 1));
			query.setPropertyNames(new WfsPropertyNames(propertyNames));

			do {
				if (this.featureIds.size() > 0) {
					WfsFilter filter = new WfsFilter();
					filter.featureIds = this.featureIds;
					filter.type = WfsFilter.FEATUREID;
					query.setFilter(filter);
					
					break;
				}

				// Envelope, expression and srsName are cleared after use, so the next Query starts
				// without them.
				if ((this.envelope != null) && (this.expression != null)) {
					WfsFilter filter = new WfsFilter();
					filter.type = WfsFilter.COMBINED;
					filter.srsName = this.srsName;
					filter.env = this.envelope;
					
					if (this.simpleComparison) {
						filter.setSimpleComparisonExpression(this.expression);
						this.simpleComparison = false;
					}
					
					if (this.isBetween) {
						if (this.betweenState == 2) {
							filter.setIsBetweenExpression(this.expression);
						}else {
							this.errorString = "PropertyIsBetween operator has wrong stucture";
						}
						this.betweenState = -1;
						this.isBetween = false;
					}
					
					if (this.isLike) {
						String expr = null;
						// Like needs exactly [property name, pattern]; the pattern at index 1 is
						// swapped for its converted form. With wildCard "%", ["NAME", "Ro%"]
						// becomes ["NAME", "Ro*"].
						if (expression.size() != 2) {
							this.errorString = "PropertyIsLike tag is wrong";
						}else {
							expr = (String)(this.expression.get(1));
							this.expression.remove(1);
							this.expression.add(this.convertLikePattern(expr));
						}
						filter.setIsLikeExpression(this.expression);
						this.isLike = false;
						this.wildCard =  null;
						this.singleChar = null;
						this.escapeChar = null;
					}
					
					this.expression = null;
					this.envelope = null;
					this.srsName = null;
					query.setFilter(filter);
					
					break;
				}

				if (this.envelope != null) {
					WfsFilter filter = new WfsFilter();
					filter.type = WfsFilter.BBOX;
					filter.srsName = this.srsName;
					filter.env = envelope;
					query.setFilter(filter);
					this.envelope = null;
					this.srsName = null;
					
					break;
				}

				// Same operator handling as the combined case, without srsName or envelope; the
				// token count and list are written to the debug log first.
				if (this.expression != null) {
					
					Esrimap.writeDebugMsg( new StringBuffer().append("Expression legth is : ").append(this.expression.size()).toString());
					Esrimap.writeDebugMsg(new StringBuffer().append("Expression is : ").append(this.expression.toString()).toString());
					WfsFilter filter = new WfsFilter();
					
					if (this.simpleComparison) {
						filter.setSimpleComparisonExpression(this.expression);
						this.simpleComparison = false;
					}
					
					if (this.isBetween) {
						if (this.betweenState == 2) {
							filter.setIsBetweenExpression(this.expression);
						}else {
							this.errorString = "PropertyIsBetween operator has wrong stucture";
						}
						this.betweenState = -1;
						this.isBetween = false;
					}
					
					if (this.isLike) {
						String expr = null;
						if (expression.size() != 2) {
							this.errorString = "PropertyIsLike tag is wrong";
						}else {
							expr = (String)(this.expression.get(1));
							this.expression.remove(1);
							this.expression.add(this.convertLikePattern(expr));
						}
						filter.setIsLikeExpression(this.expression);
						this.isLike = false;
						this.wildCard =  null;
						this.singleChar = null;
						this.escapeChar = null;
					}
					
					query.setFilter(filter);
					this.expression = null;
				}					
			}while(false);
			
			// Nulled so that a later Query gets its own lists from startElement.
			this.propertyNames = null;
			this.featureIds = null;
		}
		
		//if document > Filter
		if (localName.equalsIgnoreCase("Filter")) {
			this.inFilter = false;
		}
		
		//if document > Filter > BBOX
		if (localName.equalsIgnoreCase("BBOX")) {
			this.inBbox = false;
		}

		//if document > Filter > BBOX > Box > lowerCorner
		if (localName.equalsIgnoreCase("lowerCorner") && inBbox) {
			flushText();
			this.inLowerCorner = false;
		}
		
		//if document > Filter > BBOX > Box >  upperCorner
		if (localName.equalsIgnoreCase("upperCorner") && inBbox) {
			flushText();
			this.inUpperCorner = false;
		}
		
		//if document > Filter > BBOX >Box > coordinates
		if (localName.equalsIgnoreCase("Coordinates") && inBbox) {
			flushText();
			this.inCoordinates = false;
		}

		//if document > Filter > Comparison > Literal
		if (localName.equalsIgnoreCase("Literal")) {
			useText();
			this.inLiteral = false;
		}
		
	}

	// parses the whole text of a coordinates or corner element at its end tag
	private void flushText() throws SAXException {
		// Empty text, as from an empty coordinates element, leaves the envelope unset and records
		// no error.
		if (this.text.length() == 0) {
			return;
		}
		char[] chars = this.text.toString().toCharArray();
		// The buffer is replaced before the replay, so the replayed text is not appended back into
		// it.
		this.text = new StringBuffer();
		this.flushing = true;
		characters(chars, 0, chars.length);
		this.flushing = false;
	}

	// uses the whole text of a PropertyName or Literal at its end tag
	private void useText() {
		// The buffer is swapped out first, so it is empty for the next element even when this text
		// is dropped.
		StringBuffer sb = this.text;
		this.text = new StringBuffer();
		if (sb.length() > 0) {
				// Text up to and including the first colon is dropped from a property name, so
				// "ns:NAME" keeps only "NAME"; a literal keeps all its text.
				if (sb.indexOf(":") >= 0 && !this.inLiteral) {
					sb.delete(0, sb.indexOf(":") + 1);				
					
					// Inside a comparison the text goes to expression; otherwise it is a property
					// name requested for output. For PropertyIsEqualTo over ns:name and 5 the list
					// becomes [" = ", "NAME", "1", "5", "0"].
					if (this.simpleComparison || this.isBetween || this.isLike) {
						
						if (this.inLiteral) {
							this.expression.add(sb.toString().trim());
							if (this.simpleComparison) {
								expression.add("0");
							}
						}
						
						else if (this.inPropertyName) {
							this.expression.add(sb.toString().toUpperCase().trim());
							if (this.simpleComparison) {
								expression.add("1");
							}
						}
					}
					
					else {
						this.propertyNames.add(sb.toString());
					}
					
				}
				
				else if (this.simpleComparison || this.isBetween || this.isLike) {
					
					if (this.inLiteral) {
						this.expression.add(sb.toString().trim());
						if (this.simpleComparison) {
							expression.add("0");
						}
					}
					
					else if (this.inPropertyName) {
						this.expression.add(sb.toString().toUpperCase().trim());
						if (this.simpleComparison) {
							expression.add("1");
						}
					}
				}
				
				else {
					// Text with no colon is kept as written, untrimmed.
					this.propertyNames.add(sb.toString());
				}
		}
	}

	public String getOutputFormat() {
		
		// null when the request had no outputFormat attribute.
		return this.outputFormat;
	}
	
	public ArrayList getQueryList() {
		
		// Returns the handler's own list, not a copy.
		return this.queryList;
	}
	
	public int getMaxFeatures() {
		
		// -1 when the request gave no maxFeatures.
		return this.maxFeatures;
	}
	
	public String getErrorString() {
		
		// null when parsing found no problem.
		return this.errorString;
	}

	// maps the request's wildcard, single-char and escape characters to *, ? and \
	private String convertLikePattern(String pattern) {
		
		// Each replacement swaps one character for one, so index i stays aligned with the input.
		// With wildCard "%", singleChar "_" and escapeChar "!", "a%b_c!" becomes "a*b?c\".
		StringBuffer sb = new StringBuffer(pattern);
		
		for(int i=0, length = sb.length(); i < length; i++) {
			char ch = sb.charAt(i);
			// Each test uses the character read before any replacement, so a character that
			// matches more than one of the three gets the last matching mapping.
			if ((this.wildCard != null) && (ch == this.wildCard.charAt(0))) {
				sb.replace(i, i + 1, "*");
			}
			
			if ((this.singleChar != null) && (ch == this.singleChar.charAt(0))) {
				sb.replace(i, i + 1, "?");				
			}
			
			if ((this.escapeChar != null) && (ch == this.escapeChar.charAt(0))) {
				sb.replace(i, i + 1, "\\");								
			}			
		}
		return sb.toString();
	}
}
