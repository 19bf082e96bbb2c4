/*
 * Adds a measure (M) value per point to the base coordinate array, keeping _M the same length as
 * _X and _Y. Each mutator lets the superclass change the coordinates first, then rebuilds _M to
 * match. Measures come from PointM inputs, PointM[] arrays or MPointCollection sources, and other
 * new slots stay 0. Reads wrap coordinates and measure into new PointM objects.
 */
package com.esri.aims.sdk.cs.geom;

public class MBasePointsArray extends BasePointsArray implements MPointCollection
{
  /**
   * Mutators replace this array instead of resizing it, so references taken earlier stop tracking
   * adds, inserts and removes.
   */
  protected double[] _M;

  public PointIterator iterator()
  {
    // Shares the live arrays, so in-place edits such as updatePoint or reverse show through.
    return new MBasePointsArrayIterator(_X, _Y, _M);
  }
  
  public Point getEndPoint()
  {
    // An empty collection returns null.
    if (_X.length == 0) return null;
    else return new PointM(_X[_X.length - 1], _Y[_Y.length - 1],
        _M[_M.length - 1]);
  }
  
  public Point getStartPoint()
  {
    if (_X.length == 0) return null;
    else return new PointM(_X[0], _Y[0], _M[0]);
  }
  
  public void setPointCollection(PointCollection pointCollection)
  {
    super.setPointCollection(pointCollection);
    
    // getM on the source returns a copy, so _M is not shared; a plain collection gets zero
    // measures sized to the new coordinates.
    if (pointCollection instanceof MPointCollection)
    {
      _M = ((MPointCollection) pointCollection).getM();
    }
    else
    {
      _M = new double[_X.length];
    }
  }
  
  public void setPoints(Point[] points)
  {
    super.setPoints(points);
    
    _M = new double[points.length];
    
    // Tests the array's runtime type, not its elements: a Point[] holding PointM objects fails and
    // keeps its measures at 0.
    if (points instanceof PointM[])
    {
      PointM[] pointms = ((PointM[]) points);
      for (int i = 0; i < points.length; i++)
      {
        _M[i] = pointms[i].getM();
      }
    }
  }
  
  public void removePoints(int start ,int length)
  {
    super.removePoints(start, length);
    
    int elements = _X.length;
    if (elements == 0)
    {
      _M = new double[0];
      return;
    }
    
    // _X.length is already the new count; for example 5 measures, start 1, length 2 gives 3 slots
    // holding old _M[0], _M[3] and _M[4].
    double[] _measures = new double[elements];
    
    if (start > 0)
      System.arraycopy(_M ,0 ,_measures ,0 ,start);
    
    if (start < _M.length - length)
      System.arraycopy(_M, start + length, _measures, start
          , _M.length - (start + length));
    
    _M = _measures;
  }
  
  public void insertPoints(int index, Point[] points)
  {
    super.insertPoints(index ,points);
    
    // _M still has its old size here: with 5 measures, index 2 and 3 points, _M[0..1] stay,
    // _M[2..4] move to 5..7 and slots 2..4 take the new measures.
    double[] _measures = new double[_M.length + points.length];
    
    if (index > 0)
      System.arraycopy(_M ,0 ,_measures ,0 ,index);
    
    if (index < _M.length)
      System.arraycopy(_M ,index ,_measures ,index + points.length
          , _M.length - index);
    
    if (points instanceof PointM[])
    {
      PointM[] pointms = ((PointM[]) points);
      
      for (int i = 0, j = index; i < points.length; i++, j++)
      {
        _measures[j] = pointms[i].getM();
      }
    }
    
    _M = _measures;
  }
  
  public void insertPoint(int index, com.esri.aims.sdk.cs.geom.Point point)
  {
    super.insertPoint(index, point);

    double[] _measures = new double[_M.length + 1];
    
    if (index > 0)
      System.arraycopy(_M, 0, _measures, 0, index);
    
    if (index < _M.length)
      System.arraycopy(_M, index, _measures, index + 1, _M.length - index);
    
    if (point instanceof PointM)
    {
      _measures[index] = ((PointM) point).getM();
    }
    
    _M = _measures;
  }
  
  public void addPoints(Point[] points)
  {
    super.addPoints(points);

    double[] _measures = new double[_M.length + points.length];
    
    System.arraycopy(_M ,0 ,_measures ,0 ,_M.length);
    
    if (points instanceof PointM[])
    {
      PointM[] pointms = ((PointM[]) points);
      for (int i = 0, j = _M.length; i < pointms.length; i++, j++)
      {
        _measures[j] = pointms[i].getM();
      }
    }
    
    _M = _measures;
  }
  
