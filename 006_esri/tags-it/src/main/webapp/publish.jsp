<%@ include file="/WEB-INF/site.jspf" %><%
  String name = request.getParameter("name") != null ? request.getParameter("name") : "Harbours of Valdoria";
  String metadataService = request.getParameter("metadataService") != null ? request.getParameter("metadataService") : "metadata";
  String document = "<metadata><idinfo><citation><citeinfo><title>" + name + "</title></citeinfo></citation>"
      + "<descript><abstract>Published from the example page.</abstract></descript></idinfo></metadata>";
%>
<html><head><title>Publish</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>" username="<%= admin %>" password="<%= adminPassword %>"/>
<mtier:getUUID id="uuids" connectionId="<%= conn %>" service="<%= metadataService %>" count="1"/>
<% String docId = (String) ((java.util.Vector) pageContext.getAttribute("uuids")).elementAt(0); %>
<mtier:createDocument id="doc" docId="<%= docId %>" name="<%= name %>" content="Documents"
    documentContent="<%= new java.io.ByteArrayInputStream(document.getBytes(\"UTF-8\")) %>"
    minx="2" miny="41" maxx="19" maxy="54"/>
<mtier:publishDocument connectionId="<%= conn %>" service="<%= metadataService %>"
    document="<%= (com.esri.aims.mtier.model.metadata.Dataset) pageContext.getAttribute(\"doc\") %>"/>
<p>Published <%= name %> as <span id="docId"><%= docId %></span></p>
<mtier:search id="found" connectionId="<%= conn %>" service="<%= metadataService %>" totalResults="total">
  <mtier:textQuery tag="_fulltext" word="<%= name %>"/>
</mtier:search>
<ul>
<mtier:iterateMetadata iterate="<%= found %>" size="size">
  <mtier:datasetProperty id="title" value="NAME"/>
  <li class="document"><%= title %></li>
</mtier:iterateMetadata>
</ul>
</body></html>
