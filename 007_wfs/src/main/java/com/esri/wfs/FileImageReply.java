/*
 * Streams the bytes of a local file, named by its path, to the servlet response output.
 */
package com.esri.wfs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Constructs the contents of a FileImageReply.
 * <P>
 */

public class FileImageReply implements Reply
{
  private String filePath;

  /**
   * Creates a new Instance of FileImageReply.
   */
  public FileImageReply(String imgUrl)
  {
      filePath = imgUrl;
  }
   /**
   * Sends the reply to the client.
   */
  public void writeTo(HttpServletResponse outStream) throws IOException, ServletException {

      FileInputStream in = null;
      OutputStream out = null;
        try
        {

        //setup the communication streams
        //
            in = new FileInputStream(filePath);

            out = outStream.getOutputStream();

            // The first pass writes zero bytes because bytesRead starts at 0. After that, each
            // chunk is written on the pass after it is read, and the loop stops once read returns
            // -1 at end of file.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int bytesRead = 0;
            while(bytesRead != -1)
            {

                out.write(buffer, 0, bytesRead);
                bytesRead = in.read(buffer, 0, bufferSize);

            }


        }
        finally
        {
            //
            // clean up
            try
            {
                // The nested finally blocks close the output first and still close the input if
                // closing the output throws.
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
