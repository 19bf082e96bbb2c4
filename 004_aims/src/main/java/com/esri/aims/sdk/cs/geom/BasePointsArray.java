/*
 * Stores a geometry's vertices as two parallel double arrays, _X and _Y, where index i in both is
 * one point, and implements the point-collection operations over them. A cached Envelope in
 * _envelope is kept in step by the mutators. Some widen or shift it in place; others set it to
 * null so that getEnvelopeByRef or getEnvelope rebuild it later through computeEnvelope. Points
 * arrive from AXL elements, coordinate text, constructors or Point arrays. They leave as AXL
 * elements, copies or live arrays, int screen coordinates from transform, and hit-test results.
 * Inserts and removals build new arrays, while translate, reverse, updatePoint and apply write in
 * place.
 */
package com.esri.aims.sdk.cs.geom;

import com.esri.aims.sdk.axl.geom.CoordsElement;
import com.esri.aims.sdk.axl.geom.MultiPointElement;
import com.esri.aims.sdk.axl.geom.PointCollectionElement;
import com.esri.aims.sdk.axl.geom.PointElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.Util;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

public class BasePointsArray extends BaseGeometry implements PointCollection
{
  /**
   * Parses coordinate text into points and appends each through addPoint, so the envelope is
   * updated point by point. Util.isVerion_11() chooses the format: separator-delimited pairs, or a
   * flat comma list alternating x and y. Each number passes through Util.extractPureNumber before
   * Util.stringToDouble, with 0.0 given as the default.
   */
  protected void addPointsFromCoordinateDefinition(String coordinates)
  {
    if ( Util.isVerion_11() )
    {
      // coordinate pairs are separated by Util.currentTs, x and y within a pair by Util.currentCs
      StringTokenizer stringTokenizer = new StringTokenizer(coordinates,Util.currentTs);
      while ( stringTokenizer.hasMoreTokens() )
      {
        String pair = stringTokenizer.nextToken();
        // Each pair must contain Util.currentCs, and the split is made at its first occurrence. A
        // pair without it makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        int topIndex = pair.indexOf(Util.currentCs);
        double dbl = Util.stringToDouble(Util.extractPureNumber(pair.substring(0,topIndex)),0.0);
        double dbl2 = Util.stringToDouble(Util.extractPureNumber(pair.substring(topIndex+Util.currentCs.length())),0.0);

        addPoint(new Point(dbl,dbl2));
      }
      return;
    }

    // Tokens are read two at a time, so "1,2,3,4" yields (1,2) then (3,4). An odd count of values
    // makes the second nextToken throw NoSuchElementException.
    StringTokenizer stringTokenizer = new StringTokenizer(coordinates,",");
    while ( stringTokenizer.hasMoreTokens() )
    {
      String str = stringTokenizer.nextToken();
      String str2 = stringTokenizer.nextToken();
      double dbl = Util.stringToDouble(Util.extractPureNumber(str),0.0);
      double dbl2 = Util.stringToDouble(Util.extractPureNumber(str2),0.0);

      addPoint(new Point(dbl,dbl2));
    }
  }

  public CoordsElement toCoords(XmlDocument document,ElementNode node) throws IOException
  {
    return null;
  }

