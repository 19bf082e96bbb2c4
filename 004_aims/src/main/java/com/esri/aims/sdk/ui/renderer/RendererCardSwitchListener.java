/*
 * Switches the renderer card panel to the card named by the title of the newly selected renderer.
 */
package com.esri.aims.sdk.ui.renderer;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RendererCardSwitchListener implements ItemListener {
    private final RendererUIContainer container;

    public void itemStateChanged(final ItemEvent e) {
        // Deselection events are skipped, so each change shows a card only once, for the newly
        // selected item.
        if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

        final Object source = e.getItem();

        final CardLayout cardLayout = (CardLayout) RendererUIContainer.getCardPanel(this.container).getLayout();
        final Container cardPanel = RendererUIContainer.getCardPanel(this.container);
        // The selected item must be an IRenderer whose getTitle matches the name its card was
        // added under. CardLayout.show does nothing for an unknown name.
        final IRenderer renderer = (IRenderer) source;
        cardLayout.show(cardPanel, renderer.getTitle());
    }

    RendererCardSwitchListener(final RendererUIContainer container) {
        this.container = container;
    }
}
