/*
 * Builds lookup tables that map upper-case ArcXML tag names to the Java classes modelling those
 * elements, so code holding a tag name can find the matching element class in the right table.
 * Each table is an AXLDictionary, which is a Properties and so a Hashtable, and its constructor
 * always seeds the ARCXML key. The static add methods put fixed groups of tags into a given
 * dictionary, and the static create factories start from a fresh or base dictionary and call those
 * add methods to assemble the table for one kind of request, response, configuration or markup
 * content. All dictionaries share the static Class fields as a lazy cache: each class name is
 * resolved through Class.forName the first time any method needs it and is reused afterwards.
 * Because put replaces an existing value, the last put of a tag decides its class, and one tag,
 * such as IMAGE, can map to different classes in tables built by different factories.
 */
package com.esri.aims.sdk.axl.map;

import java.util.Properties;

/**
 * Dictionary for ArcXML classes.
 */
public class AXLDictionary extends Properties {
	/**
	 * Lazily filled cache of resolved element classes, one field per mapped class. Each field
	 * starts null and is set by the first add or create method that needs it, and no method here
	 * resets it, so Class.forName runs for a field only while it is still null. The fields are
	 * static and package-private, so every dictionary instance and every factory shares the same
	 * Class objects, and a tag put by two different methods through the same field always gets the
	 * same class.
	 */
	static Class featureCoordSysElementClass;
	static Class filterCoordSysElementClass;
	static Class coordSysElementClass;
	static Class screenElementClass;
	static Class capabilitiesElementClass;
	static Class separatorsElementClass;
	static Class uiFontElementClass;
	static Class localeElementClass;
	static Class environmentElementClass;
	static Class textElementClass;
	static Class northArrowElementClass;
	static Class separatorElementClass;
	static Class folderElementClass;
	static Class actionElementClass;
	static Class queryFieldsElementClass;
	static Class mapTipFieldsElementClass;
	static Class rowElementClass;
	static Class overviewMapElementClass;
	static Class scaleBarElementClass;
	static Class toolBarElementClass;
	static Class toolBarsElementClass;
	static Class tocElementClass;
	static Class mapElementClass;
	static Class extractParamsElementClass;
	static Class outputFieldElementClass;
	static Class outputFileElementClass;
	static Class storedQueriesElementClass;
	static Class storedQueryElementClass;
	static Class sqVarElementClass;
	static Class geocodeElementClass;
	static Class getGeocodeElementClass;
	static Class addressElementClass;
	static Class gcCountElementClass;
	static Class gcInputElementClass;
	static Class gcFieldElementClass;
	static Class gcTagElementClass;
	static Class gcStyleElementClass;
	static Class extensionElementClass;
	static Class chartValueElementClass;
	static Class chartSymbolElementClass;
	static Class simpleShieldSymbolElementClass;
	static Class textMarkerSymbolElementClass;
	static Class textSymbolElementClass;
	static Class gradientFillSymbolElementClass;
	static Class rasterFillSymbolElementClass;
	static Class simplePolygonSymbolElementClass;
	static Class simpleFillSymbolElementClass;
	static Class rasterShieldSymbolElementClass;
	static Class hashLineSymbolElementClass;
	static Class simpleLineSymbolElementClass;
	static Class callOutMarkerSymbolElementClass;
	static Class rasterMarkerSymbolElementClass;
	static Class trueTypeMarkerSymbolElementClass;
	static Class simpleMarkerSymbolElementClass;
	static Class valueMapRendererElementClass;
	static Class valueMapLabelRendererElementClass;
	static Class symbolElementClass;
	static Class simpleRendererElementClass;
	static Class simpleLabelRendererElementClass;
	static Class shieldRendererElementClass;
	static Class shieldElementClass;
	static Class scaleDependentRendererElementClass;
	static Class rendererElementClass;
	static Class rangeElementClass;
	static Class otherElementClass;
	static Class groupRendererElementClass;
	static Class exactElementClass;
	static Class backgroundElementClass;
	static Class workspacesElementClass;
	static Class workspaceElementClass;
	static Class shapeWorkspaceElementClass;
	static Class sdeWorkspaceElementClass;
	static Class moIMSWorkspaceElementClass;
	static Class mapperWorkspaceElementClass;
	static Class imageWorkspaceElementClass;
	static Class imageLayerSourceElementClass;
	static Class ifsWorkspaceElementClass;
	static Class datasetElementClass;
	static Class avIMSWorkspaceElementClass;
	static Class coordsElementClass;
	static Class lineElementClass;
	static Class geometryElementClass;
	static Class mapResponseElementClass;
	static Class mapRequestElementClass;
	static Class featuresRequestElementClass;
	static Class imageLocationElementClass;
	static Class clientServiceDetailElementClass;
	static Class clientServicesResponseElementClass;
	static Class fClassElementClass;
	static Class layerInfoElementClass;
	static Class serviceInfoResponseElementClass;
	static Class errorElementClass;
	static Class responseElementClass;
	static Class requestElementClass;
	static Class imagePropertiesElementClass;
	static Class spatialFilterElementClass;
	static Class spatialQueryElementClass;
	static Class queryElementClass;
	static Class mapUnitsElementClass;
	static Class propertiesElementClass;
	static Class projectionElementClass;
	static Class outputElementClass;
	static Class layerListElementClass;
	static Class layerDefElementClass;
	static Class objectElementClass;
	static Class layerElementClass;
	static Class includeElementClass;
	static Class imageSizeElementClass;
	static Class configElementClass;
	static Class ringElementClass;
	static Class polylineElementClass;
	static Class polygonElementClass;
	static Class pointElementClass;
	static Class pathElementClass;
	static Class multiPointElementClass;
	static Class modifiedFeaturesElementClass;
	static Class markupLayerElementClass;
	static Class markupElementClass;
	static Class holeElementClass;
	static Class fieldElementClass;
	static Class fieldValueElementClass;
	static Class featureElementClass;
	static Class envelopeElementClass;
	static Class deletedFeaturesElementClass;
	static Class addedFeaturesElementClass;
	/**
	 * Class stored under ARCXML by the constructor. The explicit null equals the default value, so
	 * the constructor's null check loads the class when the first instance is built.
	 */
	static Class arcXMLElementClass = null;

