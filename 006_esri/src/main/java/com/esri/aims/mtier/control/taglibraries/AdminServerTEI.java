package com.esri.aims.mtier.control.taglibraries;

/**
 Tag Extra Information for AdminServerTag.
 @see AdminServerTag
 */
public class AdminServerTEI extends javax.servlet.jsp.tagext.TagExtraInfo {

  /**
   * Returns the information on a tag variable to create as a result of a tag instance.
   *
   * @param data - same as TagSupport.getTagData() with translatetime behavior
   */
  public javax.servlet.jsp.tagext.VariableInfo[] getVariableInfo(javax.servlet.jsp.tagext.TagData data) {
    javax.servlet.jsp.tagext.VariableInfo errorVarInf = null;
    javax.servlet.jsp.tagext.VariableInfo addedIdVarInf = null;
    int varCount = 1;

    errorVarInf = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("error"),
      "java.lang.String",
      true,
      javax.servlet.jsp.tagext.VariableInfo.AT_END
    );

    // addedId
    if ( data.getAttribute("addedId") != null ) {
      addedIdVarInf = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("addedId"),
        "java.lang.String",
        true,
        javax.servlet.jsp.tagext.VariableInfo.AT_END
      );
      varCount++;
    }

    // The array is sized to hold exactly the variables created, with the error variable always
    // first.
    javax.servlet.jsp.tagext.VariableInfo[] va = new javax.servlet.jsp.tagext.VariableInfo[varCount];
    int jdex = 0;
    va[jdex++] = errorVarInf;
    if (addedIdVarInf != null) va[jdex++] = addedIdVarInf;

    return va;
  }

}
