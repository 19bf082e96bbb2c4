package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.ResponseHandler;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.AdminInfoHandler;
import com.esri.aims.mtier.model.axl.admin.PropertyHandler;
import com.esri.aims.mtier.model.axl.admin.SiteRequestBuilder;
import com.esri.aims.mtier.model.axl.admin.StartupParametersHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>Site</code> performs site-wide administration requests against an
 * AIMS Connect server: saving the settings, setting, reading and removing
 * site preferences, setting the site user, reporting what the client can
 * administer, and reading the startup parameters.
 */

public class Site {

    /**
     * Saves all settings of the site.
     *
     * @param connection        The ConnectionProxy used to access the server.
     * @return boolean          True if the settings were successfully saved;
     *                         false if reading the response failed.  If problems
     *                         occur, they are printed to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     */

    public boolean save(ConnectionProxy connection)
            throws ConnectionParameterException,
            AuthenticationException, UnableToPingEsrimapException,
            ParserConfigurationException,
            ErrorAndWarningException, SAXException {
        InputStream responseStream;

        try {
            responseStream = connection.sendGetStream(SiteRequestBuilder
                    .constructSaveRequest());
            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return true;
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the user preferences named <code>name</code> to <code>value</code>.
     *
     * @param name              The name of the preference to set.
     * @param value             The value of the property to set.
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the preference was successfully set;
     *                          false if not.  If problems occur, they are printed
     *                          to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public boolean setSiteProperty(String name, String value,
                                   ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, ParserConfigurationException,
            ErrorAndWarningException,
            SAXException, AXLAttributeException {
        InputStream responseStream;

        try {
            responseStream =
                    connection
                            .sendGetStream(SiteRequestBuilder
                                    .constructSetPrefRequest(name, value));

            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a <code>Properties</code> representation of the information
     * provided by the request.
     *
     * @param name              The name of the user preference to return.
     * @param connection        The <code>ConnectionProxy</code> used to access the AIMS Connect server.
     * @return Properties       The site property that was requested. Empty properties will be returned if the operation fails.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public Properties getSiteProperty(String name,
                                      ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, ParserConfigurationException,
            ErrorAndWarningException,
            SAXException, AXLAttributeException {
        InputStream responseStream;

        try {
            responseStream =
                    connection.sendGetStream(SiteRequestBuilder
                            .constructGetPrefRequest(name));

            PropertyHandler handler = new PropertyHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return handler.getProperties();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return new Properties();
    }

    /**
     * Returns a <code>Properties</code> representation of the information
     * provided by the request.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the AIMS Connect server.
     * @return Properties       All of the sites properties.  Empty properties will be returned if the operation fails.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public Properties getSiteProperties(
            ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, ParserConfigurationException,
            ErrorAndWarningException,
            SAXException, AXLAttributeException {
        InputStream responseStream;

        try {
            responseStream =
                    connection.sendGetStream(SiteRequestBuilder
                            .constructGetPrefRequest(null));

            PropertyHandler handler = new PropertyHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return handler.getProperties();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return new Properties();
    }

    /**
    * Removes the preference property of the site.
    * 
    * @param name              The name of the preference to remove.
    * @param connection        The <code>ConnectionProxy</code> used to access the server.
    * @return boolean          True if the preference was successfully removed;
    *                         false if not.  If problems occur, they are printed
    *                         to standard error.
    * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     * */

    public boolean removeSiteProperty(String name, ConnectionProxy connection) throws
            ConnectionParameterException,
            AuthenticationException, UnableToPingEsrimapException,
            ParserConfigurationException,
            ErrorAndWarningException, SAXException, AXLAttributeException {
        InputStream responseStream;

        try {
            responseStream =
                    connection.sendGetStream(
                            SiteRequestBuilder.constructRemovePrefRequest(name));
            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Set the site user and password.  On success the connection is updated
     * to use the new user name and password.
     *
     * @param newUsername       The user name.
     * @param newPassword       The password.
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the user was successfully set;
     *                          false if not.  If problems occur, they are printed
     *                          to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public boolean setSiteUser(String newUsername, String newPassword,
                               ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, AXLAttributeException,
            ParserConfigurationException,
            ErrorAndWarningException, SAXException {

        try {
            InputStream responseStream;
            // make sure the server can be reached with the current credentials
            connection.ping();
            responseStream = connection.sendGetStream(SiteRequestBuilder
                    .constructSetUserRequest(newUsername, newPassword));
            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            connection.setUsername(newUsername);
            connection.setPassword(newPassword);
            return true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /*
    * Reports what the client can administer on the site.
    *
    * @param connection        The <code>ConnectionProxy</code> used to access the server.
    * @return int              One of the SITE_CONTAINS_* values.
    * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
    * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
    * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
    * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
    * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
    * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
    * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
    * @throws IOException                    Indicates that an error occurred while reading an XML document.
    */

    public int getAdminInfo(ConnectionProxy connection) throws
            ConnectionParameterException,
            AuthenticationException, UnableToPingEsrimapException,
            AXLAttributeException, ParserConfigurationException,
            ErrorAndWarningException, SAXException, IOException {

        InputStream responseStream;
        connection.ping();
        responseStream =
                connection.sendGetStream(SiteRequestBuilder.constructSiteInfoRequest());
        AdminInfoHandler handler = new AdminInfoHandler();
        InputSource inputSource = new InputSource();
        inputSource.setByteStream(responseStream);
        inputSource.setEncoding(Util.ENCODING);
        SAXParserFactory.newInstance().newSAXParser()
                .parse(inputSource, handler);

        if (handler.canAdminAIMS() && handler.canAdminSDE())
            return SITE_CONTAINS_ALL;
        else if (handler.canAdminAIMS() && !handler.canAdminSDE())
            return SITE_CONTAINS_AIMS;
        else if (!handler.canAdminAIMS() && handler.canAdminSDE())
            return SITE_CONTAINS_SDE;

        return SITE_CONTAINS_NONE;
    }

    /**
     * Returns a <code>Properties</code> representation of the information
     * provided by the request.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return Properties       The AIMS Connect startup parameters.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ParserConfigurationException   Indicates the parser's configuration does not support the requested configuration.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public Properties getStartupProperties(ConnectionProxy connection) throws
            ConnectionParameterException,
            AuthenticationException, UnableToPingEsrimapException,
            ParserConfigurationException,
            ErrorAndWarningException, SAXException, AXLAttributeException {
        InputStream responseStream;

        try {
            responseStream =
                    connection.sendGetStream(SiteRequestBuilder
                            .constructGetStartupParametersRequest());

            StartupParametersHandler handler = new StartupParametersHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);
            return handler.getStartupParameters();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        return new Properties();
    }

    /**
     * Used to determine if the client can administer the AIMS Connect or SDE catalogs.
     */

    public static final int SITE_CONTAINS_NONE = 0;
    public static final int SITE_CONTAINS_AIMS = 1;
    public static final int SITE_CONTAINS_SDE = 2;
    public static final int SITE_CONTAINS_ALL = 100;
}
