<%@ include file="/WEB-INF/site.jspf" %><%
  String zoom = request.getParameter("zoom") != null ? request.getParameter("zoom") : "0";
  String pan = request.getParameter("pan");
%>
<html><head><title>Map</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:mapService id="mapSvc" connectionId="<%= conn %>" name="<%= service %>" error="serviceError"/>
<p>Map service <%= service %>: <%= serviceError %></p>
<mtier:map id="mapUrl" serviceId="<%= mapSvc %>" width="400" height="300" legend="legendUrl" envelope="extent">
  <mtier:zoom factor="<%= zoom %>"/>
  <% if (pan != null) { %><mtier:pan direction="<%= pan %>" step="1"/><% } %>
  <mtier:layer layerId="2" visible="true">
    <mtier:simpleRenderer>
      <mtier:simpleMarkerSymbol color="0,0,255" type="star" width="12"/>
    </mtier:simpleRenderer>
  </mtier:layer>
  <mtier:layer layerId="1" visible="false"/>
  <mtier:createLayer type="acetate" layerId="notes" name="Notes" visible="true">
    <mtier:acetateObject units="database">
      <mtier:point coords="10 50">
        <mtier:simpleMarkerSymbol color="255,0,0" type="circle" width="10"/>
      </mtier:point>
    </mtier:acetateObject>
  </mtier:createLayer>
  <mtier:legend title="Legend" font="Arial"/>
</mtier:map>
<p>Extent: <span id="extent"><%= extent == null ? "" : extent.getMinX() + " " + extent.getMinY() + " " + extent.getMaxX() + " " + extent.getMaxY() %></span></p>
<p><img id="map" src="<%= mapUrl %>" alt="map"/> <img id="legend" src="<%= legendUrl %>" alt="legend"/></p>
<p>Map image: <a id="mapUrl" href="<%= mapUrl %>"><%= mapUrl %></a></p>
</body></html>
