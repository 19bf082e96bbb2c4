package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * Polygon with an M value per vertex. The M section follows the points as an 8-byte minimum, an
 * 8-byte maximum and then one double per point.
 */
public class PolygonMShp extends PolygonShp implements MultiPartShapeM {
	/**
	 * The <CODE>mMStart</CODE> is the buffer's position of start of the
	 * M field.
	 */
	protected int mMStart;

	/**
	 * Creates a new <CODE>PolygonMShp</CODE> object.
	 */
	public PolygonMShp() {
		mMStart = 0;
	}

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
		// Assumes getValue has already run checkRecord, so the counts and part indexes fit in the
		// buffer.
		mParts = new XYMCoordinateBuffer[numParts];

		int[] partIndex = new int[numParts + 1];
		// The sentinel lets the last part's length be taken as numPoints minus its first index,
		// the same way as for the other parts.
		partIndex[numParts] = numPoints;
		LittleEndian.getInteger(mBuffer, mPartStart, partIndex, 0, numParts);
		for (int part = 0; part < numParts; part++) {
			xvalues = new double[partIndex[part + 1] - partIndex[part]];
			mParts[part] = new XYMCoordinateBuffer(xvalues.length);
			// The 16 skips the M minimum and maximum. For example, a part starting at point 3
			// begins at mMStart + 16 + 24.
			first = mMStart + 16 + partIndex[part] * 8;
			LittleEndian.getDouble(mBuffer, first, xvalues, 0, xvalues.length);
			((XYMCoordinateBuffer) mParts[part]).setM(xvalues);
			first = mPointStart + partIndex[part] * 16;
			for (int i = 0; i < xvalues.length; i++) {
				xvalues[i] = LittleEndian.getDouble(mBuffer, first);
				first += 16;
			}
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
		double[] rangeM;
		byte[] buff;
		int firstPoint;
		int fileoffset;

		if (mNullShape) {
			buff = new byte[4];
			mOwner.setWriteBuffer(buff);
			LittleEndian.putInteger(buff, 0, 0);
			return;
		}
		// Nothing was decoded, so the bytes read in are written out unchanged.
		if (mParts == null) // no changes, write directly to output
		{
			buff = new byte[mBuffer.length];
			mOwner.setWriteBuffer(buff);
			System.arraycopy(mBuffer, 0, buff, 0, mBuffer.length);
			return;
		}
		numPoints = getNumPoints();
		numParts = mParts.length;

		rangeX = getRangeX();
		rangeY = getRangeY();
		rangeM = getRangeM();

		// offsets in bytes
		int partStart = 44;
		int pointStart = partStart + (numParts * 4);
		int mOffsetStart = pointStart + (numPoints * 16);
		// Header and part indexes, then 16 bytes per point, then 16 bytes of M range, then 8 bytes
		// per M. For example, 1 part with 5 points gives 44 + 4 + 80 + 16 + 40 = 184.
		buff = new byte[mOffsetStart + (numPoints * 8) + (2 * 8)];
		mOwner.setWriteBuffer(buff);

		LittleEndian.putInteger(buff, 0, 25);
		LittleEndian.putDouble(buff, 4, rangeX[0]);
		LittleEndian.putDouble(buff, 12, rangeY[0]);
		LittleEndian.putDouble(buff, 20, rangeX[1]);
		LittleEndian.putDouble(buff, 28, rangeY[1]);
		LittleEndian.putInteger(buff, 36, numParts);
		LittleEndian.putInteger(buff, 40, numPoints);
		// The ranges were computed before buff was filled, so the M minimum and maximum can be
		// written first.
		LittleEndian.putDouble(buff, mOffsetStart, rangeM, 0, 2);
		firstPoint = 0;
		fileoffset = mOffsetStart + 16;
		int pointOffset = pointStart;

		for (int j = 0, loc = partStart; j < numParts; j++, loc += 4) {
			// Each part index is the running total of the points in the parts before it.
			LittleEndian.putInteger(buff, loc, firstPoint);

			firstPoint += mParts[j].getNumPoints();
			double[] mValues = ((XYMCoordinateBuffer) mParts[j]).getMByRef();
			LittleEndian.putDouble(buff, fileoffset, mValues, 0, mValues.length);

			fileoffset += mValues.length * 8;

			double[] posX = mParts[j].getXByRef();
			double[] posY = mParts[j].getYByRef();
			for (int i = 0; i < posX.length; i++) {
				LittleEndian.putDouble(buff, pointOffset, posX[i]);
				LittleEndian.putDouble(buff, pointOffset + 8, posY[i]);
				pointOffset += 16;
			}
		}
		mOwner.updateFileRangeX(rangeX);
		mOwner.updateFileRangeY(rangeY);
		mOwner.updateFileRangeM(rangeM);
	}

