package com.esri.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers. A null directory means the current directory.
 */
public class FileSystemUtil
{
  /**
   * Deletes the files of dir whose names start with prefix and end with "." + ext.
   */
  public static void emptyDirectory(String dir, String prefix, String ext)
  {
    File[] files = new File(dir == null ? "." : dir).listFiles();
    if (files == null) return;
    for (int i = 0; i < files.length; i++)
    {
      String name = files[i].getName();
      if (files[i].isFile() && name.startsWith(prefix) && name.endsWith("." + ext)) files[i].delete();
    }
  }

  public static File getFileHandle(String dir, String name)
  {
    return new File(getFileName(dir, name));
  }

  public static String getFileName(String dir, String name)
  {
    return (dir == null) ? name : dir + File.separator + name;
  }

  public boolean doesFileExist(String name)
  {
    return new File(name).exists();
  }

  public void deleteFile(String name)
  {
    new File(name).delete();
  }

  public File createNewFile(String dir, String name) throws IOException
  {
    File f = getFileHandle(dir, name);
    f.createNewFile();
    return f;
  }
}
