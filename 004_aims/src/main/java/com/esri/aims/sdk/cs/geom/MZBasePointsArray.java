/*
 * Extends the measured point array with a z value per point, kept in zValues parallel to _X, _Y
 * and _M. Each mutator runs the measure-aware superclass first, which updates coordinates and
 * measures, then rebuilds zValues the same way. Because the PointZ[] constructor passes its array
 * to the PointM[] constructor, PointZ is a PointM, so PointZ inputs supply both m and z; other new
 * slots get z 0. Reads return new PointZ objects.
 */
package com.esri.aims.sdk.cs.geom;

public class MZBasePointsArray extends MBasePointsArray implements MZPointCollection
{
  /**
   * Replaced, not resized, on add, insert and remove; getZByRef and iterator hand out the current
   * array.
   */
  private double[] zValues;

  public PointIterator iterator()
  {
    return new MZBasePointsArrayIterator(_X ,_Y ,_M ,zValues);
  }
  
  public Point getEndPoint()
  {
    // Emptiness is judged by zValues, which the mutators keep the same length as _X.
    if (zValues.length == 0) return null;
    else return new PointZ(_X[_X.length - 1], _Y[_Y.length - 1],
        _M[_M.length - 1] ,zValues[zValues.length - 1]);
  }
  
  public Point getStartPoint()
  {
    if (zValues.length == 0) return null;
    else return new PointZ(_X[0], _Y[0], _M[0] ,zValues[0]);
  }
  
  public void setPointCollection(PointCollection pointCollection)
  {
    super.setPointCollection(pointCollection);
    
    // MZPointCollection extends MPointCollection, so the superclass has already taken its
    // measures; z arrives as the copy from getZ, while other collections get zeros.
    if (pointCollection instanceof MZPointCollection)
    {
      zValues = ((MZPointCollection) pointCollection).getZ();
    }
    else
    {
      zValues = new double[_X.length];
    }
  }
  
  public void setPoints(Point[] points)
  {
    super.setPoints(points);
    
    zValues = new double[points.length];
    
    // The runtime array type decides: a PointZ[] yields z values here and, through the superclass,
    // measures too.
    if (points instanceof PointZ[])
    {
      PointZ[] pointzs = ((PointZ[]) points);
      for (int i = 0; i < points.length; i++)
      {
        zValues[i] = pointzs[i].getZ();
      }
    }
  }
  
  public void removePoints(int start ,int length)
  {
    super.removePoints(start, length);
    
    int elements = _X.length;
    if (elements == 0)
    {
      zValues = new double[0];
      return;
    }
    
    // Example: 4 points, start 2, length 2 leaves 2 slots; start is not below 4 - 2, so only
    // zValues[0..1] are copied.
    double[] _zValues = new double[elements];
    
    if (start > 0)
      System.arraycopy(zValues ,0 ,_zValues ,0 ,start);
    
    if (start < zValues.length - length)
      System.arraycopy(zValues, start + length, _zValues, start
          , zValues.length - (start + length));
    
    zValues = _zValues;
  }
  
  public void insertPoints(int index ,Point[] points)
  {
    super.insertPoints(index ,points);
    
    // zValues still has its old length: inserting 2 points at index 0 into 3 shifts zValues[0..2]
    // to 2..4 and fills 0..1.
    double[] _zValues = new double[zValues.length + points.length];
    
    if (index > 0)
      System.arraycopy(zValues ,0 ,_zValues ,0 ,index);
    
    if (index < zValues.length)
      System.arraycopy(zValues ,index ,_zValues ,index + points.length
          , zValues.length - index);
    
    if (points instanceof PointZ[])
    {
      PointZ[] pointzs = ((PointZ[]) points);
      
      for (int i = 0, j = index; i < points.length; i++, j++)
      {
        _zValues[j] = pointzs[i].getZ();
      }
    }
    
    zValues = _zValues;
  }
  
  public void insertPoint(int index, Point point)
  {
    super.insertPoint(index, point);
    
    double[] _zValues = new double[zValues.length + 1];
    
    if (index > 0)
      System.arraycopy(zValues, 0, _zValues, 0, index);
    
    // Inserting at the end, with index equal to the old length, skips the shift copy.
    if (index < zValues.length)
      System.arraycopy(zValues, index, _zValues, index + 1, zValues.length - index);
    
    if (point instanceof PointZ)
    {
      _zValues[index] = ((PointZ) point).getZ();
    }
    
    zValues = _zValues;
  }
  
  public void addPoints(Point[] points)
  {
    super.addPoints(points);

    double[] _zValues = new double[zValues.length + points.length];
    
    System.arraycopy(zValues ,0 ,_zValues ,0 ,zValues.length);
    
    if (points instanceof PointZ[])
    {
      PointZ[] pointzs = ((PointZ[]) points);
      // j starts at the old length, so the new z values follow the existing ones.
      for (int i = 0, j = zValues.length; i < pointzs.length; i++, j++)
      {
        _zValues[j] = pointzs[i].getZ();
      }
    }
    
    zValues = _zValues;
  }
  