  /**
   * Appends the points described by a PointCollectionElement or a MultiPointElement, and both are
   * handled the same way. Existing points are kept, since everything goes through addPoint. Any
   * other node type throws IllegalArgumentException.
   */
  public void fromAXL(ElementNode node) throws IOException
  {
    if ( node instanceof PointCollectionElement )
    {

      PointCollectionElement pointCollection = (PointCollectionElement)node;
      // Without a coords child the points must be spelled out as PointElement children, and having
      // none throws EmptyGeometryException.
      if ( pointCollection.getCoords() == null )
      {
        PointElement[] vec = pointCollection.getPoints();
        if ( vec.length == 0 )
          throw new EmptyGeometryException();

        for ( int index = 0; index < vec.length; index++ )
        {
          Point point = new Point();
          point.fromAXL(vec[index]);
          addPoint(point);
        }
        return;
      }
      // With a coords child, only its first text node is parsed; any later text nodes are ignored.
      Node node2 = (Node)pointCollection.getCoords();
      org.w3c.dom.NodeList nodeList = node2.getChildNodes();
      String text = null;
      for ( int index = 0; index < nodeList.getLength(); index++ )
      {
        if ( nodeList.item(index).getNodeType() == Node.TEXT_NODE )
        {
          text = nodeList.item(index).getNodeValue();
          break;
        }
      }
      addPointsFromCoordinateDefinition(Util.extractPureNumber(text));
      return;
    }
    else
    if ( node instanceof MultiPointElement )
    {

      MultiPointElement multiPoint = (MultiPointElement)node;
      if ( multiPoint.getCoords() == null )
      {
        PointElement[] vec = multiPoint.getPoints();
        if ( vec.length == 0 )
          throw new EmptyGeometryException();

        for ( int index2 = 0; index2 < vec.length; index2++ )
        {
          Point p2 = new Point();
          p2.fromAXL(vec[index2]);
          addPoint(p2);
        }
        return;
      }
      Node node3 = (Node)multiPoint.getCoords();
      org.w3c.dom.NodeList nodeList2 = node3.getChildNodes();
      String text2 = null;
      for ( int index3 = 0; index3 < nodeList2.getLength(); index3++ )
      {
        if ( nodeList2.item(index3).getNodeType() == Node.TEXT_NODE )
        {
          text2 = nodeList2.item(index3).getNodeValue();
          break;
        }
      }
      addPointsFromCoordinateDefinition(Util.extractPureNumber(text2));
      return;
    }
    throw new IllegalArgumentException();
  }

  /**
   * Fills the caller's PointCollectionElement with one PointElement per vertex, in array order,
   * and returns that same node. Both arguments must be non-null and the node must be a
   * PointCollectionElement. An empty collection throws EmptyGeometryException instead of writing
   * an empty element.
   */
  public PointCollectionElement toAXL(XmlDocument document,ElementNode node) throws IOException
  {
    if ( document == null || node == null )
      throw new IllegalArgumentException();

    if ( false == (node instanceof PointCollectionElement) )
      throw new IllegalArgumentException();
    PointCollectionElement pointCollection = (PointCollectionElement)node;
    if ( pointCollection == null )
      throw new IncompleteDictionaryException();

    Point[] list = getPoints();
    if ( list.length == 0 )
      throw new EmptyGeometryException();

    for (  int index = 0; index < list.length; index++ )
    {
      PointElement findMapElements = (PointElement)list[index].toAXL(document);
      pointCollection.addPoint(findMapElements);
    }
    return pointCollection;
  }

  /**
   * Checks that every vertex of this collection occurs in the other one. It sorts the other's
   * points into their natural Comparable order, then binary-searches each of this collection's
   * points, reusing one Point for the lookups. The sort reorders the array returned by getPoints.
   */
  private boolean isSubsetOf( PointCollection pointCollection )
  {
    Point[] list = pointCollection.getPoints();

    Arrays.sort(list,null);
    Point searchPoint = new Point();

    for (  int index = 0; index < size(); index++ )
    {
      getPoint(index,searchPoint);
      int position = Arrays.binarySearch(list,searchPoint);
      if ( position < 0 )
        return false;
    }
    return true;
  }

  /**
   * Equality ignores point order. Two collections are equal when their envelopes match, their
   * sizes match and each point of this one is found in the other.
   */
  public boolean equals( Object object )
  {
    if ( this == object )
      return true;

    if ( object == null )
      throw new IllegalArgumentException();

    if ( object instanceof PointCollection )
    {
      PointCollection pointCollection = (PointCollection) object;
      if ( getEnvelopeByRef().equals(pointCollection.getEnvelopeByRef()) )
      {
        if ( pointCollection.size() != size() )
          return false;
        return isSubsetOf(pointCollection);
      }
    }
    return false;
  }

