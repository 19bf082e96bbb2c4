package com.esri.aims.sdk.client.av;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A named target for parser statements. BaseEParser matches component and method names without
 * case.
 */
public interface EComponent
{     
	/**
      * Returns name of the object.
	  */
	public String getName();

	/**
	  * Sets the component bindable name.
      * @param name the name that will be used in the parser for naming.
	  */
	public void setName(String name);

	/**
	  * Returns a hash table of the component operations. <P>
	  *
	  * Component operations signatures are built when necessary.
	  * @see BaseEParser#addRequest
	  */
	public Hashtable getMethods(EParser parser)throws Exception;

	/**
	  * Callback used whenever a component operation is invoked
	  * by a document received from the map server.
	  */
	public void ParserCallback(int index, Vector result)throws Exception;
}
