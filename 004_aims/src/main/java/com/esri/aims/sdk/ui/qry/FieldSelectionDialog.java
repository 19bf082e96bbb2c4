/*
 * Builds a modal dialog that lets the user pick one numeric field of the query builder's current
 * feature layer and decide whether statistics use the query results. The constructor creates and
 * lays out the list, checkbox and buttons once and wires three listeners that share this object
 * through the static accessors. Each time actionPerformed runs, it refills the list from the
 * layer's fields, resets the checkbox and shows the dialog. The OK listener passes the chosen
 * field and checkbox state to the query builder's computeStatistics; the cancel listener only
 * hides the window.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.map.dpy.FeatureLayer;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class FieldSelectionDialog implements ActionListener
{
   /**
    * Keys passed to the query builder's getText to fetch the dialog's label and button texts.
    */
   private static final String USE_QUERY_RESULTS_TEXT_KEY = "statUseQueryResultsCheckboxText";
   private static final String FIELD_LIST_TITLE_KEY = "statFieldListTitle";
   private static final String DIALOG_TITLE_KEY = "statDialogTitle";
   private static final String CANCEL_BUTTON_TEXT_KEY = "statCancelButtonText";
   private static final String OK_BUTTON_TEXT_KEY = "statOkButtonText";
   
   private QueryBuilder queryBuilder;
   private JDialog dialog;
   private JList fieldList;
   private JCheckBox useResultsCheckBox;
   /**
    * Starts disabled; the list selection listener enables it only while a field is selected.
    */
   private JButton okButton;
   /**
    * Backing vector for the list, reused across openings and cleared and refilled each time.
    */
   private Vector fieldNames;
   
   
   /**
    * Refills and shows the dialog; it returns without showing anything when there is no feature
    * layer or the feature class has no fields.
    */
   public void actionPerformed(final ActionEvent e)
   {
      final FeatureLayer featureLayer = queryBuilder.getFeatureLayer();
      
      if(featureLayer == null)
         return;
      
      final Fields fields = featureLayer.getFeatureClass().getFields();

      if(fields == null)
         return;
      
      // Cleared first so names from a previously shown layer do not linger in the list.
      fieldNames.removeAllElements();
      Field field;

      // only numeric fields are offered
      for(int i = 0; i < fields.getNumFields(); i++)
      {
         field = fields.getField(i);

         // Example: a layer with a string NAME field and an integer POP field lists only POP.
         if(field.isDouble() || field.isFloat() || field.isBigDecimal() || field.isInteger() || field.isLong() || field.isShort())
            fieldNames.addElement(field.getName());
      }
      
      // The checkbox is usable only while the attribute panel is visible; in both cases it is
      // reset to unchecked so each opening starts the same way.
      if(queryBuilder.isAttributePanelVisible())
      {
         useResultsCheckBox.setEnabled(true);
         useResultsCheckBox.setSelected(false);
      }
      else
      {
         useResultsCheckBox.setEnabled(false);
         useResultsCheckBox.setSelected(false);
      }

      fieldList.setListData(fieldNames);
      // The dialog is modal, so show blocks here until the OK or cancel listener hides it.
      dialog.show();
   }
   
   /**
    * Static accessors let the listener classes in this package reach the dialog's private
    * components.
    */
   static QueryBuilder getQueryBuilder(final FieldSelectionDialog dialog)
   {
      return dialog.queryBuilder;
   }
   
   static JCheckBox getUseResultsCheckBox(final FieldSelectionDialog dialog)
   {
      return dialog.useResultsCheckBox;
   }
   
   static JList getFieldList(final FieldSelectionDialog dialog)
   {
      return dialog.fieldList;
   }
   
   static JDialog getDialog(final FieldSelectionDialog dialog)
   {
      return dialog.dialog;
   }
   
   static JButton getOkButton(final FieldSelectionDialog dialog)
   {
      return dialog.okButton;
   }
   
   
   /**
    * All components are created once; later openings change only the list contents and the
    * checkbox state.
    */
   public FieldSelectionDialog(final QueryBuilder queryBuilder)
   {
      this.queryBuilder = queryBuilder;
      
      fieldNames = new Vector();
      fieldList = new JList();
      fieldList.setVisibleRowCount(6);
      fieldList.setFixedCellWidth(20);
      // Single selection matches the OK listener, which reads only one selected value.
      fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      okButton = new JButton(queryBuilder.getText(OK_BUTTON_TEXT_KEY));
      okButton.setEnabled(false);
      
      final JButton cancelButton = new JButton(queryBuilder.getText(CANCEL_BUTTON_TEXT_KEY));
      
      dialog = new JDialog();
      dialog.setTitle(queryBuilder.getText(DIALOG_TITLE_KEY));
      dialog.setModal(true);
      dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.X_AXIS));

      final JScrollPane pane = new JScrollPane(fieldList);
      final JLabel lst = new JLabel(queryBuilder.getText(FIELD_LIST_TITLE_KEY));
      useResultsCheckBox = new JCheckBox(queryBuilder.getText(USE_QUERY_RESULTS_TEXT_KEY));
      
      final JPanel listPanel = new JPanel();
      listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
      listPanel.add(lst);
      listPanel.add(pane);
      listPanel.add(useResultsCheckBox);

      final JPanel buttonPanel = new JPanel();
      // A one-column grid with empty panels around and between the buttons spaces OK and cancel
      // apart vertically.
      buttonPanel.setLayout(new GridLayout(0, 1));
      buttonPanel.add(new JPanel());
      buttonPanel.add(okButton);
      buttonPanel.add(new JPanel());
      buttonPanel.add(cancelButton);
      buttonPanel.add(new JPanel());

      // Glue before, between and after the two panels spreads spare horizontal space evenly.
      dialog.getContentPane().add(Box.createGlue());
      dialog.getContentPane().add(listPanel);
      dialog.getContentPane().add(Box.createGlue());
      dialog.getContentPane().add(buttonPanel);
      dialog.getContentPane().add(Box.createGlue());

      final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Puts the top-left corner a quarter of the way across and down the screen; on a 1600 by
      // 1200 screen that is (400, 300).
      dialog.setLocation(screenSize.width/4, screenSize.height/4);
      dialog.pack();

      // Listeners are attached last and receive this object, which they read through the static
      // accessors.
      fieldList.addListSelectionListener(new FieldListSelectionListener(this));
      okButton.addActionListener(new FieldDialogOkListener(this));
      cancelButton.addActionListener(new FieldDialogCancelListener(this));
   }
}
