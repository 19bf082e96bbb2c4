<%@ include file="/WEB-INF/site.jspf" %><%
  String word = request.getParameter("word") != null ? request.getParameter("word") : "population";
  String metadataService = request.getParameter("metadataService") != null ? request.getParameter("metadataService") : "metadata";
%>
<html><head><title>Metadata search</title></head><body>
<mtier:tcpConnection id="conn" host="<%= host %>" port="<%= port %>"/>
<mtier:search id="found" connectionId="<%= conn %>" service="<%= metadataService %>" totalResults="total">
  <mtier:textQuery tag="_fulltext" word="<%= word %>"/>
</mtier:search>
<p>Documents with "<%= word %>": <span id="total"><%= total %></span></p>
<ul>
<mtier:iterateMetadata iterate="<%= found %>" size="size">
  <mtier:datasetProperty id="name" value="NAME"/>
  <mtier:datasetProperty id="docid" value="DOCID"/>
  <li class="document"><%= name %> <%= docid %></li>
</mtier:iterateMetadata>
</ul>
</body></html>
