package com.esri.aims.sdk.ui.bean;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/** A combo box that uses its own UI, which supplies a custom popup.
 */
public class ScrollComboBox extends JComboBox {
    
    public ScrollComboBox(String[] objects){
        this();
        for (int i = 0; i < objects.length; i++){
            addItem(objects[i]);
        }
    }
    
    public ScrollComboBox(){
        super();
        // The custom UI must be installed here, because it supplies the ScrollComboPopup.
        setUI(new scrollComboUI(this));
    }

    /**
     * Combo UI whose only change is creating a ScrollComboPopup in place of the basic popup.
     */
    public static class scrollComboUI extends BasicComboBoxUI {
        private final ScrollComboBox scrollCombo;
        protected ComboPopup createPopup() {
            return  new ScrollComboPopup(this,comboBox);
        }//end createPopup()
        
        public scrollComboUI(ScrollComboBox scrollCombo) {
          this.scrollCombo = scrollCombo;
        } //end constructor
    } //end class scrollComboUI
}
