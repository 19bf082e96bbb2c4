package com.esri.aims.mtier.control.taglibraries;

/**
 Tag Extra Information declaring a DataFramesCollection variable
 and an optional error variable.
 */
public class ArcMapServiceTEI extends javax.servlet.jsp.tagext.TagExtraInfo {

  /**
   * Returns the information on a tag variable to create as a result of a tag instance.
   *
   * @param data - same as TagSupport.getTagData() with translatetime behavior
   */
  public javax.servlet.jsp.tagext.VariableInfo[] getVariableInfo(javax.servlet.jsp.tagext.TagData data) {
    javax.servlet.jsp.tagext.VariableInfo idVarInf = null;
    javax.servlet.jsp.tagext.VariableInfo errorVarInf = null;
    int varCount = 1;

    // The id attribute is required because the collection variable is always declared; it is made
    // available after the end tag.
    idVarInf = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("id"),
        "com.esri.aims.mtier.model.arcmap.DataFramesCollection",
        true,
        javax.servlet.jsp.tagext.VariableInfo.AT_END
      );
	  if ( data.getAttribute("error") != null ){
		errorVarInf = new javax.servlet.jsp.tagext.VariableInfo(data.getAttributeString("error"),
            "java.lang.String",
            true,
            javax.servlet.jsp.tagext.VariableInfo.AT_END
          );
		varCount++;
	  } 

    
    // The array holds one or two entries, with the id variable always first.
    javax.servlet.jsp.tagext.VariableInfo[] va = new javax.servlet.jsp.tagext.VariableInfo[varCount];
    int jdex = 0;
    va[jdex++] = idVarInf;
    if ( errorVarInf != null ) va[jdex++] = errorVarInf;
       	
    return va;
  }

}
