/*
 * Shows a dialog for identify results: a list of features on the left and a field table for the
 * chosen feature on the right. Both setResults variants turn their input into a Vector of Features
 * and pass it to loadResults. loadResults fills the list names, finds the shape field, builds the
 * field table's name/index pairs and updates the count and layer labels. Features with a blank
 * display value get a numbered placeholder name. The counter for these names keeps running across
 * loads until resetUI or resetResults sets it back to 1.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Data;
import com.esri.aims.sdk.data.feat.Feature;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.SelectionSet;
import com.esri.aims.sdk.map.dpy.BaseFeatureElement;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.SelectableLayer;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.ui.bean.MarkupFeatureElement;
import com.esri.aims.sdk.util.NameValuePair;
import com.esri.aims.sdk.util.Resource;
import com.esri.aims.sdk.util.Strings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class Identify extends JDialog
{
	/**
	 * The next number to add to a placeholder name.
	 */
	private int newFeatureCounter;
	private final String newFeatureName;
	/**
	 * When null, every non-shape field is shown. Otherwise only the fields named here are shown,
	 * and a NameValuePair entry gives a field a display alias.
	 */
	private Strings identifiableFields;
	/**
	 * Holds only the markup elements found by the selection-set form of setResults.
	 */
	private Vector markupElements;
	private Vector features;
	private Vector displayNames;
	private String layerName;
	private Map map;
	/**
	 * Stays -1 until results load. -1 matches no column, so no field is skipped.
	 */
	private int shapeFieldIndex; // avoid displaying anything like a shape field
	private IdentifyTableModel fieldsModel;
	private JTable fieldsTable;
	private JList resultList;

	private JLabel layerLabel;
	private JLabel countLabel;
	private boolean editable = false;

	/**
	 * Package accessors used by the listener and table model classes.
	 */
	static int accessShapeFieldIndex(Identify identify)
	{
		return identify.shapeFieldIndex;
	}

	static Vector accessMarkupElements(Identify identify)
	{
		return identify.markupElements;
	}

	static Vector accessFeatures(Identify identify)
	{
		return identify.features;
	}

	static void accessSelectRow(Identify identify, int row)
	{
		identify.selectRow(row);
	}

	static JList accessResultList(Identify identify)
	{
		return identify.resultList;
	}

	public void setMap(Map map)
	{
		this.map = map;
	}

	/**
	 * Select an item from the list box
	 */
	private void selectRow(int row)
	{
		// Row -1 is used when there are no features.
		IdentifyTableModel.setSelectedRowOf(fieldsModel, row);
		fieldsModel.fireTableDataChanged();
	}

	/**
	 * Get display field index
	 */
	private int displayFieldIndex(Fields fields)
	{
		return fields.getDisplayFieldIndex();
	}

	/**
	 * Does this name exist in Strings ? Make sure the check is case insensitive and handles NameValuePairs.
	 */
	private String findDisplayName(Strings fields, String fieldName)
	{
		for (int i = 0; i < fields.size(); ++i)
		{
			// A plain string match returns the field name as passed in. A NameValuePair match
			// returns the pair's value, which is the alias.
			if (fields.get(i) instanceof String && ((String) fields.get(i)).equalsIgnoreCase(fieldName))
			{
				return fieldName;
			}
			else
				if (fields.get(i) instanceof NameValuePair)
				{
					NameValuePair keyValue = (NameValuePair) fields.get(i);
					if (keyValue.getName().equalsIgnoreCase(fieldName))
					{
						return keyValue.getValue();
					}
				}
		}
		// Null means the field is not shown.
		return null;
	}

	/**
	 * Build display name / field index pairs for the fields to show.
	 */
	private Strings buildNameValues(String[] fieldNames)
	{
		Strings rv = new Strings();
		for (int i = 0; i < fieldNames.length; ++i)
		{
			// For example, with fields [SHAPE, NAME, POP], shapeFieldIndex 0 and no identifiable
			// list, the pairs are (NAME, "1") and (POP, "2"). The value is the column index as
			// text.
			if (i != shapeFieldIndex) // avoid displaying anything like a shape
			// field
			{
				if (identifiableFields == null)
				{
					rv.add(new NameValuePair(fieldNames[i], new Integer(i).toString()));
				}
				else
				{
					String displayName = findDisplayName(identifiableFields, fieldNames[i]);
					if (displayName != null) // send the field index
					{
						rv.add(new NameValuePair(displayName, new Integer(i).toString()));
					}
				}
			}
		}
		return rv;
	}

	public void setIdentifiableFields(Strings fields)
	{
		identifiableFields = fields;
	}

	public Feature getSelectedFeature()
	{
		// List positions match the features vector, because loadResults builds the display names
		// in feature order.
		int index = resultList.getSelectedIndex();
		if (index >= 0)
		{
			return (Feature) features.elementAt(index);
		}
		return null;
	}

	public void resetUI()
	{
		newFeatureCounter = 1;
	}

	public void resetResults()
	{
		// The layer name and the chosen feature stay as they were.
		int index = resultList.getSelectedIndex();
		loadResults(layerName, features);
		if (index > 0)
			resultList.setSelectedIndex(index);
		newFeatureCounter = 1;
	}

	/**
	 * Set new identify results
	 */
	private void loadResults(String layerName, Vector features)
	{
		// With a null vector nothing changes, including the labels and the list.
		if (features == null)
		{
			return;
		}
		this.layerName = layerName;
		displayNames.removeAllElements();
		String[] colnames = new String[0];

		// The column names and the shape field are taken from the first feature only, so all
		// features are treated as having the same fields.
		if (features.size() > 0)
		{
			Feature featureData = (Feature) features.elementAt(0);
			Fields flist = featureData.getFields();

			BaseFields bflist = (BaseFields) flist;
			shapeFieldIndex = bflist.findField(featureData.getShapeField());

			colnames = bflist.getNames();
			int index = displayFieldIndex(flist);
			for (int i = 0; i < features.size(); i++)
			{
				String displayData = ((Feature) features.elementAt(i)).getDisplayValue(index);
				// For example, two features with blank display values right after a reset are
				// named newFeatureName + 1 and newFeatureName + 2.
				if (displayData == null || displayData.toString().trim().length() == 0)
				{
					displayData = newFeatureName + newFeatureCounter;
					newFeatureCounter++;
				}
				displayNames.addElement(displayData);
			}
		}
		// The same displayNames vector is reused on every load and cleared at the start.
		resultList.setListData(displayNames);

		IdentifyTableModel.setPairsOf(fieldsModel, buildNameValues(colnames));
		if (features.size() == 0)
		{
			selectRow(-1);
		}
		else
		{
			selectRow(0);
			resultList.setSelectedIndex(0);
		}
		Integer featuresSize = new Integer(features.size());
		// The singular noun is used only when exactly one feature is found.
		countLabel.setText(Resource.formatMessage2("Identify_FSize", featuresSize, (features.size() == 1) ? Resource.getBundleText("Identify_F") : Resource.getBundleText("Identify_Fs")));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
		countLabel.repaint();
		// The layer name is left blank when there are no results.
		layerLabel.setText(Resource.formatMessage1("Identify_LName", (features.size() == 0) ? "" : layerName));	//$NON-NLS-1$ //$NON-NLS-2$
		layerLabel.repaint();

	}

	/**
	 * Set new identify results from selection set (obtained through a graphics layer selection)
	 */
	public void setResults(SelectableLayer layer, SelectionSet selection)
	{
		if (selection == null)
		{
			return;
		}
		this.features = new Vector();
		markupElements = new Vector();

		if (selection.size() > 0)
		{
			// Each cursor item is unwrapped to its Feature. Items of any other Data type are
			// dropped.
			Cursor cursor = selection.getTarget().getSelectedData(selection);

			if (cursor != null)
			{
				while (cursor.hasMore())
				{
					Data data = cursor.next();
					if (data instanceof MarkupFeatureElement)
					{
						// keep the markup element as well as its feature
						features.addElement(((MarkupFeatureElement) data).getFeature());
						markupElements.addElement(data);
					}
					else
						if (data instanceof BaseFeatureElement)
						{
							features.addElement(((BaseFeatureElement) data).getFeature());
						}
						else
							if (data instanceof Feature)
							{
								features.addElement(data);
							}
				}
				// The cursor is disposed only after all of its items have been read.
				cursor.dispose();
			}
		}
		loadResults(layer.getName(), this.features);
	}

	/**
	 * Set new identify results from non selection set (obtained through normal identify)
	 */
	public void setResults(FeatureLayer flayer, Cursor data)
	{
		this.features = new Vector();
		if (data != null)
		{
			while (data.hasMore())
			{
				Data featureData = data.next();
				// Each item is added as it is and assumed to be a Feature when loadResults casts
				// it.
				features.addElement(featureData);
			}
			data.dispose();
		}
		loadResults(flayer.getName(), features);
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public void addMouseListenerToList(MouseListener listener)
	{
		resultList.addMouseListener(listener);
	}

	public JList getList()
	{
		return resultList;
	}

	public Identify(Frame owner)
	{
		super(owner);
		countLabel = new JLabel(Resource.getBundleText("Identify_0_feature"));	//$NON-NLS-1$
		layerLabel = new JLabel(Resource.getBundleText("Identify_Layer__"));	//$NON-NLS-1$
		shapeFieldIndex = -1;
		displayNames = new Vector();
		identifiableFields = null;
		newFeatureName = Resource.getBundleText("Identify_NewFeature");	//$NON-NLS-1$
		newFeatureCounter = 1;

		setSize(400, 250);
		setLocationRelativeTo(owner);

		resultList = new JList<>();
		resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane resultSP = new JScrollPane(resultList);
		resultSP.setPreferredSize(new Dimension(150, 100));
		// Selection changes are handled by IdentifySelectionListener, which gets this dialog as
		// its argument.
		resultList.addListSelectionListener(new IdentifySelectionListener(this));

		fieldsModel = new IdentifyTableModel(this);
		fieldsTable = new JTable(fieldsModel);
		fieldsTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
		fieldsTable.setShowGrid(false);
		fieldsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		fieldsTable.addKeyListener(new IdentifyKeyListener(this));
		fieldsTable.addFocusListener(new IdentifyFocusListener(this));
		JScrollPane fieldsSP = new JScrollPane(fieldsTable);

		fieldsSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, resultSP, fieldsSP);

		splitter.setDividerSize(2);
		splitter.setDividerLocation(150);
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		contentPane.add(countLabel, BorderLayout.NORTH);
		contentPane.add(splitter, BorderLayout.CENTER);
		contentPane.add(layerLabel, BorderLayout.SOUTH);

		getContentPane().add(contentPane);
	}

	public Identify()
	{
		// Builds the dialog with no owner frame.
		this(null);
	}
}
