package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * Polygon record in shapefile layout, always little endian. The header is a 4-byte type, a 32-byte
 * bounding box (min X, min Y, max X, max Y), then the part and point counts at 36 and 40, then
 * part indexes from 44, then interleaved X/Y pairs.
 */
public class PolygonShp extends ShpField implements MultiPartShape {
	/**
	 * The mBuffer of the PolygonShp is always stored in Little Endian format
	 */
	protected byte[] mBuffer = null;

	/**
	 * The <CODE>mPointStart</CODE> is the buffer's position of start of the
	 * point field.
	 */
	protected int mPointStart;

	/**
	 * The <CODE>mPartStart</CODE> is the buffer's position of start of the part
	 * indices field.
	 */
	protected int mPartStart;

	/**
	 * Null until the first edit. While it is null, every getter reads straight from mBuffer.
	 */
	protected XYCoordinateBuffer[] mParts;

	/** This method parses the buffer to build the Parts and points */
	protected void bufferToData() {
		if (mNullShape) {
			return;
		}
		int numParts;
		int numPoints;
		double[] xvalues;
		int first;

		numParts = LittleEndian.getInteger(mBuffer, 36);
		numPoints = LittleEndian.getInteger(mBuffer, 40);
		mParts = new XYCoordinateBuffer[numParts];
		int[] partIndex = new int[numParts + 1];
		partIndex[numParts] = numPoints;
		// Fills only the first numParts entries, leaving the sentinel in place.
		LittleEndian.getInteger(mBuffer, mPartStart, partIndex, 0, numParts);
		for (int part = 0; part < numParts; part++) {
			xvalues = new double[partIndex[part + 1] - partIndex[part]];
			mParts[part] = new XYCoordinateBuffer(xvalues.length);
			// X values are 16 bytes apart because X and Y are interleaved, and Y starts 8 bytes
			// after each X.
			first = mPointStart + partIndex[part] * 16;
			for (int i = 0; i < xvalues.length; i++) {
				xvalues[i] = LittleEndian.getDouble(mBuffer, first);
				first += 16;
			}
			// xvalues is refilled with Y values below, so this relies on setX keeping its own
			// data.
			mParts[part].setX(xvalues);
			first = mPointStart + partIndex[part] * 16 + 8;
			for (int i = 0; i < xvalues.length; i++) {
				xvalues[i] = LittleEndian.getDouble(mBuffer, first);
				first += 16;
			}
			mParts[part].setY(xvalues);
		}
	}

	/**
	 * Writes the polygon to the output buffer.
	 */
	public void putValue() {
		int numParts;
		int numPoints;
		double[] rangeX;
		double[] rangeY;
		byte[] buff;

		if (mNullShape) {
			buff = new byte[4];
			mOwner.setWriteBuffer(buff);
			LittleEndian.putInteger(buff, 0, 0);
			return;
		}
		// Nothing was decoded, so the bytes read in are written out unchanged.
		if (mParts == null) {
			buff = new byte[mBuffer.length];
			mOwner.setWriteBuffer(buff);
			System.arraycopy(mBuffer, 0, buff, 0, mBuffer.length);
			return;
		}
		numPoints = getNumPoints();
		numParts = mParts.length;
		rangeX = getRangeX();
		rangeY = getRangeY();
		int partStart = 44;
		int pointStart = partStart + numParts * 4;
		// For example, 2 parts with 10 points gives 44 + 8 + 160 = 212 bytes.
		buff = new byte[pointStart + numPoints * 16];
		mOwner.setWriteBuffer(buff);
		LittleEndian.putInteger(buff, 0, 5);
		LittleEndian.putDouble(buff, 4, rangeX[0]);
		LittleEndian.putDouble(buff, 12, rangeY[0]);
		LittleEndian.putDouble(buff, 20, rangeX[1]);
		LittleEndian.putDouble(buff, 28, rangeY[1]);
		LittleEndian.putInteger(buff, 36, numParts);
		LittleEndian.putInteger(buff, 40, numPoints);
		int firstPoint = 0;
		int pointOffset = pointStart;
		for (int j = 0, loc = partStart; j < numParts; j++, loc += 4) {
			LittleEndian.putInteger(buff, loc, firstPoint);
			// firstPoint accumulates the point counts so that each part index gives that part's
			// first vertex.
			firstPoint += mParts[j].getNumPoints();
			double[] posX = mParts[j].getXByRef();
			double[] posY = mParts[j].getYByRef();
			for (int i = 0; i < posX.length; i++) {
				LittleEndian.putDouble(buff, pointOffset, posX[i]);
				LittleEndian.putDouble(buff, pointOffset + 8, posY[i]);
				pointOffset += 16;
			}
		}
		// Lets the owner widen the file-wide bounding box.
		mOwner.updateFileRangeX(rangeX);
		mOwner.updateFileRangeY(rangeY);
	}

