package com.esri.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The status log <name>.log. The log opened last receives the lines of printline; before one is
 * open, or after close, the lines are dropped.
 */
public class Logfile
{
  private static PrintWriter writer = null;

  public Logfile(String dir, String name) throws IOException
  {
    close();
    File f = FileSystemUtil.getFileHandle(dir, name + ".log");
    writer = new PrintWriter(new FileWriter(f, true));
  }

  public static synchronized void printline(String line)
  {
    if (writer == null) return;
    writer.println(new Date() + " " + line);
    writer.flush();
  }

  public static synchronized void close()
  {
    if (writer != null) writer.close();
    writer = null;
  }
}
