package com.esri.aims.sdk.map.draw;

/**
 * GroupRenderer is an interface for grouping several renderers and draw their
 * symbols in one pass or one renderer after another.
 */

public interface GroupRenderer extends Renderer {

/**
 * Determines whether a group renderer is multipass
 */

    boolean isMultiPass();

/**
 * Sets the group renderer to multipass
 */

    void setMultiPass(boolean value);

/**
 * Gets a renderer from the group renderer
 *
 * @param index the required index
 * @return the found renderer
 */

    Renderer rendererAt(int index) throws ArrayIndexOutOfBoundsException;

/**
 * Gets the renderer position of a renderer
 *
 * @param renderer the required renderer
 * @return the position of a renderer
 */

    int indexOf(Renderer renderer) throws RendererNotFoundException;

/**
 * Gets the size of the group renderer, i.e how many renderers are in.
 */

    int getSize();

/**
 * Moves a renderer to another position
 *
 * @param index1 first index
 * @param index2 second index
 */

    void moveRenderer(int index1, int index2) throws ArrayIndexOutOfBoundsException;

/**
 * Clears the renderer content
 */

    void clearRenderers();

/**
 * Removes a renderer
 *
 * @param index index of the renderer
 */

    void removeRendererAt(int index) throws ArrayIndexOutOfBoundsException;

/**
 * Removes a renderer
 *
 * @param renderer renderer to be removed
 */

    void removeRenderer(Renderer renderer) throws RendererNotFoundException;

/**
 * Adds a renderer
 *
 * @param renderer  renderer to add
 */

    int addRenderer(Renderer renderer);
}
