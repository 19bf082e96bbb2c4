package com.esri.aims.mtier.io.http.util;

import java.io.IOException;
import java.util.Properties;

/**
 * Maps filenames to loaded Properties; findfile returns null rather than throwing when nothing is
 * found.
 */
public interface PropertiesFileLocator
{
  /**
   * Find the properties for the given filename.
   * <br>
   * returns null if not found
   *
   * @param filename the name of the file
   * @return the properties for the filename
   */
  public Properties findfile(String filename) throws IOException;

  /**
   * Return user-friendly label for a filename
   *
   */
  public String getLabel(String filename) throws IOException;

  public String[] getFilenames();
}
