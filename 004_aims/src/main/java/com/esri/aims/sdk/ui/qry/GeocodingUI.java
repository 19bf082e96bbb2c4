/*
 * Shows a dialog for finding addresses on a map. The user picks a layer that has a "Geocode"
 * extension, and the dialog builds one input row per input tag in that extension's style. Results
 * go into a table, and a chosen result can be marked on the map with an icon and its ADDRESSFOUND
 * text. The listener and table-model classes in this package reach the dialog's private state and
 * helpers through the static access methods. Call setMap before the layer combo fills, because the
 * constructor leaves it empty.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.map.dpy.BaseGraphicsLayer;
import com.esri.aims.sdk.map.dpy.BaseLabelElement;
import com.esri.aims.sdk.map.dpy.Element;
import com.esri.aims.sdk.map.dpy.GraphicsLayer;
import com.esri.aims.sdk.map.dpy.GroupLayer;
import com.esri.aims.sdk.map.dpy.ImageElement;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.map.ext.GeoCodeExtension;
import com.esri.aims.sdk.map.ext.GeoCodeStyle;
import com.esri.aims.sdk.ui.bean.AcetateLayer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.ui.cmn.Util;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class GeocodingUI extends JDialog
{
	/**
	 * Static, so every dialog shares it, and each constructor call reloads it. createFeatureLabel
	 * reads its width, so it must be loaded before any feature is marked.
	 */
	private static Image icon = null;
	private Map map;
	/**
	 * Created on the first markFeature call, together with acetateLayer, and reused after that.
	 */
	private GraphicsLayer graphicsLayer;
	private AcetateLayer acetateLayer;
	/**
	 * Listed first in the layer combo when setMap refreshes the layers.
	 */
	private Layer selectedLayer;

	private JLabel resultsLabel;
	private JTable resultsTable;
	private GeocodingResultsTableModel resultsModel;
	private JComboBox layerCombo;
	private JScrollPane inputScrollPane;
	private Box inputBox;
	private PickListener pickListener;
	/**
	 * Taken from the layer passed to buildInputPanel. It stays null until then, which makes
	 * collectInputValues return null.
	 */
	private GeoCodeExtension geocodeExtension;

	/**
	 * Package accessors used by the listener and table model classes.
	 */
	static JLabel accessResultsLabel(GeocodingUI ui)
	{
		return ui.resultsLabel;
	}

	static AcetateLayer accessAcetateLayer(GeocodingUI ui)
	{
		return ui.acetateLayer;
	}

	static GraphicsLayer accessGraphicsLayer(GeocodingUI ui)
	{
		return ui.graphicsLayer;
	}

	static void accessMarkFeature(GeocodingUI ui, Feature feature)
	{
		ui.markFeature(feature);
	}

	static GeocodingResultsTableModel accessResultsModel(GeocodingUI ui)
	{
		return ui.resultsModel;
	}

	static JTable accessResultsTable(GeocodingUI ui)
	{
		return ui.resultsTable;
	}

	static GeoCodeExtension accessGeocodeExtension(GeocodingUI ui)
	{
		return ui.geocodeExtension;
	}

	static PickListener accessPickListener(GeocodingUI ui)
	{
		return ui.pickListener;
	}

	static String[] accessInputValues(GeocodingUI ui)
	{
		return ui.collectInputValues();
	}

	static void accessBuildInputPanel(GeocodingUI ui, Layer layer)
	{
		ui.buildInputPanel(layer);
	}

	static Map accessMap(GeocodingUI ui)
	{
		return ui.map;
	}

	/**
	 * Setting up a label: input tag label or tag type textbox/list combo.
	 */
	private Box createInputRow(GeoCodeStyle style, int i, int dispWidth)
	{
		Box row = new Box(BoxLayout.X_AXIS);
		// The label is red when the style marks the tag as required.
		JLabel tagLabel = new JLabel(Resource.formatMessage1("GeocodingUI_getInputTag", style.getInputTagLabel(i)));	//$NON-NLS-1$
		if (style.isInputTagRequired(i))
		{
			tagLabel.setForeground(Color.red);
		}
		// The label width is the longest tag length times 13 pixels. For example, a longest label
		// "Street:" gives 7 × 13 = 91 pixels, so the input fields line up in one column.
		Dimension dim = new Dimension(dispWidth * 13, 20);
		tagLabel.setSize(dim);
		tagLabel.setPreferredSize(dim);
		tagLabel.setMaximumSize(dim);
		tagLabel.setMinimumSize(dim);

		JComponent input = null;
		String inputTagType = style.getInputTagType(i);
		// A COMBO tag type is a comma-separated list whose first token is the type itself. For
		// example, "COMBO,N,S" gives a combo box with the items N and S.
		if (inputTagType.startsWith("COMBO"))	//$NON-NLS-1$
		{
			input = new JComboBox<>();
			StringTokenizer st = new StringTokenizer(inputTagType, ",");	//$NON-NLS-1$
			st.nextToken();
			while (st.hasMoreTokens())
			{
				((JComboBox) input).addItem(st.nextToken());
			}
		}
		else
		{
			input = new JTextField();
		}

		// The input width comes from the style's width for the tag, at 14 pixels per unit.
		Dimension inputDim = new Dimension(style.getInputTagWidth(i) * 14, 20);
		input.setSize(inputDim);
		input.setPreferredSize(inputDim);
		input.setMaximumSize(inputDim);
		input.setMinimumSize(inputDim);

		// getInputValue relies on this order, with the label at child 0 and the input at child 1.
		row.add(tagLabel);
		row.add(input);
		row.add(Box.createHorizontalGlue());
		return row;
	}

	/**
	 * Length of the longest input tag label, including the trailing colon.
	 */
	private int maxTagWidth(GeoCodeStyle style)
	{
		// Returns 0 when the style has no input tags.
		int width = 0;
		for (int i = 0; i < style.getInputTagsCount(); ++i)
		{
			width = Math.max(width, (new String(style.getInputTagLabel(i) + ":")).length());	//$NON-NLS-1$
		}
		return width;
	}

	/**
	 * Rebuild the address input rows for the geocoding layer.
	 */
	private void buildInputPanel(Layer selectedLayer)
	{
		// The leading strut shifts each input row to child index i + 1, which getInputValue
		// depends on.
		inputBox.removeAll();
		inputBox.add(Box.createVerticalStrut(5));
		// Assumes the layer has a "Geocode" extension. addLayerToCombo only lists such layers.
		geocodeExtension = (GeoCodeExtension) selectedLayer.getExtension("Geocode");	//$NON-NLS-1$
		GeoCodeStyle style = geocodeExtension.getStyle();
		int maxTagLength = maxTagWidth(style);
		for (int i = 0; i < style.getInputTagsCount(); ++i)
		{
			inputBox.add(createInputRow(style, i, maxTagLength));
		}
		inputScrollPane.getViewport().setView(inputBox);
	}

	/**
	 * Depth first traversal of group layer to add all layers to combo box.
	 */
	private void addLayersRecursive(GroupLayer parent, Layer selectedLayer)
	{
		// A group layer is offered to the combo itself, and its children follow it, depth first.
		for (int i = 0; i < parent.getSize(); ++i)
		{
			Layer layer = parent.layerAt(i);
			// The selected layer is skipped here because refreshLayers already put it first, so it
			// is not listed twice.
			if (layer != selectedLayer)
			{
				addLayerToCombo(layer);
			}
			if (layer instanceof GroupLayer)
			{
				addLayersRecursive((GroupLayer) layer, selectedLayer);
			}
		}
	}

	/**
	 * Add the layer to the combo box if it supports geocoding and is in scale range.
	 */
	private void addLayerToCombo(Layer layer)
	{
		if (layer == null)
		{
			return;
		}
		// A layer is listed only when it can geocode and the map's current scale is in its range.
		if (layer.hasExtension("Geocode") && !layer.isOutOfScaleRange(layer.getMapScale()))	//$NON-NLS-1$
		{
			if (Util.isImageServerSubLayer(layer))
			{
				// An image server sublayer is listed as "parent.child" so it can be told apart
				// from sublayers of other services.
				layerCombo.addItem(layer.getParent().getName() + "." + layer.getName());	//$NON-NLS-1$
			}
			else
			{
				layerCombo.addItem(layer.getName());
			}
		}
	}

	/**
	 * Find geocoding capable layers and add them to the layer combo box.
	 */
	private void refreshLayers()
	{
		// A null selected layer is ignored by addLayerToCombo. The combo is cleared before the
		// entries are added.
		layerCombo.removeAllItems();
		addLayerToCombo(selectedLayer);
		// Needs a non-null map, since it walks the map's layer set.
		addLayersRecursive(map.getLayerset(), selectedLayer);
	}

	/**
	 * Retrieve input value based on the type of input it is.
	 */
	private String getInputValue(GeoCodeStyle style, int index)
	{
		// Index + 1 skips the strut added first by buildInputPanel.
		Box row = (Box) inputBox.getComponent(index + 1);
		String value;
		if (style.getInputTagType(index).startsWith("COMBO"))	//$NON-NLS-1$
		{
			// A combo with no selection yields null for this tag.
			value = (String) ((JComboBox) row.getComponent(1)).getSelectedItem();
		}
		else
		{
			value = ((JTextField) row.getComponent(1)).getText();
		}
		return value;
	}

	/**
	 * Collect the values of all address inputs, or null if no geocoding layer is set.
	 */
	private String[] collectInputValues()
	{
		if (geocodeExtension == null)
		{
			return null;
		}
		GeoCodeStyle style = geocodeExtension.getStyle();
		// Returns one value per input tag, in style order.
		String[] inputValues = new String[style.getInputTagsCount()];
		for (int i = 0; i < inputValues.length; ++i)
		{
			inputValues[i] = getInputValue(style, i);
		}

		return inputValues;
	}

	/**
	 * Get center point of envelope.
	 */
	private Point centerOf(Envelope envelope)
	{
		// For example, x = 10 and width = 4 give a center x of 12.
		return new Point(envelope.x + envelope.width / 2.0, envelope.y + envelope.height / 2.0);
	}

	/**
	 * Create a feature label with feature's ADDRESSFOUND field as text value.
	 */
	private Element createFeatureLabel(Feature feature)
	{
		SimpleTextSymbol fontSymbol = new SimpleTextSymbol();
		fontSymbol.setColor(Color.black);
		fontSymbol.setFont(fontSymbol.getFont().deriveFont(14f));
		fontSymbol.setBlockOut(Color.yellow);

		// The label text is the feature's value in the ADDRESSFOUND field.
		String addressFound = feature.getDisplayValue(feature.getFields().findField("ADDRESSFOUND"));	//$NON-NLS-1$
		Point2D.Double geometry = centerOf(feature.getEnvelope());
		// The icon's pixel width is turned into a map distance. The label is then moved by that
		// amount on both axes so it sits beside the marker rather than on it.
		double offset = map.getPixelToWorldTransform().distance(icon.getWidth(null));

		BaseLabelElement rv = new BaseLabelElement(addressFound, geometry.x + offset, geometry.y + offset, 0.0, // angle
			fontSymbol);

		return rv;
	}

	/**
	 * Create a marker on features by adding image element as point and
	 * its corresponding label with ADDRESSFOUND value.
	 */
	private void markFeature(Feature feature)
	{
		// The marker layer is added to the map only once, on first use.
		if (acetateLayer == null)
		{
			graphicsLayer = new BaseGraphicsLayer();
			acetateLayer = new AcetateLayer(graphicsLayer);
			map.add(acetateLayer);
		}

		// Only one result is marked at a time, so earlier markers are removed.
		graphicsLayer.removeAllElements();

		Point2D.Double geometry = centerOf(feature.getEnvelope());
		Envelope aoi = feature.getEnvelope();

		ImageElement imageEl = new ImageElement(icon, geometry.getX(), // x coordinate
			geometry.getY());// y coordinate;
		graphicsLayer.addElement(imageEl);

		Element label = createFeatureLabel(feature);
		graphicsLayer.addElement(label);

		acetateLayer.repaint();
	}

	public Layer getSelectedLayer()
	{
		return selectedLayer;
	}

	public void setSelectedLayer(Layer selectedLayer)
	{
		this.selectedLayer = selectedLayer;
	}

	public void resetUI()
	{
		resultsLabel.setText(Resource.getBundleText("GeocodingUI__0_results_returned"));	//$NON-NLS-1$
		// A null feature list empties the table. The fire call makes the table redraw.
		resultsModel.setFeatures(null);
		resultsModel.fireTableDataChanged();
	}

	public Map getMa()
	{
		return map;
	}

	public void setMap(Map map)
	{
		// Setting the map also rebuilds the layer combo from its layer set.
		this.map = map;
		refreshLayers();
	}

	public GeocodingUI(Frame owner)
	{
		super(owner);

		setSize(400, 500);
		setLocationRelativeTo(owner);
		setTitle(Resource.getBundleText("GeocodingUI_Locate_Address"));

		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BorderLayout());
		inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		///
		/// Row 1 : Select Layer combo box
		///
		Box row1 = new Box(BoxLayout.X_AXIS);
		JLabel labelLayer = new JLabel(Resource.getBundleText("GeocodingUI_Select_Layer"));	//$NON-NLS-1$
		labelLayer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		layerCombo = new JComboBox<>();
		row1.add(labelLayer);
		row1.add(layerCombo);
		row1.add(Box.createHorizontalGlue());

		///
		/// Row 2 : Address input items of geocoding layer
		///
		inputBox = new Box(BoxLayout.Y_AXIS);
		inputScrollPane = new JScrollPane(inputBox);
		inputScrollPane.setSize(new Dimension(380, 90));
		inputScrollPane.setPreferredSize(new Dimension(380, 90));

		///
		/// Row 3 : Locate button
		///
		Box row3 = new Box(BoxLayout.X_AXIS);
		JButton locateButton = new JButton(Resource.getBundleText("GeocodingUI_Locate"));	//$NON-NLS-1$
		row3.add(Box.createRigidArea(new Dimension(1, 30)));
		row3.add(Box.createHorizontalGlue());
		row3.add(locateButton);
		row3.add(Box.createHorizontalGlue());

		inputPanel.add(row1, BorderLayout.NORTH);
		inputPanel.add(inputScrollPane, BorderLayout.CENTER);
		inputPanel.add(row3, BorderLayout.SOUTH);

		JPanel matchPanel = new JPanel();
		matchPanel.setLayout(new BorderLayout());
		matchPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		///
		/// Result Row 1 : Returned results count
		///
		resultsLabel = new JLabel(Resource.getBundleText("GeocodingUI__0_results_returned"));	//$NON-NLS-1$

		///
		/// Result Row 2 : Table to show results
		///
		resultsModel = new GeocodingResultsTableModel(this);
		resultsTable = new JTable(resultsModel);
		// Assumes the results model has a column named by this bundle text. JTable.getColumn
		// throws IllegalArgumentException when none matches.
		resultsTable.getColumn(Resource.getBundleText("GeocodingUI_Score")).setWidth(75);	//$NON-NLS-1$
		resultsTable.getColumn(Resource.getBundleText("GeocodingUI_Score")).setPreferredWidth(75);	//$NON-NLS-1$
		resultsTable.getColumn(Resource.getBundleText("GeocodingUI_Score")).setMaxWidth(75);	//$NON-NLS-1$
		JScrollPane resultsScrollPane = new JScrollPane(resultsTable);

		///
		/// Result Row 3 : Pan To, Zoom To and Close buttons
		///
		Box resultsButtonsRow = new Box(BoxLayout.X_AXIS);
		JButton panToButton = new JButton(Resource.getBundleText("GeocodingUI_Pan_To"));	//$NON-NLS-1$
		JButton zoomToButton = new JButton(Resource.getBundleText("GeocodingUI_Zoom_To"));	//$NON-NLS-1$
		JButton closeButton = new JButton(Resource.getBundleText("GeocodingUI_Close"));	//$NON-NLS-1$

		resultsButtonsRow.add(Box.createRigidArea(new Dimension(1, 30)));
		resultsButtonsRow.add(Box.createHorizontalGlue());
		resultsButtonsRow.add(panToButton);
		resultsButtonsRow.add(Box.createHorizontalStrut(10));
		resultsButtonsRow.add(zoomToButton);
		resultsButtonsRow.add(Box.createHorizontalStrut(10));
		resultsButtonsRow.add(closeButton);
		resultsButtonsRow.add(Box.createHorizontalGlue());

		matchPanel.add(resultsLabel, BorderLayout.NORTH);
		matchPanel.add(resultsScrollPane, BorderLayout.CENTER);
		matchPanel.add(resultsButtonsRow, BorderLayout.SOUTH);

		splitter.setTopComponent(inputPanel);
		splitter.setDividerLocation(170);
		splitter.setBottomComponent(matchPanel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitter, BorderLayout.CENTER);

		/// Listeners
		layerCombo.addItemListener(new GeocodingLayerListener(this));
		locateButton.addActionListener(new GeocodeActionListener(this));
		resultsTable.addMouseListener(new GeocodingRowClickListener(this));
		panToButton.addActionListener(new GeocodingCenterListener(this));
		zoomToButton.addActionListener(new GeocodingZoomListener(this));
		closeButton.addActionListener(new GeocodingCloseListener(this));

		// Only created here. Other classes get it through accessPickListener.
		pickListener = new GeocodingPickListener(this);
		icon = Resource.getIcon("addmatch.gif");	//$NON-NLS-1$

	}
}
