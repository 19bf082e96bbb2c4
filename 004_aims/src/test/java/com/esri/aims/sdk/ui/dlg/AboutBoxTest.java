package com.esri.aims.sdk.ui.dlg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.util.Resource;
import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The About box opens with the product name and closes with its OK button (Xvfb). */
public class AboutBoxTest {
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
    final AboutBox[] box = new AboutBox[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        box[0] = new AboutBox("Map beans", "9.3", "/com/esri/aims/resources/sdk/ico/Map32c.gif");
        box[0].setVisible(true);
      }
    });
    assertTrue(box[0].isShowing());
    assertTrue(find(box[0], JLabel.class, "Map beans") != null);
    final AbstractButton ok = (AbstractButton) find(box[0], AbstractButton.class, Resource.getBundleText("OK"));
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ok.doClick();
      }
    });
    assertFalse(box[0].isDisplayable());
  }
}
