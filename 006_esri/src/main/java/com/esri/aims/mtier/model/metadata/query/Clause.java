package com.esri.aims.mtier.model.metadata.query;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.metadata.DatasetHandler;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;
import com.esri.aims.mtier.model.axl.metadata.SearchMetadataBuilder;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.metadata.DatasetCollection;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*   Represents a wrapper for clause elements-types in the AXL spec.
*   Allows for getting/setting the attributes on the searchmetadata element:
*                       <p>
*                       startresults
*                       <br>maxresults
*                       <br>operator
*                       <br>sort
*                       <br>gndextent
*                       <br>fulloutput
*                       <br>folderMask
*                       <br>thumbnail
*                       </p>
*    This class can also be used to execute dataset searches.
*
* @see #execute(ConnectionProxy)
* @see DatasetCollection
* @see DatasetHandler
*/
public class Clause implements Serializable {

  /**
   * Each child collection stays null until set; getClauseElement skips a null or empty collection,
   * so neither adds a child element.
   */
  private EnvelopeCollection envelopeCollection = null;
  private TextQueryCollection textQueryCollection = null;
  private ValueQueryCollection valueQueryCollection = null;
  private SubsetCollection subsetCollection = null;
  private ClauseCollection clauseCollection = null;
  private DocumentInfoCollection documentInfoCollection = null;

  /**
   * A value of -1, or any negative value, means "not set": getClauseElement then passes null for
   * the matching attribute, so the attribute is left out.
   */
  private int maxResults = -1;
  private int startResults = -1;
  private int folderMask = -1;

  // Clause operator
  private int operator = -1;
  public static final int AND_OPERATOR = 0;
  public static final int OR_OPERATOR = 1;
  public static final int XOR_OPERATOR = 2;

  /**
   * Holds one of the *_SORT constants, or -1 when unset. Any other non-negative value is written
   * as "relevance".
   */
  private int sort = -1;
  public static final int NAME_SORT = 0;
  public static final int RELEVANCE_SORT = 1;
  public static final int CONTENTTYPE_SORT = 2;
  public static final int LOCALAREA_SORT = 3;
  public static final int GLOBALAREA_SORT = 4;
  public static final int DATE_SORT = 5;

  /**
   * Secondary sort key. It uses the same constants and string mapping as sort.
   */
  private int sort2 = -1;
  /**
   * These are passed as given into an updated child element, which is added only when at least one
   * of them is non-null.
   */
  private String updatedAfter = null;
  private String updatedBefore = null;

  // geographic extent filter
  private int gndextent = -1;
  public static final int NONE = 0;
  public static final int DOCUMENT = 1;
  public static final int SEARCH = 2;

  private boolean fullOutput = false;
  /**
   * Stays null until setFullOutput is called, so the fulloutput attribute is left out by default
   * even though fullOutput starts as false.
   */
  private String fullOutputString = null;

  private boolean thumbnail = false;
  /**
   * Separates "never set" from an explicit false: the thumbnail attribute is written only after
   * setThumbnail has been called.
   */
  private boolean thumbnailSet = false;

  /**
   * Shared by every instance and read by the *ToString helpers and other query classes. While it
   * is true, those helpers return their default strings.
   */
  public static boolean debugFlag;

  /**
  * Constructor
  */
  public Clause() {
    super();
    reset();
  }

  /**
   * Sets the scalar attributes back to "unset". The child collections other than
   * envelopeCollection, and the thumbnail state, are left as they are.
   */
  private void reset() {
    setMaxResults(-1);
    envelopeCollection = null;
    setStartResults(-1);
    setOperator(-1);
    setFolderMask(-1);
    setSort(-1);
    setSort2(-1);
    setUpdatedBefore(null);
    setUpdatedAfter(null);
    setGndextent(-1);
    setFullOutputString(null);
    // Symbol.toggled is static state shared outside this class, so this flip affects every later
    // clause, not only this one.
    if (Clause.debugFlag == true) Symbol.toggled = !Symbol.toggled;
  }

  /**
  * Sets the envelopecollection for this clause.
  *
  * @param newEnvelopeCollection the new envelopecollection
  */
  public void setEnvelopeCollection(EnvelopeCollection newEnvelopeCollection) {
    this.envelopeCollection = newEnvelopeCollection;
  }

