<%@ include file="/WEB-INF/site.jspf" %>
<html><head><title>Extract</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:mapService id="mapSvc" connectionId="<%= conn %>" name="<%= service %>"/>
<mtier:map id="extractUrl" serviceId="<%= mapSvc %>" extract="true">
  <mtier:layer layerId="2" extractable="true"/>
  <mtier:extractOutput name="towns"/>
</mtier:map>
<p>Extracted data: <a id="extractUrl" href="<%= extractUrl %>"><%= extractUrl %></a></p>
</body></html>
