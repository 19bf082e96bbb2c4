/*
 * Takes the HTTP request stored in the pipeline context, requires it to be a POST and parses its
 * body as XML with a pooled parser joined to this generator through
 * SAXContentHandles.connectFilters. When READ_ALL is set, the whole body is first read into memory
 * and printed to standard output before it is parsed. For the length of the parse, external
 * entities resolve to empty input, and the parser's earlier resolver is restored afterwards.
 */
package com.esri.csw.xml.pipeline.filter;

import com.esri.csw.util.xml.XMLReaderPool;
import com.esri.csw.xml.pipeline.PipelineException;
import com.esri.csw.util.xml.state.SAXContentHandles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class URLRedirectFilter extends PipelineGeneratorBase {
	/**
	 * The key is built from POSTRequestGenerator's class name, not from this class's.
	 */
	public static final String PROPERTY_REQUEST = POSTRequestGenerator.class
			.getName() + ".Request";
	private static final XMLReaderPool pool = XMLReaderPool.getXMLReaderPool();
	/**
	 * Static and mutable, so setting it switches body buffering for every instance at once.
	 */
	public static boolean READ_ALL = false;

	public URLRedirectFilter(){
	}
	
	public void parse() throws PipelineException, SAXException{
		Object req = getPipelineContext().getParameter( PROPERTY_REQUEST );
		HttpServletRequest request=null;
		if ( null == req ) {
			throw new PipelineException( "expected an \"" + PROPERTY_REQUEST
					+ "\" property in the pipeline context.", this );
		}else{
			try{
				request=(HttpServletRequest)req;
			}catch(ClassCastException cce){
				throwPipelineException("property \"" + PROPERTY_REQUEST
						+ "\" wasn't an HttpServletRequest.");
			}
		}
		Reader reader=null;
		// The body reader is obtained before the method is checked, so it is fetched for a
		// non-POST request as well.
		if(READ_ALL){
			StringBuffer buffer=new StringBuffer(1024);
			try{
				BufferedReader bufReader=new BufferedReader(request.getReader());
				String line;
				// Reading stops at end of stream; an IOException is rethrown as a SAXException.
				while((line=bufReader.readLine())!=null){
					// readLine drops line breaks, so each line is followed by a newline again.
					buffer.append(line).append('\n');
				}
			}catch(IOException e){
				throw new SAXException(e);
			}
			System.out.println("CSW Request:\n"+buffer.toString());
			reader=new StringReader(buffer.toString());
		}else{
			try {
				reader = request.getReader();
			} catch (IOException e) {
				throw new SAXException(e);
			}
		}
		if (request.getMethod().equalsIgnoreCase("post")) {
			XMLReader parser=pool.borrowXMLReader();
			EntityResolver resolver=null;
			boolean resolverReplaced=false;
			try{
			    SAXContentHandles.connectFilters( parser , this );
			    resolver=parser.getEntityResolver();
			    // Every external entity reference yields empty input, so nothing outside the
			    // request body is read.
			    parser.setEntityResolver(new EntityResolver(){
			        public InputSource resolveEntity(String publicId, String systemId){
			            return new InputSource(new StringReader(""));
			        }
			    });
			    resolverReplaced=true;
			    parser.parse( new InputSource(reader) );
			}catch(IOException e){
			    throw new PipelineException(e);
			}finally{
				// The old resolver is put back only once it has been saved, and the parser returns
				// to the pool in every case.
				if(resolverReplaced){
					parser.setEntityResolver(resolver);
				}
				pool.returnXMLReader(parser);
			}
		} else {
			throw new PipelineException(
					"Expected an HTTP POST request, found: "
							+ request.getMethod());
		}
	}
}