	/**
	 * Specifies number of vertices in a part of the polygon. Notice that the
	 * number of vertices for each polygon must be 4 or greater.
	 *
	 * @param partNum
	 * @param numPoints
	 */
	public void setNumPoints(int partNum, int numPoints) {
		if (mNullShape || (numPoints < 4)) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		// Replaces the whole part with empty coordinates, discarding any existing vertices.
		mParts[partNum] = new XYCoordinateBuffer(numPoints);
	}

	/**
	 * @param numParts
	 */
	public void setNumParts(int numParts) {
		// Clears any parsed record, so each part needs setNumPoints before coordinates are set.
		mParts = new XYCoordinateBuffer[numParts];
		mNullShape = false;
	}

	/**
	 * @param partNum
	 * @param y
	 */
	public void setY(int partNum, double[] y) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		mParts[partNum].setY(y);
	}

	/**
	 * @param partNum
	 * @param vertexNum
	 * @param y
	 */
	public void setYAt(int partNum, int vertexNum, double y) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		mParts[partNum].setYAt(vertexNum, y);
	}

	/**
	 * @param partNum
	 * @param x
	 */
	public void setX(int partNum, double[] x) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		mParts[partNum].setX(x);
	}

	/**
	 * @param partNum
	 * @param vertexNum
	 * @param x
	 */
	public void setXAt(int partNum, int vertexNum, double x) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		mParts[partNum].setXAt(vertexNum, x);
	}

	/**
	 * @return the total number of points for all parts
	 */
	public int getNumPoints() {
		int numPoints;
		if (mNullShape) {
			return 0;
		}
		if (mParts != null) {
			numPoints = 0;
			for (int part = 0; part < mParts.length; part++) {
				numPoints += mParts[part].getNumPoints();
			}
			return numPoints;
		}
		// Unedited records report the stored count.
		return LittleEndian.getInteger(mBuffer, 40);
	}

	/**
	 * Retuns y value at specified vertix.
	 *
	 * @param partNum
	 * @param vertexNum
	 * @return
	 */
	public double getYAt(int partNum, int vertexNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return mParts[partNum].getYAt(vertexNum);
		}
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		// The part's first point plus the vertex offset, plus 8 to reach Y in the pair. vertexNum
		// is not checked against the part's length.
		int first = mPointStart + partIndex * 16 + vertexNum * 16 + 8;
		return LittleEndian.getDouble(mBuffer, first);
	}

	/**
	 * @param partNum
	 * @return y values of a part of the Polygon.
	 */
	public double[] getY(int partNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return mParts[partNum].getY();
		}
		int numPoints = getNumPoints(partNum);
		double[] yvalues = new double[numPoints];
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		int first = mPointStart + 8 + (partIndex * 16);
		for (int i = 0; i < numPoints; i++) {
			yvalues[i] = LittleEndian.getDouble(mBuffer, first);
			first += 16;
		}
		return yvalues;
	}

	/**
	 * Retuns x value at specified vertix.
	 *
	 * @param partNum
	 * @param vertexNum
	 * @return
	 */
	public double getXAt(int partNum, int vertexNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return mParts[partNum].getXAt(vertexNum);
		}
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		int first = mPointStart + (partIndex * 16) + (vertexNum * 16);
		return LittleEndian.getDouble(mBuffer, first);
	}

	/**
	 * @param partNum
	 * @return x values of a part of the Polygon.
	 */
	public double[] getX(int partNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return mParts[partNum].getX();
		}
		int numPoints = getNumPoints(partNum);
		double[] xvalues = new double[numPoints];
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		int first = mPointStart + (partIndex * 16);
		for (int i = 0; i < numPoints; i++) {
			xvalues[i] = LittleEndian.getDouble(mBuffer, first);
			first += 16;
		}
		return xvalues;
	}

	/**
	 * @param partNum
	 * @return total number of points in a part of the Polygons.
	 */
	public int getNumPoints(int partNum) {
		int[] partIndex;
		if (mNullShape) {
			return 0;
		}
		if (mParts != null) {
			return (mParts[partNum].getNumPoints());
		}
		partIndex = new int[2];
		int numParts = getNumParts();
		int loc = mPartStart + (4 * partNum);
		// The last part has no following index, so its end is the total point count.
		if (partNum == (numParts - 1)) {
			partIndex[1] = getNumPoints();
			partIndex[0] = LittleEndian.getInteger(mBuffer, loc);
		} else {
			LittleEndian.getInteger(mBuffer, loc, partIndex, 0, 2);
		}
		return (partIndex[1] - partIndex[0]);
	}

	/**
	 * @return number of parts this Polygon has.
	 */
	public int getNumParts() {
		if (mNullShape) {
			return 0;
		}
		if (mParts != null) {
			return mParts.length;
		}
		return LittleEndian.getInteger(mBuffer, 36);
	}

	/**
	 * Returns minimum and maximum y-axis values for all parts.
	 *
	 * @return minimum and maximum y-axis values for all parts.
	 */
	public double[] getRangeY() {
		double[] range1;
		double[] range2;
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		if (mParts != null) {
			// Starts from the first part's range, so an edited polygon needs at least one part.
			range1 = mParts[0].getYRange();
			for (int part = 1; part < mParts.length; part++) {
				range2 = mParts[part].getYRange();
				expandRange(range1, range2);
			}
			return range1;
		}
		range1 = new double[2];
		// Unedited records return the stored bounding box: min Y at 12, max Y at 28.
		range1[0] = LittleEndian.getDouble(mBuffer, 12);
		range1[1] = LittleEndian.getDouble(mBuffer, 28);
		return range1;
	}

	/**
	 * Returns minimum and maximum X-axis values for all parts.
	 *
	 * @return minimum and maximum X-axis values for all parts.
	 */
	public double[] getRangeX() {
		double[] range1;
		double[] range2;
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		if (mParts != null) {
			range1 = mParts[0].getXRange();
			for (int part = 1; part < mParts.length; part++) {
				range2 = mParts[part].getXRange();
				expandRange(range1, range2);
			}
			return range1;
		}
		range1 = new double[2];
		// Min X at 4, max X at 20.
		range1[0] = LittleEndian.getDouble(mBuffer, 4);
		range1[1] = LittleEndian.getDouble(mBuffer, 20);
		return range1;
	}

	/**
	 * Parses the input and sets up the variables for the shape. Notice that
	 * only the mRecNum and mByteLen fields have been set when this method is
	 * called.
	 */
	public void getValue() {
		int numParts;
		mBuffer = mOwner.getReadBuffer();
		mParts = null;
		// A shape type of 0 marks a null record with no header fields.
		if (LittleEndian.getInteger(mBuffer, 0) == 0) {
			mNullShape = true;
			mPartStart = 0;
			mPointStart = 0;
		} else {
			mNullShape = false;
			numParts = LittleEndian.getInteger(mBuffer, 36);
			int numPoints = LittleEndian.getInteger(mBuffer, 40);
			// Checked before the offsets are derived, so later reads by index stay inside the
			// buffer.
			checkRecord(mBuffer, numParts, numPoints);
			mPartStart = 44;
			mPointStart = mPartStart + (numParts * 4);
		}
	}

	/**
	 * Verifies that the part and point counts and the part indices of a
	 * record fit into the record's buffer.
	 */
	private static void checkRecord(byte[] buffer, int numParts, int numPoints) {
		if (numParts < 0 || numPoints < 0
				|| 44L + numParts * 4L + numPoints * 16L > buffer.length) {
			throw new IllegalArgumentException();
		}
		int previous = 0;
		for (int part = 0; part < numParts; part++) {
			int index = LittleEndian.getInteger(buffer, 44 + part * 4);
			if (index < previous || index > numPoints) {
				throw new IllegalArgumentException();
			}
			previous = index;
		}
	}

	/**
	 * This constructor sets up the variables and creates and empty polygon.
	 */
	public PolygonShp() {
		mBuffer = null;
		mParts = null;
		mPointStart = 0;
		mPartStart = 0;
	}
}
