<?xml version="1.0" encoding="UTF-8"?>
<!-- The brief element set: csw:BriefRecord with identifier, title and bounding box. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:csw="http://www.opengis.net/cat/csw">
  <xsl:import href="records.xsl"/>
  <xsl:template match="METADATA_DATASET">
    <csw:BriefRecord>
      <xsl:call-template name="core"/>
      <xsl:call-template name="bbox"/>
    </csw:BriefRecord>
  </xsl:template>
</xsl:stylesheet>
