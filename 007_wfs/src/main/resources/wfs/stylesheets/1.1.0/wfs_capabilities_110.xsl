<?xml version="1.0" encoding="UTF-8"?>
<!-- WFS 1.1.0 capabilities from the map server's SERVICEINFO (plus the ONLINE_RES element the connector appends). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:wfs="http://www.opengis.net/wfs" xmlns:ows="http://www.opengis.net/ows"
    xmlns:ogc="http://www.opengis.net/ogc" xmlns:gml="http://www.opengis.net/gml"
    xmlns:xlink="http://www.w3.org/1999/xlink" xmlns:esrins="http://www.esri.com/esrins"
    xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:param name="serviceURI"/>
  <xsl:param name="suPost"/>
  <xsl:param name="connectorPath">http://schemas.opengis.net</xsl:param>
  <xsl:param name="complexTypeName">true</xsl:param>
  <xsl:param name="nameSpaceName">esrins</xsl:param>

  <xsl:variable name="service" select="//ONLINE_RES/@service_name"/>
  <xsl:variable name="gmlsf">text/xml; subtype=gml/3.1.1/profiles/gmlsf/1.0.0/0</xsl:variable>
  <xsl:variable name="srs">
    <xsl:choose>
      <xsl:when test="//PROPERTIES/FEATURECOORDSYS/@id">EPSG:<xsl:value-of select="//PROPERTIES/FEATURECOORDSYS/@id"/></xsl:when>
      <xsl:otherwise>CRS:84</xsl:otherwise>
    </xsl:choose>
  </xsl:variable>

  <xsl:template match="/">
    <wfs:WFS_Capabilities version="1.1.0" updateSequence="0"
        xsi:schemaLocation="http://www.opengis.net/wfs {$connectorPath}/wfs/1.1.0/wfs.xsd">
      <ows:ServiceIdentification>
        <ows:Title><xsl:value-of select="$service"/></ows:Title>
        <ows:ServiceType>WFS</ows:ServiceType>
        <ows:ServiceTypeVersion>1.1.0</ows:ServiceTypeVersion>
      </ows:ServiceIdentification>
      <ows:OperationsMetadata>
        <ows:Operation name="GetCapabilities">
          <xsl:call-template name="dcp"/>
          <ows:Parameter name="AcceptVersions">
            <ows:Value>1.0.0</ows:Value>
            <ows:Value>1.1.0</ows:Value>
          </ows:Parameter>
        </ows:Operation>
        <ows:Operation name="DescribeFeatureType">
          <ows:DCP><ows:HTTP><ows:Get xlink:href="{$serviceURI}"/></ows:HTTP></ows:DCP>
          <ows:Parameter name="outputFormat">
            <ows:Value><xsl:value-of select="$gmlsf"/></ows:Value>
            <ows:Value>text/xml; subtype=gml/3.1.1</ows:Value>
            <ows:Value>text/xml; subtype=gml/2.1.2</ows:Value>
          </ows:Parameter>
        </ows:Operation>
        <ows:Operation name="GetFeature">
          <xsl:call-template name="dcp"/>
          <ows:Parameter name="outputFormat">
            <ows:Value><xsl:value-of select="$gmlsf"/></ows:Value>
            <ows:Value>text/xml; subtype=gml/2.1.2</ows:Value>
          </ows:Parameter>
        </ows:Operation>
      </ows:OperationsMetadata>
      <wfs:FeatureTypeList>
        <wfs:Operations><wfs:Operation>Query</wfs:Operation></wfs:Operations>
        <xsl:for-each select="//LAYERINFO[FCLASS]">
          <wfs:FeatureType>
            <wfs:Name>
              <xsl:value-of select="$nameSpaceName"/>:<xsl:if test="$complexTypeName = 'true'"><xsl:value-of select="@name"/>-</xsl:if><xsl:value-of select="@id"/>
            </wfs:Name>
            <wfs:Title><xsl:value-of select="@name"/></wfs:Title>
            <wfs:DefaultSRS><xsl:value-of select="$srs"/></wfs:DefaultSRS>
            <wfs:OutputFormats><wfs:Format><xsl:value-of select="$gmlsf"/></wfs:Format></wfs:OutputFormats>
            <xsl:for-each select="FCLASS/ENVELOPE[1]">
              <ows:WGS84BoundingBox>
                <ows:LowerCorner><xsl:value-of select="concat(@minx, ' ', @miny)"/></ows:LowerCorner>
                <ows:UpperCorner><xsl:value-of select="concat(@maxx, ' ', @maxy)"/></ows:UpperCorner>
              </ows:WGS84BoundingBox>
            </xsl:for-each>
          </wfs:FeatureType>
        </xsl:for-each>
      </wfs:FeatureTypeList>
      <ogc:Filter_Capabilities>
        <ogc:Spatial_Capabilities>
          <ogc:GeometryOperands><ogc:GeometryOperand>gml:Envelope</ogc:GeometryOperand></ogc:GeometryOperands>
          <ogc:SpatialOperators><ogc:SpatialOperator name="BBOX"/></ogc:SpatialOperators>
        </ogc:Spatial_Capabilities>
        <ogc:Scalar_Capabilities>
          <ogc:ComparisonOperators>
            <ogc:ComparisonOperator>EqualTo</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>NotEqualTo</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>LessThan</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>LessThanEqualTo</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>GreaterThan</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>GreaterThanEqualTo</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>Like</ogc:ComparisonOperator>
            <ogc:ComparisonOperator>Between</ogc:ComparisonOperator>
          </ogc:ComparisonOperators>
        </ogc:Scalar_Capabilities>
        <ogc:Id_Capabilities><ogc:FID/><ogc:EID/></ogc:Id_Capabilities>
      </ogc:Filter_Capabilities>
    </wfs:WFS_Capabilities>
  </xsl:template>

  <xsl:template name="dcp">
    <ows:DCP>
      <ows:HTTP>
        <ows:Get xlink:href="{$serviceURI}"/>
        <ows:Post xlink:href="{$suPost}"/>
      </ows:HTTP>
    </ows:DCP>
  </xsl:template>
</xsl:stylesheet>
