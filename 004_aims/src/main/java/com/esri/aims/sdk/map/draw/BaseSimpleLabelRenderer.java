package com.esri.aims.sdk.map.draw;

import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.SimpleLabelRendererElement;
import com.esri.aims.sdk.axl.map.TextSymbolElement;
import com.esri.aims.sdk.data.feat.BaseFields;
import com.esri.aims.sdk.data.feat.Field;
import com.esri.aims.sdk.data.feat.Fields;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;

/**
 * A simple label renderer is a type of renderer object in which one text symbol is used for vector features and users
 * can choose one or more attribute fields that determine the text strings used to label the features.
 */
public class BaseSimpleLabelRenderer extends BaseSimpleRenderer implements LabelRenderer
{

//==========================================================
// Member variables.
//==========================================================

	/** The string to use to separate multiple attribute values retrieved from a query of label fields. */
	private String separator;

	/** The fields of the labels to use in this worker. */
	private Fields labelFields = null;

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Read renderer properties from the supplied {@link ElementNode} to
	 * attributes for this renderer.
	 *
	 * @param node An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public void fromAXL(ElementNode node) throws IOException
	{
		// initialization
		SimpleLabelRendererElement simpleLabelRenderer;
		TextSymbol                 textSymbol;
		TextSymbolElement          textSymbolElement;

		// Only a simple label renderer element carries the label placement settings copied onto
		// the symbol below.
		if (node instanceof SimpleLabelRendererElement)
			simpleLabelRenderer = (SimpleLabelRendererElement) node;
		else
			throw new IllegalArgumentException();

		// Get the text symbol element.
		textSymbolElement = simpleLabelRenderer.getTextSymbol();

		// A label renderer cannot work without a text symbol, so an element that lacks one is
		// rejected rather than left half built.
		if (textSymbolElement == null)
			throw new IllegalArgumentException();

		// Create a text symbol.
		textSymbol = (TextSymbol) BaseSymbol.createSymbolFromAXL(textSymbolElement);

		// Get the settings.
		textSymbol.setFeatureWeight(simpleLabelRenderer.getFeatureWeight());
		textSymbol.setLabelWeight(simpleLabelRenderer.getLabelWeight());
		textSymbol.setLabelBufferRatio(simpleLabelRenderer.getLabelBufferRatio());
		textSymbol.setHowManyLabels(simpleLabelRenderer.getHowManyLabels());
		// Priorities and angles arrive here in the element's form, and toAXL writes them back
		// through the AsString getters.
		textSymbol.setLabelPriorities(simpleLabelRenderer.getLabelPriorities());
		textSymbol.setRotationalAngles(simpleLabelRenderer.getRotationalAngles());
		textSymbol.setLineLabelPosition(simpleLabelRenderer.getLineLabelPosition());

		// Set the text symbol.
		setSymbol(textSymbol);
	}

	/**
	 * Get the {@link ElementNode} representation of this renderer.
	 *
	 * @param xmlDocument The parent document of the resultant ElementNode
	 *                    must not be <CODE>null</CODE>.
	 *
	 * @return An ElementNode.
	 * @throws IOException A problem was encountered reading the data.
	 */
	public ElementNode toAXL(XmlDocument xmlDocument) throws IOException
	{
		// initialization
		SimpleLabelRendererElement simpleLabelRendererElement;
		Fields                     fields;
		Field                      field;
		String                     labelFields;
		TextSymbol                 textSymbol;
		Symbol                     symbol;

		if (xmlDocument == null)
			throw new IllegalArgumentException();
		else if ((simpleLabelRendererElement = (SimpleLabelRendererElement) xmlDocument.createElement("SIMPLELABELRENDERER")) == null)
			throw new IncompleteDictionaryException();

		// Get the symbol.
		symbol = getSymbol();

		// The inherited symbol may be of any type, but only a text symbol holds the label settings
		// written below.
		if ((symbol != null) && symbol instanceof TextSymbol) {
			textSymbol = (TextSymbol) symbol;
		}
		else {
			throw new IllegalStateException();
		}

		// Get the fields.
		fields = getLabelFields();


		// At least one label field is needed, because the first name seeds the comma-joined list.
		// An empty set would fail on getField(0).
		if (fields.getNumFields() == 0) throw new IllegalStateException();

		labelFields = fields.getField(0).getName();

		// Join the field names with commas.
		for (int fieldsIndex = 1 ; fieldsIndex < fields.getNumFields() ; fieldsIndex++) {
			field = fields.getField(fieldsIndex);
			// With fields A, B and C the result is "A,B,C". The separator property is not used
			// here.
			labelFields = labelFields + ',' + field.getName();
		}

		// Set the label fields.
		simpleLabelRendererElement.setLabelFields(labelFields);

		// Set the settings.
		simpleLabelRendererElement.setFeatureWeight(textSymbol.getFeatureWeight());
		simpleLabelRendererElement.setLabelWeight(textSymbol.getLabelWeight());
		simpleLabelRendererElement.setLabelBufferRatio(textSymbol.getLabelBufferRatio());
		simpleLabelRendererElement.setHowManyLabels(textSymbol.getHowManyLabels());
		simpleLabelRendererElement.setLabelPriorities(textSymbol.getLabelPrioritiesAsString());
		simpleLabelRendererElement.setRotationalAngles(textSymbol.getRotationalAnglesAsString());
		simpleLabelRendererElement.setLineLabelPosition(textSymbol.getLineLabelPosition());
		simpleLabelRendererElement.setTextSymbol((TextSymbolElement) textSymbol.toAXL(xmlDocument));

		return simpleLabelRendererElement;
	}

//==========================================================
// Implementation of LabelRenderer interface.
//==========================================================

