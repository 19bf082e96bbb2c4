/*
 * Geometric predicates, distances, clipping and validity tests for a polyline whose coordinates
 * live in the points collection and are read as parallel x and y arrays by reference. The segment
 * tests (the two check overloads and pathDisjointLine) project each vertex of this path onto a
 * test segment. This gives a distance along the segment (dot) and a signed offset from its line
 * (cross); they also skip edges by outcode and carry each vertex's values into the next edge.
 * Higher-level methods such as pathRelatePath, clem_relateRingBoundary, crossPath, isDisjointPath
 * and clem_disjointEnvelope call these once per segment of the other geometry and fold the
 * returned codes into one answer. For a Ring whose isClosed() is false, several methods add a
 * closing edge from the last point back to the first.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.PathElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.util.FloatingPointCompare;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.geom.Line2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An implementation of the Path interface based on a collection of points.
 */
public class BasePath implements Path
{

  /**
   * Classifies one test segment from (_start_x, _start_y) to (_end_x, _end_y) against every edge
   * of this path and returns a code from 0 to 6. Code 5 returns at once when a collinear edge has
   * its ends at 0 and range along the segment. Code 6 returns at once when a collinear edge covers
   * the whole segment and reaches past it. Otherwise flags gathered over all edges choose 4, 0, 3,
   * 1 or 2 at the end. _first_segment and _last_segment say whether the segment starts or ends the
   * caller's path.
   */
  protected int check(double _start_x, double _start_y, double _end_x, double _end_y, int[] _inter_count, boolean _close_ring, boolean _first_segment, boolean _last_segment)
  {
    // The arrays are the path's live coordinates, read without copying; nothing in this method
    // writes to them.
    double[] x = getPoints().getXByRef();
    double[] y = getPoints().getYByRef();

    double prev_cross = 0.0;
    double prev_dot = 0.0;
    // range is the segment's length, and every dot below is compared with it, so 0 marks the
    // segment start and range its end. Example: start (0,0), end (3,4) gives range 5.
    double range = (new Vector2D(_end_x - _start_x, _end_y - _start_y)).magnitude();

    // end_flag, any_class_2 and overlap_flag are 0/1 markers set while scanning edges; cross_flag
    // counts collinear edges that lie partly along the segment and becomes the reported count.
    int end_flag = 0;
    int any_class_2 = 0;
    int overlap_flag = 0;
    double best_dot = -1.0;
    int cross_flag = 0;

    // Reset first so a stale count from an earlier call is never reported; it is only filled in
    // when cross_flag ends above zero.
    _inter_count[0] = 0;

    // The dot and cross of each vertex offset against V give its position along the segment and
    // its signed offset from the segment's line.
    Vector2D V = new UnitVector2D(_end_x - _start_x, _end_y - _start_y);

    // The envelope is built from the minimum corner plus width and height, so it spans exactly the
    // segment's bounding box and drives the outcode test below.
    Envelope envelope = new Envelope(Math.min(_start_x, _end_x), Math.min(_start_y, _end_y), Math.max(_start_x, _end_x) - Math.min(_start_x, _end_x), Math.max(_start_y, _end_y) - Math.min(_start_y, _end_y));

    Vector2D rel_vector = new Vector2D();

    // prev_set tells whether prev_dot and prev_cross already hold vertex j's values from the
    // previous edge; when false they are recomputed.
    boolean prev_set = false;

    // By default the edges are (0,1), (1,2) and so on, with j trailing i by one.
    int start_index = 1;
    int prev_index = 0;

    if (_close_ring)
    {
      // also test the closing segment from the last point to the first
      start_index = 0;
      // With j on the last vertex and i on 0, the first edge is the closing one; j then runs past
      // the end and is wrapped by the check in the loop.
      prev_index = x.length - 1;
    }

    // The start vertex's outcode seeds the loop; afterwards each vertex's code is carried forward,
    // so each is computed once.
    int prev_outcode = outcode(envelope, x[prev_index], y[prev_index]);

    for (int i = start_index, j = prev_index; i < x.length; i++, j++)
    {
      // Only reachable when _close_ring is set: after the closing edge j reaches x.length and
      // wraps to 0, making the next edge (0,1).
      if (j == x.length)
      {
        j = 0;
      }

      int current_outcode = outcode(envelope, x[i], y[i]);

      // An edge is examined only when its end codes share no bit; a shared bit means both ends lie
      // beyond the same side of the segment's box, so the edge cannot meet it. Example: codes 3
      // and 9 share bit 1 (both left of xmin) and the edge is skipped.
      if ((current_outcode & prev_outcode) == 0)
      {
        rel_vector.reset(x[i] - _start_x, y[i] - _start_y);
        double dot = V.dot(rel_vector);
        double cross = -V.cross(rel_vector);

        // Recomputed only after a skipped edge; otherwise the values were carried over from the
        // last examined edge's current vertex.
        if (!prev_set)
        {
          rel_vector.reset(x[j] - _start_x, y[j] - _start_y);
          prev_dot = V.dot(rel_vector);
          prev_cross = -V.cross(rel_vector);
        }

        // Collinearity uses RelativeCompare, so vertices within its tolerance of the segment's
        // line count as lying on it.
        boolean prev_cross_zero = RelativeCompare.eq(prev_cross, 0.0);

        if (RelativeCompare.eq(cross, 0.0))
        {
          if (prev_cross_zero)
          {
            // the edge lies on the line of the segment
            if (RelativeCompare.eq(dot, 0.0))
            {
              // Current vertex at the segment start. A previous vertex at range makes an exact
              // match (5). One short of range, including behind the start, increments cross_flag.
              // One beyond range means the edge covers the segment (6).
              if (RelativeCompare.eq(prev_dot, range))
              {
                return (5);
              }
              if (prev_dot < range)
              {
                cross_flag++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                }
              }
              else if (prev_dot > range)
              {
                return (6);
              }
            }
            else if (RelativeCompare.eq(dot, range))
            {
              // Current vertex at the segment end, mirroring the case above. A previous vertex at
              // 0 is an exact match. One beyond range meets the segment only at its end: this sets
              // end_flag when i is the last vertex or the segment is the caller's last, else
              // any_class_2.
              if (RelativeCompare.eq(prev_dot, 0.0))
              {
                return (5);
              }
              if (prev_dot > range)
              {
                if (i != x.length - 1 && !_last_segment)
                {
                  any_class_2 = 1;
                }
                else
                {
                  end_flag = 1;
                }
              }
              else if (prev_dot > 0.0)
              {
                cross_flag++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                }
              }
              else if (prev_dot < 0.0)
              {
                return (6);
              }
            }
            else if (RelativeCompare.eq(prev_dot, 0.0))
            {
              // Previous vertex at the segment start: the same three outcomes as the dot == 0
              // case, with dot and prev_dot swapped.
              if (RelativeCompare.eq(dot, range))
              {
                return (5);
              }
              if (dot < range)
              {
                cross_flag++;
                if (prev_dot > best_dot)
                {
                  best_dot = prev_dot;
                }
              }
              else if (dot > range)
              {
                return (6);
              }
            }
            else if (RelativeCompare.eq(prev_dot, range))
            {
              // Previous vertex at the segment end. An edge running on beyond range sets end_flag
              // when the segment is the caller's first or j is 0, else any_class_2. One running
              // back into the segment increments cross_flag.
              if (dot > range)
              {
                if (!_first_segment && j != 0)
                {
                  any_class_2 = 1;
                }
                else
                {
                  end_flag = 1;
                }
              }
              else if (dot > 0.0)
              {
                cross_flag++;
                if (prev_dot > best_dot)
                {
                  best_dot = prev_dot;
                }
              }
              else if (dot < 0.0)
              {
                return (6);
              }
            }
            else
            {
              // Neither vertex at a segment end: an edge running from before the start to past the
              // end, in either direction, covers the segment (6).
              if (dot < 0.0 && prev_dot > range)
              {
                return (6);
              }
              if (prev_dot < 0.0 && dot > range)
              {
                return (6);
              }
              // Example with range 4: prev_dot 2 and dot -1 leave through the start and set
              // overlap_flag; prev_dot 2 and dot 3 stay inside and increment cross_flag. A new
              // largest dot also clears any end_flag set by earlier edges.
              if (prev_dot > 0.0)
              {
                if (dot < range)
                {
                  if (dot < 0.0)
                  {
                    overlap_flag = 1;
                  }
                  else
                  {
                    cross_flag++;
                    if (dot > best_dot)
                    {
                      best_dot = dot;
                      end_flag = 0;
                    }
                  }
                }
                else
                {
                  overlap_flag = 1;
                }
              }
              else if (dot > 0.0)
              {
                if (prev_dot < range)
                {
                  if (prev_dot < 0.0)
                  {
                    overlap_flag = 1;
                  }
                  else
                  {
                    cross_flag++;
                    if (dot > best_dot)
                    {
                      best_dot = dot;
                      end_flag = 0;
                    }
                  }
                }
                else
                {
                  overlap_flag = 1;
                }
              }
            }
          }
          else if (RelativeCompare.eq(dot, 0.0))
          { // only the current point lies on the line
            // A lone on-line vertex at the segment start sets end_flag when it is this path's last
            // vertex or the segment is the caller's first; otherwise it sets any_class_2.
            if (i == x.length - 1)
            {
              end_flag = 1;
            }
            else if (_first_segment)
            {
              end_flag = 1;
            }
            else
            {
              any_class_2 = 1;
            }
          }
          else if (RelativeCompare.eq(dot, range))
          {
            // The same rule at the segment end, keyed on _last_segment instead of _first_segment.
            if (i == x.length - 1)
            {
              end_flag = 1;
            }
            else if (_last_segment)
            {
              end_flag = 1;
            }
            else
            {
              any_class_2 = 1;
            }
          }
          else if (dot > 0.0 && dot < range)
          {
            // A vertex strictly inside the segment is an interior contact unless it is this path's
            // last vertex.
            if (i == x.length - 1)
            {
              end_flag = 1;
            }
            else
            {
              any_class_2 = 1;
            }
          }
        }
        else if (prev_cross_zero)
        { // only the previous point lies on the line
          // Only a previous vertex within [0, range] counts. j == 0 means it is this path's first
          // vertex, which always sets end_flag. Otherwise the start and end cases follow the
          // first/last rule above, and interior positions set any_class_2.
          if (RelativeCompare.ge(prev_dot, 0.0) && RelativeCompare.le(prev_dot, range))
          {
            if (j == 0)
            {
              end_flag = 1;
            }
            else if (RelativeCompare.eq(prev_dot, 0.0))
            {
              if (_first_segment)
              {
                end_flag = 1;
              }
              else
              {
                any_class_2 = 1;
              }
            }
            else if (RelativeCompare.eq(prev_dot, range))
            {
              if (_last_segment)
              {
                end_flag = 1;
              }
              else
              {
                any_class_2 = 1;
              }
            }
            else
            {
              any_class_2 = 1;
            }
          }
        }
        else if (prev_cross > 0.0 && cross < 0.0 || prev_cross < 0.0 && cross > 0.0)
        { // crossing

          // cross_x is the distance along the segment where the edge meets its line, found by
          // interpolating on cross between the two vertices; the signs differ, so the divisor is
          // never zero. Example: prev_cross 2, cross -2, prev_dot 1, dot 3 gives 1 + 2*(1-3)/(-4)
          // = 2.
          double cross_x = prev_dot + prev_cross * (prev_dot - dot) / (cross - prev_cross);

          // Crossings outside [0, range] are ignored. Those at an end follow the first/last rule,
          // and those strictly inside set any_class_2.
          if (RelativeCompare.ge(cross_x, 0.0) && RelativeCompare.le(cross_x, range))
          {
            if (RelativeCompare.eq(cross_x, 0.0))
            {
              if (_first_segment)
              {
                end_flag = 1;
              }
              else
              {
                any_class_2 = 1;
              }
            }
            else if (RelativeCompare.eq(cross_x, range))
            {
              if (_last_segment)
              {
                end_flag = 1;
              }
              else
              {
                any_class_2 = 1;
              }
            }
            else
            {
              any_class_2 = 1;
            }
          }
        }
        // The current vertex's values become the next edge's previous values, so consecutive
        // examined edges project each vertex only once.
        prev_set = true;
        prev_cross = cross;
        prev_dot = dot;
      }
      else
      { // both points on the same outer side of the segment's envelope
        // The current vertex was never projected, so the next examined edge must compute its
        // previous values afresh.
        prev_set = false;
      }

