/*
 * Describes one table column by name, JDBC type code, display size and precision, and converts
 * values of that column to and from text. The type predicates drive every conversion:
 * defaultValue, both parse forms, format and cloneData each walk a chain of these checks and take
 * the first branch that holds. Locale-aware number and date formats are built on first use and
 * cached in the instance, so the cached formats keep the first locale a field is given. toAXL
 * writes the column metadata, and an optional value as text, into a FIELD element of an AXL
 * document.
 */
package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.axl.map.FieldElement;
import com.esri.aims.sdk.axl.map.FieldValueElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Geometry;
import com.esri.aims.sdk.data.text.CombinedScientificDoubleFormat;
import com.esri.aims.sdk.data.text.DoubleConversion;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BaseField implements Serializable, Field
{
     /**
      * Builds a FIELD element with the column metadata and, when value is non-null, a FIELDVALUE
      * child. Throws IllegalArgumentException for a null document,
      * IncompleteDictionaryException when the document cannot create a FIELD element, and
      * IOException for date or timestamp text that no date form reads.
      */
     public FieldElement toAXL(XmlDocument document, Object value) throws IOException
     {
          if ( document == null )
          {
               throw new IllegalArgumentException();
          }
          FieldElement element = (FieldElement) document.createElement("FIELD");
          if ( element == null )
          {
               throw new IncompleteDictionaryException();
          }
          element.setName(getName());
          element.setPrecision(getPrecision());
          element.setSize(getDisplaySize());
          element.setType(getType());

          if (value != null)
          {
               FieldValueElement valueElement = (FieldValueElement) document.createElement("FIELDVALUE");

               // Branch order matters: a Date object is formatted directly whatever the field
               // type, and only String values of date or timestamp fields are parsed first. A
               // String in a time field goes to the final branch unchanged.
               if (value instanceof com.esri.aims.sdk.cs.geom.FeatureGeometry )
               {
                    valueElement.setValue(((FeatureGeometry)(value)).toAXL(document));
               }
               else if (value instanceof Date)
               {
                    // Create a format for GMT
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Dates are written in GMT so the text does not shift with the server's zone.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
                    // A Date at 0 milliseconds gives "1970-01-01 00:00:00".
                    valueElement.setValue(formatter.format((Date)(value)));
               }
               else if((isDate() || isTimeStamp()) && (value instanceof String))
               {
                    Date date = null;
                    try
                    {
                         // parseDate uses this field's cached formats and tries the date-time form
                         // before the date-only form. Any exception, not only a ParseException,
                         // leads to the fallback below.
                         date = (Date) parseDate((String)value,java.util.Locale.getDefault());
                    }
                    catch(Exception e)
                    {
                         // Text the locale formats cannot read, such as "2001-02-03", is read in
                         // the JDBC forms, also as GMT. Text that fits none fails the call.
                         try
                         {
                              date = com.esri.aims.sdk.data.query.QueryEnvironment.parseDate((String)value);
                         }
                         catch(java.text.ParseException pe)
                         {
                              // The ParseException text becomes the IOException message; the
                              // original exception is not attached as a cause.
                              throw new IOException(pe.toString());
                         }
                    }

                    // Create a format for GMT
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Same GMT layout as the Date branch, so both paths give one text form, e.g.
                    // "2001-02-03 00:00:00" for a date-only text read as GMT midnight.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT0"));
                    valueElement.setValue(formatter.format(date));
               }
               else
               {
                    // All other values, including Strings in non-date fields, go out through
                    // toString, e.g. an Integer 42 as "42".
                    valueElement.setValue(value.toString());
               }
               element.setFieldValue(valueElement);
          }
          return element;
     }

     /**
      * Seven numeric kinds; BIT (boolean) does not count as numeric.
      */
     public boolean isNumeric() { return isInteger() || isDouble() || isLong() || isByte() || isShort() || isBigDecimal() || isFloat(); }

     /**
      * Strings, dates, times and all numeric kinds; boolean, byte array, object and shape fields
      * are not comparable.
      */
     public boolean isComparable() { return isString() || isInteger() || isDouble() || isDate() || isTime() || isTimeStamp() || isLong() || isShort() || isByte() || isFloat()|| isBigDecimal(); }
     /**
      * Each predicate compares the type code with java.sql.Types constants. A code that matches
      * none, apart from the shape code, falls to the last branch of every chain below.
      */
     public boolean isTimeStamp() { return (type == java.sql.Types.TIMESTAMP); }
     public boolean isTime() { return (type == java.sql.Types.TIME); }
     public boolean isDate() { return (type == java.sql.Types.DATE); }
     public boolean isByteArray() { return (type == java.sql.Types.BINARY || type == java.sql.Types.VARBINARY || type == java.sql.Types.LONGVARBINARY); }
     public boolean isDouble() { return (type == java.sql.Types.DOUBLE); }
     public boolean isFloat() { return (type == java.sql.Types.FLOAT || type == java.sql.Types.REAL); }
     public boolean isLong() { return (type == java.sql.Types.BIGINT); }
     public boolean isInteger() { return (type == java.sql.Types.INTEGER); }
     public boolean isShort() { return (type == java.sql.Types.SMALLINT); }
     public boolean isByte() { return (type == java.sql.Types.TINYINT); }
     public boolean isBoolean() { return (type == java.sql.Types.BIT); }
     public boolean isBigDecimal() { return (type == java.sql.Types.DECIMAL || type == java.sql.Types.NUMERIC); }
     public boolean isString() { return (type == java.sql.Types.CHAR || type == java.sql.Types.VARCHAR || type == java.sql.Types.LONGVARCHAR); }
     public boolean isObject() { return (type == java.sql.Types.JAVA_OBJECT || type == java.sql.Types.OTHER); }
     // -98 is the type code used for shape (geometry) fields
     public boolean isShape() { return (type == -98); }
     /**
      * Returns a zero or empty value of the class the type maps to. A date field gets the epoch as
      * the SDK's own Date class; string, object, shape and unknown types get the empty string.
      */
     public Object defaultValue() {
          if     (isInteger())         return new Integer(0);
          else if(isDouble())          return new Double(0);
          else if(isDate())            return new com.esri.aims.sdk.util.Date(0);
          else if(isTime())            return new Time(0);
          else if(isTimeStamp())       return new Timestamp(0);
          else if(isBoolean())         return new Boolean(false);
          else if(isLong())            return new Long(0);
          else if(isShort())           return new Short((short)0);
          else if(isByte())            return new Byte((byte)0);
          else if(isFloat())           return new Float(0);
          else if(isBigDecimal())      return new BigDecimal(0.0);
          else if(isByteArray())       return new byte[0];
          else                         return "";
     }
     /**
      * Reads locale-free forms: Java number syntax, and the JDBC escape forms for dates and times,
      * e.g. "2001-02-03" and "01:02:03". Any failure returns defaultValue, so an integer field
      * given "12x" yields Integer 0, the same as a parsed "0".
      */
     public Object parse(String value) {
          try
          {
               if     (isString())          return value;
               else if(isInteger())         return new Integer(value);
               else if(isDouble())          return new Double(value);
               else if(isDate())            return java.sql.Date.valueOf(value);
               else if(isTime())            return java.sql.Time.valueOf(value);
               else if(isTimeStamp())       return java.sql.Timestamp.valueOf(value);
               else if(isBoolean())         return new Boolean(value);
               else if(isLong())            return new Long(value);
               else if(isShort())           return new Short(value);
               else if(isByte())            return new Byte(value);
               else if(isFloat())           return new Float(value);
               else if(isBigDecimal())      return new BigDecimal(value);
               else if(isByteArray())            return value.getBytes();
               else                         return value;
          }
          catch(Exception e)
          {
               return defaultValue();
          }
     }
     /**
      * Locale-aware counterpart of parse that lets failures propagate. Integer kinds parse through
      * the cached integer format and then narrow, so a byte field given "300" yields 44 rather
      * than an error. Time, timestamp and BigDecimal still use the locale-free forms.
      */
     public Object parseNoDefault(String value, java.util.Locale locale) throws Exception {
          if     (isString())          return value;
          else if(isInteger())         return new Integer(getIntegerFormat(locale).parse(value).intValue());
          else if(isDouble())          return new Double(DoubleConversion.stringToDouble(value,getDoubleFormat(locale)));
          else if(isDate())            return parseDate(value,locale);
          else if(isTime())            return java.sql.Time.valueOf(value);
          else if(isTimeStamp())       return java.sql.Timestamp.valueOf(value);
          else if(isBoolean())         return new Boolean(value);
          else if(isLong())            return new Long(getIntegerFormat(locale).parse(value).longValue());
          else if(isShort())           return new Short(getIntegerFormat(locale).parse(value).shortValue());
          else if(isByte())            return new Byte(getIntegerFormat(locale).parse(value).byteValue());
          else if(isFloat())           return new Float(DoubleConversion.stringToDouble(value,getDoubleFormat(locale)));
          else if(isBigDecimal())      return new BigDecimal(value);
          else if(isByteArray())            return value.getBytes();
          else                         return value;
     }
     /**
      * Any exception from parseNoDefault gives defaultValue instead.
      */
     public Object parse(String value, java.util.Locale locale) {
          try
          {
               return parseNoDefault(value, locale);
          }
          catch( Exception e )
          {
               return defaultValue();
          }
     }

     /**
      * Tries the full date-time form first, then the date-only form. Only the second attempt's
      * exception leaves the method. The parsed instant is rewrapped in the SDK's own Date class
      * with the same milliseconds.
      */
     private final Object parseDate(String date, java.util.Locale locale) throws Exception {
          Date value = null;
          try
          {
               value = getDateTimeFormat(locale).parse(date);
          }
          catch(Exception e)
          {
               value = getDateFormat(locale).parse(date);
          }

          return new com.esri.aims.sdk.util.Date(value.getTime());
     }
     /**
      * Built from the first locale passed. Later calls return the cached format whatever locale
      * they pass.
      */
     public java.text.DateFormat getDateFormat(java.util.Locale locale) {
          if (dateFormat == null)
          {
               dateFormat = getStandardDateFormat(locale);
          }
          return dateFormat;
     }
     /**
      * Same caching rule as getDateFormat, kept in its own field.
      */
     public java.text.DateFormat getDateTimeFormat(java.util.Locale locale) {
          if (dateTimeFormat == null)
          {
               dateTimeFormat = getStandardDateTimeFormat(locale);
          }
          return dateTimeFormat;
     }

     /**
      * Wraps a standard double format limited to precision fraction digits and displaySize -
      * precision - 1 integer digits. For example, size 10 and precision 3 allow 3 fraction and 6
      * integer digits. The result is cached after the first call.
      */
     public com.esri.aims.sdk.data.text.CombinedScientificDoubleFormat getCombinedFormat(java.util.Locale locale)
     {
          CombinedScientificDoubleFormat format = combinedFormat;
          if (format == null)
          {
               java.text.NumberFormat baseFormat = getStandardDoubleFormat(locale);
               baseFormat.setMaximumFractionDigits(getPrecision());
               baseFormat.setMaximumIntegerDigits(getDisplaySize() - getPrecision() - 1);
               format = new CombinedScientificDoubleFormat(baseFormat, locale);
               combinedFormat = format;
          }
          return format;
     }
     
     /**
      * The format is built and cached together with the combined format.
      */
     public java.text.NumberFormat getDoubleFormat(java.util.Locale locale) {
          return getCombinedFormat(locale).getRegular();
     }
     /**
      * Limits formatting to displaySize integer digits, and NumberFormat drops any higher-order
      * digits beyond that. For example, size 4 formats 12345 as "2345". The result is cached after
      * the first call.
      */
     public java.text.NumberFormat getIntegerFormat(java.util.Locale locale) {
          java.text.NumberFormat result = integerFormat;
          if (result == null)
          {
               result = getStandardIntegerFormat(locale);
               result.setMaximumIntegerDigits(getDisplaySize());
               integerFormat = result;
          }
          return result;
     }
     public static java.text.NumberFormat getStandardDoubleFormat(java.util.Locale locale) {
          return com.esri.aims.sdk.data.text.DoubleConversion.getStandardFormat(locale);
     }
     public static java.text.DateFormat getStandardDateFormat(java.util.Locale locale) {
          // MEDIUM style in the given locale, read and written in GMT. The format is lenient, so
          // out-of-range parts roll over: February 30 of 2001 becomes March 2.
          java.text.DateFormat result = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM,locale);
          result.setTimeZone(java.util.TimeZone.getTimeZone("GMT0"));
          result.setLenient(true);
          return result;
     }
     public static java.text.DateFormat getStandardDateTimeFormat(java.util.Locale locale) {
          // Same settings as the date format with a MEDIUM time part added; parseDate tries this
          // form first.
          java.text.DateFormat result = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,java.text.DateFormat.MEDIUM,locale);
          result.setTimeZone(java.util.TimeZone.getTimeZone("GMT0"));
          result.setLenient(true);
          return result;
     }
     public static java.text.NumberFormat getStandardIntegerFormat(java.util.Locale locale) {
          // Starts from the standard double format and allows no fraction digits, so formatted
          // output shows whole numbers.
          java.text.NumberFormat result = com.esri.aims.sdk.data.text.DoubleConversion.getStandardFormat(locale);
          result.setMaximumFractionDigits(0);
          result.setMinimumFractionDigits(0);
          return result;
     }
     /**
      * Decodes with the platform default charset, the same charset getBytes uses in parse.
      */
     private final String bytesToString(byte[] value)
     {
          return new String(value,0,value.length);
     }
     /**
      * Picks the format by field type, not by the value's class. A value of the wrong class throws
      * a ClassCastException, which is caught and answered with toString: a String "abc" in an
      * integer field shows as "abc". A null value shows the NullDisplayText resource text.
      */
     public String format(Object value, java.util.Locale locale) {
          if( value == null )
          {
               return com.esri.aims.sdk.util.Resource.getBundleText("NullDisplayText");
          }

          try
          {
               if     (isString())          return value.toString();
               else if(isInteger())         return getIntegerFormat(locale).format(((Number)value).longValue());
               else if(isDouble())          return getCombinedFormat(locale).format(((Number)value).doubleValue());
               else if(isDate())            return getDateTimeFormat(locale).format(((Date)value));
               else if(isTime())            return value.toString();
               else if(isTimeStamp())       return value.toString();
               else if(isBoolean())         return value.toString();
               else if(isLong())            return getIntegerFormat(locale).format(((Number)value).longValue());
               else if(isShort())           return getIntegerFormat(locale).format(((Number)value).longValue());
               else if(isByte())            return getIntegerFormat(locale).format(((Number)value).longValue());
               else if(isFloat())           return getCombinedFormat(locale).format(((Number)value).doubleValue());
               else if(isBigDecimal())      return getCombinedFormat(locale).format(((Number)value).doubleValue());
               else if(isByteArray())            return bytesToString((byte[])value);
               else                         return value.toString();
          }
          catch(Exception e)
          {
               return value.toString();
          }
     }
     /**
      * The default locale takes effect only if no format was cached before.
      */
     public String format(Object value) { return format(value, java.util.Locale.getDefault()); }
     /**
      * Compares the name ignoring case, and the type code; precision and display size are ignored.
      * This overloads rather than overrides Object.equals, so it is chosen only where the
      * argument's static type is Field.
      */
     public boolean equals(Field field) { 
          return name.equalsIgnoreCase(field.getName()) && type == field.getType();  
     }
     /**
      * Changing precision, display size or type does not rebuild formats that are already cached.
      */
     public void setPrecision(int precision) { this.precision = precision; }
     public int getPrecision() { return precision; }
     public void setDisplaySize(int displaySize) { this.displaySize = displaySize; }
     public int getDisplaySize() { return displaySize; }
     public void setType(int type) { this.type = type; }
     public int getType() { return type; }
     public String getInternalName() { return getName(); }
     public void setName(String name) { this.name = name; } 
     public String getName() { return name; } 
     /**
      * Joins name, type code, display size and precision with commas, e.g. "AREA,8,12,4" for a
      * DOUBLE field.
      */
     public String toString() { 
          StringBuffer sb = new StringBuffer(name);
          sb.append(",");
          sb.append(type);
          sb.append(",");
          sb.append(displaySize);
          sb.append(",");
          sb.append(precision);
          return sb.toString(); 
     }
     /**
      * Copies a value only when both the field type and the value's class fit. Anything else,
      * including null or an Integer for a long field, throws IllegalArgumentException.
      */
     public Object cloneData(Object value) {
          if      (isString() && value instanceof String)
          {
               return new String((String)value);
          }
          else if (isInteger() && value instanceof Integer)
          {
               return new Integer(((Integer)value).intValue());
          }
          else if (isDouble() && value instanceof Double)
          {
               return new Double(((Double)value).doubleValue());
          }
          else if (isShape() && value instanceof Geometry)
          {
               return ((Geometry)value).clone();
          }
          else if (isDate() && value instanceof Date)
          {
               if (value instanceof com.esri.aims.sdk.util.Date)
               {
                    return ((com.esri.aims.sdk.util.Date)value).clone();
               }
               else
               {
                    return ((Date)value).clone();
               }
          }
          else if (isTime() && value instanceof Time)
          {
               return ((Time)value).clone();
          }
          else if (isTimeStamp() && value instanceof Timestamp)
          {
               return ((Timestamp)value).clone();
          }
          else if (isBoolean() && value instanceof Boolean)
          {
               return new Boolean(((Boolean)value).booleanValue());
          }
          else if (isLong() && value instanceof Long)
          {
               return new Long(((Long)value).longValue());
          }
          else if (isShort() && value instanceof Short)
          {
               return new Short(((Short)value).shortValue());
          }
          else if (isByte() && value instanceof Byte)
          {
               return new Byte(((Byte)value).byteValue());
          }
          else if (isFloat() && value instanceof Float)
          {
               return new Float(((Float)value).floatValue());
          }
          else if (isBigDecimal() && value instanceof BigDecimal)
          {
               // Adding to a zero of scale 0 gives a new BigDecimal with the value's own scale.
               return new BigDecimal(0.0).add((BigDecimal)value);
          }
          else if (isByteArray() && value instanceof byte[])
          {
               // Byte arrays get a separate copy, so changes to one array do not reach the other.
               byte[] src = (byte[])value;
               byte[] dest = new byte[src.length];
               System.arraycopy(src,0,dest,0,src.length);
               return dest;
          }
          else
          {
               throw new IllegalArgumentException();
          }
     }
     /**
      * Copies only name, type, size and precision; the cached formats are rebuilt on first use.
      */
     public Object clone() {
          return new BaseField(name,type,displaySize,precision);
     }
     public BaseField(String name, int type, int displaySize, int precision) {
          this.name = name;
          this.type = type;
          this.displaySize = displaySize;
          this.precision = precision;
     }
     //*****************************************************************************
     // INSTANCE VARIABLES
     //*****************************************************************************
     private String name;
     /**
      * A java.sql.Types code, or -98 for shape fields; every predicate reads it.
      */
     private int type;
     private int precision;
     private int displaySize;
     /**
      * Lazily built caches, null until the matching getter first runs.
      */
     private java.text.DateFormat dateFormat;
     private java.text.DateFormat dateTimeFormat;
     private java.text.NumberFormat integerFormat;
     private com.esri.aims.sdk.data.text.CombinedScientificDoubleFormat combinedFormat;

}
