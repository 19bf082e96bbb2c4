package com.esri.aims.admincore.xml;

import static org.junit.Assert.assertEquals;

import com.esri.aims.admin.utils.ErrorAndWarningHandler;

import org.junit.Test;

public class AdminXMLUtilTest
{
  /**
   * Warning codes with a console text show that text, the others the server's message, once per
   * run of equal messages, then the general line.
   */
  @Test
  public void warningMessagesUseTheCodeTable() throws Exception
  {
    new ErrorAndWarningHandler().run();
    String text = AdminXMLUtil.getWarningMessages("<WARNINGS><WARNING code=\"191\" message=\"server 191\"/>"
      + "<WARNING code=\"192\" message=\"dispatcher\"/><WARNING code=\"192\" message=\"dispatcher\"/></WARNINGS>");
    assertEquals(ErrorAndWarningHandler.getWarningString("191") + "\ndispatcher\n"
      + ErrorAndWarningHandler.getGeneralWarningMessage() + "\n", text);
  }

  /** Error replies give their messages, one per line, with the server's heading replaced. */
  @Test
  public void errorMessagesAreExtracted()
  {
    assertEquals("Error found when administering MapService:\n[ERR0132] Service already exists.\n",
      AdminXMLUtil.extractErrorMessages("<ERRORS><ERROR code=\"-100\" message=\"Errors when trying to administer service\"/>"
        + "<ERROR code=\"-132\" message=\"[ERR0132] Service already exists.\"/></ERRORS>"));
  }
}
