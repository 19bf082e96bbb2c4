package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.ServerHandler;
import com.esri.aims.mtier.model.axl.admin.ServerRequestBuilder;
import com.esri.aims.mtier.model.util.ToStringComparator;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * <code>ServerCollection</code> maintains a collection of
 * <code>Server</code> objects.  They can be added, removed, retrieved, and
 * queried as to index and size.  The collection is kept sorted by the string
 * form of its servers.
 */

public class ServerCollection {

    /**
     * Constructs a new ServerCollection.
     */

    public ServerCollection() {
        initServers();
    }

    /**
     * Sets up the <code>servers</code> collection.
     */

    private void initServers() {
        servers = new Vector();
    }

    /**
     * Retrieves all servers from the AIMS Connect server and returns them as a
     * <code>ServerCollection</code>.  If no problems occur, a
     * <code>ServerCollection</code> containing each <code>Server</code> is
     * returned; otherwise, all problems are printed to standard error, and an
     * empty <code>ServerCollection</code> is returned.
     *
     * @param connection        The <code>ConnectionProxy</code> used to retrieve the collection.
     * @return ServerCollection A <code>ServerCollection</code> that contains
     *                          every <code>Server</code> known by the AIMS Connect instance
     *                          specified by <code>connection</code>.
     * @throws ConnectionParameterException Indicates that a connection parameter is invalid.
     * @throws AuthenticationException      Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException Indicates that the ESRIMap AXL driver could not be contacted.
     * @throws AXLAttributeException        Indicates that the DOM of the constructed AXL document was not built properly.
     **/

    public static ServerCollection getServers(ConnectionProxy connection)
            throws ConnectionParameterException, AuthenticationException,
                   UnableToPingEsrimapException, AXLAttributeException
    {
        InputStream responseStream;
        try {
            responseStream = connection.sendGetStream
                    (ServerRequestBuilder.constructGetServersRequest());
            ServerHandler handler = new ServerHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return handler.getServers();
        }
        catch (Exception exception) {
            exception.printStackTrace();

        }
        return new ServerCollection();
    }

    /**
     * Adds <code>server</code> to the collection.
     *
     * @param server The server to add to the collection.
     */

    public void addServer(Server server) {
        servers.add(server);
        Collections.sort(servers, ToStringComparator.comparator);
    }

    /**
     * Returns the server from the collection at <code>index</code>.
     *
     * @param index The index of the server to return.
     * @return The <code>Server</code> specified by <code>index</code>.
     */

    public Server getServer(int index) {
        return (Server) servers.get(index);
    }

    /**
     * Reports the index of <code>server</code>.
     *
     * @param server The <code>Server</code> to find the index of.
     * @return The index of <code>server</code>.
     */

    public int indexOfServer(Server server) {
        return servers.indexOf(server);
    }

    /**
     * Removes <code>server</code> from the collection if it exists.
     *
     * @param server The <code>Server</code> to remove.
     */

    public void removeServer(Server server) {
        servers.remove(server);
        Collections.sort(servers, ToStringComparator.comparator);
    }

    /**
     * Reports how many servers are in this collection.
     *
     * @return The size of this <code>ServerCollection</code>.
     */

    public int size() {
        return servers.size();
    }

    /**
     * Returns the first element of this collection.
     *
     * @return The first element of this collection.
     */

    Server getFirstServer() {
        return (Server) servers.firstElement();
    }

    /**
     * The collection of all Servers this ServerCollection contains.
     */

    private Vector servers = null;
}
