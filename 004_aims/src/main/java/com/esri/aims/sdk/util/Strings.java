package com.esri.aims.sdk.util;

import java.util.ArrayList;

/**
 * A list of field names, each a String or a NameValuePair (name and display name).
 */
public class Strings extends ArrayList {
}
