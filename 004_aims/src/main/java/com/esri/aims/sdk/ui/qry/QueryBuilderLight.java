/*
 * Provides a Swing panel for composing a where clause against one feature layer, with a field
 * list, an operator button grid, a list of sample values and a one-line text editor. Field,
 * operator and sample entries are spliced into the editor through insertText, which tracks the
 * last insert mode to decide whether to replace or append to the selection. Sample values come
 * from a query run through the layer's "StoredQuery" extension, and that cursor is kept in
 * _resultCursor so the more-sample button can keep reading it through loadSampleValues.
 * executeQuery(String) parses and compiles the text before querying. Changing a visibility flag
 * rebuilds every child component, so component fields are replaced each time.
 */
package com.esri.aims.sdk.ui.qry;

import com.esri.aims.sdk.data.feat.BaseQueryFilter;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.data.feat.Row;
import com.esri.aims.sdk.data.query.NumericFieldEvent;
import com.esri.aims.sdk.data.query.NumericFieldListener;
import com.esri.aims.sdk.data.query.QCompileException;
import com.esri.aims.sdk.data.query.QSyntaxException;
import com.esri.aims.sdk.data.query.QTreeNode;
import com.esri.aims.sdk.data.query.QueryEnvironment;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.dpy.NotSelectableException;
import com.esri.aims.sdk.map.ext.StoredQueryExtension;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * Laid out as a vertical box: a three-column top panel, a strut, the editor, a strut, and the
 * button row.
 */
public class QueryBuilderLight extends JPanel
{

	/**
	 * These package-level static methods forward to private members of the given builder, so other
	 * classes in the package can read or change its lists, buttons, selection state and editor.
	 */
	static void reloadSampleValues(QueryBuilderLight builder)
	{
		builder.loadSampleValues();
	}
	
	static JList getSampleValueList(QueryBuilderLight builder)
	{
		return builder.sampleValueList;
	}
	
	static void loadFieldSamplesOf(QueryBuilderLight builder, String fieldName)
	{
		builder.loadFieldSamples(fieldName);
	}
	
	/**
	 * Returns the value just assigned, so a caller can assign and use it in one expression.
	 */
	static String setSelectedValue(QueryBuilderLight builder, String value)
	{
		return builder.selectedValue = value;
	}
	
	static String getSelectedValue(QueryBuilderLight builder)
	{
		return builder.selectedValue;
	}
	
	static void insertTextOf(QueryBuilderLight builder, String text, int insertMode)
	{
		builder.insertText(text, insertMode);
	}
	
	static String setSelectedFieldName(QueryBuilderLight builder, String fieldName)
	{
		return builder.selectedFieldName = fieldName;
	}
	
	static JButton getExecuteButton(QueryBuilderLight builder)
	{
		return builder.executeButton;
	}
	
