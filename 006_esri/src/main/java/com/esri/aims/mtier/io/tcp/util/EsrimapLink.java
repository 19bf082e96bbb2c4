package com.esri.aims.mtier.io.tcp.util;

/**
 * Specifies attributes of an <code>EsrimapLink</code> used to talk with an <code>Esrimap</code> server.
 */
public interface EsrimapLink {
    int getPort();

    String getHost();

    boolean ping();

    String getVersion();
}
