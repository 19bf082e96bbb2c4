/*
 * Geocodes an address against a feature layer's map service and reports the matching features to a
 * pick listener. geocode builds an ARCXML > REQUEST > GET_GEOCODE request from the input values,
 * writes it to the service's "Geocode" channel, reads the reply, and passes the returned features
 * to notifyFeatures. The geocoding style inherited from BaseGeoCodeExtension supplies the input
 * tag IDs, and fromAXL selects that style by name, so it has to run before geocode. The request
 * and response dictionaries map element names to classes so that the XML document creates typed
 * elements.
 */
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

public final class FeatureClassProxyImpl$GeoCodeExtension extends BaseGeoCodeExtension
{
	/**
	 * Shared source object for every PickEvent that notifyFeatures sends, on all geocode calls.
	 */
	BasePick picker = new BasePick();
	/**
	 * Starts from the service request dictionary and maps "LAYER" to LayerElement, so that
	 * createElementEx("LAYER") below yields a LayerElement, then adds the geocoding element
	 * mappings.
	 */
	private final AXLDictionary createRequestDictionary()
	{
		AXLDictionary axlDictionary = AXLDictionary.createServiceRequestDictionary();
		// The first call loads the class through loadClass and stores it in the static field;
		// later calls reuse the cached Class.
		axlDictionary.put("LAYER", layerElementClass == null ? (layerElementClass = loadClass("com.esri.aims.sdk.axl.map.LayerElement")) : layerElementClass);
		AXLDictionary.addGeocodingElements(axlDictionary);
		return axlDictionary;
	}
	/**
	 * The values in input must line up one-to-one with the style's input tags.
	 */
	private final ArcXMLElement buildGeocodeRequest(String input[], int maxCandidates, int minScore, boolean pinPoint) throws IOException
	{
		// Example: a style with 3 input tags and 2 values fails here, before any XML is built.
		if(input.length != getStyle().getInputTagsCount())
			throw new IllegalArgumentException();
		AXLDictionary dictionary = createRequestDictionary();
		XmlDocument document = new XmlDocument();
		SimpleElementFactory factory = new SimpleElementFactory();
		// Without this mapping the document would not create the dictionary's typed elements, and
		// the casts to AddressElement and the other element types below depend on it.
		factory.addMapping(dictionary, null);
		document.setElementFactory(factory);
		try
		{
			AddressElement address = (AddressElement)document.createElement("ADDRESS");
			int k = 0;
			// Pairs values with tags by index, so input[0] goes to the tag returned by
			// getInputTag(0), input[1] to getInputTag(1), and so on.
			for(k = 0; k < input.length; k++){
				GCTagElement gcTag = (GCTagElement)document.createElement("GCTAG");
				gcTag.setID(getStyle().getInputTag(k));
				gcTag.setValue(input[k]);
				address.addGCTag(gcTag);
			}
			LayerElement layerElement = (LayerElement)document.createElementEx("LAYER");
			// The layer must be a FeatureLayer whose feature class is an EsrimapFeatureClass,
			// otherwise a ClassCastException is thrown; the class name becomes the LAYER id.
			layerElement.setId(((EsrimapFeatureClass)((FeatureLayer)getLayer()).getFeatureClass()).getName());
			GetGeocodeElement getGeocode = (GetGeocodeElement)document.createElementEx("GET_GEOCODE");
			getGeocode.setLayer(layerElement);
			getGeocode.setAddress(address);
			getGeocode.setMaxcandidates(maxCandidates);
			getGeocode.setMinscore(minScore);
			getGeocode.setPinpoint(pinPoint);
			RequestElement request = (RequestElement)document.createElementEx("REQUEST");
			request.setGetGeocode(getGeocode);
			ArcXMLElement arcXml = (ArcXMLElement)document.createElementEx("ARCXML");
			arcXml.setRequest(request);
			return arcXml;
		}
		catch(DOMException exception)
		{
			// Element creation errors reach callers as IOException, keeping the method's declared
			// failure type.
			throw new IOException(exception.toString());
		}
	}
	private final AXLDictionary createResponseDictionary()
	{
		AXLDictionary axlDictionary = AXLDictionary.createServiceResponseDictionary();
		axlDictionary.put("LAYER", layerElementClass == null ? (layerElementClass = loadClass("com.esri.aims.sdk.axl.map.LayerElement")) : layerElementClass);
		// Feature element mappings are added here, unlike the request dictionary, so the features
		// in the reply parse as FeatureElement.
		AXLDictionary.addFeatureElements(axlDictionary);
		AXLDictionary.addGeocodingElements(axlDictionary);
		return axlDictionary;
	}
	public void geocode(String input[], PickListener listener, int maxCandidates, int minScore, boolean pinPoint) throws IOException
	{
		ArcXMLElement request = buildGeocodeRequest(input, maxCandidates, minScore, pinPoint);
		// The layer source must be a ServerProxy; its service provides both the channel and the
		// AXL send/receive.
		ServiceProxy service = ((ServerProxy)super.getLayer().getLayerSource()).getService();
		StatelessChannel channel = service.getChannel("Geocode");
		// The request is written to the channel's output stream before its input stream is read,
		// so the reply belongs to this request.
		service.sendAXL(request, channel.getOutputStream());
		ArcXMLElement response = service.receiveAXL(createResponseDictionary(), channel.getInputStream());
		GeocodeElement geocode = response.getResponse().getGeocode();
		// A reply without a GEOCODE element fails with a message-less IOException, and the
		// listener receives no events at all.
		if(geocode == null)
			throw new IOException();
		notifyFeatures(listener, geocode.getFeatures());
	}
	public void fromAXL(ElementNode node) throws IOException
	{
		if(!(node instanceof GCStyleElement))
			throw new IllegalArgumentException();
		// Only a GCStyleElement that carries a name is accepted; locateStyle then selects the
		// geocoding style by that name.
		GCStyleElement gcStyle = (GCStyleElement)node;
		if(gcStyle.getName() == null)
		{
			throw new IllegalArgumentException();
		}else
		{
			locateStyle(gcStyle.getName());
			return;
		}
	}
	public boolean getLayerCapabilityAvailable()
	{
		return true;
	}
	/**
	 * Always sends three events in order: BEGIN, one DATA event with a cursor over all the
	 * converted features, then END. An empty array still produces all three, with an empty cursor.
	 * If a feature's fromAXL throws, BEGIN has already gone out but END is never sent.
	 */
	void notifyFeatures(PickListener listener, FeatureElement features[]) throws IOException
	{
		listener.beginPick(new PickEvent(picker, PickEvent.BEGIN, null));
		ArrayList<BaseFeature> featureList = new ArrayList<BaseFeature>(features.length);
		for(int i = 0; i < features.length; i++)
		{
			BaseFeature feature = new BaseFeature();
			feature.fromAXL(features[i]);
			featureList.add(feature);
		}
		IteratorCursor cursor = new IteratorCursor(featureList.iterator());
		listener.foundData(new PickEvent(picker, PickEvent.DATA, getLayer(), cursor));
		listener.endPick(new PickEvent(picker, PickEvent.END, null, null));
	}

	static Class layerElementClass;

	/**
	 * A missing class surfaces as NoClassDefFoundError, an unchecked error, so callers such as the
	 * dictionary builders need no catch.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
