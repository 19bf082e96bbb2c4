package com.esri.csw.xml.pipeline.pipe;

import javax.xml.transform.sax.SAXTransformerFactory;

/**
 * A TransformerPipe is used when you have to use multiple pipes
 * with the same transformer factory, or when you need a custom
 * TransformerFactory.
**/
public interface TransformerPipe extends XMLFilterPipe
{
	/**
	 * Return a shareable object for the new SAXTransformerFactory.
	 */
	public SAXTransformerFactory getTransformerFactory();
	
	/**
	 * This allows you to reuse another TransformerFactory object so
	 * that you don't create a new one.
	 * @param factory
	 */
	public void setTransformerFactory(SAXTransformerFactory factory);

	/**
	 * Return the TransformerFactory's class name requested 
	 * when the object is created
	 */
	public String getTransformerFactoryClassname();
	
	/**
	 * Specify the TransformerFactory's class name that will be created
	 * @param classname
	 */
	public void setTransformerFactoryClassname(String classname);
}
