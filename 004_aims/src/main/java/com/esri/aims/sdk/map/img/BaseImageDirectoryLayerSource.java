/*
 * Exposes an image directory as a source of map layers, with one layer per image and a combined
 * catalog layer first when there are several images. Instances are created only through
 * getLayerSource, which reuses one per connection string built from the path. The refresh method
 * rebuilds the layer list, and getLayer relies on the catalog sitting at index 0.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.axl.map.ImageWorkspaceElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.axl.map.WorkspaceElement;
import com.esri.aims.sdk.map.dpy.BaseLayerInfo;
import com.esri.aims.sdk.map.dpy.BaseLayerSource;
import com.esri.aims.sdk.map.dpy.Layer;
import com.esri.aims.sdk.map.dpy.LayerInfo;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.FileNotFoundException;
import java.io.IOException;

public class BaseImageDirectoryLayerSource extends BaseLayerSource
{
    private BaseImageDirectory directory;

    public static BaseImageDirectoryLayerSource fromAXL(ElementNode imageWorkspace) throws IOException
    {
        if (imageWorkspace instanceof ImageWorkspaceElement)
        {
            ImageWorkspaceElement wse = (ImageWorkspaceElement)imageWorkspace;
            BaseImageDirectoryLayerSource ids = null;
            try
            {
                // The directory constructor throws IllegalArgumentException for a null path or a
                // path that is not a directory. That case is reported here as a missing file named
                // after the path.
                ids = getLayerSource(wse.getDirectory());
            }
            catch (IllegalArgumentException e)
            {
                throw new FileNotFoundException(wse.getDirectory());
            }
            return ids;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    public WorkspaceElement toAXL(XmlDocument document) throws IOException
    {
        if (null == document) { throw new IllegalArgumentException(); }

        // The cast assumes the document maps this tag to an ImageWorkspaceElement. A null result
        // means the tag is not available and is reported as IncompleteDictionaryException.
        ImageWorkspaceElement imageWorkspace = (ImageWorkspaceElement)document.createElement("IMAGEWORKSPACE");
        if (null == imageWorkspace) { throw new IncompleteDictionaryException(); }

        imageWorkspace.setDirectory(getPath());
        // Appends a fresh unique id, so each call yields a new workspace name.
        imageWorkspace.setName(new StringBuffer("jai_ws-").append(Util.getNextUniqueId()).toString());

        return imageWorkspace;
    }

    public Layer getLayer(String uniqueName, int uniqueLength)
    {
        // Only index 0 can hold the catalog, since refresh adds it before any image.
        if (size() > 0)
        {
            LayerInfo info = getLayerInfo(0);
            if (info.getDataset() instanceof ImageCatalog)
            {
                if (((ImageCatalog)info.getDataset()).getPreferredName().equalsIgnoreCase(uniqueName))
                {
                    // Lets callers find the catalog by its fixed preferred name rather than its
                    // layer info name.
                    uniqueName = info.getName(); // compare against this name
                }
            }
        }
        return super.getLayer(uniqueName,uniqueLength);
    }

    protected Layer createLayer(LayerInfo layerInfo)
    {
        if (null == layerInfo) { throw new IllegalArgumentException(); }

        ImageClass image = (ImageClass)layerInfo.getDataset();
        Layer layer = new BaseImageLayer(image);
        if (image instanceof ImageCatalog)
        {
            String name = ((ImageCatalog)image).getPreferredName();
            layer.setName(name);
        }
        return layer;
    }

    public void refresh() throws IOException
    {
        clearLayerInfo();
        directory.refresh();
        String[] names = null;
        if (directory.size() > 0)
        {
            names = directory.getDatasetNames();
        }
        // The catalog is added only when there are two or more images. Three images give four
        // layer infos with the catalog at index 0, while one image gives a single layer info and
        // no catalog.
        if (names != null && names.length > 1)
        {
            BaseImageDirectoryCatalog catalog = new BaseImageDirectoryCatalog(directory);
            addLayerInfo(new BaseLayerInfo(catalog));
        }
        if (names != null)
        {
            for (int i = 0; i < names.length; i++)
            {
                try
                {
                    ImageClass image = (ImageClass)(directory.getDataset(names[i]));
                    addLayerInfo(new BaseLayerInfo(image));
                }
                catch (Exception e)
                {
                    // An image that fails to open gets no layer, and the loop goes on with the
                    // rest.
                    MessageCentre.get().log(this,e);
                }
            }
            // Skipped when the directory holds no images, so the previous full extent is left as
            // it was.
            setFullExtent(calcFullExtent());
        }
    }

    /**
     * Returns the path of the directory
     * that underlies this layer source.
     */
    public String getPath()
    {
        return directory.getPath();
    }

    private BaseImageDirectoryLayerSource(String path) throws IOException
    {
        directory = new BaseImageDirectory(path);
        refresh();
    }
    public static BaseImageDirectoryLayerSource getLayerSource(String path) throws IOException
    {
        // Keyed by class name and raw path string, so two different spellings of the same
        // directory yield separate instances.
        String connection = new StringBuffer(BaseImageDirectoryLayerSource.class.getName()).append(":").append(path).toString();
        BaseImageDirectoryLayerSource layerSource = (BaseImageDirectoryLayerSource)findLayerSource(connection);
        if (null == layerSource)
        {
            // The constructor scans the directory once before registration, so a returned source
            // already has its layers.
            layerSource = new BaseImageDirectoryLayerSource(path);
            layerSource.setConnection(connection);
            insertLayerSource(layerSource);
        }
        return layerSource;
    }
}