      prev_outcode = current_outcode;
    }

    // Precedence: any overlap_flag gives 4. Counted overlaps alone give 0 with their count, but 4
    // if an end or interior contact was also seen. Then 3 for an interior contact, 1 for an end
    // contact, and 2 when nothing met the segment.
    if (overlap_flag != 0)
    {
      return (4);
    }
    if (cross_flag > 0)
    {
      _inter_count[0] = cross_flag;
      if (end_flag == 0 && any_class_2 == 0)
      {
        return (0);
      }
      return (4);
    }
    if (any_class_2 != 0)
    {
      return (3);
    }
    if (end_flag != 0)
    {
      return (1);
    }
    return (2);
  }

  /**
   * Region code of a point against the envelope, in Cohen–Sutherland style: bit 1 for x below
   * xmin, 4 for x above xmax, 8 for y below ymin, 2 for y above ymax, and 0 inside.
   * RelativeCompare lets points within tolerance of a border count as inside. Example: box 0..4 by
   * 0..0 and point (-1, 5) give 1|2 = 3.
   */
  private int outcode(Envelope _envelope, double _x, double _y)
  {

    int return_val = 0;
    if (RelativeCompare.lt(_x, _envelope.getXMin()))
    {
      return_val = 1;
    }
    else if (RelativeCompare.gt(_x, _envelope.getXMax()))
    {
      return_val = 4;
    }
    if (RelativeCompare.lt(_y, _envelope.getYMin()))
    {
      return_val |= 8;
    }
    else if (RelativeCompare.gt(_y, _envelope.getYMax()))
    {
      return_val |= 2;
    }
    return (return_val);
  }

  /**
   * Returns true when no segment of _path meets this path, and false at the first segment that
   * pathDisjointLine reports as meeting it. The envelope test runs first as a shortcut.
   */
  private boolean isDisjointPath(Path _path)
  {
    double[] x, y;
    Envelope envelope2;
    int first_pt_ndx, last_pt_ndx;
    boolean _close_ring = false;
    boolean _close_ring2 = false;

    envelope2 = _path.getEnvelopeByRef();

    // if this path's envelope is disjoint from the
    // envelope of the given path, then short-circuit the
    // algorithm.

    if (envelope2.clem_disjointEnvelope(getEnvelopeByRef()))
    {
      return (true);
    }

    x = _path.getPoints().getXByRef();
    y = _path.getPoints().getYByRef();

    // _close_ring2 describes this path and is passed on to pathDisjointLine; _close_ring describes
    // _path and shapes the loop below.
    if (this instanceof Ring)
    {
      _close_ring2 = !isClosed();
    }
    if (_path instanceof Ring)
    {
      _close_ring = !_path.isClosed();
    }

    // Starting with i at 0 and last_pt_ndx at the last index makes the first segment tested
    // _path's closing one; last_pt_ndx then wraps to 0 in the loop.
    if (_close_ring)
    {
      first_pt_ndx = 0;
      last_pt_ndx = x.length - 1;
    }
    else
    {
      first_pt_ndx = 1;
      last_pt_ndx = 0;
    }

    // each segment of the given path is tested for disjoint against this path

    int i = first_pt_ndx;

    while (i < x.length)
    {

      if (last_pt_ndx == x.length)
      {
        last_pt_ndx = 0;
      }

      if (pathDisjointLine(x[last_pt_ndx], y[last_pt_ndx], x[i], y[i], _close_ring2) == false)
      {
        return (false);
      }

      // go to next segment
      last_pt_ndx++;
      i++;
    }

    return (true);
  }

  public boolean clem_disjointPath(Path _path)
  {
    return (isDisjointPath(_path));
  }

  /**
   * The ring goes through the same segment test as any path, so only its boundary edges are
   * compared.
   */
  public boolean clem_disjointRingBoundary(Ring _ring2)
  {
    return (clem_disjointPath((Path) _ring2));
  }

  /**
   * Relates _path2 to this path by running check for each segment of _path2 and tallying the
   * codes; code 4 from any segment returns overlap at once. The tallies are then tested in order:
   * interior contact, all exact matches, match count equal to this path's edge count, matches plus
   * covers, matches plus overlap counts, any of these, end contact, and finally disjoint. Several
   * branches report MATCH instead when both ends of _path2 are this path's endpoints.
   */
  public int pathRelatePath(Path _path2)
  {

    // Local result codes; these integers are what the method returns.
    int CS_RELATE_EDGT_EOB_A = 0;
    int CS_RELATE_EO2_TT_EO1 = 1;
    int CS_RELATE_DISJOINT = 2;
    int CS_RELATE_TOUCH = 3;
    int CS_RELATE_OVERLAP = 4;
    int CS_RELATE_MATCH = 5;
    int CS_RELATE_CONTAIN = 6;

    int i, j;

    Envelope envelope2 = _path2.getEnvelopeByRef();

    // if this path's envelope is disjoint from the
    // envelope of the given path, then short-circuit the
    // algorithm.

    if (envelope2.clem_disjointEnvelope(getEnvelopeByRef()))
    {
      return (CS_RELATE_DISJOINT);
    }

    // This path's edge count, compared with touchCount to detect every edge of this path being
    // matched.
    int this_XA_pt_count = getPoints().size() - 1;

    // One-element array through which check hands back its overlap count; check resets it on each
    // call.
    int[] inter_count = {0};

    boolean matchFlag1 = false;
    boolean matchFlag2 = false;
    boolean matchFlag3 = false;

    int touchCount = 0; // number of segments in pathB that coincide with an edge in pathA
    int touchEndCount = 0; // number of segments in pathB that lie within an edge in pathA
    int contCount = 0; // sum of the counts reported by check

    double[] _px = _path2.getPoints().getXByRef();
    double[] _py = _path2.getPoints().getYByRef();

    for (i = 1, j = 0; i < _px.length; i++, j++)
    {
      // j == 0 and i == last tell check whether this is _path2's first or last segment;
      // _close_ring is false, so this path's closing edge is never tested here.
      switch (check(_px[j], _py[j], _px[i], _py[i], inter_count, false, (j == 0), (i == _px.length - 1)))
      {
        case 0:
          contCount += inter_count[0];
          break;
        case 1:
          if (matchFlag1 == false)
          {
            matchFlag1 = true;
          }
          break;
        case 2:
          if (matchFlag2 == false)
          {
            matchFlag2 = true;
          }
          break;
        case 3:
          if (matchFlag3 == false)
          {
            matchFlag3 = true;
          }
          break;
        case 4:
          return (CS_RELATE_OVERLAP);
        case 5:
          touchCount++;
          break;
        case 6:
          touchEndCount++;
          break;
        default:
          break;
      }
    }

    int num_segs_2 = _px.length - 1;

    // An interior contact is decided first: with any matches, covers or overlaps counted it
    // becomes overlap, otherwise touch.
    if (matchFlag3)
    {
      if (touchCount + touchEndCount + contCount > 0)
      {
        return (CS_RELATE_OVERLAP);
      }
      return (CS_RELATE_TOUCH);
    }
    else if (touchCount == num_segs_2)
    { // each edge segment of pathB matches one of pathA's edge segments
      // Example: a two-segment _path2 whose segments both return 5, starting at this path's first
      // vertex and ending at its last, gives MATCH; if either end lies elsewhere on this path,
      // CONTAIN.
      if (isEndPoint(_px[0], _py[0]) && isEndPoint(_px[_px.length - 1], _py[_px.length - 1]))
      {
        return (CS_RELATE_MATCH);
      }
      return (CS_RELATE_CONTAIN);
    }
    else if (touchCount == this_XA_pt_count)
    { // pathA edge segments match each of pathB's edge segments
      return (CS_RELATE_EDGT_EOB_A);
    }
    else if (touchEndCount + touchCount == num_segs_2)
    {
      if (isEndPoint(_px[0], _py[0]) && isEndPoint(_px[_px.length - 1], _py[_px.length - 1]))
      {
        return (CS_RELATE_MATCH);
      }
      return (CS_RELATE_CONTAIN);
    }
    else if (contCount + touchCount == num_segs_2)
    {
      if (isEndPoint(_px[0], _py[0]) && isEndPoint(_px[_px.length - 1], _py[_px.length - 1]))
      {
        return (CS_RELATE_MATCH);
      }
      return (CS_RELATE_EDGT_EOB_A);
    }
    else if (touchCount + touchEndCount + contCount > 0)
    {
      if (isEndPoint(_px[0], _py[0]) && isEndPoint(_px[_px.length - 1], _py[_px.length - 1]))
      {
        return (CS_RELATE_MATCH);
      }
      return (CS_RELATE_OVERLAP);
    }
    else if (matchFlag1)
    {
      return (CS_RELATE_EO2_TT_EO1);
    }
    else
    {
      return (CS_RELATE_DISJOINT);
    }

  }

  /**
   * Runs the same per-segment tally as pathRelatePath over _ring2's points, but decides in a
   * different order. Matches and covers come first without the endpoint check. Overlap counts plus
   * matches are compared with this path's edge count. An interior contact gives touch only when
   * nothing was matched, covered or overlapped. The ring's closing segment is covered only when
   * its point list ends with the first point repeated.
   */
  public int clem_relateRingBoundary(Ring _ring2)
  {
    int CS_RELATE_EDGT_EOB_A = 0;
    int CS_RELATE_EO2_TT_EO1 = 1;
    int CS_RELATE_DISJOINT = 2;
    int CS_RELATE_TOUCH = 3;
    int CS_RELATE_OVERLAP = 4;
    int CS_RELATE_MATCH = 5;
    int CS_RELATE_CONTAIN = 6;

    int i, j;

    Envelope envelope2 = _ring2.getEnvelopeByRef();

    // if this path's envelope is disjoint from the
    // envelope of the given path, then short-circuit the
    // algorithm.

    if (envelope2.clem_disjointEnvelope(getEnvelopeByRef()))
    {
      return (CS_RELATE_DISJOINT);
    }

    int this_XA_pt_count = getPoints().size() - 1;

    int[] inter_count = {0};

    boolean matchFlag1 = false;
    boolean matchFlag2 = false;
    boolean matchFlag3 = false;

    int touchCount = 0; // number of segments in pathB that coincide with an edge in pathA
    int touchEndCount = 0; // number of segments in pathB that lie within an edge in pathA
    int contCount = 0; // sum of the counts reported by check

    double[] _px = _ring2.getPoints().getXByRef();
    double[] _py = _ring2.getPoints().getYByRef();

    for (i = 1, j = 0; i < _px.length; i++, j++)
    {
      switch (check(_px[j], _py[j], _px[i], _py[i], inter_count, false, (j == 0), (i == _px.length - 1)))
      {
        case 0:
          contCount += inter_count[0];
          break;
        case 1:
          if (matchFlag1 == false)
          {
            matchFlag1 = true;
          }
          break;
        case 2:
          if (matchFlag2 == false)
          {
            matchFlag2 = true;
          }
          break;
        case 3:
          if (matchFlag3 == false)
          {
            matchFlag3 = true;
          }
          break;
        case 4:
          return (CS_RELATE_OVERLAP);
        case 5:
          touchCount++;
          break;
        case 6:
          touchEndCount++;
          break;
        default:
          break;
      }
    }

    int num_segs_2 = _px.length - 1;

    if (touchCount == num_segs_2)
    { // each edge segment of pathB matches one of pathA's edge segments
      return (CS_RELATE_MATCH);
    }
    else if (touchEndCount + touchCount == num_segs_2)
    {
      return (CS_RELATE_CONTAIN);
    }
    else if (contCount + touchCount == this_XA_pt_count)
    {
      return (CS_RELATE_EDGT_EOB_A);
    }
    else if (touchCount + touchEndCount + contCount > 0)
    {
      return (CS_RELATE_OVERLAP);
    }
    else if (matchFlag3)
    {
      return (CS_RELATE_TOUCH);
    }
    else if (matchFlag1)
    {
      return (CS_RELATE_EO2_TT_EO1);
    }
    else
    {
      return (CS_RELATE_DISJOINT);
    }

  }

  /**
   * Returns true when _path2 crosses this path. It walks _path2's segments in order and feeds each
   * check result back as _prev_relate for the next. A proper crossing (3) ends the walk. So does a
   * start contact whose side flag is opposite that of the last recorded end contact: 31 after 32,
   * or 33 after 30.
   */
  public boolean crossPath(Path _path2)
  {
    if (_path2.getEnvelopeByRef().clem_disjointEnvelope(getEnvelopeByRef()))
    {
      return (false);
    }

    // set by a result of 32 or 30, cleared by the other one
    boolean after_32 = false;
    boolean after_30 = false;

    double[] _px = _path2.getPoints().getXByRef();
    double[] _py = _path2.getPoints().getYByRef();

    boolean is_ring = false;
    boolean close_ring = false;
    // For this path, is_ring lets check look past the last vertex for the next one, and close_ring
    // makes check test the closing edge too.
    if (this instanceof Ring)
    {
      is_ring = true;
      if (!isClosed())
      {
        close_ring = true;
      }
    }

    int relate = 2;
    int[] inter_count = {0};
    int i, j;

    // An unclosed Ring _path2 starts with its closing segment from last point to first; j wraps to
    // 0 in the loop afterwards.
    if (!(_path2 instanceof Ring) || _path2.isClosed())
    {
      i = 1;
      j = 0;
    }
    else
    {
      i = 0;
      j = _px.length - 1;
    }

    for (; i < _px.length; i++, j++)
    {
      if (j == _px.length)
      {
        j = 0;
      }

      // relate is overwritten each step, so check always sees the previous segment's code; the
      // first segment sees 2.
      relate = check(_px[j], _py[j], _px[i], _py[i], close_ring, is_ring, inter_count, relate);

      switch (relate)
      {
        case 3:
          return (true);
        case 30:
          after_30 = true;
          after_32 = false;
          break;
        case 31:
          if (after_32)
          {
            return (true);
          }
          break;
        case 32:
          after_32 = true;
          after_30 = false;
          break;
        case 33:
          if (after_30)
          {
            return (true);
          }
          break;
        default:
          break;
      }
    }
    return (false);
  }

  /**
   * Variant of check used by crossPath. Besides 5, 6 and counted collinear overlaps (0), it
   * reports how the segment touches this path. It returns 3 for a crossing strictly inside the
   * segment, or when leaving the line continues a previous 30 or 32. An end contact (a vertex at
   * or inside the segment, or a crossing at its end) gives 30 or 32; a start contact gives 31 or
   * 33; the higher code means side_flag is set. Other touches give 1, and no contact gives 2.
   */
  protected int check(double _start_x, double _start_y, double _end_x, double _end_y, boolean _close_ring, boolean _is_ring, int[] _inter_count, int _prev_relate)
  {
    double[] x = getPoints().getXByRef();
    double[] y = getPoints().getYByRef();

    double prev_cross = 0.0;
    double prev_dot = 0.0;
    double range = (new Vector2D(_end_x - _start_x, _end_y - _start_y)).magnitude();

    int touch_flag = 0;
    int start_touch = 0;
    int end_touch = 0;
    int side_flag = 0;
    double best_dot = -1.0;
    int cross_count = 0;

    _inter_count[0] = 0;

    Vector2D V = new UnitVector2D(_end_x - _start_x, _end_y - _start_y);

    Envelope envelope = new Envelope(Math.min(_start_x, _end_x), Math.min(_start_y, _end_y), Math.max(_start_x, _end_x) - Math.min(_start_x, _end_x), Math.max(_start_y, _end_y) - Math.min(_start_y, _end_y));

    Vector2D rel_vector = new Vector2D();

    boolean prev_set = false;

    int start_index = 1;
    int prev_index = 0;

    if (_close_ring)
    {
      start_index = 0;
      prev_index = x.length - 1;
    }

    // current_outcode is seeded with the first edge's start vertex and copied into prev_outcode at
    // the top of each pass.
    int current_outcode = outcode(envelope, x[prev_index], y[prev_index]);

    for (int i = start_index, j = prev_index; i < x.length; i++, j++)
    {
      int prev_outcode = current_outcode;

      if (j == x.length)
      {
        j = 0;
      }

      current_outcode = outcode(envelope, x[i], y[i]);

      if ((current_outcode & prev_outcode) == 0)
      {
        rel_vector.reset(x[i] - _start_x, y[i] - _start_y);
        double dot = V.dot(rel_vector);
        double cross = -V.cross(rel_vector);

        if (!prev_set)
        {
          rel_vector.reset(x[j] - _start_x, y[j] - _start_y);
          prev_dot = V.dot(rel_vector);
          prev_cross = -V.cross(rel_vector);
        }

        boolean prev_cross_zero = RelativeCompare.eq(prev_cross, 0.0);

        if (RelativeCompare.eq(cross, 0.0))
        {
          if (prev_cross_zero)
          {
            // The collinear end tests here use FloatingPointCompare with an explicit 1e-10
            // tolerance rather than RelativeCompare.
            if (FloatingPointCompare.eq(dot, 0.0, 1e-10))
            {
              if (FloatingPointCompare.eq(prev_dot, range, 1e-10))
              {
                return (5);
              }
              if (prev_dot < range)
              {
                cross_count++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                }
              }
              else if (prev_dot > range)
              {
                return (6);
              }
            }
            else if (FloatingPointCompare.eq(prev_dot, 0.0, 1e-10))
            {
              if (FloatingPointCompare.eq(dot, range, 1e-10))
              {
                return (5);
              }
              if (dot > range)
              {
                return (6);
              }
              if (dot > 0.0)
              {
                cross_count++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                  touch_flag = 0;
                }
              }
              else if (dot < 0.0 && best_dot <= prev_dot)
              {
                best_dot = prev_dot;
                touch_flag = 1;
              }
            }
            else
            {
              if (dot < 0.0 && prev_dot > range)
              {
                return (6);
              }
              if (prev_dot < 0.0 && dot > range)
              {
                return (6);
              }
              // Collinear edges with part inside the segment increment cross_count; a new largest
              // dot clears touch_flag, so an overlap further along replaces an earlier touch.
              if (prev_dot > 0.0 && dot < range)
              {
                cross_count++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                  touch_flag = 0;
                }
              }
              else if (dot > 0.0 && prev_dot < range)
              {
                cross_count++;
                if (dot > best_dot)
                {
                  best_dot = dot;
                  touch_flag = 0;
                }
              }
            }
          }
          else if (FloatingPointCompare.eq(dot, 0.0))
          { // the current point touches the start of the segment
            // dot >= best_dot keeps the contact furthest along the segment; once best_dot is above
            // 0, no later start contact is recorded.
            if (dot >= best_dot)
            {
              touch_flag = 1;
              start_touch = 1;

              // compare the angles of the edges before and after the touching point
              double prevPathAngle = Cogo.angle180(V.angle() - Math.PI);
              rel_vector.reset(x[j] - _start_x, y[j] - _start_y);
              double currPathAngle = Cogo.angle180(rel_vector.angle());

              // The vertex after i is i + 1 inside the array. For a ring's last vertex it is 0
              // when the closing edge is being tested, otherwise 1, skipping index 0. It is -1 for
              // an open path's last vertex, which falls back to side 1.
              int next_index = -1;
              if (i == x.length - 1)
              {
                if (_is_ring)
                {
                  if (_close_ring)
                  {
                    next_index = 0;
                  }
                  else
                  {
                    next_index = 1;
                  }
                }
              }
              else
              {
                next_index = i + 1;
              }

              if (next_index == -1)
              {
                side_flag = 1;
              }
              else
              {
                rel_vector.reset(x[next_index] - _start_x, y[next_index] - _start_y);
                double nextPathAngle = Cogo.angle180(rel_vector.angle());
                double cpath_cangle = Cogo.angle360(currPathAngle - prevPathAngle);
                if (Cogo.angle360(nextPathAngle - prevPathAngle) < cpath_cangle)
                {
                  side_flag = 0;
                }
                else
                {
                  side_flag = 1;
                }
              }
              best_dot = dot;
            }
          }
          else if (FloatingPointCompare.eq(dot, range))
          { // the current point touches the end of the segment
            touch_flag = 1;
            end_touch = 1;

            // Same angle comparison as for the start, but measured from the segment's end point.
            double prevPathAngle = Cogo.angle180(V.angle() - Math.PI);
            rel_vector.reset(x[j] - _end_x, y[j] - _end_y);
            double currPathAngle = Cogo.angle180(rel_vector.angle());

            int next_index = -1;
            if (i == x.length - 1)
            {
              if (_is_ring)
              {
                if (_close_ring)
                {
                  next_index = 0;
                }
                else
                {
                  next_index = 1;
                }
              }
            }
            else
            {
              next_index = i + 1;
            }

            if (next_index == -1)
            {
              side_flag = 1;
            }
            else
            {
              rel_vector.reset(x[next_index] - _end_x, y[next_index] - _end_y);
              double nextPathAngle = Cogo.angle180(rel_vector.angle());
              double cpath_cangle = Cogo.angle360(currPathAngle - prevPathAngle);
              if (Cogo.angle360(nextPathAngle - prevPathAngle) < cpath_cangle)
              {
                side_flag = 0;
              }
              else
              {
                side_flag = 1;
              }
            }
            // Setting best_dot to range means no later start contact passes dot >= best_dot, so
            // this end contact is kept.
            best_dot = range;
          }
          else if (dot > 0.0 && dot < range)
          {
            touch_flag = 1;
            end_touch = 1;
            // A vertex strictly inside the segment counts as an end contact, with its side taken
            // from the sign of the previous vertex's offset.
            if (prev_cross > 0.0)
            {
              side_flag = 1;
            }
            else
            {
              side_flag = 0;
            }
          }
        }
        else if (prev_cross_zero)
        {
          // Previous vertex on the line, current off it. Leaving with cross < 0 after a 32, or
          // cross > 0 after a 30, returns 3. Otherwise a previous vertex further along than any
          // recorded contact becomes a start contact, with its side taken from the sign of cross.
          if (cross < 0.0)
          {
            if (_prev_relate == 32)
            {
              return (3);
            }
          }
          else if (_prev_relate == 30)
          {
            return (3);
          }
          if (RelativeCompare.gt(prev_dot, best_dot))
          {
            start_touch = 1;
            if (cross > 0.0)
            {
              side_flag = 1;
            }
            else
            {
              side_flag = 0;
            }
            touch_flag = 1;
            best_dot = prev_dot;
          }
        }
        else if (prev_cross * cross < 0.0)
        { // crossing

          // Same interpolation as in the other check; for example prev_cross 2, cross -2, prev_dot
          // 1, dot 3 gives 2.
          double cross_x = prev_dot + prev_cross * (prev_dot - dot) / (cross - prev_cross);

          if (RelativeCompare.ge(cross_x, 0.0) && RelativeCompare.le(cross_x, range))
          {
            if (RelativeCompare.eq(cross_x, 0.0))
            {
              if (prev_cross < 0.0)
              {
                if (_prev_relate == 32)
                {
                  return (3);
                }
              }
              else if (_prev_relate == 30)
              {
                return (3);
              }
              // best_dot <= 0 means no contact further along has been recorded, so this crossing
              // at the start becomes the start contact.
              if (best_dot <= 0.0)
              {
                start_touch = 1;
                touch_flag = 1;
                if (cross < 0.0)
                {
                  side_flag = 0;
                }
                else
                {
                  side_flag = 1;
                }
                best_dot = 0.0;
              }
            }
            else
            {
              // A crossing strictly inside the segment returns 3 at once; only one exactly at
              // range falls through to become an end contact.
              if (!RelativeCompare.eq(cross_x, range))
              {
                return (3);
              }
              end_touch = 1;
              touch_flag = 1;
              if (prev_cross < 0.0)
              {
                side_flag = 1;
              }
              else
              {
                side_flag = 0;
              }
              best_dot = range;
            }
          }
        }
        prev_set = true;
        prev_cross = cross;
        prev_dot = dot;
      }
      else
      { // both points on the same outer side of the segment's envelope
        prev_set = false;
      }
    }

    // The count is published even when a touch code is returned below.
    if (cross_count > 0)
    {
      _inter_count[0] = cross_count;
    }

    // End contacts take precedence over start contacts, and side_flag chooses 32 or 33 over 30 or
    // 31.
    if (touch_flag != 0)
    {
      if (end_touch != 0)
      {
        if (side_flag != 0)
        {
          return (32);
        }
        return (30);
      }
      if (start_touch != 0)
      {
        if (side_flag != 0)
        {
          return (33);
        }
        return (31);
      }
      return (1);
    }

    if (cross_count > 0)
    {
      _inter_count[0] = cross_count;
      return (0);
    }
    return (2); // edges don't intersect
  }

  /**
   * Tests whether (startx, starty) lies on an edge of this path, plus the closing edge when
   * _is_ring is set and there are at least two points. A point passes an edge when it lies in the
   * edge's bounding box and either the edge is horizontal or vertical, or the cross-multiplied
   * slope test holds exactly, with no tolerance. Example: edge (0,0)-(4,2) and point (2,1) give
   * 1*4 == 2*2, true; point (2,1.5) gives 6 != 4.
   */
  protected boolean onPath(double startx, double starty, boolean _is_ring)
  {
    double[] x, y;

    if (getEnvelopeByRef().clem_disjointPoint(startx, starty))
    {
      return (false);
    }

    x = getPoints().getXByRef();
    y = getPoints().getYByRef();

    if (_is_ring && x.length > 1)
    {
      // test the closing segment from the last point to the first
      int first_pt_ndx = 0;
      int last_pt_ndx = x.length - 1;
      if (startx < Math.min(x[last_pt_ndx], x[first_pt_ndx]) || startx > Math.max(x[last_pt_ndx], x[first_pt_ndx]) || starty > Math.max(y[last_pt_ndx], y[first_pt_ndx]) || starty < Math.min(y[last_pt_ndx], y[first_pt_ndx]))
      {
        // the point is outside this segment's bounds
      }
      else
      {
        double x_del = x[first_pt_ndx] - x[last_pt_ndx];
        double y_del = y[first_pt_ndx] - y[last_pt_ndx];

        // For a horizontal or vertical edge the bounding box is the edge itself, so passing the
        // box test already puts the point on it.
        if (x_del == 0 || y_del == 0)
        {
          return true;
        }

        if ((starty - y[last_pt_ndx]) * x_del == (startx - x[last_pt_ndx]) * y_del)
        {
          return true;
        }
      }
    }

    for (int i = 1, j_last_seg = 0; i < x.length; i++, j_last_seg++)
    {

      if (startx < Math.min(x[j_last_seg], x[i]) || startx > Math.max(x[j_last_seg], x[i]) || starty > Math.max(y[j_last_seg], y[i]) || starty < Math.min(y[j_last_seg], y[i]))
      {
        continue;
      }
      else
      {

        double x_del = x[i] - x[j_last_seg];
        double y_del = y[i] - y[j_last_seg];

        if (x_del == 0 || y_del == 0)
        {
          return true;
        }

        if ((starty - y[j_last_seg]) * x_del == (startx - x[j_last_seg]) * y_del)
        {
          return true;
        }

      }

      // go to next segment
    }
    return false;
  }

  /**
   * True when the point equals this path's first or last vertex under Cogo.equal; interior
   * vertices do not count.
   */
  private boolean isEndPoint(double _x_pt, double _y_pt)
  {
    if (points.size() == 0)
    {
      return false;
    }
    if (Cogo.equal(_x_pt, _y_pt, points.getXAt(0), points.getYAt(0)))
    {
      return true;
    }
    if (Cogo.equal(_x_pt, _y_pt, points.getXAt(points.size() - 1), points.getYAt(points.size() - 1)))
    {
      return true;
    }
    return false;
  }

  public boolean clem_touchPoint(double x, double y)
  {
    return (clem_relatePoint(x, y) == 1);
  }
  public boolean clem_disjointPoint(double x, double y)
  {
    return (clem_relatePoint(x, y) == 2);
  }