  /**
   * Maps every vertex through the affine transform into caller-supplied int arrays, which must
   * hold at least size() entries. Each result is clamped to minCoord..maxCoord and then truncated
   * by the int cast. For example, scale 2 with translate 10 sends x = 3.7 to 17.4 and then to 17.
   */
  public void transform(int[] xArray,int[] yArray,AffineTransform affineTransform)
  {
		double sx_,tx_,shx,shy,sy_,ty_;

    sx_ = affineTransform.getScaleX();
    shx = affineTransform.getShearX();
    tx_ = affineTransform.getTranslateX();
    shy = affineTransform.getShearY();
    sy_ = affineTransform.getScaleY();
    ty_ = affineTransform.getTranslateY();

    // The shear terms are only evaluated when either one is non-zero. Otherwise the
    // scale-and-translate loop below gives the same values with fewer operations.
    if ( shx != 0.0 || shy != 0.0 )
    {
      for ( int index = 0; index < _X.length; index++ )
      {
		    double srcx = _X[index];
		    double srcy = _Y[index];
		    double xa = sx_ * srcx + shx * srcy + tx_;
		    double ya = shy * srcx + sy_ * srcy + ty_;

        if ( xa > maxCoord )
          xa = maxCoord;
        else
        if ( xa < minCoord )
          xa = minCoord;

        if ( ya > maxCoord )
          ya = maxCoord;
        else
        if ( ya < minCoord )
          ya = minCoord;

        xArray[index] = (int)xa;
        yArray[index] = (int)ya;
      }
      return;
    }

    for ( int index2 = 0; index2 < _X.length; index2++ )
    {
      double xa2 = sx_*_X[index2] + tx_;
      double ya2 = sy_*_Y[index2] + ty_;

      if ( xa2 > maxCoord )
        xa2 = maxCoord;
      else
      if ( xa2 < minCoord )
        xa2 = minCoord;

      if ( ya2 > maxCoord )
        ya2 = maxCoord;
      else
      if ( ya2 < minCoord )
        ya2 = minCoord;

      xArray[index2] = (int)xa2;
      yArray[index2] = (int)ya2;
    }
  }

  public PointIterator iterator()
  {
    return new BasePointsArrayIterator(_X,_Y);
  }

  public Point getEndPoint()
  {
    if ( _X.length == 0 )
      return null;

    return new Point(_X[_X.length-1],_Y[_Y.length-1]);
  }

  public Point getStartPoint()
  {
    if ( _X.length == 0 )
      return null;

    return new Point(_X[0],_Y[0]);
  }

  public void setPointCollection(PointCollection pointCollection)
  {
    _X = pointCollection.getX();
    _Y = pointCollection.getY();
    _envelope = null;
  }

  public void setPoints(Point[] arr)
  {
    _X = new double[arr.length];
    _Y = new double[arr.length];
    for ( int index = 0; index < arr.length; index++ )
    {
      _X[index] = arr[index].getX();
      _Y[index] = arr[index].getY();
    }
    _envelope = null;
  }

  /**
   * Finds the segment nearest to point whose distance is strictly below xy, and reports its end
   * indices, endpoints and distance. Squared distances are compared, so only the winner needs a
   * square root. Example: vertices (0,0),(10,0),(10,10), point (5,1), xy 2. Segment 0 has squared
   * distance 1 < 4 and segment 1 has 25, so the result is start 0, end 1, distance 1.
   */
  public boolean segmentHitTest(Point point,double xy,SegmentHitResult segmentHitResult,boolean closePolygon)
  {
    int index = -1;
		int n = -1;
    double d = xy*xy;

    double x = point.getX();
    double y = point.getY();

    // index2 trails index3 by one, so each pass tests the segment from vertex index2 to vertex
    // index2+1.
    for ( int index3 = 1, index2 = 0 ; index3 < _X.length; index3++,index2++ )
    {
      double d2 = Line2D.ptSegDistSq(_X[index2],_Y[index2],_X[index3],_Y[index3],x,y);
      if ( d2 < d )
      {
        d = d2;
        n = index2;
      }
    }

    // With closePolygon, the closing segment from the last vertex back to vertex 0 is also tested.
    // If it wins, the end index wraps to 0 instead of being n+1.
    if ( closePolygon )
    {
      double d3 = Line2D.ptSegDistSq(_X[_X.length-1],_Y[_X.length-1],_X[0],_Y[0],x,y);
      if ( d3 < d )
      {
        d = d3;
        n = _X.length - 1;
        index = 0;
      }
    }
    if ( index == -1 && n != -1 )
      index = n + 1;

    // When nothing lies within tolerance, n stays -1 and segmentHitResult is left untouched.
    if ( n == -1 )
      return false;

    segmentHitResult.start.pointIndex = n;
    segmentHitResult.end.pointIndex = index;

    segmentHitResult.distance = Math.sqrt(d);

    segmentHitResult.start.x = _X[n];
    segmentHitResult.start.y = _Y[n];
    segmentHitResult.end.x = _X[index];
    segmentHitResult.end.y = _Y[index];

    return true;
  }

