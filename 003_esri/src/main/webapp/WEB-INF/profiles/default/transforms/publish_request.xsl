<?xml version="1.0" encoding="UTF-8"?>
<!-- A record of a CSW Insert as the metadata service's PUT_METADATA request; the docid is added by the servlet. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/">
    <ARCXML version="1.1">
      <REQUEST>
        <PUBLISH_METADATA>
          <PUT_METADATA>
            <xsl:apply-templates select="/*"/>
          </PUT_METADATA>
        </PUBLISH_METADATA>
      </REQUEST>
    </ARCXML>
  </xsl:template>
  <!-- The record, with an Esri element if it has none: the servlet writes the docid into it as PublishedDocId. -->
  <xsl:template match="/*">
    <xsl:copy><xsl:copy-of select="@*|node()"/><xsl:if test="not(Esri)"><Esri/></xsl:if></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
