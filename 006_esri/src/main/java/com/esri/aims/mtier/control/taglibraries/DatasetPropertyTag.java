/*
 * Resolves one named property of a metadata dataset to a string and stores it in page scope under
 * the tag's id. When a dataset attribute is given, its getters are tried in a fixed order against
 * the requested name. Otherwise the current item of an enclosing IterateMetadataTag is read the
 * same way. A name that matches no built-in property falls back to the dataset's custom attribute
 * value. DatasetPropertyTEI declares the id as a String scripting variable available after the
 * tag. All work happens in doStartTag, and any exception is logged and the page attribute is
 * removed.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Extracts the value of a property of an individual dataset item. Stores this
 * value in the page context.
 *
 * @jsp.tag name="datasetProperty" body-content="empty"
 *
 */
public class DatasetPropertyTag extends TagSupport {

	/**
	 * Dataset read directly when set; null makes the lookup use the enclosing iterator's current
	 * item instead.
	 */
	private Dataset dataset = null;
	/**
	 * Property name, matched case-insensitively against the built-in names and, once trimmed, used
	 * as the custom attribute key. Leading or trailing spaces make every built-in match fail, so "
	 * NAME " is looked up as the custom attribute "NAME".
	 */
	private String value = null;

	/**
	 * RT<br>
	 * Value to extract
	 *
	 * @param datasetValue
	 *            <code>java.lang.String</code>.
	 *
	 * @jsp.attribute rtexprvalue="true"
	 *
	 */
	public void setValue(String datasetValue) {
		this.value = datasetValue;
	}

	/**
	 * Value to extract
	 *
	 * @return <code>java.lang.String</code>.
	 *
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Gets a Dataset Collection Individual Dataset item.
	 *
	 * @return <code>Dataset</code>.
	 *
	 */
	public Dataset getDataset() {
		return dataset;
	}

	/**
	 * RT Ex<br>
	 * A Dataset Collection Individual Dataset item.
	 *
	 * @param setDataset
	 *            <code>Dataset</code>.
	 *
	 * @jsp.attribute rtexprvalue="true"
	 *
	 */
	public void setDataset(Dataset setDataset) {
		dataset = setDataset;
	}