	/**
	 * Get the query fields.
	 *
	 * @return A copy of the label fields.
	 */
	public Fields getQueryFields()
	{
		// A copy is returned so callers cannot change the renderer's label fields.
		return (Fields) labelFields.clone();
	}

//==========================================================
// Public methods.
//==========================================================

	/**
	 * Gets the separator used for concatenating multiple strings.
	 * <p>
	 * The default value is a single space.
	 *
	 * @return The separator used for concatenating multiple strings.
	 */
	public String getSeparator()
	{
		return separator;
	}

	/**
	 * Sets the string to use to separate multiple attribute values retrieved from a query of label fields.
	 *
	 * @param separator The separator used for concatenating multiple strings.
	 * @throws IllegalArgumentException if separator is null.
	 */
	public void setSeparator(String separator)
	{
		if (separator == null) throw new IllegalArgumentException();

		this.separator = separator;
	}

	/**
	 * Get the fields to label.
	 *
	 * @return The fields to label.
	 */
	public Fields getLabelFields()
	{
		return labelFields;
	}

	/**
	 * Set the fields to label.
	 * <p>
	 * The default is an empty set of fields.
	 *
	 * @param labelFields The fields to label or null to clear the label fields.
	 */
	public void setLabelFields(Fields labelFields)
	{
		// Null is turned into an empty set, so labelFields is never null and getQueryFields can
		// always clone it.
		if (labelFields == null)
				this.labelFields = new BaseFields();
			else
				this.labelFields = (Fields) labelFields.clone();
	}

	/**
	 * Set the field to label.
	 * <p>
	 * The default is an empty set of fields.
	 *
	 * @param labelField The field to label or null to clear the label fields.
	 */
	public void setLabelField(Field labelField)
	{
		BaseFields baseFields;

		baseFields = null;

		if (labelField != null) {
			baseFields = new BaseFields();
			baseFields.addField(labelField);
		}

		// A null field passes null through and clears the label fields to an empty set.
		setLabelFields(baseFields);
	}

	/**
	 * Create a deep copy of this BaseSimpleLabelRenderer.
	 *
	 * @return A new BaseSimpleLabelRenderer with the same label fields and symbol as the original BaseSimpleLabelRenderer.
	 */
	public Object clone()
	{
		BaseSimpleLabelRenderer baseSimpleLabelRenderer;

		baseSimpleLabelRenderer = new BaseSimpleLabelRenderer();
		// The fields are cloned here and again inside setLabelFields. The separator is copied as
		// well.
		baseSimpleLabelRenderer.setLabelFields((Fields)getLabelFields().clone());
		baseSimpleLabelRenderer.setSeparator(getSeparator());
		// This throws if no symbol has been set, because getSymbol then returns null.
		baseSimpleLabelRenderer.setSymbol((Symbol)getSymbol().clone());

		return (baseSimpleLabelRenderer);
	}

//==========================================================
// Constructors of BaseSimpleLabelRenderer class.
//==========================================================

	/**
	 * Constructs a new BaseSimpleLabelRenderer.
	 */
	public BaseSimpleLabelRenderer()
	{
		labelFields = new BaseFields();
		separator = " ";
	}
}
