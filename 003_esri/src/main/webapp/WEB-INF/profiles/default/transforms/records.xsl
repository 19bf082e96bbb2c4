<?xml version="1.0" encoding="UTF-8"?>
<!-- The metadata service's METADATA answer as a CSW GetRecordsResponse of csw:Record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:csw="http://www.opengis.net/cat/csw" xmlns:dc="http://purl.org/dc/elements/1.1/"
    xmlns:dct="http://purl.org/dc/terms/" xmlns:ows="http://www.opengis.net/ows">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="m" select="//METADATA"/>
    <csw:GetRecordsResponse version="2.0.0">
      <csw:SearchStatus status="complete"/>
      <csw:SearchResults numberOfRecordsMatched="{$m/@total}" numberOfRecordsReturned="{count(//METADATA_DATASET)}"
          nextRecord="{$m/@startresult + count(//METADATA_DATASET) + 1}">
        <xsl:apply-templates select="//METADATA_DATASET"/>
      </csw:SearchResults>
    </csw:GetRecordsResponse>
  </xsl:template>

  <xsl:template match="METADATA_DATASET">
    <csw:Record>
      <xsl:call-template name="core"/>
      <xsl:for-each select=".//themekey"><dc:subject><xsl:value-of select="."/></dc:subject></xsl:for-each>
      <xsl:if test="@owner"><dc:creator><xsl:value-of select="@owner"/></dc:creator></xsl:if>
      <xsl:if test="@updated"><dc:date><xsl:value-of select="@updated"/></dc:date></xsl:if>
      <xsl:if test=".//abstract"><dct:abstract><xsl:value-of select=".//abstract"/></dct:abstract></xsl:if>
      <xsl:call-template name="bbox"/>
    </csw:Record>
  </xsl:template>

  <xsl:template name="core">
    <dc:identifier><xsl:value-of select="@docid"/></dc:identifier>
    <dc:title><xsl:value-of select="@name"/></dc:title>
    <xsl:if test="@contenttype"><dc:type><xsl:value-of select="@contenttype"/></dc:type></xsl:if>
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
