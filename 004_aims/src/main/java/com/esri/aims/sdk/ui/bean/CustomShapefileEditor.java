/*
 * Swing panel for editing a shapefile path, with a label, a text field and a browse button whose
 * chooser is limited by ShapeFileFilter. A value comes in through the panel's own "set" client
 * property, whose listener leads to propertyChange and then setFileName. A value goes out as the
 * "new" client property, written on Enter, on focus loss or after an approved browse. setFileName,
 * browse and init all write currentDirectory, so each browse starts where the last file was.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomShapefileEditor extends JPanel implements Cloneable{

 /**
  * Starting folder for the chooser; init sets it from user.dir or else user.home, and later loads
  * and picks move it to that file's folder.
  */
 private File currentDirectory;

    JLabel nameLabel = new JLabel();
    JTextField fileField = new JTextField();
    JButton browseButton = new JButton();

    GridBagLayout layout = new GridBagLayout();

    /**
     * Filling the field here writes no "new" value, so a loaded path is not reported back. For a
     * path with no parent, such as roads.shp, currentDirectory becomes null and JFileChooser falls
     * back to its default folder.
     */
    private final void setFileName(String newFileName) {
	if (newFileName == null) {
	    fileField.setText("");
	} else {
	    try {
		String fileName = newFileName;
		fileField.setText(fileName);
		currentDirectory = new File(fileName).getParentFile();
	    } catch (Exception e) {
		showError(e);
	    }
	}
    }

    void propertyChange(PropertyChangeEvent evt) {
	System.out.println("CustomShapefileEditor.propertyChange: " + evt);
	setFileName((String)evt.getNewValue());
    }

    /**
      Called when the user types "Enter"
     */
    void onAction(ActionEvent e) {
	putNewValue();
    }

    /**
      Called when the text field control loses focus
     */
    void focusLost(FocusEvent e) {
	putNewValue();
    }

    /**
     * Because this is a client property, "new" listeners are notified only when the text differs
     * from the previous value put.
     */
    private final void putNewValue() {
	this.putClientProperty("new", fileField.getText().toString());
    }

    void browse(ActionEvent e) {
	try {
	    JFileChooser jf = new JFileChooser();
	    jf.setFileFilter(new ShapeFileFilter(this, null));
	    jf.setCurrentDirectory(currentDirectory);
	    // On cancel nothing changes; getCanonicalPath may throw IOException, which is shown in the
	    // error dialog.
	    if (jf.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
		String fileName = jf.getSelectedFile().getCanonicalPath();
		currentDirectory = jf.getCurrentDirectory();
		fileField.setText(fileName);
		putNewValue();
	    }
	} catch (Exception ex) {
	    showError(ex);
	}
    }

    private void init() throws Exception  {
	this.setLayout(layout);
	nameLabel.setText(Resource.getBundleText("CSEShapefilePathName"));
    fileField.setPreferredSize(new Dimension(300, 21));
	fileField.addFocusListener(new ShapefileFocusListener(this));
	fileField.addActionListener(new ShapefileEditorActionListener(this));
	browseButton.addActionListener(new ShapefileEditorActionListener2(this));
	addPropertyChangeListener("set", new ShapefileEditorPropertyListener(this));
	// The field alone has horizontal weight and so absorbs extra width; the button spans rows 0
	// and 1 in column 2, and the empty spacer holds row 2.
	this.add(fileField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
	    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	this.add(browseButton, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0
	    ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
	this.add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	this.add(spacerLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	Class tClass = layerClass;
	// The lookup runs only while the static cache is null; Resource.getImage loads the folder icon
	// relative to that class.
	if (layerClass == null) {
	    tClass = layerClass = classForName("com.esri.aims.sdk.ui.bean.Layer");
	}
	browseButton.setIcon(new ImageIcon(Resource.getImage(tClass, "/com/esri/aims/resources/sdk/ico/folder32c.gif")));
	this.setPreferredSize(new Dimension(450, 250));
	String path;
	if ((path = System.getProperty("user.dir")) == null) {
	    path = System.getProperty("user.home");
	}
	currentDirectory = new File(path);
    }

    static Class layerClass;
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Object.clone gives a shallow copy whose fields point at this panel's own child components;
     * null is returned after the dialog if cloning fails.
     */
    public Object clone() {
    Object theClone = null;
    try{
      theClone = super.clone();
    }
    catch(Exception e){
     showError(e);
    }
    return theClone;
  }

   /** Displays the error dialog.
    */
  private final void showError(Exception e){
    JOptionPane.showMessageDialog(this,e.toString());
  }

   /** Component constructor    */
  public CustomShapefileEditor() {
	try {
	    init();
	} catch (Exception e) {
	    showError(e);
	}
    }

    JLabel spacerLabel = new JLabel();
}
