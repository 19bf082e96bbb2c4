/*
 * Wraps a REQUEST element whose request children are reached by tag name. Each getter returns the
 * first child with its tag, cast to the matching element class. Each setter calls that getter
 * first, so Util.replaceChild gets the current child as the one to swap out.
 */
package com.esri.aims.sdk.axl.map;

public class RequestElement extends org.apache.crimson.tree.ElementNode {
	
	
	public static final String TagName = "REQUEST";
	
	
	private FeaturesRequestElement features;
	private MapRequestElement map;
	private ServiceInfoRequestElement serviceinfo;
	private ClientServicesRequestElement clientservices;
	
	
	
	// constructors
	public RequestElement()
	{
		super();
        }
	
	

	
	
	public GetGeocodeElement getGetGeocode() {
		return (GetGeocodeElement) Util.getFirstChildNodeByTagName(this, "GET_GEOCODE");
	}
		
	public void setGetGeocode(GetGeocodeElement gg) {
		Util.replaceChild(this, gg, getGetGeocode());
	}
	
	
	
	
	
	
	/**
	 * Looks up "GET_FEATURES"; the cast assumes any child with that tag was created as a
	 * FeaturesRequestElement, otherwise it throws ClassCastException.
	 */
	public FeaturesRequestElement getFeatures() {
		return (FeaturesRequestElement) Util.getFirstChildNodeByTagName(this, "GET_FEATURES");
	}
		
	public void setFeatures(FeaturesRequestElement features) {
		Util.replaceChild(this, features, getFeatures());
	}
	
	
	
	
	
	
	
	
	public MapRequestElement getMap() {
		return (MapRequestElement) Util.getFirstChildNodeByTagName(this, "GET_IMAGE");
	}
		
	/**
	 * Only the first GET_IMAGE child found by getMap is passed as the one to replace.
	 */
	public void setMap(MapRequestElement map) {
		Util.replaceChild(this, map, getMap());
	}
	
	
	
	
	
	
	
	public ServiceInfoRequestElement getServiceInfo() {
		return (ServiceInfoRequestElement) Util.getFirstChildNodeByTagName(this, ServiceInfoRequestElement.TagName);
	}
		
	public void setServiceInfo(ServiceInfoRequestElement serviceinforequest) {
		Util.replaceChild(this, serviceinforequest, getServiceInfo());
	}	
	
	
	
	
	
	
	
	
	public ClientServicesRequestElement getClientServices() {
		return (ClientServicesRequestElement) Util.getFirstChildNodeByTagName(this, "GET_CLIENT_SERVICES");
	}
		
	public void setClientServices(ClientServicesRequestElement clientservices) {
		Util.replaceChild(this, clientservices, getClientServices());
	}	
	
}
