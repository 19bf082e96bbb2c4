package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.arcmap.DataFramesCollection;
import com.esri.aims.mtier.model.arcmap.Scale;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.Map;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.map.projection.FilterCoordSys;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Assigns map document/map service dataframe properties to ArcMap dataframe.
 * 
 * Note: This tag should be nested inside the <code>getArcMapLayout</code>
 * tag for ArcMap access.
 * 
 * @jsp.tag name="dataframe" body-content="JSP"
 * 
 */
public class DataframeTag extends TagSupport {

	private String dataframeName = null;
	private Envelope envelope = null;
	private FeatureCoordSys featureCoordSys = null;
	private FilterCoordSys filterCoordSys = null;
	private Scale scale = null;
	private Map map = null;
	private DataFramesCollection dataframeCollection = null;
	private boolean layerVisible = false;
	private int dataframeIndex = -1;

	/**
	 * Returns the dataframe name.
	 * 
	 * @return <code>java.lang.String</code>.
	 * 
	 */
	public String getDataframeName() {
		return dataframeName;
	}

	/**
	 * RT<br>
	 * Name of the dataframe.
	 * 
	 * @param dataframeName
	 *            <code>java.lang.String</code>.
	 * 
	 * @jsp.attribute rtexprvalue="true"
	 * 
	 */
	public void setDataframeName(String dataframeName) {
		this.dataframeName = dataframeName;
	}

	/**
	 * Assigns the given envelope to the map document/map service dataframe.
	 * Corresponding changes made to the ArcMap dataframe.
	 * 
	 * @param envelope
	 *            <code>Envelope</code>.
	 * 
	 * @jsp.attribute required="false" rtexprvalue="true"
	 * 
	 */
	public void setEnvelope(Envelope envelope) {
		this.envelope = envelope;
	}

	/**
	 * Assigns the given feature coordinate system to the map document/map
	 * service dataframe. Corresponding changes made to the ArcMap dataframe.
	 * 
	 * @param coordSys
	 *            <code>FeatureCoordSys</code>.
	 * 
	 * @jsp.attribute required="false" rtexprvalue="true"
	 * 
	 */
	public void setFeatureCoordSys(FeatureCoordSys coordSys) {
		this.featureCoordSys = coordSys;
	}

	/**
	 * Assigns the given filter coordinate system to the map document/map
	 * service dataframe.
	 * 
	 * @param filterCoordSys
	 *            <code>FilterCoordSys</code>.
	 * 
	 * @jsp.attribute required="false" rtexprvalue="true"
	 * 
	 */
	public void setFilterCoordSys(FilterCoordSys filterCoordSys) {
		this.filterCoordSys = filterCoordSys;
	}

	/**
	 * Assigns the given scale to the map document/map service dataframe.
	 * Corresponding changes made to the ArcMap dataframe.
	 * 
	 * @param scale
	 *            <code>Scale</code>.
	 * 
	 * @jsp.attribute required="false" rtexprvalue="true"
	 * 
	 */
	public void setScale(Scale scale) {
		this.scale = scale;
	}

	/**
	 * Returns the map document/map service dataframe map.
	 * 
	 * @return <code>Map</code>
	 * 
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * Marks the map layer of the ArcMap dataframe as visible. Has no effect on
	 * the map document/map service map.
	 * 
	 */
	public void setLayer() {
		this.layerVisible = true;
	}

	/**
	 * Finds the enclosing getArcMapLayout tag and the dataframe whose ID matches the name,
	 * ignoring case. It keeps that dataframe's map and index for the end tag. Errors are only
	 * printed, so the page keeps rendering.
	 */
	public void otherDoStartTagOperations() {

		map = null;
		dataframeIndex = -1;

		try {
			GetArcMapLayoutTag parent = (GetArcMapLayoutTag) findAncestorWithClass(this, getArcMapLayoutTagClass == null ? getArcMapLayoutTagClass = loadClass("com.esri.aims.mtier.control.taglibraries.GetArcMapLayoutTag") : getArcMapLayoutTagClass);

			if (parent != null) {
				boolean exists = false;
				dataframeCollection = parent.getDataframeCollection();
				int i = 0;

				while (i < dataframeCollection.getDataFramesCount()) {
					if ((getDataframeName() != null) && (dataframeCollection.getDataFrame(i).getID() != null)) {
						// The name is upper-cased, but the comparison ignores case anyway, so the
						// match is fully case-insensitive.
						if (dataframeCollection.getDataFrame(i).getID().equalsIgnoreCase(getDataframeName().toUpperCase())) {
							exists = true;
							map = dataframeCollection.getDataFrame(i).getMap();

							dataframeIndex = i;
							break;
						}
					}
					i++;
				}

				// With no match, map stays null and the end tag changes nothing.
				if (!exists) {
					throw new Exception("Given dataframe name not found in the collection");
				}
				return;
			}
			// This is reached only when there is no parent tag, because a found
			// parent returns or throws earlier.
			throw new Exception("\"dataframe\" tag should be nested inside \"getArcMapLayout\" tag");

		} catch (Exception e) {
			System.out.println("\"dataframe\" Tag Error (Start): " + e.getMessage());
		}
	}

	/**
	 * Applies each given envelope, scale and coordinate system to the found map, then writes the
	 * map back to its dataframe. Does nothing if the start tag found no map.
	 */
	public void otherDoEndTagOperations() {
		try {
			boolean edited = false;

			if (map != null) {
				if (envelope != null) {
					map.setEnvelope(envelope);
					edited = true;
				}
				if (scale != null) {
					map.setScale(scale);
					edited = true;
				}

				if (featureCoordSys != null) {
					map.setFeatureCoordSys(featureCoordSys);
					edited = true;
				}

				if (filterCoordSys != null) {
					map.setFilterCoordSys(filterCoordSys);
					edited = true;
				}

				if (edited) {
					dataframeCollection.getDataFrame(dataframeIndex).setMap(map);

					// A new scale also marks the dataframe so the ArcMap scale is updated.
					if (scale != null) {
						dataframeCollection.getDataFrame(dataframeIndex).setArcMapScale(true);
					}
				}

				if (layerVisible) {
					dataframeCollection.getDataFrame(dataframeIndex).setArcMapLayerVisible(true);
				}

				// The layout flag is set whenever the map or the layer visibility changed.
				if (edited || layerVisible) {
					dataframeCollection.getDataFrame(dataframeIndex).setLayout(true);
				}

			}

		} catch (Exception e) {
			System.out.println("\"dataframe\" Tag Error (End): " + e.getMessage());
		}

	}

	public int doStartTag() throws JspException {

		otherDoStartTagOperations();

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {

		otherDoEndTagOperations();

		return EVAL_PAGE;
	}

	@Override
	public void release() {

		super.release();

		dataframeName = null;
		envelope = null;
		featureCoordSys = null;
		filterCoordSys = null;
		scale = null;
		map = null;
		dataframeCollection = null;
		layerVisible = false;
		dataframeIndex = -1;

	}

	/** Cached class object */
	static Class getArcMapLayoutTagClass;

	/**
	 * Loads a class by name
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked error that keeps the ClassNotFoundException as
			// its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
