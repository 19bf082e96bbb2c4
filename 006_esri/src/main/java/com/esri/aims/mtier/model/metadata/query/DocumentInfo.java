package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
*   Represents a wrapper for the document_info element-type in the AXL spec.
*   Allows for getting/setting the attributes.
*   <p>
* name
* <br>owner
* <br>content
* </p>
*/
public class DocumentInfo implements Serializable{

  private String name = null;
  private String owner = null;

  /**
   * -1 means unset. getContentString gives null for it and for any value outside 0 to 9, so no
   * content string is passed.
   */
  private int content = -1;
  public static final int LIVEDATA = 0;
  public static final int DOWNLOADABLEDATA = 1;
  public static final int OFFLINEDATA = 2;
  public static final int STATICMAPIMAGE = 3;
  public static final int DOCUMENT = 4;
  public static final int APPLICATION = 5;
  public static final int GEOGRAPHICSERVICE = 6;
  public static final int CLEARINGHOUSE = 7;
  public static final int MAPFILES = 8;
  public static final int GEOGRAPHICACTIVITIES = 9;


  /**
  * Gets the name for this documentinfo object.
  *
  * @return String name
  */
  public String getName() {
    return this.name;
  }

  /**
  * Sets the name for this documentinfo object.
  *
  * @param newName name
  */
  public void setName(String newName) {
    this.name = newName;
  }

  /**
  * Gets the owner for this documentinfo object.
  *
  * @return String owner
  */
  public String getOwner() {
    return this.owner;
  }

  /**
  * Sets the owner for this documentinfo object.
  *
  * @param newOwner owner
  */
  public void setOwner(String newOwner) {
    this.owner = newOwner;
  }

  /**
  * Gets the content for this documentinfo object.
  * Will return one of LIVEDATA, DOWNLOADABLEDATA, OFFLINEDATA, STATICMAPIMAGE, DOCUMENT, APPLICATION, GEOGRAPHICSERVICE, CLEARINGHOUSE,
  * MAPFILES, or GEOGRAPHICACTIVITIES
  *
  * @return int content
  */
  public int getContent() {
    return this.content;
  }

  /**
  * Sets the content for this documentinfo object.
  * Must be one of LIVEDATA, DOWNLOADABLEDATA, OFFLINEDATA, STATICMAPIMAGE, DOCUMENT, APPLICATION, GEOGRAPHICSERVICE, CLEARINGHOUSE,
  * MAPFILES, or GEOGRAPHICACTIVITIES
  *
  * @param newContent the content
  */
  public void setContent(int newContent) {
    this.content = newContent;
  }

  /**
  * Returns the Element object representing the document_info element for this documentinfo element.
  *
  * @return Element Returns the Element object representing the document_info element for this documentinfo element.
  * @exception AXLAttributeException
  */
  public Element getDocumentInfoElement() throws AXLAttributeException {

    return MetadataElementFactory.createDocumentInfoElement(this.name,
                                                            this.owner,
                                                            getContentString(this.content));
  }

  /**
   * Uses the camel-case values expected in AXL. For example, STATICMAPIMAGE (3) gives
   * "staticMapImage" and MAPFILES (8) gives "mapFiles".
   */
  private String getContentString(int content) {
    String returnValue = null;
    switch (content) {
      case LIVEDATA:
        returnValue = "liveData";
        break;
      case DOWNLOADABLEDATA:
        returnValue = "downloadableData";
        break;
      case OFFLINEDATA:
        returnValue = "offlineData";
        break;
      case STATICMAPIMAGE:
        returnValue = "staticMapImage";
        break;
      case DOCUMENT:
        returnValue = "document";
        break;
      case APPLICATION:
        returnValue = "application";
        break;
      case GEOGRAPHICSERVICE:
        returnValue = "geographicService";
        break;
      case CLEARINGHOUSE:
        returnValue = "clearinghouse";
        break;
      case MAPFILES:
        returnValue = "mapFiles";
        break;
      case GEOGRAPHICACTIVITIES:
        returnValue = "geographicActivities";
        break;
    }
    return returnValue;
  }
}
