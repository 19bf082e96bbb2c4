package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
*   Represents a wrapper for the subset element-type in the AXL spec.
*   Allows for getting/setting the attributes.
*   <p>
* type
* <br>docid
* </p>
*/
public class Subset implements Serializable{

  /**
   * Both values are passed through to createSubsetElement unchanged. Either may be null, and what
   * happens then is decided by MetadataElementFactory.
   */
  private String type = null;
  private String docID = null;

  /**
   * Get the docID for this subset object.
   *
   * @return String docID
   */
  public String getDocID() {
    return this.docID;
  }

  /**
  * Sets the docID for this subset object.
  *
  * @param newDocID docID
  */
  public void setDocID(String newDocID) {
    this.docID = newDocID;
  }

  /**
   * Gets the type for this subset object.
   *
   * @return String type
   */
  public String getType() {
    return this.type;
  }

  /**
  * Sets the type for this subset object.
  *
  * @param newType type
  */
  public void setType(String newType) {
    this.type = newType;
  }

  /**
  * Returns the Element object representing the subset element for this subset element.
  *
  * @return Element Returns the Element object representing the subset element for this subset element.
  * @exception AXLAttributeException
  */
  public Element getSubsetElement() throws AXLAttributeException {

    return MetadataElementFactory.createSubsetElement(this.type,this.docID);
  }
}
