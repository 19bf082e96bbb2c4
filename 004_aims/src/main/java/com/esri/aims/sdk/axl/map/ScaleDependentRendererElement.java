package com.esri.aims.sdk.axl.map;

public class ScaleDependentRendererElement extends RendererElement {
	
	

	public static final String TagName = "SCALEDEPENDENTRENDERER";

	
	// constructors
	public ScaleDependentRendererElement() {
		super();
        }

	
	
	
	// Could get you a VALUEMAPRENDERER or any other RendererElement sub-type.
        public RendererElement getRenderer() {
                // Matched by tag suffix, so the first child whose tag ends in RENDERER is
                // returned, whatever its subtype.
                return (RendererElement) Util.getFirstChildNodeByTagNameSuffix(this, RendererElement.TagName);
        }
	
        public void setRenderer(RendererElement renderer) {
                Util.replaceChild(this, renderer, getRenderer());
        }
	
	





	// Scale in the form 1:n.
	public String getUpper() {
		return getAttribute("upper");
	}
		

	
	
	
	public void setUpper(long scale) {
		// Example: setUpper(24000) stores "1:24000"; the getter returns that text unparsed.
		setAttribute("upper", new String("1:"+String.valueOf(scale)));
	}
	
	
	
	

	// Scale in the form 1:n.
	public String getLower() {
		return getAttribute("lower");
	}
	
	
	

	
	public void setLower(long scale) {
		setAttribute("lower", new String("1:"+String.valueOf(scale)));
	}
	
	
	

	
	
	
}
