<%-- Admin login form; posts the pending admin request back with the user name and password. --%>
<%@ page import="java.util.Enumeration" %>
<html><head><title>WFS Connector Administration - Login</title></head>
<body>
<h2>WFS Connector Administration</h2>
<form method="post" action="<%= request.getRequestURI() %>">
<%  Enumeration names = request.getParameterNames();
    while (names.hasMoreElements()) {
        String n = (String) names.nextElement();
        if (n.equals("username") || n.equals("password")) continue; %>
<input type="hidden" name="<%= n %>" value="<%= request.getParameter(n) %>"/>
<%  } %>
<table>
<tr><td>User name</td><td><input type="text" name="username"/></td></tr>
<tr><td>Password</td><td><input type="password" name="password"/></td></tr>
</table>
<input type="submit" value="Log in"/>
</form>
</body></html>
