package com.esri.aims.sdk.ui.renderer;

/**
 * An empty package-private class with no fields or methods.
 */
class RendererPlaceholder {
}
