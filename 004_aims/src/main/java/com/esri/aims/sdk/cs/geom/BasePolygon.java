/*
 * Represents a polygon as one flat array of rings, where each ring carries its own flag for
 * exterior or hole and each hole points at the exterior ring it lies in. normalizeRings derives
 * those flags lazily, from ring containment or from area sign, whenever the dirty field says they
 * may be stale. Polygons move in and out of AXL elements, Java serialization and
 * java.awt.geom.Area, and Area also carries the set operations and buffering. The Clementini
 * relations are built from a few ring-level helpers (findRingAt and its variants, relateRingPair,
 * relateRingToPath and relatePaths) that return integer codes. The predicates read 1 as touch or
 * boundary, 2 as disjoint, 3 as cross, 4 as overlap and 6 as contain, while 0, 5 and 34 appear as
 * further relation results. The envelope is cached lazily and is cleared or recomputed whenever
 * the rings change.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.GeometryElement;
import com.esri.aims.sdk.axl.geom.HoleElement;
import com.esri.aims.sdk.axl.geom.PolygonElement;
import com.esri.aims.sdk.axl.geom.RingElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.util.DoubleCollection;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements Externalizable, so the public no-argument constructor and the
 * readExternal/writeExternal pair below define its serialized form.
 */
public class BasePolygon extends BaseFeatureGeometry implements Externalizable, Polygon {
    /**
     * Rebuilds the ring array from a PolygonElement, laying out each AXL ring as an exterior ring
     * immediately followed by its holes, each hole linked to that exterior. Any other element type
     * throws IllegalArgumentException, and an element with no rings throws EmptyGeometryException.
     */
    public void fromAXL(GeometryElement _element) throws IOException {
        int _i1, _i2, _i3, _i4;

        if (_element instanceof PolygonElement) {
            PolygonElement _polElement = (PolygonElement) _element;
            RingElement _rings[] = _polElement.getRings();

            if (_rings.length == 0)
                throw new EmptyGeometryException();
            
            // The first pass counts holes so one array can hold all rings. For example, two AXL
            // rings with one and two holes give 2 + 3 = 5 slots, filled as exterior, hole,
            // exterior, hole, hole.
            _i4 = 0;
            for (_i1 = 0; _i1 < _rings.length; _i1++)
                _i4+= _rings[_i1].getHoles().length;
            rings = new Ring[_rings.length + _i4];
            BaseRing _jglRings[] = new BaseRing[_rings.length + _i4];
            BasePointsArray _jglPointArrays[] = new BasePointsArray[_rings.length + _i4];

            // _i4 now walks the combined slot index, advancing once per exterior and once per
            // hole, while _i1 indexes the AXL rings. _jglRings keeps each exterior so its holes
            // can be linked to it.
            _i4 = 0;
            for (_i1 = 0; _i1 < _rings.length; _i1++) {
                _jglPointArrays[_i4] = new BasePointsArray();
                _jglPointArrays[_i4].fromAXL(_rings[_i1]);
                _jglRings[_i1] = new BaseRing(_jglPointArrays[_i4]);
                setExteriorRing(_jglRings[_i1], _i4++);

                for (_i2 = 0, _i3 = _rings[_i1].getHoles().length; _i2 < _i3; _i2++) {
                    _jglPointArrays[_i4] = new BasePointsArray();
                    _jglPointArrays[_i4].fromAXL(getHole(_rings[_i1], _i2));
                    setInteriorRing(new BaseRing(_jglPointArrays[_i4]), _jglRings[_i1], _i4++);
                }
            }

            // Dropping the cached envelope makes getEnvelopeByRef recompute it from the new rings
            // on next use.
            _envelope = null;
        } else
            throw new IllegalArgumentException();
    }

    /**
     * Finds the exterior ring whose area or boundary holds the path's first vertex, relates that
     * ring and its holes to the whole path, and returns the ring only for relation 6 or 34. _info
     * is a one-slot output that receives the relation whenever a ring was found. An empty path or
     * no matching ring yields null and leaves _info untouched.
     */
    private Ring findRingForPath(Path _path, int _info[]) {
        double _pathXs[] = _path.getPoints().getXByRef();
        double _pathYs[] = _path.getPoints().getYByRef();
        Ring _ringBox = null;

        if (_pathXs.length > 0) {
            _ringBox = findRingAt(_pathXs[0], _pathYs[0]);
            
            if (_ringBox != null) {
                _info[0] = relateRingToPath(_ringBox, _path);
                
                switch (_info[0]) {
                    case 6:
                    case 34:
                        return _ringBox;
                }
            }
        }
        
        return null;
    }

    /**
     * Returns the exterior ring that holds the path strictly. The first vertex must lie in a
     * ring's interior and not on any boundary, the path must not meet the boundary of that ring or
     * of any of its holes, and the first vertex must not be inside a hole. Otherwise the result is
     * null, including for an empty path.
     */
    private Ring findRingContainingPath(Path _path) {
        double _pathXs[] = _path.getPoints().getXByRef();
        double _pathYs[] = _path.getPoints().getYByRef();
        Ring _ringBox = null;
        Ring _holes[] = null;

        if (_pathXs.length > 0) {
            _ringBox = findRingAtExcludingBoundary(_pathXs[0], _pathYs[0]);
            
            if (_ringBox != null) {
                // Testing the first vertex alone is not enough, because the rest of the path could
                // still leave through the ring's boundary, so any boundary contact rules the ring
                // out.
                if (_path.clem_disjointRingBoundary(_ringBox) == false)
                    return null;                
                
                _holes = getInteriorRings(_ringBox);
                
                if (_holes != null) {
                    for (int i = 0; i < _holes.length; i++) {
                        if (_path.clem_disjointRingBoundary(_holes[i]) == false)
                            return null;
                        // With the hole's boundary untouched, the connected path lies wholly
                        // inside or wholly outside that hole, so its first vertex decides which.
                        if (_holes[i].contains(_pathXs[0], _pathYs[0])) return null;
                    }
                }
            }
        }
        
        return _ringBox;
    }

    /**
     * Returns the exterior ring of this polygon that encloses _inRing, allowing _inRing's first
     * vertex to sit on the boundary. The candidate's envelope must hold _inRing's envelope, no
     * hole may touch _inRing's boundary or sit on either side of it, and the candidate must not
     * cross _inRing. Any failure, or an empty ring, gives null.
     */
    private Ring findRingContainingRing(Ring _inRing) {
        double _pathXs[] = _inRing.getPoints().getXByRef();
        double _pathYs[] = _inRing.getPoints().getYByRef();
        Ring _ringBox = null;

        if (_pathXs.length > 0) {
            _ringBox = findRingAt(_pathXs[0], _pathYs[0]);
            
            if (_ringBox != null) {
                if (!_ringBox.getEnvelopeByRef().clem_containEnvelope(_inRing.getEnvelopeByRef()))
                    return null;
                
                Ring _holes[] = getInteriorRings(_ringBox);
                
                if (_holes != null) {
                    for (int i = 0; i < _holes.length; i++) {
                        // When a hole's boundary avoids _inRing entirely, the two are either
                        // nested or apart. _inRing's first vertex inside the hole means _inRing
                        // sits in the hole, and the hole's first vertex inside _inRing means the
                        // hole is swallowed; both cases rule containment out.
                        if (_holes[i].clem_disjointRingBoundaries(_inRing)) {
                            double _holePointXs[] = _holes[i].getPoints().getXByRef();
                            double _holePointYs[] = _holes[i].getPoints().getYByRef();                        
                            
                            if (_holes[i].contains(_pathXs[0],_pathYs[0])) return null;
                            if (_inRing.contains(_holePointXs[0],_holePointYs[0])) return null;                                                    
                        } else {
                            return null;
                        }
                   }
                }
                
                // Vertex and envelope tests can pass while edges still cross, so this final
                // crossing test catches a ring that pokes out between vertices.
                if (_ringBox.crossPath(_inRing))
                    return null;
            }
        }
        
        return _ringBox;
    }

    /**
     * Returns the exterior ring whose closed area holds the point: a point on an exterior or hole
     * boundary counts, but a point strictly inside a hole does not. The scan continues after a
     * hole hit because another exterior ring, such as an island inside that hole, may still hold
     * the point. Returns null when no ring qualifies.
     */
    private Ring findRingAt(double _x, double _y) {
        // A scratch object that getEnvelope fills for the polygon, then for each ring and hole in
        // turn, so no envelope is allocated per ring. This local hides the cached field of the
        // same name.
        Envelope _envelope = new Envelope();
        Ring _rings[] = null;

        if (getEnvelope(_envelope).clem_disjointPoint(_x, _y)) //Early out
            return null;
        
        _rings = getExteriorRings();

        boolean _hitsOnHole;

        for (int i = 0; i < _rings.length; i++) {
            _hitsOnHole = false;
            _rings[i].getEnvelope(_envelope);
            if (_envelope.clem_disjointPoint(_x, _y)) continue;

            // Codes 1 and 6 are the ones clem_onBoundary and clem_containPoint test for. Code 1
            // returns the ring at once, code 6 sends the point through the hole checks, and any
            // other code moves on to the next ring.
            switch (_rings[i].clem_relatePoint(_x, _y)) {
                case 1:
                    return _rings[i];

                case 6: {
                    Ring _holes[] = getInteriorRings(_rings[i]);
                    if (_holes != null) {
                        for (int j = 0; j < _holes.length; j++) {
                            _holes[j].getEnvelope(_envelope);
                            if (_envelope.clem_disjointPoint(_x, _y)) continue;

                            switch (_holes[j].clem_relatePoint(_x, _y)) {
                                case 1:
                                    return _rings[i];
                                case 6:
                                    _hitsOnHole = true;
                            }
                        }
                    }

                    if (!_hitsOnHole)
                        return _rings[i];
                }
            }
        }

        return null;
    }

