package com.esri.aims.mtier.io.http;

import com.esri.aims.mtier.resources.Res;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** 
 * A Basic implementation of an Socket Service Proxy
 *
 */
public class BaseSocketServiceProxy extends BaseSimpleServiceProxy
{
	private String hostname;
	private int port;

	private String username;
	private String password;
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Constructors
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**  
	 * Public Constructor responsible for creating a Socket Service Proxy   
	 * @param serviceName - [Required]
	 * @param hostname - [Required] 
	 * @param port - [Required] 
	 */
	public BaseSocketServiceProxy(String serviceName, String hostname, int port)
	{
		setServiceName(serviceName);
		this.hostname = hostname;
		this.port = port;
	}

	
	/**  
	 * Public Constructor for the "Admin" service   
	 */
	public BaseSocketServiceProxy(String hostname, int port)
	{
		setServiceName("Admin");
		this.hostname = hostname;
		this.port = port;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Public Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**  
	 * Public equality checker
	 * @param obj - [Required] - Object to check
	 * @returns boolean 
	 */
	public boolean equals(Object obj) 
	{
		boolean returnValue = false;
		if (obj instanceof BaseSocketServiceProxy)
		{
			BaseSocketServiceProxy proxy = (BaseSocketServiceProxy)obj;
			returnValue = proxy.getServiceName().equals(getServiceName()) &&
						  proxy.getHostname().equals(hostname) &&
						  proxy.getPort() == port;
		}
		return returnValue;
	}


	/**  
	 * 
	 * @returns String - host name 
	 */
	public String getHostname()
	{
		return hostname;
	}
	
	
	/**  
	 * 
	 * @returns int - port number
	 */
	public int getPort()
	{
		return port;
	}
	
	
	/**
	* 
	* @returns String - user name
	*/
	public String getUsername()
	{
		return username;
	}


	/**
	* 
	* @returns String - password
	*/
	public String getPassword()
	{
		return password;
	}
	

	/**  
	 * 
	 * @param username - String[Required] - user name
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}
	
	
	/**  
	 * 
	 * @param password - String[Required] - password
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}
	

	/**  
	 * 
	 * @returns StatelessChannel
	 * @throws IOException - when a URL input/output error occurs
	 */
	public StatelessChannel getChannel() throws IOException
	{
		return new SocketChannel();
	}


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Inner Class
	//////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Inner class for an Socket Channel
     */
	private class SocketChannel implements
	StatelessChannel
	{
		private Socket socket;
		private DataOutputStream dataOutputStream;
	
		/**  
		 * Opens the socket and sends the length-prefixed service name.
		 * @throws IOException - when a socket input/output error occurs
		 */
		SocketChannel() throws IOException
		{
			socket = new Socket(hostname, port);
			boolean connected = false;
			try {
			// Closing the stream ends the request only; the socket stays open for the reply.
			dataOutputStream = new DataOutputStream(socket.getOutputStream())
			{
				public void close() throws IOException { flush(); socket.shutdownOutput(); }
			};
			dataOutputStream.writeInt(getServiceName().length());
			dataOutputStream.writeBytes(getServiceName());
			connected = true;
			} finally {
				if (!connected)
					socket.close();
			}
		}
	
	
		/**  
		 *  
		 * @returns OutputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public OutputStream getOutputStream() throws IOException
		{
			registerOutputStream(dataOutputStream);
			return dataOutputStream;
		}
		
		/**  
		 * Not supported for sockets.
		 * @returns EsrimapSecureOutputStream
		 * @throws IOException - always
		 */
		public EsrimapSecureOutputStream getSecureOutputStream() throws IOException
		{
			throw new IOException(Res.formatMessage0("NotImplementedException"));
		}
	

		/**  
		 *  
		 * @returns InputStream
		 * @throws IOException - when a URL input/output error occurs
		 */
		public InputStream getInputStream() throws IOException
		{
			DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
			registerInputStream(dataInputStream);
			return dataInputStream;
		}


		/**  
		 * Not supported for sockets.
		 * @returns InputStream
		 * @throws IOException - always
		 */
		public InputStream getSecureInputStream() throws IOException
		{
			throw new IOException(Res.formatMessage0("NotImplementedException"));
		}
	
	
		/**  
	     *  
		 * @throws IOException - when a socket input/output error occurs
	     */
		public void close() throws IOException 
		{
			if(socket != null)
			{
				socket.close();
				socket = null;
			}
		}
	}
}
