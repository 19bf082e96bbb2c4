package com.esri.aims.sdk.util;

import com.esri.aims.sdk.data.feat.BaseField;

import java.text.DateFormat;
import java.util.Locale;

/**
 * A date whose string representation uses a shared, replaceable format.
 */
public class Date extends java.sql.Date {
  /**
   * Shared by every instance, so replacing it changes toString for all dates at once.
   */
  private static DateFormat format;

  /**
   * Decides whether given object equals this one.
   * @param obj the object to compare with this date
   */
  public boolean equals(Object obj) {
    // Equal to any java.util.Date subclass with the same millisecond time.
    if (obj instanceof java.util.Date)
      return ((java.util.Date) obj).getTime() == this.getTime();
    return false;
  }

  /**
   * Duplicates this object, does not call super.clone().
   */
  public Object clone() {
    // Always returns this class, keeping the shared format for the copy.
    return new Date(getTime());
  }

  /**
   * Returns a string representation of this date.
   */
  public String toString() {
    return Date.format.format(this);
  }

  public static DateFormat getFormat() {
    return Date.format;
  }

  public static void setFormat(DateFormat format) {
    // A null format is refused so toString never formats with null.
    if (null == format)
      throw new IllegalArgumentException();
    Date.format = format;
  }

  /**
   * Creates a date based on the specified time.
   * @param time milliseconds
   */
  public Date(long time) {
    super(time);
  }

  static {
    // Uses the default locale at class load time.
    Date.format = BaseField.getStandardDateTimeFormat(Locale.getDefault());
  }
} // Date
