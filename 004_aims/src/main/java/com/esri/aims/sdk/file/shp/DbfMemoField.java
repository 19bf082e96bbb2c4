/*
 * Keeps a Long number as decimal text in a fixed ten-character DBF field. A null value is written
 * as a single space and read back as DbfNullValue when the field is all spaces. Both constructors
 * fix the width at 10 and leave mCodepage null.
 */
package com.esri.aims.sdk.file.shp;

public class DbfMemoField
    extends DbfField {

  /**
   * Decimals are always zero, whatever is passed.
   */
  public void setNumDec(int dec) {
    this.mDec = 0;
  }

  /**
   * The width is always 10, whatever is passed.
   */
  public void setWidth(int width) {
    this.mWidth = 10;
  }

  /**
   * Only DbfNullValue and Long are accepted; 42L is written as the bytes of "42". If the text does
   * not fit, checkOverflow makes this return VALUE_OVERFLOW, and other types throw
   * IllegalArgumentException.
   */
  public int putValue(byte[] recordBuffer, Object value) {
    try {
      byte strbuf[] = null;

      if (value instanceof DbfNullValue) {
        strbuf = (new String(" ")).getBytes(mCodepage);
        if (checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        } else {
          checkUnderflow(recordBuffer, strbuf, 0, ' ');
          return VALUE_OK;
        }
      }

      else if (value instanceof Long) {
        strbuf = value.toString().getBytes(mCodepage);
        if (this.checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        } else {
          checkUnderflow(recordBuffer, strbuf, 1, ' ');
          return VALUE_OK;
        }
      }

      else {
        throw new IllegalArgumentException();
      }
    }
    catch (java.io.UnsupportedEncodingException e) {
      throw new DbfFieldValueException();
    }
  }

  /**
   * The slice is trimmed and parsed, so "        42" gives 42L. Text that does not parse gives
   * DbfNullValue only when isSpaces holds; otherwise it throws DbfFieldValueException.
   */
  public Object getValue(byte[] recordBuffer) {
    if (mPos < 1 || mOwner == null) {
      throw new UnsupportedOperationException();
    }
    String val;
    try {
      val = new String(recordBuffer, mPos, mWidth, mCodepage);
    }
    catch (java.io.UnsupportedEncodingException e) {
      throw new DbfCodePageException();
    }
    try {
      return new Long(val.trim());
    }
    catch (NumberFormatException e) {
      if (this.isSpaces(val)) {
        return new DbfNullValue();
      } else {
        throw new DbfFieldValueException();
      }
    }
  }

  public Object getDefaultValue() {
    return new Long(0);
  }

  public DbfMemoField(String name, int width)
      throws DbfFieldNameException, DbfFieldWidthException {
    // Any width other than 10 is rejected before the name is set.
    if (width != 10) {
      throw new DbfFieldWidthException(name);
    }
    setName(name);
    this.mType = -2;
    this.mWidth = width;
    this.mDec = 0;
    this.mPos = 0;
    this.mOwner = null;
    this.mCodepage = null;
  }

  public DbfMemoField(String name) {
    setName(name);
    this.mType = -2;
    this.mWidth = 10;
    this.mDec = 0;
    this.mPos = 0;
    this.mOwner = null;
    this.mCodepage = null;
  }
}
