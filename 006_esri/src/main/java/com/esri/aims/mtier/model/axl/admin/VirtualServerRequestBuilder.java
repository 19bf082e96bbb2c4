package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.VirtualServer;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * This class contains logic to construct requests to manage virtual servers.
 * Virtual servers are modeled using the VirtualServer class, which maps VSs to
 * containers and allows for their definitions to be changed.
 * 
 */
public class VirtualServerRequestBuilder {

    /**
     * Constructs an AXL request for retrieving information for <code>vsName</code>
     * Virtual Server.
     * 
     * @return A string representing an AXL request for retrieving information for
     *         <code>vsName</code> Virtual Server.
     */
    public static String constructGetVirtualServerInfoRequest(String vsName) {
        return Util.documentToString(AdminUtil.createAdminDocument(AdminElementFactory.createGetServiceGroupsElement(vsName)));
    }

    /**
     * Constructs an AXL request for retrieving information for all Virtual Servers.
     * 
     * @return A string representing an AXL request for retrieving information for
     *         all Virtual Servers.
     */
    public static String constructGetVirtualServerInfoRequest() {
        // Passing null as the name is how this overload asks for every virtual server rather than
        // one named server.
        return VirtualServerRequestBuilder.constructGetVirtualServerInfoRequest(null);
    }

    /**
     * Constructs an AXL request for adding a new Virtual Server with properties
     * equal to the input <code>vs</code> virtual server.
     * 
     * @param vs contains the properties of the Virtual Server to be added.
     * 
     * @return A string representing an AXL request for adding a new Virtual Server
     *         with properties equal to <code>vs</code>.
     * 
     * @throws AXLAttributeException If the value of an attribute is invalid.
     */
    public static String constructAddVirtualServerRequest(VirtualServer vs) throws AXLAttributeException {
        // Each container gets one SERVICEGROUPSERVER child, placed after the RECYCLING child
        // appended first.
        int toggleCount = AdminUtil.toggleCount;
        
        Element addServiceGroupElement = AdminElementFactory.createAddServiceGroupElement(vs.getName(), vs.getType(), vs.getVersion(),
                vs.getAccessString(), vs.getDescription());
        
        Element recyclingElement = AdminElementFactory.createRecyclingElement(vs.getRecyclingHour(),
                vs.getRecyclingMinute(), vs.getRecyclingFrequency());
        addServiceGroupElement.appendChild(recyclingElement);

        Iterator containerSetIter = vs.getContainerSet().iterator();
        String container = null;

        while (containerSetIter.hasNext()) {
            // The set is raw, so each entry is turned into a string, and that same string is the
            // key used to look up its thread count.
            container = containerSetIter.next().toString();
            Element serviceGroupServerElement = AdminElementFactory.createServiceGroupServerElement(container,
                    DoubleConversion.doubleToString(vs.getThreadsForContainer(container)));
            addServiceGroupElement.appendChild(serviceGroupServerElement);
        }

        String result = Util.documentToString(AdminUtil.createAdminDocument(addServiceGroupElement));

        if (Symbol.toggled) {
            toggleCount++;
            AdminUtil.toggleCount = toggleCount;
        }

        return result;
    }

    /**
     * Constructs an AXL request for changing the old version of a Virtual Server
     * (contained in <code>oldVS</code>) into the new version of the Virtual Server
     * (contained in <code>newVS</code>). For the purposes of this method, 2
     * services that have the same name in each virtual server are considered
     * equal.
     * 
     * @param oldVS is the old version of the Virtual Server.
     * @param newVS is the new version of the Virtual Server.
     * @return A string representing an AXL request for changing the old version of
     *         a Virtual Server (contained in <code>oldVS</code>) into the new
     *         version of the Virtual Server (contained in <code>newVS</code>).
     * 
     * @throws AXLAttributeException If the value of an attribute is invalid.
     */
    public static String constructChangeVirtualServerRequest(VirtualServer oldVS, VirtualServer newVS)
            throws AXLAttributeException {
        // Only the name and description of newVS go into the change element; its type, version and
        // access string are not sent.
        Element changeServiceGroupElement = AdminElementFactory.createChangeServiceGroupElement(newVS.getName(),
                newVS.getDescription());
        
        Element recyclingElement = AdminElementFactory.createRecyclingElement(newVS.getRecyclingHour(),
                newVS.getRecyclingMinute(), newVS.getRecyclingFrequency());
        changeServiceGroupElement.appendChild(recyclingElement);

        // Walking the union visits containers only in oldVS (to remove), only in newVS (to add)
        // and in both (to compare).
        Set<String> containers = unionContainers(oldVS.getContainerSet(), newVS.getContainerSet());
        
        // Check to see if any services have been added/removed/changed in the new
        // virtual server and construct the appropriate elements.
        Iterator<String> containerIter = containers.iterator();

        while (containerIter.hasNext()) {
            String container = containerIter.next();
            
            // A count of -1 marks a container absent from that virtual server. For example, old -1
            // and new 2 gives an add with 2, old 4 and new -1 gives a remove, and old 4 and new 6
            // gives a thread change to 6.
            int lhsThreads = oldVS.getThreadsForContainer(container);
            int rhsThreads = newVS.getThreadsForContainer(container);
            
            if (lhsThreads == -1 && rhsThreads > -1) {
                changeServiceGroupElement.appendChild(AdminElementFactory
                        .createAddServerElement(container, DoubleConversion.doubleToString(rhsThreads)));
                continue;
            }

            if (lhsThreads > -1 && rhsThreads == -1) {
                changeServiceGroupElement.appendChild(AdminElementFactory.createRemoveServerElement(container));
                continue;
            }

            // Equal counts on both sides produce no element for that container.
            if (lhsThreads != rhsThreads) {
                changeServiceGroupElement.appendChild(AdminElementFactory
                        .createChangeThreadsElement(container, DoubleConversion.doubleToString(rhsThreads)));
            }
        }

        return Util.documentToString(AdminUtil.createAdminDocument(changeServiceGroupElement));
    }

    /**
     * Constructs an AXL request for removing <code>vs</code> Virtual Server.
     * 
     * @param vs is the Virtual Server to be removed.
     * 
     * @return A string representing an AXL request for removing <code>vs</code>
     *         Virtual Server.
     * 
     * @throws AXLAttributeException If the value of an attribute is invalid.
     */
    public static String constructRemoveVirtualServerRequest(VirtualServer vs) throws AXLAttributeException {
        // The virtual server to remove is identified by its name alone.
        return Util.documentToString(AdminUtil.createAdminDocument(AdminElementFactory.createRemoveServiceGroupElement(vs.getName())));
    }

    /**
     * Returns a new set holding the string forms of the elements of both
     * <code>lhs</code> and <code>rhs</code>.
     */
    private static Set unionContainers(Set lhs, Set rhs) {
        // Entries are reduced to strings, so two objects with the same toString collapse into one.
        // The result is a HashSet, so the order in which containers are emitted is unspecified.
        Set unionContainerSet = new HashSet();
        Iterator iter = lhs.iterator();

        while (iter.hasNext()) {
            unionContainerSet.add(iter.next().toString());
        }

        iter = rhs.iterator();

        while (iter.hasNext()) {
            unionContainerSet.add(iter.next().toString());
        }

        return unionContainerSet;
    }
}
