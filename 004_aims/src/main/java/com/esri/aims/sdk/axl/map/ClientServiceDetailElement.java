/*
 * Reads one SERVICE entry of a client services response and never changes it. Every attribute
 * getter first reads the lowercase attribute name. When Util.isEmptyAttribute reports that value
 * empty, it reads the uppercase name instead, so either casing in the XML is accepted. Flag
 * getters turn the text into booleans by a case-insensitive match. The child getters find
 * ZIPSHIPLOCATION, IMAGE and XAP children through Util.
 */
package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

public class ClientServiceDetailElement extends ElementNode
{
    public ClientServiceDetailElement()
    {
        super();
    }

    public static final String TagName = "SERVICE";

    public String getExpiration()
    {
        String expiration = getAttribute("expiration");
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(expiration))
                expiration = getAttribute("EXPIRATION");
        return expiration;
    }

    public String getForbiddenTags()
    {
        String forbiddenTags = getAttribute("forbiddentags");
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(forbiddenTags))
                forbiddenTags = getAttribute("FORBIDDENTAGS");
        return forbiddenTags;
    }

    public boolean isPrivate()
    {
        String privateStr = getAttribute("private");
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(privateStr))
                privateStr = getAttribute("PRIVATE");
        boolean pvt = false;
        try
        {
            // Any exception from the comparison is swallowed and leaves pvt false, so only TRUE in
            // any case yields true.
            pvt = privateStr.equalsIgnoreCase("TRUE");
        } catch (Exception exception)
        {
        }
        return pvt;
    }

    public boolean isExpired()
    {
        String expired = getAttribute("expired");
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(expired))
                expired = getAttribute("EXPIRED");
        // When both spellings are empty the result is false; otherwise it is true only for TRUE in
        // any case.
        return (!com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(expired)) ? expired.equalsIgnoreCase("TRUE") : false;
    }

    public String getZipShipPath()
    {
        org.apache.crimson.tree.ElementNode zipShipLocation[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "ZIPSHIPLOCATION");
        // Only the first ZIPSHIPLOCATION child is read, with PATH used when path is empty. With no
        // such child the result is null.
        return (zipShipLocation != null) && (zipShipLocation.length != 0) ? com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(zipShipLocation[0].getAttribute("path")) ? zipShipLocation[0].getAttribute("PATH") : zipShipLocation[0].getAttribute("path") : null;
    }

    public String getZipShipURL()
    {
        org.apache.crimson.tree.ElementNode zipShipLocation[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "ZIPSHIPLOCATION");
        // Uses the same lookup as getZipShipPath, but reads url and then URL.
        return (zipShipLocation != null) && (zipShipLocation.length != 0) ? com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(zipShipLocation[0].getAttribute("url")) ? zipShipLocation[0].getAttribute("URL") : zipShipLocation[0].getAttribute("url") : null;
    }

    public String getImagePath()
    {
        // The first IMAGE child is cast to ImageLocationElement, so it must have been created as
        // that class. Otherwise a ClassCastException is thrown.
        com.esri.aims.sdk.axl.map.ImageLocationElement img = (com.esri.aims.sdk.axl.map.ImageLocationElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "IMAGE");
        return img != null ? img.getPath() : null;
    }

    public String getImageURL()
    {
        com.esri.aims.sdk.axl.map.ImageLocationElement img = (com.esri.aims.sdk.axl.map.ImageLocationElement) com.esri.aims.sdk.axl.map.Util.getFirstChildNodeByTagName(this, "IMAGE");
        // Unlike getImagePath, a missing IMAGE child gives an empty string here rather than null.
        return img != null ? img.getURL() : "";
    }

    public String getServiceGroupName()
    {
        return com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(getAttribute("servicegroup")) ? getAttribute("SERVICEGROUP") : getAttribute("servicegroup");
    }

    public boolean getStatus()
    {
        String status = getAttribute("status");
        boolean isStatus = false;
        if (com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(status))
        {
            status = getAttribute("STATUS");
        }
        // Only ENABLED in any case counts as true; any other text gives false.
        if (status.equalsIgnoreCase("ENABLED"))
        {
            isStatus = true;
        }
        return isStatus;
    }

    public String getServiceType()
    {
        return com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(getAttribute("type")) ? getAttribute("TYPE") : getAttribute("type");
    }

    public String getXAPName()
    {
        org.apache.crimson.tree.ElementNode xaps[] = com.esri.aims.sdk.axl.map.Util.getChildNodesByTagName(this, "XAP");
        // Reads the name of the first XAP child, falling back to NAME.
        return com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(xaps[0].getAttribute("name")) ? xaps[0].getAttribute("NAME") : xaps[0].getAttribute("name");
    }

    public String getName()
    {
        return com.esri.aims.sdk.axl.map.Util.isEmptyAttribute(getAttribute("name")) ? getAttribute("NAME") : getAttribute("name");
    }
}
