/*
 * Wraps a RESPONSE element, giving typed access to its ERROR, GEOCODE, IMAGE, SERVICEINFO and
 * SERVICES children. Each getter returns the first child with that tag, cast to its element class.
 * Each setter looks up the current child through the getter and hands it to Util.replaceChild
 * together with the new one.
 */
package com.esri.aims.sdk.axl.map;

public class ResponseElement extends org.apache.crimson.tree.ElementNode {
	
	
	public static final String TagName = "RESPONSE";
	
	
	private ErrorElement error;
	private MapResponseElement image;
	private ServiceInfoResponseElement serviceinforesponse;
	private ClientServicesResponseElement clientservices;
	

	
	
	
	// constructors
	public ResponseElement()
	{
		super();
        }
	
	
	
	
	public ErrorElement getError() {
		return (ErrorElement) Util.getFirstChildNodeByTagName(this, "ERROR");
	}
	
	public void setError(ErrorElement error) {
		Util.replaceChild(this, error, getError());
	}	
	

	
	
	public GeocodeElement getGeocode() {
		return (GeocodeElement) Util.getFirstChildNodeByTagName(this, "GEOCODE");
	}
		
	/**
	 * An overload of setMap: a GeocodeElement argument replaces the GEOCODE child, while a
	 * MapResponseElement argument goes to the overload below and replaces IMAGE.
	 */
	public void setMap(GeocodeElement geocode) {
		Util.replaceChild(this, geocode, getGeocode());
	}	
	
	
	
	
	
	
	public MapResponseElement getMap() {
		return (MapResponseElement) Util.getFirstChildNodeByTagName(this, "IMAGE");
	}
	
	public void setMap(MapResponseElement map) {
		Util.replaceChild(this, map, getMap());
	}	
	
	
	
	
	
	
	public ServiceInfoResponseElement getServiceInfoResponse() {
		return (ServiceInfoResponseElement) Util.getFirstChildNodeByTagName(this, "SERVICEINFO");
	}
	
	public void setServiceInfoResponse(ServiceInfoResponseElement serviceinforesponse) {
		Util.replaceChild(this, serviceinforesponse, getServiceInfoResponse());
	}	
	
	
	
	
	
	public ClientServicesResponseElement getClientServices() {
		return (ClientServicesResponseElement) Util.getFirstChildNodeByTagName(this, "SERVICES");
	}
	
	public void setClientServices(ClientServicesResponseElement clientservices) {
		Util.replaceChild(this, clientservices, getClientServices());
	}	
	
	
}
