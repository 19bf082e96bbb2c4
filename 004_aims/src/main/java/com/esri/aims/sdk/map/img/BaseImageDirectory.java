package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.data.feat.Dataset;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.util.ReadOnlyIterator;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Supports treating the contents of a local
 * directory as a pseudo <CODE>Workspace</CODE>
 * object. A primary use case for this class is
 * to read a directory of image files (along
 * with their corresponding world files.)
 * 
 * @see Workspace
 */
public class BaseImageDirectory implements Workspace
{
    /**
     * Constant that identifies image
     * files that do <b>not</b> require
     * a world file, i.e. which have their
     * own geo-location information
     * incorporated.
     * @see #registerType
     */
    public static final int HIDDEN = 1;

    /**
     * Constant that identifies image
     * files which require a world
     * file.
     * @see #registerType
     */
    public static final int REGULAR = 0;

    /**
     * Image extensions whose files need a world file. Filled only through registerType.
     */
    private static ArrayList regularTypes;
    /**
     * Image extensions whose files carry their own geo-location. Filled only through registerType.
     */
    private static ArrayList hiddenTypes;

    /**
     * Maps a lower-cased world file suffix to the list of image extensions it can belong to. The
     * key is null for hidden types that have no world file. One suffix may serve several kinds:
     * "bpw" maps to ["bmp","bip"].
     */
    private static HashMap worldSuffixesByType;
    /**
     * These collections start out null and are created by the first registerType call, so this
     * block must run before any instance or static query uses them.
     */
    static
    {
        registerType("jgw","jpg",REGULAR);
        registerType("jpgw","jpg",REGULAR);
        registerType("jpegw","jpeg",REGULAR);
        registerType("tfw","tif",REGULAR);
        registerType("tifw","tif",REGULAR);
        registerType("tiffw","tiff",REGULAR);
        registerType("gfw","gif",REGULAR);
        registerType("gifw","gif",REGULAR);
        registerType("pgw","png",REGULAR);
        registerType("pngw","png",REGULAR);
        registerType("bpw","bmp",REGULAR);
        registerType("dbw","dib",REGULAR);
        registerType("sdw","sid",HIDDEN);
        registerType("bpw","bip",HIDDEN);
        registerType("bqw","bsq",HIDDEN);
        registerType("gsw","gis",HIDDEN);
        registerType("nfw","ntf",HIDDEN);
        registerType("rsw","rs",HIDDEN);
        registerType("rsw","ras",HIDDEN);
        registerType("sidw","sid",HIDDEN);
        registerType("snw","sun",HIDDEN);
        registerType("sunw","sun",HIDDEN);
        registerType("blw","bil",HIDDEN);
        registerType("lnw","lan",HIDDEN);
        registerType("rcw","rlc",HIDDEN);
        // A null key is accepted only for HIDDEN; HashMap allows a null key.
        registerType(null,"img",HIDDEN);
        registerType(null,"ovr",HIDDEN);
        registerType(null,"l",HIDDEN);
    }
    static HashMap getWorldSuffixesByType()
    {
        return worldSuffixesByType;
    }

    private File directory;
    private long lastModifiedSeen = -1;
    private HashMap datasetCache;
    /**
     * Maps an image file name to its world file name, or to null for hidden images. Its key set is
     * the list of dataset names, so its contents depend on refresh.
     */
    private HashMap worldFilenames;
    public String getWorldFilename(String imgFilename)
    {
        return (String)worldFilenames.get(imgFilename);
    }

    /**
     * Instantiates a BaseImageFile with the
     * given image filename and its corresponding
     * world file name. This method is provided
     * so that sub-classes can extend the
     * functionality.
     */
	protected BaseImageFile createImageFile(String imgFilename, String worldFilename) throws IOException
	{
    	return new BaseImageFile(imgFilename,worldFilename);
	}

