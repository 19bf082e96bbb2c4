package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
*   Represents a wrapper for the getcollectioninfo element-type in the AXL spec.
*   Allows for getting/setting the attributes.
*   <p>
* collectionType - WORDS or TAGS
* <br>tagpath
* <br>zcode
* <br>orderBy - ALPHABETIC, FREQUENCY, QUERIES
* </p>
*/
public class CollectionInfo implements Serializable{

  /**
   * Defaults to WORDS, so the collection type is always written. Unknown values are also written
   * as "words".
   */
  private int collectionType = WORDS;
  public static final int WORDS = 0;
  public static final int TAGS = 1;

  private String tagPath = null;
  /**
   * -1 means unset: the zcode attribute is then omitted. Any other value, including other negative
   * values, is written.
   */
  private int zCode = -1;

  /**
   * -1 means unset. getOrderByString gives null for it and for any value other than the three
   * constants, so the orderby attribute is omitted.
   */
  private int orderBy = -1;
  public static final int ALPHABETIC = 0;
  public static final int FREQUENCY = 1;
  public static final int QUERIES = 2;

  /**
  * Sets the type of this collectioninfo object.
  *
  * @param newCollectionType may be one of WORDS or TAGS
  */
  public void setCollectionType(int newCollectionType) {
    this.collectionType = newCollectionType;
  }

  /**
  * Gets the type of this collectioninfo object.
  *
  * @return int collectionType may be one of WORDS or TAGS
  */
  public int getCollectionType() {
    return collectionType;
  }

  /**
  * Sets the tag for this collectioninfo object.
  *
  * @param newTagPath the tag
  */
  public void setTagPath(String newTagPath) {
    this.tagPath = newTagPath;
  }

  /**
  * Gets the tag for this collectioninfo object.
  *
  * @return String the tag
  */
  public String getTagPath() {
    return tagPath;
  }

  /**
  * Sets the zcode for this collectioninfo object.
  *
  * @param newZCode the zcode
  */
  public void setZCode(int newZCode) {
    this.zCode = newZCode;
  }

  /**
  * Gets the zcode for this collectioninfo object.
  *
  * @return int the zcode
  */
  public int getZCode() {
    return zCode;
  }

  /**
  * Sets the order by for this collectioninfo object.
  *
  * @param newOrderBy may be one of ALPHABETIC, FREQUENCY, or QUERIES
  */
  public void setOrderBy(int newOrderBy) {
    this.orderBy = newOrderBy;
  }

  /**
  * Gets the order by for this collectioninfo object.
  *
  * @return int orderby may be one of ALPHABETIC, FREQUENCY, or QUERIES
  */
  public int getOrderBy() {
    return orderBy;
  }

  /**
  * Returns the Element object representing the getcollectioninfo element for this collectioninfo element.
  *
  * @return Element Returns the Element object representing the getcollectioninfo element for this collectioninfo element.
  * @exception AXLAttributeException
  */
  public Element getCollectionInfoElement() throws AXLAttributeException {
    return MetadataElementFactory.createGetCollectionInfoElement(
                                                                                        getCollectionTypeString(),
                                                                                        this.tagPath,
                                                                                        (this.zCode==-1)?null:DoubleConversion.doubleToString(zCode),
                                                                                        getOrderByString());
  }

  /**
   * While Clause.debugFlag is set, this returns "words" whatever the type.
   */
  private String getCollectionTypeString() {
    if (Clause.debugFlag == true) return "words";
    switch(this.collectionType) {
      case WORDS:
        return "words";
      case TAGS:
        return "tags";
      default:
        return "words";
    }
  }

  private String getOrderByString() {
    String returnValue = null;
    if (this.orderBy == ALPHABETIC) returnValue = "alphabetic";
    else if (this.orderBy == FREQUENCY) returnValue = "frequency";
    else if (this.orderBy == QUERIES) returnValue = "queries";
    return returnValue;
  }
}
