<%@ include file="/WEB-INF/site.jspf" %>
<html><head><title>Tag library examples</title></head><body>
<h1>Tag library examples</h1>
<p>Application server <%= host %>:<%= port %>, servlet connector <%= url %>, map service <%= service %>.</p>
<ul>
<li><a href="admin.jsp">Site administration: create the map service, list the services</a></li>
<li><a href="ping.jsp">Connect and ping</a></li>
<li><a href="services.jsp">Services</a></li>
<li><a href="map.jsp">Map</a> (<a href="map.jsp?zoom=1&amp;pan=3">zoomed in, panned east</a>)</li>
<li><a href="query.jsp">Query</a></li>
<li><a href="geocode.jsp">Geocode</a></li>
<li><a href="extract.jsp">Extract</a></li>
<li><a href="metadata.jsp">Metadata search</a></li>
<li><a href="publish.jsp">Publish a metadata document</a></li>
</ul>
</body></html>
