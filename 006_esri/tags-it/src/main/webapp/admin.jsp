<%@ include file="/WEB-INF/site.jspf" %><%
  String create = request.getParameter("create");
  String group = request.getParameter("group") != null ? request.getParameter("group") : "ImageServer1";
  String type = request.getParameter("type") != null ? request.getParameter("type") : "ImageServer";
  // the service's configuration file: the locale and font of the service, and its map
  String configXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ARCXML version=\"1.1\">\n<CONFIG>\n"
      + "<ENVIRONMENT><LOCALE language=\"en\" country=\"US\"/><UIFONT name=\"Arial\"/></ENVIRONMENT>\n<MAP/>\n</CONFIG>\n</ARCXML>\n";
%>
<html><head><title>Site administration</title></head><body>
<mtier:tcpConnection id="adminConn" host="<%= host %>" port="<%= port %>" role="admin" username="<%= admin %>" password="<%= adminPassword %>"/>
<% if (create != null) { %>
<mtier:createService id="created" connectionId="<%= adminConn %>" name="<%= create %>" configFile="<%= create + \".axl\" %>"
    configContents="<%= configXml %>" virtualServer="<%= group %>" virtualServerType="<%= type %>" imageType="png" outputDir="output" outputURL="output" pixelCount="1048576" start="true" error="createError"/>
<p>Create <%= create %> in <%= group %>: <span id="createError"><%= createError %></span></p>
<% } %>
<mtier:getServices id="services" connectionId="<%= adminConn %>" error="servicesError"/>
<p>Services: <%= servicesError %></p>
<ul>
<mtier:iterateServices services="<%= services %>" count="serviceCount">
  <mtier:getServiceAttribute id="serviceName" attribute="NAME"/>
  <mtier:getServiceAttribute id="serviceStatus" attribute="STATUS"/>
  <mtier:getServiceAttribute id="serviceGroup" attribute="VIRTUALSERVERNAME"/>
  <li class="service"><%= serviceName %> (<%= serviceGroup %>, <%= serviceStatus %>)</li>
</mtier:iterateServices>
</ul>
</body></html>
