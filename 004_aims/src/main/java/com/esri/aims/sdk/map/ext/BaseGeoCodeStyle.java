/*
 * Describes one geocoding style read from a Properties table as a list of input tags and a list of
 * definition tags; each tag is an index into parallel arrays of attributes. The constructor reads
 * every attribute list with readStringProperties. It rejects the table with IOException unless
 * each list has exactly as many entries as the matching names list. Accessors look up attributes
 * by tag index without range checks, so an index out of range raises
 * ArrayIndexOutOfBoundsException. Lookups by name return -1 when the name is absent.
 */
package com.esri.aims.sdk.map.ext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class BaseGeoCodeStyle implements GeoCodeStyle {
  
	public String getName () {
		return (name);
	}
	public String[] getPreferredDefinitionFields (int definitionTag) {
		// The pref value is split on commas only, so "STREET, ADDR" gives "STREET" and " ADDR"
		// with its inner space kept, and an empty value gives an empty array.
		String preferredFields = definitionPreferred[definitionTag];
		StringTokenizer tokenizer = new StringTokenizer (preferredFields, FIELD_SEPARATOR);
		int count = tokenizer.countTokens();
		String[] preferredFieldsArr = new String[count];
		for (int i = 0; i < count; ++i) preferredFieldsArr[i] = tokenizer.nextToken();
		return (preferredFieldsArr);
	}
	public boolean isDefinitionTagRequired (int definitionTag) {
		return (definitionRequired[definitionTag]);
	}
	public int findDefinitionTag (String definitionTagName) {
		return (indexOfTag(definitionTagName, definitionNames));
	}
	public String getDefinitionTagDescription (int definitionTag) {
		return (definitionDescriptions[definitionTag]);
	}
	public String getDefinitionTag (int definitionTag) {
		return (definitionNames[definitionTag]);
	}
	public int getDefinitionTagsCount () {
		return (definitionNames.length);
	}


	/**
	 * Case-insensitive linear search that returns the first matching index, or -1 if none matches;
	 * a null tag throws NullPointerException.
	 */
	private final int indexOfTag (String tag, String[] tags) {
		int index = -1;
		for (int i = 0; i < tags.length; ++i) {
			if (tag.equalsIgnoreCase(tags[i])) {
				index = i;
				break;
			}
		}
		return (index);
	}

	public boolean isInputTagRequired (int inputTag) {
		return (inputRequired[inputTag]);
	}
	public int findInputTag (String inputTagName) {
		return (indexOfTag(inputTagName, inputNames)); 
	}
	public String getInputTagType (int inputTag) {
		return (inputTypes[inputTag]);
	}
	public int getInputTagWidth (int inputTag) {
		// Widths are kept as strings and parsed on each call, so a non-numeric width fails here
		// with NumberFormatException rather than in the constructor.
		return (Integer.parseInt(inputWidths[inputTag]));
	}
	public String getInputTagDescription (int inputTag) {
		return (inputDescriptions[inputTag]);
	}
	public String getInputTagLabel (int inputTag) {
		return (inputLabels[inputTag]);
	}
	public String getInputTag (int inputTag) {
		return (inputNames[inputTag]);
	}
	public int getInputTagsCount () {
		return (inputNames.length);
	}
	private boolean[] readBooleanProperties (String inputOrDefinition, String propertyKey,
																					 Properties properties) {
		String[] strs = readStringProperties(inputOrDefinition, propertyKey, properties);
		boolean[] boos = new boolean[strs.length];
		// new Boolean(String) gives true only for "true" in any letter case; any other text, such
		// as "yes", reads as false.
		for (int i = 0; i < strs.length; ++i) boos[i] = (new Boolean (strs[i])).booleanValue();
		return (boos);
	}
	private String[] readStringProperties (String inputOrDefinition, String propertyKey,
																				 Properties properties) {
		// Reads prefix + n + "." + key for n = 1, 2, and so on, trimming each value. For example,
		// "input" with "name" reads input1.name, then input2.name, and stops at the first missing
		// number, so input1 and input3 without input2 give a single entry.
		ArrayList strings = new ArrayList ();
		int propertyCounter = 1;
		while (true) {
			StringBuffer key = new StringBuffer ();
			key.append(inputOrDefinition).append(propertyCounter).append(".").append(propertyKey);
			String val = properties.getProperty(key.toString());
			if (null == val) break;
			strings.add(val.trim());
			++propertyCounter;
		}
		String[] stringsArr = new String[strings.size()];
		strings.toArray(stringsArr);
		return (stringsArr);
	}

	public BaseGeoCodeStyle (String styleName, Properties properties) throws IOException {
		if (null == styleName || null == properties) {
			throw new IllegalArgumentException ();
		}
		name = styleName;
		inputNames = readStringProperties(INPUT_KEY, NAME_KEY, properties);
		// At least one input tag and one definition tag are required. If an attribute is missing
		// for any tag number, its list comes out shorter than the names list and fails the length
		// check.
		if (inputNames.length == 0) throw new IOException ();
		inputDescriptions = readStringProperties(INPUT_KEY, DESC_KEY, properties);
		if (inputDescriptions.length != inputNames.length) throw new IOException ();
		inputLabels = readStringProperties(INPUT_KEY, LABEL_KEY, properties);
		if (inputLabels.length != inputNames.length) throw new IOException ();
		inputWidths = readStringProperties(INPUT_KEY, WIDTH_KEY, properties);
		if (inputWidths.length != inputNames.length) throw new IOException ();
		inputTypes = readStringProperties(INPUT_KEY, TYPE_KEY, properties);
		if (inputTypes.length != inputNames.length) throw new IOException ();
		inputRequired = readBooleanProperties(INPUT_KEY, REQUIRED_KEY, properties);
		if (inputRequired.length != inputNames.length) throw new IOException ();

		definitionNames = readStringProperties(DEFINITION_KEY, NAME_KEY, properties);
		if (definitionNames.length == 0) throw new IOException ();
		definitionDescriptions = readStringProperties(DEFINITION_KEY, DESC_KEY, properties);
		if (definitionDescriptions.length != definitionNames.length) throw new IOException ();
		definitionRequired = readBooleanProperties(DEFINITION_KEY, REQUIRED_KEY, properties);
		if (definitionRequired.length != definitionNames.length) throw new IOException ();
		definitionPreferred = readStringProperties(DEFINITION_KEY, PREF_KEY, properties);
		if (definitionPreferred.length != definitionNames.length) throw new IOException ();
	}

  private boolean[] inputRequired, definitionRequired;
  private String[] inputDescriptions, definitionDescriptions;
  private String[] definitionPreferred, definitionNames;
  private String[] inputLabels, inputWidths, inputTypes, inputNames;
	private String name;
	  
	private static final String NAME_KEY = "name";
  private static final String INPUT_KEY = "input";
  private static final String DEFINITION_KEY = "definition";
  private static final String DESC_KEY = "desc";
  private static final String LABEL_KEY = "label";
  private static final String WIDTH_KEY = "width";
  private static final String TYPE_KEY = "type";
  private static final String REQUIRED_KEY = "required";
  private static final String PREF_KEY = "pref";
  private static final String FIELD_SEPARATOR = ",";
}
