package com.esri.csw.xml.pipeline.pipe;

/**
 * A ValidationPipe validates the documents passing through it
 * against a schema.
**/
public interface ValidationPipe extends XMLFilterPipe
{
	/**
	 * nsSchemaPair can be a file location or a uri, given together
	 * with its namespace.
	 * i.e. foo http://namespace.example/foo.xsd
	 */
	public void setSchema(String nsSchemaPair);
	
	/**
	 * Returns the schema that was set in this pipe.
	 */
	public String getSchema();
	
}
