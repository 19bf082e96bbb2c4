<?xml version="1.0" encoding="UTF-8"?>
<!-- WFS 1.0.0 capabilities from the map server's SERVICEINFO (plus the ONLINE_RES element the connector appends). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="http://www.opengis.net/wfs" xmlns:ogc="http://www.opengis.net/ogc"
    xmlns:esrins="http://www.esri.com/esrins" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
   >
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:param name="serviceURI"/>
  <xsl:param name="suPost"/>
  <xsl:param name="connectorPath">http://schemas.opengis.net</xsl:param>
  <xsl:param name="complexTypeName">true</xsl:param>
  <xsl:param name="nameSpaceName">esrins</xsl:param>

  <xsl:variable name="service" select="//ONLINE_RES/@service_name"/>
  <xsl:variable name="srs">
    <xsl:choose>
      <xsl:when test="//PROPERTIES/FEATURECOORDSYS/@id">EPSG:<xsl:value-of select="//PROPERTIES/FEATURECOORDSYS/@id"/></xsl:when>
      <xsl:otherwise>EPSG:4326</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/">
    <WFS_Capabilities version="1.0.0" updateSequence="0"
        xsi:schemaLocation="http://www.opengis.net/wfs {$connectorPath}/wfs/1.0.0/WFS-capabilities.xsd">
      <Service>
        <Name>WFS</Name>
        <Title><xsl:value-of select="$service"/></Title>
        <OnlineResource><xsl:value-of select="$serviceURI"/></OnlineResource>
      </Service>
      <Capability>
        <Request>
          <GetCapabilities><xsl:call-template name="dcp"/></GetCapabilities>
          <DescribeFeatureType>
            <SchemaDescriptionLanguage><XMLSCHEMA/></SchemaDescriptionLanguage>
            <DCPType><HTTP><Get onlineResource="{$serviceURI}"/></HTTP></DCPType>
          </DescribeFeatureType>
          <GetFeature>
            <ResultFormat><GML2/></ResultFormat>
            <xsl:call-template name="dcp"/>
          </GetFeature>
        </Request>
      </Capability>
      <FeatureTypeList>
        <Operations><Query/></Operations>
        <xsl:for-each select="//LAYERINFO[FCLASS]">
          <FeatureType>
            <Name>
              <xsl:value-of select="$nameSpaceName"/>:<xsl:if test="$complexTypeName = 'true'"><xsl:value-of select="@name"/>-</xsl:if><xsl:value-of select="@id"/>
            </Name>
            <Title><xsl:value-of select="@name"/></Title>
            <SRS><xsl:value-of select="$srs"/></SRS>
            <xsl:for-each select="FCLASS/ENVELOPE[1]">
              <LatLongBoundingBox minx="{@minx}" miny="{@miny}" maxx="{@maxx}" maxy="{@maxy}"/>
            </xsl:for-each>
          </FeatureType>
        </xsl:for-each>
      </FeatureTypeList>
      <ogc:Filter_Capabilities>
        <ogc:Spatial_Capabilities>
          <ogc:Spatial_Operators><ogc:BBOX/></ogc:Spatial_Operators>
        </ogc:Spatial_Capabilities>
        <ogc:Scalar_Capabilities>
          <ogc:Comparison_Operators>
            <ogc:Simple_Comparisons/>
            <ogc:Like/>
            <ogc:Between/>
          </ogc:Comparison_Operators>
        </ogc:Scalar_Capabilities>
      </ogc:Filter_Capabilities>
    </WFS_Capabilities>
  </xsl:template>

  <xsl:template name="dcp">
    <DCPType><HTTP><Get onlineResource="{$serviceURI}"/></HTTP></DCPType>
    <DCPType><HTTP><Post onlineResource="{$suPost}"/></HTTP></DCPType>
  </xsl:template>
</xsl:stylesheet>
