package com.esri.aims.sdk.client.aims;

import java.io.IOException;
import java.util.LinkedList;

/**
 * CatalogProxy provides the details of the services on a map server. 

 */
public interface CatalogProxy {
    
	/**
	 * Gets the details of all services on the map server.
	 * @return a linked list of ServiceDetails objects.
	 * @exception IOException
	 */
    public LinkedList getServiceDetails() throws IOException;
}
