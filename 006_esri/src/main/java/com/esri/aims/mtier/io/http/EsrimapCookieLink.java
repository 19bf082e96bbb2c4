/*
 * Carries one request and its reply over a channel to the service named cookie, without the custom
 * stream, framing every block as an int length followed by its bytes. A caller sets the request,
 * may add raw byte arrays, calls sendRequest and then readResponse, and afterwards reads
 * getResponse and getRawDataReceived. The awaitingResponse and canSend flags make sends and reads
 * alternate: sendRequest returns false until a readResponse has finished. The session id is
 * static, so every link in the process sends the same one.
 */
package com.esri.aims.mtier.io.http;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * This class is used for opening a stateful channel to the server.
 */
public class EsrimapCookieLink
 {
	/**
	 * Set once by the first constructor that runs, from the local host address and the current
	 * time in milliseconds joined by an underscore.
	 */
	private static String sessionId;

	private DataInputStream inputStream = null;
	private DataOutputStream outputStream = null;
	private StatelessChannel channel = null;
	private boolean awaitingResponse = false;
	private boolean canSend = true;
	private Vector rawDataList = new Vector();
	private Vector rawDataReceived;
	private String request;
	private String response;
	private static final String XML_HEADER  = "<?xml version=\"1.0\"?>\n";
	private static final String CHARSET_NAME = "UTF-8";
	/**
	 * A length of -1 ends the list of blocks in both directions.
	 */
	private static final int END_MARKER = -1;
	/**
	 * Caps the chunk array used for each block, so a large announced size does not allocate that
	 * whole length at once.
	 */
	private static final int READ_CHUNK_SIZE = 8192;


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Ctors
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**  
	 * 
	 * @param esrimap - [Required]
	 * @throws IOException - when a URL input/output error occurs
	 */
	public EsrimapCookieLink(Esrimap esrimap) throws IOException
	{
		channel = new BaseEsrimapSimpleServiceProxy("cookie", esrimap, false).getChannel();

		if (sessionId == null)
		{
			String address = InetAddress.getLocalHost().getHostAddress();
			if(address == null) address = "Unknown";

			Date time = new Date();
			sessionId = new String(address + "_" + time.getTime());
		}
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	/// Public Methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	/**  
	 * 
	 * @param request - [Required]
	 */
	public void setRequest(String request)
	{
		this.request = request;
	}
	

	/**  
	 * 
	 * @returns String
	 */
	public String getResponse()
	{
		return response;
	}
	

	/**  
	 * 
	 * @returns the rawDataReceived vector as an enumerator of byte arrays.
	 */
	public Enumeration getRawDataReceived()
	{
		return rawDataReceived.elements();
	}
	

	/**  
	 * Add to rawdata a byte array.
	 * @param in[] - [Required] - byte array to be added
	 */
	synchronized public void addRawData(byte in[])
	{
		rawDataList.addElement(in);
	}
	

	/**  
	 * Remove all byte array from rawdata.
	 */
	synchronized public void removeAllRawData()
	{
		rawDataList.removeAllElements();
	}
	

	/**  
	 * Sends the session id, the request and the raw data as length-prefixed blocks.
	 * @returns boolean
	 */
	synchronized public boolean sendRequest() throws IOException 
	{
		int fatalError = UnableToPingEsrimapException.pingState;
		if (!canSend)
		{
			return false;
		}

		// Returns false without touching the channel when no request has been set.
		if (request == null)
		{
			return false;
		}

		outputStream = new DataOutputStream(channel.getOutputStream());

		// Blocks go out in this order: session id, request, then each raw array in the order it
		// was added. Text lengths are counted in UTF-8 bytes, not characters.
		byte[] b = sessionId.getBytes(CHARSET_NAME);
		outputStream.writeInt(b.length);
		outputStream.write(b);
		outputStream.flush();

		b = request.getBytes(CHARSET_NAME);

		outputStream.writeInt(b.length);
		outputStream.write(b);
		outputStream.flush();

		for (int i = 0; i < rawDataList.size(); i++)
		{
			byte[] r = (byte[])rawDataList.elementAt(i);

			outputStream.writeInt(r.length);
			outputStream.write(r);
			outputStream.flush();
			if (fatalError != 0) break;
		}

		outputStream.writeInt(END_MARKER);
		outputStream.flush();

		// The flags flip before close, so the link waits for a reply even if closing throws.
		awaitingResponse = true;
		canSend = false;
		outputStream.close();
		return true;
	}
	

	/**  
	 * Reads length-prefixed blocks: the first is the response, the rest are raw data.
	 * @returns boolean
	 */
	synchronized public boolean readResponse() throws IOException 
	{
		boolean firstChunkOfData = true;
		// The list is replaced before the flag check, so after any call the enumeration holds only
		// blocks from that call.
		rawDataReceived = new Vector();

		if (!awaitingResponse) return false;
    	int fatalError = UnableToPingEsrimapException.pingState;

    	inputStream = new DataInputStream(channel.getInputStream());
    	try {
    	int blockSize = inputStream.readInt();
    	// An end marker or any non-positive size as the first block means no response. False is
    	// returned with the flags unchanged, so sendRequest keeps returning false.
    	if (blockSize <= 0)
    	{
    		inputStream.close();
    		return false;
    	}
    	while(blockSize != END_MARKER)
    	{
    		if (blockSize < 0)
    		{
    			inputStream.close();
    			return false;
    		}
    		int readLen = 0;
    		int chunkSize = Math.min(blockSize, READ_CHUNK_SIZE);
    		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
    		byte[] chunk = new byte[chunkSize];

    		while (readLen < blockSize)
    		{
    			// Reads at most what is left of the block, so the next length field is never
    			// consumed here; an early end of stream returns false.
    			int b = inputStream.read(chunk, 0, Math.min(chunk.length, blockSize - readLen));
        		if (b == -1) 
        		{
        			inputStream.close();
        			return false;
        		}
        	
        		buffer.write(chunk, 0, b);
        		readLen += b;
        		if (fatalError != 0) break;
        	}
    		byte[] data = buffer.toByteArray();
        
        	// The first block becomes the response text, decoded as UTF-8, and later blocks are
        	// kept as raw byte arrays.
        	if(firstChunkOfData)
        	{
        		response = new String(data, CHARSET_NAME);
        		firstChunkOfData = false;
        		if (fatalError != 0) rawDataReceived.addElement(data);
        	}
    		else
    			rawDataReceived.addElement(data);
        	blockSize = inputStream.readInt();
        	if (fatalError != 0) break;
		}
		// Only a read that reaches the end marker allows the next sendRequest.
		awaitingResponse = false;
		canSend = true;
    	inputStream.close();
    	return true;
    	} catch (IOException e) {
    		try {
    			inputStream.close();
    		} catch (IOException ignored) {
    		}
    		throw e;
    	}
	}

};
