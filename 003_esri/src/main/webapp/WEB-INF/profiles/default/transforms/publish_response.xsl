<?xml version="1.0" encoding="UTF-8"?>
<!-- The metadata service's answer to PUT_METADATA as a CSW TransactionResponse. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:csw="http://www.opengis.net/cat/csw">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/">
    <csw:TransactionResponse version="2.0.0">
      <csw:TransactionSummary>
        <csw:totalInserted><xsl:value-of select="count(//@docid)"/></csw:totalInserted>
      </csw:TransactionSummary>
      <xsl:for-each select="//@docid">
        <csw:InsertResult><csw:BriefRecord><dc:identifier xmlns:dc="http://purl.org/dc/elements/1.1/"><xsl:value-of select="."/></dc:identifier></csw:BriefRecord></csw:InsertResult>
      </xsl:for-each>
    </csw:TransactionResponse>
  </xsl:template>
</xsl:stylesheet>