	static JTextField getQueryTextField(QueryBuilderLight builder)
	{
		return builder._queryTextField;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static
	 * initializer and the lazy class cache can call it without checked handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Builds the full UI with an empty field list; setFeatureLayer fills it later.
	 */
	public QueryBuilderLight()
	{
		this((FeatureLayer) null);
	}
	
	/**
	 * Defaults must be set before rebuildLayout, because createButtonPane and
	 * createSampleValuePane2 read the visibility flags and the sample limit while building.
	 */
	public QueryBuilderLight(FeatureLayer featureLayer)
	{
		lastInsertMode = 0;
		hasNumericField = false;
		numericFieldListeners = new Vector();
		// By default up to 100 distinct values are loaded per field, and each more-sample press
		// adds up to 10.
		sampleLimit = 100;
		sampleIncrement = 10;
		moreSampleButtonVisible = false;
		executeButtonVisible = true;
		clearButtonVisible = true;
		_featureLayer = featureLayer;
		// fieldList is still null here, so this call only computes hasNumericField and notifies
		// the listener vector, which is empty at this point; rebuildLayout calls populateFieldList
		// again once the list exists.
		if(_featureLayer != null)
			populateFieldList();
		rebuildLayout();
	}
	
	/**
	 * Unlike resetQuery, this also blanks the sample list with placeholder rows and disables the
	 * more-sample button.
	 */
	public void clear()
	{
		sampleValueList.setListData(blankSampleValues);
		_queryTextField.setText("()");
		// Caret sits at offset 1, between the parentheses, so the first insert lands inside "()".
		_queryTextField.setSelectionStart(1);
		_queryTextField.setSelectionEnd(1);
		selectedValue = null;
		selectedFieldName = null;
		if(executeButton != null)
			executeButton.setEnabled(false);
		if(moreSampleButton != null)
			moreSampleButton.setEnabled(false);
	}
	
	public JTextField getQueryEditor()
	{
		return _queryTextField;
	}
	
	public void resetQuery()
	{
		_queryTextField.setText("()");
		_queryTextField.setSelectionStart(1);
		_queryTextField.setSelectionEnd(1);
		selectedValue = null;
		selectedFieldName = null;
		if(executeButton != null)
			executeButton.setEnabled(false);
	}
	
	/**
	 * Lists every field name except the shape field, then sends one NumericFieldEvent to each
	 * registered listener, whether or not hasNumericField changed.
	 */
	private void populateFieldList()
	{
		Fields fields = _featureLayer.getFeatureClass().getFields();
		Vector names = new Vector();
		Field currentField = null;
		Field shapeField = _featureLayer.getFeatureClass().getShapeField();
		hasNumericField = false;
		for(int i = 0; i < fields.getNumFields(); i++)
		{
			currentField = fields.getField(i);
			// With no shape field every field is listed; otherwise the shape field is skipped by
			// equals.
			if(shapeField == null || !currentField.equals(shapeField))
				names.addElement(fields.getField(i).getName());
			// The shape field still counts here, since the OR runs for every field.
			hasNumericField |= currentField.isNumeric();
		}
		
		// Null check is needed because the constructor calls this before the list exists.
		if(fieldList != null)
			fieldList.setListData(names);
		NumericFieldEvent evt = new NumericFieldEvent(this, hasNumericField);
		for(int i = 0; i < numericFieldListeners.size(); i++)
			((NumericFieldListener) numericFieldListeners.elementAt(i)).numericFieldChanged(evt);
		
	}
	
	/**
	 * Replaces the current selection with text and leaves the new text selected, so a following
	 * insert with the same mode overwrites it. When the mode differs from the last call, the
	 * selection is first collapsed to its end so the text is appended instead. Example: "(NAME)"
	 * with NAME selected at 1..5, then " = " in a different mode: start moves to 5, giving "(NAME
	 * = )" with " = " selected at 5..8.
	 */
	private void insertText(String text, int insertMode)
	{
		if(_queryTextField.getText() == null)
		{
			// With no existing text, the inserted text becomes the whole content and is selected.
			_queryTextField.setText(text);
			_queryTextField.setSelectionStart(0);
			_queryTextField.setSelectionEnd(text.length());
		}
		else
		{
			if(lastInsertMode != insertMode)
				_queryTextField.setSelectionStart(_queryTextField.getSelectionEnd());
			int start = _queryTextField.getSelectionStart();
			int end = _queryTextField.getSelectionEnd();
			String firstString = null;
			String lastString = null;
			try
			{
				// getText(offset, length) throws BadLocationException for an out-of-range request;
				// a failed read leaves its part null and the branches below combine whichever
				// parts were read.
				firstString = _queryTextField.getText(0, start);
			}
			catch(BadLocationException e) { }
			try
			{
				lastString = _queryTextField.getText(end, _queryTextField.getText().length() - end);
			}
			catch(BadLocationException e) { }
			if(firstString != null && lastString != null)
			{
				_queryTextField.setText((new StringBuffer(String.valueOf(firstString))).append(text).append(lastString).toString());
				_queryTextField.setSelectionStart(firstString.length());
				_queryTextField.setSelectionEnd(firstString.length() + text.length());
			}
			else
				if(firstString != null)
				{
					_queryTextField.setText((new StringBuffer(String.valueOf(firstString))).append(text).toString());
					_queryTextField.setSelectionStart(firstString.length());
					_queryTextField.setSelectionEnd(firstString.length() + text.length());
				}
				else
					if(lastString != null)
					{
						_queryTextField.setText((new StringBuffer(String.valueOf(text))).append(lastString).toString());
						_queryTextField.setSelectionStart(0);
						_queryTextField.setSelectionEnd(text.length());
					}
					else
					{
						// When neither part could be read, the editor holds only the new text,
						// which is then selected.
						_queryTextField.setText(text);
						_queryTextField.setSelectionStart(_queryTextField.getText().length() - text.length());
						_queryTextField.setSelectionEnd(_queryTextField.getText().length());
					}
			// After inserting "()" the caret goes between the new parentheses, so the next insert
			// lands inside them.
			if(text.equals("()"))
			{
				// Selection start is where "()" began, so +1 is just after its "(": an insert at
				// offset 8 puts the caret at 9.
				int caret = _queryTextField.getSelectionStart() + 1;
				_queryTextField.setSelectionStart(caret);
				_queryTextField.setSelectionEnd(caret);
			}
		}
		// Focus moves back to the editor only when the os.name system property contains "aix".
		String platform = System.getProperty("os.name").toLowerCase();
		if(platform.indexOf("aix") >= 0)
			_queryTextField.requestFocus();
		// Remembered so the next call can tell whether to replace or append.
		lastInsertMode = insertMode;
	}
	
	/**
	 * Null is ignored; other text is inserted in mode 99, so it appends after the selection unless
	 * the previous insert also used mode 99.
	 */
	public void updateQueryString(String filterMetadata)
	{
		if(filterMetadata == null)
			return;
		else
		{
			insertText(filterMetadata, 99);
			return;
		}
	}
	
	/**
	 * String fields go through QueryEnvironment.encodeString; every other type uses the field's
	 * own format.
	 */
	private final String formatValue(Object value, Field field)
	{
		String formatedValue = null;
		if(field.isString())
			formatedValue = QueryEnvironment.encodeString((String) value);
		else
			formatedValue = field.format(value);
		return formatedValue;
	}
	
	/**
	 * Continues reading the open cursor and adds up to sampleIncrement new distinct, non-null
	 * values, merged with the values already shown and redisplayed sorted. Returns without change
	 * when there is no layer, no open cursor, or selectedFieldName is not a field of the layer.
	 * Example: 100 values shown with increment 10 gives at most 110.
	 */
	private void loadSampleValues()
	{
		if(_featureLayer == null || _resultCursor == null)
			return;
		Fields fields = _featureLayer.getFeatureClass().getFields();
		int fieldIndex = fields.findField(selectedFieldName);
		if(fieldIndex < 0)
			return;
		Field field = fields.getField(fieldIndex);
		ArrayList valueList = new ArrayList();
		Row row = null;
		Object value = null;
		// i counts only new non-null values, so rows with null or already listed values do not use
		// up the increment.
		for(int i = getSampleIncrement(); i > 0 && _resultCursor.hasMore();)
		{
			row = (Row) _resultCursor.next();
			// fieldIndex is reused for the field's position in this row; a row without the field
			// ends the batch at once.
			if((fieldIndex = row.getFields().findField(field)) >= 0)
			{
				// A value is skipped if it equals one found in this batch or one already in
				// sampleValues, compared with equals.
				if((value = row.getValue(fieldIndex)) != null && valueList.indexOf(value) < 0 && (sampleValues == null || Arrays.asList(sampleValues).indexOf(value) < 0))
				{
					valueList.add(value);
					i--;
				}
			}
			else
			{
				break;
			}
		}
		
		// Old values are appended after the new ones; showSampleValues sorts the combined list
		// anyway.
		if(sampleValues != null)
			valueList.addAll(Arrays.asList(sampleValues));
		showSampleValues(valueList, field);
		// With rows left, the cursor stays open for the next press; once exhausted it is disposed
		// and nulled, so later calls return at the first check.
		if(_resultCursor.hasMore())
		{
			moreSampleButton.setEnabled(true);
		}
		else
		{
			_resultCursor.dispose();
			_resultCursor = null;
			moreSampleButton.setEnabled(false);
		}
	}
	
	/**
	 * Keeps the raw values in sampleValues and shows their formatted text at the same indices, so
	 * list row i stands for sampleValues[i]. Arrays.sort uses natural order, so the values must be
	 * mutually Comparable or it throws ClassCastException.
	 */
	private final void showSampleValues(ArrayList values, Field inputField)
	{
		sampleValues = values.toArray();
		Arrays.sort(sampleValues);
		Object outputElements[] = new Object[sampleValues.length];
		for(int i = 0; i < outputElements.length; i++)
			outputElements[i] = inputField.format(sampleValues[i]);
		
		sampleValueList.setListData(outputElements);
		// The "field" client property records which field the displayed values belong to.
		sampleValueList.putClientProperty("field", inputField);
	}
	
	/**
	 * Runs a query on the layer with only the subfields set and collects distinct non-null values
	 * of the named field. Returns at once for no layer or an unknown field name; when the query
	 * yields no cursor it logs the "noResultsFoundText" key and returns.
	 */
	private void loadFieldSamples(String fieldName)
	{
		if(_featureLayer == null)
			return;
		ArrayList valueList = null;
		Fields fields = _featureLayer.getFeatureClass().getFields();
		int fieldIndex = fields.findField(fieldName);
		if(fieldIndex < 0)
			return;
		Field field = fields.getField(fieldIndex);
		BaseQueryFilter queryFilter = new BaseQueryFilter();
		queryFilter.setSubFields(fields);
		valueList = new ArrayList();
		Row row = null;
		Object value = null;
		executeQuery(queryFilter);
		if(_resultCursor == null)
		{
			MessageCentre.get().log(this, "noResultsFoundText", 1);
			return;
		}
		else
		{
			row = null;
			value = null;
			// tx is the count at which loading pauses. With the limit at NO_LIMIT_VALUES, response
			// starts at 0 and tx at 1, and tx then rises for every non-null value, so the list
			// size stays below tx and every value is read.
			int tx = getSampleLimit();
			// 0 means every value gets loaded: no limit is set, or the user agreed to load the rest
			int response = -1;
			if(tx == -1)
			{
				response = 0;
				tx = 1;
			}
			while(_resultCursor.hasMore()) 
			{
				row = (Row) _resultCursor.next();
				int fidx;
				if((fidx = row.getFields().findField(field)) >= 0)
				{
					if((value = row.getValue(fidx)) != null)
					{
						if(valueList.indexOf(value) < 0)
							valueList.add(value);
						if(response == 0)
							tx++;
						// Checked after every non-null value, including duplicates. With a
						// more-sample button, loading stops at the limit and the cursor stays
						// open; without one, the user is asked whether to go on.
						if(valueList.size() >= tx)
							if(moreSampleButton != null)
							{
								break;
							}
							else
							{
								// Option type 0 is YES_NO_OPTION. No (1) stops; Yes (0) makes
								// response 0 so tx grows with every value and the question is not
								// asked again; closing the dialog (-1) raises tx by one, so it is
								// asked again at the next new value.
								response = JOptionPane.showConfirmDialog(this, (new StringBuffer(String.valueOf(getText("loadValueText1")))).append(" ").append(getSampleLimit()).append(" ").append(getText("loadValueText2a")).append("\n").append(getText("loadValueText2b")).toString(), getText("loadValueTitleText"), 0);
								if(response == 1)
									break;
								tx++;
							}
					}
				}
				else
				{
					break;
				}
			}
			showSampleValues(valueList, field);
			// The cursor stays open only when the button can resume it; otherwise it is disposed
			// and the field is cleared.
			if(_resultCursor.hasMore() && moreSampleButton != null)
				moreSampleButton.setEnabled(true);
			else
			{
				// Without a button to resume it, or with no rows left, the cursor is released
				// here.
				_resultCursor.dispose();
				_resultCursor = null;
			}
			return;
		}
	}
	
	/**
	 * Loads the button icon through Resource.getImage relative to this class, using a path from
	 * the resource properties. The tooltip ends with the sample increment, and the button starts
	 * disabled until a load leaves rows unread. An empty panel sits to its left in a horizontal
	 * box.
	 */
	private JPanel createMoreSampleButtonPane()
	{
		System.out.println("QueryBuilderLight: createMoreSampleButtonsPane()");
		try
		{
			// queryBuilderClassRef is filled on first use and then reused.
			moreSampleButton = new JButton(new ImageIcon(Resource.getImage(queryBuilderClassRef == null ? (queryBuilderClassRef = classForName("com.esri.aims.sdk.ui.qry.QueryBuilderLight")) : queryBuilderClassRef, getResourceValue("moreSampleButtonIconLocation"))));
		}
		catch(IOException e)
		{
			e.printStackTrace();
			MessageCentre.get().log(this, e);
		}
		moreSampleButton.setToolTipText((new StringBuffer(String.valueOf(getText("moreSampleButtonTipText")))).append(getSampleIncrement()).toString());
		moreSampleButton.setEnabled(false);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, 0));
		JPanel leftHPane = new JPanel();
		panel.add(leftHPane);
		panel.add(moreSampleButton);
		moreSampleButton.addActionListener(new MoreSampleListener(this));
		return panel;
	}
	
	/**
	 * Fills a 6 by 3 grid row by row: a row of three empty panels, the comparison operators, the
	 * logical operators, then operators for the layer's where-clause level. Level 0 adds "%", "
	 * like " and "()"; level 1 adds "*", " lk ", " cn " and "()"; any other level adds none of
	 * these.
	 */
	private final JPanel buildOperatorGrid()
	{
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new GridLayout(6, 3));
		JPanel jp2 = new JPanel();
		JPanel jp3 = new JPanel();
		JPanel jp4 = new JPanel();
		JPanel jpiocs = new JPanel();
		buttonPane.add(jp2);
		buttonPane.add(jp3);
		buttonPane.add(jp4);
		buttonPane.add(new OperatorButton(this, " < ", getResourceValue("ltOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " = ", getResourceValue("eqOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " > ", getResourceValue("gtOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " <= ", getResourceValue("leOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " <> ", getResourceValue("neOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " >= ", getResourceValue("geOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " and ", getResourceValue("andOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " or ", getResourceValue("orOperatorIconLocation")));
		buttonPane.add(new OperatorButton(this, " not ", getResourceValue("notOperatorIconLocation")));
		switch(_whereClauseSupport)
		{
		case 0: 
			buttonPane.add(new OperatorButton(this, "%", getResourceValue("prcntOperatorIconLocation")));
			buttonPane.add(new OperatorButton(this, " like ", getResourceValue("likeOperatorIconLocation")));
			buttonPane.add(new OperatorButton(this, "()", getResourceValue("ptOperatorIconLocation")));
			buttonPane.add(jpiocs);
			buttonPane.add(jpiocs);
			break;

		case 1: 
			buttonPane.add(new OperatorButton(this, "*", getResourceValue("starOperatorIconLocation")));
			buttonPane.add(new OperatorButton(this, " lk ", getResourceValue("lkOperatorIconLocation")));
			buttonPane.add(new OperatorButton(this, " cn ", getResourceValue("cnOperatorIconLocation")));
			buttonPane.add(jpiocs);
			buttonPane.add(new OperatorButton(this, "()", getResourceValue("ptOperatorIconLocation")));
			break;
		}
		buttonPane.add(jpiocs);
		return buttonPane;
	}
	
	/**
	 * Falls back to level 0 when there is no layer or the layer has no feature class.
	 */
	private final int getWhereClauseSupportLevel()
	{
		int whereClauseSupportLevel = 0;
		if(_featureLayer != null && _featureLayer.getFeatureClass() != null)
			whereClauseSupportLevel = _featureLayer.getFeatureClass().getWhereClauseSupport();
		return whereClauseSupportLevel;
	}
	
	/**
	 * Does nothing when the level is unchanged; otherwise rebuilds the grid and replaces child 0,
	 * the operator panel's only child. Needs operatorPanel to exist, which holds once the
	 * constructor has run rebuildLayout.
	 */
	private final void updateOperatorPane()
	{
		int newLevel = getWhereClauseSupportLevel();
		if(newLevel == _whereClauseSupport)
			return;
		_whereClauseSupport = newLevel;
		Container buttonPane = buildOperatorGrid();
		operatorPanel.remove(0);
		operatorPanel.add(buttonPane, "Center");
		buttonPane.invalidate();
		operatorPanel.validate();
	}
	
	private JPanel createOperatorPane()
	{
		operatorPanel = new JPanel();
		operatorPanel.setLayout(new BorderLayout(0, 0));
		// Recorded so updateOperatorPane can later tell whether the level changed.
		_whereClauseSupport = getWhereClauseSupportLevel();
		Container buttonPane = buildOperatorGrid();
		operatorPanel.add(buttonPane, "Center");
		return operatorPanel;
	}
	
	/**
	 * Selection mode 0 is single selection. The more-sample button is only built when it is set
	 * visible and a limit is in force, since with NO_LIMIT_VALUES every value is loaded in one
	 * pass.
	 */
	private JPanel createSampleValuePane2()
	{
		System.out.println("QueryBuilderLight: createSampleValuePane() ");
		Container sampleTitlePane = new JPanel();
		sampleTitlePane.setLayout(new BoxLayout(sampleTitlePane, 0));
		sampleTitlePane.add(new JLabel(getText("sampleListTitleText")));
		sampleTitlePane.add(Box.createHorizontalGlue());
		sampleValueList = new JList();
		sampleValueList.setSelectionMode(0);
		JScrollPane listScrollBar = new JScrollPane(sampleValueList);
		JPanel vPane = new JPanel();
		vPane.setLayout(new BoxLayout(vPane, 1));
		vPane.add(sampleTitlePane);
		vPane.add(listScrollBar);
		System.out.println((new StringBuffer("QueryBuilderLight: createSampleValuePane() ")).append(moreSampleButtonVisible).append(" ").append(getSampleLimit() != -1).toString());
		if(moreSampleButtonVisible && getSampleLimit() != -1)
			vPane.add(createMoreSampleButtonPane());
		sampleValueList.addMouseListener(new SampleMouseListener(this));
		return vPane;
	}
	
	private JPanel createFieldListPane()
	{
		Container fieldTitlePane = new JPanel();
		fieldTitlePane.setLayout(new BoxLayout(fieldTitlePane, 0));
		fieldTitlePane.add(new JLabel(getText("fieldListTitleText")));
		fieldTitlePane.add(Box.createGlue());
		fieldList = new JList();
		// Single selection, so one field name is chosen at a time.
		fieldList.setSelectionMode(0);
		JScrollPane listScrollBar = new JScrollPane(fieldList);
		JPanel vPane = new JPanel();
		vPane.setLayout(new BoxLayout(vPane, 1));
		vPane.add(fieldTitlePane);
		vPane.add(listScrollBar);
		fieldList.addMouseListener(new FieldMouseListener(this));
		return vPane;
	}
	
	private JPanel createTopPanel()
	{
		JPanel topPane = new JPanel();
		// Zero rows with three columns lays the field list, operators and samples side by side,
		// with 10 pixel horizontal and 5 pixel vertical gaps.
		topPane.setLayout(new GridLayout(0, 3, 10, 5));
		topPane.add(createFieldListPane());
		topPane.add(createOperatorPane());
		topPane.add(createSampleValuePane2());
		return topPane;
	}
	
	/**
	 * The execute button starts disabled and gets no listener here; callers attach one through
	 * addExecuteActionListener. Empty panels fill cells of the four-column grid beside the visible
	 * buttons.
	 */
	private JPanel createButtonPane()
	{
		JPanel mainButtonPane = new JPanel();
		mainButtonPane.setLayout(new BoxLayout(mainButtonPane, 0));
		Container buttonPane = new JPanel();
		buttonPane.setLayout(new GridLayout(0, 4));
		if(executeButtonVisible)
		{
			executeButton = new JButton(getText("executeButtonText"));
			executeButton.setEnabled(false);
			buttonPane.add(executeButton);
			if(!clearButtonVisible)
				buttonPane.add(new JPanel());
		}
		if(clearButtonVisible)
		{
			clearButton = new JButton(getText("clearButtonText"));
			buttonPane.add(clearButton);
			buttonPane.add(new JPanel());
			clearButton.addActionListener(new ClearButtonListener(this));
		}
		mainButtonPane.add(buttonPane);
		mainButtonPane.add(Box.createGlue());
		return mainButtonPane;
	}
	
	/**
	 * Starts with "()" and the caret between the parentheses, matching clear and resetQuery.
	 */
	private JTextField createQueryEditor()
	{
		_queryTextField = new JTextField();
		_queryTextField.setText("()");
		_queryTextField.setSelectionStart(1);
		_queryTextField.setSelectionEnd(1);
		_queryTextField.addKeyListener(new QueryKeyListener(this));
		return _queryTextField;
	}
	
	private void layoutComponents()
	{
		add(createTopPanel());
		add(Box.createVerticalStrut(verticalGapHeight));
		add(createQueryEditor());
		add(Box.createVerticalStrut(verticalGapHeight));
		add(createButtonPane());
	}
	
	/**
	 * Returns null on a syntax error after logging it and showing an error dialog (message type 0
	 * is ERROR_MESSAGE); callers must check for null.
	 */
	private QTreeNode parseQuery(String whereClause)
	{
		QTreeNode queryNode = null;
		try
		{
			queryNode = QueryEnvironment.parse(whereClause);
		}
		catch(QSyntaxException e)
		{
			MessageCentre.get().log(this, e);
			JOptionPane.showMessageDialog(this, getText("syntaxErrorText"), getText("queryBuilderTitleText"), 0);
			return null;
		}
		return queryNode;
	}
	
	public void removeNumericFieldListener(NumericFieldListener nfl)
	{
		numericFieldListeners.removeElement(nfl);
	}
	
	public void addNumericFieldListener(NumericFieldListener nfl)
	{
		numericFieldListeners.addElement(nfl);
	}
	
	/**
	 * These methods act on the current fieldList, which rebuildLayout replaces, so a listener
	 * added before a rebuild stays on the old list.
	 */
	public void removeFieldSelectionEditorListener(ListSelectionListener l)
	{
		fieldList.removeListSelectionListener(l);
	}
	
	public void addFieldMouseListener(MouseListener l)
	{
		fieldList.addMouseListener(l);
	}
	
	public void addFieldSelectionListener(ListSelectionListener l)
	{
		fieldList.addListSelectionListener(l);
	}
	
	/**
	 * Only a listener that is also a KeyListener is removed; any other is ignored.
	 */
	public void removeWhereClauseEditorListener(ActionListener l)
	{
		if(l instanceof KeyListener)
			_queryTextField.removeKeyListener((KeyListener) l);
	}
	
	public void addWhereClauseEditorListener(KeyListener l)
	{
		_queryTextField.addKeyListener(l);
	}
	
	/**
	 * No effect while no clear button has been created.
	 */
	public void removeClearActionListener(ActionListener l)
	{
		if(clearButton != null)
			clearButton.removeActionListener(l);
	}
	
	public void addClearActionListener(ActionListener l)
	{
		if(clearButton != null)
			clearButton.addActionListener(l);
	}
	
	/**
	 * No effect while no execute button has been created.
	 */
	public void removeExecuteActionListener(ActionListener l)
	{
		if(executeButton != null)
			executeButton.removeActionListener(l);
	}
	
	public void addExecuteActionListener(ActionListener l)
	{
		System.out.println("QueryBuilder: addExecuteActionListener ");
		if(executeButton != null)
			executeButton.addActionListener(l);
	}
	
	public FeatureLayer getFeatureLayer()
	{
		return _featureLayer;
	}
	
	/**
	 * The result replaces _resultCursor after the previous one is disposed. An IOException is only
	 * logged and no cursor remains.
	 */
	public void executeQuery(QueryFilter queryFilter) throws NotSelectableException
	{
		// Both list selections are cleared before the query runs.
		fieldList.getSelectionModel().clearSelection();
		sampleValueList.getSelectionModel().clearSelection();
		StoredQueryExtension storedQuery = (StoredQueryExtension) _featureLayer.getExtension("StoredQuery");
		// The earlier cursor is disposed first, so only the newest query result stays open.
		if(_resultCursor != null)
			_resultCursor.dispose();
		_resultCursor = null;
		try
		{
			_resultCursor = storedQuery.query(queryFilter);
		}
		catch(IOException excep)
		{
			MessageCentre.get().log(this, excep);
		}
	}
	
	/**
	 * Parses, then compiles against the layer's fields before querying. A syntax or compile
	 * failure shows a dialog and returns before executeQuery(QueryFilter), so the earlier cursor
	 * is left as it was.
	 */
	public void executeQuery(String queryWhereClause) throws NotSelectableException
	{
		fieldList.getSelectionModel().clearSelection();
		sampleValueList.getSelectionModel().clearSelection();
		QTreeNode queryNode = parseQuery(queryWhereClause);
		if(queryNode == null)
			return;
		try
		{
			QueryEnvironment.compile(queryNode, _featureLayer.getFeatureClass().getFields());
		}
		catch(QCompileException e)
		{
			MessageCentre.get().log(this, e);
			JOptionPane.showMessageDialog(this, getText("invalidValueText"), getText("queryBuilderTitleText"), 0);
			return;
		}
		BaseQueryFilter queryFilter = new BaseQueryFilter();
		queryFilter.setWhereClause(queryWhereClause);
		queryFilter.setSubFields(_featureLayer.getFeatureClass().getFields());
		executeQuery(queryFilter);
	}
	
	/**
	 * Returns the raw editor text, including the initial "()".
	 */
	public String getQueryWhereClause()
	{
		return _queryTextField.getText();
	}
	
	/**
	 * A null layer is stored without touching the UI. Otherwise the operator grid is matched to
	 * the new layer's level, the UI is cleared, and the field list is refilled, which notifies the
	 * numeric field listeners.
	 */
	public void setFeatureLayer(FeatureLayer featureLayer)
	{
		_featureLayer = featureLayer;
		if(_featureLayer != null)
		{
			updateOperatorPane();
			clear();
			populateFieldList();
		}
	}
	
	/**
	 * Discards every child and builds new lists, buttons and editor, so component fields and
	 * listeners added to the old components do not carry over.
	 */
	private void rebuildLayout()
	{
		removeAll();
		setLayout(new BoxLayout(this, 1));
		layoutComponents();
		if(_featureLayer != null)
			populateFieldList();
	}
	
	/**
	 * Looks the trimmed key up in the shared resource properties; returns null when the key is
	 * absent.
	 */
	private String getResourceValue(String value)
	{
		return (String) resourceProperties.get(value.trim());
	}
	
	public String getText(String value)
	{
		return Resource.getBundleText(value.trim());
	}
	
	/**
	 * operatorTipProperties maps a "Name." entry's value back to its key without the prefix; that
	 * key is then resolved through the resource bundle. Returns null when the trimmed operator has
	 * no entry.
	 */
	public String getOperatorTipText(String value)
	{
		if((String) operatorTipProperties.get(value.trim()) != null)
			return Resource.getBundleText((String) operatorTipProperties.get(value.trim()));
		else
			return null;
	}
	
	public boolean isClearButtonVisible()
	{
		return clearButtonVisible;
	}
	
	/**
	 * A change rebuilds the whole UI; setting the current value does nothing.
	 */
	public void setClearButtonVisible(boolean clearButtonVisible)
	{
		if(this.clearButtonVisible != clearButtonVisible)
		{
			this.clearButtonVisible = clearButtonVisible;
			rebuildLayout();
		}
	}
	
	public boolean isExecuteButtonVisible()
	{
		return executeButtonVisible;
	}
	
	public void setExecuteButtonVisible(boolean executeButtonVisible)
	{
		if(this.executeButtonVisible != executeButtonVisible)
		{
			this.executeButtonVisible = executeButtonVisible;
			rebuildLayout();
		}
	}
	
	public void setMoreSampleButtonVisible(boolean visible)
	{
		System.out.println((new StringBuffer("QueryBuilderLight: setMoreSampleButtonVisible() ")).append(visible).append(" ").append(moreSampleButtonVisible).toString());
		if(moreSampleButtonVisible != visible)
		{
			moreSampleButtonVisible = visible;
			rebuildLayout();
		}
	}
	
	public int getSampleIncrement()
	{
		return sampleIncrement;
	}
	
	/**
	 * Values of zero or less are ignored, then the increment is capped at the limit. Example:
	 * limit 100 and 250 gives 100. With the limit at NO_LIMIT_VALUES (-1) the cap sets the
	 * increment to -1.
	 */
	public void setSampleIncrement(int sampleIncrement)
	{
		if(sampleIncrement > 0)
			this.sampleIncrement = sampleIncrement;
		if(this.sampleIncrement > sampleLimit)
			this.sampleIncrement = sampleLimit;
	}
	
	public int getSampleLimit()
	{
		return sampleLimit;
	}
	
	/**
	 * Not checked or re-capped against the increment. The more-sample button depends on it only
	 * when the layout is rebuilt, since createSampleValuePane2 reads it then.
	 */
	public void setSampleLimit(int sampleLimit)
	{
		this.sampleLimit = sampleLimit;
	}
	
	// Moves the "Name." entries out of the resource properties, mapping each value back to its key
	private static final void buildOperatorTips()
	{
		operatorTipProperties = new Properties();
		Enumeration tipNames = resourceProperties.propertyNames();
		do
		{
			if(!tipNames.hasMoreElements())
				break;
			String s = (String) tipNames.nextElement();
			// An entry Name.X=V becomes V mapped to X; substring(5) drops the five characters of
			// "Name.".
			if(s.startsWith("Name."))
			{
				operatorTipProperties.put(resourceProperties.get(s), s.substring(5));
				resourceProperties.remove(s);
			}
		} while(true);
	}
	
	/**
	 * Cached Class object used to locate resources, filled on first use.
	 */
	static Class queryBuilderClassRef = null;

	/**
	 * Loaded once for all instances in the static initializer; buildOperatorTips removes the
	 * "Name." entries from it.
	 */
	private static Properties resourceProperties = null;
	private static Properties operatorTipProperties;
	private boolean clearButtonVisible;
	private boolean executeButtonVisible;
	private boolean moreSampleButtonVisible;
	private int sampleIncrement;
	private int sampleLimit;
	private JPanel operatorPanel;
	/**
	 * Where-clause level the operator grid was last built for.
	 */
	private int _whereClauseSupport;
	/**
	 * Mode of the previous insertText call, compared on the next call.
	 */
	private int lastInsertMode;
	private Vector numericFieldListeners;
	private JButton clearButton;
	private JButton executeButton;
	private boolean hasNumericField;
	private FeatureLayer _featureLayer;
	/**
	 * Open cursor of the latest query, kept between the first sample load and later more-sample
	 * presses; null when exhausted, disposed, or the query failed.
	 */
	private Cursor _resultCursor;
	private String selectedValue;
	private String selectedFieldName;
	/**
	 * Raw sample values in sorted order, aligned index by index with the rows shown in
	 * sampleValueList.
	 */
	private Object sampleValues[];
	private JList sampleValueList;
	private JList fieldList;
	private JButton moreSampleButton;
	private JTextField _queryTextField;
	private static final String fieldPropertyKey = "field";
	private static int verticalGapHeight = 10;
	private static final int buttonGap = 5;
	private static final int columnCount = 3;
	private static final int rowSpan = 1;
	/**
	 * Five rows of spaces used as placeholder entries when clear runs.
	 */
	private static Vector blankSampleValues;
	private static final String moreSampleButtonIconKey = "moreSampleButtonIconLocation";
	private static final String starOperatorIconKey = "starOperatorIconLocation";
	private static final String prcntOperatorIconKey = "prcntOperatorIconLocation";
	private static final String lkOperatorIconKey = "lkOperatorIconLocation";
	private static final String likeOperatorIconKey = "likeOperatorIconLocation";
	private static final String notOperatorIconKey = "notOperatorIconLocation";
	private static final String andOperatorIconKey = "andOperatorIconLocation";
	private static final String cnOperatorIconKey = "cnOperatorIconLocation";
	private static final String orOperatorIconKey = "orOperatorIconLocation";
	private static final String ptOperatorIconKey = "ptOperatorIconLocation";
	private static final String neOperatorIconKey = "neOperatorIconLocation";
	private static final String leOperatorIconKey = "leOperatorIconLocation";
	private static final String gtOperatorIconKey = "gtOperatorIconLocation";
	private static final String geOperatorIconKey = "geOperatorIconLocation";
	private static final String eqOperatorIconKey = "eqOperatorIconLocation";
	private static final String ltOperatorIconKey = "ltOperatorIconLocation";
	private static final String percentKey = "percent";
	private static final String parenthesisKey = "parenthesis";
	private static final String logicalNotKey = "logicalNot";
	private static final String logicalOrKey = "logicalOr";
	private static final String logicalAndKey = "logicalAnd";
	private static final String lessThanOrEqualsKey = "lessThanOrEquals";
	private static final String greaterThanOrEqualsKey = "greaterThanOrEquals";
	private static final String lessThanKey = "lessThan";
	private static final String greaterThanKey = "greaterThan";
	private static final String equalsKey = "equals";
	private static final String notEqualsKey = "notEquals";
	private static final String likesKey = "likes";
	private static final String containsKey = "contains";
	private static final String loadValueTitleTextKey = "loadValueTitleText";
	private static final String loadValueText2bKey = "loadValueText2b";
	private static final String loadValueText2aKey = "loadValueText2a";
	private static final String loadValueText1Key = "loadValueText1";
	private static final String noResultsFoundTextKey = "noResultsFoundText";
	private static final String invalidValueTextKey = "invalidValueText";
	private static final String syntaxErrorTextKey = "syntaxErrorText";
	private static final String clearButtonTextKey = "clearButtonText";
	private static final String executeButtonTextKey = "executeButtonText";
	private static final String moreSampleButtonTipTextKey = "moreSampleButtonTipText";
	private static final String sampleListTitleTextKey = "sampleListTitleText";
	private static final String fieldListTitleTextKey = "fieldListTitleText";
	private static final String queryBuilderTitleTextKey = "queryBuilderTitleText";
	/**
	 * Sample limit meaning load every distinct value in one pass, with no more-sample button.
	 */
	public static final int NO_LIMIT_VALUES = -1;
	private static final String propertiesPath = "/com/esri/aims/resources/sdk/props/QueryBuilder.properties";

	/**
	 * Loads the resource properties, logging any failure, then splits out the operator tips and
	 * builds the placeholder rows.
	 */
	static 
	{
		try
		{
			resourceProperties = Resource.getProperties(queryBuilderClassRef == null ? (queryBuilderClassRef = classForName("com.esri.aims.sdk.ui.qry.QueryBuilderLight")) : queryBuilderClassRef, "/com/esri/aims/resources/sdk/props/QueryBuilder.properties");
		}
		catch(Exception e)
		{
			MessageCentre.get().log(queryBuilderClassRef == null ? (queryBuilderClassRef = classForName("com.esri.aims.sdk.ui.qry.QueryBuilderLight")) : queryBuilderClassRef, e);
		}
		buildOperatorTips();
		blankSampleValues = new Vector(10);
		blankSampleValues.addElement("            ");
		blankSampleValues.addElement("            ");
		blankSampleValues.addElement("            ");
		blankSampleValues.addElement("            ");
		blankSampleValues.addElement("            ");
	}
	
}
