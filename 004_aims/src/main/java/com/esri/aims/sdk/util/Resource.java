package com.esri.aims.sdk.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/** collect resource commands */

public class Resource

  {

    /**
     * Loaded on first use by getIcon or getProperties and reused afterwards; it only anchors the
     * Class.getResourceAsStream lookups, so relative names resolve inside its package.
     */
    static Class resourceClass = null;

    public static final String DefaultPropertiesLocation = "props/";
    public static final String DefaultIconLocation = "ico/";
    public static final String DefaultResourceBundleLocation = "com.esri.aims.resources.sdk.Res";

    /**
     * Turns the checked ClassNotFoundException into an Error, so the IOException handlers in
     * getIcon do not catch a failed class load.
     */
    static Class loadClass (String className)

      {

        try

          { return Class.forName(className); }

        catch (ClassNotFoundException cnfE)

          { throw new NoClassDefFoundError(cnfE.getMessage()); }

      }

/** formatMessage with two parameters loaded from the named bundle */

    public static String formatMessage2 (final String bundleName, final String key, final Object arg0, final Object arg1)

      { return formatMessage(bundleName, key, new Object[] { arg0, arg1 }); }

/** formatMessage with one parameter loaded from the named bundle */

    public static String formatMessage1 (final String bundleName, final String key, final Object arg0)

      { return formatMessage(bundleName, key, new Object[] { arg0 }); }

/** formatMessage with no parameters */

    public static String formatMessage0 (final String bundleName, final String key)

      { return formatMessage(bundleName, key, new Object[] {}); }


/** formatMessage with two parameters loaded from DefaultResourceBundle */

    public static String formatMessage2 (final String key, final Object arg0, final Object arg1)

      { return formatMessage2(DefaultResourceBundleLocation, key, arg0, arg1); }

/** formatMessage with one parameter loaded from DefaultResourceBundle */

    public static String formatMessage1 (final String key, final Object arg0)

      { return formatMessage1(DefaultResourceBundleLocation, key, arg0); }

/** formatMessage with no parameters */

    public static String formatMessage0 (final String key)

      { return formatMessage0(DefaultResourceBundleLocation, key); }


/** collect and format internationalized message strings */

    public static String formatMessage (String bundleName, String key, Object[] parms)

      { String mfmt = null;

        try

          {
            // getBundleText never throws; for a missing bundle or key its exception text becomes
            // the pattern below.
            mfmt = getBundleText(bundleName, key);

            MessageFormat msgf = new MessageFormat(mfmt);

            // Arguments fill {0}, {1} in order, e.g. "Font {0} in {1}" with ("Serif", "French")
            // gives "Font Serif in French"; any failure returns the exception text instead of
            // throwing.
            return msgf.format(parms);
          }

        catch (Exception e)

          { return e.toString(); }

      }

/** collect and format internationalized message strings */

    public static String formatMessage (String key, Object[] parms)

      { return formatMessage(DefaultResourceBundleLocation, key, parms); }


/** get a whitespace separated list of message strings */

    public static String[] getBundleArray (String bundleName, String key, String whiteSpace) { String bnd[] = null;

        // On any failure the result is a one-element array holding the exception text, so a
        // failure has the same length as a one-token list.
        try

          { String sList = ResourceBundle.getBundle(bundleName).getString(key);

            // Each character of whiteSpace is a separate delimiter and runs of delimiters give no
            // empty tokens, e.g. "a  b,c" with " ," gives {"a","b","c"}; an empty value gives a
            // zero-length array.
            StringTokenizer st = new StringTokenizer(sList, whiteSpace);

            bnd = new String[st.countTokens()];

            for (int n = 0; st.hasMoreTokens(); ++n)

              { bnd[n] = st.nextToken(); }

          }

        catch (Exception e) { bnd = new String[] { e.toString() }; }

        return bnd;

      }

/** get a whitespace separated list of message strings */

    public static String[] getBundleArray (String key, String whiteSpace) { return getBundleArray(DefaultResourceBundleLocation,
    key, whiteSpace); }


/** get a single internationalized message string */

    public static String getBundleText (String bundleName, String key)

      { try

          { return ResourceBundle.getBundle(bundleName).getString(key); }

        catch (Exception e) { return e.toString(); }

      }

/** get a single internationalized message string */

    public static String getBundleText (String key)

      { return getBundleText(DefaultResourceBundleLocation, key); }


/** load an icon image from the default icon location */

    public static Image getIcon (String icoName)

      {
        // Names without a leading slash go under "ico/" in the anchor class's package, e.g.
        // "x.gif" resolves to com/esri/aims/resources/sdk/ico/x.gif; a leading slash means an
        // absolute classpath path.
        if (false == icoName.startsWith("/")) {
          icoName = new StringBuffer(DefaultIconLocation).append(icoName).toString(); }

        try {
          resourceClass = (null == resourceClass)
            ? loadClass(DefaultResourceBundleLocation)
            : resourceClass;

        // A missing resource reaches the catch as an IOException, because reading through a
        // BufferedInputStream wrapped around a null stream throws one.
        return getImage(resourceClass, icoName); }

/** return locally defined default icon if creation fails */
        catch (IOException ioE) {

          try
            {
              resourceClass = (null == resourceClass)
                ? loadClass(DefaultResourceBundleLocation)
                : resourceClass;

              // Fallback image; if it also fails, the MissingResourceException carries the first
              // error's message and the requested name.
              return getImage(resourceClass, "/com/esri/aims/resources/sdk/props/Broken.gif"); }

          catch (IOException ioEE) { throw new MissingResourceException(ioE.getMessage(), Resource.class.getName(), icoName); }

        }

      }

    /**
     * Returns d when the key is absent but null when the stream cannot be loaded; fin is left open
     * for the caller to close.
     */
    public static final String getProperty (FileInputStream fin, String key, String d) {
      try {
        return getPropertiesObject(fin).getProperty(key, d);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    /**
     * propName is a file system path, not a classpath resource.
     */
    public static final String getProperty (String propName, String key) {
      try {
        return getPropertiesObject(propName).getProperty(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    public static final String getProperty (String propName, String key, String d) {
      try {
        return getPropertiesObject(propName).getProperty(key, d);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    /**
     * Returns null when loading fails; the caller owns fin and must close it.
     */
    public static final Properties getPropertiesObject (FileInputStream fin) { Properties p = null;
        try {
                p = new Properties();
                p.load( fin );
        } catch (Exception e) {
                e.printStackTrace();
                p = null;
        }

        return p;

    }

/** get a properties object */

    public static Properties getPropertiesObject (String propName) throws IOException

      { try {
          Properties p = new Properties();
          // A relative path resolves against the working directory; a null propName surfaces as
          // FileNotFoundException through the catch below.
          File f = new File( propName );
          FileInputStream fin = new FileInputStream( f );
          try { p.load( fin ); } finally { fin.close(); }
          return p;
        }

        catch (NullPointerException npE) { throw new FileNotFoundException(propName); }

      }


/** get a properties object */

    public static Properties getProperties (String propName) throws IOException

      { if (false == propName.startsWith("/")) {
          // Relative names go under "props/" in the anchor package, e.g. "app.properties" resolves
          // to com/esri/aims/resources/sdk/props/app.properties.
          propName = new StringBuffer(DefaultPropertiesLocation).append(propName).toString(); }

        resourceClass = (null == resourceClass)
          ? loadClass(DefaultResourceBundleLocation)
          : resourceClass;

        return getProperties(resourceClass, propName);

      }


/** get a properties object */

    public static Properties getProperties (Class rClass, String rName) throws IOException

      { try {
          Properties p = new Properties();
          // getResourceAsStream returns null for a missing resource, so load throws
          // NullPointerException, which is reported as FileNotFoundException naming rName.
          InputStream fin = rClass.getResourceAsStream(rName);
          try { p.load(fin); } finally { if (null != fin) fin.close(); }
          return p;
        }

        catch (NullPointerException npE) { throw new FileNotFoundException(rName); }

      }



    /** default initial buffer size used when reading images */

    public final static int DEFAULT_IMAGE_SIZE = 4096;

    /** create an image from an inputstream, buffering data into a single byte array */

    public static Image getImage (InputStream in, int imgSize) throws IOException

      { BufferedInputStream bIn = new BufferedInputStream(in);

        ByteList bl = new ByteList(imgSize);

        // Reads one byte at a time to end of stream; the whole image is held in memory before
        // decoding.
        for (int ch = bIn.read(); ch >= 0; ch = bIn.read())

          { bl.add((byte) ch); }

        // The stream passed in is always closed here, so callers hand over ownership.
        bIn.close();

        Image img = null;

        byte[] ba = bl.toArray();

        // Toolkit.createImage decodes lazily, so the returned Image may not be loaded yet and bad
        // data does not throw here.
        if (null != ba) { img = Toolkit.getDefaultToolkit().createImage(ba); }

        return img;

      }

    /** retrieve image from a file */

    public static Image getImage (File file, int imgSize) throws IOException

      { return getImage(new FileInputStream(file), imgSize); }


    /** retrieve image from a file using default image size */

    public static Image getImage (File file) throws IOException

      { return getImage(file, DEFAULT_IMAGE_SIZE); }


    /** retrieve image from a package resource buffering data into a single byte array

    * @param rClass the Class which identifies the package with images
    */

    public static Image getImage (Class rClass, String rName, int imgSize) throws IOException

      { return getImage(rClass.getResourceAsStream(rName), imgSize); }

    /** retrieve image from a package resource using default image size

    * @param rClass the Class which identifies the package with images
    */

    public static Image getImage (Class rClass, String rName) throws IOException

      { return getImage(rClass, rName, DEFAULT_IMAGE_SIZE); }



    /**
     * Static helpers only; no instances.
     */
    private Resource () {}




  }
