/*
 * Splits an envelope into its four edges: vertical Segments at x and x+width spanning y to
 * y+height, and HorizontalSegments at y and y+height spanning the width.
 */
package com.esri.aims.sdk.util;

import com.esri.aims.sdk.cs.geom.Envelope;

final class EnvelopeEdges { 


    EnvelopeEdges (Envelope env) { 

      left = new Segment(env.x, env.y, env.y+env.height); 

      right = new Segment(env.x+env.width, env.y, env.y+env.height); 

      top = new HorizontalSegment(env.y, env.x, env.x+env.width); 

      bottom = new HorizontalSegment(env.y+env.height, env.x, env.x+env.width); 

    } 


    HorizontalSegment top; 

    HorizontalSegment bottom; 

    Segment right; 

    Segment left; 

  }
