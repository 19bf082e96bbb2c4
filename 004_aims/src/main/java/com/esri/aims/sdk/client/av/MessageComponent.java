/*
 * Turns the Info and Mesg parser requests into thrown IOExceptions. Info carries literal message
 * text in a MessageException, and Mesg carries lookup keys in a LanguageNeutralMessageException.
 */
package com.esri.aims.sdk.client.av;

import java.util.Vector;

final class MessageComponent extends BaseComponent {
  private final ArcViewIMS ims;
  private int methodArgs[][];
  protected final int METHOD_MESG;
  protected final int METHOD_INFO;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public void ParserCallback(int shortName, Vector args) throws Exception {
    switch(shortName) {
      // Both cases always throw, so neither needs a break.
      case 0: { // Info
      String body = (String)args.elementAt(0);
      // A header is taken only when exactly two arguments arrive; otherwise it is null.
      String header = args.size() == 2 ? (String)args.elementAt(1) : null;
      throw new MessageException(header, body);
    }

      case 1: { // Mesg
      String bodyKey = (String)args.elementAt(0);
      String headerKey = args.size() == 2 ? (String)args.elementAt(1) : null;
      throw new LanguageNeutralMessageException(headerKey, bodyKey);
    }
    }
  }

  protected void makeMethods(EParser parser) throws Exception {
        parser.addRequest(_methodsTable, METHOD_INFO, "Info", 1, methodArgs[0]);
        parser.addRequest(_methodsTable, METHOD_MESG, "Mesg", 2, methodArgs[1]);
    }

  //////////////////
  //  CONSTRUCTOR //
  //////////////////

  MessageComponent(ArcViewIMS _ims) {
    ims = _ims;
    METHOD_INFO = 0;
    METHOD_MESG = 1;
    methodArgs = (new int[][] {
      new int[] {
        0, 0
      }, new int[] {
        0, 0
      }
    });
  }

}