    /**
     * Images are cached through weak references, so an image that is no longer referenced
     * elsewhere may be collected and then reopened on a later call. Cache keys are names relative
     * to the directory; the file itself is opened by its absolute path.
     */
    private final ImageClass openImage(String imgFilename, String worldFilename)
    {
        ImageClass image = null;

        WeakReference reference = (WeakReference)datasetCache.get(imgFilename);
        if (null != reference) { image = (ImageClass)reference.get(); }

        if (null == image)
        {
			String imgPathname = new File(directory,imgFilename).getAbsolutePath();
			String worldPathname = null;
			if (null != worldFilename) { worldPathname = new File(directory,worldFilename).getAbsolutePath(); }
			try
			{
				image = createImageFile(imgPathname,worldPathname);
			    WeakReference imageRef = new WeakReference(image);
                synchronized(datasetCache)
                {
				    datasetCache.put(imgFilename,imageRef);
                }
			}
			catch (Exception e)
			{
                synchronized(this)
                {
                    worldFilenames.remove(imgFilename);
                }
				throw new ImageFileOpenException(e.toString());
			}
        }

        return image;
    }

    public Dataset getDataset(String name)
    {
        // The name must be a key from getDatasetNames; an unknown name has no world file and is
        // opened as if it needed none.
        if (null == name) { throw new IllegalArgumentException(); }
        String worldFilename = (String)worldFilenames.get(name);
        ImageClass image = openImage(name,worldFilename);
        return (Dataset)image;
    }

    public Dataset[] getDatasets()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the names of the image
     * files (not the corresponding 
     * world files) contained in the
     * underlying directory.
     * @return A newly instantiated 
     * and populated array of <CODE>String</CODE>
     * objects whose elements are
     * the image file names.
     */
    public String[] getDatasetNames()
    {
        // The array is sized from the map and filled from its key set. Order follows HashMap
        // iteration and is not stable.
        String[] names = new String[worldFilenames.size()];
        worldFilenames.keySet().toArray(names);
        return names;
    }

    public int size()
    {
        return worldFilenames.size();
    }

    /**
     * Cuts off the last suffix.length() characters and appends newSuffix. The caller must pass the
     * real trailing suffix; example: ("a.JGW","JGW","jpg") gives "a.jpg".
     */
    private final String replaceSuffix(String filename, String suffix, String newSuffix)
    {
        return new StringBuffer(filename.substring(0,filename.length()-suffix.length())).append(newSuffix).toString();
    }

    /**
     * Returns the text after the last '.', keeping its case, or "" when there is no dot. Example:
     * "x.tar.TFW" gives "TFW".
     */
    public static String getFiletype(String filename)
    {
        String filetype = "";

        int i = filename.lastIndexOf('.');
        if (i >= 0) { filetype = filename.substring(i+1); }

        return filetype;
    }

    /**
     * Accepts world files whose corresponding
     * image file is readable.
     */
    private class WorldFileFilter implements FilenameFilter
    {
        private Set worldFilenameSuffixes;
        WorldFileFilter(Set worldFilenameSuffixes)
        {
            this.worldFilenameSuffixes = worldFilenameSuffixes;
        }

        /**
         * Accepts a world file only if, for its lower-cased suffix, some registered image
         * extension names a readable sibling file. Only the first matching suffix is examined; the
         * loop then stops.
         */
        public boolean accept(File dir, String name)
        {
            boolean rc = false;
            String filetype = getFiletype(name);
            String lcasedSuffix = filetype.toLowerCase();
            Iterator iter1 = worldFilenameSuffixes.iterator();
            while (iter1.hasNext())
            {
                String worldFilenameSuffix = (String)iter1.next();
                if (lcasedSuffix.equals(worldFilenameSuffix))
                {
                    ArrayList registeredTypes = (ArrayList)worldSuffixesByType.get(lcasedSuffix);
                    Iterator iter2 = registeredTypes.iterator();
                    while (iter2.hasNext())
                    {
                        String registeredType = (String)iter2.next();
                        String lookForName = replaceSuffix(name,filetype,registeredType);
                        if (new File(dir,lookForName).canRead())
                        {
                            rc = true;
                            break;
                        }
                    }
                }
                else
                {
                    // Skips the trailing break so the search goes on to the next suffix.
                    continue;
                }
                break;
            }
            return rc;
        }
    }

