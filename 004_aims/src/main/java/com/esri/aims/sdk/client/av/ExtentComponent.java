/*
 * Handles three parser requests that feed map setup into the owning ArcViewIMS. Load records a map
 * URL under the calling thread's name, and FullExtent and InitialExtent parse an envelope string
 * and store it as the matching extent.
 */
package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.cs.geom.Global;

import java.util.Vector;

final class ExtentComponent extends BaseComponent {
  private final ArcViewIMS ims;
  private int methodArgs[][];
  protected final int METHOD_INITIALEXTENT;
  protected final int METHOD_FULLEXTENT;
  protected final int METHOD_LOAD;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public void ParserCallback(int shortName, Vector args) throws Exception {
    // The literals 0, 1 and 2 match METHOD_LOAD, METHOD_FULLEXTENT and METHOD_INITIALEXTENT; those
    // finals are assigned in the constructor, so they cannot serve as case labels.
    switch(shortName) {
      case 0: { // Load
      String mapUrl = (String)args.elementAt(0);
      String threadName = Thread.currentThread().getName();
      ArcViewIMS.getMapLoads(ims).put(threadName, mapUrl);
    }
    break;

      case 1: { // FullExtent
      ArcViewIMS.setFullExtent(ims, Global.parseEnvelope(null, (String)args.elementAt(0)));
    }
    break;

      case 2: { // InitialExtent
      ArcViewIMS.setInitialExtent(ims, Global.parseEnvelope(null, (String)args.elementAt(0)));
    }
    break;
    }
  }

  protected void makeMethods(EParser parser) throws Exception {
        // Load declares string, string and float arguments, but the callback reads only the first.
        parser.addRequest(_methodsTable, METHOD_LOAD, "Load", 3, methodArgs[0]);
        parser.addRequest(_methodsTable, METHOD_FULLEXTENT, "FullExtent", 1, methodArgs[1]);
        parser.addRequest(_methodsTable, METHOD_INITIALEXTENT, "InitialExtent", 1, methodArgs[2]);
    }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  ExtentComponent(ArcViewIMS _ims) {
    ims = _ims;
    METHOD_LOAD = 0;
    METHOD_FULLEXTENT = 1;
    METHOD_INITIALEXTENT = 2;
    methodArgs = (new int[][] {
      new int[] {
        0, 0, 2
      }, new int[] {
        0
      }, new int[] {
        0
      }
    });
  }

}
