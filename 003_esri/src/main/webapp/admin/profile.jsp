<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tld/jsf_core.tld" prefix="f" %>
<%@ taglib uri="/WEB-INF/tld/jsf_html.tld" prefix="h" %>
<html>
<head><title>CSW profile</title></head>
<body>
<f:view>
<h1>CSW profile <h:outputText value="#{profiles.activeProfile}"/></h1>
<h:panelGroup rendered="#{not user.authenticated}"><f:verbatim><a href="login.faces">Log in</a></f:verbatim></h:panelGroup>
<h:form id="profile" rendered="#{user.authenticated}">
  <p><h:outputText value="#{profiles.message}" rendered="#{profiles.userMessage or profiles.userError}"/></p>
  <h:panelGrid columns="2">
    <h:outputLabel for="enabled" value="enabled"/><h:selectBooleanCheckbox id="enabled" value="#{profiles.configuration.enabled}"/>
    <h:outputLabel for="serviceUrl" value="CSW_SERVICE_URL"/><h:inputText id="serviceUrl" value="#{profiles.configuration.cswServiceUrl}" size="60"/>
    <h:outputLabel for="url" value="url"/><h:inputText id="url" value="#{profiles.configuration.metadataServiceHost}" size="60"/>
    <h:outputLabel for="port" value="appServerPort"/><h:inputText id="port" value="#{profiles.configuration.appServerPort}"/>
    <h:outputLabel for="service" value="meta_service_name"/><h:inputText id="service" value="#{profiles.configuration.metadataServiceName}"/>
    <h:outputLabel for="username" value="username"/><h:inputText id="username" value="#{profiles.configuration.userName}"/>
    <h:outputLabel for="pwd" value="password"/><h:inputSecret id="pwd" value="#{profiles.configuration.password}" redisplay="true"/>
    <h:outputLabel for="usernamePub" value="usernamePub"/><h:inputText id="usernamePub" value="#{profiles.configuration.userNamePub}"/>
    <h:outputLabel for="passwordPub" value="passwordPub"/><h:inputSecret id="passwordPub" value="#{profiles.configuration.passwordPub}" redisplay="true"/>
    <h:outputLabel for="debug" value="debug"/><h:selectBooleanCheckbox id="debug" value="#{profiles.configuration.debug}"/>
    <h:outputLabel for="formats" value="capabilities_output_formats"/><h:inputText id="formats" value="#{profiles.configuration.capabilitiesOutputFormats}" size="60"/>
    <h:outputLabel for="versions" value="capabilities_versions"/><h:inputText id="versions" value="#{profiles.configuration.capabilitiesVersions}"/>
    <h:outputLabel for="foldermask" value="foldermask"/><h:inputText id="foldermask" value="#{profiles.configuration.folderMask}"/>
    <h:outputLabel for="handlers" value="requestHandlers"/><h:inputText id="handlers" value="#{profiles.configuration.requestHandlers}" size="60"/>
    <h:outputLabel for="outputSchema" value="defaultOutputSchema"/><h:inputText id="outputSchema" value="#{profiles.configuration.defaultOutputSchema}" size="60"/>
    <h:outputLabel for="outputFormat" value="defaultOutputFormat"/><h:inputText id="outputFormat" value="#{profiles.configuration.defaultOutputFormat}"/>
    <h:outputLabel for="elementSet" value="defaultElementSetName"/><h:inputText id="elementSet" value="#{profiles.configuration.defaultElementSetName}"/>
    <h:outputLabel for="forceElementSet" value="forceElementSet"/><h:inputText id="forceElementSet" value="#{profiles.configuration.forceElementSet}"/>
    <h:outputLabel for="enclosure" value="returnEnclosure"/><h:inputText id="enclosure" value="#{profiles.configuration.returnEnclosure}"/>
    <h:outputLabel for="writer" value="xmlwriter"/><h:inputText id="writer" value="#{profiles.configuration.xmlWriterClass}" size="60"/>
    <h:outputLabel for="reader" value="xmlreader"/><h:inputText id="reader" value="#{profiles.configuration.xmlReaderClass}" size="60"/>
  </h:panelGrid>
  <h:commandButton id="save" value="Save" action="#{profiles.modify}"/>
  <h:commandButton id="back" value="Profiles" action="profiles"/>
</h:form>
</f:view>
</body>
</html>
