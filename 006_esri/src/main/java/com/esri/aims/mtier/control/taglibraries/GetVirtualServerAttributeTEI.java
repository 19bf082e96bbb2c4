/*
 * Declares the id attribute as a new String scripting variable that is visible only inside the
 * tag's body.
 */
package com.esri.aims.mtier.control.taglibraries;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GetVirtualServerAttributeTEI extends TagExtraInfo {
 public VariableInfo[] getVariableInfo(TagData data) {
  return new VariableInfo[] { new VariableInfo(data.getAttributeString("id"), "java.lang.String",true, VariableInfo.NESTED)};
 }
}
