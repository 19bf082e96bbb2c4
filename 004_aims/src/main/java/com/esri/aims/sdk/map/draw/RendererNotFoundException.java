package com.esri.aims.sdk.map.draw;

/**
 * Thrown when a renderer is not in the group renderer asked for it.
 */
public class RendererNotFoundException extends Exception {

    public RendererNotFoundException () {
        super();
    }
}
