/*
 * Keeps a map of files under caller-chosen keys, each wrapped in a FileSource that remembers the
 * modification time last reported. A consumer bound to a key gets modifiedEvent when the file's
 * current time differs from that stamp, or when its SourceTest asks for it; the stamp is updated
 * first. getStaticProvider lazily creates one shared instance under a lock, but the map itself is
 * used without synchronization.
 */
package com.esri.csw.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FileProvider {

  /**
   * Keys are Strings or, for add(File), the File itself, so lookups must pass an equal key; adding
   * an existing key replaces the entry and drops its consumer and stamp.
   */
  private final Map fileMap = new HashMap();
  private static FileProvider INSTANCE = null;

  public synchronized static FileProvider getStaticProvider() {
    if (null == INSTANCE) INSTANCE = new FileProvider();
    return INSTANCE;
  }

  public void notifyAllConsumers() {
    for (Iterator i = fileMap.keySet().iterator(); i.hasNext();) {
      FileSource fc = (FileSource) fileMap.get(i.next());
      // A new entry's time is -1, which lastModified does not return (it gives 0 for a missing
      // file), so the first check after binding always fires.
      if (null != fc.consumer && fc.isModified()) {
        // Stamping before the callback means a consumer that throws is not notified again for the
        // same change.
        fc.stamp();
        fc.consumer.modifiedEvent(fc);
      }
    }

  }
  
  public void notifyConsumer(Object o){
    if(fileMap.containsKey(o)){
      FileSource fc = (FileSource) fileMap.get(o);
      if (null != fc.consumer && fc.isModified()) {
        fc.stamp();
        fc.consumer.modifiedEvent(fc);
      }
    }
  }

  public boolean anyModified() {
    boolean result = false;
    // Stops at the first modified entry; nothing is stamped, so later notifications still fire.
    for (Iterator i = fileMap.values().iterator(); i.hasNext() && !result;) {
      result = ((FileSource) i.next()).isModified();
    }
    return result;
  }

  /**
   * Unknown keys are ignored. A FileSource holds one consumer, so binding again replaces it, and
   * this overload leaves any earlier SourceTest in place.
   */
  public void bindConsumer(Object key, FileConsumer consumer) {
    if (fileMap.containsKey(key)) {
      FileSource fc = (FileSource) fileMap.get(key);
      fc.bindConsumer(consumer);
    }
  }

  public void bindConsumer(Object key, FileConsumer consumer, SourceTest sourceTest) {
    if (fileMap.containsKey(key)) {
      FileSource fc = (FileSource) fileMap.get(key);
      fc.bindConsumer(consumer, sourceTest);
    }
  }

  public void add(String key, File file) {
    FileSource fc = new FileSource(file);
    fileMap.put(key, fc);
  }

  public void add(File file) {
    FileSource fc = new FileSource(file);
    fileMap.put(file, fc);
  }

  public void add(String key, String name) {
    File f = new File(name);
    FileSource fc = new FileSource(f);
    fileMap.put(key, fc);
  }

  public boolean isModified(Object key) {
    boolean result = false;
    if (fileMap.containsKey(key)) {
      FileSource fc = (FileSource) fileMap.get(key);
      result = fc.isModified();
    }
    return result;
  }

  /**
   * Returns null for an unknown key; otherwise each call opens a new stream that the caller must
   * close.
   */
  public InputStream getInputStream(Object key) throws FileNotFoundException {
    if (fileMap.containsKey(key)) {
      FileSource fc = (FileSource) fileMap.get(key);
      return fc.getInputStream();
    } else return null;
  }

  /**
   * FileOutputStream truncates the file, and writing changes its modification time, which the next
   * notification reports.
   */
  public OutputStream getOutputStream(Object key) throws FileNotFoundException {
    if (fileMap.containsKey(key)) {
      FileSource fc = (FileSource) fileMap.get(key);
      return fc.getOutputStream();
    } else return null;
  }

  public interface SourceTest {

    /**
     * Lets a consumer ask for notification even when the file's time is unchanged.
     */
    public boolean requiredNotification();

  }

  public interface FileConsumer {

    public void modifiedEvent(StreamSource source);

  }

  /**
   * Not javax.xml.transform.stream.StreamSource; only input and output streams onto a file.
   */
  public interface StreamSource {

    public InputStream getInputStream() throws FileNotFoundException;

    public OutputStream getOutputStream() throws FileNotFoundException;

  }

  private static class FileSource implements StreamSource {

    private File file = null;
    private long time = -1;
    private int hashCode = -1;
    private FileConsumer consumer = null;
    private SourceTest sourceTest = null;

    public FileSource(File file) {
      this.time = -1;
      this.file = file;
      // The hash is fixed at construction from the absolute path string.
      this.hashCode = file.getAbsolutePath().hashCode();
    }

    public InputStream getInputStream() throws FileNotFoundException {
      return new FileInputStream(file);
    }

    public OutputStream getOutputStream() throws FileNotFoundException {
      return new FileOutputStream(file);
    }

    private void bindConsumer(FileConsumer consumer) {
      this.consumer = consumer;
    }

    private void bindConsumer(FileConsumer consumer, SourceTest sourceTest) {
      this.consumer = consumer;
      this.sourceTest = sourceTest;
    }

    /**
     * Equal only to itself or to a File with the same absolute form.
     */
    public boolean equals(Object obj) {
      boolean result = false;
      if (null == obj) return result;
      if (obj == this) result = true;
      else {
        if (obj instanceof File) {
          result = file.getAbsoluteFile().equals(((File) obj).getAbsoluteFile());
        }
      }
      return result;
    }

    public void stamp() {
      time = file.lastModified();
    }

    public int hashCode() {
      return this.hashCode;
    }

    public boolean isModified() {
      // The SourceTest is consulted only when the time is unchanged.
      if (file.lastModified() != time) {
        return true;
      }
      if (null != sourceTest) return sourceTest.requiredNotification();
      return false;
    }

  }
}
