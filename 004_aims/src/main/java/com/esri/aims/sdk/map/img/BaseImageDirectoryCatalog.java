/*
 * Presents every image in a directory as one map dataset. Each query first rescans the directory,
 * then opens each listed image and either merges its extent or tests it against a filter. A
 * failure on any single image is logged and that image is skipped.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.BaseMapDataset;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.GeoDataset;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.util.IteratorCursor;
import com.esri.aims.sdk.util.MessageCentre;

import java.io.IOException;
import java.util.LinkedList;

public class BaseImageDirectoryCatalog extends BaseMapDataset implements ImageCatalog
{
    /**
     * Returned as the preferred name and set as the dataset name by the constructor.
     */
    public static final String CatalogPrefix = "*ImageDirectory";

    private BaseImageDirectory directory;

    public Envelope getExtent()
    {
        // Stays null when the directory lists no images or every image fails to open.
        Envelope extent = null;
        try
        {
            directory.refresh();

            String[] names = directory.getDatasetNames();
            if (names.length > 0)
            {
                for (int i = 0; i < names.length; i++)
                {
                    try
                    {
                        GeoDataset dataset = (ImageClass)(directory.getDataset(names[i]));
                        if (null == extent)
                        {
                            // The first image seeds the result; each later image widens it with
                            // add. For example, images spanning x 0..10 and x 5..20 give x 0..20.
                            extent = dataset.getExtent().getEnvelope();
                        }
                        else
                        {
                            extent.add(dataset.getExtent());
                        }
                    }
                    catch (Exception e)
                    {
                        MessageCentre.get().log(this,e);
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageCentre.get().log(this,e);
        }
        return extent;
    }

    /**
     * Returns only the images that overlap the filter, in the order the directory lists their
     * names.
     */
    public Cursor search(QueryFilter queryFilter)
    {
        LinkedList images = new LinkedList();
        // An image that fails is logged and skipped; the scan continues with the remaining images.
        try
        {
            directory.refresh();

            String[] names = directory.getDatasetNames();
            for (int i = 0; i < names.length; i++)
            {
                try
                {
                    // The cast assumes every dataset is a BaseImageFile; any other type throws
                    // here and is logged like an open failure.
                    BaseImageFile image = (BaseImageFile)(directory.getDataset(names[i]));
                    if (image.overlaps(queryFilter))
                    {
                        images.add(image);
                    }
                }
                catch (Exception e)
                {
                    MessageCentre.get().log(this,e);
                }
            }
        }
        catch (Exception e)
        {
            MessageCentre.get().log(this,e);
        }
        // If the rescan itself throws, the cursor is empty, not null.
        return new IteratorCursor(images.iterator());
    }

    // Interface ImageCatalog
    public String getPreferredName()
    {
        return CatalogPrefix;
    }

    /**
     * The directory is shared, not copied, so later refreshes by other holders change what this
     * catalog sees.
     */
    public BaseImageDirectoryCatalog(BaseImageDirectory directory) throws IOException
    {
        if (null == directory) { throw new IllegalArgumentException(); }

        this.directory = directory;
        
        setName(getPreferredName());
    }
}
