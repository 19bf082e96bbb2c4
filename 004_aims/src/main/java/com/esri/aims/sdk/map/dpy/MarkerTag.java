package com.esri.aims.sdk.map.dpy;

/**
* The marker tag is a class whose sole job is to serve as a parameter to method calls
* to prevent casual use. A method call that takes in a marker tag indicates an expected 
* friend relation.
*/
class MarkerTag{
}
