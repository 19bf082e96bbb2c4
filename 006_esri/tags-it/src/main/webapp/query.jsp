<%@ include file="/WEB-INF/site.jspf" %><%
  String where = request.getParameter("where") != null ? request.getParameter("where") : "POP > 200000";
%>
<html><head><title>Query</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:mapService id="mapSvc" connectionId="<%= conn %>" name="<%= service %>" loadRecordset="true"/>
<p>Towns where <%= where %>:</p>
<ul>
<mtier:map id="mapUrl" serviceId="<%= mapSvc %>" width="400" height="300">
  <mtier:layer layerId="2">
    <mtier:filter whereExpression="<%= where %>" subFields="NAME,POP" featureLimit="10"/>
    <mtier:recordset>
      <mtier:iterateRecordset fieldValue="value" recordsetCount="records">
        <li class="value"><%= value %></li>
      </mtier:iterateRecordset>
    </mtier:recordset>
  </mtier:layer>
</mtier:map>
</ul>
<p><img src="<%= mapUrl %>" alt="selection"/></p>
</body></html>
