<%@ include file="/WEB-INF/site.jspf" %>
<html><head><title>Connect and ping</title></head><body>
<mtier:tcpConnection id="tcp" host="<%= host %>" port="<%= port %>" ping="tcpPing"/>
<p>TCP ping: <span id="tcpPing"><%= tcpPing %></span></p>
<mtier:httpConnection id="http" url="<%= url %>" ping="httpPing"/>
<p>HTTP ping: <span id="httpPing"><%= httpPing %></span></p>
<mtier:validateConnection connectionId="<%= tcp %>" service="<%= service %>" error="validation"/>
<p>Service <%= service %>: <span id="validation"><%= validation %></span></p>
</body></html>
