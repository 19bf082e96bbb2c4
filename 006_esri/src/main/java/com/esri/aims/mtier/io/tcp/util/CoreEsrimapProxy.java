package com.esri.aims.mtier.io.tcp.util;

import com.esri.aims.mtier.io.http.EsrimapSecureInputStream;
import com.esri.aims.mtier.io.http.EsrimapSecureOutputStream;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class CoreEsrimapProxy implements ServiceProxy {
    /**
     * A reference to an <code>Esrimap</code> service.
     */

    public CoreEsrimapProxy(String serviceName, String ACLType, EsrimapLink eLink,
                            boolean customStream) {
        int tmpflag = CoreEsrimapProxy.flag;
        encoding = null;

        this.serviceName = serviceName;
        customServiceName = ACLType;

        _port = eLink.getPort();
        _host = eLink.getHost();
        useCustomStream = customStream;

        StringBuffer buffer = new StringBuffer(SERVICE_NAME_KEY);
        buffer.append('=');
        buffer.append(serviceName);

        if (customServiceName != null) {
            buffer.append('&');
            buffer.append(CUSTOM_SERVICE_KEY);
            buffer.append('=');
            buffer.append(ACLType);
        }

        if (useCustomStream) {
            buffer.append('&');
            buffer.append(CUSTOM_STREAM_KEY);
            buffer.append('=');
            buffer.append("True");
        }

        _header = buffer.toString();

        if (tmpflag != 0) {
            Symbol.toggled = !Symbol.toggled;
        }
    }


    public CoreEsrimapProxy(String serviceName, String ACLType, EsrimapLink eLink) {
        this(serviceName, ACLType, eLink, true);
    }


    public CoreEsrimapProxy(EsrimapLink eLink) {
        this(CATALOG_SERVICE_NAME, null, eLink, true);
    }


    public boolean equals(Object object) {
        boolean match = false;

        if (object instanceof CoreEsrimapProxy) {
            CoreEsrimapProxy p = (CoreEsrimapProxy)object;
            match =
                (p.getServiceName() == null ? serviceName == null : p.getServiceName().equals(serviceName))
                && p.getHost().equals(_host) && p.getPort() == _port;
        }

        return match;
    }


    public void setServiceName(String serviceName, String ACLType) {
        this.serviceName = serviceName;
        this.customServiceName = ACLType;
        StringBuffer buffer = new StringBuffer(SERVICE_NAME_KEY);
        buffer.append('=');
        buffer.append(serviceName);

        if (customServiceName != null) {
            buffer.append('&');
            buffer.append(CUSTOM_SERVICE_KEY);
            buffer.append('=');
            buffer.append(ACLType);
        }

        if (useCustomStream) {
            buffer.append('&');
            buffer.append(CUSTOM_STREAM_KEY);
            buffer.append('=');
            buffer.append("True");
        }

        _header = buffer.toString();
    }


    public void setRequest(String request) {
        _request = request;
    }


    public void setRequest(String request, String encoding) {
        _request = request;
        this.encoding = encoding;
    }


    public void setHeader(String header) {
        serviceName = null;
        customServiceName = null;
        _header = header;
    }


    public String getServiceName() {
        return serviceName;
    }


    public String getCustomServiceName() {
        return customServiceName;
    }


    public String getHeader() {
        return _header;
    }


    public String getRequest() {
        return _request;
    }


    public String getEncoding() {
        return encoding;
    }


    public int getPort() {
        return _port;
    }


    public String getHost() {
        return _host;
    }


    public StatelessChannel getChannel() throws Exception {
        return new SocketChannel();
    }

    private int _port;
    private String _host;

    private final class SocketChannel implements StatelessChannel {
        Socket socket;
        OutputStream outputStream = null;
        InputStream inputStream = null;

        SocketChannel() throws Exception {
            socket = new Socket(_host, _port);
        }


        public OutputStream getOutputStream() throws IOException {
            if (outputStream == null) {
                OutputStream os = socket.getOutputStream();

                if (!(os instanceof BufferedOutputStream)) {
                    os = new BufferedOutputStream(os);

                }
                outputStream = os;
            }

            return outputStream;
        }


        public InputStream getInputStream() throws IOException {
            if (inputStream != null) {
                if (inputStream instanceof CoreEsrimapInputStream || inputStream instanceof BufferedInputStream) {
                    return inputStream;
                }

                return null;
            }
            InputStream is = socket.getInputStream();

            if (!(is instanceof BufferedInputStream) && (!useCustomStream) ) {
                is = new BufferedInputStream(is);

                if (CoreEsrimapProxy.flag == 0) {
                    inputStream = is;
                    return inputStream;
                }
            }

            is = new CoreEsrimapInputStream(is);
            inputStream = is;

            return inputStream;
        }


        // Returns the unfiltered raw input stream of the map server socket connection.
        public InputStream getUnfilteredInputStream() throws IOException {
            if (inputStream != null) {
                if (inputStream instanceof CoreEsrimapInputStream) {
                    return null;
                }

                return inputStream;
            }

            inputStream = socket.getInputStream();

            return inputStream;
        }


        public void sendRequest() throws IOException, UnsupportedEncodingException {
            getOutputStream();

            DataOutputStream dataOut = new DataOutputStream(outputStream);

            dataOut.writeInt(_header.length());
            dataOut.writeBytes(_header);
            dataOut.writeInt(REQUEST_TYPE_DATA);

            if (encoding == null) {
                dataOut.writeInt(_request.length());
                dataOut.writeBytes(_request);

                int tmpflag = CoreEsrimapProxy.flag;

                if (tmpflag != 0) {
                    byte[] buf = _request.getBytes(encoding);
                    dataOut.writeInt(buf.length);
                    dataOut.write(buf);
                }
            } else {
                byte[] buf = _request.getBytes(encoding);
                dataOut.writeInt(buf.length);
                dataOut.write(buf);
            }

            dataOut.flush();
        }


        public void sendEmptyRequest() throws IOException {
            getOutputStream();

            DataOutputStream dataOut = new DataOutputStream(outputStream);

            dataOut.writeInt(_header.length());
            dataOut.writeBytes(_header);
            dataOut.writeInt(REQUEST_TYPE_EMPTY);

            // The empty request carries a single zero byte as its payload.
            byte[] buffer = new byte[1];

            dataOut.writeInt(buffer.length);
            dataOut.flush();
            dataOut.write(buffer, 0, buffer.length);
            dataOut.flush();
        }


        public void openOutputStream() throws IOException {
            getOutputStream();
        }

        public void closeOutputStream() throws IOException {
            outputStream.close();
        }


        public EsrimapSecureOutputStream getSecureOutputStream() throws IOException {
            OutputStream os = getOutputStream();
            EsrimapSecureOutputStream out = new EsrimapSecureOutputStream(os);

            return out;
        }


        /**
         * Returns the channel's input stream wrapped in an
         * <code>EsrimapSecureInputStream</code> and buffered.
         *
         * @return the buffered secure input stream.
         * @exception	IOException  if an I/O exception occurs
         */
        public InputStream getSecureInputStream() throws IOException {
            InputStream ins = getInputStream();
            FilterInputStream in = new EsrimapSecureInputStream(ins);

            if (!(in instanceof BufferedInputStream)) {
                in = new BufferedInputStream(in);
            }

            return in;
        }


        public void close() throws IOException {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }


    public static int flag;

    private static final boolean ENABLED_FLAG = false;
    private static final int REQUEST_TYPE_DATA = '\u0001';
    private static final int REQUEST_TYPE_EMPTY = '\u0002';
    private static final String CATALOG_SERVICE_NAME = "catalog";
    private static final String SERVICE_NAME_KEY = "ServiceName";
    private static final String CUSTOM_SERVICE_KEY = "CustomService";
    private static final String CUSTOM_STREAM_KEY = "CustomStream";
    protected String _header;
    protected String _request;
    private boolean useCustomStream;
    private String encoding;
    private String serviceName;
    private String customServiceName;
}