public boolean clem_containPoint(double x, double y)
  {
    return (clem_relatePoint(x, y) == 6);
  }

  /**
   * Returns 2 when the point is outside the envelope or not on the path, 1 at the first or last
   * vertex, and 6 anywhere else on an edge, interior vertices included. The endpoint test must run
   * before onPath, which would also accept endpoints.
   */
  public int clem_relatePoint(double x, double y)
  {
    if (getEnvelopeByRef().clem_disjointPoint(x, y))
    {
      return 2;
    }
    if (isEndPoint(x, y))
    {
      return 1;
    }
    // The closing edge is never considered here, even for a Ring.
    if (onPath(x, y, false))
    {
      return 6;
    }
    return 2;
  }

  private boolean onPathPoint(double _x, double _y)
  {
    return onPath(_x, _y, false);
  }

  /**
   * True when the given segment meets any consecutive-vertex edge according to
   * Line2D.linesIntersect, which also counts touching and collinear overlap; a ring's closing edge
   * is not tested.
   */
  public boolean intersectsLine(double st_x, double st_y, double end_x, double end_y)
  {
    double[] x = getPoints().getXByRef();
    double[] y = getPoints().getYByRef();
    for (int i = 1, j = 0; i < x.length; i++, j++)
    {
      if (Line2D.linesIntersect(x[j], y[j], x[i], y[i], st_x, st_y, end_x, end_y) == true)
      {
        return (true);
      }
    }
    return (false);
  }

  /**
   * Returns 0 when the path's envelope lies inside the given one. Otherwise returns the least
   * lineDistanceSq from the path to the envelope's four sides, taken in turn from (xmin, ymin)
   * around the rectangle.
   */
  static double envelopeDistanceSq(Path path, Envelope envelope)
  {

    if (path.getEnvelopeByRef().clem_insideEnvelope(envelope))
    {
      return 0.0;
    }

    double xmin = envelope.getXMin();
    double ymin = envelope.getYMin();
    double xmax = envelope.getXMax();
    double ymax = envelope.getYMax();

    double val, shortestDist;

    shortestDist = lineDistanceSq(path, xmin, ymin, xmin, ymax);

    val = lineDistanceSq(path, xmin, ymax, xmax, ymax);

    if (val < shortestDist)
    {
      shortestDist = val;
    }

    val = lineDistanceSq(path, xmax, ymax, xmax, ymin);

    if (val < shortestDist)
    {
      shortestDist = val;
    }

    val = lineDistanceSq(path, xmax, ymin, xmin, ymin);

    if (val < shortestDist)
    {
      shortestDist = val;
    }

    return (shortestDist);
  }


  public double distanceSqToEnvelope(Envelope _envelope)
  {
    return (envelopeDistanceSq(this, _envelope));
  }

  public double distanceSqToPath(Path pathB)
  {
    return (pathDistanceSq(this, pathB));

  }

  /**
   * Least lineDistanceSq from pathB to any edge of pathA, including pathA's closing edge when it
   * is an unclosed Ring. A result equal to 0 within RelativeCompare tolerance returns at once,
   * since nothing can be shorter.
   */
  static double pathDistanceSq(Path pathA, Path pathB)
  {
    int i, j;
    double distance_x;
    double shortestDist = Double.MAX_VALUE;

    double[] x1 = pathA.getPoints().getXByRef();
    double[] y1 = pathA.getPoints().getYByRef();

    for (j = 0, i = 1; i < x1.length; j++, i++)
    {

      distance_x = lineDistanceSq(pathB, x1[j], y1[j], x1[i], y1[i]);

      if (distance_x < shortestDist)
      {
        if (RelativeCompare.eq(distance_x, 0.0))
        {
          return (0.0);
        }
        shortestDist = distance_x;
      }
    }
    if (pathA instanceof Ring && !pathA.isClosed())
    {
      distance_x = lineDistanceSq(pathB,x1[x1.length-1],y1[x1.length-1],x1[0],y1[0]);
      if (distance_x < shortestDist)
      {
        if (RelativeCompare.eq(distance_x, 0.0))
        {
          return (0.0);
        }
        shortestDist = distance_x;
      }
    }

    return shortestDist;
  }