    /**
     * Accepts image files of the hidden
     * types, i.e. those that carry their
     * own geo-location information.
     */
    private class HiddenImageFilter implements FilenameFilter
    {
        /**
         * An extension registered as regular is never treated as hidden, even when it is also
         * registered as hidden.
         */
        public boolean accept(File dir, String name)
        {
            boolean result = false;
            String lcasedType = getFiletype(name).toLowerCase();
            boolean b = isRegular(lcasedType);
            if (!b) { result = isHidden(lcasedType); }
            return result;
        }
    }

    /**
     * Re-scans the directory associated with
     * this object in order to ensure that
     * it is current.
     * @throws IOException If any I/O errors occur.
     */
    public synchronized final void refresh() throws IOException
    {
        // A rescan happens only when the directory timestamp grows. The initial -1 forces the
        // first scan. Changes that leave the directory timestamp unchanged, such as edits inside a
        // file, are not picked up.
        long lastModified = directory.lastModified();
        if (lastModified > lastModifiedSeen)
        {
            // The whole map is rebuilt, so entries dropped by openImage return on a rescan.
            worldFilenames.clear();
            WorldFileFilter worldFileFilter = new WorldFileFilter(worldSuffixesByType.keySet());
            String[] regularFiles = directory.list(worldFileFilter);
            // Each entry here is a world file name. The inner loop derives candidate image names
            // from it and keeps every readable one, mapping image name to world file name.
            // Example: "a.jgw" gives "a.jpg" -> "a.jgw".
            for (int i = 0; i < regularFiles.length; i++)
            {
                String imgName = regularFiles[i];
                String fileType = getFiletype(imgName);
                ArrayList list = (ArrayList)worldSuffixesByType.get(fileType.toLowerCase());
                for (int j = 0; j < list.size(); j++)
                {
                    String worldSuffix = (String)list.get(j);
                    String worldName = replaceSuffix(imgName,fileType,worldSuffix);
                    if (new File(directory,worldName).canRead())
                    {
                        worldFilenames.put(worldName,imgName);
                    }
                }
            }
            HiddenImageFilter hiddenFilter = new HiddenImageFilter();
            String[] hiddenFiles = directory.list(hiddenFilter);
            for (int i = 0; i < hiddenFiles.length; i++)
            {
                if (new File(directory,hiddenFiles[i]).canRead())
                {
                    // Hidden images map to null, which getWorldFilename returns and openImage
                    // passes on as "no world file".
                    worldFilenames.put(hiddenFiles[i],null);
                }
            }
            lastModifiedSeen = lastModified;
        }
    }

    public String getName()
    {
        return directory.getName();
    }

    public String getPath()
    {
        return directory.getPath();
    }

    /**
     * Prepares the object to read from the
     * directory with the indicated path.
     * 
     * @param directoryName Specifies the 
     * pathname of the image directory
     * represented by this <CODE>BaseImageDirectory</CODE>
     * object.
     * 
     * @throws IOException If an I/O error occurs.
     */
    public BaseImageDirectory(String directoryName) throws IOException
    {
        if (null == directoryName)
        {
            throw new IllegalArgumentException();
        }

        directory = new File(directoryName);
        // A null, missing or non-directory path is rejected as IllegalArgumentException rather
        // than IOException; BaseImageDirectoryLayerSource.fromAXL relies on this.
        if (false == directory.isDirectory())
        {
            throw new IllegalArgumentException();
        }

		worldFilenames = new HashMap();
        datasetCache = new HashMap();

        // Runs last, because it needs the two maps above.
        refresh();
    }

    /**
     * Determines whether the indicated
     * file type is contained in the list
     * of supported types for files that
     * require corresponding world files.
     */
    public static boolean isRegular(String filetype)
    {
        boolean rc = false;
        if (null != worldSuffixesByType) { rc = regularTypes.contains(filetype.toLowerCase()); }
        return rc;
    }

