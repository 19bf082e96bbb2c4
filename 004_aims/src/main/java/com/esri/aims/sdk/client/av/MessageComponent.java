package com.esri.aims.sdk.client.av;

import java.util.Vector;

/**
 * Turns Info and Mesg requests into exceptions, so processing stops at the first message.
 */
final class MessageComponent extends BaseComponent {
  private final ArcViewIMS ims;
  private int methodArgs[][];
  protected final int METHOD_MESG;
  protected final int METHOD_INFO;

  ////////////////////////
  //  PUBLIC METHODS    //
  ////////////////////////

  public void ParserCallback(int shortName, Vector args) throws Exception {
    MessageException messageexception1 = null;
    LanguageNeutralMessageException languageneutralmessageexception1 = null;
    switch(shortName) {
      case 0: { // Info
      String s = (String)args.elementAt(0);
      // The header comes from the optional second argument and the body from the first.
      String s1 = args.size() == 2 ? (String)args.elementAt(1) : null;
      messageexception1 = new MessageException(s1, s);
      throw messageexception1;
    }

      case 1: { // Mesg
      String s2 = (String)args.elementAt(0);
      // The header and body here are resource keys that the caller resolves to text.
      String s3 = args.size() == 2 ? (String)args.elementAt(1) : null;
      languageneutralmessageexception1 = new LanguageNeutralMessageException(s3, s2);
      throw languageneutralmessageexception1;
    }
    }
  }

  protected void makeMethods(EParser parser) throws Exception {
        // Info is registered with a count of 1 although its types row has two entries; the second
        // argument is optional in ParserCallback.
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
