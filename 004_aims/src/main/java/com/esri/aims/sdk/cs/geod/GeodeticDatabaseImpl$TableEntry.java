package com.esri.aims.sdk.cs.geod;

// TableEntry is declared as a nested class of GeodeticDatabaseImpl.