    /**
     * Runs the same scan as findRingAt, except that a point reported as 1 on an exterior or hole
     * boundary ends the search with null instead of returning the ring. findRingContainingPath
     * uses this to demand a strictly interior start vertex.
     */
    private Ring findRingAtExcludingBoundary(double _x, double _y) {
        Envelope _envelope = new Envelope();
        Ring _rings[] = null;

        if (getEnvelope(_envelope).clem_disjointPoint(_x, _y)) //Early out
            return null;

        _rings = getExteriorRings();

        boolean _hitsOnHole;

        for (int i = 0; i < _rings.length; i++) {
            _hitsOnHole = false;
            _rings[i].getEnvelope(_envelope);
            if (_envelope.clem_disjointPoint(_x, _y)) continue;

            switch (_rings[i].clem_relatePoint(_x, _y)) {
                case 1:
                    return null;

                case 6: {
                    Ring _holes[] = getInteriorRings(_rings[i]);
                    if (_holes != null) {
                        for (int j = 0; j < _holes.length; j++) {
                            _holes[j].getEnvelope(_envelope);
                            if (_envelope.clem_disjointPoint(_x, _y))
                                continue;

                            switch (_holes[j].clem_relatePoint(_x, _y)) {
                                case 1:
                                    return null;
                                case 6:
                                    _hitsOnHole = true;
                            }
                        }
                    }

                    if (!_hitsOnHole)
                        return _rings[i];
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the polygon's envelope misses the box and a clone when the polygon lies
     * wholly inside it. Otherwise each ring clips itself into a shared list.
     */
    public FeatureGeometry clip(Envelope _box) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_box))
            return null;
        else if (getEnvelopeByRef().clem_insideEnvelope(_box)) {
          //Completely inside our box.  Just return a clone back
          return (FeatureGeometry) clone();
        }

        // Each Ring.clip call may add zero or more rings to the list, so the result's ring count
        // is only known afterwards.
        ArrayList _ringsOut = new ArrayList();
        
        for (int i = 0; i < rings.length; i++) {
            rings[i].clip(_box, _ringsOut);
        }

        if (_ringsOut.size() == 0) {
            return null;
        }
        else {
            Object _ringArray[] = _ringsOut.toArray();
            // The int constructor leaves dirty false, and setExteriorRing flags each clipped ring
            // as exterior with no link, so the result stores every piece as an exterior ring
            // without reclassifying.
            BasePolygon _polygon = new BasePolygon(_ringArray.length);
            
            for (int i = 0; i < _ringArray.length; i++) {
                _polygon.setExteriorRing((Ring) _ringArray[i],i);
            }
            return _polygon;
        }
    }

    /**
     * Appends the other polygon's rings after this polygon's own and returns true. Any other
     * geometry is refused with false and leaves this polygon unchanged. The appended entries are
     * the same Ring objects the other polygon returns; no copies are made here.
     */
    public boolean combineWith(FeatureGeometry _geom) {
        if (_geom instanceof Polygon) {
            Polygon _polygon = (Polygon) _geom;
            // Called for its effect on the other polygon's ring classification
            _polygon.getExteriorRings();
            Ring _extRing[] = _polygon.getRings();

            Ring _extRingsBak[] = rings;
            int _numExtRingsBak = _extRingsBak.length;

            // A fresh array is needed because Java arrays cannot grow. For example, 2 own rings
            // plus 3 others give 5 slots, with the others at indexes 2 to 4.
            rings = new Ring[_numExtRingsBak + _extRing.length];

            for (int i = 0; i < _numExtRingsBak; i++)
                rings[i] = _extRingsBak[i];
            for (int i = _numExtRingsBak, j = 0; i < rings.length; i++ ,j++)
                rings[i] = _extRing[j];

            // Setting dirty makes the next getExteriorRings or getInteriorRings rerun
            // normalizeRings, so hole links are rebuilt across both sets of rings. Clearing the
            // envelope forces a recompute that covers the new rings.
            dirty = true;
            _envelope = null;

            return true;
        } else
            return false;
    }

    /**
     * Brings ring flags up to date first, then feeds only the exterior rings' points to the hull
     * builder; hole vertices lie inside their exterior ring and do not change the hull.
     */
    public Polygon convexHull() {
        normalizeRings();
        
        if (rings == null) return null;                
        
        ConvexHullBuilder _convexHull = new ConvexHullBuilder();

        for (int i = 0; i < rings.length; i++) {
            if (rings[i].isInterior() == false)
                _convexHull.add(rings[i].getPoints());
        }
        return _convexHull.calculate();
    }

    /**
     * Converts a polygon into a java.awt.geom.Area. Each exterior ring, used as a Shape, becomes
     * an area with its own holes subtracted, and the pieces are unioned, so an island ring lying
     * inside another ring's hole is not cut away by that hole. Returns null when the polygon
     * reports fewer than one exterior ring.
     */
    public static Area createArea(Polygon _polygon) {
        Ring _exteriors[] = _polygon.getExteriorRings();
        if (_exteriors.length < 1) return null;
        
        Area _area = new Area();

        for (int i = 0; i < _exteriors.length; i++) {
            Area _itemArea = new Area((Shape) _exteriors[i]);

            Ring _interiors[] = _polygon.getInteriorRings(_exteriors[i]);

            if (_interiors != null) {
                for (int j = 0; j < _interiors.length; j++) {
                    _itemArea.subtract(new Area((Shape) _interiors[j]));
                }
            }
            _area.add(_itemArea);
        }

        return _area;
    }

    /**
     * The four static set operations share one shape: both polygons become Areas,
     * java.awt.geom.Area does the geometry, and the BasePolygon(Area) constructor turns the
     * outline back into rings. Null comes back when either input yields no Area.
     */
    public static Polygon exclusiveOr(Polygon _polygon1, Polygon _polygon2) {
        Area _area1 = createArea(_polygon1);
        
        if (_area1 == null) return null;
        
        Area _area2 = createArea(_polygon2);
        
        if (_area2 == null) return null;

        _area1.exclusiveOr(_area2);

        BasePolygon _returnPolygon = new BasePolygon(_area1);
        
        // The Area constructor always allocates at least one slot, so an empty result leaves ring
        // 0 null and is reported as null, as happens with two identical polygons here.
        if (_returnPolygon.getRing(0) == null)
            return null;
        else
            return _returnPolygon;
    }

    public static Polygon intersection(Polygon _polygon1, Polygon _polygon2) {
        Area _area1 = createArea(_polygon1);
        
        if (_area1 == null) return null;
        
        Area _area2 = createArea(_polygon2);
        
        if (_area2 == null) return null;

        _area1.intersect(_area2);

        BasePolygon _returnPolygon = new BasePolygon(_area1);
        
        // An empty intersection arises when the inputs share no area, for example two squares that
        // only touch along an edge.
        if (_returnPolygon.getRing(0) == null)
            return null;
        else
            return _returnPolygon;

    }

    public static Polygon subtract(Polygon _polygon1, Polygon _polygon2) {
        Area _area1 = createArea(_polygon1);
        
        if (_area1 == null) return null;
        
        Area _area2 = createArea(_polygon2);

        if (_area2 == null) return null;

        _area1.subtract(_area2);

        // Subtracting a polygon that covers the first one entirely leaves an empty Area, which is
        // reported as null.
        BasePolygon _returnPolygon = new BasePolygon(_area1);
        
        if (_returnPolygon.getRing(0) == null)
            return null;
        else
            return _returnPolygon;

    }

    public static Polygon union(Polygon _polygon1, Polygon _polygon2) {
        Area _area1 = createArea(_polygon1);
        
        if (_area1 == null) return null;
        
        Area _area2 = createArea(_polygon2);
        
        if (_area2 == null) return null;

        _area1.add(_area2);

        // The returned polygon starts dirty with nestedRings false, so normalizeRings finds its
        // holes on first use.
        BasePolygon _returnPolygon = new BasePolygon(_area1);

        return _returnPolygon;
    }

    /**
     * Each instance method forwards to its static counterpart with this polygon as the first
     * operand. Operand order only changes the result for subtract, where the argument is removed
     * from this polygon.
     */
    public Polygon exclusiveOr(Polygon _polygon) {
        return exclusiveOr(this, _polygon);
    }

    public Polygon intersection(Polygon _polygon) {
        return intersection(this, _polygon);
    }

    public Polygon subtract(Polygon _polygon) {
        return subtract(this, _polygon);
    }

    public Polygon union(Polygon _polygon) {
        return union(this, _polygon);
    }

    /**
     * Writes one RING element per exterior ring, each carrying that ring's holes, into a POLYGON
     * element made by the document. A null document throws IllegalArgumentException, a document
     * that yields no POLYGON element throws IncompleteDictionaryException, and a polygon with zero
     * exterior rings throws EmptyGeometryException.
     */
    public GeometryElement toAXL(XmlDocument _document) throws IOException {
        int i;

        if (!(_document != null))
            throw new IllegalArgumentException();
          
        // The cast relies on the document creating a PolygonElement for the POLYGON tag name; any
        // other element class would fail here with ClassCastException.
        PolygonElement _element = (PolygonElement) _document.createElement("POLYGON");
       
        if (!(_element != null))
            throw new IncompleteDictionaryException();
        
        Ring _rings[] = getExteriorRings();
        BaseRing _rings2[];
        
        if (_rings.length == 0)
          throw new EmptyGeometryException();
        
        _rings2 = new BaseRing[_rings.length];

        for (i = 0; i < _rings.length; i++) {
            // The cast to BaseRing reaches the toAXL overload that takes the hole list.
            // getInteriorRings passes null when the ring has no holes.
            _rings2[i] = (BaseRing) _rings[i];

            _element.addRing((RingElement)_rings2[i].toAXL(_document, getInteriorRings(_rings2[i])));
        }

        return _element;
    }

    //Clementini spatial relations

    public ClementiniGeometry clem_getBoundary() {
      // Builds a new PolygonBoundary wrapper over this polygon on each call.
      return new PolygonBoundary(this);
    }

    /**
     * Hit-tests every ring's segments and keeps the nearest hit. After each success the search
     * radius shrinks to the hit distance, so with a radius of 5, a hit at distance 3 on ring 0
     * leaves only closer hits eligible on later rings. The winning ring's index is stored as the
     * part index on both ends of the result, and the last argument passes whether the ring is
     * open.
     */
    public boolean segmentHitTest(Point _point, double _radius, SegmentHitResult _result) {
        boolean _ret = false;

        for (int i = 0; i < rings.length; i++) {
            if (rings[i].getPoints().segmentHitTest(_point, _radius, _result, 
                                                  !rings[i].isClosed())) {
                _ret = true;
                _radius = _result.distance;
                _result.start.partIndex = i;
                _result.end.partIndex = i;
            }
        }

        return _ret;
    }

    /**
     * Looks up a vertex by ring position in the stored order and by vertex position within that
     * ring.
     */
    public Point getPoint(int _ringIndex, int _pointIndex) {
        return rings[_ringIndex].getPoints().getPoint(_pointIndex);
    }

    /**
     * Uses the same nearest-hit scheme as segmentHitTest, built on each ring's
     * PointCollection.hitTest. partIndex starts at 0 and is overwritten only by the ring that
     * produced the closest hit.
     */
    public boolean hitTest(Point _point, double _radius, HitResult _result) {
        boolean _ret = false;

        _result.partIndex = 0;

        for (int i = 0; i < rings.length; i++) {
            if (rings[i].getPoints().hitTest(_point, _radius, _result)) {
                _ret = true;
                _radius = _result.distance;
                _result.partIndex = i;
            }
        }

        return _ret;

    }

    /**
     * Two polygons are equal when they hold the same number of rings and, after both ring lists
     * are sorted with GeometryComparator, each pair of rings has the same vertex count and
     * Cogo.equal accepts every vertex pair. Sorting makes ring order irrelevant, but vertex order
     * within a ring still matters, and interior flags are not compared. Anything that is not a
     * Polygon is unequal.
     */
    public boolean equals(Object _other) {
        if (_other instanceof Polygon) {
            Polygon _polygon = (Polygon) _other;

            if (_polygon.size() != size())
                return false;

            // Sorting a copy keeps this polygon's own rings array in its stored order.
            Ring _rings1[] = new Ring[rings.length];
            System.arraycopy(rings, 0, _rings1, 0, rings.length);            
            Arrays.sort(_rings1, new BaseGeometry.GeometryComparator());

            // Sized with size() because the count check above has already made both sizes equal.
            Ring _rings2[] = new Ring[size()];

            for (int i = 0; i < size(); i++) {
                _rings2[i] = _polygon.getRing(i);
            }
            Arrays.sort(_rings2, new BaseGeometry.GeometryComparator());
            
            for (int i = 0; i < size(); i++) {
                PointCollection _rings1Points = _rings1[i].getPoints();
                PointCollection _rings2Points = _rings2[i].getPoints();
                
                if (_rings1Points.size() != _rings2Points.size()) return false;
                
                double _rings1Xs[] = _rings1Points.getXByRef();
                double _rings1Ys[] = _rings1Points.getYByRef();
                double _rings2Xs[] = _rings2Points.getXByRef();
                double _rings2Ys[] = _rings2Points.getYByRef();                

                for (int j = 0; j < _rings1Xs.length; j++) {                    
                    if (!Cogo.equal(_rings1Xs[j], _rings1Ys[j], _rings2Xs[j], _rings2Ys[j]))
                        return false;
                }
            }

            return true;
        } else
            return false;
    }

    /**
     * True when every exterior ring of the other polygon is enclosed by some exterior ring of this
     * polygon, as judged by findRingContainingRing with holes respected. The cheap envelope tests
     * run first, for the whole polygon and for each ring, before the ring search.
     */
    public boolean clem_containPolygon(Polygon _polygon) {
        Envelope _envelope = getEnvelopeByRef();
        
        if (_envelope.clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return false;

        int _iRingIndex;
        Ring _rings[] = _polygon.getExteriorRings();

        // getExteriorRings returns null rather than an empty array when it finds no exterior ring,
        // so this check covers a polygon with no exterior rings.
        if (_rings == null)
            return false;

        for (_iRingIndex = 0; _iRingIndex < _rings.length; _iRingIndex++) {
            if (_envelope.clem_disjointEnvelope(_rings[_iRingIndex].getEnvelopeByRef()))
                return false;
            
            Ring _ringFound = findRingContainingRing(_rings[_iRingIndex]);
            
            if (_ringFound == null) {
                return false;
            }                       
        }

        return true;
    }

    /**
     * Treats every ring of the other polygon, holes included, as a path and requires each one to
     * lie strictly inside one exterior ring of this polygon, clear of all boundaries and hole
     * interiors. The cast to Path holds because Ring is a subtype of Path, as
     * relatePaths(_polygon.getRings()) below also relies on.
     */
    public boolean clem_containPolygonBoundary(Polygon _polygon) {
        Envelope _envelope = getEnvelopeByRef();

        if (_envelope.clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return false;

        Ring _rings[] = _polygon.getRings();

        for (int i = 0; i < _rings.length; i++) {
            if (_envelope.clem_disjointEnvelope(_rings[i].getEnvelopeByRef()))
                return false;

            if (findRingContainingPath((Path) _rings[i]) == null)
                return false;
        }

        return true;
    }

    /**
     * Requires every path to start in an exterior ring that findRingForPath relates to it with
     * code 6 or 34. The first path that fails makes the answer false.
     */
    public boolean clem_containPolyline(Polyline _polyline) {
        Envelope _envelope = getEnvelopeByRef();
        int _iPathIndex;
        // A one-element array lets findRingForPath hand back the relation code together with the
        // ring it returns.
        int _relation[] = new int[1];
        boolean _touchesRing = false;

        if (_envelope.clem_disjointEnvelope(_polyline.getEnvelopeByRef()))
            return false;

        Path _paths[] = _polyline.getPaths();

        for (_iPathIndex = 0; _iPathIndex < _paths.length; _iPathIndex++) {
            if (_envelope.clem_disjointEnvelope(_paths[_iPathIndex].getEnvelopeByRef()))
                return false;

            if (findRingForPath(_paths[_iPathIndex], _relation) == null)
                return false;
            
            if (_relation[0] != 34)
                _touchesRing = true;
        }

        return true;
    }

    /**
     * True only when the point set's envelope lies within the polygon's envelope, no point is
     * outside (code 2) and at least one point is interior (code 6). Points on the boundary (code
     * 1) are allowed but do not count, so one boundary point plus one interior point gives true,
     * while two boundary points give false.
     */
    public boolean clem_containMultiPoint(MultiPoint _multiPoint) {
        boolean _isInside = false;

        if (getEnvelopeByRef().clem_containEnvelope(_multiPoint.getEnvelopeByRef())) {
          double _xs[] = _multiPoint.getPoints().getXByRef();
          double _ys[] = _multiPoint.getPoints().getYByRef();

          if (_xs != null) {
              for (int i = 0; i < _xs.length; i++) {
                  switch (clem_relatePoint(_xs[i], _ys[i])) {
                      case 6:
                          _isInside = true;
                          break;
                      case 2:
                          return false;
                  }
              }
              return _isInside;
          } else
              return false;
        } else {
            return _isInside;
        }
    }

    /**
     * Classifies a point against the whole polygon. It returns 1 when the point lies on any
     * exterior or hole boundary, 6 when it lies inside an exterior ring and outside all of that
     * ring's holes, and otherwise 2. A point inside a hole does not end the search, because a
     * later exterior ring, such as an island inside the hole, can still claim it.
     */
    public int clem_relatePoint(double _x, double _y) {
        Envelope _envelope = getEnvelopeByRef();

        if (_envelope.clem_disjointPoint(_x, _y)) //Early out!!!
            return 2;

        boolean _hitsOnHole;
        int _iRingIndex;

        Ring _rings[] = getExteriorRings();

        for (_iRingIndex = 0; _iRingIndex < _rings.length; _iRingIndex++) {
            _hitsOnHole = false;

            switch (_rings[_iRingIndex].clem_relatePoint(_x, _y)) {
                case 6:
                    Ring _holes[] = getInteriorRings(_rings[_iRingIndex]);
                    if (_holes != null) {
                        for (int i = 0; i < _holes.length; i++) {
                            // Hole envelopes are checked first, so only holes whose box holds the
                            // point pay for the full ring test.
                            if (_holes[i].getEnvelopeByRef().clem_disjointPoint(_x, _y))
                                continue;

                            switch (_holes[i].clem_relatePoint(_x, _y)) {
                                case 1:
                                    return 1;

                                case 6:
                                    _hitsOnHole = true;
                                    // This break only leaves the inner switch. The remaining holes
                                    // are still checked, so a later hole's boundary can still turn
                                    // the answer into 1.
                                    break;
                            }
                        }
                    }

                    if (!_hitsOnHole) {
                        return 6;
                    }
                    // Leaves the outer switch after a hole hit and moves on to the next exterior
                    // ring.
                    break;

                case 1:
                    return 1;
            }
        }

        return 2;
    }


    public boolean clem_onBoundary(double _x, double _y) {
        if (clem_relatePoint(_x, _y) == 1)
            return true;
        else
            return false;

    }
    
    public boolean clem_containPoint(double _x,double _y) {
        if (clem_relatePoint(_x, _y) == 6)
            return true;
      else
          return false;
    }  

    /**
     * Double dispatch, as in clem_cross, clem_overlap, clem_inside, clem_touch and clem_disjoint
     * below: the argument runs its polygon-specific test with this polygon and the roles reversed,
     * so containing the argument means the argument is inside this polygon.
     */
    public boolean clem_contain(ClementiniGeometry _geometry){
      return _geometry.clem_insidePolygon(this);
    }      

    /**
     * Relates the polygon to a rectangle by treating the envelope as a one-ring polygon and
     * combining the relateRingPair results for each exterior ring. An early return fires as soon
     * as two clashing findings meet: for example, one ring reporting 0 and another reporting 2
     * gives 4 at whichever of the two comes second.
     */
    public int clem_relateEnvelope(Envelope _envelope) {
        Envelope _thisEnv = getEnvelopeByRef();
        
        if (_thisEnv.clem_disjointEnvelope(_envelope)) //Early out!!!
            return 2;

        boolean _hasDisjoint = false;
        boolean _hasRingInside = false;        
        boolean _hasEnvInsideRing = false;                
        boolean _hasRingOnRing = false;
        
        Ring _rings[] = getExteriorRings();
        // Ring 0 of the envelope is its rectangle outline. The envelope itself is passed as the
        // Polygon argument so relateRingPair can ask it for holes.
        Ring _pointRing = _envelope.getRing(0);        
        
        for (int _ringIndex = 0; _ringIndex < _rings.length; _ringIndex++) {
            switch (relateRingPair(_rings[_ringIndex],_envelope,_pointRing)) {
                case 0:
                case 3:
                    _hasRingInside = true;                    
                    
                    if (_hasDisjoint || _hasRingOnRing)
                        return 4;     
                    
                    break;
                    
                case 1:
                    _hasRingOnRing = true;                    
                    
                    if (_hasRingInside)
                        return 4;     
                    
                    break;                    
                    
                case 4:
                    return 4;                                        
                    
                case 5:
                    _hasEnvInsideRing = true;
                    
                    if (_hasDisjoint || _hasRingOnRing)
                        return 6;     
                    
                    break;

                case 6:
                    return 6;

                default:
                    // Code 2 and any code not listed above land here.
                    _hasDisjoint = true;
                    
                    if (_hasEnvInsideRing)
                        return 6;     
                    else if (_hasRingInside)
                        return 4;
                    
                    break;
            }
        }
        
        // After the loop, disjoint rings give 1 if some ring touched and otherwise 2. Failing
        // that, an envelope found inside a ring gives 0 when a ring was also inside and otherwise
        // 5. Then touching gives 1, a ring inside gives 0, and the default is 2.
        if (_hasDisjoint) {
            if (_hasRingOnRing) return 1;
            return 2;
        }
        if (_hasEnvInsideRing) {
            if (_hasRingInside) return 0;
            return 5;
        }
        if (_hasRingOnRing) return 1;
        if (_hasRingInside) return 0;
        return 2;
    }

    public boolean clem_overlapEnvelope(Envelope _envelope) {
        if (clem_relateEnvelope(_envelope) == 4)
            return true;
      else
        return false;
    }        


    /**
     * Classifies each point with clem_relatePoint and returns 3 as soon as one point is interior
     * and another outside, in either order. Otherwise interior points give 6, boundary-only
     * contact gives 1, and anything else gives 2. For example, points classed 1 then 2 give 1, and
     * points classed 6 then 1 give 6.
     */
    public int clem_relateMultiPoint(MultiPoint _multiPoint) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_multiPoint.getEnvelopeByRef()))
            return 2;

        boolean _foundContained = false;
        boolean _hasOnBoundary = false;
        boolean _hasOutside = false;

        double _xs[] = _multiPoint.getPoints().getXByRef();
        double _ys[] = _multiPoint.getPoints().getYByRef();

        if (_xs != null) {
            for (int i = 0; i < _xs.length; i++) {
                switch (clem_relatePoint(_xs[i], _ys[i])) {
                    case 1:
                        if (!_hasOnBoundary) _hasOnBoundary = true;
                        break;
                    case 2:
                        if (!_hasOutside) {
                            _hasOutside = true;
                            // The combined test runs when either flag is first set, so the result
                            // of 3 fires at whichever of the two kinds of point is seen second.
                            if (_hasOutside && _foundContained)
                                return 3;
                        }
                        break;
                    case 6:
                        if (!_foundContained) {
                            _foundContained = true;
                            if (_hasOutside && _foundContained)
                                return 3;
                        }
                        break;
                }
            }
            if (_foundContained)
                return 6;
            else if (_hasOnBoundary)
                return 1;
            return 2;
        }

        return 2;
    }

