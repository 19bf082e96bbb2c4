package com.esri.aims.sdk.axl.map;

import org.apache.crimson.tree.ElementNode;

/**  
This ArcXML tag encases one or more renderers for the application of multiple styles to a single layer.  
**/
public class GroupRendererElement extends RendererElement {

  public static final String TagName = "GROUPRENDERER";

  private RendererElement renderers[];

  /**
   * Matches every child whose tag ends in RENDERER, so nested GROUPRENDERER elements are included.
   * The renderers field is not used.
   */
  public RendererElement[] getRenderers() {
    ElementNode nodes[] = Util.getChildNodesByTagNameSuffix(this, "RENDERER");
    RendererElement renderers[] = new RendererElement[nodes.length];
    for (int i=0; i<renderers.length; i++)
      renderers[i] = (RendererElement) nodes[i];
    return renderers;
  }

  public void addRenderer(RendererElement renderer) {
    Util.appendChild(this, renderer);
  }
}
