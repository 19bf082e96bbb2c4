package com.esri.aims.sdk.ui.toolbar;

// Marker type that only selects a constructor overload.
class BaseToolBarTag {

}
