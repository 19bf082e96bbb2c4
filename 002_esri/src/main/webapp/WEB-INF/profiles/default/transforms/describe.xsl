<?xml version="1.0" encoding="UTF-8"?>
<!-- A DescribeRecord request (checked by DescribeRecordMessage) answered with the csw:Record schema. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:csw="http://www.opengis.net/cat/csw">
  <xsl:template match="/">
    <csw:DescribeRecordResponse>
      <csw:SchemaComponent targetNamespace="http://www.opengis.net/cat/csw" schemaLanguage="http://www.w3.org/XML/Schema">
        <xsl:copy-of select="document('record.xsd')/*"/>
      </csw:SchemaComponent>
    </csw:DescribeRecordResponse>
  </xsl:template>
</xsl:stylesheet>
