<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/jsf_core.tld" prefix="f" %>
<%@ taglib uri="/WEB-INF/tld/jsf_html.tld" prefix="h" %>
<html>
<head><title>CSW admin password</title></head>
<body>
<f:view>
<h1>Admin password</h1>
<h:panelGroup rendered="#{not user.authenticated}"><f:verbatim><a href="login.faces">Log in</a></f:verbatim></h:panelGroup>
<h:form id="password" rendered="#{user.authenticated}">
  <h:panelGrid columns="2">
    <h:outputLabel for="new" value="New password"/><h:inputSecret id="new" value="#{auth.password}"/>
    <h:outputLabel for="confirm" value="Again"/><h:inputSecret id="confirm" value="#{auth.confirmPassword}"/>
  </h:panelGrid>
  <h:commandButton id="save" value="Save" action="#{auth.newPassword}"/>
  <h:commandButton id="back" value="Profiles" action="profiles"/>
</h:form>
</f:view>
</body>
</html>
