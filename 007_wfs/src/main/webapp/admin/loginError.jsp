<%-- Shown after a wrong user name or password; offers the login form again. --%>
<p><b>Login failed: wrong user name or password.</b></p>
<%@ include file="login.jsp" %>
