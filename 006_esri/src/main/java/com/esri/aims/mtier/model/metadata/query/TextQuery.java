package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
*   Represents a wrapper for the textquery element-type in the AXL spec.
*   Allows for getting/setting the attributes.
*   <p>
* zcode
* <br>tag
* <br>word
* <br>attribute
* </p>
*/
public class TextQuery implements Serializable{

  private String zCode = null;
  private String tag = null;
  private String word = null;
  private String attribute = null;

  /**
   * When true, only word is used: zCode, tag and attribute are ignored when the element is built.
   */
  private boolean fullText = false;

  /**
  * Gets the zcode for this textquery object.
  *
  * @return String zcode
  */
  public String getZCode() {
    return this.zCode;
  }

  /**
  * Sets the zcode for this textquery object.
  *
  * @param newZCode the zcode
  */
  public void setZCode(String newZCode) {
    this.zCode = newZCode;
  }

  /**
  * Gets the tag for this textquery object.
  *
  * @return String tag
  */
  public String getTag() {
    return this.tag;
  }

  /**
  * Sets the tag for this textquery object.
  *
  * @param newTag the tag
  */
  public void setTag(String newTag) {
    this.tag = newTag;
  }

  /**
  * Sets the word for this textquery object.
  *
  * @param newWord the word
  */
  public void setWord(String newWord) {
    this.word = newWord;
  }

  /**
  * Gets the word for this textquery object.
  *
  * @return String the word
  */
  public String getWord() {
    return this.word;
  }

  /**
  * Sets the attribute for this textquery object.
  *
  * @param newAttribute the attribute
  */
  public void setAttribute(String newAttribute) {
    this.attribute = newAttribute;
  }

  /**
  * Gets the attribute for this textquery object.
  *
  * @return String the attribute
  */
  public String getAttribute() {
    return this.attribute;
  }

  /**
  * Returns the Element object representing the textquery element for this textquery element.
  *
  * @return Element Returns the Element object representing the textquery element for this textquery element.
  * @exception AXLAttributeException
  */
  public Element getTextQueryElement() throws AXLAttributeException {
    if (fullText)
      return MetadataElementFactory.createFullTextElement(this.word);

    return MetadataElementFactory.createTagTextElement(this.zCode,
                                                       this.tag,
                                                       this.word,
                                                       this.attribute);
  }


  /**
  * Sets the fulltext for this is a textquery object.
  *
  * @param useFullText true if this is a full text, otherwise false
  */
  public void useFullText(boolean useFullText) {
    this.fullText = useFullText;
  }

  /**
  *	Returns true if this is a full text query, otherwise false.
  */
  public boolean isFullText() {
    return fullText;
  }
}
