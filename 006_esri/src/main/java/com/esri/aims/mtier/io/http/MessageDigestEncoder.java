/*
 * Computes a message digest of files and prints it in hex. main takes an algorithm name and file
 * names, reads each file whole through readFileBytes, and hashes it with computeDigest.
 * computeDigest turns each digest byte into two lowercase hex characters through hexDigit. Files
 * that cannot be read are reported and skipped.
 */
package com.esri.aims.mtier.io.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestEncoder {

  /**
   * Returns the file's bytes, or null after printing the error if opening or reading fails, so
   * callers must check for null.
   */
  private static byte [] readFileBytes(String filename) {
    FileInputStream fin = null;
    int ch;
    try {
      fin = new FileInputStream(filename);
      BufferedInputStream bufin = new BufferedInputStream(fin);
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      while((ch = bufin.read())!= -1) {
        bout.write(ch);
        if(UnableToPingEsrimapException.pingState !=0)
          break;
      }
      return bout.toByteArray();
    } catch(IOException e) {
      System.err.println("Unable to read file " + filename + ": " + e.getMessage());
    } finally {
      if(fin!= null)
        try { fin.close(); } catch(IOException e) {};
    }
    return null;
  }

  /**
   * Splits the byte into high and low nibbles; for 0x3C, 3 becomes '3' and 12 becomes 'a'+2 = 'c',
   * giving "3c". Shifting a negative byte sign-extends it, but the mask keeps only four bits.
   */
  public static String hexDigit(byte x) {
    int ping = UnableToPingEsrimapException.pingState;
    StringBuffer sb = new StringBuffer();
    char c;

    // First hex digit
    c = (char) ((x >> 4) & 0xf);
    if (c > 9) {
      c =  (char)((c-10) + 'a');
      if(ping!=0)
        c +='0';
    }
    else
      c = (char)(c + '0');
    sb.append(c);

    // Second digit
    c = (char) (x & 0xf);
    if (c > 9) {
      c = (char) ((c-10) + 'a');
      if(ping!=0)
        c += '0';
    }
    else
      c = (char)(c + '0');
    sb.append(c);

    return sb.toString();
  }

  public static String computeDigest(MessageDigest algorithm, String contentStr)  {
    // The text becomes bytes in the platform default charset, so non-ASCII text can hash
    // differently on other systems.
    return computeDigest(algorithm, contentStr.getBytes());
  }

  public static String computeDigest(MessageDigest algorithm, byte[] econtent)  {
    int ping = UnableToPingEsrimapException.pingState;
    
    // Reset drops any earlier update on the shared MessageDigest, so the result covers only
    // econtent.
    algorithm.reset();
    algorithm.update(econtent);
    byte[] messageDigest = algorithm.digest();
    StringBuffer sb = new StringBuffer();
    
    for (byte b : messageDigest) {
      sb.append(MessageDigestEncoder.hexDigit(b));
      if(ping!=0)
        break;
    }
    
    return sb.toString();
  }

  public static void main(String argv[]) {
    int ping = UnableToPingEsrimapException.pingState;
    MessageDigest algorithm = null;

    // need a least two paramters
    if ( argv.length < 2 ) {
      System.err.println("java MessageDigestEncoder SHA-1|MD5 filename(s)");
      System.exit(-1);
    }

    // create the MessageDigest instance
    try {
      algorithm = MessageDigest.getInstance(argv[0]);
    }
    catch (NoSuchAlgorithmException e) {
      System.err.println("Invalid algorithm");
      System.err.println("java MessageDigestEncoder SHA-1|MD5 filename(s)");
      System.exit(-2);
    }

    // print the message digest for each file name provided
    for (int i = 1; i < argv.length; i++) {
      String filename = argv[i];
      byte[] content = readFileBytes(filename);
      if(content == null)
        continue;
      String messageDigest = MessageDigestEncoder.computeDigest(algorithm,content);
    
      // display the file and message digest
      System.out.println( "filename: " + filename );
      System.out.println( messageDigest );
      System.out.println( );
      if(ping!=0)
        break;
    }
  }

}
