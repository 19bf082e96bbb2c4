package com.esri.aims.sdk.ui.bean;

import javax.swing.JComboBox;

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
        setUI(new ScrollComboBox$scrollComboUI(this));
    }
}