  /**
  * Gets the envelopecollection for this clause.
  *
  * @return EnvelopeCollection the envelopecollection
  */
  public EnvelopeCollection getEnvelopeCollection() {
    return envelopeCollection;
  }

  /**
  * Sets the clausecollection for this clause.
  *
  * @param newClauseCollection the new clausecollection
  */
  public void setClauseCollection(ClauseCollection newClauseCollection) {
    this.clauseCollection = newClauseCollection;
  }

  /**
  * Gets the clausecollection for this clause.
  *
  * @return ClauseCollection the clausecollection
  */
  public ClauseCollection getClauseCollection() {
    return clauseCollection;
  }

  /**
  * Sets the textquerycollection for this clause.
  *
  * @param newTextQueryCollection the new textquerycollection
  */
  public void setTextQueryCollection(TextQueryCollection newTextQueryCollection) {
    this.textQueryCollection = newTextQueryCollection;
  }

  /**
  * Gets the textquerycollection for this clause.
  *
  * @return TextQueryCollection the textquerycollection
  */
  public TextQueryCollection getTextQueryCollection() {
    return textQueryCollection;
  }

  /**
  * Sets the valuequerycollection for this clause.
  *
  * @param newValueQueryCollection the new valuequerycollection
  */
  public void setValueQueryCollection(ValueQueryCollection newValueQueryCollection) {
    this.valueQueryCollection = newValueQueryCollection;
  }

  /**
  * Gets the valuequerycollection for this clause.
  *
  * @return ValueQueryCollection the valuequerycollection
  */
  public ValueQueryCollection getValueQueryCollection() {
    return valueQueryCollection;
  }

  /**
  * Sets the subsetcollection for this clause.
  *
  * @param newSubsetCollection the new subsetcollection
  */
  public void setSubsetCollection(SubsetCollection newSubsetCollection) {
    this.subsetCollection = newSubsetCollection;
  }

  /**
  * Gets the subsetcollection for this clause.
  *
  * @return SubsetCollection the subsetcollection
  */
  public SubsetCollection getSubsetCollection() {
    return subsetCollection;
  }

  /**
  * Sets the documentInfocollection for this clause.
  *
  * @param newDocumentInfoCollection the new documentInfocollection
  */
  public void setDocumentInfoCollection(DocumentInfoCollection newDocumentInfoCollection) {
    this.documentInfoCollection = newDocumentInfoCollection;
  }

  /**
  * Gets the documentInfocollection for this clause.
  *
  * @return DocumentInfoCollection the documentInfocollection
  */
  public DocumentInfoCollection getDocumentInfoCollection() {
    return documentInfoCollection;
  }

  /**
  * Sets the maxresults attribute for this clause.
  *
  * @param newMaxResults the new maxresults
  */
  public void setMaxResults(int newMaxResults) {
    this.maxResults = newMaxResults;
  }

  /**
  * Gets the maxresults attribute for this clause.
  *
  * @return int the maxresults
  */
  public int getMaxResults() {
    return maxResults;
  }

  /**
  * Sets the startresults attribute for this clause.
  *
  * @param newStartResults the new startresults
  */
  public void setStartResults(int newStartResults) {
    this.startResults = newStartResults;
  }

  /**
  * Gets the startresults attribute for this clause.
  *
  * @return int the startresults
  */
  public int getStartResults() {
    return startResults;
  }

  /**
  * Sets the folderMask attribute for this clause.
  *
  * @param newFolderMask the new folderMask
  */
  public void setFolderMask(int newFolderMask) {
    this.folderMask = newFolderMask;
  }

  /**
  * Gets the folderMask attribute for this clause.
  *
  * @return int the folderMask
  */
  public int getFolderMask() {
    return folderMask;
  }

  /**
  * Sets the operator attribute for this clause.
  *
  * @param newOperator the new operator
  */
  public void setOperator(int newOperator) {
    this.operator = newOperator;
  }

  /**
  * Gets the operator attribute for this clause.
  *
  * @return int the operator
  */
  public int getOperator() {
    return operator;
  }

  /**
  * Gets the operator attribute as a string, used when doing dataset queries.
  *
  * @return String the operator attribute as a string
  */
  public String getOperatorString() {
    return operatorToString(this.operator);
  }

