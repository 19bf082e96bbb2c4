/*
 * Drives two Swing dialogs from JUnit. An AboutBox is built and shown on the event thread,
 * searched through its component tree for the product label and the OK button, and then closed by
 * clicking OK. Two MessageBox calls run from different threads to check that the second returns
 * while the first dialog still shows. Components are found with the recursive find helper, and
 * windows with showing, which polls Window.getWindows.
 */
package com.esri.aims.sdk.ui.dlg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.util.Resource;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The About box opens with the product name and closes with its OK button; a message box queues while another shows (Xvfb). */
public class AboutBoxTest {
  /**
   * Searches the component tree depth first and returns the first child, in child order, that is
   * an instance of type and whose JLabel or button text equals text. Other components compare
   * against null, so they never match. Returns null when nothing matches.
   */
  static Component find(Container c, Class<?> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && text.equals(child instanceof JLabel ? ((JLabel) child).getText()
          : child instanceof AbstractButton ? ((AbstractButton) child).getText() : null))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test public void opensWithTheProductNameAndClosesWithOk() throws Exception {
    // A one-element array lets the anonymous Runnable hand the dialog back to the test thread,
    // since a captured local must be effectively final.
    final AboutBox[] box = new AboutBox[1];
    // invokeAndWait blocks until the dialog is shown on the event thread, so isShowing can be
    // asserted right after.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        box[0] = new AboutBox("Map beans", "9.3", "/com/esri/aims/resources/sdk/ico/Map32c.gif");
        box[0].setVisible(true);
      }
    });
    assertTrue(box[0].isShowing());
    assertTrue(find(box[0], JLabel.class, "Map beans") != null);
    // The button is matched by its text from the Resource bundle, so the lookup follows whatever
    // the bundle gives for OK.
    final AbstractButton ok = (AbstractButton) find(box[0], AbstractButton.class, Resource.getBundleText("OK"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ok.doClick();
      }
    });
    // isDisplayable is false only once the window is disposed; merely hiding it would leave it
    // true.
    assertFalse(box[0].isDisplayable());
  }

  /** The showing dialog of the title, waited for up to 10 s. */
  static Dialog showing(String title) throws InterruptedException {
    // Thread.sleep is the loop update, so it runs after each full scan of windows that found no
    // match. The method gives up with null after 10 s.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && title.equals(((Dialog) w).getTitle()) && w.isShowing())
          return (Dialog) w;
    return null;
  }

  @Test(timeout = 30000) public void aSecondMessageBoxIsQueuedWhileTheFirstShows() throws Exception {
    // Called on the test thread, so this call must return while its dialog stays open; otherwise
    // the test stalls here until the timeout.
    MessageBox.showMessageDialog(null, "one", "first", JOptionPane.INFORMATION_MESSAGE);
    Dialog first = showing("first");
    Thread second = new Thread(() -> MessageBox.showMessageDialog(null, "two", "second", JOptionPane.INFORMATION_MESSAGE));
    second.start();
    // Waits at most 3 s. If the second call is still blocked, the thread is alive and queued comes
    // out false.
    second.join(3000);
    boolean queued = !second.isAlive();
    // Both dialogs are disposed before the assert, so a failing check does not leave windows open.
    first.dispose();
    showing("second").dispose();
    assertTrue(queued);
  }
}
