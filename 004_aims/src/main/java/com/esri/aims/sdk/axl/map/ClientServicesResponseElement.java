/*
 * Wraps a SERVICES response and hands back its SERVICE children as ClientServiceDetailElement
 * objects, in the order Util returns them.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ClientServicesResponseElement extends ElementNode
{    
    public ClientServicesResponseElement()
    {
        super();
    }

    public static final String TagName = "SERVICES";

    public com.esri.aims.sdk.axl.map.ClientServiceDetailElement[] getServices()
    {
        org.apache.crimson.tree.ElementNode serviceNodes[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "SERVICE");
        // Each node is cast, so every SERVICE child must have been created as
        // ClientServiceDetailElement. With no SERVICE children the result is an empty array.
        com.esri.aims.sdk.axl.map.ClientServiceDetailElement services[] = new com.esri.aims.sdk.axl.map.ClientServiceDetailElement[serviceNodes.length];
        for (int i = 0; i < services.length; i++)
                services[i] = (com.esri.aims.sdk.axl.map.ClientServiceDetailElement) serviceNodes[i];

        return services;
    }
}
