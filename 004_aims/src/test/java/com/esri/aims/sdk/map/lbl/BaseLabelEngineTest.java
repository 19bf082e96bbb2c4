package com.esri.aims.sdk.map.lbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.aims.sdk.cs.geom.BaseDisplayTransform;
import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Point;
import com.esri.aims.sdk.map.draw.SimpleTextSymbol;
import com.esri.aims.sdk.map.draw.TextSymbol;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** Label placement: no two labels overlap, protected boxes stay free, one label per name. */
public class BaseLabelEngineTest {
  final List<double[]> placed = new ArrayList<double[]>();
  final List<String> texts = new ArrayList<String>();
  final BaseLabelEngine engine = new BaseLabelEngine();
  final SimpleTextSymbol symbol = new SimpleTextSymbol();
  static final Dimension SIZE = new Dimension(20, 10);

  @Before public void init() {
    // 100 x 100 pixels showing 0..100 in both directions, one unit a pixel
    engine.init(new Labeling() {
      public void process(TextSymbol t, String name, double x, double y, double angle, FeatureGeometry geom) {
        placed.add(new double[] {x, y});
        texts.add(name);
      }
    }, new Envelope(0, 0, 100, 100), BaseDisplayTransform.create(new Envelope(0, 0, 100, 100), new Dimension(100, 100)));
  }

  @Test public void labelsOfOnePointAreSpreadAroundItWithoutOverlapAndTheRestLeftOut() {
    for (int i = 0; i < 10; i++)
      engine.add(SIZE, new Point(50, 50), symbol, "label" + i);
    engine.process();
    // the first label takes the place of highest priority (1: upper right, 2 pixels off the point)
    assertEquals(62, placed.get(0)[0], 1e-9);
    assertEquals(57, placed.get(0)[1], 1e-9);
    // the places around the point hold some labels; the others find no free place
    assertTrue(placed.size() > 1 && placed.size() < 10);
    for (int i = 0; i < placed.size(); i++)
      for (int j = i + 1; j < placed.size(); j++)
        assertFalse(i + "/" + j, box(placed.get(i)).intersects(box(placed.get(j))));
  }

  @Test public void aProtectedBoxAndARepeatedNameKeepLabelsAway() {
    engine.addProtectedBox(new Envelope(20, 20, 60, 60));
    engine.add(SIZE, new Point(50, 50), symbol, "inside");
    engine.add(SIZE, new Point(10, 90), symbol, "corner");
    engine.add(SIZE, new Point(90, 10), symbol, "corner");
    engine.process();
    assertEquals(1, placed.size());
    assertEquals("corner", texts.get(0));
    assertTrue(!box(placed.get(0)).intersects(new Rectangle2D.Double(20, 20, 60, 60)));
  }

  static Rectangle2D box(double[] centre) {
    return new Rectangle2D.Double(centre[0] - SIZE.width / 2.0, centre[1] - SIZE.height / 2.0, SIZE.width, SIZE.height);
  }
}
