/*
 * Describes one layer of a service from its AXL layer element and configures display layers from
 * it. Capability questions are answered from the service's capabilities, except availability,
 * which extensions loaded by configureLayer may override per capability. Display font and locale
 * are copied from the service at construction.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.map.ExtensionElement;
import com.esri.aims.sdk.axl.map.LayerAttributesElement;
import com.esri.aims.sdk.axl.map.LayerInfoElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerExtension;
import com.esri.aims.sdk.map.ext.Registry;
import com.esri.aims.sdk.util.Capability;
import com.esri.aims.sdk.util.MessageCentre;

import java.io.IOException;

class ServiceLayerInfo extends BaseLayerInfo {
	protected ServerProxy _source;
	protected LayerInfoElement _axl;
	// capabilities reported by layer extensions override the defaults
	private boolean capabilityKnown[];
	private boolean capabilityAvailable[];

	private final Capability getCapabilityFor(int capability){
		Capability theCapability = null;

		// Capabilities 1, 2 and 4 share service capability 1, but not for layers of type 3.
		// Capability 3 maps to service capability 3. Any other value has no service capability.
		switch(capability){
		case 1:
		case 2:
		case 4:
			if (getType() != 3){
				theCapability =
					_source.getCapabilities().getCapability(1);
			}
			break;
		case 3:
			theCapability =
				_source.getCapabilities().getCapability(3);
			break;
		}
		return theCapability;
	}

	public boolean isEnablingAllowed(int capability){
		Capability theCapability = getCapabilityFor(capability);
		boolean allowed = true;

		// With no matching service capability both this and isEnabled answer true.
		if (null != theCapability){
			allowed = theCapability.isEnablingAllowed();
		}
		return allowed;
	}

	public boolean isEnabled(int capability){
		Capability theCapability = getCapabilityFor(capability);
		boolean enabled = true;

		if (null != theCapability){
			enabled = theCapability.isEnabled();
		}
		return enabled;
	}

	public boolean isAvailable(int capability){
		boolean capabilityAvailable = super.isAvailable(capability);

		switch(capability){
		case 0:
			// Capability 0 depends only on the source being a feature server, ignoring the base
			// default.
			capabilityAvailable = _source instanceof FeatureServer;
			break;
		default:
			// capabilityKnown is only allocated by configureLayer; until then, or for a capability
			// outside it, the default applies.
			if (null != capabilityKnown && capability >= 0 && capability < capabilityKnown.length
				&& capabilityKnown[capability]){
				capabilityAvailable = this.capabilityAvailable[capability];
			}
			break;
		}
		return capabilityAvailable;
	}

	void configureLayer(Layer theLayer) throws IOException {
		theLayer.setLayerSource(_source);
		theLayer.setVisible(((LayerAttributesElement)_axl).getVisible());
		theLayer.setName(getLayerName());
		// Scale values that fail to parse are dropped, leaving the layer's existing scale.
		// stringToDouble also receives that scale as its fallback.
		if (false == Util.isEmptyAttribute(((LayerAttributesElement)_axl).getMinScale())){
			try {
				theLayer.setMinimumScale(Util.stringToDouble(((LayerAttributesElement)_axl).getMinScale(),theLayer.getMinimumScale()));
			}
			catch(Exception problem){
			}
		}
		if (false == Util.isEmptyAttribute(((LayerAttributesElement)_axl).getMaxScale())){
			try {
				theLayer.setMaximumScale(Util.stringToDouble(((LayerAttributesElement)_axl).getMaxScale(),theLayer.getMaximumScale()));
			}
			catch(Exception problem){
			}
		}
		// The arrays are rebuilt on each call, sized by the layer's capability count, so overrides
		// from an earlier configuration are discarded.
		capabilityKnown = new boolean[theLayer.getCapabilities().size()];
		capabilityAvailable = new boolean[capabilityKnown.length];
		for(int i = 0; i < capabilityKnown.length; i++){
			capabilityKnown[i] = false;
		}
		ExtensionElement[] extensionDefinitions = ((LayerAttributesElement)_axl).getExtensions();

		for(int i = 0; i < extensionDefinitions.length; i++){
			ExtensionElement standAlone = extensionDefinitions[i];
			LayerExtension theInstance = null;

			try {
				// A failure to create an extension is rethrown as an IOException, which stops the
				// remaining extensions from loading. A null instance is skipped.
				theInstance = FeatureServer.getRegistry().createInstance(standAlone.getType());
			}
			catch(Exception e){
				throw new IOException(e.toString());
			}
			if (null != theInstance){
				theInstance.setLayer(theLayer);
				Registry.loadInstance(theInstance, standAlone);
				theLayer.setExtension(theInstance);
				int capabilityConstant = theInstance.getLayerCapabilityType();

				// A negative constant reports no capability. Otherwise it indexes the arrays
				// directly, so it must be below the layer's capability count. A later extension
				// with the same constant overwrites an earlier one.
				if (capabilityConstant >= 0){
					capabilityKnown[capabilityConstant] = true;
					capabilityAvailable[capabilityConstant] =
						theInstance.getLayerCapabilityAvailable();
				}
			}
		}
	}

	public String getName(){
		return getLayerName();
	}

	String getLayerName(){
		String name = ((LayerAttributesElement)_axl).getName();

		// The name falls back to the id when empty, and getLayerId does the reverse.
		if (Util.isEmptyAttribute(name)){
			name = ((LayerAttributesElement)_axl).getId();
		}
		return name;
	}

	String getLayerId(){
		String name = ((LayerAttributesElement)_axl).getId();

		if (Util.isEmptyAttribute(name)){
			name = ((LayerAttributesElement)_axl).getName();
		}
		return name;
	}

	void configureLayerSafely(Layer theLayer){
		try {
			// Any failure is logged rather than thrown, so the layer may be left partly
			// configured.
			configureLayer(theLayer);
		}
		catch(Exception problem){
			MessageCentre.get().log(this, problem);
		}
	}

	ServiceLayerInfo(LayerInfoElement theElement, ServerProxy theService)
	throws IOException {
		_source = theService;
		_axl = theElement;
		setDisplayFont(theService.getDisplayFont());
		setLocale(theService.getLocale());
	}
}