    // Relates every ring boundary of the first polygon to every ring boundary of the second
    static int relatePolygonRings(Polygon _polygon1, Polygon _polygon2) {
        // Compares every ring of the first polygon, holes included, with every ring of the second
        // through clem_relateRingBoundaries and folds the codes into one. Any 4 returns 4 at once,
        // and a ring of the first polygon that gets no code 0, 1, 3 or 6 is unmatched.
        if (_polygon2.getEnvelopeByRef().clem_disjointEnvelope(_polygon1.getEnvelopeByRef()))
            return 2;

        Ring _rings1[] = _polygon1.getRings();
        Ring _rings2[] = _polygon2.getRings();

        boolean _hasInside = false;
        boolean _hasUnmatched = false;
        boolean _hasTouch = false;
        boolean _hasCross = false;
        boolean _hasContain = false;
        boolean _hasEqual = false;

        RING_LOOP:
        for (int i = 0; i < _rings1.length; i++) {
            boolean _foundHit = false;

            for (int j = 0; j < _rings2.length; j++) {
                switch (_rings1[i].clem_relateRingBoundaries(_rings2[j])) {
                    case 0:
                        _hasInside = true;
                        _foundHit = true;
                        break;
                    case 1:
                        _hasTouch = true;
                        _foundHit = true;
                        break;
                    case 3:
                        _hasCross = true;
                        _foundHit = true;
                        break;
                    case 4:
                        return 4;
                    case 5:
                        _hasEqual = true;
                        // A 5 moves straight to the next ring of the first polygon, so that ring
                        // is not marked unmatched even though _foundHit stays false.
                        continue RING_LOOP;
                    case 6:
                        _hasContain = true;
                        _foundHit = true;
                        break;
                }
            }

            if (!_foundHit)
                _hasUnmatched = true;
        }

        // With every ring matched and nothing crossing, the strongest finding wins in this order:
        // contain plus inside gives 4, contain gives 6, inside 0, equal 5, touch 1, and otherwise
        // 2. For example, each ring of the first polygon equal to some ring of the second gives 5.
        if (!_hasUnmatched && !_hasCross) {
            if (_hasContain) {
                if (_hasInside)
                    return 4;
                return 6;
            }
            if (_hasInside)
                return 0;
            if (_hasEqual)
                return 5;
            if (_hasTouch)
                return 1;
            return 2;
        }

        // Here a ring was unmatched or a crossing occurred. Without inside, contain or equal
        // findings the result is 3 for a crossing and 2 otherwise; any mix with those findings
        // gives 4.
        if (!_hasInside && !_hasContain && !_hasEqual) {
            if (_hasCross)
                return 3;
            return 2;
        }

        return 4;
    }

