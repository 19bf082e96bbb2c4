package com.esri.aims.admin.utils;

/**
 * Converts image memory in megabytes to a pixel count at 4 bytes a pixel, and back.
 */
public class PixelCount {

  public static int MemorytoPixelCount(int megs) {
    return (int) ((long) megs * 1024 * 1024 / 4);
  }

  public static int PixelCountToMemory(int pixels) {
    return pixels / 1024 * 4 / 1024;
  }
}
