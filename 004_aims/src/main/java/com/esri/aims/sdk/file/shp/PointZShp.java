package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.util.LittleEndian;

/**
 * Point with X, Y, Z and M. A parsed record stays in mBuffer until the first edit turns it into
 * mPnt, and mPnt being null marks the unedited state.
 */
public class PointZShp extends PointMShp implements ShapeZ {
	protected int mZstart;
	protected int mZdata;

	/**
	 * Creates a new <code>PointZShp</code> instance.
	 *
	 */
	public PointZShp() {
		mZstart = 0;
		mZdata = 0;
	}

	protected void bufferToData() {
		if (mNullShape) {
			return;
		}
		mPnt = new double[4];
		LittleEndian.getDouble(mBuffer, 4, mPnt, 0, 4);
		// the buffer holds X, Y, Z and M in this order
		mXdata = 0;
		mYdata = 1;
		mZdata = 2;
		mMdata = 3;
	}

	/**
	 * Writes the values of the <code>PointZShp</code> into the buffer.
	 **/
	public void putValue() {
		if (mNullShape) {
			byte[] buff = new byte[4];
			mOwner.setWriteBuffer(buff);
			LittleEndian.putInteger(buff, 0, 0);
			return;
		}
		if (mPnt == null) {
			byte[] buff = new byte[mBuffer.length];
			mOwner.setWriteBuffer(buff);
			System.arraycopy(mBuffer, 0, buff, 0, mBuffer.length);
			return;
		}
		// Record is 4 bytes of type plus four 8-byte doubles, 4 + 4 * 8 = 36.
		byte[] buff = new byte[36];
		mOwner.setWriteBuffer(buff);
		LittleEndian.putInteger(buff, 0, 11);
		// Writes X, Y, Z, M in that order, which matches the offsets 4, 12, 20 and 28 that
		// getValue sets.
		LittleEndian.putDouble(buff, 4, mPnt, 0, 4);

		// A point's range is the point itself, so minimum and maximum are the same value on every
		// axis.
		double[] range = new double[2];
		range[0] = mPnt[mXdata];
		range[1] = range[0];
		mOwner.updateFileRangeX(range);
		range[0] = mPnt[mYdata];
		range[1] = range[0];
		mOwner.updateFileRangeY(range);
		range[0] = mPnt[mZdata];
		range[1] = range[0];
		mOwner.updateFileRangeZ(range);
		range[0] = mPnt[mMdata];
		range[1] = range[0];
		mOwner.updateFileRangeM(range);
	}

	/**
	 * Sets the number of points in the PointZ; allocates space for the
	 * coordinate.
	 *
	 * @param numPoints
	 */
	public void setNumPoints(int numPoints) {
		if (numPoints != 1) {
			throw new IllegalArgumentException();
		}
		mPnt = new double[4];
		mXdata = 0;
		mYdata = 1;
		mZdata = 2;
		mMdata = 3;
		mNullShape = false;
	}

	/// Only the indexed value is defined.
	/// Minimum and maximum are always the same.
	public double[] getRangeZ() {
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		double[] range = new double[2];
		if (mPnt != null) {
			range[0] = mPnt[mZdata];
			range[1] = range[0];
			return range;
		}
		// Only mZstart is meaningful while the record is unedited; mZdata is reset to 0 by
		// getValue.
		range[0] = LittleEndian.getDouble(mBuffer, mZstart);
		range[1] = range[0];
		return range;
	}

	/**
	 * Sets the given numbered vertex's z-axis value.
	 *
	 * @param vertexNumber
	 * @param z
	 */
	public void setZAt(int vertexNumber, double z) {
		if (vertexNumber != 0) {
			throw new IllegalArgumentException();
		}
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		if (mPnt == null) {
			bufferToData();
		}
		mPnt[mZdata] = z;
	}

	/**
	 * Sets the Z coordinates. Only one coordinate may be set in a PointZ.
	 *
	 * @param values
	 *            Array containing values of Z axis.
	 */
	public void setZ(double[] values) {
		// An empty array passes this check and then fails at values[0].
		if (values.length > 1) {
			throw new IllegalArgumentException();
		}
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		// The record is decoded before the write so that X, Y and M keep their read values.
		if (mPnt == null) {
			bufferToData();
		}
		mPnt[mZdata] = values[0];
	}

	/**
	 * Gets the Z value for the point.
	 *
	 * @param pointIndex
	 *            Only 0 may be given.
	 * @return Value of the z-axis at the given vertex.
	 */
	public double getZAt(int pointIndex) {
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		if (mPnt != null) {
			return mPnt[mZdata];
		}
		return LittleEndian.getDouble(mBuffer, mZstart);
	}

	/**
	 * Returns the Z value for the point.
	 *
	 * @return Array containing one double value.
	 */
	public double[] getZ() {
		if (mNullShape) {
			throw new UnsupportedOperationException();
		}
		double[] returnValue = new double[1];
		if (mPnt != null) {
			returnValue[0] = mPnt[mZdata];
			return returnValue;
		}
		LittleEndian.getDouble(mBuffer, mZstart, returnValue, 0, 1);
		return returnValue;
	}

	/**
	 * Gets the values of the <CODE>PointZShp</CODE> from the buffer.
	 **/
	public void getValue() {
		mBuffer = mOwner.getReadBuffer();
		mPnt = null;
		// A shape type of 0 marks a null record, which carries no coordinates.
		if (LittleEndian.getInteger(mBuffer, 0) == 0) {
			mNullShape = true;
			mXstart = 0;
			mYstart = 0;
			mMstart = 0;
			mZstart = 0;
		} else {
			mNullShape = false;
			mXstart = 4;
			mYstart = 12;
			mZstart = 20;
			mMstart = 28;
		}
		// These indexes only take effect once bufferToData builds mPnt; until then reads use the
		// start offsets.
		mXdata = 0;
		mYdata = 0;
		mMdata = 0;
		mZdata = 0;
	}
}