  /**
   * Finds the vertex nearest to point within a strict radius of xy, comparing squared distances.
   * On ties the earlier index wins, because only a smaller distance replaces the best one. With no
   * vertex in range it returns false and leaves hitResult unchanged.
   */
  public boolean hitTest(Point point,double xy,HitResult hitResult)
  {
    int n = -1;
    double d = xy*xy;

    double x = point.getX();
    double y = point.getY();

    for ( int index = 0; index < _X.length; index++ )
    {
      double xa = _X[index];
      double ya = _Y[index];
      xa = xa - x;
      ya = ya - y;
      double d2 = xa*xa+ya*ya;

      if ( d2 < d )
      {
        d = d2;
        n = index;
      }
    }

    if ( n == -1 )
      return false;

    hitResult.pointIndex = n;
    hitResult.distance = Math.sqrt(d);
    hitResult.x = _X[n];
    hitResult.y = _Y[n];
    return true;
  }

  /**
   * Removes cnt points starting at startIndex by copying the parts before and after the gap into
   * new, shorter arrays. For example, 5 points with removePoints(1,2) keep index 0, then indices 3
   * and 4 move to positions 1 and 2.
   */
  public void removePoints(int startIndex,int cnt)
  {
    if ( cnt < 0 )
      throw new IllegalArgumentException();

    if ( startIndex < 0 || startIndex+cnt > _X.length )
      throw new ArrayIndexOutOfBoundsException();

    // Only a single removal from more than 20 points tries to keep the cached envelope, and it is
    // still dropped when clem_touchPoint reports the removed point. Any other count, including
    // zero, drops the envelope so it is recomputed lazily.
    if ( cnt == 1 )
    {
      if ( _envelope != null )
      {
        if ( _X.length > 20 )
        {
          if ( _envelope.clem_touchPoint(_X[startIndex],_Y[startIndex]) )
          {
            _envelope = null;
          }
        }
        else
          _envelope = null;
      }
    }
    else
      _envelope = null;

    int count = _X.length - cnt;
    // Removing every point leaves empty arrays rather than null, which size(), iterator() and the
    // loops above depend on.
    if ( count == 0 )
    {
      _X = new double[0];
      _Y = new double[0];
      _envelope = null;
      return;
    }

    double nx[] = new double[count];
    double ny[] = new double[count];

    if ( startIndex > 0 )
    {
      System.arraycopy(_X,0,nx,0,startIndex);
      System.arraycopy(_Y,0,ny,0,startIndex);
    }

    if ( startIndex < _X.length - cnt )
    {
      System.arraycopy(_X,startIndex+cnt,nx,startIndex,_X.length-startIndex-cnt);
      System.arraycopy(_Y,startIndex+cnt,ny,startIndex,_Y.length-startIndex-cnt);
    }

    _X = nx;
    _Y = ny;
  }

  public void removePoint(int index)
  {
    removePoints(index,1);
  }

  /**
   * Inserts array before position index, shifting later points up by array.length; an index equal
   * to size() appends. A cached envelope is widened by each inserted point, while a missing one
   * stays missing until it is asked for.
   */
  public void insertPoints(int index,Point[] array)
  {
    if ( index < 0 || index > _X.length )
      throw new ArrayIndexOutOfBoundsException();

    double[] sNX = new double[_X.length+array.length];
    double[] sNY = new double[_Y.length+array.length];

    if ( index > 0 )
    {
      System.arraycopy(_X,0,sNX,0,index);
      System.arraycopy(_Y,0,sNY,0,index);
    }

    if ( index < _X.length )
    {
      System.arraycopy(_X,index,sNX,index+array.length,_X.length-index);
      System.arraycopy(_Y,index,sNY,index+array.length,_Y.length-index);
    }

    for ( int pointsIndex = 0,iIndex = index; pointsIndex < array.length; pointsIndex++,iIndex++ )
    {
      sNX[iIndex] = array[pointsIndex].getX();
      sNY[iIndex] = array[pointsIndex].getY();
    }
    _X = sNX;
    _Y = sNY;

    if ( _envelope != null )
    {
      for (  int index5 = 0; index5 < array.length; index5++ )
        _envelope.add(array[index5].x,array[index5].y);
    }
  }

