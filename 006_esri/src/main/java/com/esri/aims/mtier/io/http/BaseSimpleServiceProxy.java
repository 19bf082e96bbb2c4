package com.esri.aims.mtier.io.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** 
 * A Basic implementation of a Simple Service Proxy
 *
 */
public abstract class BaseSimpleServiceProxy implements SimpleServiceProxy
{
	private String serviceName;
	private WeakHashMap registeredStreams = new WeakHashMap(); // Map a weak references to an open streams
	private static final Integer PRESENT_MARKER = new Integer(0);
	

    /**  
     *  
     * @param serviceName - String[Required]
     */
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}
	
    
    /**  
     *  
     * @returns String
     */
	public String getServiceName() 
	{
		return serviceName;	
	}
	
    
    /**  
     *  
     * @returns String
     */
	public String toString() 
	{
		return serviceName;	
	}
	
    
    /**  
     *  
     * @returns String
     */
	public String getServiceInfo() throws IOException 
    {
    	if (getServiceName() == null) throw new IllegalStateException();

    	StatelessChannel channel = getChannel();
    	sendCommand(channel.getOutputStream(), "<GETCLIENTSERVICES/>");
   		return readAllData(channel.getInputStream());
    }
      
    
    /**  
     *  
     * @param stream 
     * @returns String
     */
    private String readAllData(InputStream stream) throws IOException
    {
    	return Util.readAllData(stream);	
    }

    
    /**  
     *  
     * @param stream
     * @param command
     * @throws IOException - when a URL input/output error occurs
     */
	private void sendCommand(OutputStream stream, String command) throws IOException
	{
		stream.write(command.getBytes());
		stream.flush();
		stream.close();
	}
	

    /**  
     *  
     * @param is 
     */
	public void registerInputStream(InputStream is)
    {
		trackStream(is);
    }
  	

    /**  
     *  
     * @param os
     */
	public void registerOutputStream(OutputStream os)
    {
		trackStream(os);
    }
	
		
    /**  
     *  
     * @param stream
     */
	private void trackStream(Object stream)
	{
		synchronized(registeredStreams)
		{
			registeredStreams.put(stream, PRESENT_MARKER);
		}
	}
	
		
    /**  
     * Closes all registered streams and forgets them.
     */
	public void cancel()
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		synchronized(registeredStreams)
		{
			for (Iterator it = registeredStreams.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)it.next();
				
				Object stream = entry.getKey();
				
				if (stream != null)
				{
					try 
					{
						if (stream instanceof InputStream)
						{
							((InputStream)stream).close();
						} 
						if (stream instanceof OutputStream)
						{
							((OutputStream)stream).close();
						} 
					}
					catch (Exception e) 
					{
					}					
				}
				if (fatalError != 0) break;
			}
			registeredStreams.clear();
		}
	}
}
