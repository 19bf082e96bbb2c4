/*
 * Describes one parser request's argument types and builds the usage text and invalid-argument
 * message shown for it.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

/////////////////////////////////
//  CLASS MethodSignature      //
/////////////////////////////////

class MethodSignature {
  int[] argTypes;
  int argCount;
  int extraCount;
  int markedIndex; /* arguments from this index on are shown in braces in usage messages */
  String helpText; /* arg summary */

  private String typeName(int type) {
    String res;
    switch(type) {
      case EParser.PARAM_STRING:
        res = "string";
        break;
      case EParser.PARAM_FLOAT:
        res = "float";
        break;
      case EParser.PARAM_INT:
        res = "integer";
        break;
      case EParser.PARAM_BOOLEAN:
        res = "boolean";
        break;
      default:
        res = Resource.formatMessage0("Unknown");
        break;
    }
    return res;
  }

  String errorMessage(
    String methodName,
    Exception ex,
    int argIndex,
    String argType)
  {
    // The message names the bad argument's type and index, then appends the exception text and the
    // full usage line.
    return Resource.formatMessage2("InvalidValueInArg",
      argType,
      argIndex+" ") +
      " ["+ex.toString()+"]\n" +
      usage(methodName);
  }

  String usage(String methodName) {
    String res = Resource.formatMessage0("Usage")+": " + methodName + " " +  helpText;
    for (int i=0; i<argCount; i++) {
      // For argTypes {0, 1, 2} with markedIndex 2, this adds " <string> <integer> {<float>}", with
      // the closing brace added on the next step.
      res += (i == markedIndex ? " {<" : " <") + typeName(argTypes[i]) + ">";
    }
    // A markedIndex at or past argCount opens no brace, so none is closed either.
    res += markedIndex < argCount ? "}" : "";
    return res;
  }
}
