<%-- The service catalog: the FeatureServer services with their capabilities actions. --%>
<%@ page import="java.util.List" %>
<%  List services = (List) request.getAttribute("availableMapServices");
    String error = (String) request.getAttribute("adminError");
    String servlet = request.getAttribute("URL") + request.getServletPath(); %>
<html><head><title>WFS Connector Administration</title></head>
<body>
<h2>WFS Connector Administration</h2>
<% if (error != null) { %><p><b><%= error %></b></p><% } %>
<table border="1">
<tr><th>Service</th><th>Capabilities</th><th></th><th></th></tr>
<% for (int i = 0; services != null && i < services.size(); i++) {
       String s = (String) services.get(i); %>
<tr><td><%= s %></td>
<td><a href="<%= servlet %>/<%= s %>?request=GetCapabilities&service=WFS&version=1.1.0">1.1.0</a>
 <a href="<%= servlet %>/<%= s %>?request=GetCapabilities&service=WFS&version=1.0.0">1.0.0</a></td>
<td><a href="<%= servlet %>?request=updatecapabilities&service=WFS&ServiceName=<%= s %>">Update</a></td>
<td><a href="<%= servlet %>?request=deletecapabilities&ServiceName=<%= s %>">Delete</a></td></tr>
<% } %>
</table>
<p><a href="<%= servlet %>?request=updateproperties">Properties</a>
 <a href="<%= servlet %>?request=updateadminproperties">Admin login</a></p>
</body></html>
