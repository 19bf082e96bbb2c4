/*
 * Turns an XML filter into one WfsFilter as SAX events arrive: feature ids from FeatureId or
 * GmlObjectId attributes, an envelope from a BBOX, and an expression list for a comparison,
 * PropertyIsBetween or PropertyIsLike operator. startElement sets in-element flags and creates the
 * lists; characters gathers text into one shared buffer. At each end tag that text goes to useText
 * (property names, literals) or to flushText, which feeds it back through characters so
 * coordinates are parsed whole. At the Filter end tag the gathered parts choose the filter type.
 * The first error is kept in errorString and every later event is ignored; callers read getFilter
 * and getErrorString after the parse.
 */
package com.esri.wfs.util;

import com.esri.wfs.Esrimap;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FilterHandler extends DefaultHandler{

	private Locator locator=null;
	/**
	 * Stays null until a Filter end tag builds it, and is replaced if another Filter follows.
	 */
	private WfsFilter filter=null;
	/**
	 * Once set, all three event methods return at once, so only the first message survives.
	 */
	private String errorString=null;
	private boolean inPropertyName=false;
	/**
	 * Text of property names and literals read outside any operator; created at the Filter start
	 * tag.
	 */
	private ArrayList values=null;
	private ArrayList featureIds=null;
	private Envelope envelope=null;
	private String srsName=null;
	private String typeName=null;
	/**
	 * For a comparison it holds the operator token, then each operand followed by "1" for a
	 * property name or "0" for a literal; PropertyIsEqualTo on NAME and literal x gives [" = ",
	 * "NAME", "1", "x", "0"]. Between gives [NAME, low, high]; like gives [NAME, pattern].
	 */
	private ArrayList expression=null;
	private boolean inComparison=false;
	private boolean inBetween=false;
	/**
	 * -1 outside PropertyIsBetween, 0 after its start tag, 1 after LowerBoundary, 2 after
	 * UpperBoundary; only stage 2 yields a between expression.
	 */
	private int betweenStage=-1;
	
	
	private boolean inLike=false;
	/**
	 * Only the first character of each of these attributes is used by toLikePattern.
	 */
	private String wildCard=null;
	private String singleChar=null;
	private String escapeChar=null;
	
		
	private boolean inLiteral=false;
	private boolean inBBox=false;
	private boolean inCoordinates=false;
	private boolean inLowerCorner=false;
	private boolean inUpperCorner=false;
	/**
	 * SAX may split one element's text over several characters calls, so it is gathered here and
	 * replaced by a fresh buffer when used.
	 */
	private StringBuffer text=new StringBuffer();
	/**
	 * True only while flushText refeeds the buffer, so characters parses it instead of appending
	 * it again.
	 */
	private boolean flushing=false;

	public FilterHandler(String typeName){
		super();
		this.typeName=typeName;
	}
	
	public void setDocumentLocator(Locator locator)
	{
		this.locator=locator;
	}
	
	public void startDocument() throws SAXException{
		
	}
	
	public void endDocument() throws SAXException{

	}
	
	/**
	 * Matching uses localName, so a prefix and letter case do not matter; SAX may give an empty
	 * localName when the parser is not namespace aware, and then no element is recognised.
	 */
	public void startElement(String namespaceURI, String localName, String qName, 
								Attributes attr) throws SAXException{
		
		
		//if already an Exception has been thrown through a tag, ignore all following tags
		if(errorString != null)		return;
		if((localName.equalsIgnoreCase("PropertyName")))
		{
			inPropertyName=true;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("Filter"))
		{
			//init the featureIds array
			featureIds=new ArrayList();
			// These lists must exist before any FeatureId, GmlObjectId or text is handled.
			values=new ArrayList();
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("FeatureId"))
		{
			String featureId=attr.getValue("fid");
			try{
			// "layer.12" keeps the text after the first dot and stores Integer 12; a missing dot
			// or one at index 0 is refused, and non-numeric text throws and is caught below.
			if(featureId!=null && featureId.indexOf('.')>0)
			{
				featureId=featureId.substring(featureId.indexOf('.')+1);
				featureIds.add(new Integer(featureId));
				if(!WfsPropertyNames.controlFlag)	return;
			}
			// Reached when the attribute is absent or has no dot after its first character.
			errorString="fid attribute is wrong or omitted";
			return;
			}
			catch(Exception e){
				errorString="fid attribute is wrong";
				if(!WfsPropertyNames.controlFlag)	return;
			}
		}
		if(localName.equalsIgnoreCase("GmlObjectId"))
		{
			String featureId=attr.getValue("id");
			try{
			if(featureId!=null && featureId.indexOf('.')>0)
			{
				featureId=featureId.substring(featureId.indexOf('.')+1);
				featureIds.add(new Integer(featureId));
				if(!WfsPropertyNames.controlFlag)	return;
			}
			errorString="gml:id attribute is wrong or omitted";
			return;
			}
			catch(Exception e){
				errorString="gml:id attribute is wrong";
				if(!WfsPropertyNames.controlFlag)	return;
			}
		}
		if(localName.equalsIgnoreCase("BBOX"))
		{
			inBBox=true;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if((localName.equalsIgnoreCase("Box") || localName.equalsIgnoreCase("Envelope")) && inBBox)
		{
			srsName=attr.getValue("srsName");
			// Everything up to and including the first colon is dropped: "EPSG:4326" becomes
			// "4326"; a missing srsName becomes empty, has no colon and is an error.
			StringBuffer epsg=new StringBuffer(srsName==null ? "" : srsName);
			if(epsg.indexOf(":")>=0)
			{			
				epsg.delete(0,epsg.indexOf(":")+1);
				srsName=epsg.toString();
				if(!WfsPropertyNames.controlFlag)	return;
			}
			errorString="srsName attribute is wrong";
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("Coordinates") && inBBox)
		{
			inCoordinates=true;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("lowerCorner") && inBBox)
		{
			inLowerCorner=true;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("upperCorner") && inBBox)
		{
			inUpperCorner=true;	
			if(!WfsPropertyNames.controlFlag)	return;
		}
		//begin run on expression
		if(localName.equalsIgnoreCase("PropertyIsBetween"))
		{
			inBetween=true;
			betweenStage=0;
			expression=new ArrayList();
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("PropertyIsLike"))
		{
			inLike=true;
			expression=new ArrayList();
			wildCard=attr.getValue("wildCard");
			singleChar=attr.getValue("singleChar");
			escapeChar=attr.getValue("escapeChar");
			if(!WfsPropertyNames.controlFlag)	return;
		}
		
		// Operator tokens are stored XML-escaped.
		if(localName.equalsIgnoreCase("PropertyIsEqualTo") || 
			localName.equalsIgnoreCase("PropertyIsNotEqualTo") ||
			localName.equalsIgnoreCase("PropertyIsLessThan") ||
			localName.equalsIgnoreCase("PropertyIsGreaterThan") || 
			localName.equalsIgnoreCase("PropertyIsLessThanOrEqualTo") || 
			localName.equalsIgnoreCase("PropertyIsGreaterThanOrEqualTo"))
		{
			inComparison=true;
			expression=new ArrayList();
			if(localName.equalsIgnoreCase("PropertyIsEqualTo"))
			{
				expression.add(" = ");
				if(!WfsPropertyNames.controlFlag)	return;
			}
			if(localName.equalsIgnoreCase("PropertyIsNotEqualTo"))
			{
				expression.add(" &lt;&gt; ");
				if(!WfsPropertyNames.controlFlag)	return;
			}
			if(localName.equalsIgnoreCase("PropertyIsLessThan"))
			{
				expression.add(" &lt; ");	
				if(!WfsPropertyNames.controlFlag)	return;
			}
			if(localName.equalsIgnoreCase("PropertyIsGreaterThan"))
			{
				expression.add(" &gt; ");
				if(!WfsPropertyNames.controlFlag)	return;
			}
			if(localName.equalsIgnoreCase("PropertyIsLessThanOrEqualTo"))
			{
				expression.add(" &lt;= ");	
				if(!WfsPropertyNames.controlFlag)	return;
			}
			// Reached only by PropertyIsGreaterThanOrEqualTo, once the earlier branches have
			// returned.
			expression.add(" &gt;= ");
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("Literal"))
		{
			inLiteral=true;
			// A Literal nested in a PropertyName, or one before any operator start tag created the
			// expression, is an error.
			if(inPropertyName)
			{
				errorString="wrong filter expression";
				if(!WfsPropertyNames.controlFlag)	return;
			}
			if(expression!=null) return;
			else
			{	
				errorString="wrong filter expression";
				if(!WfsPropertyNames.controlFlag)	return;
			}
		}

		if(localName.equalsIgnoreCase("LowerBoundary"))
		{
			// Boundaries must come in order: LowerBoundary directly after PropertyIsBetween,
			// UpperBoundary after LowerBoundary.
			if(betweenStage==0)
			{
				betweenStage=1;
				if(!WfsPropertyNames.controlFlag)	return;
			}
			errorString="PropertyIsBetween operator has wrong stucture";
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("UpperBoundary"))
		{
			if(betweenStage==1)
			{
				betweenStage=2;
				if(!WfsPropertyNames.controlFlag)	return;	
			}
			errorString="PropertyIsBetween operator has wrong stucture";
		}		
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException{

		//if already an Exception has been thrown through a tag, ignore all following tags
		if(errorString != null)	return;
		
		// A PropertyName inside a BBOX is not gathered, so its end tag finds an empty buffer.
		if((inPropertyName && !inBBox) || (inLiteral))
		{
			//gathered over all the pieces, and used at the end tag
			text.append(ch,start,length);
		}	
		//coordinate and corner text is gathered too, and parsed once at its end tag
		if(!flushing && (inCoordinates || inUpperCorner || inLowerCorner))
		{
			text.append(ch,start,length);
			return;
		}
		// The first space becomes a comma before splitting on commas: "10,20 30,40" gives minx 10,
		// miny 20, maxx 30, maxy 40. With "10 20 30 40" only the first space changes, so too few
		// tokens come out and nextToken throws NoSuchElementException, which ends the parse.
		if(inCoordinates)
		{
			StringBuffer strbuf=new StringBuffer();
			int i=start;
			while(!WfsPropertyNames.controlFlag)
			{
				if( i < length+start)
				{
					strbuf.append(ch[i]);
					i++;
				}
				else{
					if(strbuf.indexOf(" ")>=0)
					{			
						strbuf.setCharAt(strbuf.indexOf(" "),',');
						envelope=new Envelope();
						StringTokenizer tokenizer=new StringTokenizer(strbuf.toString(),",");
						envelope.minx=tokenizer.nextToken();
						envelope.miny=tokenizer.nextToken();
						envelope.maxx=tokenizer.nextToken();
						envelope.maxy=tokenizer.nextToken();
						envelope.type=Envelope.bboxEnvelope;
						if(!WfsPropertyNames.controlFlag)	return;
						}
					errorString="content of a coordinates tag is wrong";
					return;
				}
			}
		}	
		// "30 40" gives maxx 30 and maxy 40; this branch sets the envelope type.
		if(inUpperCorner)
		{
			StringBuffer strbuf=new StringBuffer();
			int i=start;
			while(!WfsPropertyNames.controlFlag)
			{
				if( i < length+start)
				{
					strbuf.append(ch[i]);
					i++;
				}
				else{
					if(strbuf.indexOf(" ")>=0)
					{			
						//keep the lower corner already read
						if(envelope==null)	envelope=new Envelope();
						StringTokenizer tokenizer=new StringTokenizer(strbuf.toString()," ");
						envelope.maxx=tokenizer.nextToken();
						envelope.maxy=tokenizer.nextToken();
						envelope.type=Envelope.bboxEnvelope;
						if(!WfsPropertyNames.controlFlag)	return;	
					}
					errorString="content of the uppercorner tag is wrong";
					return;
				}
			}
		}	
		// A new Envelope replaces any earlier one, so lowerCorner must come before upperCorner for
		// both corners to survive.
		if(inLowerCorner)
		{
			StringBuffer strbuf=new StringBuffer();
			int i=start;
			while(!WfsPropertyNames.controlFlag)
			{
				if( i < length+start)
				{
					strbuf.append(ch[i]);
					i++;
				}
				else{
					if(strbuf.indexOf(" ")>=0)
					{			
						envelope=new Envelope();
						StringTokenizer tokenizer=new StringTokenizer(strbuf.toString()," ");
						envelope.minx=tokenizer.nextToken();
						envelope.miny=tokenizer.nextToken();
						if(!WfsPropertyNames.controlFlag)	return;
					}
					errorString="content of the lowercorner tag is wrong";
					break;
				}
			}
		}	
	}

	public void endElement(String namespaceURI, String localName, String qName) 
		throws SAXException{
 
		//if already an Exception has been thrown through a tag, ignore all following tags
		if(errorString != null)	return;
		// Takes the gathered property name text into the expression or values.
		if(localName.equalsIgnoreCase("PropertyName"))
		{
			useText();
			inPropertyName=false;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		// The labelled block takes the first case that applies: feature ids, then envelope with
		// expression (COMBINED), then envelope alone (BBOX), then expression alone.
		if(localName.equalsIgnoreCase("Filter"))
		{
			outter:
			{
			if(featureIds.size()>0)
			{
				filter=new WfsFilter();
				filter.featureIds=featureIds;
				filter.type=WfsFilter.FEATUREID;
				if(!WfsPropertyNames.controlFlag)	break outter;
			}
			if(envelope!=null && expression!=null)
			{
				//combined filter
				filter=new WfsFilter();
				filter.type=WfsFilter.COMBINED;
				filter.srsName=srsName;
				filter.env=envelope;
				if(inComparison)
				{
					filter.setSimpleComparisonExpression(expression);
					inComparison=false;
				}
				if(inBetween)
				{
					if(betweenStage==2)
					{
						filter.setIsBetweenExpression(expression);
						if(WfsPropertyNames.controlFlag)	errorString="PropertyIsBetween operator has wrong stucture";
					}
					else{
						errorString="PropertyIsBetween operator has wrong stucture";
					}
					betweenStage=-1;
					inBetween=false;
				}
				if(inLike)
				{					
					String pattern;
					// The expression must be exactly [property, pattern]; index 1 is rewritten to
					// the * and ? pattern form.
					if( expression.size() != 2){
						errorString="PropertyIsLike tag is wrong";
						if(WfsPropertyNames.controlFlag)
						{	
							pattern=(String)expression.get(1);
							expression.remove(1);
							expression.add(toLikePattern(pattern));	
						}
					}else{
						pattern=(String)expression.get(1);
						expression.remove(1);
						expression.add(toLikePattern(pattern));
					}
					
					filter.setIsLikeExpression(expression);
					inLike=false;
					wildCard=null;
					singleChar=null;
					escapeChar=null;
				}
				
				// Cleared so a later Filter in the same document starts empty.
				expression=null;
				envelope=null;
				srsName=null;
				if(!WfsPropertyNames.controlFlag)	break outter;
			}
			if(envelope!=null)
			{
				//BBOX_Filter
				filter=new WfsFilter();
				filter.type=WfsFilter.BBOX;
				filter.srsName=srsName;
				filter.env=envelope;
				envelope=null;
				srsName=null;
				if(!WfsPropertyNames.controlFlag)	break outter;
			}
			if(expression!=null)
			{
				// Logs the expression size and content before the filter is built.
				Esrimap.writeDebugMsg("Expression legth is : "+expression.size());
				Esrimap.writeDebugMsg("Expression is : "+expression.toString());
				//COMPARE_FILTER
				filter=new WfsFilter();
				if(inComparison)
				{
					filter.setSimpleComparisonExpression(expression);
					inComparison=false;
				}
				if(inBetween)
				{
					if(betweenStage==2)
					{
						filter.setIsBetweenExpression(expression);
						if(WfsPropertyNames.controlFlag)	errorString="PropertyIsBetween operator has wrong stucture";
					}
					else{
						errorString="PropertyIsBetween operator has wrong stucture";
					}
					betweenStage=-1;
					inBetween=false;
				}
				if(inLike)
				{					
					String pattern;
					if( expression.size() != 2){
						errorString="PropertyIsLike tag is wrong";
						if(WfsPropertyNames.controlFlag)
						{	
							pattern=(String)expression.get(1);
							expression.remove(1);
							expression.add(toLikePattern(pattern));	
						}
					}else{
						pattern=(String)expression.get(1);
						expression.remove(1);
						expression.add(toLikePattern(pattern));
					}
					
					filter.setIsLikeExpression(expression);
					inLike=false;
					wildCard=null;
					singleChar=null;
					escapeChar=null;
				}
				expression=null;
			}
			}
			// Dropped here; a following Filter start tag creates them again.
			values=null;
			featureIds=null;
			if(!WfsPropertyNames.controlFlag)	return;
		}
	
		if(localName.equalsIgnoreCase("BBOX"))
		{
			inBBox=false;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		// The corner and coordinate text is parsed once, here, from the whole buffer.
		if(localName.equalsIgnoreCase("Coordinates") && inBBox)
		{
			flushText();
			inCoordinates=false;
			if(!WfsPropertyNames.controlFlag)	return;	
		}
		if(localName.equalsIgnoreCase("lowerCorner") && inBBox)
		{
			flushText();
			inLowerCorner=false;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("upperCorner") && inBBox)
		{
			flushText();
			inUpperCorner=false;
			if(!WfsPropertyNames.controlFlag)	return;
		}
		if(localName.equalsIgnoreCase("Literal"))
		{
			useText();
			inLiteral=false;
		}
	}
	
	// parses the whole text of a coordinates or corner element at its end tag
	private void flushText() throws SAXException{
		// An empty element parses nothing and leaves the envelope unchanged.
		if(text.length()==0)	return;
		char[] chars=text.toString().toCharArray();
		// The buffer is swapped out before the re-entrant call, so the next element starts clean.
		text=new StringBuffer();
		flushing=true;
		characters(chars,0,chars.length);
		flushing=false;
	}
	
	// uses the whole text of a PropertyName or Literal at its end tag
	private void useText(){
		// Takes the buffer and leaves a fresh one for the next element.
		StringBuffer strbuf=text;
		text=new StringBuffer();
		// Empty text adds nothing.
		while(!WfsPropertyNames.controlFlag && strbuf.length()>0)
		{
					if(strbuf.indexOf(":")>=0 && !inLiteral)
					{			
						// A namespace prefix on a property name is dropped, so "app:NAME" becomes
						// "NAME"; a literal keeps all its text.
						strbuf.delete(0,strbuf.indexOf(":")+1);
						
						//run on values for filter expression
						if(inComparison || inBetween || inLike)
						{
							if(inLiteral)
							{
								expression.add(strbuf.toString().trim());
								if(!inComparison)	return;
								expression.add("0");
								if(!WfsPropertyNames.controlFlag)	return;
							}
							// Text that is neither a property name nor a literal inside an
							// operator is not added.
							if(!inPropertyName)	return;
							// Property names are upper-cased and trimmed: "app:name" becomes
							// "NAME".
							expression.add(strbuf.toString().toUpperCase().trim());
							if(!inComparison)		return;
							expression.add("1");
							if(!WfsPropertyNames.controlFlag)	return;
							}
						// Outside any operator the stripped text goes to values.
						values.add(strbuf.toString());
						if(!WfsPropertyNames.controlFlag)	return;
						}
					// Same handling when the text has no colon, and literals always arrive here; a
					// literal keeps its case.
					if(inComparison || inBetween || inLike)
					{
						if(inLiteral)
						{
							expression.add(strbuf.toString().trim());
							if(!inComparison)	return;
							expression.add("0");
							if(!WfsPropertyNames.controlFlag)	return;
						}
						if(!inPropertyName)	return;
						expression.add(strbuf.toString().toUpperCase().trim());
						if(!inComparison)		return;
						expression.add("1");
						if(!WfsPropertyNames.controlFlag)	return;
					}
					values.add(strbuf.toString());
					return;
		}
	}
	
	/**
	 * Null if no Filter end tag produced a filter; read it after the parse along with
	 * getErrorString.
	 */
	public WfsFilter getFilter(){
		return this.filter;
	}
	
	/**
	 * Null when no error was seen.
	 */
	public String getErrorString(){
		return this.errorString;
	}
	
	/**
	 * With wildCard "%", singleChar "_" and escapeChar "!", "ab%_!x" becomes "ab*?\x"; each
	 * replacement swaps one character for one, so the length and size stay valid.
	 */
	private String toLikePattern(String pattern){
		StringBuffer buf = new StringBuffer(pattern);
		for(int i=0,size=buf.length();!WfsPropertyNames.controlFlag;i++){
			if(i<size){
				char c = buf.charAt(i);
				if(wildCard!=null && c==wildCard.charAt(0)) buf.replace(i,i+1,"*");
				if(singleChar!=null && c==singleChar.charAt(0)) buf.replace(i,i+1,"?");
				if(escapeChar!=null && c==escapeChar.charAt(0)) buf.replace(i,i+1,"\\");
			}else{
				break;
			}
		}
		return buf.toString();
	}
}
