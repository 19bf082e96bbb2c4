/*
 * DBF numeric field that holds whole numbers when mDec is 0 and decimals otherwise. Writing
 * formats values through numberFormat, which the constructor builds. applyDecimalFormat re-syncs
 * that format with mDec after each width or precision change. Reading trims the text and parses it
 * as a Double when mDec is above 0, and as a Long otherwise, so getDefaultValue and getValue agree
 * on the type.
 */
package com.esri.aims.sdk.file.shp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DbfNumericField
    extends DbfField {
  private DecimalFormat numberFormat;

  /**
   * With mDec 0 the separator is hidden and fractions are dropped. Otherwise it is always shown
   * and at most mDec digits remain; with mDec 2, 3.14159 becomes "3.14" under DecimalFormat's
   * default rounding.
   */
  private void applyDecimalFormat() {
    if (mDec == 0) {
      numberFormat.setDecimalSeparatorAlwaysShown(false);
      numberFormat.setMaximumFractionDigits(mDec);

    }
    else {
      numberFormat.setDecimalSeparatorAlwaysShown(true);
      numberFormat.setMaximumFractionDigits(mDec);

    }
  }

  public void setNumDec(int dec) {
    // dec must lie from 0 to mWidth-1, so width 8 allows 0 through 7.
    if (dec < 0 || dec >= mWidth) {
      throw new IllegalArgumentException();
    }
    this.mDec = dec;
    applyDecimalFormat();
  }

  public void setWidth(int width) {
    // Width must be 1 to 20 and larger than mDec, a tighter cap than the constructor's limit of
    // 255.
    if (width < 1 || width > 20 || width <= mDec) {
      throw new IllegalArgumentException();
    }
    this.mWidth = width;
    applyDecimalFormat();
  }

  public int putValue(byte[] recordBuffer, Object value) {
    try {
      byte strbuf[] = null;

      if (value instanceof DbfNullValue) {
        strbuf = (new String(" ")).getBytes(mCodepage);
        if (this.checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        }
        else {
          checkUnderflow(recordBuffer, strbuf, 0, ' ');
          return VALUE_OK;
        }
      }
      else if (value instanceof Double || value instanceof Float) {
        // A Float is widened to double before formatting.
        double val = ( (Number) value).doubleValue();
        strbuf = numberFormat.format(val).getBytes(mCodepage);
        if (this.checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        }
        else {
          this.checkUnderflow(recordBuffer, strbuf, 1, ' ');
          return VALUE_OK;
        }
      }
      else if (value instanceof Long || value instanceof Integer ||
               value instanceof Short || value instanceof Byte) {
        // Integer types go through long rather than double, so large Long values keep full
        // precision.
        long val = ( (Number) value).longValue();
        strbuf = numberFormat.format(val).getBytes(mCodepage);
        if (this.checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        }
        checkUnderflow(recordBuffer, strbuf, 1, ' ');
        return VALUE_OK;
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
   * With width 6 and mDec 2, "  3.50" gives Double 3.5, and with mDec 0, "   -12" gives Long -12.
   * With mDec 0, "3.5" fails to parse as a Long and throws DbfFieldValueException unless the slice
   * is all spaces.
   */
  public Object getValue(byte[] recordBuffer) {
    String val, str;
    if (mPos < 1 || mOwner == null) {
      throw new UnsupportedOperationException();
    }

    try {
      val = new String(recordBuffer, mPos, mWidth, mCodepage);
    }
    catch (java.io.UnsupportedEncodingException e) {
      throw new DbfCodePageException();
    }

    try {
      str = val.trim();
      if (mDec > 0) {
        return new Double(str);
      }
      else {
        return new Long(str);
      }
    }
    catch (NumberFormatException e) {
      if (this.isSpaces(val)) {
        return new DbfNullValue();
      }
      else {
        throw new DbfFieldValueException();
      }
    }
  }

  public Object getDefaultValue() {
    if (mDec > 0) {
      return new Double(0);
    }
    else {
      return new Long(0);
    }
  }

  public DbfNumericField(String name, int width, int dec) throws
      DbfFieldNameException, DbfFieldPrecisionException,
      DbfFieldWidthException {
    // Both checks run before any field is assigned, so a rejected call leaves nothing half set.
    if (width < 1 || width > 255) {
      throw new DbfFieldWidthException(name);
    }
    if (dec >= width || dec < 0) {
      throw new DbfFieldPrecisionException(name);
    }

    setName(name);
    this.mType = 2;
    this.mWidth = width;
    this.mDec = dec;
    this.mPos = 0;
    this.mOwner = null;
    this.mCodepage = null;
    
    // Fixing the minus sign and the '.' separator keeps the written text the same under every
    // default locale. With grouping off, 1234 is written as "1234" and not "1,234".
    DecimalFormatSymbols fs = new DecimalFormatSymbols();
    fs.setMinusSign('-');
    fs.setDecimalSeparator('.');
    numberFormat = new DecimalFormat();
    numberFormat.setDecimalFormatSymbols(fs);
    numberFormat.setGroupingUsed(false);
    applyDecimalFormat();
  }
}