	/**
	 * Specifies the M coordinates of a single part.
	 *
	 * @param partNum
	 * @param m
	 */
	public void setM(int partNum, double[] m) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		((XYMCoordinateBuffer) mParts[partNum]).setM(m);
	}

	/**
	 * Set M coordinate at a particular vertex.
	 *
	 * @param partNum
	 * @param vertexNum
	 * @param m
	 */
	public void setMAt(int partNum, int vertexNum, double m) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		((XYMCoordinateBuffer) mParts[partNum]).setMAt(vertexNum, m);
	}

	/**
	 * Allocates arrays for a part of the polygon. Notice that the number of
	 * vertices for each polygon must be 4 or greater.
	 *
	 * @param partNum
	 * @param numPoints
	 */
	public void setNumPoints(int partNum, int numPoints) {
		// A part of a polygon needs at least 4 vertices. This throws for null shapes too, before
		// any part is decoded.
		if (mNullShape || (numPoints < 4)) {
			throw new IllegalArgumentException();
		}
		if (mParts == null) {
			bufferToData();
		}
		mParts[partNum] = new XYMCoordinateBuffer(numPoints);
	}

	/**
	 * @param numParts
	 */
	public void setNumParts(int numParts) {
		// Clears any parsed record, so every part has to be sized with setNumPoints before it is
		// used.
		mParts = new XYMCoordinateBuffer[numParts];
		mNullShape = false;
	}

	public double getMAt(int partNum, int vertexNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return ((XYMCoordinateBuffer) mParts[partNum]).getMAt(vertexNum);
		}
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		int first = mMStart + 16 + (partIndex + vertexNum) * 8;
		return LittleEndian.getDouble(mBuffer, first);
	}

	/**
	 * Returns the M coordinates of a single part.
	 *
	 * @param partNum
	 * @return M coordinates
	 */
	public double[] getM(int partNum) {
		if (mNullShape) {
			throw new IllegalArgumentException();
		}
		if (mParts != null) {
			return ((XYMCoordinateBuffer) mParts[partNum]).getM();
		}
		int numPoints = getNumPoints(partNum);
		double[] values = new double[numPoints];
		int loc = mPartStart + (partNum * 4);
		int partIndex = LittleEndian.getInteger(mBuffer, loc);
		int first = mMStart + 16 + partIndex * 8;
		LittleEndian.getDouble(mBuffer, first, values, 0, numPoints);
		return values;
	}

	/**
	 * Returns minimum and maximum of the M-axis. Notice that the returned array
	 * of values is always {minumum, maximum}.
	 *
	 * @return the minimum and maximum of the M-axis.
	 */
	public double[] getRangeM() {
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		double[] range;
		double[] range1;
		if (mParts != null) {
			// Starts from the first part's range, so at least one part is needed.
			range = ((XYMCoordinateBuffer) mParts[0]).getMRange();
			for (int part = 1; part < mParts.length; part++) {
				range1 = ((XYMCoordinateBuffer) mParts[part]).getMRange();
				expandRange(range, range1);
			}
			return range;
		}
		range = new double[2];
		LittleEndian.getDouble(mBuffer, mMStart, range, 0, 2);
		return range;
	}

	/**
	 * Parses the input and sets up the variables for the shape. Notice that
	 * only the mRecNum and mByteLen fields have been set when this method is
	 * called.
	 */
	public void getValue() {
		int numParts;
		int numPoints;
		mBuffer = mOwner.getReadBuffer();
		mParts = null;
		if (LittleEndian.getInteger(mBuffer, 0) == 0) {
			mNullShape = true;

			mPartStart = 0;
			mPointStart = 0;
			mMStart = 0;
		} else {
			mNullShape = false;
			numParts = LittleEndian.getInteger(mBuffer, 36);
			numPoints = LittleEndian.getInteger(mBuffer, 40);
			checkRecord(mBuffer, numParts, numPoints);

			mPartStart = 44;
			mPointStart = mPartStart + (numParts * 4);
			// The M section starts directly after the 16-byte X/Y pairs.
			mMStart = mPointStart + (numPoints * 16);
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
			// Part indexes must not decrease and must stay within numPoints, so part lengths are
			// never negative.
			if (index < previous || index > numPoints) {
				throw new IllegalArgumentException();
			}
			previous = index;
		}
	}
}
