package com.esri.aims.sdk.client.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseSimpleServiceProxy implements SimpleServiceProxy {

  private static final Integer PRESENT = new Integer(0);

  private String serviceName;

  private WeakHashMap registeredStreams = new WeakHashMap();
  
  public abstract StatelessChannel getChannel() throws java.io.IOException;

  public abstract void setUsername(String UserName);

  public abstract void setPassword(String password);

  public abstract String getUsername();

  public abstract String getPassword();

  public void cancel()
  {

    synchronized (registeredStreams) {
      Map.Entry m;
      Object o;
      for (Iterator iter = registeredStreams.entrySet().iterator(); iter.hasNext(); ) {
        m = (Map.Entry) iter.next();
        if ((o = m.getKey()) != null) {
          try {
              if (o instanceof InputStream)
                  ((InputStream) o).close();
              else if (o instanceof OutputStream)
                  ((OutputStream) o).close();
          }catch(Exception ex) {/*ignore*/}
        }
      }

      registeredStreams.clear();
    }
  }

  private void register(Object d){

    synchronized (registeredStreams) {
      registeredStreams.put(d, PRESENT);
    }
  }

  /**
   * TODO: This should be package protected
   * @param w
   */
  public void registerOutputStream(OutputStream w){
    register(w);
  }

  /**
   * TODO: This should be package protected
   * @param r
   */
  public void registerInputStream(InputStream r){
    register(r);
  }

  private void writeRequest(OutputStream out, String svcInfo) throws IOException
  {
    out.write(svcInfo.getBytes());
    out.flush();
    out.close();
  }

  // do the work of reading the whole response - BUFFERED
  private String readResponse(InputStream in) throws IOException
  {
    return Util.readAllData(in);
  }

  /**
   * Sends a GETCLIENTSERVICES request over a new channel and reads the whole response.
   *
   * @return String represents a detailed usage of service operations
   * @throws IllegalStateException if no service name is set
   * @throws IOException
   */
  public String getServiceInfo() throws IOException
  {
    if (getServiceName() == null) 
     throw new IllegalStateException();
    // pull stream
    StatelessChannel channel = getChannel();  

    writeRequest(channel.getOutputStream(), "<GETCLIENTSERVICES/>");

    return readResponse(channel.getInputStream());

  }
  
  /**
    @return  service name */
  public String toString() {
	  return this.serviceName;
  }

  public String getServiceName() {
    return this.serviceName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }
  
}
