/*
 * Tests the Layer Properties dialog on the fixture's towns layer. It binds map and layer, shows
 * the dialog, switches the renderer container to the unique-values panel, picks KIND and clicks
 * the action button, then reads the renderer back from the layer.
 */
package com.esri.aims.sdk.ui.renderer;

import static org.junit.Assert.assertEquals;

import com.esri.aims.sdk.map.draw.BaseUniqueValueRenderer;
import com.esri.aims.sdk.ui.UiFixture;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Layer Properties: a unique-values renderer chosen in the dialog is applied to the layer. */
public class LayerPropertiesTest {

  @Test
  public void uniqueValuesApplied() throws Exception {
    final UiFixture site = new UiFixture();
    final LayerProperties properties = new LayerProperties(site.frame);
    // All Swing calls run on the event thread, and invokeAndWait blocks until the click is
    // handled, so the renderer read below is the one the dialog applied.
    SwingUtilities.invokeAndWait(() -> {
      properties.setMap(site.map);
      properties.setLayer(site.towns());
      properties.setVisible(true);
      ((RendererUIContainer) UiFixture.find(properties.getContentPane(), RendererUIContainer.class)).setActiveRendererUI(properties.uniqueValuesUI);
      properties.uniqueValuesUI.fieldCombo.setSelectedItem("KIND");
      UiFixture.button(properties.getContentPane(), LayerPropertiesActionListener.class).doClick();
    });
    BaseUniqueValueRenderer renderer = (BaseUniqueValueRenderer) site.towns().getRenderer();
    assertEquals("KIND", renderer.getField().getName());
    assertEquals(3, renderer.getLegendClassCount());
    site.dispose();
  }
}
