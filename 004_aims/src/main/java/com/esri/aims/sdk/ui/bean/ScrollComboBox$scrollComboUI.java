package com.esri.aims.sdk.ui.bean;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

    /**
     * Combo UI whose only change is creating a ScrollComboPopup in place of the basic popup.
     */
    public class ScrollComboBox$scrollComboUI extends BasicComboBoxUI {
        private final ScrollComboBox scrollCombo;
        protected ComboPopup createPopup() {
            return  new ScrollComboPopup(this,comboBox);
        }//end createPopup()
        
        public ScrollComboBox$scrollComboUI(ScrollComboBox scrollCombo) {
          this.scrollCombo = scrollCombo;
        } //end constructor
    } //end class ScrollComboBox$scrollComboUI
