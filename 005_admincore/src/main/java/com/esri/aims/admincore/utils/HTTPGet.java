/*
 * Fetches a URL's body as one string, returning "" when the location was null or malformed, the
 * connection failed, or the response type is not exactly text/plain. isValid tells whether the
 * constructor parsed the URL.
 */
package com.esri.aims.admincore.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HTTPGet
{
    
    private String location = null;
    private URL url;
    private URLConnection connection;
    private String contents;
    private boolean valid = false;
    private int version = 3;
    
    /**
     * A null or malformed location leaves valid false and url null; the exception is printed, not
     * thrown.
     */
    public HTTPGet(String loc)
    {
        if (loc != null)
        {
            location = loc;
            try
            {
                url = new URL(location);
                valid = true;
            }
            catch (Exception e)
            {e.printStackTrace();}
        }
    }
    
    public String getContents()
    {
        InputStream is = null;
        String tmp = null;
        StringBuffer buffer = new StringBuffer();
        try
        {
            
            // A new connection is opened on every call; with a null url the NullPointerException
            // lands in this catch and the result is "".
            connection = url.openConnection();
            is = connection.getInputStream();
        }
        catch (Exception e)
        {e.printStackTrace();}
        
        // This is an exact match, so a response typed "text/plain; charset=UTF-8" is not read.
        if (is != null && "text/plain".equals(connection.getContentType()))
        {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is));
            try
            {
                // readLine drops line ends and nothing is added between lines, so a body "a\nb"
                // comes back as "ab".
                while ((tmp = br.readLine()) != null)
                {
                    buffer.append(tmp);
                }
            }
            catch (IOException e)
            {e.printStackTrace();}
        }
        if (is != null)
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {e.printStackTrace();}
        }
        return buffer.toString();
    }
    
    public int getVersion()
    {
        return version;
    }
    
    public void setVersion(int v)
    {
        version = v;
    }
    
    //getters
    public boolean isValid()
    {
        return valid;
    }
    
}
