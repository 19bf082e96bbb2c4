/*
 * Models a closed polygon ring and answers spatial questions about it: serialization to AXL
 * RING/HOLE elements, a signed area cached on first use, and relation codes against points, paths,
 * other rings and envelopes. The constructor makes sure the last stored vertex repeats the first.
 * Most relation methods first reject by envelope disjointness, then walk the coordinate arrays
 * obtained by reference. They either feed each segment to the inherited check, whose return code
 * drives counters or flags, or classify each vertex with clem_relatePoint (1 boundary, 6 inside, 2
 * outside). The java.awt.Shape methods build an Envelope and delegate to these tests.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.HoleElement;
import com.esri.aims.sdk.axl.geom.PointCollectionElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.geom.RingElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;

public class BaseRing extends BasePath implements Shape, Ring {
	/**
	 * True until calculateArea fills area; clone copies both, so a copy reuses the cached value.
	 */
	private boolean areaPending = true;
	private double area;
	/**
	 * Set only through setExterior and never copied by clone, which also resets interior to false.
	 */
	private Ring exterior;
	private boolean interior;

	/**
	 * Emits one AXL point per stored vertex of the hole, including its repeated closing vertex;
	 * the hole's point collection must be a BasePointsArray or the cast throws ClassCastException.
	 */
	private HoleElement createHoleElement(XmlDocument doc, Ring hole)  throws IOException {
		HoleElement e = (HoleElement)doc.createElement("HOLE");
		Point [] pts = ((BasePointsArray)hole.getPoints()).getPoints();
		for(int i=0;i<pts.length;i++)
			((PointCollectionElement)e).addPoint((PointElement)pts[i].toAXL(doc));
		return e;
	}
	
	
	/**
	 * Vertices are written first, then one HOLE child per entry of holes in array order; a null
	 * doc raises IllegalArgumentException and a dictionary lacking RING raises
	 * IncompleteDictionaryException.
	 */
	public ElementNode toAXL(XmlDocument doc, Ring [] holes) throws IOException {
		if (doc == null)
                  throw new IllegalArgumentException();
		
		RingElement e = (RingElement)doc.createElement("RING");
		if(e == null)
                  throw new IncompleteDictionaryException();
		Point [] pts = ((BasePointsArray)getPoints()).getPoints();
		for(int i=0;i<pts.length;i++)
                  ((PointCollectionElement)e).addPoint((PointElement)pts[i].toAXL(doc));
		
		if (holes != null) // Holes can be null
                  for(int j=0;j<holes.length;j++)
                          e.addHole(createHoleElement(doc,holes[j]));

		return e;
	}
	
	
	/**
	 * Walks pr's segments through check, passing each returned code into the next call and summing
	 * holder[0] into nisec. nt1, nt2 and nt3 flag the first code 2, the first code 1 or 30–33, and
	 * the first code 3; nt5 and nt6 count codes 5 and 6. Any mix of these flags or counts returns
	 * 4 at once. Otherwise the totals are compared with nr (pr's point count minus one) and c
	 * (this ring's point count minus one).
	 */
	public int clem_relateRingBoundaries(Ring pr) {
		if(pr.getEnvelopeByRef().clem_disjointEnvelope(getEnvelopeByRef()))
			return 2;
			
		int c=getPoints().size()-1;
		int [] holder = new int[1];
		int nisec=0,nt1=0,nt2=0,nt3=0,nt5=0,nt6=0;
		double x1[] = pr.getPoints().getXByRef();
		double y1[] = pr.getPoints().getYByRef();
		int ip1,ip2;
		int code;
		boolean type1,type2;
		type1 = !isClosed();
		type2 = !pr.isClosed();
		nisec=0;
		nt5 = 0;
		nt6 = 0;
		// For an open pr the walk starts on the wrap segment from its last point back to point 0,
		// and ip2 wraps to 0 afterwards, so every edge is visited; a closed pr already repeats
		// point 0, so it starts at segment 0–1.
		if (type2) { ip1 = 0; ip2 = x1.length-1; }
		else { ip1 = 1; ip2 = 0; }
		code = 2;
		for(;ip1 < x1.length;ip1++,ip2++) {
			if(ip2 == x1.length) ip2 = 0;
			code=check(x1[ip2],y1[ip2],x1[ip1],y1[ip1],type1,true,holder,code);
			nisec+=holder[0];
			switch (code) {
			case 0:
				if (nt1>0) return 4;
				break;
			case 1:
			case 30:
			case 31:
			case 32:
			case 33:
				if (nt2==0) {
					nt2=1;
					if (nt6>0 || nisec>0 || nt5>0) return 4;
				}
				break;
			case 2:
				if (nt1==0) {
					nt1=1;
					if (nt6>0 || nisec>0 || nt5>0) return 4;
				}
				break;
			case 3:
				if (nt3==0) {
					nt3=1;
					if (nt6>0 || nisec>0 || nt5>0) return 4;
				}
				break;
			case 4:
				return 4;
			case 5:
				nt5++;
				if (nt1>0 || nt3>0) return 4;
				break;
			case 6:
				nt6++;
				if (nt1>0) return 4;
				break;
			default: break;
			}
		}
		// Example: pr stores 5 points, so nr is 4; if all four segments returned 5, nt5 equals nr
		// and the result is 5.
		int nr = x1.length-1;
		if (nt5==nr) return 5;
		else if (nt6+nt5==nr) return 6;
		else if (nisec+nt5==c) return 0;
		else if (nt6+nt5+nisec > 0) return 4;
		else if (nt3>0) return 3;
		else if(nt2>0) return 1;
		else return 2;
	}

	/**
	 * True when some segment of p yields code 3, or a 31 follows a 32, or a 33 follows a 30, with
	 * no other 30 or 32 in between; each of 30 and 32 clears the flag set by the other. Because
	 * BaseRing implements Ring, isRing is always set and infinite follows !isClosed().
	 */
	private boolean overlapsPath(Path p) {
		if (p.getEnvelopeByRef().clem_disjointEnvelope(getEnvelopeByRef()))
			return false;
				
		boolean tt3=false,tt2=false;
		int code;
		double segs_x[] = p.getPoints().getXByRef();
		double segs_y[] = p.getPoints().getYByRef();
		int ip1;
		int ip2;
		boolean isRing = false;
		boolean infinite = false;
		if(this instanceof Ring) {
			isRing = true;
			if(!isClosed()) infinite = true;
		}
		
		int [] holder = new int[1];
		if((p instanceof Ring) && !(p.isClosed())) {
			ip1 = 0; ip2 = segs_x.length-1;
		} else {
			ip1 = 1; ip2 = 0;
		}

		for(;ip1 < segs_x.length;ip1++,ip2++) {
			if(ip2 == segs_x.length) ip2 = 0;
			// Unlike the ring-boundary walk, every call starts from code 2 instead of the previous
			// result.
			code=check(segs_x[ip2],segs_y[ip2],segs_x[ip1],segs_y[ip1],infinite,isRing,holder,2);
			switch (code) {
			case 1:
				break;
			case 3:
				return true;
			case 30:
				tt3 = true; tt2 = false; break;
			case 31:
				if (tt2) return true;
				break;
			case 32:
				tt2 = true; tt3 = false; break;
			case 33:
				if (tt3) return true;
				break;
			}
		}
		return false;
	}
	
	
	/**
	 * Classifies each vertex of pr against this, then each vertex of this against pr. c flags a
	 * vertex outside (2), g one inside (6), eb one on the boundary (1). A ring with vertices both
	 * inside and outside the other returns 4 at once. The combinations below then pick 2, 4, 1, 5,
	 * 6 or 0.
	 */
	public int clem_relateRing(Ring pr) {
		if(pr.getEnvelopeByRef().clem_disjointEnvelope(getEnvelopeByRef()))
			return 2;
		
		boolean c1,g1,p1;
		boolean c2,g2,p2;
		boolean eb1,eb2;
		c1=g1=p1=c2=g2=p2=false;
		eb1 = eb2 = false;
		int ptRingRel;
		
// Check ring against this
		double x1[] = pr.getPoints().getXByRef();
		double y1[] = pr.getPoints().getYByRef();
		for(int ip1=0; ip1 < x1.length; ip1++) {
			ptRingRel = clem_relatePoint(x1[ip1],y1[ip1]);
			switch (ptRingRel) {
			case 1:
				if(!eb1) eb1=true;
				break;
			case 2:
				if(!c1) {
					c1=true;
					if(g1) return 4;
				}
				break;
			case 6:
				if(!g1) {
					g1=true;
					if(c1) return 4;
				}
				break;
			default:
				break;
			}
		}
// Check this against ring
		x1 = getPoints().getXByRef();
		y1 = getPoints().getYByRef();
		for(int ip1=0; ip1 < x1.length; ip1++) {
			ptRingRel = pr.clem_relatePoint(x1[ip1],y1[ip1]);
			switch (ptRingRel) {
			case 1:
				if(!eb2) eb2=true;
				break;
			case 2:
				if(!c2) {
					c2=true;
					if(g2) return 4;
				}
				break;
			case 6:
				if(!g2) {
					g2=true;
					if(c2) return 4;
				}
				break;
			default:
				break;
			}
		}
// How do the two overlap? (Or intersect?)
		if(c1 && c2) {
			// Both rings have vertices outside the other. With no vertex on either boundary, the
			// answer rests on whether the boundaries meet at all; with shared boundary vertices,
			// it rests on whether the edges overlap.
			if (!eb1 && !eb2) {
				if(clem_disjointRingBoundaries(pr))
					return 2;
				return 4;
			}
			else {
				if(overlapsPath(pr))
					return 4;
				return 1;
			}
		}
		if(g1 && g2) return 4;

		// Trickier cases
		if(!g1 && !c1 && !g2 && !c2)
			if(crossPath(pr))
				return 4;
			else
				return 5;
			
		// pr has no vertex outside this, and some vertex of this lies outside pr, so the result is
		// 6 unless the edges overlap. The mirror case below returns 0.
		if(!c1 && !g2 && c2){
			if(overlapsPath(pr))
				return 4;
			return 6;
		}
		
		if(!c2 && !g1 && c1){
			if(overlapsPath(pr))
				return 4;
			return 0;
		}
		
		if(g1 && !c2 && !g2) return 6;
		if(g2 && !c1 && !g1) return 0;
		// Only boundary vertices on pr's side and outside vertices or none on this side: 0 if this
		// touches pr's boundary; the mirror case gives 6.
		if(!c1 && !c2 && !g1 && eb2) return 0;
		if(!c2 && !c1 && !g2 && eb1) return 6;
		return 2;
	}


	/**
	 * Requires every vertex of each ring to lie on the other's boundary (codes 2 and 6 reject) and
	 * no crossing between the two paths.
	 */
	public boolean clem_equalRing(Ring pr) {
		if(pr.getEnvelopeByRef().clem_disjointEnvelope(
				getEnvelopeByRef()))
			return false;
			
		double x1[] = pr.getPoints().getXByRef();
		double y1[] = pr.getPoints().getYByRef();
		int ip1;

		for(ip1=0; ip1 < x1.length; ip1++) {
			switch (clem_relatePoint(x1[ip1],y1[ip1])) {
			case 2:
			case 6:
				return false;
			}
		}
		x1 = getPoints().getXByRef();
		y1 = getPoints().getYByRef();
		for(ip1=0; ip1 < x1.length; ip1++) {
			switch (pr.clem_relatePoint(x1[ip1],y1[ip1])) {
			case 2:
			case 6:
				return false;
			}
		}
		if(crossPath(pr)) return false;
		return true;
	}
	
	/**
	 * Like clem_relateRingBoundaries, but pr is always walked from segment 0–1 as a finite ring
	 * and no mix of codes returns early. Code 3 yields 3, and nearly every other recorded contact
	 * collapses to 1.
	 */
	public int clem_relateRingBoundary(Ring pr) {
		if(pr.getEnvelopeByRef().clem_disjointEnvelope(getEnvelopeByRef()))
			return 2;
			
		int c=getPoints().size()-1;
		int nc=0;
		int [] holder = new int[1];
		int nt1=0,nt2=0,nt3=0,nt5=0,nt6=0;
		double x1[] = pr.getPoints().getXByRef();
		double y1[] = pr.getPoints().getYByRef();
		int ip1,ip2;
		int code=2; // Initial code for the first call
		ip1 = 1; ip2 = 0;
	// infinite == false is on
	// isRing == true is on
		for(;ip1 < x1.length;ip1++,ip2++) {
			code=check(x1[ip2],y1[ip2],x1[ip1],y1[ip1],false,true,holder,code);
 			switch (code) {
			case 0:
				nc+=holder[0];
				break;
			case 1:
			case 30:
			case 31:
			case 32:
			case 33:
				if (nt1==0) nt1=1;
				break;
			case 2:
				if (nt2==0) nt2=1;
				break;
			case 3:
				if (nt3==0) nt3=1;
				break;
			case 4:
				if (nt1==0) nt1=1;
				break;
			case 5:
				nt5++;
				break;
			case 6:
				nt6++;
				break;
			default:
				break;
			}
		}
		int nr = x1.length-1;
		if (nt3>0) return 3;
		else if(nt1>0) return 1;
		else if (nt5==nr) return 1;
		else if (nt6+nt5==nr) return 1;
		else if (nc+nt5==c) return 1;
		else if (nt6+nt5+nc > 0) return 1;
		// Reached when the scan recorded no contact codes, so pr's first vertex decides between 6
		// (inside this ring) and 2.
		if (contains(x1[0],y1[0])) return 6;
		return 2;
	}

  
	/**
	 * A path whose envelope lies inside this ring is not disjoint. Otherwise the path must miss
	 * the boundary and its first vertex must not be inside, because a path wholly within the ring
	 * never meets the boundary. pr needs at least one point.
	 */
	public boolean clem_disjointPath(Path pr) {
		if(clem_containEnvelope(pr.getEnvelopeByRef())) return false;
		if(super.clem_disjointPath(pr)) {
			double x1[] = pr.getPoints().getXByRef();
			double y1[] = pr.getPoints().getYByRef();
			if(!contains(x1[0],y1[0])) return true;
		}
		return false;
	}
	
	
	/**
	 * Compares boundaries only, ignoring the area each ring encloses.
	 */
	public boolean clem_disjointRingBoundaries(Ring pr) {
		return super.clem_disjointPath(pr);
	}
	
	
	public double getArea() {
		return calculateArea();
	}
	
	// The shoelace formula is used to calculate the area of polygons
	private final double shoelaceArea(double x[], double y[]) {
		double result=0.0;
		int last = x.length - 1;
		for(int i=0; i < x.length; i++) {
			result+=(x[last]*y[i]) - (x[i]*y[last]);
			last = i;
		}
		result=result/2.0;
		return result;
	}
	
	/**
	 * Computed on the first call only; later calls return the stored value without reading the
	 * points again.
	 */
	public double calculateArea() {
		if (areaPending) {
			PointCollection pc=getPoints();
			area=shoelaceArea(pc.getXByRef(),pc.getYByRef());
			areaPending = false;
		}
		return area;
	}
	
	
	/**
	 * flatness plays no part; both overloads return the same iterator over this ring.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new BaseRingIterator(at, this);
	}
	
	public PathIterator getPathIterator(AffineTransform at) {
		return new BaseRingIterator(at, this);
	}
	
	
	public boolean intersects(Rectangle2D rect) {
		Envelope env = new Envelope(rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
		new BasePolygon(this);
		// True unless clem_disjointEnvelope finds the rectangle apart from both the ring's
		// boundary and its interior.
		return !( clem_disjointEnvelope(env));
	}
	
	
	/**
	 * Tests each stored segment with Line2D.linesIntersect; an unclosed ring also gets its closing
	 * segment from the last point to the first tested.
	 */
	public boolean intersectsLine(double x1, double y1, double x2, double y2) {
		double xpts[]=getPoints().getXByRef();
		double ypts[]=getPoints().getYByRef();
		
		for(int i=1,j=0;i<xpts.length;i++,j++) {
			if( Line2D.linesIntersect(xpts[j],ypts[j],xpts[i],ypts[i],x1,y1,x2,y2))
				return true;
		}
		
		if(!isClosed()) {
			if( Line2D.linesIntersect(xpts[xpts.length-1],ypts[xpts.length-1],
				xpts[0],ypts[0],x1,y1,x2,y2))
				return true;
		}
		return false;
	}
	
	public boolean intersects(double x, double y, double w, double h) {
		return  !( clem_disjointEnvelope(new Envelope(x,y,w,h)) );
	}

	/**
	 * Disjoint when the envelopes are apart, not disjoint when env encloses the ring's envelope.
	 * Otherwise each of env's four edges is tested against the boundary. If none touches, env lies
	 * wholly inside or wholly outside the ring, and the corner (xmn,ymn) decides which.
	 */
	public boolean clem_disjointEnvelope(Envelope env) {
		if(  getEnvelopeByRef().clem_disjointEnvelope(env))
			return true; 
		if(env.clem_containEnvelope(getEnvelopeByRef())) return false;
		double xmn = env.getXMin();
		double xmx = env.getXMax();
		double ymn = env.getYMin();
		double ymx = env.getYMax();
		boolean infinite = !isClosed();
		
		if( !pathDisjointLine(xmn,ymn,xmn,ymx,infinite) )
			return false;
  	else if( !pathDisjointLine(xmn,ymx,xmx,ymx,infinite) )
    	return false;
		else if( !pathDisjointLine(xmx,ymx,xmx,ymn,infinite) )
			return false;
		else if( !pathDisjointLine(xmx,ymn,xmn,ymn,infinite) )
			return false;
		return !(contains(xmn,ymn));
	}
	
	public boolean pathDisjointLine(double sx, double sy, double ex, double ey){
		return pathDisjointLine(sx,sy,ex,ey,!isClosed());
	}


	/**
	 * env must fit in the ring's envelope, its outline ring must not overlap this boundary, and
	 * its (xmn,ymn) corner must be strictly inside.
	 */
	public boolean clem_containEnvelope(Envelope env) {
// env cannot touch this perimeter or match its perimeter
// it cannot extend outside this perimeter
		if(!getEnvelopeByRef().clem_containEnvelope(env)) return false;
		double xmn = env.getXMin();
		double ymn = env.getYMin();
		if(overlapsPath(env.getRing(0))) return false;
		return (contains(xmn,ymn));
	}

	/**
	 * Zero when either endpoint is on or inside the ring or the segment meets the boundary; only a
	 * segment wholly outside falls through to the boundary distance from BasePath. The other
	 * distanceSq methods follow the same rule.
	 */
	public double distanceSqToLine(double sx, double sy, double ex, double ey) {
		if(clem_relatePoint(sx,sy) != 2) return 0;
		if(clem_relatePoint(ex,ey) != 2) return 0;
		if(!pathDisjointLine(sx,sy,ex,ey)) return 0;
		return super.distanceSqToLine(sx,sy,ex,ey);
	}
	
	public double distanceSqToPath(Path p) {
		if(!clem_disjointPath(p)) return 0;
		return super.distanceSqToPath(p);
	}
	
	public double distanceSqToEnvelope(Envelope env){
		if(!clem_disjointEnvelope(env)) return 0;
		return super.distanceSqToEnvelope(env);
	}

	public double distanceSqToPoint(double x, double y) {
		if( (clem_relatePoint(x,y)) != 2 ) return 0;
		return super.distanceSqToPoint(x,y);
	}
	
	public boolean contains(Rectangle2D r) {
		return clem_containEnvelope(new Envelope(r.getX(),r.getY(),r.getWidth(),r.getHeight()));
	}
	
	public boolean contains(double x, double y, double w, double h) {
		return clem_containEnvelope(new Envelope(x,y,w,h));
	}
	
	public Rectangle2D getBounds2D() {
		return getEnvelopeByRef().getBounds2D();
	}
	
	public Rectangle getBounds(){
		return getEnvelopeByRef().getBounds();
	}
	/** Clips this ring against the envelope and adds the resulting rings to the given list.
	*/
	public void clip(Envelope env, ArrayList ring) {
		// Returns nothing for a disjoint ring and a whole copy for one the envelope contains.
		// Otherwise vertex outcodes split the ring into inside runs and fly-through segments,
		// which BufferRingAssembler turns into rings added to the list.
		if(env.clem_disjointEnvelope(getEnvelopeByRef())) return;
		if(env.clem_containEnvelope(getEnvelopeByRef())) {
			ring.add(this.clone());
			return;
		}
		int ofcode=0;
		int pfcode;
		Point clipStart = new Point();
		Point clipEnd = new Point();
		
		double x[] = getPoints().getXByRef();
		double y[] = getPoints().getYByRef();
		int start = -1;
		int end = x.length - 1;
		
		ofcode=env.outcode(x[0],y[0]);
		int firstcode = ofcode; // Outcode of the first point
		// When point 0 is inside, its run may wrap past the array start, so a backward walk finds
		// the outside vertex where that run begins. start and clipStart then describe the run's
		// entry, and end stops the forward scan at that vertex.
		if(ofcode == 0) { // First point lies inside the envelope
			start = 0;
			pfcode = ofcode;
			int last = start; // Last segment start point
			// Walk backwards looking for the exit from the envelope
			int ip2;
			if(isClosed())
				ip2 = x.length - 2; // Last node of a closed ring repeats the first
			else
				ip2 = x.length - 1;
			while(ip2 > 0) {
				pfcode=ofcode;
				ofcode=env.outcode(x[ip2],y[ip2]);
				if(ofcode != 0) {
					if(env.clipLine(x[ip2],y[ip2],x[last],y[last],ofcode,clipStart)){
					   start = last;
					   end = ip2;
					   break;
					}
				}
				last = ip2;
				--ip2;
			}
			// last is 1 only when the backward walk reached ip2 = 0 without a break, so the ring
			// is added whole.
			if(last == 1) { // Was always inside
				ring.add(clone());
				return;
			}
			ofcode=firstcode;
		}
// Build up the interior/exterior nodes and segments
		BufferRingAssembler rassem = new BufferRingAssembler(this,ring,env,x,y);
		int ip1=1;
		int ip2=0;
		while(ip2 < end) {
			pfcode = ofcode;
			ofcode=env.outcode(x[ip1],y[ip1]);
			// Both endpoints share an outside region bit, so the segment cannot reach the
			// envelope.
			if( (pfcode & ofcode) != 0) { // Obviously disjoint ofcodes
			}
			else if(ofcode == 0) { // Inside
				if(start == -1)
					start = ip1;
				if(pfcode != 0) // This is now within the bounds
					env.clipLine(x[ip1],y[ip1],x[ip2],y[ip2],pfcode,clipStart);
			}
			else {																		// Outside
				// An inside-to-outside step closes the current run: from its entry point clipStart
				// through vertices start..ip2 to the exit point clipEnd.
				if(pfcode == 0) { // Has crossed border? (now outside)
					env.clipLine(x[ip2],y[ip2],x[ip1],y[ip1],ofcode,clipEnd);
					rassem.addNode(clipStart, start, ip2, clipEnd);
					start=-1;
				}
				else {
// Last position was also outside, check for flying through to other side...
					if( env.clipLine(x[ip2],y[ip2],x[ip1],y[ip1],ofcode,clipEnd) &&
							env.clipLine(x[ip1],y[ip1],x[ip2],y[ip2],pfcode,clipStart) ) {
						rassem.addSegment(clipStart,clipEnd);
					}
				}
			}
			ip1++;ip2++;
		}
		// A run still open at the end, when point 0 was outside, is closed by clipping the final
		// segment back toward point 0.
		if(start != -1) {
			if(firstcode != 0) {
				// Close the last section back to the first point
				env.clipLine(x[0],y[0],x[x.length-1],y[x.length-1],firstcode,clipEnd);
				rassem.addNode(clipStart, start,(x.length-1), clipEnd);
		 }
	 }
	 rassem.buildRings();
	 rassem.clear();
	 rassem = null; 
	}

	/**
	 * Counts crossings of the boundary with the horizontal line through (x,y) to the right of the
	 * point, returning 1 as soon as the point lies on an edge or vertex. dir_down holds the
	 * vertical direction in which the ring last arrived on the scan line. It is seeded from the
	 * last non-horizontal segment; index length-1 repeats point 0, so the scan starts from
	 * length-2. Example: square (0,0),(2,0),(2,2),(0,2),(0,0) and point (1,1): only edge
	 * (2,0)-(2,2) has nx=2 > 1, so the count is 1 and the result is 6.
	 */
	public int clem_relatePoint(double x, double y) {
		if(getEnvelopeByRef().clem_disjointPoint(x,y))
			return 2;
		double px[] = getPoints().getXByRef();
		double py[] = getPoints().getYByRef(); // Y values
		/* First line is origin of orientation (bottom);
		 * transitions from this at the next vertex give the direction.
		 */
		boolean dir_down = false;
		double ldiff = py[0] - py[py.length-2];
		if(ldiff < 0)
			dir_down = true;
		else if (ldiff > 0)
			dir_down = false;
		else { // Bottom is same point -- cycle around
			int i=py.length - 2; // We have point i+1
			boolean found = false;
			do {
				if(py[i] != py[i + 1]) {
					ldiff = (py[i + 1] - py[i]);
					if(ldiff < 0)
						dir_down = true;
					else if (ldiff > 0)
						dir_down = false;
					found = true;
					break;
				}
				--i; // We have point i
			} while(i != 0);
			if(!found) { // Degenerate ring: all points lie at the same height
				return 1;
			}
		}
		// Count edge crossings to the left of the point (even-odd rule)
		int forw = 0;
		int next = 1;
		int counter = 0;
		while(next < px.length) {
			double xmn=px[forw];
			double xmx=px[next];
			double ymn=py[forw];
			double ymx=py[next];
			if( y > ymn) {	// Above start
				if( y < ymx) { // Below finish: enclosing
					double nx = (y-ymn)*(xmx-xmn)/(ymx-ymn)+xmn;
					if(x < nx) ++counter;
					else if(x == nx)
						return 1;
				}
				else if(y == ymx) { 	// Hit finish
					dir_down=false;
				}
			}
			else if(y < ymn) {	// Below start
				if( y > ymx) { // Above finish: enclosing
					double nx = (y-ymn)*(xmx-xmn)/(ymx-ymn)+xmn;
					if(x < nx) ++counter;
					else if(x == nx)
						return 1;
				}
				else if(y == ymx) { 	// Hit finish
					dir_down=true;
				}
			}
			else { // (y == ymn) at line height: dual node
				if(x==xmn) return 1;
				else if( y < ymx ) {	// Below finish
					if( !dir_down && (x<xmn) ) ++counter;
				}
				else if( y > ymx) { 	// Above finish
					if( dir_down && (x<xmn) ) ++counter;
				}
				else { // Horizontal segment
					if  (x>xmn && x<=xmx) return 1;
					else if (x<xmn && x>=xmx) return 1;
				}
			}
			++forw;
			++next;
		}
		if(counter%2 != 0) return 6;
		return 2;
	}
	
	
	public boolean clem_touchPoint(double x, double y){
		return (clem_relatePoint(x,y) == 1)?true:false;
	}
	
	/**
	 * Starts a fresh check with code 2, treating an unclosed ring as infinite.
	 */
	protected int check(double x1,double y1,double x2,double y2) {
		boolean curve = false;
		if(!isClosed()) curve = true;
		return check(x1,y1,x2,y2,curve,true,new int[1],2);
	}
	
	public int clem_relatePoint(Point2D p) {
		return clem_relatePoint(p.getX(),p.getY());
	}

	/**
	 * Returns 0 for x>0,y>=0; 1 for y>0 with x<=0; 2 for x<0,y<=0; 3 for y<0 with x>=0; 4 at the
	 * origin.
	 */
	private final static int quadrantOf(double x, double y) {
		/* 1st quadrant:> 0,> 0
		   2nd quadrant:< 0,> 0
			 3rd quadrant:< 0,< 0
			 4th quadrant:> 0,< 0
			 Origin:0,0
			 +ve X axis: > 0,0
			 +ve Y axis: 0,> 0
			 -ve X axis: < 0,0
			 -ve Y axis: 0,< 0
		*/
		if(x != 0) { // Not axis?
			if(x < 0) {
				if(y > 0) return 1;
				return 2;
			}
			if(y < 0) return 3;
			return 0;
		}
		if(y != 0) {
			if(y > 0) return 1;
			return 3;
		}
		return 4;
	}
	
	
	/**
	 * Strict containment: points on the boundary (code 1) give false.
	 */
	public boolean contains(double x, double y) {
		if(getEnvelopeByRef().clem_containPoint(x,y)) {
			return (clem_relatePoint(x,y) == 6);
		}
		return false;
	}
	
	
	public boolean contains(Point2D p) {
		return contains(p.getX(),p.getY());
	}

	public void setExterior(Ring ring) {
		exterior = ring;
	}
	
	public Ring getExterior() {
		return exterior;
	}

	public boolean equals(Object o){
		return super.equals(o);
	}
	
	public Object clone() {
		BaseRing newRing = (BaseRing)super.clone();
		newRing.area = area;
		newRing.areaPending = areaPending;
		newRing.exterior = null;
		newRing.interior = false;
		return newRing;
	}

	public void setInterior(boolean interior) {
		this.interior = interior;
	}
	
	public boolean isInterior(){
		return interior;
	}

	/**
	 * Rejects fewer than 3 points. If the last point differs from the first, the points are
	 * replaced by copies with the first point appended, so a 3-point triangle is stored as 4
	 * points.
	 */
	public BaseRing(PointCollection pc) {
		super(pc);
		int popts = pc.size();
		if(popts < 3)
			throw new IllegalArgumentException();

		Point p1 = pc.getPoint(0);
		Point p2 = pc.getPoint(popts-1);
		if(!p1.equals(p2)) { // Close the ring by repeating the first point
			double sx[] = pc.getX();
			double sy[] = pc.getY();
			double x[] = new double[sx.length+1];
			double y[] = new double[sy.length+1];
			System.arraycopy(sx,0,x,0,sx.length);
			System.arraycopy(sy,0,y,0,sy.length);
			x[x.length-1] = sx[0];
			y[y.length-1] = sy[0];
			points = new BasePointsArray(x,y);
		}
	}
}
