package com.esri.aims.sdk.map.lbl;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.cs.geom.FeatureGeometry;
import com.esri.aims.sdk.cs.geom.Polygon;
import com.esri.aims.sdk.cs.geom.Polyline;
import com.esri.aims.sdk.cs.geom.Transform;
import com.esri.aims.sdk.map.draw.TextSymbol;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 	Default label engine. Labels are gathered per weight (heavier labels are placed first) and
 * placed in device space so that no label overlaps another placed label or a protected box:
 * a label for which no candidate position is free is left out. Points try the eight positions
 * around them in the order of the symbol's label priorities, lines the positions the symbol's
 * line label position flags name (LE_PLACE...) on their longest segment, polygons their centre.
 */
public class BaseLabelEngine implements LabelEngine
{
	/** Gap in pixels between a point and its label. */
	private static final double GAP = 2.0;
	/** Offsets (x, y) of the eight positions around a point: upper left, up, upper right, left, right, lower left, down, lower right. */
	private static final int[][] POINT_POSITIONS = {
		{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};

	private Labeling labeling;
	private Envelope extent;
	private AffineTransform toDevice = new AffineTransform();
	/** LabelBucket by weight, heaviest first. */
	private final TreeMap buckets = new TreeMap(java.util.Collections.reverseOrder());
	/** Device boxes nothing may overlap. */
	private final ArrayList protectedBoxes = new ArrayList();

	public BaseLabelEngine()
	{
		super();
	}

	/**
	 * Drops the labels gathered so far. A null Labeling makes the engine ignore labels until the
	 * next init.
	 */
	public synchronized void init(Labeling d, Envelope bbox, Transform ct)
	{
		labeling = d;
		extent = bbox;
		toDevice = (ct == null) ? new AffineTransform() : ct.toAffine();
		buckets.clear();
		protectedBoxes.clear();
	}

	public synchronized void add(Dimension dim, FeatureGeometry geom, TextSymbol t, String s)
	{
		if (labeling == null || dim == null || geom == null || t == null || s == null)
			return;
		Integer weight = new Integer(t.getLabelWeight());
		LabelBucket bucket = (LabelBucket) buckets.get(weight);
		if (bucket == null)
		{
			bucket = new LabelBucket(this, weight.intValue(), 0);
			buckets.put(weight, bucket);
		}
		bucket.add(new LabelItem(this, dim, geom, t, s));
	}

	public synchronized void addProtectedBox(Envelope b)
	{
		protectedBoxes.add(toDevice.createTransformedShape(b).getBounds2D());
	}

	/** Places the gathered labels and hands each placed one to the Labeling, then forgets them. */
	public synchronized void process()
	{
		if (labeling == null)
			return;
		ArrayList placed = new ArrayList(protectedBoxes);
		HashSet names = new HashSet();
		Rectangle2D view = (extent == null) ? null : toDevice.createTransformedShape(extent).getBounds2D();
		for (Iterator it = buckets.values().iterator(); it.hasNext();)
		{
			LabelBucket bucket = (LabelBucket) it.next();
			for (int i = 0; i < bucket.size(); i++)
			{
				LabelItem item = bucket.get(i);
				if (item.symbol.getHowManyLabels() == LE_ONE_LABEL_PER_NAME && names.contains(item.text))
					continue;
				LabelCandidate candidate = place(item, placed, view);
				if (candidate != null)
				{
					names.add(item.text);
					labeling.process(candidate.symbol, candidate.text, candidate.positionX, candidate.positionY,
						candidate.rotation, candidate.geometry);
				}
			}
		}
		buckets.clear();
	}

	/** The first free candidate of the item (its box added to placed), or null. */
	private LabelCandidate place(LabelItem item, ArrayList placed, Rectangle2D view)
	{
		FeatureGeometry geom = (FeatureGeometry) item.owner;
		double w = item.size.getWidth(), h = item.size.getHeight();
		ArrayList positions = new ArrayList(); // double[] {x, y, angle} in device space
		if (geom instanceof Polyline)
			linePositions(geom, item.symbol.getLineLabelPosition(), w, h, positions);
		else if (geom instanceof Polygon)
		{
			Rectangle2D b = toDevice.createTransformedShape(geom).getBounds2D();
			positions.add(new double[] {b.getCenterX(), b.getCenterY(), 0});
		}
		else
			pointPositions(geom, item.symbol.getLabelPriorities(), w, h, positions);

		for (int i = 0; i < positions.size(); i++)
		{
			double[] p = (double[]) positions.get(i);
			AffineTransform box = AffineTransform.getTranslateInstance(p[0], p[1]);
			box.rotate(p[2]);
			Rectangle2D bounds = box.createTransformedShape(new Rectangle2D.Double(-w / 2, -h / 2, w, h)).getBounds2D();
			if ((view != null && !view.intersects(bounds)) || overlaps(bounds, placed))
				continue;
			placed.add(bounds);
			Point2D world;
			try
			{
				world = toDevice.inverseTransform(new Point2D.Double(p[0], p[1]), null);
			}
			catch (NoninvertibleTransformException e)
			{
				return null;
			}
			return new LabelCandidate(this, item.text, item.symbol, world.getX(), world.getY(), w, h, p[2], geom);
		}
		return null;
	}

	private static boolean overlaps(Rectangle2D bounds, ArrayList boxes)
	{
		for (int i = 0; i < boxes.size(); i++)
			if (bounds.intersects((Rectangle2D) boxes.get(i)))
				return true;
		return false;
	}

	/** Around each vertex, positions of lower priority value first (0 means never). */
	private void pointPositions(FeatureGeometry geom, int[] priorities, double w, double h, ArrayList positions)
	{
		Integer[] order = new Integer[POINT_POSITIONS.length];
		for (int i = 0; i < order.length; i++)
			order[i] = new Integer(i);
		final int[] prio = priorities;
		java.util.Arrays.sort(order, new java.util.Comparator() {
			public int compare(Object a, Object b)
			{
				return prio[((Integer) a).intValue()] - prio[((Integer) b).intValue()];
			}
		});
		double[] c = new double[6];
		for (PathIterator pi = geom.getPathIterator(toDevice); !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(c);
			if (type != PathIterator.SEG_MOVETO && type != PathIterator.SEG_LINETO)
				continue;
			for (int i = 0; i < order.length; i++)
			{
				int k = order[i].intValue();
				if (prio[k] <= 0)
					continue;
				positions.add(new double[] {c[0] + POINT_POSITIONS[k][0] * (w / 2 + GAP),
					c[1] + POINT_POSITIONS[k][1] * (h / 2 + GAP), 0});
			}
		}
	}

	/** On the longest segment: at its middle, start or end; on, above or below it; parallel or horizontal. */
	private void linePositions(FeatureGeometry geom, int flags, double w, double h, ArrayList positions)
	{
		double[] c = new double[6];
		double x0 = 0, y0 = 0, bx = 0, by = 0, ex = 0, ey = 0, best = -1;
		for (PathIterator pi = geom.getPathIterator(toDevice); !pi.isDone(); pi.next())
		{
			int type = pi.currentSegment(c);
			if (type == PathIterator.SEG_LINETO)
			{
				double len = Point2D.distance(x0, y0, c[0], c[1]);
				if (len > best)
				{
					best = len;
					bx = x0; by = y0; ex = c[0]; ey = c[1];
				}
			}
			x0 = c[0];
			y0 = c[1];
		}
		if (best < 0)
			return;
		double angle = 0;
		if ((flags & LE_PLACEPARALLEL) != 0)
		{
			angle = Math.atan2(ey - by, ex - bx);
			// keep the text upright
			if (angle > Math.PI / 2)
				angle -= Math.PI;
			else if (angle < -Math.PI / 2)
				angle += Math.PI;
		}
		else if ((flags & LE_PLACEPERPENDICULAR) != 0)
			angle = Math.atan2(ey - by, ex - bx) + Math.PI / 2;

		ArrayList along = new ArrayList();
		along.add(new double[] {(bx + ex) / 2, (by + ey) / 2});
		if ((flags & LE_PLACEATSTART) != 0)
			along.add(new double[] {bx, by});
		if ((flags & LE_PLACEATEND) != 0)
			along.add(new double[] {ex, ey});
		// distance of the label centre off the line, up (negative y) for above
		ArrayList offsets = new ArrayList();
		if ((flags & LE_PLACEINLINE) != 0 || (flags & (LE_PLACEABOVE | LE_PLACEBELOW)) == 0)
			offsets.add(new Double(0));
		if ((flags & LE_PLACEABOVE) != 0)
			offsets.add(new Double(-(h / 2 + GAP)));
		if ((flags & LE_PLACEBELOW) != 0)
			offsets.add(new Double(h / 2 + GAP));
		for (int i = 0; i < along.size(); i++)
			for (int j = 0; j < offsets.size(); j++)
			{
				double[] a = (double[]) along.get(i);
				double d = ((Double) offsets.get(j)).doubleValue();
				positions.add(new double[] {a[0] - Math.sin(angle) * d, a[1] + Math.cos(angle) * d, angle});
			}
	}
}

/* end of source */
