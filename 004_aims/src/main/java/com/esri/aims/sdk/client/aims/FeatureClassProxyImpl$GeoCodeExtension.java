package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.AXLDictionary;
import com.esri.aims.sdk.axl.map.AddressElement;
import com.esri.aims.sdk.axl.map.ArcXMLElement;
import com.esri.aims.sdk.axl.map.FeatureElement;
import com.esri.aims.sdk.axl.map.GCStyleElement;
import com.esri.aims.sdk.axl.map.GCTagElement;
import com.esri.aims.sdk.axl.map.GeocodeElement;
import com.esri.aims.sdk.axl.map.GetGeocodeElement;
import com.esri.aims.sdk.axl.map.LayerElement;
import com.esri.aims.sdk.axl.map.RequestElement;
import com.esri.aims.sdk.client.io.StatelessChannel;
import com.esri.aims.sdk.data.feat.BaseFeature;
import com.esri.aims.sdk.map.dpy.FeatureLayer;
import com.esri.aims.sdk.map.ext.BaseGeoCodeExtension;
import com.esri.aims.sdk.ui.bean.BasePick;
import com.esri.aims.sdk.ui.bean.PickEvent;
import com.esri.aims.sdk.ui.bean.PickListener;
import com.esri.aims.sdk.util.IteratorCursor;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.SimpleElementFactory;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

/**
 * Geocoding extension for a feature layer backed by an EsrimapFeatureClass; builds a GET_GEOCODE
 * request, sends it on the "Geocode" channel and reports the matches to a PickListener.
 */
