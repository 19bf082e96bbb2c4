<%@ include file="/WEB-INF/site.jspf" %>
<html><head><title>Services</title></head><body>
<ul>
<mtier:iterateMapService host="<%= host %>" port="<%= port %>" name="serviceName" type="serviceType" status="serviceStatus" count="serviceCount">
<li class="service"><%= serviceName %> (<%= serviceType %>, <%= serviceStatus %>)</li>
</mtier:iterateMapService>
</ul>
</body></html>
