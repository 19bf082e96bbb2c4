package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Shape;
import java.io.IOException;

public interface FeatureGeometry extends Shape,GeometryCollection,ClementiniGeometry,PointApplicatorUser {

/**
 * initialize by an AXL geometry element.
 *
 * @param element the geometry element.
 *
 */
void fromAXL(GeometryElement element)  throws IOException;

/**
 * create an AXL geometry element representing this feature.
 *
 * @param doc the XML document from which the element will be created by.
 *
 * @return the AXL element.
 *
 */
GeometryElement toAXL(XmlDocument doc)  throws IOException;

/**
 * Returns a boolean to report whether other could be merged into this geometry.
 */
boolean combineWith(FeatureGeometry other);

FeatureGeometry clip(Envelope envelope);

Polygon convexHull();

/**
 * Distances are squared to avoid square roots; compare them against tolerance*tolerance.
 */
double distanceSqTo(FeatureGeometry other);

double distanceSqToEnvelope(Envelope other);

double distanceSqToPolyline(Polyline other);

double distanceSqToPolygon(Polygon other);

double distanceSqToMultiPoint(MultiPoint other);

double distanceSqToPoint(double pointx, double pointy);

void translate(double x, double y);

/**
 * flatness sets how closely curves in the buffer outline are approximated by line segments.
 */
Polygon buffer(double distance,double flatness);

}
