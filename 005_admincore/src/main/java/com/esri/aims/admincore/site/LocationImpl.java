package com.esri.aims.admincore.site;

/*
 * This implementation is used to let the ILocation interface work.
 * Here the ILocation can be implemented in many ways, we just choose one
 * way of doing it.
 */
public class LocationImpl implements ILocation {

	private String urlLocation;
	private String path;

	/**
	 * @see com.esri.aims.admincore.site.ILocation#getURLLocation()
	 */
	public String getURLLocation() {
		return this.urlLocation;
	}

	/**
	 * @see com.esri.aims.admincore.site.ILocation#setURLLocation(java.lang.String)
	 */
	public void setURLLocation(String location) {
		this.urlLocation = location;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String location) {
		this.path = location;
	}

	public boolean isValid() {
		boolean isValid = true;

		try {
			// A null path or URL throws here and is caught below, so null counts as invalid just
			// like empty.
			if (this.path.length() <= 0 || this.urlLocation.length() <= 0) {
				isValid = false;
			}
		} catch (Exception exc) {
			isValid = false;
		}

		return isValid;
	}

}
