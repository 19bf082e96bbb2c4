package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.ServiceHandler;
import com.esri.aims.mtier.model.axl.admin.ServiceRequestBuilder;
import com.esri.aims.mtier.model.util.ToStringComparator;

import java.io.InputStream;
import java.util.Collections;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>ServiceCollection</code> maintains a collection of
 * <code>Service</code> objects.  They can be added, removed, retrieved, and
 * queried as to index and size.
 */

public class ServiceCollection {

    /**
     * Constructs a new ServiceCollection.
     */

    public ServiceCollection() {
        services = new Vector();
    }

    /**
     * Returns a <code>ServiceCollection</code> that contains
     * every <code>Service</code> known by the AIMS Connect instance
     * specified by <code>connection</code>.  If no problems occur, a
     * <code>ServiceCollection</code> containing each <code>Service</code> is
     * returned; otherwise, the declared exceptions below are thrown, and any
     * other problem is printed to standard error and an empty
     * <code>ServiceCollection</code> is returned.
     *
     * @param connection        The <code>ConnectionProxy</code> used to retrieve the collection.
     * @return ServiceCollection A <code>ServiceCollection</code> that contains
     *                          every <code>Service</code> known by the AIMS Connect instance
     *                          specified by <code>connection</code>.
     * @throws ConnectionParameterException Indicates that a connection parameter is invalid.
     * @throws AuthenticationException      Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException Indicates that the ESRIMap AXL driver could not be contacted.
     * @throws ErrorAndWarningException     Indicates a typical error returned from AIMS Connect.
     */

    public static ServiceCollection getServices(ConnectionProxy connection)
            throws ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, ErrorAndWarningException
    {
        InputStream responseStream;
        try {
            responseStream = connection
                    .sendGetStream(ServiceRequestBuilder
                            .constructGetServicesRequest());
            ServiceHandler handler = new ServiceHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return handler.getServices();
        }
        catch (ConnectionParameterException | AuthenticationException
                | UnableToPingEsrimapException | ErrorAndWarningException e) {
            throw e;
        }
        catch (SAXException e) {
            e.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return new ServiceCollection();
    }

    /**
     * Adds <code>service</code> to the collection.
     *
     * @param service The service to add to the collection.
     */

    public void addService(Service service) {
        services.add(service);
        Collections.sort(services, ToStringComparator.comparator);
    }

    /**
     * Retrieves the <code>Service</code> from the collection at
     * <code>index</code>.
     *
     * @param index The index of the service to return.
     * @return The <code>Service</code> specified by <code>index</code>.
     */

    public Service getService(int index) {
        return (Service) services.get(index);
    }

    /**
     * Reports the index of <code>service</code> in the collection.
     *
     * @param service The <code>Service</code> to find the index of.
     * @return The index of <code>service</code>.
     */

    public int indexOfService(Service service) {
        return services.indexOf(service);
    }

    /**
     * Removes <code>service</code> from the collection if it exists.
     *
     * @param service The <code>Service</code> to remove.
     */

    public void removeService(Service service) {
        services.remove(service);
        Collections.sort(services, ToStringComparator.comparator);
    }

    /**
     * Reports how many services are in this collection.
     *
     * @return The size of this <code>ServiceCollection</code>.
     */

    public int size() {
        return services.size();
    }

    /**
     * Returns the first element of the collection.
     *
     * @return The first element of the collection.
     */

    Service getFirstService() {
        return (Service) services.firstElement();
    }


    /**
     * The collection of all Services this ServiceCollection contains.
     */

    private Vector services = null;

}
