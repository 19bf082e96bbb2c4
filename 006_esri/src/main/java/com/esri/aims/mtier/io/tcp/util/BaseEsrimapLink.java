/*
 * Connects to a map server on a host and port, sends it one catalog request and prints the start
 * of the reply. BaseEsrimapLink only stores the host and port, which CoreEsrimapProxy reads to
 * open the socket. main then drives the channel in order: open the output stream, send the
 * request, read, and close both streams in the finally block.
 */
package com.esri.aims.mtier.io.tcp.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

public class BaseEsrimapLink implements EsrimapLink {
    /**
     * Constructor.
     *
     * @param host - host name
     * @param port - port number
     */
    public BaseEsrimapLink(String host, int port) {
        super();
        _port = port;
        _host = host;
        // The result of ping is not used, so construction succeeds whatever it returns.
        ping();
    }

    public int getPort() {
        return _port;
    }

    public String getHost() {
        return _host;
    }

    public String getVersion() {
        return _version;
    }

    public boolean ping() {
        // Returns false without contacting the server.
        return false;
    }

    private int _port;
    private String _host;
    private String _version;

    public static final void main(String[] args) throws Exception {
        try {
            String esriHost = InetAddress.getLocalHost().getHostName();
            int esriPort = 5300;

            if (args.length == 2) {
                try {
                    // A malformed port is ignored and 5300 stays: the arguments "host abc" connect
                    // to host:5300.
                    esriPort = Integer.valueOf(args[1]).intValue();
                } catch (Exception e) {
                }

                esriHost = args[0].toString();
            } else {
                if (args.length == 1) {
                    esriHost = args[0].toString();
                }
            }

            String serviceName = "catalog";
            String xmlRequest = "<GETCLIENTSERVICES/>";
            EsrimapLink esrimapLink = new BaseEsrimapLink(esriHost, esriPort);
            // Passing true adds CustomStream=True to the header, and getInputStream then wraps the
            // socket in CoreEsrimapInputStream, which decodes the reply frames.
            ServiceProxy esrimapService = new CoreEsrimapProxy(serviceName, null, esrimapLink, true);
            esrimapService.setRequest(xmlRequest);

            StatelessChannel channel = esrimapService.getChannel();
            channel.openOutputStream();
            channel.sendRequest();

            InputStream input = channel.getInputStream();
            byte[] byteBuffer = new byte[1024];
            int dataCount = byteBuffer.length;

            try {
                // One read call yields at most the rest of the current data frame, capped at 1024
                // bytes, so only that first chunk is printed.
                dataCount = input.read(byteBuffer, 0, dataCount);
            } catch (EOFException eofe) {
                System.out.println("EOFException");
            } catch (IOException ioe) {
                System.out.println("IOException:");
                System.out.println(ioe.toString());
            } finally {
                try {
                    channel.closeOutputStream();
                    input.close();
                } catch (IOException ioe) {
                    System.out.println(ioe.toString());
                }
            }

            // At end of stream read returns -1. Math.max turns that into 0, so an empty string is
            // printed instead of the String constructor throwing.
            System.out.println(new String(byteBuffer, 0, Math.max(dataCount, 0)));
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
}
