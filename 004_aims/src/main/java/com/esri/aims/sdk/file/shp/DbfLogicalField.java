/*
 * Converts Boolean values to and from a one-character DBF logical field. setCase picks the letters
 * written for true and false, and both constructors call it with UPPERCASE_TF, so every instance
 * has symbols before putValue runs. Writing uses those symbols, with "?" for a DbfNullValue.
 * Reading accepts t, y, f or n in any case, whatever case was chosen, and turns anything else into
 * a DbfNullValue. getValue also needs the field placed in a record first: mPos at least 1 and a
 * non-null mOwner.
 */
package com.esri.aims.sdk.file.shp;

public class DbfLogicalField
    extends DbfField {
  String nullSymbol;
  String falseSymbol;
  String trueSymbol;
  int caseType;
  public final static int UPPERCASE_YN = 1;
  public final static int LOWERCASE_YN = 2;
  public final static int UPPERCASE_TF = 3;
  public final static int LOWERCASE_TF = 4;

  /**
   * The argument is ignored, because a logical field never has decimals.
   */
  public void setNumDec(int dec) {
    this.mDec = 0;
  }

  /**
   * The width stays 1 whatever is passed.
   */
  public void setWidth(int width) {
    this.mWidth = 1;
  }

  /**
   * A DbfNullValue writes nullSymbol and a Boolean writes trueSymbol or falseSymbol. If
   * checkOverflow reports true, VALUE_OVERFLOW is returned and checkUnderflow is not called. Any
   * other value type throws IllegalArgumentException, and an unknown code page becomes
   * DbfFieldValueException.
   */
  public int putValue(byte[] recordBuffer, Object value) {
    try {
      byte strbuf[] = null;

      if (value instanceof DbfNullValue) {
        strbuf = nullSymbol.getBytes(mCodepage);
        if (checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        } else {
          checkUnderflow(recordBuffer, strbuf, 0, ' ');
          return VALUE_OK;
        }
      }

      else if (value instanceof Boolean) {
        String symbol;
        if (((Boolean)value).booleanValue() == true) {
          symbol = trueSymbol;
        } else {
          symbol = falseSymbol;
        }
        strbuf = symbol.getBytes(mCodepage);
        if (checkOverflow(recordBuffer, strbuf)) {
          return VALUE_OVERFLOW;
        } else {
          checkUnderflow(recordBuffer, strbuf, 0, ' ');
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
   * mWidth bytes from mPos are decoded and compared as a whole, without trimming. For example "Y"
   * or "t" gives true, "n" gives false, and "?" or a blank gives DbfNullValue.
   */
  public Object getValue(byte[] recordBuffer) {
        if (mPos < 1 || mOwner == null) {
            throw new UnsupportedOperationException();
        }

        String val;

        try {
            val = new String(recordBuffer, mPos, mWidth, mCodepage);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new DbfCodePageException();
        }

        if (val.compareToIgnoreCase("t") == 0 ||
            val.compareToIgnoreCase("y") == 0) {
            return new Boolean(true);
        } else if (val.compareToIgnoreCase("f") == 0 ||
                   val.compareToIgnoreCase("n") == 0) {
            return new Boolean(false);
        } else {
            return new DbfNullValue();
        }
    }

    public Object getDefaultValue() {
        return new Boolean(false);
    }


    /**
     * An unknown case value throws before any field is assigned, so the earlier symbols and
     * caseType stay in place. nullSymbol is "?" for every valid case.
     */
    public void setCase(int caseType) {
        switch (caseType) {
            case DbfLogicalField.UPPERCASE_YN:
                trueSymbol = new String("Y");
                falseSymbol = new String("N");
                break;
            case DbfLogicalField.LOWERCASE_YN:
                trueSymbol = new String("y");
                falseSymbol = new String("n");
                break;
            case DbfLogicalField.UPPERCASE_TF:
                trueSymbol = new String("T");
                falseSymbol = new String("F");
                break;
            case DbfLogicalField.LOWERCASE_TF:
                trueSymbol = new String("t");
                falseSymbol = new String("f");
                break;
            default:
                throw new IllegalArgumentException();
        }
        nullSymbol = new String("?");
        this.caseType = caseType;
    }

    public int getCase() {
        return caseType;
    }

    /**
     * Any width other than 1 throws DbfFieldWidthException before the name is set.
     */
    public DbfLogicalField(String name, int width)
        throws DbfFieldNameException, DbfFieldWidthException {
        if (width != 1) {
            throw new DbfFieldWidthException(name);
        }
        setName(name);
        this.mType = -7;
        this.mWidth = width;
        this.mDec = 0;
        this.mPos = 0;
        this.mOwner = null;
        setCase(DbfLogicalField.UPPERCASE_TF);
    }

    public DbfLogicalField(String name) {
        setName(name);
        this.mType = -7;
        this.mWidth = 1;
        this.mDec = 0;
        this.mPos = 0;
        this.mOwner = null;
        setCase(DbfLogicalField.UPPERCASE_TF);
    }
}
