package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.client.aims.BaseCatalogProxy;
import com.esri.aims.sdk.client.aims.BaseEsrimapServiceProxy;
import com.esri.aims.sdk.client.aims.FeatureServer;
import com.esri.aims.sdk.client.aims.ImageServer;
import com.esri.aims.sdk.client.aims.ServiceDetail;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.map.dpy.LayerSource;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ArcImsLayerChooser. <BR>
 * This is the dialog for choosing layers that belong to ArcIMS services.
 *
 * It uses these bundle keys:
 *
 * ArcImsLayerChooser.keys =
 * OK
 * URL
 * Service
 * Layer
 * LayerNotFound
 * UnknownServiceType
 * InvalidLayerType
 *
 */
public class ArcImsLayerChooser extends JDialog {

	//////////////////////////////////////////////////////////////
	// Layer type strings
	//
	static final String IMAGE_TYPE   = "image";
	static final String POLYGON_TYPE = "polygon";
	static final String LINE_TYPE    = "line";
	static final String POINT_TYPE   = "point";

	/**
	 * Converts a layer type string to its layer type value.
	 *
	 * @param type the layer type string (e.g., "point").
	 * @return the corresponding layer type value, or -1.
	 */
	static final int toLayerType(String type)
	{
		int layertype = -1;
		if(type.equals(POINT_TYPE))
			layertype = 0;
		else if(type.equals(LINE_TYPE))
			layertype = 1;
		else if(type.equals(POLYGON_TYPE))
			layertype = 2;
		else if(type.equals(IMAGE_TYPE))
			layertype = 3;
		return layertype;
	}

	//////////////////////////////////////////////////////////////
	//
	private boolean accepted = false;
	boolean isAccepted()
	{
		return accepted;
	}

	/**
	 * The accepted flag is what callers check after the modal dialog is hidden, so it is set
	 * before hide.
	 */
	void onAccept(ActionEvent e)
	{
		accepted = true;
		hide();
	}

	//////////////////////////////////////////////////////////////
	// layer selection

