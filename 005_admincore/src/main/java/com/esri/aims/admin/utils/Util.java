package com.esri.aims.admin.utils;

public class Util {

  /** True when the text holds only letters, digits and underscores. */
  public static boolean hasOnlyLDUCharacters(String text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_')
        return false;
    }
    return true;
  }
}
