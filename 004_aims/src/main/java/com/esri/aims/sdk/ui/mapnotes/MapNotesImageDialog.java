/*
 * A small dialog with a file-name field, a browse button and OK and Cancel buttons, used to pick
 * an image file. Browsing opens a JFileChooser limited to MapNotesImageFileFilter. A chosen file
 * that is approved, accepted by the filter and exists is stored in selectedFile and
 * selectedFileName, and its name is shown in the field. The accepted flag records whether onOk or
 * onCancel ran, and both dispose the dialog. Each button gets a listener object built with this
 * dialog.
 */
package com.esri.aims.sdk.ui.mapnotes;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * MapNotesImageDialog is a simple  JFile Dialog
 * It can accept or reject an image file
 */
public class MapNotesImageDialog extends JDialog {
  JPanel contentPanel = new JPanel();
  BorderLayout borderLayout = new BorderLayout();
  JPanel fieldPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  JLabel fileNameLabel = new JLabel();
  FlowLayout flowLayout = new FlowLayout();
  JTextField fileNameField = new JTextField();

	JButton browseButton = new JButton();
	/**
	 * Set true by onOk and false by onCancel.
	 */
	boolean accepted=false;

	File selectedFile;
    String selectedFileName;

	public File getFile()
	{
		return this.selectedFile;
	}

	public String getFileName()
	{
		return this.selectedFileName;
	}

	public void setFile(File file)
	{
		this.selectedFile = file;
		// Only the file's name is shown, not its path; the file must not be null, or getName
		// throws NullPointerException.
		this.fileNameField.setText(selectedFile.getName());
	}

	String chooseFile()
	{
		JFileChooser fileChooser;
		FileFilter filter = new MapNotesImageFileFilter(this);

		if (selectedFile != null)
			fileChooser = new JFileChooser(selectedFile);
		else
			fileChooser = new JFileChooser(selectedFile);

		// Every default filter, including accept-all, is removed, so the image filter is the only
		// choice offered.
		FileFilter [] filters = fileChooser.getChoosableFileFilters();
		for (int i=0; i<filters.length; i++) {
			fileChooser.removeChoosableFileFilter(filters[i]);
		}

		fileChooser.addChoosableFileFilter(filter);

		fileChooser.setFileFilter(filter);

		int returnVal = fileChooser.showOpenDialog(this);

		// The filter is checked again on the returned file because a name typed into the chooser
		// can bypass the list filter. Cancel, an error, a rejected name or a missing file all
		// return null and keep the earlier selection.
		if ( returnVal == JFileChooser.APPROVE_OPTION && filter.accept(fileChooser.getSelectedFile()) ) {
			File file = fileChooser.getSelectedFile();
			if (file.exists()) {
			  	selectedFile = file;
				selectedFileName = file.getName();
			  return selectedFileName;
			} 
		}

		return null;
	}

	// clears the selection and closes the dialog
	void onOk(ActionEvent e)
	{
		accepted = true;
		fileNameField.setText(null);
		this.selectedFile = null;
		this.selectedFileName = null;
		MapNotesImageDialog.this.dispose();

	}

	void onBrowse(ActionEvent e)
	{
		String file = chooseFile();
		// A null result from chooseFile clears the field text, yet selectedFile still holds the
		// earlier choice.
		fileNameField.setText(file);

	}

	void onCancel(ActionEvent e)
	{
	  this.accepted = false;
	  MapNotesImageDialog.this.dispose();

	}

	void buildUi() throws Exception
	{
		contentPanel.setLayout(borderLayout);
		cancelButton.setText(Resource.getBundleText(("MapNotesImageDialog_Cancel")));
		cancelButton.addActionListener(new MapNotesImageDialogLoadListener(this));
		okButton.setText(Resource.getBundleText(("MapNotesImageDialog____OK___")));
		okButton.addActionListener(new MapNotesImageDialogCancelListener(this));
		fileNameLabel.setText(Resource.getBundleText(("MapNotesImageDialog_File_name_")));
		fieldPanel.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.LEFT);
		fileNameField.setPreferredSize(new Dimension(300, 21));
		// On Windows the browse button is 20x20; on other systems it is 30x30.
		if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0) {
			browseButton.setPreferredSize(new Dimension(20, 20));
		}
		else {
			browseButton.setPreferredSize(new Dimension(30, 30));
		}

	        browseButton.setText(Resource.getBundleText(("MapNotesImageDialog____")));
		browseButton.addActionListener(new MapNotesImageDialogApplyListener(this));

		getContentPane().add(contentPanel);
		contentPanel.add(fieldPanel, BorderLayout.CENTER);
		fieldPanel.add(fileNameLabel, null);
		fieldPanel.add(fileNameField, null);
		fieldPanel.add(browseButton, null);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);

	}
	public MapNotesImageDialog() {
		// No owner, an empty title and a modeless dialog.
		this(null, "", false);
	}
	public MapNotesImageDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			buildUi();
			// The dialog size follows the same OS test: 350x140 on Windows, 380x160 otherwise.
			if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0) {
				this.setSize(350,140);
			}
			else {
				this.setSize(380,160);
			}
		}
		catch(Exception ex) {
			// A failure in buildUi is only printed, so the constructor still returns a dialog
			// whose layout may be incomplete.
			ex.printStackTrace();
		}
	}
}
