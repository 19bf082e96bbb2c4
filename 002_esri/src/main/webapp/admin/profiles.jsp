<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/jsf_core.tld" prefix="f" %>
<%@ taglib uri="/WEB-INF/tld/jsf_html.tld" prefix="h" %>
<html>
<head><title>CSW profiles</title></head>
<body>
<f:view>
<h1>CSW profiles</h1>
<h:panelGroup rendered="#{not user.authenticated}"><f:verbatim><a href="login.faces">Log in</a></f:verbatim></h:panelGroup>
<h:form id="profiles" rendered="#{user.authenticated}">
  <p><h:selectOneListbox id="profile" value="#{profiles.activeProfile}" size="5"><f:selectItems value="#{profiles.selections}"/></h:selectOneListbox></p>
  <h:commandButton id="manage" value="Edit the profile" action="#{profiles.manageProfile}"/>
  <h:commandButton id="password" value="Change the admin password" action="#{auth.resetPassword}"/>
  <h:commandButton id="logout" value="Log out" action="#{auth.logout}"/>
</h:form>
</f:view>
</body>
</html>
