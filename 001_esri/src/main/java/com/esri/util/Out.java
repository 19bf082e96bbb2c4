package com.esri.util;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The application console: every line goes to standard output, to an AWT window when a display is
 * there, and to the debug log file once CommonTools.setDebugMessageDestination has opened one.
 */
public class Out
{
  public static int flowCounter = 0;

  private static boolean disabled = false;
  private static Frame frame = null;
  private static TextArea area = null;
  static PrintWriter debugFile = null;

  /**
   * Opens the console window. Without a display there is no AWT to use, which is reported like a
   * missing class so that the caller carries on without the console.
   */
  public Out() throws ClassNotFoundException
  {
    if (GraphicsEnvironment.isHeadless())
    {
      throw new ClassNotFoundException("java.awt.Frame");
    }
    frame = new Frame(Global.appNameWithVersion);
    area = new TextArea(25, 90);
    area.setEditable(false);
    frame.add(area);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { frame.setVisible(false); }
    });
    frame.pack();
    frame.setVisible(true);
  }

  public static void setDisable(boolean disable)
  {
    disabled = disable;
  }

  public static synchronized void println(String line)
  {
    if (debugFile != null)
    {
      debugFile.println(line);
      debugFile.flush();
    }
    if (disabled) return;
    System.out.println(line);
    if (area != null) area.append(line + "\n");
  }

  static synchronized void openDebugFile(String name) throws IOException
  {
    debugFile = new PrintWriter(new FileWriter(name, true));
  }

  public static synchronized void close()
  {
    if (frame != null) frame.dispose();
    frame = null;
    area = null;
    if (debugFile != null) debugFile.close();
    debugFile = null;
  }
}
