/*
 * Supplies a combo box popup whose list scroller can also scroll sideways, so entries wider than
 * the popup stay reachable; otherwise it acts as the basic popup.
 */
package com.esri.aims.sdk.ui.bean;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboPopup;

class ScrollComboPopup extends BasicComboPopup
{
  private final ScrollComboBox.scrollComboUI ui;

  ScrollComboPopup(ScrollComboBox.scrollComboUI paramscrollComboUI, JComboBox paramJComboBox)
  {
    super(paramJComboBox);

    this.ui = paramscrollComboUI;
  }

  protected JScrollPane createScroller() {
    // Each scroll bar appears only when the list needs it.
    return new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }
}
