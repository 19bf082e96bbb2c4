/*
 * Exposes a single parser request, Debug, whose one boolean argument switches the debugging flag
 * of the parser held by the ArcViewIMS this component was built for.
 */
package com.esri.aims.sdk.client.av;

import java.util.Vector;

final class DebugComponent extends BaseComponent {
  private final ArcViewIMS ims;
  private int methodArgs[][];
  protected final int METHOD_DEBUG;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public void ParserCallback(int shortName, Vector args) throws Exception {
    switch(shortName) {
      case 0: { // Debug
      ArcViewIMS.getParser(ims).setDebug(((Boolean)args.elementAt(0)).booleanValue());
    }
    break;
    }
  }

  protected void makeMethods(EParser parser) throws Exception {
        parser.addRequest(_methodsTable, METHOD_DEBUG, "Debug", 1, methodArgs[0]);
    }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  DebugComponent(ArcViewIMS _ims) {
    ims = _ims;
    METHOD_DEBUG = 0;
    // Type code 3 is EParser.PARAM_BOOLEAN, which matches the Boolean cast in the callback.
    methodArgs = (new int[][] {
      new int[] {
        3
      }
    });
  }

}
