/*
 * Swing panel for picking one layer from an SDE server, with a connection form on the left and a
 * layer table on the right of a fixed split pane. connect opens a layer source from the form
 * values, loadLayers fills the table and records connectionString, and the source is disconnected
 * straight afterwards. selectLayer appends the chosen row's name and type to connectionString and
 * publishes the result through the "new" client property. The reverse path runs from the "set"
 * client property through propertyChange to loadConnection, which splits the same
 * semicolon-separated string back into the form fields and the selected-layer label.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.client.io.Codecs;
import com.esri.aims.sdk.client.sde.SDE;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

public class CustomSDEEditor extends JPanel implements Cloneable{

  BorderLayout borderLayout = new BorderLayout();
  JSplitPane splitPane = new JSplitPane();
  JPanel northPanel = new JPanel();
  JPanel rightPanel = new JPanel();
  GridBagLayout northLayout = new GridBagLayout();
  JLabel serverLabel = new JLabel();
  JLabel instanceLabel = new JLabel();
  JLabel databaseLabel = new JLabel();
  JLabel usernameLabel = new JLabel();
  JLabel passwordLabel = new JLabel();
  JTextField serverField = new JTextField();
  JTextField instanceField = new JTextField();
  JTextField databaseField = new JTextField();
  JTextField userField = new JTextField();
  JPasswordField passwordField = new JPasswordField();
  JButton connectButton = new JButton();
  GridBagLayout tableLayout = new GridBagLayout();
  /**
   * Set only inside connect and reset to null in its finally block, so it holds a live source only
   * while loadLayers runs.
   */
  SDE source = null;

  String[] columnNames = {Resource.getBundleText("CSEName"), Resource.getBundleText("CSEType")};
  /**
   * Twelve empty rows give the table a visible grid before the first connect; loadLayers later
   * replaces this table completely.
   */
  Object[][] placeholderData = {{"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""},
                   {"",""}};
  JTable table = new JTable(placeholderData, columnNames);
  JScrollPane scrollPane = new JScrollPane(table);
  JButton selectButton = new JButton();

  Vector selectedRow = new Vector();
  int selectedIndex;
  /**
   * Each element is a two-element Vector holding the layer name and then the type word, in the
   * order getLayerInfo returned them; table row i is built from element i.
   */
  Vector layers = new Vector();
  JLabel selectedLayerLabel = new JLabel();
  /**
   * Prefix of server, instance, database, user and base64 password, each followed by a semicolon;
   * loadLayers builds it and selectLayer appends name;type to it.
   */
  String connectionString;
  Border eBorder;

    private void initComponents() throws Exception {
	eBorder = BorderFactory.createLineBorder(SystemColor.controlText,1);
	
    this.setLayout(borderLayout);
	this.addPropertyChangeListener("set", new SdePropertyListener(this));
	northPanel.setLayout(northLayout);
    serverLabel.setText(Resource.getBundleText("CSEServer"));
    instanceLabel.setText(Resource.getBundleText("CSEInstance"));
    databaseLabel.setText(Resource.getBundleText("CSEDatabaseOptional"));
    usernameLabel.setText(Resource.getBundleText("CSEUsername"));
    passwordLabel.setText(Resource.getBundleText("CSEPassword"));
    connectButton.setText(Resource.getBundleText("CSEConnect"));
	connectButton.addMouseListener(new SdeMouseListener(this));
    rightPanel.setLayout(tableLayout);
    selectButton.setText(Resource.getBundleText("CSESelect"));
	selectButton.addMouseListener(new SdeSecondaryMouseListener(this));
    table.setGridColor(Color.white);
    table.setSelectionBackground(SystemColor.desktop);
    // The pane is disabled and has a zero-width divider fixed at 170 pixels, so it acts as a
    // two-column layout the user cannot drag.
    splitPane.setEnabled(false);
    splitPane.setDividerSize(0);
    selectedLayerLabel.setText(Resource.getBundleText("CSESelectedLayer"));
    
    this.add(splitPane, BorderLayout.CENTER);
    splitPane.add(northPanel, "left");
    // Left column layout: labels sit on the even grid rows 0 to 8, each field on the odd row just
    // below its label, and the connect button on row 10.
    northPanel.add(databaseLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));
    northPanel.add(usernameLabel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 60, 0));
    northPanel.add(passwordLabel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 60, 0));
    northPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 60, 0));
    northPanel.add(instanceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 60, 0));
    northPanel.add(serverField, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 120, 0));
    northPanel.add(databaseField, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 120, 0));
    northPanel.add(userField, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 120, 0));
    northPanel.add(passwordField, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 120, 0));
    northPanel.add(instanceField, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 120, 0));
    northPanel.add(connectButton, new GridBagConstraints(0, 10, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(18, 0, 2, 0), 0, 0));
    splitPane.add(rightPanel, "right");
    // loadLayers reuses these same constraints when it swaps in a new scroll pane, so the new
    // table lands in this slot.
    rightPanel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 290, 200));
    rightPanel.add(selectedLayerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 0, 12, 0), 0, 12));
    rightPanel.add(selectButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(6, 0, 7, 0), 0, 0));
    splitPane.setDividerLocation(170);

  }

  void onAction(ActionEvent e) {}

  /**
   * Needs source to be connected; connect calls this method and disconnects afterwards.
   */
  private void loadLayers(){
    LayerInfo[] layerInfo = source.getLayerInfo();
    layers.removeAllElements();
	selectedLayerLabel.setText(Resource.getBundleText("CSESelectedLayer"));
	
	scrollPane.remove(table);
	
      Vector columnHeaders = new Vector();
    columnHeaders.addElement(Resource.getBundleText("CSEName"));
    columnHeaders.addElement(Resource.getBundleText("CSEType"));
        
    for(int i=0; i<layerInfo.length; i++){
      Vector row = new Vector();
      row.addElement(layerInfo[i].getName());
      String type = "";
      // Type codes 0, 1 and 2 map to point, line and polygon; any other code leaves the type
      // string empty.
      switch(layerInfo[i].getType()){
        case 0:
          type = "point";
          break;
        case 1:
          type = "line";
          break;
        case 2:
          type = "polygon";
          break;
        default:
          break;
      }
      row.addElement(type);
      layers.addElement(row);
	}
	
	// The old table and scroll pane are removed and a new pair is added instead of changing the
	// model, so validate and repaint are needed before the new table is laid out and drawn.
	rightPanel.remove(scrollPane);
	
	JTable layerTable = new JTable(layers, columnHeaders);
	// Single selection keeps one chosen row, matching selectLayer, which reads a single index.
	layerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    layerTable.setGridColor(Color.white);
	ListSelectionModel rowSM = layerTable.getSelectionModel();
	rowSM.addListSelectionListener(new SdeSelectionListener(this));
	
	scrollPane = new JScrollPane(layerTable);
	rightPanel.add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 290, 200));

	rightPanel.validate();
	rightPanel.repaint();

	// Every part ends with a semicolon even when it is empty. For example, server S, instance I, a
	// blank database and user U give S;I;;U; followed by the base64 password and a semicolon.
	connectionString = serverField.getText().toString()+";";
	connectionString += instanceField.getText().toString()+";";
	connectionString += databaseField.getText().toString()+";";
	connectionString += userField.getText().toString()+";";
	connectionString += Codecs.base64Encode(new String(passwordField.getPassword()))+";";
  }

  /**
   * Needs a prior connect that filled layers and a selectedIndex within its range. The published
   * value is connectionString plus name;type, so a line layer called roads ends in ;roads;line,
   * the form loadConnection reads back.
   */
  void selectLayer(MouseEvent e) {
	selectedRow = (Vector)layers.elementAt(selectedIndex);
    String nameValue = (String)selectedRow.elementAt(0);
    String typeValue = (String)selectedRow.elementAt(1);
    String newProp = connectionString + nameValue+";"+typeValue;
	selectedLayerLabel.setText(Resource.getBundleText("CSESelectedLayer")+" "+nameValue+" ("+typeValue+")");
	fireNewValue(newProp);
  }

  /**
   * An empty database field selects the four-argument getLayerSource and any other value the
   * five-argument one. The inner finally disconnects even when loadLayers fails; a failure in
   * getLayerSource skips it and goes straight to the message dialog, which has no parent
   * component.
   */
  void connect(MouseEvent e) {
    try{
      if(databaseField.getText().equals("")){
        source = SDE.getLayerSource(serverField.getText(),
                                      instanceField.getText(),
                                      userField.getText(),
                                      new String(passwordField.getPassword()));
      }
      else{
        source = SDE.getLayerSource(serverField.getText(),
                                      instanceField.getText(),
                                      databaseField.getText(),
                                      userField.getText(),
                                      new String(passwordField.getPassword()));
      }
      try{
        loadLayers();
      }
      finally{
        source.disconnect();
        source = null;
      }
    }
    catch(Exception ex){
      JOptionPane.showMessageDialog(null,Resource.getBundleText("CSEConnectionFailed"));
      ex.printStackTrace();
    }
  }

  /**
   * A null new value clears every field and the label; any other value must follow the format that
   * selectLayer produces.
   */
  void propertyChange(PropertyChangeEvent evt) {
    loadConnection((String)evt.getNewValue());
  }

  private final void loadConnection(String newFileName) {
    if (newFileName == null) {
	  serverField.setText("");
	  instanceField.setText("");
	  databaseField.setText("");
	  userField.setText("");
	  passwordField.setText("");
	  selectedLayerLabel.setText(Resource.getBundleText("CSESelectedLayer"));
    } else {
	try {
            String sdeProp = newFileName;
            StringTokenizer st = new StringTokenizer(sdeProp,";");
            serverField.setText(st.nextToken());
            instanceField.setText(st.nextToken());
            // StringTokenizer drops empty tokens, so a blank database written as ;; disappears.
            // With a database there are seven tokens, and five remain after server and instance;
            // without one there are six tokens, and four remain, so the database field is cleared.
            if(st.countTokens()==5){
            	databaseField.setText(st.nextToken());
            }
            else{
            	databaseField.setText("");
            }
            userField.setText(st.nextToken());
            // The stored password is base64-encoded, as loadLayers writes it; decoded as SDEHandler does.
            passwordField.setText(Codecs.base64Decode(st.nextToken()));
            String name = st.nextToken();
            String type = st.nextToken();
            selectedLayerLabel.setText(Resource.getBundleText("CSESelectedLayer")+" "+name+" ("+type+")");
	} catch (Exception e) {
	  // Too few tokens throw NoSuchElementException into this dialog; fields set before the
	  // failure keep their new text.
	  showError(e);
	}
    }
    
  }

    private final void fireNewValue(String newProp) {
	// Listeners registered for "new" hear of the value only when it differs from the previous one,
	// since equal values fire no property change event.
	this.putClientProperty("new", newProp);
    }

  /**
   * Object's shallow copy, so the clone shares this panel's child components and vectors; on
   * failure the dialog is shown and null is returned.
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
    JOptionPane.showMessageDialog(this, e.toString());
  }

   /** Component constructor    */
  public CustomSDEEditor() {
    // Errors while building the panel go to the dialog instead of the caller, so the panel may end
    // up only partly built.
    try {
      initComponents();
    } catch (Exception e) {
      showError(e);
    }
  }
}
