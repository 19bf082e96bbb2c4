package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.map.draw.BaseSimpleRenderer;

/**
 * 	Renderer for a <code>BaseImageLayerSource</code> object that has no legend classes.
 */
final class SourceRenderer extends BaseSimpleRenderer
{
	private final BaseImageLayerSource source;

	@Override
	public int getLegendClassCount()
	{
		// This source has no legend classes, so the count is always zero.
		return 0;
	}

    /**
	 *  Constructor of <code>SourceRenderer</code>
	 *
	 * 	@param source A server image layer source object.
	 */
	private SourceRenderer(BaseImageLayerSource source)
    {
        super();
        this.source = source;
    }

/**
 * Package-level constructor of <code>SourceRenderer</code>
 *
 * @param source    A server image layer source object.
 * @param tag       Unused.
 */
    SourceRenderer(BaseImageLayerSource source, ConstructorTag1 tag)
    {
        // The tag only selects this constructor and is never read.
        this(source);
    }

}

/* end of source */
