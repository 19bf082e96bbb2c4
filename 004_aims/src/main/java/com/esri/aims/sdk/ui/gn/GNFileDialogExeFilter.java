/*
 * Swing file-chooser filter that lists directories and files whose names end in .exe in any letter
 * case, described by a resource bundle text.
 */
package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.util.Resource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class GNFileDialogExeFilter extends FileFilter
{
  private final GNFileDialog dialog;

  public String getDescription()
  {
    return Resource.getBundleText("GNFileDialogEXEFilterDesc");
  }

  public boolean accept(File f)
  {
    // Directories must pass, or the user could not open folders to reach the files inside them.
    return f.getName().toUpperCase().endsWith(".EXE") || f.isDirectory();
  }

  GNFileDialogExeFilter(GNFileDialog dialog)
  {
    this.dialog = dialog;
  }
}
