<%-- Answers every request but the admin ones while the connector is disabled. --%>
<html><head><title>WFS Connector - Access denied</title></head>
<body>
<h2>Access denied</h2>
<p><%= request.getAttribute("adminError") %></p>
<p>The WFS connector is disabled.</p>
</body></html>
