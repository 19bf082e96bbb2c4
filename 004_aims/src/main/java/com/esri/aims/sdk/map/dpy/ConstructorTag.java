package com.esri.aims.sdk.map.dpy;

/**
* The constructor tag is a class whose sole job is to serve as a parameter to constructors
* to prevent casual use. A constructor that takes in a constructor tag indicates an expected 
* friend relation.
*/
class ConstructorTag{
}
