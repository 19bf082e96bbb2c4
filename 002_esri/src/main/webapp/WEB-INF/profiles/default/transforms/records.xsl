<?xml version="1.0" encoding="UTF-8"?>
<!-- GetRecordsResponseFilter's response, whose records are the metadata service's METADATA_DATASET
     elements, with each record as a csw:Record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:csw="http://www.opengis.net/cat/csw" xmlns:dc="http://purl.org/dc/elements/1.1/"
    xmlns:ows="http://www.opengis.net/ows">
  <xsl:template match="csw:*">
    <xsl:copy><xsl:copy-of select="@*"/><xsl:apply-templates/></xsl:copy>
  </xsl:template>
  <xsl:template match="text()"/>

  <xsl:template match="METADATA_DATASET">
    <csw:Record>
      <xsl:call-template name="core"/>
      <xsl:if test="@owner"><dc:creator><xsl:value-of select="@owner"/></dc:creator></xsl:if>
      <xsl:if test="@updated"><dc:date><xsl:value-of select="@updated"/></dc:date></xsl:if>
      <xsl:call-template name="bbox"/>
    </csw:Record>
  </xsl:template>

  <xsl:template name="core">
    <dc:identifier><xsl:value-of select="@docid"/></dc:identifier>
    <dc:title><xsl:value-of select="@name"/></dc:title>
  </xsl:template>
  <xsl:template name="bbox">
    <xsl:for-each select="ENVELOPE[1]">
      <ows:BoundingBox>
        <ows:LowerCorner><xsl:value-of select="concat(@minx, ' ', @miny)"/></ows:LowerCorner>
        <ows:UpperCorner><xsl:value-of select="concat(@maxx, ' ', @maxy)"/></ows:UpperCorner>
      </ows:BoundingBox>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
