package com.esri.aims.sdk.map.ext;

/**
 * GeoCodeStyle An interface for GeoCode styles. The geocode style
 *	should support 2 types of fields: The fields needed to build
 *	addresses called "InputTag"s and the returned fields
 *	seen as the result of the geocode which are called
 *	"DefinitionTag"s. For example to geocode an address,
 *	we need an address value. In this case we may define
 *	an InputTag called "Address". Since in this example,
 *	the address is composed of the "Street Name" and the
 * 	"Street Number": The user interface should provide
 *	two boxes to input those street values. The result
 *	of geocoding may be in an exact coordinate. This
 *	coordinate as well as the street name and number will
 *	be returned in the DefinitionTags/fields
 */
public interface GeoCodeStyle
{

/**
 * Returns the name of the style
 */
public String getName();


/**
 * Returns Preferred definition fields for an input tag.
 * Each element stored in the array represents an entry
 * of the definition fields subset. There is no specific
 * order in which the fields are returned. 
 * The maximum fields linked to an
 * input tag should not be more than [GeoCodeStyle.getDefinitionTagsCount]
 */
public String[] getPreferredDefinitionFields(int inputTagIndex);


/**
 * Testes whether the definitiontag is required. Return true if the tag
 * must be defined other wise, false.
 */
public boolean isDefinitionTagRequired(int definitionTagIndex);


/**
 * Find a definition tag. Returns -1 if not found.
 * Definition tags must have unique names
 */
public int findDefinitionTag(String description);



/**
 * Fetches the description of a definitiontag
 */
public String getDefinitionTagDescription(int index);


/**
 * Fetches the tag name of a definitiontag
 */
public String getDefinitionTag(int definitionTagIndex);


/**
 * Fetches the number of definitiontags
 */
public int getDefinitionTagsCount();


/**
 * Finds the index of an address tag label
 * return -1 if not found
 */
public int findInputTag(String name);

/**
 * Determines whether the address tag is 
 * required or not
 */
public boolean isInputTagRequired(int inputTagIndex);

/**
 * Fetches the type (FLOAT|INTEGER|STRING) of an address tag.
 */
public String getInputTagType(int inputTagIndex);


/**
 * Fetches the width of an address tag.
 */
public int getInputTagWidth(int inputTagIndex);


/**
 * Fetches the description of an address tag
 */
public String getInputTagDescription(int inputTagIndex);


/**
 * Fetches the label of an address tag.
 */
public String getInputTagLabel(int inputTagIndex);


/**
 * Fetches the name of an address tag.
 * Each tag should have a unique name.
 */
public String getInputTag(int inputTagIndex);


/**
 * Fetches the count of address tags
 */
public int getInputTagsCount();



}
