/*
 * Forwards every action event to the renderer container's onScaleRenderer handler. The container
 * passed at construction is the only state kept.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RendererUIContainerActionListener implements ActionListener {
    private final RendererUIContainer container;

    public void actionPerformed(final ActionEvent ae) {
        this.container.onScaleRenderer(ae);
    }

    RendererUIContainerActionListener(final RendererUIContainer container) {
        this.container = container;
    }
}