  /**
   * Single-point form of insertPoints, with the same index range and the same envelope handling.
   */
  public void insertPoint(int index,Point point)
  {
    if ( index < 0 || index > _X.length )
      throw new ArrayIndexOutOfBoundsException();

    double[] nx = new double[_X.length+1];
    double[] ny = new double[_Y.length+1];

    if ( index > 0 )
    {
      System.arraycopy(_X,0,nx,0,index);
      System.arraycopy(_Y,0,ny,0,index);
    }

    if ( index < _X.length )
    {
      System.arraycopy(_X,index,nx,index+1,_X.length-index);
      System.arraycopy(_Y,index,ny,index+1,_Y.length-index);
    }

    nx[index] = point.getX();
    ny[index] = point.getY();
    _X = nx;
    _Y = ny;

    if ( _envelope != null )
      _envelope.add(point.x,point.y);
  }

  /**
   * Appends the points in order. Unlike insertPoints, a missing envelope is computed at once from
   * all points instead of being left for later.
   */
  public void addPoints(Point[] array)
  {
    double[] newX = new double[_X.length+array.length];
    double[] newY = new double[_Y.length+array.length];

    System.arraycopy(_X,0,newX,0,_X.length);
    System.arraycopy(_Y,0,newY,0,_Y.length);

    for ( int index2 = _X.length,index = 0; index2 < _X.length+array.length; index2++,index++ )
    {
      newX[index2] = array[index].getX();
      newY[index2] = array[index].getY();
    }
    _X = newX;
    _Y = newY;

    if ( _envelope != null )
    {
      for (  int index5 = 0; index5 < array.length; index5++ )
        _envelope.add(array[index5].x,array[index5].y);
    }
    else
      _envelope = computeEnvelope();
  }

  /**
   * Appends one point by copying into arrays one slot longer. The cached envelope is widened by
   * the point, or computed for the first time if there is none.
   */
  public void addPoint(Point point)
  {
    double[] newX = new double[_X.length+1];
    double[] newY = new double[_Y.length+1];

    System.arraycopy(_X,0,newX,0,_X.length);
    System.arraycopy(_Y,0,newY,0,_Y.length);

    newX[_X.length] = point.getX();
    newY[_Y.length] = point.getY();
    _X = newX;
    _Y = newY;

    if ( _envelope != null )
      _envelope.add(point.x,point.y);
    else
      _envelope = computeEnvelope();
  }

  /**
   * Appends the other collection's coordinates, read through getXAt and getYAt. A cached envelope
   * is merged with the other collection's whole envelope rather than point by point.
   */
  public void addPointCollection(PointCollection pointCollection)
  {
    double[] newX = new double[_X.length+pointCollection.size()];
    double[] newY = new double[_Y.length+pointCollection.size()];

    System.arraycopy(_X,0,newX,0,_X.length);
    System.arraycopy(_Y,0,newY,0,_Y.length);

    for ( int index2 = _X.length,index = 0; index2 < _X.length+pointCollection.size(); index2++,index++ )
    {
      newX[index2] = pointCollection.getXAt(index);
      newY[index2] = pointCollection.getYAt(index);
    }
    _X = newX;
    _Y = newY;

    if ( _envelope != null )
    {
      _envelope.add(pointCollection.getEnvelope());
    }
    else
      _envelope = computeEnvelope();
  }

  /**
   * The envelope check runs before the coordinates change, because clem_touchPoint must see the
   * old point.
   */
  public void updatePoint(int index,Point point)
  {
    if ( _envelope != null && _envelope.clem_touchPoint(_X[index],_Y[index]) )
      _envelope = null;
    _X[index] = point.getX();
    _Y[index] = point.getY();
    // A moved point can shrink the extent as well as grow it; the box is dropped when the old
    // point lay on its border or the new point falls outside it.
    if ( _envelope != null && !_envelope.contains(point) )
    {
      _envelope = null;
    }
  }

