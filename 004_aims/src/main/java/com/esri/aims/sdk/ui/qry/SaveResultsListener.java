package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * An event listener for 'Save results' button.
 * @see QueryBuilder 
 */
class SaveResultsListener implements ActionListener {
  
  private final QueryBuilder queryBuilder;
  
  /**
   * Opens the save dialog and writes the attribute table as comma-separated text.
   */
  public void actionPerformed(ActionEvent e) { // Open file dialog
    File outFile = null;
    boolean retry = true;
    boolean save = true;
    
    // Loops until the user picks a new file, confirms an overwrite or cancels; answering No to the
    // overwrite prompt reopens the file dialog.
    while (retry) {
      int result = QueryBuilder.fileChooserOf(queryBuilder).showSaveDialog(queryBuilder); 
      if (result == JFileChooser.APPROVE_OPTION) { // File selected
        outFile = QueryBuilder.fileChooserOf(queryBuilder).getSelectedFile();
        retry = outFile.exists();
        if (retry) { // Output file already exists
          String message = queryBuilder.getText("saveConfirmMessageText"); //$NON-NLS-1$
          String title = queryBuilder.getText("saveConfirmTitleText"); //$NON-NLS-1$
          int overwrite = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (overwrite == JOptionPane.YES_OPTION) {
            retry = false;
            save = true;
          } else if (overwrite == JOptionPane.CANCEL_OPTION) {
            retry = false;
            save = false;
          }
        } else { // Selected output file does not exist
          retry = false;
          save = true;
        }
      } else { // File selection is cancelled
        retry = false;
        save = false;
      }
    }
    
    if (save && outFile != null) { // Write result to disk
      System.out.println("Saving: " + outFile.getName() + "." + outFile.exists()); //$NON-NLS-1$ //$NON-NLS-2$
      int nRows =QueryBuilder.attributeTableModelOf(queryBuilder).getDataVector().size();
      int nCols =QueryBuilder.attributeTableModelOf(queryBuilder).getColumnCount();
      
      // With no columns nothing is written and no file is created.
      if (nCols > 0) {
        try {
          // Each row becomes one line of cell toString values joined by commas. A value holding a
          // comma, quote or line break is put in quotes, its own quotes doubled.
          // An IOException is logged and shown to the user, so a partly written file can remain.
          BufferedWriter outWriter = new BufferedWriter(new FileWriter(outFile));
          try {
          StringBuffer output; 
          for (int row = 0; row < nRows; row++) {
            // Build output record
            output = new StringBuffer();
            for (int col = 0; col < nCols; col++) {
              String cell = (QueryBuilder.attributeTableModelOf(queryBuilder).getValueAt(row, col)).toString();
              if (cell.matches("(?s).*[,\"\r\n].*")) {
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
              }
              output.append(cell);
              if (col < nCols - 1) {
                output.append(","); //$NON-NLS-1$
              }
            }
            // Write output record to file
            outWriter.write(output.toString());
            outWriter.newLine();
          }
          } finally {
            outWriter.close();
          }
        } catch (IOException ex) {
          MessageCentre.get().log(this, ex);
          JOptionPane.showMessageDialog(queryBuilder, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
  
  SaveResultsListener(QueryBuilder qb) { 
    queryBuilder = qb;
  }

}
