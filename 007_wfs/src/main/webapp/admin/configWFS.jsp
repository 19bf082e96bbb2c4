<%-- Edits the connector properties (request saveproperties). --%>
<%@ page import="java.util.Properties" %>
<%  Properties p = (Properties) request.getAttribute("configProperties");
    String[] keys = { "enable", "debug", "errorLog", "capabilitiesDir", "defaultService", "appServerMachine",
        "appServerClientPort", "connectorPath", "nameSpaceName", "nameSpaceURI", "localSchema",
        "complexTypeName", "multiGeometryType", "geometryTypeFirst" };
    String error = (String) request.getAttribute("updatePropError");
    if (error == null) error = (String) request.getAttribute("adminError"); %>
<html><head><title>WFS Connector Administration - Properties</title></head>
<body>
<h2>WFS connector properties</h2>
<% if (error != null) { %><p><b><%= error %></b></p><% } %>
<form method="post" action="<%= request.getRequestURI() %>">
<input type="hidden" name="request" value="saveproperties"/>
<table>
<% for (int i = 0; i < keys.length; i++) {
       String v = p == null ? null : p.getProperty(keys[i]); %>
<tr><td><%= keys[i] %></td><td><input type="text" name="<%= keys[i] %>" value="<%= v == null ? "" : v %>"/></td></tr>
<% } %>
</table>
<input type="submit" value="Save"/>
</form>
<p><a href="<%= request.getRequestURI() %>?request=catalog">Services</a></p>
</body></html>
