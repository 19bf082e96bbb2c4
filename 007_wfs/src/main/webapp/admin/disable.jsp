<%-- Shown when the connector is disabled (enable is not True). --%>
<html><head><title>WFS Connector Administration - Disabled</title></head>
<body>
<h2>The WFS connector is disabled</h2>
<p>Set enable to True in the <a href="<%= request.getRequestURI() %>?request=updateproperties">properties</a>.</p>
</body></html>
