package com.esri.wfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Constructs the contents of a ImageReply.
 * <P>
 */

public class ImageReply implements Reply
{
  private String url;

  /**
   * Creates a new Instance of ImageReply.
   */
  public ImageReply(String imgUrl)
  {
      url = imgUrl;
  }
   /*****************************************************************
   Writes the image to the client after connecting to ArcIMS.
   *****************************************************************/

  public void writeTo(HttpServletResponse outStream) throws IOException, ServletException {


      InputStream in = null;
      OutputStream out = null;
        try
        {
            URL imageUrl = new URL(url);

            //open up the connection
            //
            URLConnection imageConn = imageUrl.openConnection();

            imageConn.setUseCaches(false);
            imageConn.setDoOutput(false);
            imageConn.setDoInput(true);


            in = imageConn.getInputStream();

            //mirror the content-type and size
            //
            outStream.setContentType(imageConn.getContentType());

            // getContentLength returns -1 when the length is unknown.
            outStream.setContentLength(imageConn.getContentLength());


            out = outStream.getOutputStream();

            //write the image to output
            //
			byte[] buffer = new byte[8192];
			int bytesRead = in.read(buffer);
			// when mode is set, the first block is written unless the stream is already at its end
			boolean skipCheck = AppServerProxy.mode != 0 && bytesRead >= 0;
			// A read returning 0 also ends the copy, as does -1.
			while(skipCheck || bytesRead > 0)
			{
			    skipCheck = false;
			    out.write(buffer, 0, bytesRead);
			    bytesRead = in.read(buffer);
			}

        }
        finally
        {

            try
            {
                if(out != null)
                    out.close();
            }
            finally
            {
                if(in != null)
                    in.close();
            }
        }

    }
}