  public void addPoint(com.esri.aims.sdk.cs.geom.Point point)
  {
    super.addPoint(point);
    
    double[] _zValues = new double[zValues.length + 1];
    
    System.arraycopy(zValues, 0, _zValues, 0, zValues.length);
    
    if (point instanceof PointZ)
    {
      _zValues[zValues.length] = ((PointZ) point).getZ();
    }
    
    zValues = _zValues;
  }
  
  public void addPointCollection(PointCollection pointCollection)
  {
    super.addPointCollection(pointCollection);
    
    double[] _zValues = new double[zValues.length + pointCollection.size()];
    
    System.arraycopy(zValues ,0 ,_zValues ,0 ,zValues.length);
    
    // Sources that are not MZPointCollection leave their appended z values at 0.
    if (pointCollection instanceof MZPointCollection)
    {
      MZPointCollection _mzpointcollection = (MZPointCollection) pointCollection;
      for (int i = 0, j = zValues.length; i < _mzpointcollection.size(); i++, j++)
      {
        _zValues[j] = _mzpointcollection.getZAt(i);
      }
    }
    
    zValues = _zValues;
  }
  
  public void updatePoint(int index, com.esri.aims.sdk.cs.geom.Point point)
  {
    super.updatePoint(index, point);
    
    // A point that is not a PointZ keeps its stored z.
    if (point instanceof PointZ)
    {
      zValues[index] = ((PointZ) point).getZ();
    }
  }
  
  public void reverse()
  {
    // Keeps the four arrays aligned by swapping each at the same pair of indices; this override
    // does not call the superclass.
    for (int i = 0 ,j = _X.length - 1; i < j; i++ ,j--)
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

      temp = zValues[i];
      zValues[i] = zValues[j];
      zValues[j] = temp;
    }
  }
  
  /**
    * Gets the z values of points from the point collection.
    * @return non-<code>null</code> z values.
    */
  public double[] getZ()
  {
    double[] _zValues = new double[zValues.length];
    System.arraycopy(zValues, 0, _zValues, 0, zValues.length);
    return _zValues;
  }
  
  public double[] getZByRef()
  {
    // Live array; writes change this collection's z values.
    return zValues;
  }
  
  public void getPoint(int index, com.esri.aims.sdk.cs.geom.Point result)
  {
    super.getPoint(index, result);
    
    // Coordinates and measure come from the superclass; only a PointZ result also gets z.
    if (result instanceof PointZ)
    {
      ((PointZ) result).z = zValues[index];
    }
  }
  
  public double getZAt(int index)
  {
    return zValues[index];
  }
  
  public Point getPoint(int index)
  {
    return new PointZ(_X[index], _Y[index], _M[index] ,zValues[index]);
  }
  
  public Geometry getGeometry(int index)
  {
    return getPoint(index);
  }
  
  public Point[] getPoints()
  {
    PointZ[] _pointzs = new PointZ[_X.length];
    
    for (int i = 0; i < _X.length; i++)
    {
      _pointzs[i] = new PointZ(_X[i], _Y[i], _M[i] ,zValues[i]);
    }
    return _pointzs;
  }
  
  @Override
  public Object clone()
  {
    MZBasePointsArray clone = (MZBasePointsArray) super.clone();
    // The clone gets its own z array; the superclass clone has already copied the measures.
    clone.zValues = zValues.clone();
    return clone;
  }
  
  public void setZ(double[] zValues)
  {
    // Length must match the point count; values overwrite the existing array in place.
    if (zValues.length != this.zValues.length)
    {
      throw new IllegalArgumentException();
    }
    System.arraycopy(zValues, 0, this.zValues, 0, zValues.length);
  }

  public MZBasePointsArray(double[] xCoordinates ,double[] yCoordinates)
  {
    super(xCoordinates, yCoordinates);
    zValues = new double[xCoordinates.length];
  }
  
  public MZBasePointsArray(double[] xCoordinates ,double[] yCoordinates
      , double[] measures ,double[] zValues)
  {
    super(xCoordinates, yCoordinates, measures);
    
    // Measures are checked by the superclass; z must match the x count and is copied.
    if (zValues.length != xCoordinates.length)
    {
      throw new java.lang.IllegalArgumentException();
    }
    
    this.zValues = new double[zValues.length];
    
    System.arraycopy(zValues, 0, this.zValues, 0, zValues.length);
  }
  
  public MZBasePointsArray(PointZ[] points)
  {
    super(points);
  }
  
  public MZBasePointsArray()
  {
    // Starts empty so the length checks in getStartPoint and getEndPoint return null.
    zValues = new double[0];
  }
}