  /**
   * Shifts every vertex by (x, y). A cached envelope moves by the same offset and keeps its width
   * and height, since a translation cannot change the extent.
   */
  public void translate(double x,double y)
  {
    for ( int index = 0; index < _X.length; index++ )
    {
      _X[index] += x;
      _Y[index] += y;
    }

    if ( _envelope == null )
    {
      _envelope = computeEnvelope();
    }
    else
    {
      _envelope.setRect(_envelope.getX()+x,_envelope.getY()+y,_envelope.getWidth(),_envelope.getHeight());
    }
  }

  /**
   * Swaps points from both ends toward the middle. The set of points is unchanged, so the cached
   * envelope stays valid.
   */
  public void reverse()
  {
    int size = _X.length;
    for ( int index = 0, iIndex =size-1; index < iIndex; index++,iIndex-- )
    {
      double x = _X[index];
      _X[index] = _X[iIndex];
      _X[iIndex] = x;

      double y = _Y[index];
      _Y[index] = _Y[iIndex];
      _Y[iIndex] = y;
    }
  }

  public double getYAt(int index)
  {
    return _Y[index];
  }

  public double getXAt(int index)
  {
    return _X[index];
  }

  /**
   * getX and getY return copies that callers may change freely. The ByRef variants expose the live
   * arrays, and writes through them do not reset the cached envelope.
   */
  public double[] getY()
  {
    double[] y = new double[_Y.length];
    System.arraycopy(_Y,0,y,0,_Y.length);
    return y;
  }

  public double[] getX()
  {
    double[] x = new double[_X.length];
    System.arraycopy(_X,0,x,0,_X.length);
    return x;
  }

  public double[] getYByRef()
  {
    return _Y;
  }

  public double[] getXByRef()
  {
    return _X;
  }

  /**
   * Fills the caller's Point instead of allocating a new one, which lets loops such as isSubsetOf
   * reuse a single Point.
   */
  public void getPoint(int n,Point outPoint)
  {
    outPoint.x = _X[n];
    outPoint.y = _Y[n];
  }

  public Point getPoint(int n)
  {
    return new Point(_X[n],_Y[n]);
  }

  public Geometry getGeometry(int n)
  {
    return getPoint(n);
  }

  public Point[] getPoints()
  {
    Point[] list = new Point[_X.length];
    for ( int index = 0; index < _X.length; index++ )
      list[index] = new Point(_X[index],_Y[index]);

    return list;
  }

  public int size()
  {
    return _X.length;
  }

  /**
   * Finds the bounds in one scan over all points. With no points the starting extremes are kept,
   * so the resulting box has negative width and height.
   */
  private final Envelope computeEnvelope()
  {
    double xMin = Double.MAX_VALUE;
    double yMin = Double.MAX_VALUE;
    double xMax = -Double.MAX_VALUE;
    double yMax = -Double.MAX_VALUE;

    for (  int index = 0; index < _X.length; index++ )
    {
      if (_X[index] < xMin) xMin = _X[index];
      if (_X[index] > xMax) xMax = _X[index];
      if (_Y[index] < yMin) yMin = _Y[index];
      if (_Y[index] > yMax) yMax = _Y[index];
    }
    return new Envelope(xMin,yMin,xMax-xMin,yMax-yMin);
  }

  /**
   * Bounds of the Java int range, which transform uses to clamp results before the cast.
   */
  private static double minCoord = -2147483648;
  private static double maxCoord = 2147483647;

  /**
   * Returns the cached Envelope object itself, computing it on first use, so the caller shares it
   * with this collection.
   */
  public Envelope getEnvelopeByRef()
  {
    if ( _envelope == null )
      _envelope = computeEnvelope();
    return _envelope;
  }

  /**
   * Makes sure _envelope is filled before deferring to BaseGeometry.getEnvelope.
   */
  public Envelope getEnvelope()
  {
    if ( _envelope == null )
      _envelope = computeEnvelope();

    return super.getEnvelope();
  }

  /**
   * The coordinate arrays are cloned so that the copy and the original do not share point storage.
   */
  public Object clone()
  {
    BasePointsArray clone = (BasePointsArray)super.clone();
    if ( _X == null )
    {
      clone._X = null;
      clone._Y = null;
    }
    else
    {
      clone._X = _X.clone();
      clone._Y = _Y.clone();
    }
    return clone;
  }

