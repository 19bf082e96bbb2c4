<?xml version="1.0" encoding="UTF-8"?>
<!-- A GetRecordById request as the SEARCH_METADATA for its ids (comma-separated within an Id too),
     as the rules of FilterToArcXML.txt write an Or of Identifier tests: a record's id is its
     Esri/Identifier or the Esri/PublishedDocId an Insert writes (the docid GetRecords reports). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:csw="http://www.opengis.net/cat/csw">
  <xsl:template match="/">
    <SEARCH_METADATA>
      <SEARCH_METADATA operator="or">
        <xsl:for-each select="//csw:Id">
          <xsl:call-template name="ids"><xsl:with-param name="list" select="normalize-space(.)"/></xsl:call-template>
        </xsl:for-each>
      </SEARCH_METADATA>
    </SEARCH_METADATA>
  </xsl:template>
  <xsl:template name="ids">
    <xsl:param name="list"/>
    <xsl:variable name="id" select="normalize-space(substring-before(concat($list, ','), ','))"/>
    <xsl:if test="$id != ''"><TAGTEXT tag="metadata/Esri/Identifier" word="{$id}"/><TAGTEXT tag="metadata/Esri/PublishedDocId" word="{$id}"/></xsl:if>
    <xsl:if test="contains($list, ',')">
      <xsl:call-template name="ids"><xsl:with-param name="list" select="substring-after($list, ',')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