    /**
     * Relates exterior ring pairs through relateRingPair, which also weighs holes, and reduces
     * them to one code. Any 4 returns at once; otherwise touching takes precedence, then 6, then
     * 0, then 5, and otherwise 2. Codes 2 and 3 from relateRingPair are not recorded.
     */
    public int clem_relatePolygon(Polygon _polygon) {
        boolean _hasInside = false;
        boolean _hasEqual = false;
        boolean _hasTouch = false;        
        boolean _hasContain = false;
        boolean _containsAHole = false;

        if (getEnvelopeByRef().clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return 2;

        Ring _rings[] = getExteriorRings();
        Ring _rings2[] = _polygon.getExteriorRings();

        int _numFirst, _numSecond;
        boolean _invert = false;

        //Reduce loop, picking the shortest array as the main condition.
        if (_rings.length > _rings2.length) {
            // Whichever polygon has fewer exterior rings drives the outer loop, but the index swap
            // below keeps this polygon's ring as relateRingPair's first argument either way.
            _invert = true;
            _numFirst = _rings2.length;
            _numSecond = _rings.length;
        }
        else {
            _numFirst = _rings.length;
            _numSecond = _rings2.length;
        }
        
        RING_LOOP:
        for (int i = 0; i < _numFirst; i++) {
            boolean _ringCommonPoint = false;
                                            
            for (int j = 0; j < _numSecond; j++) {
                int _firstIndex,_secondIndex;
                
                if (_invert) {
                    _firstIndex = j;
                    _secondIndex = i;
                }
                else {
                    _firstIndex = i;
                    _secondIndex = j;
                }
                
                switch (relateRingPair(_rings[_firstIndex], _polygon, _rings2[_secondIndex])) {
                    case 0:     
                        _hasInside = true;
                        _ringCommonPoint = true;
                        break;
                    case 1:                             
                        _hasTouch = true;
                        _ringCommonPoint = true;                            
                        break;
                    case 4:
                        return 4;
                    case 5:
                        _hasEqual = true;
                        // With _invert set, the outer index belongs to the other polygon, so this
                        // skips to the next ring of whichever polygon drives the loop.
                        continue RING_LOOP;
                    case 6:                                    
                        _hasContain = true;                        
                        _ringCommonPoint = true;
                        break;
                }                
            }

            // A driving ring that reached no code 0, 1 or 6 against any ring of the other side
            // sets _containsAHole. Mixed with equal, inside or contain findings, this produces 4
            // below.
            if (!_ringCommonPoint) {            
                _containsAHole = true;                        
            }

            // These checks run after every outer ring, so an overlap result is returned as soon as
            // the conflicting findings exist.
            if ((_hasTouch || _containsAHole) && (_hasEqual || _hasInside || _hasContain))
                return 4;

            if (_hasContain && _hasInside)
                return 4;
        }
          
        if (_hasTouch)
            return 1;
        if (_hasContain)
            return 6;
        if (_hasInside)
            return 0;
        if (_hasEqual)
            return 5;
        
        return 2;
    }

    /**
     * The other geometry relates itself to this polygon, and its answer is passed through
     * Clementini.inverseRelate because it was computed from the other geometry's side.
     */
    public int clem_relate(ClementiniGeometry _geometry) {
        return Clementini.inverseRelate(_geometry.clem_relatePolygon(this));
    }

    // Relates one exterior ring of this polygon, together with its holes, to a path
    private int relateRingToPath(Ring _ring, Path _path) {
        // Builds the answer in stages. It tests envelopes, then fast-accepts when the ring's
        // clem_containEnvelope holds the path's envelope and no hole envelope meets it. It then
        // classifies each vertex against the ring and its holes, relates each hole's boundary to
        // the path, and finally relates the exterior ring's boundary to the path. Rings and open
        // paths take different branches: where an open path gets 34, a ring gets 1 or 2.
        if (_ring.getEnvelopeByRef().clem_disjointEnvelope(_path.getEnvelopeByRef()))
            return 2;
        
        // _hasHole records that _holes has been fetched, not that holes exist; getInteriorRings
        // can still return null.
        boolean _hasHole = false;
        Ring _holes[] = null;
        
        // For example, a ring spanning 0 to 10 on both axes with no holes, and a path whose
        // envelope spans 2 to 4, returns 6 here without looking at any vertex.
        if (_ring.clem_containEnvelope(_path.getEnvelopeByRef())) {
            boolean _ringHitsHole = false;

            _holes = getInteriorRings(_ring);
            _hasHole = true;
            
            if (_holes != null) {
                for (int i = 0; i < _holes.length; i++) {
                    if (!_holes[i].clem_disjointEnvelope(_path.getEnvelopeByRef())) {
                        _ringHitsHole = true;
                        break;
                    }
                }            
            }
            
            if (_ringHitsHole == false)
                return 6;        
        }
       
        boolean _hasInside = false;
        boolean _hasOutside = false;
        boolean _hasOnBoundary = false;                
        boolean _inHole = false;
        boolean _onHoleBoundary = false;

        // Each path vertex is classed by the ring alone first. Only vertices the ring reports as 6
        // are checked against holes, and the holes are fetched on the first such vertex if the
        // fast path did not already load them.
        double _crossPoints[] = _path.getPoints().getXByRef();
        double _crossPointsY[] = _path.getPoints().getYByRef();
        
        for (int i = 0; i < _crossPoints.length; i++) {
            switch (_ring.clem_relatePoint(_crossPoints[i],_crossPointsY[i])) {
                case 1:
                  _hasOnBoundary = true;
                  break;
                case 2:
                  _hasOutside = true;
                  break;
                case 6: {
                    boolean _hitsHole = false;

                    if (!_hasHole) {
                        _holes = getInteriorRings(_ring);
                        _hasHole = true;
                    }

                    if (_holes != null) {
                        for (int j = 0; j < _holes.length; j++) {
                            switch (_holes[j].clem_relatePoint(_crossPoints[i], _crossPointsY[i])) {
                                case 1:
                                    _onHoleBoundary = true;
                                    _hitsHole = true;
                                    break;
                                case 6:
                                    _hitsHole = true;
                                    _inHole = true;
                                    break;
                            }
                        }
                    }

                    if (!_hitsHole)
                        _hasInside = true;
                    break;
                }
            }
        }
        
        // A vertex in the ring's usable area, together with one outside the ring or inside a hole,
        // means the path leaves that area, so 3 is returned before any boundary work.
        if (_hasInside && (_hasOutside || _inHole))
            return 3;        
        
        // Counts holes whose boundary relation to the path is 1 or 4; more than one such hole
        // gives 3.
        int _numberOfRespectedHoles = 0;            

        if (_hasHole && _holes != null) {            
            for (int i = 0; i < _holes.length; i++) {        
                int _relation;
                
                if (_path instanceof Ring)
                    _relation = _holes[i].clem_relateRingBoundary((Ring) _path);
                else
                    _relation = _holes[i].pathRelatePath(_path);                
                
                // The hole's relation is handled as follows. Code 0 returns 6 when a vertex was in
                // the usable area, and otherwise 1 or 34 by path type. Code 3 returns 3, 5 gives 1
                // or 34, and 6 gives 2 or 34. Codes 1 and 4 are only counted.
                switch (_relation) {
                    case 0:
                        if (_hasInside) return 6;                                            
                        
                        if (_path instanceof Ring)
                            return 1;                       
                         else                            
                            return 34;
                    case 1:
                        _numberOfRespectedHoles++;                        
                        break;
                    case 3:
                        return 3;
                    case 4:
                        _numberOfRespectedHoles++;                                                
                        break;                        
                    case 5:
                        if (_path instanceof Ring)
                            return 1;                        
                        else
                            return 34;
                    case 6:
                        if (_path instanceof Ring)
                            return 2;                        
                        else
                            return 34;
                }
            }
            
            if (_numberOfRespectedHoles > 1)
                return 3;                
        }
        
        // In the last stage, the exterior ring's own boundary relation to the path is refined by
        // the vertex flags gathered above. For example, relation 2 with a vertex inside a hole and
        // none on a hole boundary returns 2, the same relation with one counted hole and no such
        // vertex returns 1, and with neither it returns 6.
        int _relation;        

        if (_path instanceof Ring) {
            _relation = _ring.clem_relateRingBoundary((Ring) _path);
        }
        else {
            _relation = _ring.pathRelatePath(_path);                
        }                
        
        switch (_relation) {
            case 0:              
                return 1;                
            case 1:              
                if (_inHole) return 3;
                if (_hasInside) return 0;
                return 1;
            case 2:
                if (!_onHoleBoundary && (_hasOutside || _inHole)) return 2;
                if (_numberOfRespectedHoles > 0) return 1;
                return 6;
            case 3:
                return 3;    
            case 4:                                          
                if (_hasInside) return 6;
                return 1;
            case 5:                
                return 6;                
            case 6:                
                return 34;
            default:
                return 2;                
        }        
    }
    
    /**
     * After the envelope test, every ring of the other polygon, holes included, is related as a
     * path through relatePaths. A Ring[] can be passed as Path[] because Ring is a subtype of
     * Path.
     */
    public int clem_relatePolygonBoundary(Polygon _polygon) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return 2;
        
        return relatePaths(_polygon.getRings());
    }  
    
    /**
     * Relates each path to every exterior ring of this polygon through relateRingToPath and folds
     * the results. Code 3 returns at once, 5 and 6 settle a path and move to the next one, and 1
     * and 34 mark a hit; other codes, including 0 and 2, are ignored. A path that neither settles
     * nor hits any ring sets _hasHole.
     */
    private int relatePaths(Path _paths[]) {
        Ring _rings[] = getExteriorRings();
        boolean _hasInside = false;        
        boolean _hasHole = false;                
        boolean _hasTouch = false;        
        boolean _hasContain = false;               
        boolean _hasOverlap = false;                                

        PATH_LOOP:
        for (int j = 0; j < _paths.length; j++) {            
            boolean _foundExteriorHit = false;                
            
            for (int i = 0; i < _rings.length; i++) {            
                switch (relateRingToPath(_rings[i], _paths[j])) {
                    case 1:
                        _foundExteriorHit = true;
                        _hasTouch = true;                        
                        break;
                        
                    case 3:
                        return 3;
                        
                    case 5:
                        _hasContain = true;
                        continue PATH_LOOP;
                        
                    case 6:
                         _hasInside = true;
                         continue PATH_LOOP;
                        
                    case 34:
                         _foundExteriorHit = true;
                         _hasOverlap = true;
                         break;
                }
            }
                          
            if (!_foundExteriorHit) {
               _hasHole = true;                                
            }                                
        }              
                          
        // For example, one path related 6 and another hitting no ring gives 3, all paths related 6
        // gives 6, and a path related 6 plus one related 1 gives 3. Only 1, 5 or 34 findings give
        // 1, and no findings give 2.
        if (_hasHole) {
            if (_hasInside)
                return 3;
            if (_hasTouch || _hasContain || _hasOverlap)
                return 1;
        }
        else {
            if (_hasInside) {
                if (_hasTouch)
                    return 3;
                return 6;
            }
            if (_hasTouch || _hasContain || _hasOverlap)
                return 1;
        }
        
        return 2;                        

    }