  /**
  * Sets the sort attribute for this clause.
  *
  * @param sortValue the new sort
  */
  public void setSort(int sortValue) {
    this.sort = sortValue;
  }

  /**
  * Gets the sort attribute for this clause.
  *
  * @return int the sort
  */
  public int getSort() {
    return sort;
  }

  /**
  * Gets the sort attribute as a string, used when doing dataset queries.
  *
  * @return String the sort attribute as a string
  */
  public String getSortString() {
    return sortToString(this.sort);
  }

  /**
  * Sets the gndextent attribute for this clause.
  *
  * @param gndextentValue the new gndextent
  */
  public void setGndextent(int gndextentValue) {
    this.gndextent = gndextentValue;
  }

  /**
  * Gets the gndextent attribute for this clause.
  *
  * @return int the gndextent
  */
  public int getGndextent() {
    return gndextent;
  }

  /**
  * Gets the gndextent attribute as a string, used when doing dataset queries.
  *
  * @return String the gndextent attribute as a string
  */
  public String getGndextentString() {
    return gndextentToString(this.gndextent);
  }

  /**
  * Sets the fulloutput attribute for this clause.
  *
  * @param fulloutput the new fulloutput
  */
  public void setFullOutput(boolean fulloutput) {
    this.fullOutput = fulloutput;
    // Keeps the string form in step with the boolean. For example, true becomes "true", which is
    // then written as the fulloutput attribute.
    this.setFullOutputString(String.valueOf(fulloutput));
  }

  /**
  * Gets the fulloutput attribute for this clause.
  *
  * @return boolean the fulloutput
  */
  public boolean getFullOutput() {
    return fullOutput;
  }

  /**
  * Sets the fulloutput attribute as a string, used when doing dataset queries.
  *
  * @param fullOutputString the fulloutput attribute as a string
  */
  private void setFullOutputString(String fullOutputString) {
    this.fullOutputString = fullOutputString;
  }

  /**
  * Gets the fulloutput attribute as a string, used when doing dataset queries.
  *
  * @return String the fulloutput attribute as a string
  */
  private String getFullOutputString() {
    return fullOutputString;
  }

  /**
   * Also marks the thumbnail as explicitly set, so even a false value is written.
   */
  public void setThumbnail(boolean thumbnail) {
    this.thumbnail = thumbnail;
    this.thumbnailSet = true;
  }

  public boolean getThumbnail() {
    return thumbnail;
  }

  public void setSort2(int sortValue) {
    this.sort2 = sortValue;
  }

  public int getSort2() {
    return sort2;
  }

  public String getSort2String() {
    return sortToString(this.sort2);
  }

  public void setUpdatedAfter(String updated) {
    this.updatedAfter = updated;
  }

  public String getUpdatedAfter() {
    return updatedAfter;
  }

  public void setUpdatedBefore(String updated) {
    this.updatedBefore = updated;
  }

  public String getUpdatedBefore() {
    return updatedBefore;
  }

