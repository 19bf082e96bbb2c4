/*
 * Serializable base for renderers; subclasses supply getType and share one static counter.
 */
package com.esri.aims.mtier.model.map.layer.renderer;

import java.io.Serializable;

public abstract class Renderer implements Serializable {

    public static int constructionCount;
    
    abstract public String getType();
}
