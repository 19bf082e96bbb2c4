package com.esri.aims.sdk.map.lbl;

import java.util.ArrayList;

/**
 * 	A bucket is a collection of labels.
 *
 * 	@see BaseLabelEngine
*/
final class LabelBucket
{
	/**
	 * 	A list of <code>LabelItem</code> objects.
	 * 
	 * 	@see ArrayList
	 */
	ArrayList labels;

	int priority;

	int level;

	private final BaseLabelEngine engine;
	
	void add(LabelItem label)
	{
		labels.add(label);
	}
	
	LabelItem get(int num)
	{
		// The cast holds because add accepts only LabelItem, unless code changes the
		// package-visible list directly.
		return (LabelItem) labels.get(num);
	}

	int size()
	{
		return labels.size();
	}

	/**
	 *	Constructor of <code>LabelBucket</code>
	 * 
	 * 	@param	e A label engine.
	 * 	@param level A level.
	 * 	@param p A priority
	 */
	LabelBucket(BaseLabelEngine e, int level, int p)
	{
		super();
		this.engine = e;
		this.labels = new ArrayList();
		this.level = level;
		this.priority = p;
	}
}

/* end of source */