  /**
   * Needs at least two points, and closure is decided by Cogo.equal on the first and last vertex.
   */
  public boolean isClosed()
  {
    if ( _X.length > 1 )
      return Cogo.equal(_X[0],_Y[0],_X[_X.length-1],_Y[_Y.length-1]);
    return false;
  }

  /**
   * Builds from interleaved x,y values such as {0,0,1,0,1,1}. When close is set and the first and
   * last of at least two points differ, a copy of the first point is appended. That example
   * therefore becomes four points ending at (0,0). An odd trailing value is dropped by the
   * division by two.
   */
  public BasePointsArray(double[] arr,boolean close)
  {
    int sz = arr.length/2;
    boolean force = false;
    if ( close && arr.length >= 4 )
      if ( !Cogo.equal(arr[0],arr[1],arr[arr.length-2],arr[arr.length-1]) )
        force = true;

    _X = new double[force ? sz+1 : sz];
    _Y = new double[force ? sz+1 : sz];

    for ( int index = 0, iIndex=0; index < sz; index++ )
    {
      _X[index] = arr[iIndex++];
      _Y[index] = arr[iIndex++];
    }

    if ( force )
    {
      _X[sz] = arr[0];
      _Y[sz] = arr[1];
    }

    _envelope = null;
  }

  /**
   * Copies l points from both arrays, starting at offset o. l must be positive and both arrays
   * must hold o+l values; for example, o 2 and l 3 need a length of at least 5.
   */
  public BasePointsArray(double[] x,double[] y,int o,int l)
  {
    if ( l <= 0 || o < 0 || l > x.length-o || l > y.length-o )
      throw new IllegalArgumentException();
    _X = new double[l];
    _Y = new double[l];
    System.arraycopy(x,o,_X,0,l);
    System.arraycopy(y,o,_Y,0,l);
  }


  /**
   * Copies both arrays, which must have equal length; a pair of empty arrays gives an empty
   * collection.
   */
  public BasePointsArray(double[] x,double[] y)
  {
    if ( x.length != y.length )
      throw new IllegalArgumentException();

    _X = new double[x.length];
    _Y = new double[y.length];
    System.arraycopy(x,0,_X,0,x.length);
    System.arraycopy(y,0,_Y,0,y.length);
  }

  public BasePointsArray(Point[] arr)
  {
    setPoints(arr);
  }

  /**
   * Starts with empty arrays rather than null, so the methods above can read length without
   * checks.
   */
  public BasePointsArray()
  {
    _X = new double[0];
    _Y = new double[0];
  }

  /**
   * _X[i] and _Y[i] form point i, and every method here assumes the two arrays have the same
   * length.
   */
  protected double[] _X;
  protected double[] _Y;

  /**
   * The applicator receives the live arrays and may rewrite coordinates in place, so the cached
   * envelope is dropped afterwards.
   */
  public void apply(PointApplicator applicator)
  {
    applicator.apply(_X,_Y);
    _envelope = null;
  }

  /**
   * Returns null for an empty collection; otherwise ConvexHullBuilder computes the hull from all
   * the points.
   */
  public Polygon convexHull()
  {
    if ( _X.length < 1 )
      return null;

    ConvexHullBuilder builder = new ConvexHullBuilder();
    builder.add(this);
    return builder.calculate();
  }

  /**
   * Adopts both arrays and the envelope as given, without copying them or checking that the
   * envelope matches the points.
   */
  public BasePointsArray(double[] x,double[] y,Envelope envelope)
  {
    if ( x.length != y.length )
      throw new IllegalArgumentException();

    _X = x;
    _Y = y;
    _envelope = envelope;
  }

  /**
   * Reads the arrays back in the same x-then-y order in which writeObject writes them.
   */
  private void readObject(ObjectInputStream ip) throws ClassNotFoundException, IOException
  {
    Object obj;
    obj = ip.readObject();
    _X = (double[])obj;
    obj = ip.readObject();
    _Y = (double[])obj;
  }

  /**
   * Only the coordinate arrays are written; the cached envelope is not, since it can be recomputed
   * from them.
   */
  private void writeObject(ObjectOutputStream op) throws IOException
  {
    op.writeObject(_X);
    op.writeObject(_Y);
  }
}
