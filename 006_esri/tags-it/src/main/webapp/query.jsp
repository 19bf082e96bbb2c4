<%@ include file="/WEB-INF/site.jspf" %><%
  String where = request.getParameter("where") != null ? request.getParameter("where") : "POP > 200000";
  String river = request.getParameter("river") != null ? request.getParameter("river") : "NAME = 'Silver'";
  String distance = request.getParameter("distance") != null ? request.getParameter("distance") : "1";
%>
<html><head><title>Query</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:mapService id="mapSvc" connectionId="<%= conn %>" name="<%= service %>" loadRecordset="true"/>
<mtier:map id="mapUrl" serviceId="<%= mapSvc %>" width="400" height="300">
  <p>Towns where <%= where %>:</p>
  <ul>
  <mtier:layer layerId="2">
    <mtier:filter whereExpression="<%= where %>" subFields="NAME,POP" featureLimit="10"/>
    <mtier:recordset>
      <mtier:iterateRecordset fieldValue="value" recordsetCount="records">
        <li class="value"><%= value %></li>
      </mtier:iterateRecordset>
    </mtier:recordset>
  </mtier:layer>
  </ul>
  <p>Towns within <%= distance %> degrees of the river where <%= river %>:</p>
  <ul>
  <mtier:layer layerId="1">
    <mtier:filter whereExpression="<%= river %>">
      <mtier:buffer distance="<%= distance %>" bufferUnits="decimal_degrees" performBuffer="true">
        <mtier:targetLayer targetLayerId="2"/>
      </mtier:buffer>
    </mtier:filter>
    <mtier:recordset>
      <mtier:iterateRecordset fieldValue="near" recordsetCount="nearCount">
        <li class="near"><%= near %></li>
      </mtier:iterateRecordset>
    </mtier:recordset>
  </mtier:layer>
  </ul>
</mtier:map>
<%-- A filter stays on the map's layers and makes each later refresh query again, so the
     highlighted map is drawn from a map of its own. --%>
<mtier:mapService id="hiliteSvc" connectionId="<%= conn %>" name="<%= service %>"/>
<mtier:map id="hiliteUrl" serviceId="<%= hiliteSvc %>" width="400" height="300">
  <mtier:layer layerId="2">
    <mtier:displayFeatures whereExpression="<%= where %>"/>
  </mtier:layer>
</mtier:map>
<p><img id="hiliteUrl" src="<%= hiliteUrl %>" alt="selection"/></p>
</body></html>
