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
    // 20 and 30 are the vertical and horizontal AS_NEEDED policies, so each scroll bar appears
    // only when the list needs it.
    return new JScrollPane(this.list, 20, 30);
  }
}
