/*
 * A panel that edits a layer spec: five values (URL, service name, service detail, layer name,
 * layer title) joined with Layer's separator. A "set" property change fills the fields through
 * splitSpec. The URL field's action or the connect button opens an ArcImsLayerChooser, which is
 * created on first use and then reused. When the chooser is accepted and its selection differs
 * from the fields, the fields are overwritten and the joined spec is published as client property
 * "new". Leaving the URL field with text that differs from the chooser's URL clears the other four
 * fields.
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
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomArcImsServiceEditor
	extends JPanel
	implements Cloneable
{
	/**
	 * A static entry point that lets other package classes push the current field values into the
	 * chooser.
	 */
	static final void applyChooserValues( CustomArcImsServiceEditor editor ) {
		editor.applyChooser();
	}

	private ArcImsLayerChooser layerChooser;

	/**
	 * Parts missing from the spec fall back to splitSpec's defaults before the chooser loads the
	 * layer.
	 */
	static final com.esri.aims.sdk.map.dpy.Layer layerFromSpec( String spec )
		throws IOException
	{
		com.esri.aims.sdk.map.dpy.Layer layer = null;
		String[] parts = splitSpec( spec );
		layer = ArcImsLayerChooser.loadLayer( parts );
		return layer;
	}

	/**
	 * This does nothing until the chooser exists, because there is no URL to compare against
	 * before then.
	 */
	void onUrlFocusLost( FocusEvent focusEvent ) {
		if ( layerChooser != null && false == layerChooser.getUrl().equals( urlField.getText() ) ) {
			serviceField.setText( "" );
			serviceDetailField.setText( "" );
			layerField.setText( "" );
			layerDetailField.setText( "" );
		}
	}

	/**
	 * Tokens are read in order, and a short spec keeps the defaults for the rest (null means all
	 * defaults). StringTokenizer skips empty tokens. With ';' as separator, "u;svc;;lyr;t" gives
	 * detail "lyr", layer "t" and an empty title.
	 */
	static final String[] splitSpec( String spec ) {
		String[] rc = new String[5];
		String url = defaultUrl;
		String serviceName = emptyValue;
		String serviceDetail = emptyValue;
		String layerName = emptyValue;
		String layerTitle = emptyValue;
		if ( spec != null ) {
			try {
				StringTokenizer st = new StringTokenizer( spec, String.valueOf( Layer.getSeparator() ) );
				url = st.nextToken();
				serviceName = st.nextToken();
				serviceDetail = st.nextToken();
				layerName = st.nextToken();
				layerTitle = st.nextToken();
			}
			catch ( Exception e ) {
			}
		}

		rc[0] = url;
		rc[1] = serviceName;
		rc[2] = serviceDetail;
		rc[3] = layerName;
		rc[4] = layerTitle;
		return rc;
	}

	private final void fillFields( String val ) {
		String[] parts = splitSpec( val );

		String url = parts[0];
		String serviceName = parts[1];
		String serviceType = parts[2];
		String layerName = parts[3];
		String layerTitle = parts[4];

		urlField.setText( url );
		serviceField.setText( serviceName );
		serviceDetailField.setText( serviceType );
		layerField.setText( layerName );
		layerDetailField.setText( layerTitle );
	}

	/**
	 * Used for a null or empty spec and whenever the URL field is blank.
	 */
	private final static String defaultUrl = "http://www.mapservice.example/";

	private final static String emptyValue = "";

	/**
	 * A null new value gives the defaults through splitSpec.
	 */
	void onSetValue( PropertyChangeEvent propertyChangeEvent ) {
		String val = (String) propertyChangeEvent.getNewValue();
		fillFields( val );
	}

	/**
	 * The inverse of splitSpec when every part is non-empty. Empty parts leave adjacent
	 * separators, which splitSpec collapses.
	 */
	private final String joinSpec( String url, String serviceName, String serviceType, String layerName, String layerTitle ) {
		StringBuffer ret = new StringBuffer( url );
		ret.append( Layer.getSeparator() );
		ret.append( serviceName );
		ret.append( Layer.getSeparator() );
		ret.append( serviceType );
		ret.append( Layer.getSeparator() );
		ret.append( layerName );
		ret.append( Layer.getSeparator() );
		ret.append( layerTitle );
		return ret.toString();
	}

	/**
	 * putClientProperty fires a property change named "new" only when the value differs from the
	 * stored one. CustomDatasetEditor listens for that name.
	 */
	private final void publishValue() {
		String newValue = joinSpec( urlField.getText(), serviceField.getText(), serviceDetailField.getText(), layerField.getText(), layerDetailField.getText() );
		putClientProperty( "new", newValue );
	}

	/**
	 * The text is always replaced. The return value only reports whether it differed.
	 */
	private final boolean setIfChanged( JTextField field, String val ) {
		boolean changed = !field.getText().equals( val );
		field.setText( val );
		return changed;
	}

	// every field is updated, even once a change has been found
	private final boolean hasChanges() {
		boolean ret = setIfChanged( serviceField, layerChooser.getSelectedServiceName() );
		ret = setIfChanged( serviceDetailField, layerChooser.getSelectedServiceType() ) || ret;
		ret = setIfChanged( layerField, layerChooser.getSelectedLayerName() ) || ret;
		ret = setIfChanged( layerDetailField, layerChooser.getSelectedLayerTitle() ) || ret;
		return ret;
	}

	/**
	 * A field holding only whitespace counts as empty. Other text is returned untrimmed.
	 */
	private final String textOrDefault( JTextField field, String defaultValue ) {
		String ret = field.getText();
		if ( ret == null || ret.trim().length() == 0 ) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * The order is URL, then service, then layer, so each selection is made within the one before
	 * it. The service detail field is not passed on. layerChooser must already exist.
	 */
	private final void applyChooser() {
		String url = textOrDefault( urlField, defaultUrl );
		layerChooser.setUrl( url );
		String serviceName = textOrDefault( serviceField, emptyValue );
		layerChooser.selectService( serviceName );
		String layerName = textOrDefault( layerField, emptyValue );
		String layerTitle = textOrDefault( layerDetailField, emptyValue );
		layerChooser.selectLayer( layerName, layerTitle );
	}

	/**
	 * The chooser is built once with this panel as its owner and anchor. The accepted check runs
	 * right after setVisible(true) returns.
	 */
	private final void openChooser() {
		try {
			if ( layerChooser == null ) {
				layerChooser = new ArcImsLayerChooser();
				layerChooser.setTitle( Resource.getBundleText("CSESelectAnArcIMSServiceLayer"));
				layerChooser.setLocationRelativeTo( this );
				layerChooser.addWindowListener( new EditorWindowActivationListener( this ) );
			}
			layerChooser.setVisible( true );

			// Short-circuiting leaves the fields untouched unless the chooser was accepted.
			if ( layerChooser.isAccepted() && hasChanges() ) {
				publishValue();
			}
		}
		catch ( Exception ex ) {
			showError( ex );
			ex.printStackTrace();
		}
	}

	void onUrlAction( ActionEvent actionEvent ) {
		openChooser();
	}

	void onConnectAction( ActionEvent actionEvent ) {
		openChooser();
	}

	/**
	 * Grid layout: column 0 holds labels, 1 the main fields and 2 the button and detail fields,
	 * with rows for URL, service and layer. Only the URL field accepts typing.
	 */
	private void layoutComponents() throws Exception {
		this.setLayout( gridLayout );

		urlLabel.setText( Resource.getBundleText("CSEURL") );
		urlField.setPreferredSize( new Dimension( 300, 21 ) );
		urlField.setText( defaultUrl );
		urlField.addFocusListener( new EditorFocusLostAdapter( this ) );
		urlField.addActionListener( new EditorPrimaryActionListener( this ) );
		connectButton.addActionListener( new EditorCommandListener( this ) );
		this.addPropertyChangeListener( "set", new EditorPropertyChangeListener( this ) );

		connectButton.setText( Resource.getBundleText("CSECONNECT") );
		serviceLabel.setText( Resource.getBundleText("CSEService") );
		layerLabel.setText( Resource.getBundleText("CSELayer") );

		serviceField.setEditable( false );
		layerField.setEditable( false );
		serviceDetailField.setEditable( false );
		layerDetailField.setEditable( false );

		// The URL field is the only one with horizontal weight, so it takes any extra width.
		this.add( urlField, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( connectButton, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( urlLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( serviceLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( layerLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( serviceField, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( layerField, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( serviceDetailField, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		this.add( layerDetailField, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

		this.setPreferredSize( new Dimension( 450, 250 ) );
	}

	/**
	 * Object.clone gives a shallow copy that shares the same child component objects. On failure,
	 * an error dialog is shown and null is returned.
	 */
	public Object clone() {
		Object rc = null;
		try {
			rc = super.clone();
		}
		catch ( Exception ex ) {
			showError( ex );
		}
		return rc;
	}

	private final void showError( Exception ex ) {
		JOptionPane.showMessageDialog( this, ex.toString() );
	}

	JTextField urlField = new JTextField();
	JButton connectButton = new JButton();
	GridBagLayout gridLayout = new GridBagLayout();
	JLabel urlLabel = new JLabel();
	JLabel serviceLabel = new JLabel();
	JLabel layerLabel = new JLabel();
	JTextField serviceField = new JTextField();
	JTextField layerField = new JTextField();
	JTextField serviceDetailField = new JTextField();
	JTextField layerDetailField = new JTextField();

	/**
	 * A layout failure is shown in a message dialog and the panel is left partly built.
	 */
	public CustomArcImsServiceEditor() {
		try {
			layoutComponents();
		}
		catch ( Exception e ) {
			showError( e );
		}
	}
}
