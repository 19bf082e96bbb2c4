package com.esri.aims.sdk.util;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.util.Vector;

/**
 * A Vector of SweepEvent kept in increasing order of value; the constructor adds at most four
 * events, one per edge of main_env.
 */
final class SweepEventList extends Vector
{
  void insertSorted(SweepEvent sweepEvent)
  {
  // Given a SweepEvent, inserts it into the list at a position
  // such that the elements are sorted into increasing order of
  // their 'value' field.
  // Linear search is used.
    for (int k=0; ;k++)
      if (k >= elementCount || sweepEvent.weight < ((SweepEvent) (elementAt(k))).weight)
      {
        insertElementAt(sweepEvent, k);
        break;
      }
  }

  /**
   * range is an index into this list, so it must be in bounds; env is resized in place while the
   * returned envelope covers the other part.
   */
  Envelope cutEnvelope(Envelope env, int range)
  {
  /*
   * Finds the edge that corresponds to the event at the given index in the list, and
   * makes a cut along this edge so that in the end the envelope that is updated by this 
   * routine lies entirely on the "cold" side of the cut.
   * <p>A new envelope is created--representing the "hot" split--and is returned.
   * a 'null' envelope is returned if the event type is not recognised.
   */
    Envelope hot_side = null;
    SweepEvent event = (SweepEvent) (elementAt(range));
    switch (event.side)
    {
      case 0:
      {
        VerticalSegment v_seg = (VerticalSegment)event.line;
        // Width from env's left side to the cut line, e.g. env.x=2, cut x=5 gives 3.
        double right_side = v_seg.x - env.x;
      // Cut along the line of the main envelope's left edge:
        hot_side = new Envelope(env.x, env.y, right_side, env.height);
        env.setRect(v_seg.x, env.y, env.width - right_side, env.height);
        break;
      }
      case 1:
      {
        VerticalSegment v_seg = (VerticalSegment)event.line;
        double left_side = v_seg.x - env.x;
      // Cut along the line of the main envelope's right edge:
        hot_side = new Envelope(v_seg.x, env.y, env.width - left_side, env.height);
        env.setRect(env.x, env.y, left_side, env.height);
        break;
      }
      case 2:
      {
        // Types 2 and 3 carry horizontal edges, stored as AxisValue, so only y is read here.
        AxisValue v_seg = (AxisValue)event.line;
        double top_side = v_seg.y - env.y;
      // Cut along the line of the main envelope's top edge:
        hot_side = new Envelope(env.x, v_seg.y, env.width, env.height - top_side);
        env.setRect(env.x, env.y, env.width, top_side);
        break;
      }
      case 3:
      {
        AxisValue v_seg = (AxisValue)event.line;
        // Height from env's top to the cut line; the part above the cut is returned and env keeps
        // the rest below.
        double top_side = v_seg.y - env.y;
      // Cut along the line of the main envelope's bottom edge:
        hot_side = new Envelope(env.x, env.y, env.width, top_side);
        env.setRect(env.x, v_seg.y, env.width, env.height - top_side);
        break;
      }
    }
    // Stays null for any type other than 0 to 3.
    return hot_side;
  }

  void addHorizontalEvents(HorizontalSegment seg, Envelope env, EnvelopeEdges env_edges, int type)
  {
  // Called by the constructor to insert some events into the event list,
  // which is done after the event is found to occur in the scope of 'env'.
    if (FloatingPointCompare.ne(seg.y, env_edges.top.y) && FloatingPointCompare.ne(seg.y, env_edges.bottom.y))
    {
      if (containsHorizontal(env, seg))
        insertSorted(new SweepEvent(seg, Math.min(seg.distanceTo(env_edges.left),seg.distanceTo(env_edges.right)), type));
      else if (seg.intersects(env_edges.left))
        insertSorted(new SweepEvent(seg, seg.distanceTo(env_edges.right), type));
      else if (seg.intersects(env_edges.right))
        insertSorted(new SweepEvent(seg, seg.distanceTo(env_edges.left), type));
    }
  }

  void addVerticalEvents(Segment seg, Envelope env, EnvelopeEdges env_edges, int type)
  {
  // Called by the constructor to insert some events into the event list,
  // which is done after the event is found to occur in the scope of 'env'.
    if (FloatingPointCompare.ne(((VerticalSegment)seg).x, ((VerticalSegment)(env_edges.left)).x) && FloatingPointCompare.ne(((VerticalSegment)seg).x, ((VerticalSegment)(env_edges.right)).x))
    {
      if (containsVertical(env, seg))
        insertSorted(new SweepEvent(seg, Math.min(seg.distanceTo(env_edges.top),seg.distanceTo(env_edges.bottom)), type));
      else if (seg.intersects(env_edges.top))
        insertSorted(new SweepEvent(seg, seg.distanceTo(env_edges.bottom), type));
      else if (seg.intersects(env_edges.bottom))
        insertSorted(new SweepEvent(seg, seg.distanceTo(env_edges.top), type));
    }
  }

  SweepEventList(Envelope env, Envelope main_env)
  {
    // At most four events are ever added.
    super(4);
    EnvelopeEdges env_edges = new EnvelopeEdges(env);
    EnvelopeEdges main_env_edges = new EnvelopeEdges(main_env);
    // Event types 0 to 3 must match the cases in cutEnvelope: left, right, top, bottom.
    addVerticalEvents(main_env_edges.left, env, env_edges, 0);
    addVerticalEvents(main_env_edges.right, env, env_edges, 1);
    addHorizontalEvents(main_env_edges.top, env, env_edges, 2);
    addHorizontalEvents(main_env_edges.bottom, env, env_edges, 3);
  }


  boolean containsHorizontal(Envelope env, HorizontalSegment seg)
  {
    return env.contains(seg.x1, seg.y) && env.contains(seg.x2, seg.y);
  }

  boolean containsVertical(Envelope env, Segment seg)
  {
    return env.contains(((VerticalSegment)seg).x, seg.y1) && env.contains(((VerticalSegment)seg).x, seg.y2);
  }


}
