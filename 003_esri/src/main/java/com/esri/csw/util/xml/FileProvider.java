package com.esri.csw.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a registry of file and URL sources. The main goal behind this is to
 * recognize files which have changed on the file system while keeping the
 * loading of file resources to a minimum.
 */
public final class FileProvider
{

    /**
     * Created lazily under the class lock in getStaticProvider.
     */
    private static FileProvider INSTANCE = null;
    /**
     * Keys can be Strings, Files or URLs; values are always StreamSources. Adding under an
     * existing key replaces the source and drops its bound consumer.
     */
    private final Map fileMap = new HashMap();

    /**
     * Provides the currently recognized singular instance of the FileProvider.
     */
    public static synchronized FileProvider getStaticProvider()
    {
        if (null == INSTANCE) {
            INSTANCE = new FileProvider();
        }

        return INSTANCE;
    }

    /**
     * invokes notification to every recognized FileConsumer if each one's
     * backing FileSource has been modified.
     */
    public void notifyAllConsumers()
    {
        // Consumers must not register sources from modifiedEvent, as the key set is being
        // iterated.
        for (Object key: this.fileMap.keySet()) {
            StreamSource source = (StreamSource) this.fileMap.get(key);
            if (source.isModified()) {
                // The source is stamped before the event, so a consumer that checks isModified
                // inside the callback sees the new time, and a throwing consumer cannot cause the
                // same change to be reported again.
                source.stamp();
                source.modifiedEvent();
            }
        }
    }

    /**
     * Notifies the single recognized FileConsumer if it was previously
     * registered with a recognized FileSource.
     *
     * @param o - The key under which the source was previously registered.
     */
    public void notifyConsumer(Object o)
    {
        // An unregistered key is ignored.
        if (this.fileMap.containsKey(o)) {
            StreamSource source = (StreamSource) this.fileMap.get(o);
            if (source.isModified()) {
                source.stamp();
                source.modifiedEvent();
            }
        }
    }

