package com.esri.aims.sdk.ui.bean;

import java.util.EventListener;

/** SpinnerListener Interface */
public interface SpinnerListener extends EventListener {

    /** An event handler for special events on the component */
    public void SpinnerEvent(SpinnerEvent o);

    /** An event handler to check for data changes */
    public void dataChanged(SpinnerEvent o);
}
