package com.esri.aims.sdk.client.av;

import java.util.Hashtable;
import java.util.Vector;

/**
 * BaseComponent defines methods with which you can get a name of the object and get methods related to the component,
 * and response back to callback.
 *
*  @see EComponent
	*/
public abstract class BaseComponent implements EComponent
{
	 /**
      * Methods table for the current component.
      */
	protected Hashtable _methodsTable;
	 /**
     * Name of the object.
     */
	private String name;

	 /**
	  * Abstract method to be implemented with the handling of a parsed method call.
	  */
	public abstract void ParserCallback(int index, Vector result)throws Exception;


	/**
	  * Abstract method to be implemented with a concrete method invocation table.
	  *
	  * Concrete implementations should fill this table with one entry
	  * per command. Typically each entry can be encoded using the
	  * BaseEParser.addRequest method.
	  *
      * @exception Exception is thrown if the table cannot be built.
	  * @see BaseEParser#addRequest
	  */
	protected abstract void makeMethods(EParser parser)throws Exception;


	/**
      * Returns all methods HashTable for the current object.
	  * @return a methods Hashtable of the current object.
      * @see java.util.Hashtable
      */
	public Hashtable getMethods(EParser parser)throws Exception
	{
		// The table is built once, on the first call, by makeMethods with the parser given then;
		// later calls return the same table whatever parser is passed. makeMethods must fill
		// _methodsTable, which exists when it runs.
		if(_methodsTable == null)
		{
			_methodsTable = new Hashtable();
			makeMethods(parser);
		}

		return _methodsTable;
	}

	 /**
      * Returns name of the current object.
      */
	public String getName()
	{
		return name;
	}

	/**
     * Sets name of the current object.
	 * @param sName name of the current object.
     * @see com.esri.aims.sdk.client.av.EComponent
     */
	public void setName(String sName)
	{
		name = sName;
	}
}