	/**
	 * Resolves a fully qualified class name with Class.forName, which uses the class loader that
	 * defined AXLDictionary and initializes the class on first load. The result is never null:
	 * either a Class comes back or the lookup fails. Every caller's following put therefore never
	 * receives a null value, which a Hashtable would reject with NullPointerException.
	 */
	static Class loadElementClass(String element) {
		Class clazz = null;
		try {
			clazz = Class.forName(element);
		} catch (ClassNotFoundException cnfe) {
			// A missing class becomes NoClassDefFoundError, an unchecked Error carrying the
			// original message, so the add and create methods need no throws clause. If this fires
			// partway through an add method, the tags put before the failure stay in the caller's
			// dictionary. A create factory in the same situation returns nothing, because the
			// Error propagates out of it.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
		return clazz;
	}

	/**
	 * Adds the coordinate-system tags COORDSYS, FILTERCOORDSYS and FEATURECOORDSYS, all resolved
	 * from the geod package. Like every add method, it changes the given dictionary in place and
	 * returns nothing. It can be called on a dictionary that already holds these keys; the puts
	 * then overwrite them with the same cached classes.
	 */
	public static final void addCoordSysElements(AXLDictionary dictionary) {
		// Each pair of lines follows one pattern: resolve the class only if its cache field is
		// still null, then put it under its tag. On a later call, or when another method has
		// already loaded the class, only the put runs.
		if (coordSysElementClass == null)
			coordSysElementClass = loadElementClass("com.esri.aims.sdk.axl.geod.CoordSysElement");
		dictionary.put("COORDSYS",coordSysElementClass);
		if (filterCoordSysElementClass == null)
			filterCoordSysElementClass = loadElementClass("com.esri.aims.sdk.axl.geod.FilterCoordSysElement");
		dictionary.put("FILTERCOORDSYS",filterCoordSysElementClass);
		if (featureCoordSysElementClass == null)
			featureCoordSysElementClass = loadElementClass("com.esri.aims.sdk.axl.geod.FeatureCoordSysElement");
		dictionary.put("FEATURECOORDSYS",featureCoordSysElementClass);
	}

	/**
	 * Adds six environment tags: ENVIRONMENT, LOCALE, UIFONT, SEPARATORS, CAPABILITIES and SCREEN.
	 * createServiceResponseDictionary calls this, so every response table built on that base
	 * carries these tags. createXAPDictionary calls it as well.
	 */
	public static final void addEnvironmentElements(AXLDictionary dictionary) {
		if (environmentElementClass == null)
			environmentElementClass = loadElementClass("com.esri.aims.sdk.axl.map.EnvironmentElement");
		dictionary.put("ENVIRONMENT", environmentElementClass);
		if (localeElementClass == null)
			localeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LocaleElement");
		dictionary.put("LOCALE", localeElementClass);
		if (uiFontElementClass == null)
			uiFontElementClass = loadElementClass("com.esri.aims.sdk.axl.map.UIFontElement");
		dictionary.put("UIFONT", uiFontElementClass);
		if (separatorsElementClass == null) {
			separatorsElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SeparatorsElement");
		}
		// SEPARATORS is a different key from SEPARATOR in addUIElements, because Hashtable keys
		// compare exactly. Both can sit in one table, as in createXAPDictionary, without
		// overwriting each other.
		dictionary.put("SEPARATORS", separatorsElementClass);
		if (capabilitiesElementClass == null) {
			capabilitiesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.CapabilitiesElement");
		}
		dictionary.put("CAPABILITIES", capabilitiesElementClass);
		if (screenElementClass == null)
			screenElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ScreenElement");
		dictionary.put("SCREEN", screenElementClass);
	}

	/**
	 * Adds fourteen interface tags: MAP, TOC, TOOLBARS, TOOLBAR, SCALEBAR, OVERVIEWMAP, ROW,
	 * MAPTIPFIELDS, QUERYFIELDS, ACTION, FOLDER, SEPARATOR, NORTHARROW and TEXT. MAP resolves to a
	 * class in the map package, while the other thirteen come from the ui package. Of the
	 * factories here, only createXAPDictionary calls this method.
	 */
	public static final void addUIElements(AXLDictionary dictionary) {
		if (mapElementClass == null)
			mapElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapElement");
		dictionary.put("MAP", mapElementClass);
		// From here on, class names are loaded from the ui package rather than the map package. A
		// class that moves between packages needs its string changed, because the name is only
		// checked when Class.forName runs.
		if (tocElementClass == null)
			tocElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.TOCElement");
		dictionary.put("TOC", tocElementClass);
		if (toolBarsElementClass == null)
			toolBarsElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.ToolBarsElement");
		dictionary.put("TOOLBARS", toolBarsElementClass);
		if (toolBarElementClass == null)
			toolBarElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.ToolBarElement");
		dictionary.put("TOOLBAR", toolBarElementClass);
		if (scaleBarElementClass == null)
			scaleBarElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.ScaleBarElement");
		dictionary.put("SCALEBAR", scaleBarElementClass);
		if (overviewMapElementClass == null)
			overviewMapElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.OverviewMapElement");
		dictionary.put("OVERVIEWMAP", overviewMapElementClass);
		if (rowElementClass == null)
			rowElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.RowElement");
		dictionary.put("ROW", rowElementClass);
		if (mapTipFieldsElementClass == null)
			mapTipFieldsElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.MapTipFieldsElement");
		dictionary.put("MAPTIPFIELDS", mapTipFieldsElementClass);
		if (queryFieldsElementClass == null)
			queryFieldsElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.QueryFieldsElement");
		dictionary.put("QUERYFIELDS", queryFieldsElementClass);
		if (actionElementClass == null)
			actionElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.ActionElement");
		dictionary.put("ACTION", actionElementClass);
		if (folderElementClass == null)
			folderElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.FolderElement");
		dictionary.put("FOLDER", folderElementClass);
		if (separatorElementClass == null)
			separatorElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.SeparatorElement");
		dictionary.put("SEPARATOR", separatorElementClass);

		if (northArrowElementClass == null) {
			northArrowElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.NorthArrowElement");
		}
		dictionary.put("NORTHARROW", northArrowElementClass);
		if (textElementClass == null)
			textElementClass = loadElementClass("com.esri.aims.sdk.axl.ui.TextElement");
		dictionary.put("TEXT", textElementClass);
	}

	/**
	 * Adds OUTPUTFILE, OUTPUTFIELD and EXTRACTPARAMS. Of the factories here, only
	 * createXAPDictionary calls this method, so the other tables return null for these tags.
	 */
	public static final void addExtractElements(AXLDictionary dictionary) {
		if (outputFileElementClass == null)
			outputFileElementClass = loadElementClass("com.esri.aims.sdk.axl.map.OutputFileElement");
		dictionary.put("OUTPUTFILE", outputFileElementClass);
		if (outputFieldElementClass == null)
			outputFieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.OutputFieldElement");
		dictionary.put("OUTPUTFIELD", outputFieldElementClass);
		if (extractParamsElementClass == null)
			extractParamsElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ExtractParamsElement");
		dictionary.put("EXTRACTPARAMS", extractParamsElementClass);
	}

	/**
	 * Adds five stored-query tags: SQVAR, FIELD, STOREDQUERY, STOREDQUERIES and QUERY. FIELD and
	 * QUERY are also put by other methods through the same cache fields. Whichever call comes last
	 * in a table writes the same class, so their relative order does not change the result.
	 */
	public static final void addStoredQueryElements(AXLDictionary dictionary) {
		if (sqVarElementClass == null)
			sqVarElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SQVarElement");
		dictionary.put("SQVAR", sqVarElementClass);
		// fieldElementClass is shared with addFeatureElements and createMarkupDictionary.
		// Whichever of them runs first triggers the single load.
		if (fieldElementClass == null)
			fieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FieldElement");
		dictionary.put("FIELD", fieldElementClass);
		if (storedQueryElementClass == null)
			storedQueryElementClass = loadElementClass("com.esri.aims.sdk.axl.map.StoredQueryElement");
		dictionary.put("STOREDQUERY", storedQueryElementClass);
		if (storedQueriesElementClass == null)
			storedQueriesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.StoredQueriesElement");
		dictionary.put("STOREDQUERIES", storedQueriesElementClass);
		if (queryElementClass == null)
			queryElementClass = loadElementClass("com.esri.aims.sdk.axl.map.QueryElement");
		dictionary.put("QUERY", queryElementClass);
	}

	/**
	 * Adds nine geocoding tags: EXTENSION, GCSTYLE, GCTAG, GCFIELD, GCINPUT, GCCOUNT, ADDRESS,
	 * GET_GEOCODE and GEOCODE. createServiceInfoDictionary and createXAPDictionary call this
	 * method.
	 */
	public static final void addGeocodingElements(AXLDictionary dictionary) {
		if (extensionElementClass == null)
			extensionElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ExtensionElement");
		dictionary.put("EXTENSION", extensionElementClass);
		if (gcStyleElementClass == null)
			gcStyleElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GCStyleElement");
		dictionary.put("GCSTYLE", gcStyleElementClass);
		if (gcTagElementClass == null)
			gcTagElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GCTagElement");
		dictionary.put("GCTAG", gcTagElementClass);
		if (gcFieldElementClass == null)
			gcFieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GCFieldElement");
		dictionary.put("GCFIELD", gcFieldElementClass);
		if (gcInputElementClass == null)
			gcInputElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GCInputElement");
		dictionary.put("GCINPUT", gcInputElementClass);
		if (gcCountElementClass == null)
			gcCountElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GCCountElement");
		dictionary.put("GCCOUNT", gcCountElementClass);
		if (addressElementClass == null)
			addressElementClass = loadElementClass("com.esri.aims.sdk.axl.map.AddressElement");
		dictionary.put("ADDRESS", addressElementClass);
		if (getGeocodeElementClass == null)
			getGeocodeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GetGeocodeElement");
		// Keys compare character by character, so GET_GEOCODE with its underscore and GEOCODE
		// below are two separate entries mapping to two different classes.
		dictionary.put("GET_GEOCODE", getGeocodeElementClass);
		if (geocodeElementClass == null)
			geocodeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GeocodeElement");
		dictionary.put("GEOCODE", geocodeElementClass);
	}

	/**
	 * Adds thirty rendering tags: fourteen for backgrounds, value classes and renderers, then
	 * sixteen for symbols, ending with the chart tags. No key repeats inside the method, so the
	 * order of these puts does not affect the result. createServiceInfoDictionary and
	 * createXAPDictionary call this method.
	 */
	public static final void addRenderingElements(AXLDictionary dictionary) {
		if (backgroundElementClass == null)
			backgroundElementClass = loadElementClass("com.esri.aims.sdk.axl.map.BackgroundElement");
		dictionary.put("BACKGROUND", backgroundElementClass);
		if (exactElementClass == null)
			exactElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ExactElement");
		dictionary.put("EXACT", exactElementClass);
		if (groupRendererElementClass == null)
			groupRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GroupRendererElement");
		dictionary.put("GROUPRENDERER", groupRendererElementClass);
		if (otherElementClass == null)
			otherElementClass = loadElementClass("com.esri.aims.sdk.axl.map.OtherElement");
		dictionary.put("OTHER", otherElementClass);
		if (rangeElementClass == null)
			rangeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RangeElement");
		dictionary.put("RANGE", rangeElementClass);
		if (rendererElementClass == null)
			rendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RendererElement");
		dictionary.put("RENDERER", rendererElementClass);
		if (scaleDependentRendererElementClass == null)
			scaleDependentRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ScaleDependentRendererElement");
		dictionary.put("SCALEDEPENDENTRENDERER", scaleDependentRendererElementClass);
		if (shieldElementClass == null)
			shieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ShieldElement");
		dictionary.put("SHIELD", shieldElementClass);
		if (shieldRendererElementClass == null)
			shieldRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ShieldRendererElement");
		dictionary.put("SHIELDRENDERER", shieldRendererElementClass);
		if (simpleLabelRendererElementClass == null)
			simpleLabelRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleLabelRendererElement");
		dictionary.put("SIMPLELABELRENDERER", simpleLabelRendererElementClass);
		if (simpleRendererElementClass == null)
			simpleRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleRendererElement");
		dictionary.put("SIMPLERENDERER", simpleRendererElementClass);
		if (symbolElementClass == null)
			symbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SymbolElement");
		dictionary.put("SYMBOL", symbolElementClass);
		if (valueMapLabelRendererElementClass == null)
			valueMapLabelRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ValueMapLabelRendererElement");
		dictionary.put("VALUEMAPLABELRENDERER", valueMapLabelRendererElementClass);
		if (valueMapRendererElementClass == null)
			valueMapRendererElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ValueMapRendererElement");
		dictionary.put("VALUEMAPRENDERER", valueMapRendererElementClass);
		if (simpleMarkerSymbolElementClass == null)
			simpleMarkerSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleMarkerSymbolElement");
		dictionary.put("SIMPLEMARKERSYMBOL", simpleMarkerSymbolElementClass);
		if (trueTypeMarkerSymbolElementClass == null)
			trueTypeMarkerSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.TrueTypeMarkerSymbolElement");
		dictionary.put("TRUETYPEMARKERSYMBOL",trueTypeMarkerSymbolElementClass);
		if (rasterMarkerSymbolElementClass == null)
			rasterMarkerSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RasterMarkerSymbolElement");
		dictionary.put("RASTERMARKERSYMBOL",rasterMarkerSymbolElementClass);
		if (callOutMarkerSymbolElementClass == null)
			callOutMarkerSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.CallOutMarkerSymbolElement");
		dictionary.put("CALLOUTMARKERSYMBOL",callOutMarkerSymbolElementClass);
		if (simpleLineSymbolElementClass == null)
			simpleLineSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleLineSymbolElement");
		dictionary.put("SIMPLELINESYMBOL", simpleLineSymbolElementClass);
		if (hashLineSymbolElementClass == null) 
			hashLineSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.HashLineSymbolElement");
		dictionary.put("HASHLINESYMBOL",hashLineSymbolElementClass);
		if (rasterShieldSymbolElementClass == null)
			rasterShieldSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RasterShieldSymbolElement");
		dictionary.put("RASTERSHIELDSYMBOL", rasterShieldSymbolElementClass);
		if (simpleFillSymbolElementClass == null)
			simpleFillSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleFillSymbolElement");
		dictionary.put("SIMPLEFILLSYMBOL", simpleFillSymbolElementClass);
		if (simplePolygonSymbolElementClass == null)
			simplePolygonSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimplePolygonSymbolElement");
		dictionary.put("SIMPLEPOLYGONSYMBOL", simplePolygonSymbolElementClass);
		if (rasterFillSymbolElementClass == null)
			rasterFillSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RasterFillSymbolElement");
		dictionary.put("RASTERFILLSYMBOL", rasterFillSymbolElementClass);
		if (gradientFillSymbolElementClass == null)
			gradientFillSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.GradientFillSymbolElement");
		dictionary.put("GRADIENTFILLSYMBOL", gradientFillSymbolElementClass);
		if (textSymbolElementClass == null)
			textSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.TextSymbolElement");
		dictionary.put("TEXTSYMBOL", textSymbolElementClass);
		if (textMarkerSymbolElementClass == null)
			textMarkerSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.TextMarkerSymbolElement");
		dictionary.put("TEXTMARKERSYMBOL", textMarkerSymbolElementClass);
		if (simpleShieldSymbolElementClass == null) 
			simpleShieldSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SimpleShieldSymbolElement");
		// The key is SHIELDSYMBOL while the class is SimpleShieldSymbolElement, so the tag and
		// class names differ here. Searching the code for the tag name will not find the class by
		// its name.
		dictionary.put("SHIELDSYMBOL",simpleShieldSymbolElementClass);
		if (chartSymbolElementClass == null) 
			chartSymbolElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ChartSymbolElement");
		dictionary.put("CHARTSYMBOL",chartSymbolElementClass);
		if (chartValueElementClass == null) 
			chartValueElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ChartValueElement");
		dictionary.put("CHARTVALUE",chartValueElementClass);
	}

	/**
	 * Adds eleven data-source tags: AVIMSWORKSPACE, DATASET, FEATURESERVERWORKSPACE,
	 * IMAGELAYERSOURCE, IMAGEWORKSPACE, IMAGESERVERWORKSPACE, MOIMSWORKSPACE, SDEWORKSPACE,
	 * SHAPEWORKSPACE, WORKSPACE and WORKSPACES. createXAPDictionary and createMarkupDictionary
	 * call this method.
	 */
	public static final void addDatasetElements(AXLDictionary dictionary) {
		if (avIMSWorkspaceElementClass == null)
			avIMSWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.AvIMSWorkspaceElement");
		dictionary.put("AVIMSWORKSPACE", avIMSWorkspaceElementClass);
		if (datasetElementClass == null)
			datasetElementClass = loadElementClass("com.esri.aims.sdk.axl.map.DatasetElement");
		dictionary.put("DATASET", datasetElementClass);
		if (ifsWorkspaceElementClass == null)
			ifsWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.IfsWorkspaceElement");
		// FEATURESERVERWORKSPACE maps to IfsWorkspaceElement, and IMAGESERVERWORKSPACE below maps
		// to MapperWorkspaceElement. In both cases the key does not follow the class name.
		dictionary.put("FEATURESERVERWORKSPACE", ifsWorkspaceElementClass);
		if (imageLayerSourceElementClass == null)
			imageLayerSourceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImageLayerSourceElement");
		dictionary.put("IMAGELAYERSOURCE", imageLayerSourceElementClass);
		if (imageWorkspaceElementClass == null)
			imageWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImageWorkspaceElement");
		dictionary.put("IMAGEWORKSPACE", imageWorkspaceElementClass);
		if (mapperWorkspaceElementClass == null)
			mapperWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapperWorkspaceElement");
		dictionary.put("IMAGESERVERWORKSPACE", mapperWorkspaceElementClass);
		if (moIMSWorkspaceElementClass == null)
			moIMSWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MoIMSWorkspaceElement");
		dictionary.put("MOIMSWORKSPACE", moIMSWorkspaceElementClass);
		if (sdeWorkspaceElementClass == null)
			sdeWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SdeWorkspaceElement");
		dictionary.put("SDEWORKSPACE", sdeWorkspaceElementClass);
		if (shapeWorkspaceElementClass == null)
			shapeWorkspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ShapeWorkspaceElement");
		dictionary.put("SHAPEWORKSPACE", shapeWorkspaceElementClass);
		if (workspaceElementClass == null)
			workspaceElementClass = loadElementClass("com.esri.aims.sdk.axl.map.WorkspaceElement");
		dictionary.put("WORKSPACE", workspaceElementClass);
		if (workspacesElementClass == null)
			workspacesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.WorkspacesElement");
		dictionary.put("WORKSPACES", workspacesElementClass);
	}

	/**
	 * Adds the geometry tags ENVELOPE, MULTIPOINT, POLYLINE, POLYGON, POINT, PATH, RING, HOLE,
	 * LINE and COORDS, all resolved from the geom package. It is called by addFeatureElements,
	 * createFeatureRequestDictionary and createXAPDictionary. createMarkupDictionary puts its own
	 * smaller geometry set instead.
	 */
	public static final void addGeometryElements(AXLDictionary dictionary) {
		if (geometryElementClass == null)
			geometryElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.GeometryElement");
		dictionary.put("", geometryElementClass);
		if (envelopeElementClass == null)
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (envelopeElementClass == null)
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (multiPointElementClass == null)
			multiPointElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.MultiPointElement");
		dictionary.put("MULTIPOINT", multiPointElementClass);
		if (polylineElementClass == null)
			polylineElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PolylineElement");
		dictionary.put("POLYLINE", polylineElementClass);
		if (polygonElementClass == null)
			polygonElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PolygonElement");
		dictionary.put("POLYGON", polygonElementClass);
		if (pointElementClass == null)
			pointElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PointElement");
		dictionary.put("POINT", pointElementClass);
		if (pathElementClass == null)
			pathElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PathElement");
		dictionary.put("PATH", pathElementClass);
		if (ringElementClass == null)
			ringElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.RingElement");
		dictionary.put("RING", ringElementClass);
		if (holeElementClass == null)
			holeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.HoleElement");
		dictionary.put("HOLE", holeElementClass);
		if (lineElementClass == null)
			lineElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.LineElement");
		dictionary.put("LINE", lineElementClass);
		if (coordsElementClass == null)
			coordsElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.CoordsElement");
		dictionary.put("COORDS", coordsElementClass);
	}

	/**
	 * Adds FEATURE, FIELDVALUE and FIELD, then hands the same dictionary to addGeometryElements.
	 * Any table that gets the feature tags therefore also gets every geometry tag.
	 */
	public static final void addFeatureElements(AXLDictionary dictionary) {
		if (featureElementClass == null)
			featureElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FeatureElement");
		dictionary.put("FEATURE", featureElementClass);
		if (fieldValueElementClass == null)
			fieldValueElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FieldValueElement");
		dictionary.put("FIELDVALUE", fieldValueElementClass);
		if (fieldElementClass == null)
			fieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FieldElement");
		dictionary.put("FIELD", fieldElementClass);
		// Geometry is added last, and its keys do not overlap the three above, so this order does
		// not change the finished table.
		addGeometryElements(dictionary);
	}

	/**
	 * Builds the map-image response table on the response base. As a worked count: the constructor
	 * gives ARCXML, the base adds RESPONSE, ERROR and six environment tags, and this method adds
	 * IMAGE, ENVELOPE and OUTPUT, giving twelve keys. No geometry group is added, so tags such as
	 * POINT are absent and get returns null for them.
	 */
	public static final AXLDictionary createMapResponseDictionary() {
		AXLDictionary dictionary = createServiceResponseDictionary();
		if (mapResponseElementClass == null)
			mapResponseElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapResponseElement");
		// IMAGE maps to MapResponseElement here, while createClientServicesDictionary maps the
		// same tag to ImageLocationElement. Each factory fills its own fresh instance, so neither
		// affects the other's result.
		dictionary.put("IMAGE", mapResponseElementClass);
		// ENVELOPE is put directly because this table does not call addGeometryElements. It reuses
		// the same cached envelope class as that method.
		if (envelopeElementClass == null)
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (outputElementClass == null)
			outputElementClass = loadElementClass("com.esri.aims.sdk.axl.map.OutputElement");
		dictionary.put("OUTPUT", outputElementClass);
		return dictionary;
	}

	/**
	 * Builds the map-image request table on the request base, which holds ARCXML and REQUEST. It
	 * adds GET_IMAGE, ENVELOPE, IMAGESIZE, LAYERDEF, LAYERLIST and PROPERTIES, giving eight keys.
	 * Unlike the feature request table, it adds no geometry, stored-query or coordinate-system
	 * groups, so lookups for those tags return null.
	 */
	public static final AXLDictionary createMapRequestDictionary() {
		AXLDictionary dictionary = createServiceRequestDictionary();
		if (mapRequestElementClass == null)
			mapRequestElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapRequestElement");
		dictionary.put("GET_IMAGE", mapRequestElementClass);
		if (envelopeElementClass == null) 
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (imageSizeElementClass == null) 
			imageSizeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImageSizeElement");
		dictionary.put("IMAGESIZE", imageSizeElementClass);
		if (layerDefElementClass == null)
			layerDefElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerDefElement");
		dictionary.put("LAYERDEF", layerDefElementClass);
		if (layerListElementClass == null) 
			layerListElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerListElement");
		dictionary.put("LAYERLIST", layerListElementClass);
		if (propertiesElementClass == null) 
			propertiesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.PropertiesElement");
		dictionary.put("PROPERTIES", propertiesElementClass);
		return dictionary;
	}

	/**
	 * Builds the feature request table on the request base. It puts GET_FEATURES, LAYER,
	 * SPATIALQUERY and SPATIALFILTER, then adds the geometry, stored-query and coordinate-system
	 * groups. QUERY is not put here directly; it reaches this table only through
	 * addStoredQueryElements.
	 */
	public static final AXLDictionary createFeatureRequestDictionary() {
		AXLDictionary dictionary = createServiceRequestDictionary();
		if (featuresRequestElementClass == null)
			featuresRequestElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FeaturesRequestElement");
		dictionary.put("GET_FEATURES", featuresRequestElementClass);
		if (layerElementClass == null)
			layerElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerElement");
		dictionary.put("LAYER",layerElementClass);
		if (spatialQueryElementClass == null)
			spatialQueryElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SpatialQueryElement");
		dictionary.put("SPATIALQUERY",spatialQueryElementClass);
		if (spatialFilterElementClass == null)
			spatialFilterElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SpatialFilterElement");
		dictionary.put("SPATIALFILTER",spatialFilterElementClass);
		addGeometryElements(dictionary);
		addStoredQueryElements(dictionary);
		addCoordSysElements(dictionary);
		return dictionary;
	}

	/**
	 * Builds the service-list response table on the response base and adds SERVICES, SERVICE and
	 * IMAGE. SERVICES and SERVICE are separate keys mapping to different classes.
	 */
	public static final AXLDictionary createClientServicesDictionary() {
		AXLDictionary dictionary = createServiceResponseDictionary();
		if (clientServicesResponseElementClass == null)
			clientServicesResponseElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ClientServicesResponseElement");
		dictionary.put("SERVICES", clientServicesResponseElementClass);
		if (clientServiceDetailElementClass == null)
			clientServiceDetailElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ClientServiceDetailElement");
		dictionary.put("SERVICE", clientServiceDetailElementClass);
		if (imageLocationElementClass == null)
			imageLocationElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImageLocationElement");
		// The base never puts IMAGE, so this entry is new rather than an overwrite. In this table
		// it resolves to ImageLocationElement, not to the map-response class.
		dictionary.put("IMAGE", imageLocationElementClass);
		return dictionary;
	}

	/**
	 * Builds the service-description response table on the response base. It puts SERVICEINFO,
	 * LAYERINFO, FCLASS, PROPERTIES and MAPUNITS, then the geocoding, stored-query, feature (which
	 * includes geometry), rendering and coordinate-system groups.
	 */
	public static final AXLDictionary createServiceInfoDictionary() {
		AXLDictionary dictionary = createServiceResponseDictionary();
		if (serviceInfoResponseElementClass == null)
			serviceInfoResponseElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ServiceInfoResponseElement");
		dictionary.put("SERVICEINFO", serviceInfoResponseElementClass);
		if (layerInfoElementClass == null)
			layerInfoElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerInfoElement");
		dictionary.put("LAYERINFO", layerInfoElementClass);
		if (fClassElementClass == null)
			fClassElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FClassElement");
		dictionary.put("FCLASS", fClassElementClass);
		if (propertiesElementClass == null)
			propertiesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.PropertiesElement");
		dictionary.put("PROPERTIES", propertiesElementClass);
		if (mapUnitsElementClass == null)
			mapUnitsElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapUnitsElement");
		dictionary.put("MAPUNITS", mapUnitsElementClass);
		// The stored-query and feature groups both put FIELD, and both use fieldElementClass, so
		// the later call to addFeatureElements writes the same class again. If either group ever
		// gave FIELD a different class, this call order would decide which one wins.
		addGeocodingElements(dictionary);
		addStoredQueryElements(dictionary);
		addFeatureElements(dictionary);
		addRenderingElements(dictionary);
		addCoordSysElements(dictionary);
		return dictionary;
	}

	/**
	 * Base for every response table. It holds a new dictionary with ARCXML from the constructor,
	 * plus RESPONSE, ERROR and the six environment tags, nine keys in all. The map response,
	 * service list and service description factories call this first and add their own tags
	 * afterwards. Any later put of one of these nine keys would therefore override the base
	 * mapping.
	 */
	public static final AXLDictionary createServiceResponseDictionary() {
		AXLDictionary dictionary = new AXLDictionary();
		if (responseElementClass == null)
			responseElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ResponseElement");
		dictionary.put("RESPONSE", responseElementClass);
		if (errorElementClass == null)
			errorElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ErrorElement");
		dictionary.put("ERROR", errorElementClass);
		addEnvironmentElements(dictionary);
		return dictionary;
	}

	/**
	 * Base for the request tables: a new dictionary holding only ARCXML and REQUEST. The map
	 * request and feature request factories call this method and then add their own tags.
	 */
	public static final AXLDictionary createServiceRequestDictionary() {
		AXLDictionary dictionary = new AXLDictionary();
		if (requestElementClass == null)
			requestElementClass = loadElementClass("com.esri.aims.sdk.axl.map.RequestElement");
		dictionary.put("REQUEST", requestElementClass);
		return dictionary;
	}

	/**
	 * Builds the broadest table, derived from neither the request nor the response base. It has
	 * CONFIG and tags put directly for envelopes, image size, layers, objects, output, projection,
	 * properties, units, queries and spatial filters. It also gets the dataset, rendering,
	 * geometry, geocoding, stored-query, interface, environment, coordinate-system and extract
	 * groups. It has no RESPONSE, ERROR or REQUEST key.
	 */
	public static final AXLDictionary createXAPDictionary() {
		AXLDictionary dictionary = new AXLDictionary();
		if (configElementClass == null)
			configElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ConfigElement");
		dictionary.put("CONFIG", configElementClass);
		addDatasetElements(dictionary);
		addRenderingElements(dictionary);
		if (envelopeElementClass == null)
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		// Several keys in this table are put twice: ENVELOPE here and in addGeometryElements, and
		// QUERY here and in addStoredQueryElements. Each pair uses the same cache field, so the
		// final mapping is the same whichever runs last.
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (imageSizeElementClass == null)
			imageSizeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImageSizeElement");
		dictionary.put("IMAGESIZE", imageSizeElementClass);
		if (includeElementClass == null)
			includeElementClass = loadElementClass("com.esri.aims.sdk.axl.map.IncludeElement");
		dictionary.put("INCLUDE", includeElementClass);
		if (layerElementClass == null)
			layerElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerElement");
		dictionary.put("LAYER", layerElementClass);
		if (objectElementClass == null)
			objectElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ObjectElement");
		dictionary.put("OBJECT", objectElementClass);
		if (layerDefElementClass == null)
			layerDefElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerDefElement");
		dictionary.put("LAYERDEF", layerDefElementClass);
		if (layerListElementClass == null)
			layerListElementClass = loadElementClass("com.esri.aims.sdk.axl.map.LayerListElement");
		dictionary.put("LAYERLIST", layerListElementClass);
		if (outputElementClass == null)
			outputElementClass = loadElementClass("com.esri.aims.sdk.axl.map.OutputElement");
		dictionary.put("OUTPUT", outputElementClass);
		if (projectionElementClass == null)
			projectionElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ProjectionElement");
		// This key comes from the TagName constant of ProjectionElement instead of a literal, so
		// the tag string is whatever that class defines. Changing that constant changes the key
		// here without any edit to this file.
		dictionary.put(ProjectionElement.TagName, projectionElementClass);
		if (propertiesElementClass == null)
			propertiesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.PropertiesElement");
		dictionary.put("PROPERTIES", propertiesElementClass);
		if (mapUnitsElementClass == null)
			mapUnitsElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MapUnitsElement");
		dictionary.put("MAPUNITS", mapUnitsElementClass);
		if (queryElementClass == null)
			queryElementClass = loadElementClass("com.esri.aims.sdk.axl.map.QueryElement");
		dictionary.put("QUERY", queryElementClass);
		if (spatialQueryElementClass == null)
			spatialQueryElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SpatialQueryElement");
		dictionary.put("SPATIALQUERY",spatialQueryElementClass);
		if (spatialFilterElementClass == null)
			spatialFilterElementClass = loadElementClass("com.esri.aims.sdk.axl.map.SpatialFilterElement");
		dictionary.put("SPATIALFILTER",spatialFilterElementClass);
		addGeometryElements(dictionary);
		if (imagePropertiesElementClass == null)
			imagePropertiesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ImagePropertiesElement");
		dictionary.put("IMAGEPROPERTIES",imagePropertiesElementClass);
		addGeocodingElements(dictionary);
		addStoredQueryElements(dictionary);
		// The interface group adds SEPARATOR and the environment group adds SEPARATORS. Both end
		// up in this table as separate keys.
		addUIElements(dictionary);
		addEnvironmentElements(dictionary);
		addCoordSysElements(dictionary);
		addExtractElements(dictionary);
		return dictionary;
	}

	/**
	 * Builds a standalone table for markup content. It has ADDEDFEATURES, DELETEDFEATURES,
	 * MODIFIEDFEATURES, MARKUP and MARKUPLAYER, the feature and field tags, and geometry tags
	 * listed one by one, followed by the dataset group. It does not call addGeometryElements, so
	 * LINE and COORDS are missing from this table, along with any request, response or environment
	 * tag.
	 */
	public static final AXLDictionary createMarkupDictionary() {
		AXLDictionary dictionary = new AXLDictionary();
		if (addedFeaturesElementClass == null) 
			addedFeaturesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.AddedFeaturesElement");
		dictionary.put("ADDEDFEATURES", addedFeaturesElementClass);
		if (deletedFeaturesElementClass == null) 
			deletedFeaturesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.DeletedFeaturesElement");
		dictionary.put("DELETEDFEATURES", deletedFeaturesElementClass);
		if (envelopeElementClass == null) 
			envelopeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.EnvelopeElement");
		dictionary.put("ENVELOPE", envelopeElementClass);
		if (featureElementClass == null) 
			featureElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FeatureElement");
		dictionary.put("FEATURE", featureElementClass);
		if (fieldValueElementClass == null) 
			fieldValueElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FieldValueElement");
		dictionary.put("FIELDVALUE", fieldValueElementClass);
		if (fieldElementClass == null) 
			fieldElementClass = loadElementClass("com.esri.aims.sdk.axl.map.FieldElement");
		dictionary.put("FIELD", fieldElementClass);
		if (holeElementClass == null)
			holeElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.HoleElement");
		dictionary.put("HOLE", holeElementClass);
		if (markupElementClass == null) 
			markupElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MarkupElement");
		dictionary.put("MARKUP", markupElementClass);
		if (markupLayerElementClass == null) 
			markupLayerElementClass = loadElementClass("com.esri.aims.sdk.axl.map.MarkupLayerElement");
		dictionary.put("MARKUPLAYER", markupLayerElementClass);
		if (modifiedFeaturesElementClass == null) 
			modifiedFeaturesElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ModifiedFeaturesElement");
		dictionary.put("MODIFIEDFEATURES", modifiedFeaturesElementClass);
		if (multiPointElementClass == null) 
			multiPointElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.MultiPointElement");
		dictionary.put("MULTIPOINT", multiPointElementClass);
		if (pathElementClass == null) 
			pathElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PathElement");
		dictionary.put("PATH", pathElementClass);
		if (pointElementClass == null) 
			pointElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PointElement");
		dictionary.put("POINT", pointElementClass);
		if (polygonElementClass == null) 
			polygonElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PolygonElement");
		dictionary.put("POLYGON", polygonElementClass);
		if (polylineElementClass == null) 
			polylineElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.PolylineElement");
		dictionary.put("POLYLINE", polylineElementClass);
		if (ringElementClass == null) 
			ringElementClass = loadElementClass("com.esri.aims.sdk.axl.geom.RingElement");
		dictionary.put("RING", ringElementClass);
		// Dataset tags go in last, and none of them share a key with the markup tags above, so
		// this order does not change the result.
		addDatasetElements(dictionary);
		return dictionary;
	}

	/**
	 * Every dictionary starts with the ARCXML key, whether it is created directly or through a
	 * factory, so each table can resolve the root tag. The implicit Properties constructor leaves
	 * no defaults table, so lookups see only keys put into this instance. Values are Class objects
	 * rather than strings, and Properties.getProperty returns null for non-string values, so
	 * entries must be read with get.
	 */
	public AXLDictionary() {
		// The first construction resolves the ArcXML element class through the shared cache. Every
		// later construction skips the load and only runs the put.
		if (arcXMLElementClass == null)
			arcXMLElementClass = loadElementClass("com.esri.aims.sdk.axl.map.ArcXMLElement");
		put("ARCXML",arcXMLElementClass);
	}

}
