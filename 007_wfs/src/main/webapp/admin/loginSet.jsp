<%-- Sets the admin user and password (request saveadminproperties). --%>
<%@ page import="java.util.Properties" %>
<%  Properties p = (Properties) request.getAttribute("configProperties");
    String user = p == null ? null : p.getProperty("adminUser"); %>
<html><head><title>WFS Connector Administration - Admin login settings</title></head>
<body>
<h2>Admin login settings</h2>
<form method="post" action="<%= request.getRequestURI() %>">
<input type="hidden" name="request" value="saveadminproperties"/>
<table>
<tr><td>Admin user</td><td><input type="text" name="adminUser" value="<%= user == null ? "" : user %>"/></td></tr>
<tr><td>Admin password</td><td><input type="password" name="adminPassword"/></td></tr>
</table>
<input type="submit" value="Save"/>
</form>
</body></html>