    /**
     * Uses the same path folding as clem_relatePolygonBoundary, applied to the polyline's paths.
     */
    public int clem_relatePolyline(Polyline _polyline) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_polyline.getEnvelopeByRef()))
            return 2;
        
        return relatePaths(_polyline.getPaths());                       
    }  
    
    
    /**
     * True when both hole lists are null, or when both hold the same number of rings and
     * clem_equalRing matches them pairwise after sorting; one null and one non-null list differ.
     * Sorting reorders the given arrays in place, but getInteriorRings in this class builds a
     * fresh array on every call, so no stored ring order changes.
     */
    private boolean sameRings(Ring _innerRings1[],Ring _innerRings2[]) {
        if (_innerRings1 == null)
            if (_innerRings2 == null) 
                return true;
            else
                return false;
        else
            if (_innerRings2 == null || _innerRings2.length != _innerRings1.length)
                return false;        
        
        Arrays.sort(_innerRings1, new BaseGeometry.GeometryComparator());
        Arrays.sort(_innerRings2, new BaseGeometry.GeometryComparator());
        
        for (int _ringIndex = 0;_ringIndex < _innerRings1.length; _ringIndex++) {
            if (!_innerRings1[_ringIndex].clem_equalRing(_innerRings2[_ringIndex]))
                return false;
        }
        
        return true;
    }

    // Relates an exterior ring of this polygon to an exterior ring of another polygon, taking holes into account
    private int relateRingPair(Ring _larger, Polygon _polygon, Ring _smaller) {
        // Starts from Ring.clem_relateRing between the two rings and refines codes 0, 5 and 6 with
        // holes. For 0, the other polygon's holes of _smaller are tested against _larger; for 6,
        // this polygon's holes of _larger are tested against _smaller; for 5, the hole sets must
        // match. Codes 1, 2 and 4 pass through, and any other code becomes 2.
        switch (_larger.clem_relateRing(_smaller)) {
            case 0: {
                // The first hole that relates as 0, 4, 5 or 6 decides the answer. A 0 becomes 2
                // when the boundaries never meet and 1 when they do. With no such hole, the
                // original 0 stands.
                Ring _innerHoles[] = _polygon.getInteriorRings(_smaller);
                    
                if (_innerHoles != null) {
                    for (int htIndex = 0; htIndex < _innerHoles.length; htIndex++) {
                        switch (_larger.clem_relateRing(_innerHoles[htIndex])) {
                            case 0:
                                if (_larger.clem_disjointRingBoundaries(_innerHoles[htIndex]))
                                    return 2;
                                return 1;
                            case 4:
                                return 4;
                            case 5:
                                return 1;
                            case 6:
                                return 4;
                        }
                    }
                }
                    
                return 0;
            }
            case 1:
                return 1;    
                
            case 2:              
                return 2;    

            case 4:
                return 4;                    

            case 5:
                // Matching outer rings relate as 5 only if their hole sets match too; otherwise
                // the areas differ somewhere, giving 4.
                if (sameRings(getInteriorRings(_larger), _polygon.getInteriorRings(_smaller)))
                    return 5;
                return 4;

            case 6:
            {
                // Uses the same decision table as the case 0 branch, with this polygon's holes of
                // _larger related against _smaller.
                Ring _holes[] = getInteriorRings(_larger);
                
                if (_holes != null) {
                    for (int j = 0; j < _holes.length; j++) {
                        switch (_smaller.clem_relateRing(_holes[j])) {
                            case 0:
                                if (_smaller.clem_disjointRingBoundaries(_holes[j]))
                                    return 2;
                                return 1;
                            case 4:
                                return 4;  
                            case 5:
                                return 1;  
                            case 6:
                                return 4;                
                        }
                    }
                }
                
                return 6;                   
            }

            default:
                return 2;                
        }
    }

    /**
     * Codes 5 and 6 from clem_relateEnvelope both count as containing the rectangle.
     */
    public boolean clem_containEnvelope(Envelope _envelope) {
        int polygonRelation = clem_relateEnvelope(_envelope);

        if (polygonRelation == 6 || polygonRelation == 5)
            return true;
        return false;
    }
    
    public boolean clem_crossPolygonBoundary(Polygon _polygon) {
        if (clem_relatePolygonBoundary(_polygon) == 3)
            return true;
        else
            return false;
    }

    public boolean clem_crossPolygon(Polygon _polygon) {
      return false;
    }

    public boolean clem_crossPolyline(Polyline _polyline) {
        if (clem_relatePolyline(_polyline) == 3)
            return true;
        else
            return false;
    }

    public boolean clem_crossMultiPoint(MultiPoint _multipoint) {
      return _multipoint.clem_crossPolygon(this);
    }

    public boolean clem_crossEnvelope(Envelope _envelope) {
      return false;
    }
    
    public boolean clem_cross(ClementiniGeometry _geometry) {
      return _geometry.clem_crossPolygon(this);
    }    

    public boolean clem_overlapPolygonBoundary(Polygon _polygon) {
        return false;
    }

    /**
     * Relates every exterior ring of this polygon with every exterior ring of the other through
     * relateRingPair. Any 4 returns true at once, codes 0, 3 and 5 settle the ring, and 1 and 6
     * are recorded while the scan continues. A ring that is neither settled nor marked by a 1 or 6
     * is counted in _holesThatContainHoles.
     */
    public boolean clem_overlapPolygon(Polygon _polygon) {                
        if (getEnvelopeByRef().clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return false;

        boolean _hasInside = false;        
        boolean _hasEqual = false;                
        boolean _hasTouch = false;        
        boolean _hasContain = false;                        
        boolean _hasUnmatchedRings = false;
        int _holesThatContainHoles = 0;        
        
        Ring _myRings[] = getExteriorRings();        
        Ring _otherRings[] = _polygon.getExteriorRings();                

        RING_LOOP:
        for (int _ringIndex = 0; _ringIndex < _myRings.length; _ringIndex++) {
                    
            boolean _containsAHole = false;
                                
            for (int _ringIndex2 = 0; _ringIndex2 < _otherRings.length; _ringIndex2++) {
                switch (relateRingPair(_myRings[_ringIndex], _polygon,_otherRings[_ringIndex2])) {
                    case 0:
                    case 3:
                        _hasInside = true;
                        continue RING_LOOP;
                    case 1:
                        _hasTouch = true;                            
                        _containsAHole = true;                        
                        break;
                    case 4:
                        return true;
                    case 5:
                        _hasEqual = true;
                        continue RING_LOOP;
                    case 6:                                    
                        _hasContain = true;
                        _containsAHole = true;
                        break;
                }                
            }
            
            if (!_containsAHole) _holesThatContainHoles++;     
        }
        
        //Figure out what to return.
        if (_holesThatContainHoles > 0)
            _hasUnmatchedRings = (_myRings.length - _otherRings.length != _holesThatContainHoles);
        
        // Counted rings are unmatched only when their number differs from how many more exterior
        // rings this polygon has. For example, 3 rings here, 2 there and 1 counted gives 3 - 2 =
        // 1, so there are no unmatched rings, while 2 and 2 with 1 counted gives 0 != 1. The
        // result is true when inside or equal meets contain, touch or unmatched, or when contain
        // meets touch or unmatched.
        if ((!_hasInside && !_hasEqual) || (!_hasContain && !_hasTouch && !_hasUnmatchedRings)) {
            if (_hasContain && (_hasTouch || _hasUnmatchedRings))
                return true;
            return false;
        }

        return true;
    }        
    

    public boolean clem_overlapMultiPoint(MultiPoint _multipoint) {
        return false;
    }
    
    public boolean clem_overlapPolyline(Polyline _polyline) {
        return false;
    }

    public boolean clem_overlap(ClementiniGeometry _geometry) {
        return _geometry.clem_overlapPolygon(this);
    }
    
    /**
     * True when every exterior ring of this polygon finds a 0 or 5 from relateRingPair, scanning
     * the other polygon's exterior rings in order, before it meets any 1, 3, 4 or 6. Codes 2 and
     * others just move on to the next of the other polygon's rings.
     */
    public boolean clem_insidePolygon(Polygon _polygon) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return false;

        Ring _myRings[] = getExteriorRings();
        Ring _otherRings[] = _polygon.getExteriorRings();
        boolean _hasHit = false;

        RING_LOOP:
        for (int _ringIndex = 0; _ringIndex < _myRings.length; _ringIndex++) {
            for (int _ringIndex2 = 0; _ringIndex2 < _otherRings.length; _ringIndex2++) {
                switch (relateRingPair(_myRings[_ringIndex], _polygon, _otherRings[_ringIndex2])) {
                    case 0:
                    case 5:
                        _hasHit = true;
                        continue RING_LOOP;
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                        return false;                        
                }                
            }
            
            //No ring of the other polygon holds this ring
            return false;
        }
        
        // _hasHit stays false only when this polygon has no exterior ring to test.
        return _hasHit;
      }  
    
    /**
     * Tests only the bounding box: the polygon lies inside the rectangle exactly when its envelope
     * does.
     */
    public boolean clem_insideEnvelope(Envelope _envelope) {
      return getEnvelope().clem_insideEnvelope(_envelope);
    }        
    

    public boolean clem_insidePolygonBoundary(Polygon _polygon) {
      return false;
    }

    public boolean clem_insidePolyline(Polyline _polyline) {
      return false;
    }

    public boolean clem_insideMultiPoint(MultiPoint _multipoint) {
      return false;
    }
    
    public boolean clem_inside(ClementiniGeometry _geometry) {
      return _geometry.clem_containPolygon(this);
    }

    public boolean clem_touchPolygonBoundary(Polygon _polygon) {
        if (clem_relatePolygonBoundary(_polygon) == 1)
            return true;
        else
            return false;
    }
    
    public boolean clem_touchPolyline(Polyline _polyline) {
        if (clem_relatePolyline(_polyline) == 1)
            return true;
        else
            return false;
    }

    /**
     * Touching requires at least one exterior ring pair related 1 and no pair related 0, 3, 4, 5
     * or 6. Pairs related 2 are ignored, so disjoint rings can coexist with a touching one.
     */
    public boolean clem_touchPolygon(Polygon _polygon) {
        if (getEnvelopeByRef().clem_disjointEnvelope(_polygon.getEnvelopeByRef()))
            return false;

        Ring _myRings[] = getExteriorRings();
        Ring _otherRings[] = _polygon.getExteriorRings();
        boolean _hasHit = false;

        for (int _ringIndex = 0; _ringIndex < _myRings.length; _ringIndex++) {
            for (int _ringIndex2 = 0; _ringIndex2 < _otherRings.length; _ringIndex2++) {
                switch (relateRingPair(_myRings[_ringIndex], _polygon, _otherRings[_ringIndex2])) {
                    case 1:
                        _hasHit = true;
                        break;
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        return false;
                }                
            }
        }

        if (_hasHit)
            return true;
        else
            return false;
    }        
    
    public boolean clem_touchPoint(double _x, double _y) {
      if (clem_relatePoint(_x, _y) == 1)
          return true;
        else
            return false;
    }      
    
    public boolean clem_touchEnvelope(Envelope _envelope) {
      if (clem_relateEnvelope(_envelope) == 1)
          return true;
        else
            return false;
    }        

    public boolean clem_touchMultiPoint(MultiPoint _multipoint) {
        return _multipoint.clem_touchPolygon(this);
    }

    public boolean clem_touch(ClementiniGeometry _geometry) {
        return _geometry.clem_touchPolygon(this);
    }



    public boolean clem_disjointMultiPoint(MultiPoint _multipoint) {
      return _multipoint.clem_disjointPolygon(this);
    }

    public boolean clem_disjointPolygonBoundary(Polygon _polygon) {                
        return clem_relatePolygonBoundary(_polygon) == 2;
    } 
    
    public boolean clem_disjointPolyline(Polyline _polyline) {
        return _polyline.clem_disjointPolygon(this);        
    }

    /**
     * Decides disjointness by searching exterior ring pairs with overlapping envelopes for shared
     * points. A vertex of one ring inside the other ring and outside that ring's holes, or an edge
     * of the other ring that intersects this ring, proves the polygons are not disjoint. Hole
     * lists are fetched lazily, at most once per ring.
     */
    public boolean clem_disjointPolygon(Polygon _polygon) {
        Envelope _envelope1 = new Envelope();
        Envelope _envelope2 = new Envelope();

        // getEnvelope fills the objects it is given; _envelope2 keeps the other polygon's box for
        // the per-ring test below.
        if (getEnvelope(_envelope1).clem_disjointEnvelope(_polygon.getEnvelope(_envelope2)))
            return true;

        Envelope _envelope3 = new Envelope();
        Envelope _envelope4 = new Envelope();
        Envelope _envelope5 = new Envelope();

        Ring _myRings[] = getExteriorRings();
        Ring _otherRings[] = _polygon.getExteriorRings();

        for (int i = 0; i < _myRings.length; i++) {
            _myRings[i].getEnvelope(_envelope3);
            Ring _myHoles[] = null;
            boolean _myHolesLoaded = false;
            if (_envelope3.clem_disjointEnvelope(_envelope2)) continue;

            PointCollection _points1 = _myRings[i].getPoints();
            double _points1X[] = _points1.getXByRef();
            double _points1Y[] = _points1.getYByRef();

            for (int j = 0; j < _otherRings.length; j++) {
                _otherRings[j].getEnvelope(_envelope4);
                // Skipping pairs whose envelopes do not overlap avoids all vertex and edge work
                // for rings that are far apart.
                Envelope _envelope0 = _envelope3.calcIntersection(_envelope4);
                if (_envelope0.isNothing()) continue;

                Ring _otherHoles[] = null;
                boolean _otherHolesLoaded = false;

                PointCollection _points2 = _otherRings[j].getPoints();
                double _points2X[] = _points2.getXByRef();
                double _points2Y[] = _points2.getYByRef();

                //A vertex of either ring inside the other ring, but not inside one of
                //its holes, means the polygons share points.
                if (_envelope0.isBox()) {
                    // For example, if this ring is a square from 0 to 10 with a hole from 2 to 8,
                    // and the other ring is a square from 3 to 5, each of its vertices is inside
                    // this ring but also inside the hole, so none of them proves contact.
                    for (int _index = 0; _index < _points2X.length; _index++) {
                        if (_myRings[i].contains(_points2X[_index], _points2Y[_index])) {
                            if (!_myHolesLoaded) {
                                _myHoles = getInteriorRings(_myRings[i]);
                                _myHolesLoaded = true;
                            }

                            if (_myHoles != null) {
                                int _ringCount = 0;

                                for (int j2 = 0; j2 < _myHoles.length; j2++) {
                                    _myHoles[j2].getEnvelope(_envelope5);
                                    if (_envelope5.contains(_points2X[_index], _points2Y[_index])) {
                                        if (_myHoles[j2].contains(_points2X[_index], _points2Y[_index])) {
                                            _ringCount++;
                                            break;
                                        }
                                    }
                                }

                                // A vertex inside this ring that no hole claims lies in the
                                // polygon's area, so the polygons share points.
                                if (_ringCount == 0)
                                    return false; //Point isnt in a hole
                            } else
                                return false; //No holes
                        }
                    }

                    for (int _index = 0; _index < _points1X.length; _index++) {
                        if (_otherRings[j].contains(_points1X[_index], _points1Y[_index])) {
                            //Same check as above, with my ring's points against the other ring.

                            if (!_otherHolesLoaded) {
                                _otherHoles = _polygon.getInteriorRings(_otherRings[j]);
                                _otherHolesLoaded = true;
                            }

                            if (_otherHoles != null) {
                                int _ringCount = 0;
                                for (int k = 0; k < _otherHoles.length; k++) {
                                    _otherHoles[k].getEnvelope(_envelope5);
                                    if (_envelope5.contains(_points1X[_index], _points1Y[_index])) {
                                        if (_otherHoles[k].contains(_points1X[_index], _points1Y[_index])) {
                                            _ringCount++;
                                            break;
                                        }
                                    }
                                }

                                if (_ringCount == 0)
                                    return false;
                            } else
                                return false;
                        }
                    }
                }

                //Any edge of the other ring crossing my ring
                for (int k = 0; k < _points2X.length - 1; k++) {
                    // Edges come from consecutive vertex pairs k and k + 1. This catches rings
                    // that cross without any vertex of either inside the other, such as two long
                    // thin rectangles forming a plus sign.
                    if (_myRings[i].intersectsLine(_points2X[k], _points2Y[k], _points2X[k + 1], _points2Y[k + 1]))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Tests whether the polygon and a rectangle share no point, moving from cheap checks to costly
     * ones. It checks envelope containment and disjointness, then per-ring envelopes, then the
     * four box corners against the polygon, then exterior ring vertices inside the box, and
     * finally edges crossing the box's sides.
     */
    public boolean clem_disjointEnvelope(Envelope _envelope) {
        if (_envelope.clem_containEnvelope(getEnvelopeByRef()))
            return false;
        else if (getEnvelopeByRef().clem_disjointEnvelope(_envelope))
            return true;
              
        double _xMin = _envelope.getXMin();
        double _yMin = _envelope.getYMin();        
        double _xMax = _envelope.getXMax();                
        double _yMax = _envelope.getYMax();                        
        
        boolean _onRingDisjoint = false;
        
        for (int i = 0; i < size(); i++) {
            Ring _myRing = getRing(i);
            
            if (!_myRing.getEnvelopeByRef().clem_disjointEnvelope(_envelope))
            { //May be inside
                // A ring whose whole envelope lies inside the box has all its vertices inside the
                // box, so the two meet.
                if (_envelope.clem_containEnvelope(_myRing.getEnvelopeByRef()))
                    return false;
                
                _onRingDisjoint = true;                
            }
        }
        
        // When no ring's envelope meets the box, no part of the polygon can reach it.
        if (!_onRingDisjoint)
            return true;

        //Any corner of the box touching or inside the polygon
        if (clem_relatePoint(_xMin,_yMin) != 2 || clem_relatePoint(_xMin,_yMax) != 2) return false;

        if (clem_relatePoint(_xMax,_yMin) != 2 || clem_relatePoint(_xMax,_yMax) != 2) return false;
        
        // Even with all corners outside, a vertex or edge of the polygon can still lie within or
        // cross the box, so the exterior rings' vertices and edges are examined next.
        RectangularShape _polyEnv = getEnvelopeByRef();
        Ring _exterior[] = getExteriorRings();

        for (int i = 0; i < _exterior.length; i++) {
            if (_polyEnv.intersects(_exterior[i].getEnvelopeByRef())) {
                PointCollection _pointCol = _exterior[i].getPoints();
                double _xs[] = _pointCol.getX();
                double _ys[] = _pointCol.getY(); 
                
                //See if one point of the polygon is inside the box, automatically knock out
                for (int j = 0; j < _xs.length; j++) {
                    if (!_envelope.clem_disjointPoint(_xs[j],_ys[j]))
                        return false;
                }

                //Now check for line crossings across or inside the box
                for (int j = 0; j < _xs.length - 1; j++) {
                    // The box's sides are taken in the order left, top, right, bottom.
                    // Line2D.linesIntersect also reports segments that only touch, so an edge
                    // ending on a side counts as shared.
                    if (Line2D.linesIntersect(_xMin, _yMin, _xMin, _yMax, 
                                              _xs[j], _ys[j], _xs[j+1], _ys[j+1]))
                        return false;

                    if (Line2D.linesIntersect(_xMin, _yMax, _xMax, _yMax, 
                                              _xs[j], _ys[j], _xs[j+1], _ys[j+1]))
                        return false;                           
                    
                    if (Line2D.linesIntersect(_xMax, _yMax, _xMax, _yMin, 
                                              _xs[j], _ys[j], _xs[j+1], _ys[j+1]))
                        return false;

                    if (Line2D.linesIntersect(_xMax, _yMin, _xMin, _yMin, 
                                              _xs[j], _ys[j], _xs[j+1], _ys[j+1]))
                        return false;                                               
                }
            }
        }
        
       
        return true;
    }        

    public boolean clem_disjointPoint(double _x, double _y) {
        if (clem_relatePoint(_x, _y) == 2)
            return true;
        else
            return false;
    }

    public boolean clem_disjoint(ClementiniGeometry _geometry) {
        return _geometry.clem_disjointPolygon(this);
    }
    

    /**
     * Returns 0 when the polyline is not disjoint from this polygon, and otherwise the smallest
     * squared distance between any path and any ring. Envelope distances are lower bounds for the
     * exact ones, so with a best of 16, an envelope distance of 25 means that pair cannot improve
     * the result and is skipped.
     */
    public double distanceSqToPolyline(Polyline _polyline) {
        if (clem_disjointPolyline(_polyline) == false)
            return 0.0;
        
        double _distance = Double.MAX_VALUE;            
        Path _paths[] = _polyline.getPaths();
        
        for (int j = 0; j < _paths.length; j++) {
            if (j == 0 || _paths[j].getEnvelopeByRef().distanceSqToEnvelope(getEnvelopeByRef()) < _distance)
                if (j == 0 || _paths[j].distanceSqToEnvelope(getEnvelopeByRef()) < _distance)
                    for (int i = 0; i < rings.length; i++) {
                        // The first path against the first ring is always measured, so _distance
                        // holds a real distance before pruning begins.
                        if (j == 0 && i == 0 || 
                            _paths[j].getEnvelopeByRef().distanceSqToEnvelope(rings[i].getEnvelopeByRef()) < _distance) {
                            double _curDistance = BasePath.pathDistanceSq(rings[i], _paths[j]);
                            
                            if (_curDistance < _distance) _distance = _curDistance;
                        }                                                                        
                    }
        }
        
        return _distance;
    }        
    
    /**
     * Uses the same pruning scheme as distanceSqToPolyline, measuring every ring of the other
     * polygon, holes included, against every ring of this one.
     */
    public double distanceSqToPolygon(Polygon _polygon) {
        if (clem_disjointPolygon(_polygon) == false)
            return 0.0;

        double _distance = Double.MAX_VALUE;            
        Ring _rings[] = _polygon.getRings();
        
        for (int i = 0; i < _rings.length; i++) {
            if (i == 0 || _rings[i].getEnvelopeByRef().distanceSqToEnvelope(getEnvelopeByRef()) < _distance)
                if (i == 0 || BasePath.envelopeDistanceSq(_rings[i], getEnvelopeByRef()) < _distance)
                    for (int j = 0; j < rings.length; j++) {
                        if (i == 0 && j == 0 || 
                            _rings[i].getEnvelopeByRef().distanceSqToEnvelope(rings[j].getEnvelopeByRef()) < _distance) {
                            double _curDistance = BasePath.pathDistanceSq(_rings[i], rings[j]);
                            
                            if (_curDistance < _distance) _distance = _curDistance;
                        }                                                                        
                    }
        }
        
        return _distance;
    }        
    
    
    /**
     * After the disjoint test, each ring is measured against each point. Ring-envelope distances,
     * first to the point set's envelope and then to each point, skip pairs that cannot beat the
     * best so far.
     */
    public double distanceSqToMultiPoint(MultiPoint _multiPoint) {
        if (clem_disjointMultiPoint(_multiPoint) == false)
            return 0.0;
                
        double _xs[] = _multiPoint.getPoints().getXByRef();
        double _ys[] = _multiPoint.getPoints().getYByRef();                
        double _distance = Double.MAX_VALUE;            
        
        for (int i = 0; i < rings.length; i++) {
            if (rings[i].getEnvelopeByRef().distanceSqToEnvelope(_multiPoint.getEnvelopeByRef()) < _distance)
                if (rings[i].distanceSqToEnvelope(_multiPoint.getEnvelopeByRef()) < _distance)
                    for (int j = 0; j < _xs.length; j++) {                        
                        if (rings[i].getEnvelopeByRef().distanceSqToPoint(_xs[j],_ys[j]) < _distance) {
                            double _curDistance = BasePath.pointDistanceSq(rings[i], _xs[j],_ys[j]);
                            
                            if (_curDistance < _distance) _distance = _curDistance;
                        }                                                                        
                    }
        }
        
        return _distance;
    }        

    /**
     * Returns 0 for a rectangle that meets the polygon, and otherwise the smallest squared
     * distance from any ring to the rectangle.
     */
    public double distanceSqToEnvelope(Envelope _envelope) {
        if (clem_disjointEnvelope(_envelope) == false)
            return 0.0;

        double _distance = Double.MAX_VALUE;            
        
        for (int i = 0; i < rings.length; i++) {
            if (i == 0 || rings[i].getEnvelopeByRef().distanceSqToEnvelope(_envelope) < _distance) {
                double _curDistance = BasePath.envelopeDistanceSq(rings[i], _envelope);
                        
                if (_curDistance < _distance) _distance = _curDistance;
            }
        }
        
        return _distance;
    }        
    
    public double distanceSqTo(FeatureGeometry _geometry) {
        return _geometry.distanceSqToPolygon(this);
    }

    /**
     * A point inside the area or on a boundary gives 0. A point in a hole or outside gets the
     * squared distance to the nearest ring of any kind, holes included.
     */
    public double distanceSqToPoint(double _x, double _y) {
        if (clem_disjointPoint(_x, _y) == false)
            return 0.0;

        double _distance = Double.MAX_VALUE;            
        
        for (int i = 0; i < rings.length; i++) {
            if (rings[i].getEnvelopeByRef().distanceSqToPoint(_x,_y) < _distance) {
                double _curDistance = BasePath.pointDistanceSq(rings[i],_x,_y);
                            
                if (_curDistance < _distance) _distance = _curDistance;
            }
        }
        
        return _distance;
    }        
    
    public boolean intersects(Rectangle2D _rect) {
        return intersects(_rect.getX(),_rect.getY(),_rect.getWidth(),_rect.getHeight());        
    }
        
    /**
     * The Envelope is built in Rectangle2D's x, y, width, height order. Intersecting means not
     * disjoint, so contact at a single point counts.
     */
    public boolean intersects(double _x, double _y,double _width,double _height) {
        return !clem_disjointEnvelope(new Envelope(_x,_y,_width,_height));
    }
    

    /**
     * Computes the envelope on first use and caches it. The cached object itself is returned, so
     * callers must not modify it.
     */
    public Envelope getEnvelopeByRef() {
        if (_envelope == null) _envelope = computeEnvelope();
        return _envelope;
    }

    /**
     * Fills the cache before delegating to the superclass version.
     */
    public Envelope getEnvelope() {
        if (_envelope == null) _envelope = computeEnvelope();
        return super.getEnvelope();
    }

    /**
     * Moves every ring and recomputes the envelope at once rather than clearing it.
     */
    public void translate(double _dx, double _dy) {
        int i;

        for (i = 0; i < rings.length; i++) {
            rings[i].translate(_dx, _dy);
        }

        _envelope = computeEnvelope();
    }

    /**
     * Each ring with positive area is buffered from a reversed copy of its points, so the ring's
     * own points stay unchanged; other rings are buffered as stored. One ring gives a single-ring
     * polygon directly, while several rings are unioned through an Area.
     */
    public final Polygon buffer(double _distancePlus, double _distanceMinus) {
        // A non-positive outer distance, or an inner distance greater than the outer one, throws
        // InvalidDistanceException: buffer(2.0, 3.0) throws, while buffer(2.0, 1.0) proceeds.
        if ((_distancePlus <= 0.0) || (_distanceMinus > _distancePlus)) {
            throw new InvalidDistanceException();
        }

        switch (rings.length) {
            case 0: //Nada
                return null;
        
            case 1: {
                Ring _ring = rings[0];
                PointCollection _pointColl;
                
                if ((_ring).getArea() > 0.0) {
                    _pointColl = (PointCollection) _ring.getPoints().clone();
                    _pointColl.reverse();
                }
                else {
                    _pointColl = _ring.getPoints();
                }
        
                _pointColl = BufferBuilder.buffer2(_pointColl,_distancePlus, _distanceMinus);
                _ring = new BaseRing(_pointColl);

                return new BasePolygon(_ring);
            }
        
            // Every ring, holes included, is buffered and added to the union. The Area constructor
            // then splits the outline back into rings and leaves them dirty for classification.
            default: { 
                Area _area = new Area();
                Ring _ring;
        
                for (int i = 0; i < rings.length; i++) {
                    PointCollection _pointColl;                
                    _ring = rings[i];
                
                    if ((_ring).getArea() > 0.0) {
                        _pointColl = (PointCollection) _ring.getPoints().clone();
                        _pointColl.reverse();
                    }
                    else {
                        _pointColl = _ring.getPoints();
                    }
            
                    _pointColl = BufferBuilder.buffer2(_pointColl,_distancePlus, _distanceMinus);
                    _ring = new BaseRing(_pointColl);
                    _area.add(new Area((java.awt.Shape) _ring));
                }
        
                return new BasePolygon(_area);
            }
        }        
    }

    /**
     * The operator may move points anywhere, so the cached envelope is dropped and recomputed on
     * next use.
     */
    public void apply(PointApplicator _op) {
        for (int i = 0; i < rings.length; i++) {
            rings[i].getPoints().apply(_op);
        }

        _envelope = null;
    }
    
    // Classifies the rings as exterior rings or holes and links each hole to its exterior ring
    private void normalizeRings() {
        // Does nothing while the flags are current. Otherwise it classifies a sorted copy of the
        // rings, choosing one of two strategies by comparing point counts: containment by earlier
        // rings, or the sign of each ring's area.
        if (dirty == false) return;
        
        // A single ring is always exterior. The null check covers an unfilled slot, such as ring 0
        // of a polygon built from an empty Area.
        if (rings.length == 1) {
            dirty = false;
            if (rings[0] == null) return;
            rings[0].setInterior(false);
            return;
        }

        Ring _allRings[] = new Ring[rings.length];
        System.arraycopy(rings, 0, _allRings, 0, rings.length);
        // Sorting a copy leaves the stored ring order untouched. Only rings earlier in the sorted
        // order are considered as containers below.
        Arrays.sort(_allRings, new BaseGeometry.GeometryComparator());

        Envelope _ringEnvelopeTest = new Envelope();
        Envelope _ringEnvelopeTest2 = new Envelope();
        
        _allRings[0].setInterior(false);
                 
        int _ptsBefore = 0;
        int _ptsAfter = _allRings[0].getPoints().size();
        
        // With nestedRings set, _ptsBefore sums, for each ring, the point counts of earlier rings
        // whose envelopes contain it, while _ptsAfter sums all point counts. For example, rings A,
        // B and C of 5 points each, with B inside A and C inside both, give _ptsBefore = 5 + 10 =
        // 15 and _ptsAfter = 15, so the area-sign branch is used.
        if (nestedRings) {
            for (int _ringIndex = 1; _ringIndex < _allRings.length; _ringIndex++) {
                _allRings[_ringIndex].getEnvelope(_ringEnvelopeTest);
                _ptsAfter+= _allRings[_ringIndex].getPoints().size();
    
                for (int _backIndex = _ringIndex - 1; _backIndex >= 0; _backIndex--) {
                    _allRings[_backIndex].getEnvelope(_ringEnvelopeTest2);
    
                    if (_ringEnvelopeTest2.contains(_ringEnvelopeTest)) {
                        _ptsBefore+= _allRings[_backIndex].getPoints().size();
                    }
                }
            }
        }
        
        // Without nestedRings, _ptsBefore stays 0, so this containment branch is taken whenever
        // the first sorted ring has points.
        if (_ptsBefore < _ptsAfter) {
            // For each ring, the nearest earlier ring whose envelope holds it and whose area holds
            // its start point decides the outcome. Inside an exterior ring it becomes that ring's
            // hole; inside a hole it becomes an exterior island. A start point on the container's
            // boundary counts only when clem_relateRing reports 6 for the whole ring. A ring with
            // no such container keeps its previous flags.
            for (int _ringIndex = 1; _ringIndex < _allRings.length; _ringIndex++) {
                _allRings[_ringIndex].getEnvelope(_ringEnvelopeTest);

                for (int _backIndex = _ringIndex - 1; _backIndex >= 0; _backIndex--) {
                    _allRings[_backIndex].getEnvelope(_ringEnvelopeTest2);
    
                    if (_ringEnvelopeTest2.contains(_ringEnvelopeTest)) {
                        Point2D.Double _startPoint = _allRings[_ringIndex].getStartPoint();
                        boolean _intersectionFound = false;
                            
                        switch (_allRings[_backIndex].clem_relatePoint(_startPoint.x, _startPoint.y)) {
                            case 1:
                                if (_allRings[_backIndex].clem_relateRing(_allRings[_ringIndex]) == 6)
                                    _intersectionFound = true;
                                break;
                            
                            case 6:
                                _intersectionFound = true;
                                break;
                        }
                        
                        if (_intersectionFound) {
                            if (!_allRings[_backIndex].isInterior()) {
                                _allRings[_ringIndex].setExterior(_allRings[_backIndex]);
                                _allRings[_ringIndex].setInterior(true);
                                break;
                            }
                            _allRings[_ringIndex].setInterior(false);
                            break;
                        }
                    }
                }
            }                
        }
        else { //Use the ring area sign, then attach each hole to a containing exterior ring
            // In the area-sign strategy, rings with positive area are holes and the others are
            // exterior. The flags live on the Ring objects, so setting them through the stored
            // array is seen through the sorted copy. Each hole then links to the nearest earlier
            // exterior ring whose envelope holds the hole's envelope and whose area holds the
            // hole's start point.
            int _ringsLastIndex = rings.length;

            for (int i = 0; i < _ringsLastIndex; i++) {
                if (rings[i].getArea() > 0.0) rings[i].setInterior(true);
                else rings[i].setInterior(false);
             }    
            
            if (_ringsLastIndex > 1) {
                for (int _ringIndex = 1; _ringIndex < _ringsLastIndex; _ringIndex++) {
                    //Only holes need an exterior ring
                    if (_allRings[_ringIndex].isInterior() == false) continue;

                    Point _startPoint = _allRings[_ringIndex].getStartPoint();

                    for (int _backIndex = _ringIndex - 1; _backIndex >= 0; _backIndex--) {
                        if (_allRings[_backIndex].isInterior()) continue;
                        
                        if (_allRings[_backIndex].getEnvelope().contains(_allRings[_ringIndex].getEnvelope())) {
                            if (_allRings[_backIndex].contains(_startPoint)) {
                                //Found a hole, associate
                                _allRings[_ringIndex].setExterior(_allRings[_backIndex]);
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        dirty = false;
    }
    
    public boolean contains(Point2D _point) {
        return contains(_point.getX(),_point.getY());
    }    

    /**
     * Delegates to clem_containPoint, so points on a boundary are not contained.
     */
    public boolean contains(double _x, double _y) {
        return clem_containPoint(_x, _y);
    }

    public final boolean contains(Rectangle2D _rect) {
        return contains(_rect.getX(),_rect.getY(),_rect.getWidth(),_rect.getHeight());
    }

    /**
     * Rectangle containment goes through clem_containEnvelope, so clem_relateEnvelope must report
     * 5 or 6.
     */
    public final boolean contains(double _x, double _y,double _width,double _height) {
        return clem_containEnvelope(new Envelope(_x,_y,_width,_height));
    }

    /**
     * Returns the internal array itself, in stored order with exterior rings and holes mixed;
     * writing into it changes this polygon without marking it dirty.
     */
    public Ring[] getRings() {
        return rings;
    }

    /**
     * Brings the flags up to date, then counts exterior rings and copies them, in stored order,
     * into an array of exactly that size. Returns null, not an empty array, when no ring is
     * exterior.
     */
    public Ring[] getExteriorRings() {
        int _sizeThis = size();
        Ring _retYard[] = null;
        int _count = 0;

        if (dirty) normalizeRings();
    
        for (int i = 0; i < _sizeThis; i++) {
            if (!getRing(i).isInterior()) {
                _count++;
            }
        }

        if (_count > 0) {
            _retYard = new Ring[_count];
            int j = 0;
            for (int i = 0; i < _sizeThis; i++) {
                if (!getRing(i).isInterior()) {
                    _retYard[j++] = getRing(i);
                }
            }
        }
    
        return _retYard;
    }

    /**
     * Returns the holes linked to the given ring, compared by object identity, so the argument
     * must be the very Ring object this polygon holds. A new array is built on each call, and null
     * is returned when the ring has no holes.
     */
    public Ring[] getInteriorRings(Ring _ring) {
        int _sizeThis = size();
        Ring _retYard[] = null;
        int _count = 0;
        
        if (dirty) normalizeRings();

        for (int i = 0; i < _sizeThis; i++) {
            if (getRing(i).isInterior()) {
                if (_ring == getRing(i).getExterior()) {
                    _count++;
                }
            }
        }

        if (_count > 0) {
            _retYard = new Ring[_count];
            int j = 0;
            for (int i = 0; i < _sizeThis; i++) {
                if (getRing(i).isInterior()) {
                    if (_ring == getRing(i).getExterior()) {
                        _retYard[j++] = getRing(i);
                    }
                }
            }
        }

        return _retYard;
    }

    /**
     * Stores the ring as an exterior ring with no link. dirty is left as it is, so a polygon built
     * with dirty false keeps this explicit classification.
     */
    public void setExteriorRing(Ring _ring, int _index) {
        _ring.setInterior(false);
        _ring.setExterior(null);        
        
        rings[_index] = _ring;
    }

    /**
     * Stores the ring as a hole of _exterior. Because getInteriorRings compares by identity, the
     * hole is only found through that same exterior object.
     */
    public void setInteriorRing(Ring _ring, Ring _exterior, int _index) {
        _ring.setInterior(true);
        _ring.setExterior(_exterior);        
        
        rings[_index] = _ring;
    }

    public Geometry getGeometry(int _index) {
        return rings[_index];
    }

    public Ring getRing(int _index) {
        return (Ring) getGeometry(_index);
    }

    /**
     * Both forms build a BasePolygonIterator over the current rings; the flatness value is not
     * passed on.
     */
    public PathIterator getPathIterator(AffineTransform _transform) {
        return new BasePolygonIterator(_transform, this);
    }

    public PathIterator getPathIterator(AffineTransform _transform, double _flatness) {
        return new BasePolygonIterator(_transform, this);
    }

    /**
     * Uses absolute ring areas so winding direction does not matter: exterior rings add and holes
     * subtract. For example, an exterior of area 100 with holes of area 20 and 5 gives 75.
     */
    public double getArea() {
        double _area = 0.0;        

        normalizeRings();
                        
        for (int i = 0; i < rings.length; i++) {
            double _absArea = Math.abs(rings[i].getArea());
            
            if (rings[i].isInterior())                
                _area-= _absArea;
            else
                _area+= _absArea;
        }

        return _area;
    }

    /**
     * Sums the perimeters of exterior rings only, after bringing the flags up to date.
     */
    public double getOutsidePerimeter() {
        double _perimeter = 0.0;

        normalizeRings();
        
        for (int i = 0; i < rings.length; i++) {            
            if (rings[i].isInterior() == false)
                _perimeter+= rings[i].getPerimeter();

        }

        return _perimeter;
    }

    /**
     * Sums the perimeters of holes only, after bringing the flags up to date.
     */
    public double getInsidePerimeter() {
        double _perimeter = 0.0;

        normalizeRings();
        
        for (int i = 0; i < rings.length; i++) {            
            if (rings[i].isInterior())
                _perimeter+= rings[i].getPerimeter();

        }

        return _perimeter;
    }

    public int size() {
        return rings.length;
    }

    /**
     * Starts from ring 0's envelope and grows it with each other ring's envelope; with no rings it
     * returns null. The local variable hides the cached field of the same name.
     */
    private Envelope computeEnvelope() {
        Envelope _envelope = null;

        for (int i = 0; i < rings.length; i++) {
            if (i == 0) {
                _envelope = rings[i].getEnvelope();
            }
            else {
                _envelope.add(rings[i].getEnvelope());
            }
        }

        return _envelope;
    }

    /**
     * Clones the rings array and every ring. When the flags are current, it relinks each cloned
     * hole to the clone of its exterior by finding the original exterior's index; when dirty is
     * set, normalizeRings rebuilds the links anyway. For example, if rings[3] is a hole of
     * rings[0], the clone's ring 3 is pointed at the clone's ring 0.
     */
    public Object clone() {
        try {
            BasePolygon _retPoly = (BasePolygon) super.clone(); //No need for get/set for same class access
        
            _retPoly.rings = rings.clone();

            for (int i = 0; i < rings.length; i++) {
                _retPoly.rings[i] = (Ring) rings[i].clone();
            }
            
            //Rings cloned properly, but exterior references must be cloned to point
            //to the new rings in the new object, fix the references now
            if (dirty == false) {
                for (int i = 0; i < rings.length; i++) {
                    if (rings[i].isInterior()) {
                        Ring _ext = rings[i].getExterior();
                        int _extIndex = -1;
                        
                        for (int j = 0; j < rings.length; j++) {
                            if (rings[j] == _ext) _extIndex = j;
                        }
                        
                        // An exterior not found among this polygon's rings leaves the cloned
                        // hole's link as the ring's own clone produced it.
                        if (_extIndex >= 0)
                            _retPoly.rings[i].setExterior(_retPoly.rings[_extIndex]);
                    }
                }
            }

            return _retPoly;
        } catch (Throwable _thrown) {
            // Any failure, including a checked exception from super.clone, is rethrown unchanged
            // through rethrow, so clone needs no throws clause.
            throw rethrow(_thrown);
        }
    }

    /**
     * Walks the Area's outline. Each SEG_MOVETO starts a new ring and flushes any points gathered
     * so far, each SEG_LINETO adds a point, and each SEG_CLOSE turns the gathered points into a
     * ring. Other segment types are skipped, so only straight outlines carry over.
     */
    public BasePolygon(Area _area) {
      ArrayList _ringList = new ArrayList(4);
        
      PathIterator _polyPath = _area.getPathIterator(null);
        
      // currentSegment can write up to three coordinate pairs; only the first pair is used for
      // move and line segments.
      double _segPts[] = new double[6];
      
      DoubleCollection _XcoordArray = new DoubleCollection(128);
      DoubleCollection _YcoordArray = new DoubleCollection(128);
      
      while (!_polyPath.isDone()) {
          int _type = _polyPath.currentSegment(_segPts);
          
          if (_type == PathIterator.SEG_MOVETO || _type == PathIterator.SEG_LINETO) {
            if (_type == PathIterator.SEG_MOVETO) {
              if (_XcoordArray.size() > 0) {
                  BaseRing _ring = new BaseRing(new BasePointsArray(_XcoordArray.toArray(),_YcoordArray.toArray()));
                  _ringList.add(_ring);
                  _XcoordArray.reset();
                  _YcoordArray.reset();
              }
            }   
            
            _XcoordArray.addDouble(_segPts[0]);
            _YcoordArray.addDouble(_segPts[1]);
          }                
          else if (_type == PathIterator.SEG_CLOSE) {
            BaseRing _ring = new BaseRing(new BasePointsArray(_XcoordArray.toArray(),_YcoordArray.toArray()));
            _ringList.add(_ring);
            _XcoordArray.reset();
            _YcoordArray.reset();
          }
          
          _polyPath.next();        
      }

      //Flush a last ring that was not closed
      if (_XcoordArray.size() > 0) {
          BaseRing _ring = new BaseRing(new BasePointsArray(_XcoordArray.toArray(),_YcoordArray.toArray()));
          _ringList.add(_ring);
          _XcoordArray.reset();
          _YcoordArray.reset();
      }

      // The outline carries no hole information, so setting dirty makes normalizeRings classify
      // the rings later. nestedRings false selects its containment strategy whenever the first
      // sorted ring has points.
      dirty = true;
      nestedRings = false;
      
      // At least one slot is kept even for an empty Area, leaving ring 0 null; the set operations
      // test exactly that to report an empty result.
      int _ringArraySize = _ringList.size();
      if (_ringArraySize < 1) _ringArraySize = 1;                  
      
      rings = new Ring[_ringArraySize];
      
      for (int i = 0; i < _ringList.size(); i++) {
          rings[i] = (Ring) _ringList.get(i);
      }
      
    }    
    
    /**
     * Builds a one-ring polygon with the ring marked exterior.
     */
    public BasePolygon(Ring _ring) {     
        this(1);
        setExteriorRing(_ring,0);
    }

    /**
     * Copies the ring references into a new array, so later changes to the caller's array do not
     * reach this polygon. dirty defers classification, and _nestedRings feeds normalizeRings'
     * choice of strategy. An empty array throws IllegalArgumentException.
     */
    public BasePolygon(Ring _ring[], boolean _nestedRings) {
        super();
        if (!(_ring.length >= 1))
            throw new IllegalArgumentException();

        int i;

        rings = new Ring[_ring.length];
        dirty = true;
        
        nestedRings = _nestedRings;       

        for (i = 0; i < _ring.length; i++) {
            rings[i] = _ring[i];
        }
    }

    /**
     * Works like the two-argument form with nestedRings false.
     */
    public BasePolygon(Ring _ring[]) {
        super();
        if (!(_ring.length >= 1))
            throw new IllegalArgumentException();

        int i;

        rings = new Ring[_ring.length];
        dirty = true;
        nestedRings = false;
        
        for (i = 0; i < _ring.length; i++) {
            rings[i] = _ring[i];
        }
    }

    /**
     * Allocates empty slots that the caller must fill, as clip and BasePolygon(Ring) do through
     * setExteriorRing. dirty starts false because those setters classify each ring themselves.
     * Fewer than one slot throws IllegalArgumentException.
     */
    public BasePolygon(int _ringQty) {
        super();
        if (!(_ringQty >= 1))
            throw new IllegalArgumentException();
        
        dirty = false;
        nestedRings = false;
        rings = new Ring[_ringQty];
    }

    /**
     * This public no-argument constructor is required by Externalizable; readExternal then
     * replaces the single empty slot.
     */
    public BasePolygon() {
        super();
        dirty = false;        
        nestedRings = false;        
        rings = new Ring[1];
    }

    private HoleElement getHole(RingElement _ring, int _index) {
        return _ring.getHoles()[_index];
    }

    /**
     * Reads exactly what writeExternal writes, in the same order: ring count, dirty, nestedRings,
     * then the polygon envelope as x, y, width, height. For each ring it then reads the ring's
     * envelope and its x and y arrays, followed by the hole flags and exterior indexes only when
     * dirty is false. The stream envelope becomes the cache directly rather than being recomputed.
     */
    public void readExternal(ObjectInput _objectInput) throws ClassNotFoundException, IOException {
        int _i1, _i3;

        _i3 = _objectInput.readInt();
        dirty = _objectInput.readBoolean();
        nestedRings = _objectInput.readBoolean();        

        if (_i3 > 0)
            rings = new Ring[_i3];
        
        double _x = _objectInput.readDouble();
        double _y = _objectInput.readDouble();
        double _width = _objectInput.readDouble();
        double _height = _objectInput.readDouble();
        
        _envelope = new Envelope(_x,_y,_width,_height);

        for (_i1 = 0; _i1 < _i3; _i1++) {                        
            _x = _objectInput.readDouble();
            _y = _objectInput.readDouble();
            _width = _objectInput.readDouble();
            _height = _objectInput.readDouble();
            
            Envelope _retEnv = new Envelope(_x,_y,_width,_height);
            
            double _pointsX[] = (double[]) _objectInput.readObject();
            double _pointsY[] = (double[]) _objectInput.readObject();
            
            // Passes the stored ring envelope along with the coordinates.
            BasePointsArray _basePoints = new BasePointsArray(_pointsX,_pointsY,_retEnv);
            rings[_i1] = new BaseRing(_basePoints);
        }

        // Hole data exists in the stream only when the writer's flags were current; a dirty
        // polygon rebuilds them through normalizeRings instead. An exterior index outside 0 to
        // count - 1, such as the -1 written for an unknown exterior, leaves the hole unlinked.
        if (dirty == false) {
            if (_objectInput.readBoolean()) {
                for (int i = 0; i < rings.length; i++) {
                    boolean _isInterior = _objectInput.readBoolean();

                    if (_isInterior) {
                        rings[i].setInterior(true);
                        int _outerBoundaryIndex = _objectInput.readInt();
                        
                        if (_outerBoundaryIndex >= 0 && _outerBoundaryIndex < rings.length)
                            rings[i].setExterior(rings[_outerBoundaryIndex]);
                    }                    
                }
            }
        }
        
    }
    
    /**
     * getEnvelopeByRef forces the envelope to be computed before it is written. This local hides
     * the cached field, and Envelope being assignable to Rectangle2D.Double supplies x, y, width
     * and height.
     */
    public void writeExternal(ObjectOutput _objectOutput) throws IOException {
        _objectOutput.writeInt(rings.length);
        _objectOutput.writeBoolean(dirty);
        _objectOutput.writeBoolean(nestedRings);        
        
        Rectangle2D.Double _envelope = getEnvelopeByRef();
        
        _objectOutput.writeDouble(_envelope.getX());
        _objectOutput.writeDouble(_envelope.getY());
        _objectOutput.writeDouble(_envelope.getWidth());
        _objectOutput.writeDouble(_envelope.getHeight());
        
        // Tracks whether any hole exists, so a polygon without holes writes a single false instead
        // of a flag per ring.
        boolean _foundInterior = false;        
        
        for (int i = 0; i < rings.length; i++) {            
            _envelope = rings[i].getEnvelopeByRef();
            
            _objectOutput.writeDouble(_envelope.getX());
            _objectOutput.writeDouble(_envelope.getY());
            _objectOutput.writeDouble(_envelope.getWidth());
            _objectOutput.writeDouble(_envelope.getHeight());
            
            double _pointsX[] = rings[i].getPoints().getXByRef();
            double _pointsY[] = rings[i].getPoints().getYByRef();
            
            _objectOutput.writeObject(_pointsX);
            _objectOutput.writeObject(_pointsY);
            
            if (dirty == false) {
                if (rings[i].isInterior()) {
                    _foundInterior = true;                    
                }
            }                                    
       }
        
     if (dirty == false) {            
        _objectOutput.writeBoolean(_foundInterior);
        if (_foundInterior) {
            for (int i = 0; i < rings.length; i++) {
                _objectOutput.writeBoolean(rings[i].isInterior());
                
                if (rings[i].isInterior()) {
                    Ring _exterior = rings[i].getExterior();
                    boolean _found = false;
                    
                    // Exterior links are stored as indexes into the ring array, found by identity,
                    // because the Ring objects themselves are rebuilt on reading.
                    for (int j = 0; j < rings.length; j++) {
                        if (_exterior == rings[j]) {
                            _found = true;
                            _objectOutput.writeInt(j);
                            break;
                        }
                    }
                    
                    if (!_found) _objectOutput.writeInt(-1);                    
                }
            }
        }
     }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable _thrown) throws T {
        // The cast to the type variable T is unchecked and erased, so the throwable leaves
        // unchanged whatever its type. The RuntimeException return type lets callers write throw
        // rethrow(...) so the compiler sees that path end.
        throw (T) _thrown;
    }

    /**
     * True when ring flags and hole links may be stale. getExteriorRings, getInteriorRings,
     * getArea, the perimeter methods and convexHull pass through normalizeRings, which clears it.
     */
    private boolean dirty;
    /**
     * Read only by normalizeRings to choose its classification strategy, and carried through
     * serialization.
     */
    private boolean nestedRings;    
    /**
     * Holds exterior rings and holes together in one array; each ring carries its own interior
     * flag and exterior link.
     */
    private Ring rings[];

}