  /**
   *  Returns the Element object representing the searchmetadata element for this clause element.
   *
   * @return Element Returns the Element object representing the searchmetadata element for this clause element.
   * @exception AXLAttributeException
   */
  public Element getClauseElement() throws AXLAttributeException {
    // read before the child clauses are built, as they may flip the shared flag
    boolean debugFlag = Clause.debugFlag;

    String thumbnailString = null;
    // thumbnailString stays null unless setThumbnail was called, so the attribute is left out.
    if (this.thumbnailSet) thumbnailString = Boolean.toString(this.thumbnail);

    // Int values are formatted through DoubleConversion. For example, maxResults 25 is passed as a
    // string, while -1 is passed as null.
    Element clauseElem =
    MetadataElementFactory.createSearchMetadataElement(
    (operator<0)?null:getOperatorString(),
    (startResults<0)?null:DoubleConversion.doubleToString(startResults),
    (maxResults<0)?null:DoubleConversion.doubleToString(maxResults),
    (folderMask<0)?null:DoubleConversion.doubleToString(folderMask),
    (sort<0)?null:getSortString(),
    (sort2<0)?null:getSort2String(),
    getGndextentString(),
    getFullOutputString(),
    thumbnailString);


    //add all the sub elements
    if ((envelopeCollection!=null) && (envelopeCollection.size()>0))
      Util.addChildren(clauseElem, envelopeCollection.getEnvelopeElements());

    if ((clauseCollection!=null) && (clauseCollection.size()>0))
      Util.addChildren(clauseElem, clauseCollection.getClauseElements());

    if ((textQueryCollection!=null) && (textQueryCollection.size()>0))
      Util.addChildren(clauseElem, textQueryCollection.getTextQueryElements());

    if ((valueQueryCollection!=null) && (valueQueryCollection.size()>0))
      Util.addChildren(clauseElem, valueQueryCollection.getValueQueryElements());

    if ((subsetCollection!=null) && (subsetCollection.size()>0))
      Util.addChildren(clauseElem, subsetCollection.getSubsetElements());

    if ((documentInfoCollection!=null) && (documentInfoCollection.size()>0))
      Util.addChildren(clauseElem, documentInfoCollection.getDocumentInfoElements());

    // One updated element carries both bounds. Either bound may be null on its own.
    if ((this.updatedAfter != null) || (this.updatedBefore != null)) {
      Element updatedElement = null;
      updatedElement = MetadataElementFactory.createUpdatedElement(this.updatedAfter,
                                                                   this.updatedBefore);
      clauseElem.appendChild(updatedElement);
    }

   // The new value is based on the copy taken at entry, not on the current field, so changes made
   // by the nested clauses are overwritten here.
   if (Symbol.toggled == true) Clause.debugFlag = !debugFlag;

    return clauseElem;
  }

  /**
  * Executes query clause and returns a DatasetCollection.
  *
  * @param connection the connection proxy used to talk to the server
  * @return DatasetCollection
  *
  * @throws AXLAttributeException
  * @throws ConnectionParameterException
  * @throws UnableToPingEsrimapException
  * @throws AuthenticationException
  * @throws SAXException
  * @throws IOException 
  *
  * @see DatasetCollection
  */
  public DatasetCollection execute(ConnectionProxy connection) throws AXLAttributeException,
 ConnectionParameterException,
 UnableToPingEsrimapException,
 AuthenticationException,
 SAXException,
 IOException{

    DatasetHandler datasetHandler = new DatasetHandler();
    String str = SearchMetadataBuilder.constructSearchRequest(this);
    InputSource inputSource = new InputSource(connection.sendGetStream(str));
    // Forces the response to be decoded with Util.ENCODING instead of letting the parser detect
    // the encoding.
    inputSource.setEncoding(Util.ENCODING);

    try {
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      parserFactory.setNamespaceAware(true);
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parserFactory.newSAXParser().parse(inputSource,datasetHandler);
    } catch(Exception e) {
      if (e instanceof IOException) throw (IOException) e;
      if (e instanceof SAXException) throw (SAXException) e;
      throw new SAXException(e);
    }

    return datasetHandler.getDatasets();
  }

  /**
   * Maps an operator constant to its AXL string. Unknown values and -1 both give "and".
   */
  static String operatorToString(int operator) {
    if (Clause.debugFlag == true) return "and";
    switch (operator) {
      case AND_OPERATOR:
        return "and";
      case OR_OPERATOR:
        return "or";
      case XOR_OPERATOR:
        return "xor";
      default:
        return "and";
    }
  }

  /**
   * Maps a sort constant to its AXL string. For example, LOCALAREA_SORT (3) gives "local_area",
   * and unknown values give "relevance".
   */
  static String sortToString(int sort) {
    if (Clause.debugFlag == true) return "relevance";
    switch (sort) {
      case NAME_SORT:
        return "name";
      case RELEVANCE_SORT:
        return "relevance";
      case CONTENTTYPE_SORT:
        return "contenttype";
      case LOCALAREA_SORT:
        return "local_area";
      case GLOBALAREA_SORT:
        return "global_area";
      case DATE_SORT:
        return "date";
      default:
        return "relevance";
    }
  }

  /**
   * Maps a gndextent constant to its AXL string. Unknown values, including -1, give "none".
   */
  static String gndextentToString(int gndextent) {
    if (Clause.debugFlag == true) return "none";
    switch (gndextent) {
      case NONE:
        return "none";
      case DOCUMENT:
        return "document";
      case SEARCH:
        return "search";
      default:
        return "none";
    }
  }
}
