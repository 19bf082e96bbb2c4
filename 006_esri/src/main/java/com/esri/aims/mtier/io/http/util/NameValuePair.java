package com.esri.aims.mtier.io.http.util;

/**
 * A pair of a name string and a value string.
 */
public class NameValuePair
{
  // the name and value strings
  private String name = null;
  private String value = null;

  /**
   * Creates a new NameValuePair object
   * @param key the name string.
   * @param value the value string.
   */
  public NameValuePair(String key, String value)
  {
    // The name and value may be null; nothing here checks them.
    this.name = key;
    this.value = value;
  }

  /**
   * Sets the name string.
   * @param key the name string.
   */
  public void setName(String key)
  {
    this.name = key;
  }

  /**
   * Gets the name string.
   * @return the name string.
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * Sets the value string.
   * @param value the value string.
   */
  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Gets the value string.
   * @return the value string.
   */
  public String getValue()
  {
    return this.value;
  }
}
