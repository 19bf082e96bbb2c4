/*
 * Builds the ARCXML admin request that removes the named service, with the name written as an
 * attribute by Catalog.attr.
 */
package com.esri.ims;

public class RemoveServiceRequestComposer
{
  public String composeRemoveServiceRequest(String serviceName)
  {
    StringBuffer sb = new StringBuffer(Global.XML_HEADER_ENC_NONL);
    sb.append("<ARCXML version=\"1.1\"><ADMIN><REMOVESERVICE");
    com.esri.cat.Catalog.attr(sb, "name", serviceName);
    return sb.append("/></ADMIN></ARCXML>").toString();
  }
}
