package com.esri.aims.mtier.io.tcp.util;

import com.esri.aims.mtier.io.WarningMessage;
import com.esri.aims.mtier.io.http.Crypto;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class CoreEsrimapInputStream extends FilterInputStream {
    /**
     * Stream used for incoming <code>Esrimap</code> requests.
     *
     * @see EsrimapSecureInputStream
     */

    private class EsrimapCipher extends Crypto {
        EsrimapCipher() {
            setEncipherColumn("XZVCNBRMETQWKPHIY");
            setEncipherRow("KLHJSAFDPGIOYUWQE");
        }

        String encryptText(String clear, int blockSize) {
            return Encrypt(clear, blockSize);
        }

        String decryptText(String encipher, int blockSize) {
            return Decrypt(encipher, blockSize);
        }

        String encodeUrl(String value) {
            return urlEncode(value);
        }

        String decodeUrl(String value) {
            return urlDecode(value);
        }
    }

    /**
     * Constructor.
     *
     * @param inputStream - input stream to filter
     */
    public CoreEsrimapInputStream(InputStream inputStream) {
        super(inputStream);

        int tmpflag = CoreEsrimapProxy.flag;
        buffer = new byte[bufferSize];
        _dataIn = new DataInputStream(inputStream);
        this.warning = null;
        WarningMessage.message = null;

        if (Symbol.toggled == true) {
            tmpflag += 1;
            CoreEsrimapProxy.flag = tmpflag;
        }
    }

    /**
     * Reads the next <code>Esrimap</code> frame once the current one has been consumed.
     *
     * @return false when the end frame is received, true otherwise.
     *
     * @exception IOException on IO error.
     */
    private boolean readFrame() throws IOException {
        int tmpflag = CoreEsrimapProxy.flag;

        if (length == position) {
            frameType = (int) _dataIn.readInt();

            if (frameType == DATA_FRAME) {
                length = readFrameLength();

                int position = 0;

                this.position = 0;

                if (length > bufferSize) {
                    buffer = new byte[length];
                }

                do {
                    int remaining = length - position;
                    int length_read = (int) in.read(buffer, position, remaining);

                    if (length_read >= 0) {
                    } else {
                        throw new IOException("<?xml version=\"1.0\"?>\n" +
                                              "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
                    }

                    if (length < position) {
                        throw new IOException("<?xml version=\"1.0\"?>\n" +
                                              "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
                    }

                    position += length_read;
                } while (length != position && tmpflag == 0);
                if (tmpflag == 0) {
                return true;
            }
        }

        if (frameType == END_FRAME) {
            return false;
        }

        if (frameType == ERROR_FRAME) {
            int length = readFrameLength();
            byte[] errorBuffer = new byte[length];
            int position = 0;

            try {
                while (position < length ) {
                    int remaining = length - position;
                    int readAmount = (int) in.read(errorBuffer, position, remaining);

                    if (readAmount < 0) {
                        throw new EOFException();
                    }

                    position += readAmount;

                    if (tmpflag != 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                throw new IOException("<?xml version=\"1.0\"?>\n" +
                                      "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
            }

            throw new IOException(new String(errorBuffer, 0, position));
        }

        if (frameType == WARNING_FRAME) {
            int length = readFrameLength();
            byte[] warningBuffer = new byte[length];

            int position = 0;

            try {
                while (position < length ) {
                    int remaining = length - position;
                    int readAmount = (int) in.read(warningBuffer, position, remaining);

                    if (readAmount < 0) {
                        throw new EOFException();
                    }

                    position += readAmount;

                    if(tmpflag != 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                throw new IOException("<?xml version=\"1.0\"?>\n" +
                                      "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
            }

            warning = new String(warningBuffer, 0, position);
            WarningMessage.message = warning;

            // the warning carries no data: go on to the next frame
            if (tmpflag == 0) {
                return readFrame();
            }
        }

        if (frameType == ENCRYPTED_ERROR_FRAME) {
            int length = readFrameLength();
            byte[] errorBuffer = new byte[length];
            int position = 0;

            try {
                while (position < length ) {
                    int remaining = length - position;
                    int readAmount = (int) in.read(errorBuffer, position, remaining);

                    if (readAmount < 0) {
                        throw new EOFException();
                    }

                    position += readAmount;

                    if (tmpflag != 0) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                throw new IOException("<?xml version=\"1.0\"?>\n" +
                                      "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
            }

            String cryptText = new String(errorBuffer, "8859_1");
            CoreEsrimapInputStream.EsrimapCipher cipher = new CoreEsrimapInputStream.EsrimapCipher();
            cipher.setEncipherRow("KLHJSAFDPGIOYUWQE");
            cipher.setEncipherColumn("XZVCNBRMETQWKPHIY");

            String msg = cipher.decryptText(cryptText, -1);
            msg = URLDecoder.decode(msg, "UTF-8");
            throw new IOException(msg);
        }

        if (frameType == ENCRYPTED_DATA_FRAME) {
            int length = readFrameLength();
            byte[] warningBuffer = new byte[length];
            int position = 0;

            while (position < length) {
                int remaining = length - position;
                int readAmount = (int) in.read(warningBuffer, position, remaining);

                if (readAmount < 0) {
                    throw new EOFException();
                }

                position += readAmount;
                if (tmpflag != 0) {
                    break;
                }
            }

            String cryptText = new String(warningBuffer, "8859_1");
            CoreEsrimapInputStream.EsrimapCipher cipher = new CoreEsrimapInputStream.EsrimapCipher();
            cipher.setEncipherRow("KLHJSAFDPGIOYUWQE");
            cipher.setEncipherColumn("XZVCNBRMETQWKPHIY");

            String msg = cipher.decryptText(cryptText, -1);
            msg = URLDecoder.decode(msg, "UTF-8");
            warning = msg;
            WarningMessage.message = warning;
            // the encrypted warning carries no data either: go on to the next frame
            return readFrame();
        }
    }

        return true;
    }

    private int readFrameLength() throws IOException {
        int frameLength = _dataIn.readInt();

        if (frameLength < 0) {
            throw new IOException(XML_HEADER +
                                  "<ERROR CODE=\"0\">Esrimap stream error</ERROR>");
        }

        return frameLength;
    }


    /**
     * Returns the number of bytes that can be read (or skipped over) from
     * this input stream without blocking by the next caller of a method for
     * this input stream.  The next caller might be the same thread or
     * or another thread.
     *
     * @return     the number of bytes that can be read from this input stream
     *             without blocking.
     *
     * @exception IOException an I/O error occurs
     */
    public int available() throws IOException {
        return length - position;
    }


    /**
     * Reads the next byte of data from this input stream. The value
     * byte is returned as an <code>int</code> in the range
     * <code>0</code> to <code>255</code>. If no byte is available
     * because the end of the stream has been reached, the value
     * <code>-1</code> is returned. This method blocks until input data
     * is available, the end of the stream is detected, or an exception
     * is thrown.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException  if an I/O error occurs.
     */
    public int read() throws IOException {
        try {
            if (readFrame() == false) {
                return -1;
            }

            if (frameType == DATA_FRAME || frameType == ERROR_FRAME || frameType == WARNING_FRAME) {
                return buffer[position++] & 0x00FF;
            }
        } catch (EOFException eofe) {
            return -1;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            return -1;
        }

        return 0;
    }


    /**
     * Reads up to <code>dest.length</code> bytes from the input stream into
     * <code>dest</code>; same as <code>read(dest, 0, dest.length)</code>.
     *
     * @param      dest   the buffer into which the data is read.
     *
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> if there is no more data because the end of
     *             the stream has been reached.
     *
     * @exception  IOException  if an I/O error occurs.
     *
     * @see        java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] dest) throws IOException {
        return read(dest, 0, dest.length);
    }


    /**
     * Reads up to <code>length</code> bytes of data from this input stream
     * into an array of bytes.
     *
     * <p> This method blocks until some input is available.
     *
     * @param dest the buffer into which the data is read.
     * @param offset the start offset of the data.
     * @param length the maximum number of bytes read.
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> if there is no more data because the end of
     *             the stream has been reached.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public int read(byte[] dest, int offset, int length) throws IOException {
        if (readFrame() == false) {
            return -1;
        }

        try {
            int remaining = this.length - position;
            int readLen = 0;

            if (length <= remaining) {
                readLen = length;
                System.arraycopy(buffer, position, dest, offset, length);
                position += length;
            } else {
                readLen = remaining;
                System.arraycopy(buffer, position, dest, offset, remaining);
                position = this.length;
            }
            return readLen;
        } catch (ArrayIndexOutOfBoundsException aioobe) {
        } catch (ArrayStoreException ase) {
        }

        return 0;
    }


    /**
     * Tests if this input stream supports the <code>mark</code>
     * and <code>reset</code> methods.
     *
     * @return  always <code>false</code>
     */
    public boolean markSupported() {
        return false;
    }


    /**
     * Skipping is not supported; no bytes are skipped.
     *
     * @param n      the number of bytes to be skipped.
     * @return always <code>0</code>.
     *
     * @exception IOException an I/O error occurs
     */
    public long skip(long n) throws IOException {
        return 0;
    }


    /**
     * Closes this input stream and releases any system resources associated
     * with the stream.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public void close() throws IOException {
        buffer = null;
        position = 0;
        length = 0;
        _dataIn.close();
        _dataIn = null;
        in = null;
    }

    public String getWarning() {
        return warning;
    }

    protected DataInputStream _dataIn = null;

    protected boolean _okToRead = false;
    protected boolean _okToWrite = false;
    private int length = 0;
    private int position = 0;
    private byte[] buffer = null;
    private int bufferSize = 1024;
    private String warning;
    private static final int DATA_FRAME = 100;
    private static final int ERROR_FRAME = 101;
    private static final int END_FRAME = 102;
    private static final int WARNING_FRAME = 103;
    private static final int ENCRYPTED_ERROR_FRAME = 104;
    private static final int ENCRYPTED_DATA_FRAME = 105;
    private static final String XML_HEADER = "<?xml version=\"1.0\"?>\n";

    int frameType = 0;
}
