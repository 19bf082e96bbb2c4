package com.esri.aims.mtier.control.taglibraries;

public class AddressMatchInputsTag extends javax.servlet.jsp.tagext.TagSupport {

  // Class properties
  private String maxCandidates = null;
  private String minScore = null;
  private String spellingSensitivity = null;

  /**
   * Returns the maxCandidates property.
   *
   * @return (String) The maxCandidates.
   */
  public String getMaxCandidates() {
    return maxCandidates;
  }
  
 /**
   * Sets the maxCandidates property.
   *
   * @param maxCandidates (String) maxCandidates to use.
   */
  public void setMaxCandidates(String maxCandidates) {
    this.maxCandidates = maxCandidates;
  }
  
  /**
   * Returns the minScore property.
   *
   * @return (String) The minScore.
   */
  public String getMinScore() {
    return minScore;
  }

 /**
   * Sets the minScore property.
   *
   * @param minScore (String) minScore to use.
   */
  public void setMinScore(String minScore) {
    this.minScore = minScore;
  }

  /**
   * Sets the spellingSensitivity property.
   *
   * @param spellingSensitivity (String) spellingSensitivity to use.
   */
  public void setSpellingSensitivity(String spellingSensitivity) {
    this.spellingSensitivity = spellingSensitivity;
  }

  /**
   * Processing once the AddressMatchInputsTag element has been read.
   */
  public void otherDoEndTagOperations() {
    LayerTag parent = (LayerTag)findAncestorWithClass(this,LayerTag.class);
    if (parent != null) {
      if (getMaxCandidates()!=null) {
        parent.getAddressMatchInputs().setMaxCandidates(Long.parseLong(getMaxCandidates()));
      }
      if (getMinScore()!=null) {
       parent.getAddressMatchInputs().setMinScore(Long.parseLong(getMinScore()));
      }
      if ( spellingSensitivity != null ){
       parent.getAddressMatchInputs().setSpellingSensitivity(Integer.parseInt(spellingSensitivity));
      }
        // update the corresponding Map's refresh flag
      MapTag mparent = (MapTag)findAncestorWithClass(this,MapTag.class);
      if (mparent != null) {
        mparent.getMap().refresh();
      }
      // Exposes the parent's inputs object under the tag id; nothing is set when there is no
      // enclosing layer tag.
      pageContext.setAttribute(id, parent.getAddressMatchInputs());
    }
  }

  /**
   * Processing once the start tag for <b>AddressMatchInputsTag</b>.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
   return (javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE);
  }

  /**
   * Processing once the <b>AddressMatchInputsTag</b> has been read.
   *
   * @return EVAL_PAGE
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    otherDoEndTagOperations();
    return (javax.servlet.jsp.tagext.Tag.EVAL_PAGE);
  }
  
  public void release(){
    super.release();
    maxCandidates = null;
    minScore = null;
    spellingSensitivity = null;
  }  

}
