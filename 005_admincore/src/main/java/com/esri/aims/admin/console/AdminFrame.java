package com.esri.aims.admin.console;

import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.sdk.client.io.WarningException;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.MessageEvent;
import com.esri.aims.sdk.util.MessageListener;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The console window of a site: a status line, the site logging state, and the warnings the
 * admin service sent with the last request. The warning statics run around every admin request
 * and do no more than count and clear when no console window is open.
 */
public class AdminFrame extends JFrame {

  private static int warningCount;
  private static StringBuffer warnings = new StringBuffer();
  private static AdminFrame current;

  static {
    MessageCentre.get().addMessageListener(new MessageListener() {
      public void message(MessageEvent me) {
      }

      public void exception(MessageEvent me) {
        if (!(me.getException() instanceof WarningException))
          return;
        String text = AdminXMLUtil.getWarningMessages(me.getException().getMessage());
        synchronized (AdminFrame.class) {
          warningCount++;
          warnings.append(text != null ? text : me.getException().getMessage() + "\n");
        }
      }
    });
  }

  private JLabel status = new JLabel(" ");
  private boolean siteLogging;

  public AdminFrame() {
    getContentPane().add(status, BorderLayout.SOUTH);
    setSize(640, 480);
    current = this;
  }

  public static synchronized void resetWarningCount() {
    warningCount = 0;
    warnings.setLength(0);
  }

  /**
   * With show set and warnings gathered, shows them in a dialog over the open console window;
   * clears them either way.
   */
  public static void displayWarnings(boolean show) {
    String text;
    synchronized (AdminFrame.class) {
      text = warningCount > 0 ? warnings.toString() : null;
      resetWarningCount();
    }
    if (show && text != null && current != null && current.isShowing() && !GraphicsEnvironment.isHeadless())
      JOptionPane.showMessageDialog(current, text, current.getTitle(), JOptionPane.WARNING_MESSAGE);
  }

  public void setStatusMessage(String message) {
    status.setText(message);
  }

  public void loadSplash() {
    setStatusMessage(Resource.getBundleText("Status.ReInitSite"));
  }

  /**
   * Checks that the site still takes the login before the site is loaded again.
   */
  public void checkRestorer(String url, String user, String password) throws Exception {
    if (!AdminUtilities.isLoginValid(url, user, password))
      throw new Exception(Resource.getBundleText("CmdLine.LoginFail"));
  }

  public void setSiteLogging(boolean enabled) {
    siteLogging = enabled;
  }
}
