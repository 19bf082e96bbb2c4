/*
 * Panel with one colour swatch button whose background holds the current renderer colour. A "set"
 * client property arrives as red, green and blue joined by Layer.getSeparator, and propertyChange
 * shows it on the button. A pick made through chooseColor is written back in the same three-part
 * form as the "new" client property.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CustomSimpleRendererEditor extends JPanel implements Cloneable{

    JLabel label = new JLabel();
    JButton colorButton = new JButton();

    Border border;
    private static final Color defaultColor = Color.pink;

    GridBagLayout layout = new GridBagLayout();

    /**
     * Needs a non-null string with three integer tokens; for example, 0, 128 and 255 joined by the
     * separator give Color(0, 128, 255). Values outside 0 to 255 make the Color constructor throw
     * IllegalArgumentException, and loading does not write a "new" value back.
     */
    void propertyChange(PropertyChangeEvent evt) {
	String newProp = (String)evt.getNewValue();
	StringTokenizer st = new StringTokenizer(newProp,String.valueOf(Layer.getSeparator()));
      String redValue = st.nextToken();
      String greenValue = st.nextToken();
      String blueValue = st.nextToken();
      Color color = new Color(Integer.parseInt(redValue),Integer.parseInt(greenValue),Integer.parseInt(blueValue));
      colorButton.setBackground(color);
    }

    /**
     * The colour is read back from the button background, which is the only place this class keeps
     * the current value.
     */
    private final void putColorValue() {
	StringBuffer val = new StringBuffer();
	Color color = colorButton.getBackground() ;
      val.append(String.valueOf(color.getRed()));
      val.append(Layer.getSeparator());
      val.append(String.valueOf(color.getGreen()));
      val.append(Layer.getSeparator());
      val.append(String.valueOf(color.getBlue()));
	this.putClientProperty("new", val.toString());
    }

    /**
     * The chooser's colour is read after setVisible returns and is copied to the button before it
     * is published.
     */
    void chooseColor(ActionEvent e) {
	ColorChooserDialog ccd = new ColorChooserDialog(this);
	ccd.setVisible(true);
	colorButton.setBackground(ccd.colorChooser.getColor());
	ccd.dispose();
	putColorValue();
    }

    private void init() throws Exception  {

      label.setText(Resource.getBundleText("CSREColor"));
      border = BorderFactory.createMatteBorder (4,4,4,4, new Color(255, 250, 250));
      this.setLayout(layout);
      colorButton.setBorder(border);
      colorButton.setPreferredSize(new Dimension(80, 80));
      colorButton.setFocusPainted(false);
      colorButton.addActionListener(new ColorActionListener(this));
      addPropertyChangeListener("set", new ColorPropertyListener(this));
      this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      this.add(colorButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 15, 15));
      // Pink stays on the button until a "set" value or a chooser pick replaces it.
      this.colorButton.setBackground(defaultColor);
     }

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

    private Layer layer;

    void setLayer(Layer layer) {
	this.layer = layer;
    }

   /** Component constructor    */
  public CustomSimpleRendererEditor() {
    try {
      init();
    } catch (Exception e) {
      showError(e);
    }
  }
}
