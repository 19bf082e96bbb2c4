<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/jsf_core.tld" prefix="f" %>
<%@ taglib uri="/WEB-INF/tld/jsf_html.tld" prefix="h" %>
<html>
<head><title>CSW administration</title></head>
<body>
<f:view>
<h1>CSW administration</h1>
<h:form id="login">
  <p><h:outputText value="Wrong password." rendered="#{auth.error}"/></p>
  <h:outputLabel for="password" value="Password "/><h:inputSecret id="password" value="#{auth.password}"/>
  <h:commandButton id="submit" value="Log in" action="#{auth.validateLogin}"/>
</h:form>
</f:view>
</body>
</html>