    /**
     * Determines whether the indicated
     * file type is contained in the list
     * of supported types for files that
     * are "hidden", i.e. those which
     * include their own geo-location
     * information, and don't require
     * a corresponding world file.
     * @see #isRegular
     */
    public static boolean isHidden(String filetype)
    {
        boolean rc = false;
        if (null != hiddenTypes) { rc = hiddenTypes.contains(filetype.toLowerCase()); }
        return rc;
    }

    /**
     * Obtains an iterator that enumerates
     * the registered types of files that
     * are "hidden", i.e. those which
     * include their own geo-location
     * information.
     * @return A read-only iterator that
     * enumerates the hidden types.
     */
    public static Iterator getSupportedHiddenTypes()
    {
        return new ReadOnlyIterator(hiddenTypes.iterator());
    }

    /**
     * Obtains an iterator that enumerates
     * the registered types of files that
     * require a corresponding world
     * file.
     * @return A read-only iterator that
     * enumerates the regular types.
    */
    public static Iterator getSupportedRegularTypes()
    {
        return new ReadOnlyIterator(regularTypes.iterator());
    }

    /**
     * Associates the given filetype
     * and kind with the indicated worldtype. As
     * a shortcut, filetype may be null when
     * configuring an image file that is
     * associated with hidden worldfile
     * information.
     * By default, the world file extensions "jgw",
     * "jpgw", "jpegw", "tfw", "tifw", "tiffw",
     * "gfw", "gifw", "pgw", "pngw", "bpw", "dbw"
     * are registered for regular image types, and
     * "sdw", "bpw", "bqw", "gsw", "nfw", "rsw",
     * "sidw", "snw", "sunw", "blw", "lnw", "rcw"
     * as well as null (for "img", "ovr", "l")
     * for hidden image types.
     * @param filetype The file extension
     * of the world file that belongs to the
     * image type, or null for a hidden type.
     * @param worldtype The file extension
     * of the image file that is to have access
     * enabled in this pseudo-workspace.
     * @param kind Indicates whether the image
     * file has a corresponding world file, or
     * includes its own world information.
     * @throws IllegalArgumentException If the
     * input arguments aren't valid.
     */
    public static void registerType(String filetype, String worldtype, int kind)
    {
        // Despite the parameter names, the first argument is the world file suffix used as the map
        // key, and the second is the image extension. Both are lower-cased before they are stored.
        if ((kind != REGULAR) && (kind != HIDDEN)) { throw new IllegalArgumentException(); }
        if (null == worldtype) { throw new IllegalArgumentException(); }
        if ((null == filetype) && (kind != HIDDEN)) { throw new IllegalArgumentException(); }

        worldtype = worldtype.toLowerCase();
        if (null != filetype) { filetype = filetype.toLowerCase(); }

        if (null == worldSuffixesByType)
        {
            worldSuffixesByType = new HashMap();
        }
        // A repeated registration of the same pair returns here, before the kind lists are
        // touched.
        if (worldSuffixesByType.containsKey(filetype))
        {
            ArrayList types = (ArrayList)worldSuffixesByType.get(filetype);
            if (false == types.contains(worldtype))
            {
                types.add(worldtype);
            }
            else
            {
                return;
            }
        }
        else
        {
            ArrayList types = new ArrayList();
            types.add(worldtype);
            worldSuffixesByType.put(filetype,types);
        }

        // The image extension is recorded under its kind. One extension may end up in both lists
        // if it is registered with both kinds.
        if (kind == HIDDEN)
        {
            if (null == hiddenTypes)
            {
                hiddenTypes = new ArrayList();
            }

            if (!hiddenTypes.contains(worldtype))
            {
                hiddenTypes.add(worldtype);
            }
        }
        else
        {
            if (null == regularTypes)
            {
                regularTypes = new ArrayList();
            }

            if (!regularTypes.contains(worldtype))
            {
                regularTypes.add(worldtype);
            }
        }
    }
}
