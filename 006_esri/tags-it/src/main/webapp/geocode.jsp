<%@ include file="/WEB-INF/site.jspf" %><%
  String street = request.getParameter("street") != null ? request.getParameter("street") : "12 Market Street";
  String zone = request.getParameter("zone") != null ? request.getParameter("zone") : "10002";
%>
<html><head><title>Geocode</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:mapService id="mapSvc" connectionId="<%= conn %>" name="<%= service %>" loadExtensions="true"/>
<p>Candidates for <%= street %>, <%= zone %>:</p>
<ul>
<mtier:map id="mapUrl" serviceId="<%= mapSvc %>" createMap="false">
  <mtier:layer layerId="2">
    <mtier:addressMatchInputs id="inputs" maxCandidates="5" minScore="30">
      <mtier:setInput inputId="STREET" value="<%= street %>"/>
      <mtier:setInput inputId="ZONE" value="<%= zone %>"/>
    </mtier:addressMatchInputs>
    <mtier:iterateAddressMatchResults inputs="<%= (com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs) pageContext.getAttribute(\"inputs\") %>" count="candidates">
      <mtier:getResultAttribute id="address" attribute="VALUE"/>
      <mtier:getResultAttribute id="score" attribute="SCORE"/>
      <mtier:getResultAttribute id="point" attribute="POINT"/>
      <li class="candidate"><%= address %> (score <%= score %>) at <%= point %></li>
    </mtier:iterateAddressMatchResults>
  </mtier:layer>
</mtier:map>
</ul>
</body></html>