public double distanceSqToLine(double startx, double starty, double endx, double endy)
  {
    return lineDistanceSq(this, startx, starty, endx, endy);
  }

  /**
   * Squared distance between the segment and the path, taken as the least Line2D.ptSegDistSq over
   * three kinds of pair: each vertex to the segment, each segment end to each edge, and the
   * segment ends to the closing edge of an unclosed Ring. Example: path (0,0)-(4,0) and segment
   * (2,3)-(2,5) give 13 for each vertex, 9 and 25 for the ends, so 9.
   */
  static double lineDistanceSq(Path path, double startx, double starty, double endx, double endy)
  {

    double shortestDist, distance_x;

    double[] x1 = path.getPoints().getXByRef();
    double[] y1 = path.getPoints().getYByRef();

    //distance to start vertex

    shortestDist = Line2D.ptSegDistSq(startx, starty, endx, endy, x1[0], y1[0]);

    for (int j = 0, i = 1; i < x1.length; j++, i++)
    {

      distance_x = Line2D.ptSegDistSq(x1[j], y1[j], x1[i], y1[i], startx, starty);

      if (distance_x < shortestDist)
      {
        shortestDist = distance_x;
      }

      distance_x = Line2D.ptSegDistSq(x1[j], y1[j], x1[i], y1[i], endx, endy);

      if (distance_x < shortestDist)
      {
        shortestDist = distance_x;
      }
      distance_x = Line2D.ptSegDistSq(startx, starty, endx, endy, x1[i], y1[i]);

      if (distance_x < shortestDist)
      {
        shortestDist = distance_x;
      }
    }
    if (path instanceof Ring && !path.isClosed())
    {
      int indx=x1.length-1;
      distance_x = Line2D.ptSegDistSq(x1[indx], y1[indx], x1[0], y1[0], startx, starty);

      if (distance_x < shortestDist)
      {
        shortestDist = distance_x;
      }
      distance_x = Line2D.ptSegDistSq(x1[indx], y1[indx], x1[0], y1[0], endx, endy);

      if (distance_x < shortestDist)
      {
        shortestDist = distance_x;
      }
    }

    return shortestDist;

  }

 public double distanceSqToPoint(double startx, double starty)
  {
    return pointDistanceSq(this, startx, starty);
  }

  /**
   * Least squared distance from the point to any edge, including the closing edge of an unclosed
   * Ring. Example: edge (0,0)-(4,0) and point (5,3) give 1 + 9 = 10.
   */
  static double pointDistanceSq(Path path, double startx, double starty)
  {
    double distance_y;
    double shortestDist = Double.MAX_VALUE;

    double[] x1 = path.getPoints().getXByRef();
    double[] y1 = path.getPoints().getYByRef();

    for (int j = 0, i = 1; i < x1.length; j++, i++)
    {

      distance_y = Line2D.ptSegDistSq(x1[j], y1[j], x1[i], y1[i], startx, starty);

      if (distance_y < shortestDist)
      {
        shortestDist = distance_y;
      }

    }
    if (path instanceof Ring && !path.isClosed())
    {
      distance_y = Line2D.ptSegDistSq(x1[x1.length - 1], y1[y1.length - 1], x1[0], y1[0], startx, starty);

      if (distance_y < shortestDist)
      {
        shortestDist = distance_y;
      }
    }
    return shortestDist;
  }

  /**
   * Returns false as soon as any edge of this path meets the segment from (x_tA, y_tA) to (x_tB,
   * y_tB), and true when none do; _is_ring adds the closing edge. It shares check's projection,
   * outcode skipping and vertex carry-over. Any contact counts as meeting: a vertex landing on the
   * segment, a collinear edge spanning it, or an edge crossing its line within [0, range].
   */
  protected boolean pathDisjointLine(double x_tA, double y_tA, double x_tB, double y_tB, boolean _is_ring)
  {
    double[] x, y;
    int first_pt_ndx, last_pt_ndx;
    int prev_outcode, current_outcode;

    x = getPoints().getXByRef();
    y = getPoints().getYByRef();

    double prev_cross = 0.0;
    double prev_dot = 0.0;
    double range = (new Vector2D(x_tB - x_tA, y_tB - y_tA)).magnitude();

    Vector2D V = new UnitVector2D(x_tB - x_tA, y_tB - y_tA);

    Envelope envelope = new Envelope(Math.min(x_tA, x_tB), Math.min(y_tA, y_tB), Math.max(x_tA, x_tB) - Math.min(x_tA, x_tB), Math.max(y_tA, y_tB) - Math.min(y_tA, y_tB));

    Vector2D rel_vector = new Vector2D();

    boolean prev_set = false;

    // each segment of this path is tested against the given line segment

    if (_is_ring)
    {
      first_pt_ndx = 0;
      last_pt_ndx = x.length - 1;
    }
    else
    {
      first_pt_ndx = 1;
      last_pt_ndx = 0;
    }

    prev_outcode = outcode(envelope, x[last_pt_ndx], y[last_pt_ndx]);

    // prev_cross_zero travels with prev_cross so the spanning test below knows whether the
    // previous vertex was also on the line.
    boolean prev_cross_zero = false;

    int i = first_pt_ndx;

    while (i < x.length)
    {

      if (last_pt_ndx == x.length)
      {
        last_pt_ndx = 0;
      }

      current_outcode = outcode(envelope, x[i], y[i]);

      if ((current_outcode & prev_outcode) == 0)
      {

        rel_vector.reset(x[i] - x_tA, y[i] - y_tA);
        double dot = V.dot(rel_vector);
        double cross = -V.cross(rel_vector);

        if (!prev_set)
        {
          rel_vector.reset(x[last_pt_ndx] - x_tA, y[last_pt_ndx] - y_tA);
          prev_dot = V.dot(rel_vector);
          prev_cross = -V.cross(rel_vector);
          // The previous vertex is tested for lying on the segment only when freshly computed; a
          // carried-over vertex was already tested as the current vertex of the last edge.
          if (RelativeCompare.eq(prev_cross, 0.0))
          {
            prev_cross_zero = true;
            if (RelativeCompare.ge(prev_dot, 0.0) && RelativeCompare.le(prev_dot, range))
            {
              return (false); // pt intersection
            }
          }
          else
          {
            prev_cross_zero = false;
          }
        }

        boolean cross_zero;

        if (RelativeCompare.eq(cross, 0.0))
        {
          cross_zero = true;
          if (RelativeCompare.ge(dot, 0.0) && RelativeCompare.le(dot, range))
          {
            return (false); // pt intersection
          }
          if (prev_cross_zero)
          {
            // both points on the line, on opposite sides of the segment
            if (dot < 0.0)
            {
              // Example with range 4: dot -1 and prev_dot 5 mean the edge runs along the line from
              // past the end to before the start, so it covers the segment.
              if (prev_dot > range)
              {
                return (false);
              }
            }
            else if (prev_dot < 0.0)
            {
              return (false);
            }
          }
        }
        else
        {
          cross_zero = false;
        }

        if (prev_cross > 0.0 && cross < 0.0 || prev_cross < 0.0 && cross > 0.0)
        {
          double cross_x = prev_dot + prev_cross * (prev_dot - dot) / (cross - prev_cross);

          if (RelativeCompare.ge(cross_x, 0.0) && RelativeCompare.le(cross_x, range))
          {
            return (false); // intersect
          }
        }

        prev_set = true;
        prev_cross = cross;
        prev_dot = dot;
        prev_cross_zero = cross_zero;
      }
      else
      {
        prev_set = false;
      }

      // Carried forward even for skipped edges, so each vertex's outcode is computed once.
      prev_outcode = current_outcode;

      // go to next segment
      last_pt_ndx++;
      i++;
    }

    return (true);
  }

  /**
   * Once both envelope shortcuts fail, part of the path lies outside the envelope. A connected
   * path that reaches inside must then meet one of the four sides, so testing those sides with
   * pathDisjointLine decides the answer.
   */
  public boolean clem_disjointEnvelope(Envelope _envelope2)
  {
    // if this path's envelope is disjoint from the
    // given envelope, then short-circuit the
    // algorithm.

    double ETminx, ETminy, ETmaxx, ETmaxy;

    if (getEnvelopeByRef().clem_disjointEnvelope(_envelope2))
    {
      return (true);
    }

    // if this path's envelope is completely inside of the given envelope,
    // then they are not disjoint.

    if (getEnvelopeByRef().clem_insideEnvelope(_envelope2))
    {
      return (false);
    }

    ETminx = _envelope2.getXMin();
    ETmaxx = _envelope2.getXMax();
    ETminy = _envelope2.getYMin();
    ETmaxy = _envelope2.getYMax();
    // test this path against each side of the given envelope

    if(pathDisjointLine(ETminx, ETminy, ETminx, ETmaxy) && pathDisjointLine(ETminx, ETmaxy, ETmaxx, ETmaxy) && pathDisjointLine(ETmaxx, ETmaxy, ETmaxx, ETminy) && pathDisjointLine(ETmaxx, ETminy, ETminx, ETminy))
    	return true;
    return false;

  }

  /**
   * Appends to paths the parts of this path inside extent. Nothing is added when they are
   * disjoint, and a clone when extent contains the whole path. Otherwise there is one piece per
   * run of inside vertices, with clipped entry and exit points added, and a two-point piece for
   * each edge that crosses extent with both ends outside.
   */
  public void clip(Envelope extent, ArrayList paths)
  {
    int firstidx = -1;
    double[] x = getPoints().getXByRef();
    double[] y = getPoints().getYByRef();
    int current_outcode, prev_outcode;
    int last_idx = x.length - 1;
    Point first = null;
    Point last = null;
    Point clip_first = new Point();
    Point clip_last = new Point();

    if (extent.clem_disjointEnvelope(getEnvelopeByRef()))
    {
      return;
    }

    if (extent.clem_containEnvelope(getEnvelopeByRef()))
    {
      paths.add((Path) this.clone());
    }
    else
    {

      // A first vertex already inside starts a run at index 0 with no clipped entry point.
      current_outcode = extent.outcode(x[0], y[0]);
      if (current_outcode == 0)
      {
        firstidx = 0;
      }
      // Example: a 0..10 square and vertices (-5,5), (5,5), (15,5). Edge 0-1 enters, so firstidx
      // becomes 1 and first holds the entry point. Edge 1-2 leaves, so last holds the exit point
      // and subPath builds entry, (5,5), exit.
      for (int i = 0, j = 1; i < last_idx; i++, j++)
      {
        prev_outcode = current_outcode;
        current_outcode = extent.outcode(x[j], y[j]);

        // Edges whose end codes share a bit lie wholly beyond one side of extent and add nothing.
        if ((current_outcode & prev_outcode) == 0)
        {
          if (current_outcode == 0)
          {
            if (firstidx == -1)
            {
              firstidx = j;
            }
            if (prev_outcode != 0)
            {
              // Clips from the inside vertex j back toward the outside vertex i, so clip_first
              // receives the entry point.
              if (extent.clipLine(x[j], y[j], x[i], y[i], prev_outcode, clip_first))
              {
                first = clip_first;
              }
            }
          }
          else if (prev_outcode == 0)
          {
            if (extent.clipLine(x[i], y[i], x[j], y[j], current_outcode, clip_last))
            {
              last = clip_last;
            }

            // subPath copies the coordinates of first and last into new arrays, so clip_first and
            // clip_last can be reused once first, last and firstidx are reset for the next run.
            Path path = subPath(first, firstidx, i, last, x, y);
            if (path != null)
            {
              paths.add(path);
            }
            first = null;
            last = null;
            firstidx = -1;
          }
          else
          {
            // Both ends are outside but not beyond a shared side; a piece is added only when both
            // clipLine calls succeed.
            if (extent.clipLine(x[i], y[i], x[j], y[j], current_outcode, clip_last) && extent.clipLine(x[j], y[j], x[i], y[i], prev_outcode, clip_first))
            {
              final double[] x_out = new double[2];
              final double[] y_out = new double[2];
              x_out[0] = clip_first.x;
              y_out[0] = clip_first.y;
              x_out[1] = clip_last.x;
              y_out[1] = clip_last.y;
              paths.add(new BasePath(new BasePointsArray(x_out, y_out)));
            }
          }
        }

      }
      // A run still open here reaches the last vertex; last is always null at this point, because
      // every exit resets it.
      if (firstidx != -1)
      {
        Path path = subPath(first, firstidx, x.length - 1, last, x, y);
        if (path != null)
        {
          paths.add(path);
        }
      }

    }
  }

  /**
   * Builds a path from the optional entry point, vertices firstidx through lastidx, and the
   * optional exit point, in that order. c counts them; a single point cannot form a path because
   * the constructor needs two, so null is returned. Example: first and last set with firstidx =
   * lastidx = 1 gives c = 3.
   */
  private Path subPath(Point first, int firstidx, int lastidx, Point last, double[] x, double[] y)
  {
    int c = 0;
    if (first != null)
    {
      c++;
    }
    if (last != null)
    {
      c++;
    }
    if (firstidx != -1)
    {
      c += lastidx - firstidx + 1;
    }
    if (c == 1)
    { // only one point is not allowed
      return null;
    }

    final double[] x_out = new double[c];
    final double[] y_out = new double[c];
    int count = 0;

    if (first != null)
    {
      x_out[count] = first.x;
      y_out[count] = first.y;
      count++;
    }

    if (firstidx != -1)
    {
      for (int i = firstidx; i <= lastidx; i++)
      {
        x_out[count] = x[i];
        y_out[count] = y[i];
        count++;
      }
    }

    if (last != null)
    {
      x_out[count] = last.x;
      y_out[count] = last.y;
      count++;
    }


    return new BasePath(new BasePointsArray(x_out, y_out));
  }



  /**
   * Public form that never includes this path's closing edge.
   */
  public boolean pathDisjointLine(double xA, double yA, double xB, double yB)
  {
    return (pathDisjointLine(xA, yA, xB, yB, false));
  }

  public boolean pathDisjointPath(Path _path2)
  {
    return (isDisjointPath(_path2));
  }

  public void translate(double x, double y)
  {
    points.translate(x, y);
  }

  /*
   * A path is valid when none of its edges intersect each other. The edges are
   * sorted, then each edge is tested against the following edges whose range
   * overlaps its own.
   */
  
  public boolean isValid()
  {
    // One Edge per consecutive pair of points, n - 1 in all; no closing edge is built, even for a
    // Ring.
    Edge[] edges = new Edge[points.size() - 1];
    for (int i = 0, j = 1; j <= points.size() - 1; i++, j++)
    {
      edges[i] = new Edge(this, points.getXAt(i), points.getYAt(i), points.getXAt(j), points.getYAt(j));
    }
    Arrays.sort(edges, new EdgeComparator(this));

    for (int i = 0; i < edges.length; i++)
    {
      Edge e1 = edges[i];
      // The inner loop stops at the first later edge whose minX is not below e1.maxX, so edges
      // meeting only at that x are not compared; skipping the rest relies on the order
      // EdgeComparator gives.
      for (int j = i + 1; (j < edges.length) && (e1.maxX > edges[j].minX); j++)
      {
        Edge e2 = edges[j];
        if (e1.isCrossing(e2))
        {
          return false;
        }
      }
    }

    return true;
  }

  public SegmentCollection getSegments()
  {
    return new BaseLineSegments(points);
  }

  public Point getEndPoint()
  {
    return (points.getEndPoint());
  }

  
  public Point getStartPoint()
  {
    return (points.getStartPoint());
  }

  
  public boolean isClosed()
  {
    return (points.isClosed());
  }

  
  public PointCollection getPoints()
  {
    return (points);
  }

  /**
   * The collection passed to the constructor, stored without copying. getPoints, the envelope
   * getters and translate all act on this same object, so a change made through one is seen by the
   * others.
   */
  PointCollection points;

  /**
   * Builds a PATH element holding one point element per vertex, in order. A null doc raises
   * IllegalArgumentException, and a null element from the document raises
   * IncompleteDictionaryException. The casts to PathElement and BasePointsArray throw
   * ClassCastException for other types.
   */
  public ElementNode toAXL(final XmlDocument doc) throws IOException
  {
    if (doc == null)
    {
      throw new IllegalArgumentException();
    }
    final PathElement pathElement = (PathElement) doc.createElement("PATH");


    if (pathElement == null)
    {
      throw new IncompleteDictionaryException();
    }

    final Point[] points = ((BasePointsArray) getPoints()).getPoints();
    for (int i = 0; i < points.length; i++)
    {
      pathElement.addPoint((PointElement) points[i].toAXL(doc));
    }

    return pathElement;
  }

  /**
   * Equal to any Path with the same number of points whose points match pairwise, in order, under
   * Cogo.equal; the same line stored in reverse order is not equal.
   */
  public boolean equals(Object o)
  {

    // delegate to any object that honors the path interface
    if (o instanceof Path)
    {
      if(this==o)return true;// check if we are comparing the same object

      Path path = (Path) o;

      PointCollection pointsA = this.getPoints();
      PointCollection pointsB = path.getPoints();

      if (pointsA.size() != pointsB.size())
      {
        return false;
      }

      double[] xA = pointsA.getXByRef();
      double[] yA = pointsA.getYByRef();
      double[] xB = pointsB.getXByRef();
      double[] yB = pointsB.getYByRef();

      for (int i = 0; i < pointsA.size(); i++)
      {
        if (!Cogo.equal(xA[i], yA[i], xB[i], yB[i]))
        {
          return false;
        }
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  public Object clone()
  {
    BasePath copy = null;
    try
    {
      // copy all of the basic structure
      copy = (BasePath) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }

    // the above only does a shallow copy, so the points are copied separately
    copy.points = (PointCollection) this.points.clone();

    return copy;
  }

  
  public Envelope getEnvelope(Envelope reuse)
  {
    return (points.getEnvelope(reuse));
  }

  /**
   * Rejecting fewer than two points guarantees at least one edge, so the index reads of the first
   * and last point elsewhere stay in range.
   */
  public BasePath(PointCollection points)
  {
    super();
    if (points.size() < 2)
    {
      throw new IllegalArgumentException();
    }
    this.points = points;
  }

  /**
   * Sums the edge lengths. A Ring also adds the edge from its last point back to the first,
   * whatever isClosed() returns. Example: Ring (0,0), (3,4), (3,0) gives 5 + 4 + 3 = 12.
   */
  public double getPerimeter()
  {
    double length = 0.0;
    double[] x = points.getXByRef();
    double[] y = points.getYByRef();
    Vector2D v = new Vector2D();

    for (int i = 0, j = 1; j < x.length; i++, j++)
    {
      v.reset(x[j] - x[i], y[j] - y[i]);
      length += v.magnitude();
    }
    if (this instanceof Ring)
    {
      v.reset(x[x.length - 1] - x[0], y[x.length - 1] - y[0]);
      length += v.magnitude();
    }
    return length;
  }

  
  /**
   * The disjoint and inside shortcuts throughout this class compare against the envelope returned
   * here.
   */
  public Envelope getEnvelopeByRef()
  {
    return (points.getEnvelopeByRef());
  }

  public Envelope getEnvelope()
  {
    return (points.getEnvelope());
  }

}