	/**
	 * Find the LayerInfoItem in the combo with the given name and type, and
	 * select it.
	 *
	 * Iterates through the entire combo; can be long.
	 */
	private final void selectLayerItem(String name, String typeStr)
	{
		for(int i = 0; i < layerCombo.getItemCount(); i++) {
			LayerInfoItem item = (LayerInfoItem)layerCombo.getItemAt(i);
			if(item.info.getName().equals(name)
					&& item.typeName().equals(typeStr)) {
				layerCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	void onLayerChanged(ItemEvent e)
	{
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;
		LayerInfoItem item = (LayerInfoItem)layerCombo.getSelectedItem();
		// The field shows the layer type, not its name, as the field name might suggest.
		layerNameField.setText(String.valueOf(item.typeName()));
	}

	/**
	 * Loads a layer from an ArcIMS service.
	 *
	 * @param layerInfo the URL of the ArcIMS server, the name of the service,
	 * the type of the service ("ImageServer" or "FeatureServer"), the name of
	 * the layer in the service and the type of the layer (e.g., "point").
	 */
	static final com.esri.aims.sdk.map.dpy.Layer loadLayer(String layerInfo[]) throws IOException
	{

	    String url = layerInfo[0];
	    String serviceName = layerInfo[1];
	    String serviceType  = layerInfo[2];
	    String layerName = layerInfo[3];
	    String layerType = layerInfo[4]; //point line polygon image;keep this for error message
	    int type = toLayerType(layerType); //point line polygon image;
        // An unknown type is rejected before any network request is made.
        if(type < 0)
            throw new IOException(Resource.formatMessage1("InvalidLayerType", layerType));

		LayerSource source = fetchLayerSource(url, serviceName, serviceType);
		com.esri.aims.sdk.map.dpy.Layer ret = null;
		com.esri.aims.sdk.map.dpy.Layer layers[] = source.getLayers();
		for(int i = 0; i < layers.length; i++) {
			com.esri.aims.sdk.map.dpy.Layer layer = layers[i];
			LayerInfo info = layer.getLayerInfo();
			// Only the first layer whose name and type both match is returned and renamed; with no
			// match an IOException is raised.
			if(info.getName().equals(layerName) && info.getType() == type) {
				System.out.println("ArcImsLayerChooser: getLayer(): "
						+ i + " " + info.getClass().getName());
				ret = layer; // to be returned at end
				ret.setName(layerName);
				break;

			}
		}
		if(ret == null)
			throw new IOException(Resource.getBundleText("LayerNotFound") + " ("
					+ layerName + "," + layerType + ")");
		return ret;
	}

	/**
	 * Populates the layer combo with the Layers
	 * of the given service.
	 *
	 * Note that layers are not cached.
	 */
	private final void populateLayers(String url, String serviceName, String serviceType) throws Exception
	{
		LayerSource source = fetchLayerSource(url, serviceName, serviceType);

		LayerInfo layerinfo[] = source.getLayerInfo();
		for(int i = 0; i < layerinfo.length; i++) {
			LayerInfoItem item = new LayerInfoItem(layerinfo[i]);
			layerCombo.addItem(item);
		}
	}

    /**
     * Throws IOException for a malformed URL or for any service type other than "ImageServer" or
     * "FeatureServer".
     */
    private final static LayerSource fetchLayerSource(String url,  String serviceName, String serviceType) throws IOException
    {
    	URL theurl = new URL(url);
        BaseEsrimap esrimap = new BaseEsrimap(theurl);
        BaseEsrimapServiceProxy proxy = new BaseEsrimapServiceProxy(serviceName, esrimap);
        BaseLayerSource source = null;
        if(serviceType.equals("ImageServer"))
            source = ImageServer.getLayerSource(proxy);
        else if(serviceType.equals("FeatureServer"))
            source = FeatureServer.getLayerSource(proxy);
        else
            throw new IOException(Resource.formatMessage1("UnknownServiceType", serviceType));
        return source;
    }

    /**
	 * Refresh the layers.
	 */
	private final void refreshLayers()
	{
		Util.showWaitingCursor(this, true);
		try {

			String url = urlField.getText();

             //Erase the current layer combo.
            layerCombo.removeAllItems();

			//populate the layers based on the current selected service
			ServiceDetailItem item = (ServiceDetailItem)serviceCombo.getSelectedItem();
			populateLayers(url, item.detail.getName(), item.detail.getServiceType());
		} catch(Exception e) {
			showError(e);
			e.printStackTrace();

		}
		Util.showWaitingCursor(this, false);
	}

	void onRefresh(ActionEvent e)
	{
		refreshLayers();
	}

	//////////////////////////////////////////////////////////////
	// service selection
	void onServiceChanged(ItemEvent e)
	{
		// Deselect events are skipped, so each change reloads the layers only once.
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;

		ServiceDetailItem item = (ServiceDetailItem)serviceCombo.getSelectedItem();

		serviceTypeField.setText(item.detail.getServiceType());

		refreshLayers();
	}

	/**
	 * Find the ServiceDetailItem in the combo with the given name, and
	 * select it.
	 */
	private final void selectServiceItem(String name)
	{
		for(int i = 0; i < serviceCombo.getItemCount(); i++) {
			ServiceDetailItem item = (ServiceDetailItem)serviceCombo.getItemAt(i);
			if(item.detail.getName().equals(name)) {
				serviceCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	private final void populateServices(BaseEsrimap esrimap) throws Exception
	{
		BaseEsrimapServiceProxy proxy = new BaseEsrimapServiceProxy(esrimap);
		Iterator details = new BaseCatalogProxy(proxy).getServiceDetails().iterator();
		while(details.hasNext()) {
			ServiceDetail detail = (ServiceDetail)details.next();
			ServiceDetailItem item = new ServiceDetailItem(detail);
			serviceCombo.addItem(item);
		}
	}

	/**
	 * Put the services in the dialog for this URL.
	 */
	private final void loadServices(String url)
	{
		Util.showWaitingCursor(this, true);
		try {
			URL theurl = new URL(url);
			BaseEsrimap esrimap = new BaseEsrimap(theurl);

			// Both combos are cleared so that no layers of the old URL stay on screen.
			serviceCombo.removeAllItems();
            layerCombo.removeAllItems();
			populateServices(esrimap);
		} catch(Exception e) {
			showError(e);
			e.printStackTrace();
		}
		Util.showWaitingCursor(this, false);
	}

	/**
	 * Put the services in the dialog for this URL.
	 */
	private final void reloadServices()
	{
		loadServices(urlField.getText());
	}

	void onUrlAction(ActionEvent e)
	{
		reloadServices();
	}

	//
	// Attributes
	//

	static final	String separator = " - ";

	/**
	 * Returns the type of the currently selected layer.
	 *
	 * @return the type of the currently selected layer, a string like "point".
	 */
	String getSelectedLayerTitle()
	{
		LayerInfoItem item = (LayerInfoItem)layerCombo.getSelectedItem();
		return item.typeName();
	}

	/**
	 * Returns the name of the currently selected layer.
	 *
	 * @return the name of the currently selected layer.
	 */
	String getSelectedLayerName()
	{
		LayerInfoItem item = (LayerInfoItem)layerCombo.getSelectedItem();
		return item.info.getName();
	}

	/**
	 * Returns the type of the currently selected service.
	 *
	 * @return the type of the currently selected service, a string like "ImageServer".
	 */
	String getSelectedServiceType()
	{
		ServiceDetailItem item = (ServiceDetailItem)serviceCombo.getSelectedItem();
		return item.detail.getServiceType();
	}

	/**
	 * Returns the name of the currently selected service.
	 *
	 * @return the name of the currently selected service.
	 */
	String getSelectedServiceName()
	{
		ServiceDetailItem item = (ServiceDetailItem)serviceCombo.getSelectedItem();
		return item.detail.getName();
	}

	/**
	 * Returns the URL of the currently selected service.
	 *
	 * @return the URL of the currently selected service.
	 */
	String getUrl()
	{
		return urlField.getText();
	}

	//////////////////////////////////////////////////////////////
	//
	// compatibility: user sets Layer directly
	//

	/**
	 * Selects the layer with the given name and type in the layer combo.
	 *
	 * @param name the name of the layer to select.
	 * @param layerTitle the type of the layer to select, like "point".
	 */
	void selectLayer(String name, String layerTitle)
	{
		selectLayerItem(name, layerTitle);
	}

	/**
	 * Selects the service with the given name in the service combo.
	 *
	 * @param name the name of the service to select.
	 */
	void selectService(String name)
	{
		selectServiceItem(name);
	}

	/**
	 * Sets the URL of the currently active service.
	 *
	 * Compare before setting because there may be an event of the old value
	 * otherwise.
	 *
	 * @param url the URL of the service to select.
	 */
	void setUrl(String url)
	{
		// The services are reloaded only when the URL changes, but accepted is always reset so
		// that a reopened dialog does not report an earlier OK.
		String oldUrl = urlField.getText();
		if(oldUrl == null || false == oldUrl.equals(url)) {
			urlField.setText(url);
			reloadServices();
		}
		accepted = false;
	}

	/**
	 * Displays an Exception.
	 */
	private final void showError(Exception e)
	{
		JOptionPane.showMessageDialog(this, e.toString());
	}

	//////////////////////////////////////////////////////////////
	// UI

	/**
	 * Creates and builds a dialog to choose an ArcIMS layer source.
	 */
	public ArcImsLayerChooser() {
		// A failure while building the UI is printed and swallowed, which can leave the dialog
		// partly built.
		super();
		try {
			buildUi();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the components of this dialog, and lay them out.
	 */
	void buildUi() throws Exception
	{
		JPanel panel = new JPanel();



		panel.setLayout(gridLayout);
		getContentPane().setLayout(contentLayout);
		okButton.setText(Resource.getBundleText("OK"));
		okButton.addActionListener(new com.esri.aims.sdk.ui.bean.OkActionListener(this));
		buttonPanel.setLayout(buttonLayout);

		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		// The dialog is modal, so show blocks until OK hides it.
		setModal(true);

      urlField.setPreferredSize(new Dimension(300,21));

			// The URL can only be set through setUrl, because the field is not editable.
			urlField.setEditable(false);
			layerLabel.setText(Resource.getBundleText("Layer"));
			serviceLabel.setText(Resource.getBundleText("Service"));
			urlLabel.setText(Resource.getBundleText("URL"));

			serviceTypeField.setEditable(false);
			layerNameField.setEditable(false);


		serviceCombo.addItemListener(new com.esri.aims.sdk.ui.bean.ArcImsLayerItemListener(this));
		layerCombo.addItemListener(new com.esri.aims.sdk.ui.bean.ArcImsLayerSelectionListener(this));

		panel.add(urlLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(serviceLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(layerCombo, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(layerLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(urlField, new GridBagConstraints(2, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		panel.add(serviceCombo, new GridBagConstraints( 2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 100, 0));

		panel.add(serviceTypeField, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        panel.add(layerNameField, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
        buttonPanel.add(okButton, java.awt.BorderLayout.EAST);
        setSize(480,160);
	}

	BorderLayout contentLayout = new BorderLayout();

	//
	//URL, Service name, Service Type, Layer Name, Layer Type
	GridBagLayout gridLayout = new GridBagLayout();
	JLabel urlLabel = new JLabel();
	JLabel serviceLabel = new JLabel();
	JComboBox layerCombo = new JComboBox();
	JLabel layerLabel = new JLabel();
	JTextField urlField = new JTextField();
	JComboBox serviceCombo = new JComboBox();

	JTextField serviceTypeField = new JTextField();
	JTextField layerNameField = new JTextField();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	BorderLayout buttonLayout = new BorderLayout();
}