  public void addPoint(com.esri.aims.sdk.cs.geom.Point point)
  {
    super.addPoint(point);
    
    double[] _measures = new double[_M.length + 1];
    
    System.arraycopy(_M, 0, _measures, 0, _M.length);
    
    if (point instanceof PointM)
    {
      _measures[_M.length] = ((PointM) point).getM();
    }
    
    _M = _measures;
  }
  
  public void addPointCollection(PointCollection pointCollection)
  {
    super.addPointCollection(pointCollection);

    double[] _measures = new double[_M.length + pointCollection.size()];
    
    System.arraycopy(_M ,0 ,_measures ,0 ,_M.length);
    
    if (pointCollection instanceof MPointCollection)
    {
      MPointCollection _mpointcollection = (MPointCollection) pointCollection;
      // New measures land after the old ones, starting at index _M.length.
      for (int i = 0, j = _M.length; i < _mpointcollection.size(); i++, j++)
      {
        _measures[j] = _mpointcollection.getMAt(i);
      }
    }
    _M = _measures;
  }
  
  public void updatePoint(int index, com.esri.aims.sdk.cs.geom.Point point)
  {
    super.updatePoint(index, point);
    
    // A point without a measure leaves the stored measure unchanged.
    if (point instanceof PointM)
    {
      _M[index] = ((PointM) point).getM();
    }
  }
  
  public void reverse()
  {
    // Swaps in place from both ends; an odd count leaves the middle point alone.
    for (int i = 0, j = _X.length - 1; i < j; i++, j--)
    {
      double temp = _X[i];
      _X[i] = _X[j];
      _X[j] = temp;

      temp = _Y[i];
      _Y[i] = _Y[j];
      _Y[j] = temp;

      temp = _M[i];
      _M[i] = _M[j];
      _M[j] = temp;
    }
  }
  
  /**
    * Gets the measure values of points from the point collection.
    * @return non-<code>null</code> measure values.
    */
  public double[] getM()
  {
    double[] _measures = new double[_M.length];
    System.arraycopy(_M, 0, _measures, 0, _M.length);
    return _measures;
  }
  
  public double[] getMByRef()
  {
    // Live array: writes through it change this collection.
    return _M;
  }
  
  public void getPoint(int index, com.esri.aims.sdk.cs.geom.Point result)
  {
    super.getPoint(index, result);
    
    // Only a PointM result receives the measure.
    if (result instanceof PointM)
    {
      ((PointM) result).m = _M[index];
    }
  }
  
  public double getMAt(int index)
  {
    return _M[index];
  }
  
  public Point getPoint(int index)
  {
    return new PointM(_X[index], _Y[index], _M[index]);
  }
  
  public Geometry getGeometry(int index)
  {
    return getPoint(index);
  }
  
  public Point[] getPoints()
  {
    PointM[] _pointms = new PointM[_X.length];
    
    for (int i = 0; i < _X.length; i++)
    {
      _pointms[i] = new PointM(_X[i], _Y[i], _M[i]);
    }
    return _pointms;
  }
  
  @Override
  public Object clone()
  {
    MBasePointsArray clone = (MBasePointsArray) super.clone();
    // Separate measures, so edits to the clone leave this one's M values alone.
    clone._M = _M.clone();
    return clone;
  }

  public void setM(double[] measures)
  {
    // Length must equal the point count; values are copied into the existing array, so holders of
    // getMByRef see them.
    if (measures.length != _M.length)
    {
      throw new IllegalArgumentException();
    }
    System.arraycopy(measures, 0, _M, 0, measures.length);
  }

  public MBasePointsArray(double[] xCoordinates ,double[] yCoordinates)
  {
    super(xCoordinates, yCoordinates);
    _M = new double[xCoordinates.length];
  }
  
  public MBasePointsArray(double[] xCoordinates ,double[] yCoordinates
      , double[] measures)
  {
    super(xCoordinates, yCoordinates);
    
    // Measures must match the x count and are copied, not kept.
    if (measures.length != xCoordinates.length)
    {
      throw new java.lang.IllegalArgumentException();
    }
    
    _M = new double[measures.length];
    
    System.arraycopy(measures, 0, _M, 0, measures.length);
  }
  
  public MBasePointsArray(PointM[] points)
  {
    super(points);
  }
  
  public MBasePointsArray()
  {
    // Starts empty so the length-based copies work before any point is added.
    _M = new double[0];
  }
}
