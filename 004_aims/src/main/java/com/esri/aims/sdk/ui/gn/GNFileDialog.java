package com.esri.aims.sdk.ui.gn;

import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/** A dialog to capture the executable file name of the desired browser to use when the program cannot determine the browser or cannot find the specified browser.
 * @shortdescription A dialog to capture the executable file name of the desired browser to use when the program cannot determine the browser or cannot find the specified browser.
 */
public class GNFileDialog extends javax.swing.JDialog {

	private javax.swing.JButton cancelButton;
	private javax.swing.JButton okButton;
	private javax.swing.JButton browseButton;
	private javax.swing.JTextField pathField;
	private javax.swing.JLabel messageLabel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JPanel inputPanel;
	private javax.swing.JPanel mainPanel;
	private boolean cancelled;
	private String message;

	private File selectedFile;

	private final String propertiesFileName = "aimsclient.properties";
	private final String browserKey = "WebBrowser";

	// accessors for the listener classes
	static void onOk(GNFileDialog dialog, ActionEvent e) {
		dialog.saveSettings(e);
	}

	static void onCancel(GNFileDialog dialog, ActionEvent e) {
		dialog.cancelDialog(e);
	}

	static void onBrowse(GNFileDialog dialog, ActionEvent e) {
		dialog.browseFile(e);
	}

	static JButton okButtonOf(GNFileDialog dialog) {
		return dialog.okButton;
	}

	static JTextField pathFieldOf(GNFileDialog dialog) {
		return dialog.pathField;
	}

	static JButton cancelButtonOf(GNFileDialog dialog) {
		return dialog.cancelButton;
	}

	// code for cancel button
	private void cancelDialog(ActionEvent e) {
		pathField.setText(null);
		selectedFile = null;
		cancelled = true;
		dispose();
	}

	/**
	 * Saves the entered browser path in the user's properties file and closes the dialog.
	 */
	private void saveSettings(ActionEvent e) {
		// set the initial state
		cancelled = false;
	
		// if users selected a valid browser, save the settings
		try {
	
			File propertiesFile =
				new File(System.getProperty("user.home") + System.getProperty("file.separator") + propertiesFileName);
			// the properties file may not exist yet
			FileInputStream fi = propertiesFile.exists() ? new FileInputStream(propertiesFile) : null;

			java.util.Properties props = new java.util.Properties();		
	
			File selectedfromtext = new File(pathField.getText());
	
			// read existing properties
			if (fi != null) {
				try {
					props.load(fi);
				} finally {
					fi.close();
				}
			}
			
			if (selectedFile != null) {
				if (!selectedFile.getAbsolutePath().equals(selectedfromtext.getAbsolutePath()))
				{
					selectedFile = selectedfromtext;
				}
			}
			else
			{
				selectedFile = selectedfromtext;
			}
	
			String path = selectedFile.getAbsolutePath().replace('\\','/');
			
			FileOutputStream fo =
				new FileOutputStream(System.getProperty("user.home") + System.getProperty("file.separator") + propertiesFileName);
	
			// set new property
			props.setProperty(browserKey, path);
			// save properties
			try {
				props.store(fo, Resource.getBundleText("AimsClientHeader"));
			} finally {
				fo.close();
			}
			}
		catch (Exception exc) {
			MessageCentre.get().log(this, exc);
		}
		// close the dialog
		dispose();
	}
	private void browseFile(ActionEvent e) {
		selectedFile = chooseFile();
		if (selectedFile != null)
			pathField.setText(selectedFile.getAbsolutePath());
	}
	private void layoutComponents() throws Exception {
		addWindowListener(new GNFileDialogWindowListener(this));
		// mainPanel
		mainPanel.setLayout(new java.awt.BorderLayout());
		// messageLabel
		messageLabel.setText(message);
		messageLabel.setPreferredSize(new java.awt.Dimension(300, 35));
		// inputPanel
		inputPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		// pathField
		pathField.addCaretListener(new GNFileDialogPathListener(this));
		if (selectedFile != null)
			pathField.setText(selectedFile.getAbsolutePath());
		else
			okButton.setEnabled(false);
		pathField.setPreferredSize(new java.awt.Dimension(300, 21));
		// browseButton
		if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0)
			browseButton.setPreferredSize(new java.awt.Dimension(20, 20));
		else
			browseButton.setPreferredSize(new java.awt.Dimension(30, 30));
		browseButton.setText(Resource.getBundleText("..."));
		browseButton.addActionListener(new GNFileDialogCancelListener(this));
		// cancelButton
		cancelButton.setText(Resource.getBundleText("Cancel"));
		cancelButton.addActionListener(new GNFileDialogButtonListener(this));
		// okButton
		okButton.setText(Resource.getBundleText("OK"));
		okButton.addActionListener(new GNFileDialogOkListener(this));
		this.getContentPane().add(mainPanel);
		mainPanel.add(inputPanel, "Center");
		inputPanel.add(messageLabel, 0);
		inputPanel.add(pathField, 1);
		inputPanel.add(browseButton, 2);
		mainPanel.add(buttonPanel, "South");
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
	}
	private File chooseFile() {
		// show file chooser dialog box and get user selection
		JFileChooser fileChooser = new JFileChooser(selectedFile);
		if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0) {
			// on Windows, replace the accept-all filter with a custom one
			fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter()); // do not show All files choice
			fileChooser.addChoosableFileFilter(new GNFileDialogExeFilter(this));
		}
	
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			if (fileChooser.getFileFilter().accept(fileChooser.getSelectedFile()) && fileChooser.getSelectedFile().exists()) {
				selectedFile = fileChooser.getSelectedFile();
				return selectedFile;
			}
		}
		// do not return a selection if user cancels
		return null;
	}
	
	/** Constructs an instance of GNFileDialog. 
	 * @param parent a Frame object for the parent frame.
	 * @param modal a boolean for whether a modal dialog is required.
	 * @param title a String for the dialog title
	 */
	public GNFileDialog(Frame parent, boolean modal, String title) {
		super(parent, title, modal);
	
		message = Resource.getBundleText("GnFileDialogMessage");
	
	   cancelled = false;

		mainPanel = new javax.swing.JPanel();
		inputPanel = new javax.swing.JPanel();
		buttonPanel = new javax.swing.JPanel();
		messageLabel = new javax.swing.JLabel();
		pathField = new javax.swing.JTextField();
		browseButton = new javax.swing.JButton();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
	
		try {
			layoutComponents();
			if (System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0)
				setSize(350, 140);
			else
				setSize(380, 160);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

}
