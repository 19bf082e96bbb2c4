/*
 * Serializes a DOM Document to an XML string through an identity JAXP transform into a
 * StringWriter.
 */
package com.esri.aims.mtier.model.util;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * This class allows the user to do an XML string serialization 
 */
public class DomToString 
{

	public static String writeString(Document doc) 
	{
		// A null document gives null rather than an error.
		if (doc == null) 
		{
			return null;
		}

		String domDocument = null;		
			
		try 
		{
			TransformerFactory factory = TransformerFactory.newInstance();
			DOMSource source = new DOMSource( doc );
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult( writer );
			// A transformer made without a stylesheet copies the source unchanged into the writer.
			Transformer transformer = factory.newTransformer();

			transformer.transform(source, result);
			
			domDocument = writer.toString();			
		} 
		catch ( Exception e ) 
		{
			// Any failure is rethrown unchecked with its cause, so no partial string is returned.
			throw new RuntimeException( "Could not serialize the XML document", e );
		} 

		return domDocument;
	}
}