public final class FeatureClassProxyImpl$GeoCodeExtension extends BaseGeoCodeExtension
{
	BasePick picker = new BasePick();
	/**
	 * The request dictionary maps "LAYER" to LayerElement in addition to the service request and
	 * geocoding elements, so createElementEx("LAYER") yields that class.
	 */
	private final AXLDictionary createRequestDictionary()
	{
		AXLDictionary axlDictionary = AXLDictionary.createServiceRequestDictionary();
		axlDictionary.put("LAYER", layerElementClass == null ? (layerElementClass = loadClass("com.esri.aims.sdk.axl.map.LayerElement")) : layerElementClass);
		AXLDictionary.addGeocodingElements(axlDictionary);
		return axlDictionary;
	}
	/**
	 * The values in as must line up one-to-one with the style's input tags; i is the maximum
	 * candidate count, j the minimum score and flag the pinpoint setting.
	 */
	private final ArcXMLElement buildGeocodeRequest(String as[], int i, int j, boolean flag) throws IOException
	{
		// A count mismatch is rejected before any XML is built, so each GCTAG gets exactly one
		// value.
		if(as.length != getStyle().getInputTagsCount())
			throw new IllegalArgumentException();
		AXLDictionary axldictionary = createRequestDictionary();
		XmlDocument xmldocument = new XmlDocument();
		SimpleElementFactory simpleelementfactory = new SimpleElementFactory();
		simpleelementfactory.addMapping(axldictionary, null);
		xmldocument.setElementFactory(simpleelementfactory);
		try
		{
			// The casts rely on the dictionary mapping these tag names to the AXL element classes;
			// an unmapped name would fail here.
			AddressElement addresselement = (AddressElement)xmldocument.createElement("ADDRESS");
			int k = 0;
			for(k = 0; k < as.length; k++){
				GCTagElement gctagelement = (GCTagElement)xmldocument.createElement("GCTAG");
				gctagelement.setID(getStyle().getInputTag(k));
				gctagelement.setValue(as[k]);
				addresselement.addGCTag(gctagelement);
			}
			LayerElement layerelement = (LayerElement)xmldocument.createElementEx("LAYER");
			// The layer id is the feature class name, which assumes getLayer() is a FeatureLayer
			// over an EsrimapFeatureClass.
			layerelement.setId(((EsrimapFeatureClass)((FeatureLayer)getLayer()).getFeatureClass()).getName());
			GetGeocodeElement getgeocodeelement = (GetGeocodeElement)xmldocument.createElementEx("GET_GEOCODE");
			getgeocodeelement.setLayer(layerelement);
			getgeocodeelement.setAddress(addresselement);
			getgeocodeelement.setMaxcandidates(i);
			getgeocodeelement.setMinscore(j);
			getgeocodeelement.setPinpoint(flag);
			RequestElement requestelement = (RequestElement)xmldocument.createElementEx("REQUEST");
			requestelement.setGetGeocode(getgeocodeelement);
			ArcXMLElement arcxmlelement = (ArcXMLElement)xmldocument.createElementEx("ARCXML");
			arcxmlelement.setRequest(requestelement);
			return arcxmlelement;
		}
		catch(DOMException domexception)
		{
			// DOM failures are rethrown as IOException so callers only handle one checked
			// exception type.
			throw new IOException(domexception.toString());
		}
	}
	/**
	 * The response dictionary adds feature elements so the returned candidates parse as
	 * FeatureElement.
	 */
	private final AXLDictionary createResponseDictionary()
	{
		AXLDictionary axlDictionary = AXLDictionary.createServiceResponseDictionary();
		axlDictionary.put("LAYER", layerElementClass == null ? (layerElementClass = loadClass("com.esri.aims.sdk.axl.map.LayerElement")) : layerElementClass);
		AXLDictionary.addFeatureElements(axlDictionary);
		AXLDictionary.addGeocodingElements(axlDictionary);
		return axlDictionary;
	}
	public void geocode(String as[], PickListener picklistener, int i, int j, boolean flag) throws IOException
	{
		ArcXMLElement arcxmlelement = buildGeocodeRequest(as, i, j, flag);
		// The service comes from the layer source, which must be a ServerProxy.
		ServiceProxy serviceproxy = ((ServerProxy)super.getLayer().getLayerSource()).getService();
		StatelessChannel statelesschannel = serviceproxy.getChannel("Geocode");
		serviceproxy.sendAXL(arcxmlelement, statelesschannel.getOutputStream());
		ArcXMLElement arcxmlelement1 = serviceproxy.receiveAXL(createResponseDictionary(), statelesschannel.getInputStream());
		GeocodeElement geocodeelement = arcxmlelement1.getResponse().getGeocode();
		// A response without a GEOCODE element is treated as a failed request.
		if(geocodeelement == null)
			throw new IOException();
		notifyFeatures(picklistener, geocodeelement.getFeatures());
	}
	/**
	 * Accepts only a GCStyleElement with a name; the name selects the style through locateStyle.
	 */
	public void fromAXL(ElementNode elementnode) throws IOException
	{
		if(!(elementnode instanceof GCStyleElement))
			throw new IllegalArgumentException();
		GCStyleElement gcstyleelement = (GCStyleElement)elementnode;
		if(gcstyleelement.getName() == null)
		{
			throw new IllegalArgumentException();
		}else
		{
			locateStyle(gcstyleelement.getName());
			return;
		}
	}
	public boolean getLayerCapabilityAvailable()
	{
		return true;
	}
	/**
	 * Sends beginPick, then one foundData carrying every candidate, then endPick; an empty array
	 * still sends all three events.
	 */
	void notifyFeatures(PickListener picklistener, FeatureElement afeatureelement[]) throws IOException
	{
		picklistener.beginPick(new PickEvent(picker, 0, null));
		ArrayList<BaseFeature> arraylist = new ArrayList<BaseFeature>(afeatureelement.length);
		for(int i = 0; i < afeatureelement.length; i++)
		{
			BaseFeature basefeature = new BaseFeature();
			basefeature.fromAXL(afeatureelement[i]);
			arraylist.add(basefeature);
		}
		IteratorCursor iteratorcursor = new IteratorCursor(((java.util.Collection) (arraylist)).iterator());
		picklistener.foundData(new PickEvent(picker, 1, getLayer(), iteratorcursor));
		picklistener.endPick(new PickEvent(picker, 2, null, null));
	}

	static Class layerElementClass;

	/**
	 * A missing class becomes an Error rather than a checked exception.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