    /**
     * Analyses all currently registered files. returns true if any are
     * modified. This method is not a check on the notification count of its
     * registered consumers.
     */
    public boolean anyModified()
    {
        // Nothing is stamped here, so repeated calls give the same answer. Any registered URL
        // source makes this return true.
        Iterator i = this.fileMap.values().iterator();
        while (i.hasNext()) {
            StreamSource source = (StreamSource) i.next();
            if (source.isModified()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Attempts to bind a FileConsumer to a previously registered FileSource.
     *
     * @param o - Identifies a previously registered FileSource.
     * @param c - the FileConsumer to bind.
     */
    public void bindConsumer(Object o, FileConsumer c)
    {
        // Binding to an unregistered key does nothing; binding again replaces the earlier
        // consumer.
        if (this.fileMap.containsKey(o)) {
            StreamSource source = (StreamSource) this.fileMap.get(o);
            source.bindConsumer(c);
        }
    }

    public void bindConsumer(Object o, FileConsumer c, SourceTest sourceTest)
    {
        if (this.fileMap.containsKey(o)) {
            StreamSource source = (StreamSource) this.fileMap.get(o);
            source.bindConsumer(c, sourceTest);
        }
    }

    /**
     * Register a FileSource.
     *
     * @param name - A key value, with no identify meaning.
     * @param f - The file to register.
     */
    public void add(String name, File f)
    {
        // A new source starts with time -1, which lastModified never returns, so its first
        // isModified check is true.
        FileSource fsi = new FileSource(f);

        this.fileMap.put(name, fsi);
    }

    /**
     * Register a URL source.
     *
     * @param f - The URL to register. (the URL itself is used as a key)
     */
    public void add(URL f)
    {
        URLSource fsi = new URLSource(f);

        this.fileMap.put(f, fsi);
    }

    /**
     * Register a FileSource.
     *
     * @param f - The file to register. (the File itself is used as a key)
     */
    public void add(File f)
    {
        FileSource fsi = new FileSource(f);

        this.fileMap.put(f, fsi);
    }

    /**
     * Register a FileSource.
     *
     * @param key - A key value, with no identify meaning.
     * @param filepath - The path to the file to register.
     *
     */
    public void add(String key, String filepath)
    {
        File f = new File(filepath);
        FileSource ff = new FileSource(f);

        this.fileMap.put(key, ff);
    }

    /**
     * Tests a FileSource to see if there has been a modification.
     *
     * @param o - A key which identifies a registered file.
     */
    public boolean isModified(Object o)
    {
        if (this.fileMap.containsKey(o)) {
            StreamSource fs = (StreamSource) this.fileMap.get(o);
            return fs.isModified();
        } else {
            return false;
        }
    }

    /**
     * high usage will tie up file handles.
     */
    public InputStream getInputStream(Object o) throws IOException
    {
        // Returns null for an unknown key; each call opens a new stream that the caller must
        // close.
        if (this.fileMap.containsKey(o)) {
            StreamSource fs = (StreamSource) this.fileMap.get(o);
            return fs.getInputStream();
        } else {
            return null;
        }
    }

    public OutputStream getOutputStream(Object o) throws IOException
    {
        if (this.fileMap.containsKey(o)) {
            StreamSource fs = (StreamSource) this.fileMap.get(o);
            return fs.getOutputStream();
        } else {
            return null;
        }
    }

    //--------------------------------------------------------------

    public interface FileConsumer
    {

        public void modifiedEvent(StreamSource fs);
    }

    public interface SourceTest
    {

        public boolean requiredNotification();
    }

    public interface StreamSource
    {

        public InputStream getInputStream() throws IOException;

        public OutputStream getOutputStream() throws IOException;

        public void stamp();

        public boolean isModified();

        public void bindConsumer(FileConsumer fc);

        public void bindConsumer(FileConsumer fc, SourceTest sourceTest);

        public void modifiedEvent();
    }

    private static class FileSource implements StreamSource
    {

        private File file = null;
        private long time = -1;
        /**
         * The hash is fixed from the absolute path when the source is created.
         */
        private int hashCode = -1;
        private FileConsumer consumer = null;
        private SourceTest sourceTest = null;

        //--------------------------------
        public FileSource(File f)
        {
            this.time = -1l;
            this.file = f;
            this.hashCode = f.getAbsolutePath().hashCode();
        }

        //--------------------------------
        public InputStream getInputStream() throws FileNotFoundException
        {
            return new FileInputStream(this.file);
        }

        public OutputStream getOutputStream() throws FileNotFoundException
        {
            // Opening this stream truncates the file.
            return new FileOutputStream(this.file);
        }

        //--------------------------------
        public void bindConsumer(FileConsumer fc)
        {
            this.consumer = fc;
        }

        public void bindConsumer(FileConsumer fc, SourceTest sourceTest)
        {
            this.consumer = fc;
            this.sourceTest = sourceTest;
        }

        //--------------------------------
        public boolean equals(Object o)
        {
            if (null == o) {
                return false;
            }

            if (o == this) {
                return true;
            }

            // Equality is against a File, not against another FileSource, so two sources for the
            // same path are not equal.
            if (o instanceof File) {
                return this.file.getAbsoluteFile().equals(((File) o).getAbsoluteFile());
            }

            return false;
        }

        //--------------------------------
        public void stamp()
        {
            this.time = this.file.lastModified();
        }

        public void modifiedEvent()
        {
            if (null != this.consumer) {
                this.consumer.modifiedEvent(this);
            }
        }

        public int hashCode()
        {
            return this.hashCode;
        }

        public boolean isModified()
        {
            // Any difference counts, including an older time or 0 for a deleted file.
            if (this.file.lastModified() != this.time) {
                return true;
            }

            // The custom test is consulted only when the timestamp is unchanged.
            if (null != this.sourceTest) {
                return this.sourceTest.requiredNotification();
            }

            return false;
        }
    }

    private static class URLSource implements StreamSource
    {

        private URL file = null;
        private int hashCode = -1;
        private FileConsumer consumer = null;

        //--------------------------------
        public URLSource(URL f)
        {
            this.file = f;
            this.hashCode = f.toExternalForm().hashCode();
        }

        //--------------------------------
        public InputStream getInputStream() throws IOException
        {
            return this.file.openStream();
        }

        public OutputStream getOutputStream() throws IOException
        {
            throw new IOException("Can't write to a URL source: " + this.file.toExternalForm());
        }

        //--------------------------------
        public void bindConsumer(FileConsumer fc)
        {
            this.consumer = fc;
        }

        /**
         * URL sources keep the consumer but drop the test, since they always report modified.
         */
        public void bindConsumer(FileConsumer fc, SourceTest sourceTest)
        {
            this.consumer = fc;
        }

        //--------------------------------
        public boolean equals(Object o)
        {
            if (null == o) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (o instanceof URL) {
                return this.file.toExternalForm().equals(((URL) o).toExternalForm());
            }

            return false;
        }

        //--------------------------------
        public void stamp()
        {
            // URL sources keep no timestamp
        }

        public void modifiedEvent()
        {
            if (null != this.consumer) {
                this.consumer.modifiedEvent(this);
            }
        }

        public int hashCode()
        {
            return this.hashCode;
        }

        public boolean isModified()
        {
            // a URL source is always treated as modified
            return true;
        }
    }
}