	/**
	 * Computes the property string and then stores or removes the page attribute; it is called
	 * only from doStartTag. If value was never set, the first equalsIgnoreCase throws a
	 * NullPointerException, which the catch below turns into removal of the attribute.
	 */
	public void otherDoStartTagOperations() {

		// Debug mode is read once per call. When it is set, a matching check does not stop the
		// lookup, so later checks can overwrite the result.
		boolean debug = MapTag.debugMode;

		try {
			// Starts empty so the debug-mode test at the end of the dataset branch can tell
			// whether any built-in property was set.
			String datasetProperty = "";
			Dataset data = null;

			// the first matching property ends the lookup unless debug mode is set
			lookup: {
				// The dataset attribute takes precedence. This branch always leaves the labelled
				// block at its end, so the iterator branch below runs only when no dataset was
				// given.
				if (getDataset() != null) {
					// Getters that return objects are used only when non-null. A null result falls
					// through to the later checks and, if none of them match, to the custom
					// attribute lookup.
					if (value.equalsIgnoreCase("THUMBNAIL") && (getDataset().getThumbnail() != null)) {
						datasetProperty = getDataset().getThumbnail();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("NAME") && (getDataset().getName() != null)) {
						datasetProperty = getDataset().getName();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("GND") && (getDataset().getGnd() != null)) {
						datasetProperty = getDataset().getGnd();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("URL") && (getDataset().getUrl() != null)) {
						datasetProperty = getDataset().getUrl();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("ONLINK") && (getDataset().getOnLink() != null)) {
						datasetProperty = getDataset().getOnLink();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("OWNER") && (getDataset().getOwner() != null)) {
						datasetProperty = getDataset().getOwner();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("SERVER") && (getDataset().getServer() != null)) {
						datasetProperty = getDataset().getServer();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("SERVICE") && (getDataset().getService() != null)) {
						datasetProperty = getDataset().getService();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("SERVICETYPE") && (getDataset().getServiceType() != null)) {
						datasetProperty = getDataset().getServiceType();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("TIMESTAMP") && (getDataset().getTimeStamp() != null)) {
						datasetProperty = getDataset().getTimeStamp();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("DOCID") && (getDataset().getDocID() != null)) {
						datasetProperty = getDataset().getDocID();
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("ENVELOPE") && (getDataset().getEnvelope() != null)) {
						datasetProperty = getDataset().getEnvelope().toString();
						if (!debug) {
							break lookup;
						}
					}
					// Unlike the other checks, a true sibling flag ends the lookup even in debug
					// mode; a false flag is written as the literal string "false".
					if (value.equalsIgnoreCase("SIBLINGS")) {
						if (getDataset().isHasSiblings()) {
							datasetProperty = "true";
							break lookup;
						}
						datasetProperty = "false";
						if (!debug) {
							break lookup;
						}
					}

					// Envelope corners are formatted through DoubleConversion. Example: value
					// "minx" with an envelope present skips every earlier check, takes the minimum
					// X here and, outside debug mode, breaks out so that number is stored.
					if (value.equalsIgnoreCase("MINX") && (getDataset().getEnvelope() != null)) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().getEnvelope().getMinX());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("MINY") && (getDataset().getEnvelope() != null)) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().getEnvelope().getMinY());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("MAXX") && (getDataset().getEnvelope() != null)) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().getEnvelope().getMaxX());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("MAXY") && (getDataset().getEnvelope() != null)) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().getEnvelope().getMaxY());
						if (!debug) {
							break lookup;
						}
					}

					if (value.equalsIgnoreCase("PARENT") && (getDataset().getParent() != null)) {
						datasetProperty = getDataset().getParent().toString();
						if (!debug) {
							break lookup;
						}
					}

					if (value.equalsIgnoreCase("FOLDER")) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().isFolder());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("CONTENT") && (getDataset().getContent() != null)) {
						datasetProperty = getDataset().getContent();
						if (!debug) {
							break lookup;
						}
					}
					// In this branch the index status is converted with String.valueOf without a
					// null test.
					if (value.equalsIgnoreCase("INDEXSTATUS")) {
						datasetProperty = String.valueOf(getDataset().getIndexStatus());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("CHILDREN")) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().isHasChildren());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("PRIVATE")) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().isPrivate());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("REFCOUNT")) {
						datasetProperty = DoubleConversion.doubleToString(getDataset().getRefCount());
						if (!debug) {
							break lookup;
						}
					}
					if (value.equalsIgnoreCase("UPDATED")) {
						datasetProperty = String.valueOf(getDataset().getUpdated());
						if (!debug) {
							break lookup;
						}
					}
					// Outside debug mode this line is reached only when no built-in name matched
					// with a usable value, so the trimmed name is looked up as a custom attribute.
					// Example: value "Color" matches nothing above and yields
					// getCustomAttributeValue("Color"). In debug mode it runs only if nothing was
					// set.
					if (!debug || datasetProperty.length() == 0) {
						datasetProperty = getDataset().getCustomAttributeValue(value.trim());
					}
					// Leaves the block in every case, so the iterator branch never overwrites the
					// dataset result.
					break lookup;
				}

				// look for a nesting body tag
				IterateMetadataTag iteratorTag = (IterateMetadataTag) findAncestorWithClass(this, iterateMetadataTagClass == null ? iterateMetadataTagClass = loadClass("com.esri.aims.mtier.control.taglibraries.IterateMetadataTag") : iterateMetadataTagClass);

				// If there is no enclosing iterator this throws a NullPointerException, which is
				// caught, and the page attribute is removed.
				data = iteratorTag.getItemValue();

				// These are the same property checks as above, applied to the iterator's current
				// item.
				if (value.equalsIgnoreCase("THUMBNAIL") && (data.getThumbnail() != null)) {
					datasetProperty = data.getThumbnail();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("NAME") && (data.getName() != null)) {
					datasetProperty = data.getName();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("GND") && (data.getGnd() != null)) {
					datasetProperty = data.getGnd();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("URL") && (data.getUrl() != null)) {
					datasetProperty = data.getUrl();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("ONLINK") && (data.getOnLink() != null)) {
					datasetProperty = data.getOnLink();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("OWNER") && (data.getOwner() != null)) {
					datasetProperty = data.getOwner();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("SERVER") && (data.getServer() != null)) {
					datasetProperty = data.getServer();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("SERVICE") && (data.getService() != null)) {
					datasetProperty = data.getService();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("SERVICETYPE") && (data.getServiceType() != null)) {
					datasetProperty = data.getServiceType();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("TIMESTAMP") && (data.getTimeStamp() != null)) {
					datasetProperty = data.getTimeStamp();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("DOCID") && (data.getDocID() != null)) {
					datasetProperty = data.getDocID();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("ENVELOPE") && (data.getEnvelope() != null)) {
					datasetProperty = data.getEnvelope().toString();
					if (!debug) {
						break lookup;
					}
				}
				// Here a true sibling flag respects debug mode, and the "false" assignment follows
				// it. In debug mode the result therefore becomes "false" whatever the flag is.
				if (value.equalsIgnoreCase("SIBLINGS")) {
					if (data.isHasSiblings()) {
						datasetProperty = "true";
						if (!debug) {
							break lookup;
						}
					}
					datasetProperty = "false";
					if (!debug) {
						break lookup;
					}
				}

				if (value.equalsIgnoreCase("MINX") && (data.getEnvelope() != null)) {
					datasetProperty = DoubleConversion.doubleToString(data.getEnvelope().getMinX());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("MINY") && (data.getEnvelope() != null)) {
					datasetProperty = DoubleConversion.doubleToString(data.getEnvelope().getMinY());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("MAXX") && (data.getEnvelope() != null)) {
					datasetProperty = DoubleConversion.doubleToString(data.getEnvelope().getMaxX());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("MAXY") && (data.getEnvelope() != null)) {
					datasetProperty = DoubleConversion.doubleToString(data.getEnvelope().getMaxY());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("PARENT") && (data.getParent() != null)) {
					datasetProperty = data.getParent().toString();
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("FOLDER")) {
					datasetProperty = DoubleConversion.doubleToString(data.isFolder());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("CONTENT") && (data.getContent() != null)) {
					datasetProperty = data.getContent();
					if (!debug) {
						break lookup;
					}
				}
				// Unlike the dataset branch, the index status is used here only when it is
				// non-null.
				if (value.equalsIgnoreCase("INDEXSTATUS") && (data.getIndexStatus() != null)) {
					datasetProperty = String.valueOf(data.getIndexStatus());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("REFCOUNT")) {
					datasetProperty = DoubleConversion.doubleToString(data.getRefCount());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("CHILDREN")) {
					datasetProperty = DoubleConversion.doubleToString(data.isHasChildren());
					if (!debug) {
						break lookup;
					}
				}
				if (value.equalsIgnoreCase("PRIVATE")) {
					datasetProperty = DoubleConversion.doubleToString(data.isPrivate());
					if (!debug) {
						break lookup;
					}
				}
				// This is the last step. Outside debug mode, reaching it means no earlier check
				// matched, so either the update value is used or the trimmed name is looked up as
				// a custom attribute. In debug mode the custom attribute value replaces whatever
				// was found.
				if (value.equalsIgnoreCase("UPDATED") && (data.getUpdated() != null)) {
					datasetProperty = String.valueOf(data.getUpdated());
					if (debug) {
						datasetProperty = data.getCustomAttributeValue(value.trim());
					}
				} else {
					datasetProperty = data.getCustomAttributeValue(value.trim());
				}
			}

			// Reached only on success, since an exception skips it and removes any earlier value of
			// the id attribute.
			pageContext.setAttribute(id, datasetProperty.trim());

		} catch (Exception e) {
			// Errors are printed to standard output rather than rethrown, so the page keeps
			// rendering.
			System.out.println("\"datasetProperty\" Tag Error : " + e.getMessage());
			// The null test covers a tag used without an id, where no attribute was stored under a
			// name.
			if (id != null) {
				pageContext.removeAttribute(id, PageContext.PAGE_SCOPE);
			}
		}

	}

	/**
	 * Runs the whole lookup before the body, so the attribute is ready as soon as the tag starts.
	 */
	public int doStartTag() throws JspException {

		otherDoStartTagOperations();

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * The end tag does no work of its own and just lets the page continue.
	 */
	public int doEndTag() throws JspException {

		return EVAL_PAGE;
	}

	@Override
	public void release() {

		// Clears both attributes after the parent state is reset, so a reused handler starts with
		// no dataset and no property name.
		super.release();

		dataset = null;
		value = null;

	}

	/** Cached class object */
	static Class iterateMetadataTagClass;

	/**
	 * Loads a class by name
	 */
	static Class loadClass(String className) {
		// Called lazily from the ancestor lookup. The result is cached in iterateMetadataTagClass,
		// so Class.forName is normally not repeated.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows a missing class as NoClassDefFoundError with the original exception as its
			// cause. Because it is an unchecked error, the inline ternary can call this without a
			// try block.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
