package com.esri.aims.sdk.ui.dlg;

/*  An empty marker class for the dialog classes.
 */
class DialogMarker {

        
} // DialogMarker
