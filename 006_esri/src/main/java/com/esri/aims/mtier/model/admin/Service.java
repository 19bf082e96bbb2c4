package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.model.axl.ResponseHandler;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.axl.admin.ServiceHandler;
import com.esri.aims.mtier.model.axl.admin.ServiceRequestBuilder;
import com.esri.aims.mtier.model.util.Base64Encoder;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <code>Service</code> represents an AIMS Connect mapservice.  It holds the
 * service name, the associated virtual server, the configuration file and
 * its contents, the output URL and directory, the output cleanup frequency,
 * the access type, the pixel count, the image type, whether the service uses
 * custom layer ordering, and the running state of the mapservice.  It can
 * also add, remove, start and stop the mapservice on the server.
 */

public class Service {

    /**
     * Constructs and sets the default service parameters.
     */

    public Service() {
        initDefaults();
    }

    /**
     * Retrieves all relevant services information from the AIMS Connect server
     * and returns it as a <code>Service</code>.
     *
     * @param name              The name of the service to retrieve.
     * @param connection        The <code>ConnectionProxy</code> used to access the AIMS Connect Server.
     * @return Service          A <code>Service</code> that references the service
     *                          specified by <code>name</code>, or null if none was
     *                          found or problems occurred.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     */

    public static Service getService(String name,
                                     ConnectionProxy connection)
            throws ConnectionParameterException, AuthenticationException,
                   UnableToPingEsrimapException,
                   ErrorAndWarningException, SAXException {
        InputStream responseStream;
        Service service = null;

        try {
            connection.setMxdStream(null);
            responseStream = connection.sendGetStream
                    (ServiceRequestBuilder.constructGetServicesRequest(name));
            ServiceHandler handler = new ServiceHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser().parse(inputSource,
                    handler);

            ServiceCollection collection = handler.getServices();
            if (collection.size() <= 0)
                return null;

            service = collection.getFirstService();

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        return service;

    }

    /**
     * Sets the name of the service.
     *
     * @param name The new name of this service.
     */

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns the service's name.
     *
     * @return The name of this service.
     */

    public String getName() {
        return name;
    }

    /**
     * Sets the virtual server that this mapservice employs to <code>name</code>.
     *
     * @param name    The name of this mapservice's associated virtual server.
     * @param type    The type of the virtual server.
     * @param version The version of the virtual server.
     */

    public void setVirtualServer(String name, String type, String version) {
        virtualServerName = name;
        virtualServerType = type;
        virtualServerVersion = version;
    }

    /**
     * Returns the virtual server name.
     *
     * @return The name of this mapservice's associated virtual server.
     */

    public String getVirtualServerName() {
        return virtualServerName;
    }

    /**
     * Returns the type and version of the virtual server.
     *
     * @return An array holding the type and the version of this mapservice's
     *         associated virtual server.
     */

    public String[] getVirtualServerInfo() {
        String[] info = {virtualServerType, virtualServerVersion};
        return info;
    }

    /**
     * Sets the type of image that this service creates to <code>type</code>.
     *
     * @param type The type of image that this mapservice creates.
     */

    public void setImageType(int type) {
        imageType = type;
    }

    /**
     * Returns the type of image that this service creates.
     *
     * @return The type of image that this mapservice creates.
     */

    public int getImageType() {
        return imageType;
    }

    /**
     * Returns the image type in property string form.
     *
     * @return The type of image that this mapservice creates
     *         in property string form.
     */

    public String getImageTypeString() {
        return (String) imageTypeNames.get(new Integer(imageType));
    }

    /**
     * Assigns <code>isCustom</code> as to whether or not this service uses
     * custom layer ordering.
     *
     * @param isCustom The new Custom-state of this service.
     */

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    /**
     * Returns whether or not this service uses custom layer ordering.
     *
     * @return True if this service uses custom layer ordering;
     *         false if it does not.
     */

    public boolean getIsCustom() {
        return isCustom;
    }

    /**
     * Sets the directory that the associated virtual server writes its map
     * images, legend images, and log files to.
     *
     * @param dir The new name of this service's virtual server's output dir.
     */

    public void setOutputDir(String dir) {
        outputDir = dir;
    }

    /**
     * Returns the path of the directory that the associated virtual server
     * writes its map images, legend images and log files to.
     *
     * @return The output directory of this service's virtual server.
     */

    public String getOutputDir() {
        return outputDir;
    }

    /**
     * Sets the URL by which the executable knows map images, legend images,
     * and log file locations.
     *
     * @param URL The new name of this service's virtual server's output URL.
     */

    public void setOutputURL(String URL) {
        outputURL = URL;
    }

    /**
     * Returns the URL by which the executable knows map images, legend images,
     * and log file locations.
     *
     * @return The output URL of this service's virtual server.
     */

    public String getOutputURL() {
        return outputURL;
    }

    /**
     * Assigns the number of image requests that must occur before the associated
     * virtual server clears out old images and log files from its output directory.
     *
     * @param cleanup The new output cleanup frequency of this service's
     *        virtual server.
     */

    public void setOutputCleanup(int cleanup) {
        outputCleanup = cleanup;
    }

    /**
     * Returns the number of image requests that must occur before the associated
     * virtual server clears out old images and log files from its directory.
     *
     * @return The output cleanup frequency of this service's virtual server.
     */

    public int getOutputCleanup() {
        return outputCleanup;
    }

    /**
     * Returns the number of image requests that must occur before the
     * virtual server associated with this service clears out old images and
     * log files from its output directory, in property string form.
     *
     * @return The output cleanup frequency of this service's virtual server
     *         in property string form.
     */

    public String getOutputCleanupString() {
        return Integer.toString(outputCleanup);
    }

    /**
     * Sets the length of the configuration file.  It is passed to the
     * connection when a binary configuration file is sent with the add request.
     *
     * @param length The length of the configuration file.
     */

    public void setConfigFileLength(long length) {
        configFileLength = length;
    }

    /**
     * Sets the configuration file (MXD or PMF location) of this service to
     * <code>file</code>.  If the file has a binary extension (mxd or pmf), the
     * service is marked as using a binary; otherwise it is not.  A null
     * <code>file</code> is ignored.
     *
     * @param file The path and name of the data file to associate with this
     *             service.
     */

    public void setConfigFile(String file) {

        if (file == null)
            return;

        //indicate that we are using a binary for this service.

        configFile = file;
        extension = getFileExtension(file);

        if (isSupportedExtension(extension)) {
            usesBinary = true;
            if (!VirtualServer.stopAfterFirst)
                return;
        }
        usesBinary = false;

    }

    /**
     * Returns the configuration file that this service uses.
     *
     * @return String The configuration file that this service uses.
     */

    public String getConfigFile() {
        return configFile;
    }

    /**
     * Convenience method that invokes <code>setConfigContents</code> with
     * <code>data</code> and a false encode value.
     *
     * @param data The data to use in the request.
     */

    public void setConfigContents(String data) {
        setConfigContents(data, false);
    }

    /**
     * Assigns the configuration contents to submit with the AXL request.  If
     * <code>encode</code> is true, the bytes of <code>data</code> are Base64
     * encoded; otherwise, <code>data</code> is used as is.
     *
     * @param data The data to use in the request.
     * @param encode If true, encode the contents; otherwise, use them as they are.
     */

    public void setConfigContents(String data, boolean encode) {

        if (encode) {
            configContents = Base64Encoder.encode(data.getBytes());
            if (!VirtualServer.stopAfterFirst)
                return;
        }

        configContents = data;

    }

    /**
     * Assigns the configuration contents from <code>data</code>.  If
     * <code>encode</code> is true, the bytes are Base64 encoded; otherwise,
     * they are turned into a string.
     *
     * @param data  The bytes that represent the data to submit.
     * @param encode If true, encode the contents; otherwise, use them as they are.
     */

    public void setConfigContents(byte[] data, boolean encode) {

        if (encode) {
            configContents = Base64Encoder.encode(data);
            if (!VirtualServer.stopAfterFirst)
                return;
        }

        try {
            configContents = new String(data, Util.ENCODING);
        }
        catch (UnsupportedEncodingException e) {
            configContents = new String(data);
        }

    }

    /**
     * Assigns the configuration contents from <code>stream</code>.  If this
     * service uses a binary, the stream is kept for the file transfer and the
     * configuration file name is used as contents; otherwise, the stream is
     * read as UTF8.  If <code>encode</code> is true, the contents are Base64
     * encoded.
     *
     * @param stream  An InputStream used to provide binary input into memory.
     * @param encode If true, encode the string.  For example, don't do this if already encoded.
     * @throws IOException If the stream cannot be converted into bytes.
     */

    public void setConfigContents(InputStream stream, boolean encode)
            throws IOException {

        byte[] bytes = null;

        if (usesBinary) {
            configStream = stream;
            bytes = getConfigFile().getBytes();
        }
        else {
            bytes = readStreamAsUtf8(stream);
        }

        if (encode) {
            configContents = Base64Encoder.encode(bytes);
            if (!VirtualServer.stopAfterFirst)
                return;
        }

        configContents = new String(bytes, Util.ENCODING);

    }

    /**
     * Returns the configFileContents as a String.
     *
     * @return The contents of the configuration file as a string.
     */

    public String getConfigContents() {
        return new String(configContents);
    }


    /**
     * Sets the count for the pixels allowed within this mapservice.
     *
     * @param count The new pixel count of this service.
     */

    public void setPixelCount(int count) {
        pixelCount = count;
    }

    /**
     * Returns the number of pixels allowed in this mapservice.
     *
     * @return The pixel count of the mapservice.
     */

    public int getPixelCount() {
        return pixelCount;
    }

    /**
     * Returns the pixel count in property string form.
     *
     * @return The pixel count of the mapservice in property string form.
     */

    public String getPixelCountString() {
        return DoubleConversion.doubleToString(pixelCount);
    }

    /**
     * Returns whether or not this service is running.  A <code>true</code> value
     * indicates that it is running; a <code>false</code> value indicates that it
     * is not.
     *
     * @return True if the mapservice is running; false if not.
     */

    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the running state of this service to <code>isRunning</code>.
     *
     * @param isRunning The new running state of this service.
     */

    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    /**
     * Sets the access level of this service to <code>access</code>.  Can be
     * either <code>PUBLIC</code> or <code>PRIVATE</code>.
     *
     * @param access The new access level of this service.
     */

    public void setAccess(int access) {
        this.access = access;
    }

    /**
     * Retrieves the access level of this service.  Can be either
     * <code>PUBLIC</code> or <code>PRIVATE</code>.
     *
     * @return The access level of this service.
     */

    public int getAccess() {
        return access;
    }

    /**
     * Returns the access of this service in property string form.  Can be
     * either <code>PUBLIC</code> or <code>PRIVATE</code>.
     *
     * @return The access level of this service in property string form.
     */

    public String getAccessString() {
        return (String) accessNames.get(new Integer(access));
    }


    /**
     * Creates a mapservice with the defined parameters on the server reached
     * through <code>connection</code>.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the service was successfully created;
     *                          false if not.  If problems occurred, they are printed to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     */

    public boolean addService(ConnectionProxy connection) throws
            ConnectionParameterException,
            AuthenticationException, UnableToPingEsrimapException,
            ErrorAndWarningException, SAXException {

        try {
            if (usesBinary) {
                connection.setMxdStream(configStream);
                connection.setFileLength(configFileLength);
            }

            InputStream responseStream =
                    connection
                            .sendGetStream(ServiceRequestBuilder
                                    .constructAddServiceRequest(this));
            
            connection.setMxdStream(null);
            usesBinary = false;
            configStream = null;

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
            return false;
        }
        finally {
            connection.setMxdStream(null);
            usesBinary = false;
            configStream = null;
        }
    }

    /**
     * Removes a mapservice with the name of this service.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the service was successfully removed;
     *                          false if not.  If problems occurred, they are printed to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public boolean removeService(ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, AXLAttributeException,
            ErrorAndWarningException, SAXException {

        try {
        	connection.setMxdStream(null);
            InputStream responseStream = connection
                    .sendGetStream
                            (ServiceRequestBuilder
                                    .constructRemoveServiceRequest(this));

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
     * Starts a mapservice with the name of this service.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the service was successfully started;
     *                          false if not.  If problems occurred, they are printed to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public boolean startService(ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, AXLAttributeException,
            ErrorAndWarningException, SAXException {

        try {
        	connection.setMxdStream(null);
            InputStream responseStream = connection
                    .sendGetStream(ServiceRequestBuilder
                            .constructStartServiceRequest(name));

            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);

            this.running = true;
            return true;

        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Stops a mapservice with the name of this service.
     *
     * @param connection        The <code>ConnectionProxy</code> used to access the server.
     * @return boolean          True if the service was successfully stopped;
     *                          false if not.  If problems occurred, they are printed to standard error.
     * @throws ConnectionParameterException   Indicates that a connection parameter is invalid.
     * @throws AuthenticationException        Indicates that the request failed due to authentication reasons.
     * @throws UnableToPingEsrimapException   Indicates that the ESRIMap AXL driver could not be contacted during execution.
     * @throws ErrorAndWarningException       Indicates a typical error returned from AIMS Connect.
     * @throws SAXException                   Indicates that the AXL document was parsed incorrectly.
     * @throws AXLAttributeException          Indicates that the DOM of the constructed AXL document was not built properly.
     */

    public boolean stopService(ConnectionProxy connection) throws
            ConnectionParameterException, AuthenticationException,
            UnableToPingEsrimapException, AXLAttributeException,
            ErrorAndWarningException, SAXException {

        try {
        	connection.setMxdStream(null);
            InputStream responseStream = connection
                    .sendGetStream(ServiceRequestBuilder
                            .constructStopServiceRequest(name));

            ResponseHandler handler = new ResponseHandler();
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(responseStream);
            inputSource.setEncoding(Util.ENCODING);
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(inputSource, handler);

            this.running = false;
            return true;

        }
        catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the value stored within <code>access</code> to the static access
     * integer that <code>access</code> represents.  Returns this value.
     *
     * @param access The property string form of an access integer.
     * @return int   The integer represented in string form, or -1 if unknown.
     */

    public static int getAccessInt(String access) {
        if (accessNames.containsKey(access)) {
            return ((Integer) accessNames.get(access)).intValue();
        }

        return -1;
    }

    /**
     * Converts the value stored within <code>imageType</code> to the static image type integer that
     * <code>imageType</code> represents.  Returns this value.
     *
     * @param imageType The name of the image type represent for an Image int.
     * @return int      The integer represented in string form, or -1 if unknown.
     */

    public static int getImageTypeInt(String imageType) {
        if (imageType != null && imageTypeNames.containsKey(imageType.toUpperCase())) {
            return ((Integer) imageTypeNames.get(imageType.toUpperCase())).intValue();
        }

        return -1;
    }

    /**
     * Returns whether or not this service uses binary data.
     *
     * @return TRUE if binary is used. Otherwise, false.
     */

    public boolean usesBinary() {
        return usesBinary;
    }

    /**
     * Sets whether or not this service uses binary data.
     *
     * @param b TRUE if binary is used. Otherwise, false.
     */
    public void useBinary(boolean b) {
        this.usesBinary = b;
    }

    /**
     * Returns the file extension of the data file.
     *
     * @return String The file extension of the data file.
     */

    public String getExtension() {
        return extension;
    }

    /**
     * Sets the file extension of the data file.
     *
     * @param ext The file extension of the data file.
     */

    public void setExtension(String ext) {
        extension = ext;
    }

    /**
     * Return the String representation of this object.
     *
     * @return String representation of this object.
     */

    public String toString() {
        return getName();
    }

    /**
     * Initializes the default values of the <code>Service</code> when
     * constructed.
     */

    private void initDefaults() {
        isCustom = false;
        outputCleanup = 10;
        imageType = IMAGE_JPG;
        pixelCount = 480000;
        usesBinary = false;
        extension = "";
    }

    /**
     * Converts the bytes in the stream to an array of bytes.  Closes the stream.
     *
     * @param stream  The stream to convert.
     * @throws IOException If problems occur while reading the data.
     * @return The contents of the stream.
     */

    public static byte[] readBytes(InputStream stream) throws IOException {
        boolean stopAfterFirst = VirtualServer.stopAfterFirst;
        byte[] buffer = new byte[1024];
        String ENCODING = "ISO8859-1";
        StringBuffer data = new StringBuffer();

        int bytesRead = 0;
        while (bytesRead != -1) {
            data.append(new String(buffer, 0, bytesRead, ENCODING));
            bytesRead = stream.read(buffer);
            if (stopAfterFirst) {
                break;
            }
        }
        stream.close();
        return data.toString().getBytes(ENCODING);
    }

    /**
     * Converts <code>stream</code> to a string using a UTF8 encoding and returns
     * as byte representation.  Closes <code>stream</code>.
     *
     * @param stream  A stream containing data to read.
     * @throws IOException - If problems occur while reading data from stream.
     * @return The contents of stream converted to a byte array.
     */

    private static byte[] readStreamAsUtf8(InputStream stream)
            throws IOException {
        boolean stopAfterFirst = VirtualServer.stopAfterFirst;
        InputStreamReader isr = new InputStreamReader(stream, "UTF8");
        StringBuffer confData = new StringBuffer();
        int streamBufferSize = 1024;
        char[] streamBuffer = new char[streamBufferSize];
        int bytesRead = 0;
        while (bytesRead != -1) {
            confData.append(new String(streamBuffer, 0, bytesRead));
            bytesRead = isr.read(streamBuffer, 0, streamBufferSize);
            if (stopAfterFirst) {
                break;
            }
        }
        isr.close();
        return confData.toString().getBytes("UTF8");
    }

    /**
     * Compares <code>extension</code> against runtime extensions representing
     * compressed or binary files.
     *
     * @param extension The extension to check.
     * @return TRUE if <code>extension</code> represents a compressed
     *         or binary file.
     */

    private static boolean isSupportedExtension(String extension) {
        StringTokenizer st = new StringTokenizer(configExtensions, ",", false);
        while (st.hasMoreElements()) {
            if (extension.trim().equalsIgnoreCase(
                    st.nextToken().trim()))
                return true;
        }

        return false;
    }

    /**
     * Retrieves the extension of <code>file</code>.
     *
     * @param file The full path and name of the file.
     * @return The file extension of <code>file</code>, or an empty string if
     *         it has none.
     */

    private static String getFileExtension(String file) {
        int lastDotIndex = file.lastIndexOf('.');
        if (lastDotIndex < 0)
            return "";

        return file.substring(lastDotIndex + 1);
    }

    private String name = null;
    private String virtualServerName = null;
    private String virtualServerType = null;
    private String virtualServerVersion = null;
    private String configFile = null;

    private String configContents = null;
    private InputStream configStream = null;

    private int access;
    private boolean isCustom, running, usesBinary;

    private String extension = null;
    private long configFileLength;

    private String outputURL = null, outputDir = null;
    private int outputCleanup;
    private int imageType;

    private int pixelCount;

    public final static int IMAGE_JPG = 0;
    public final static int IMAGE_GIF = 1;
    public final static int IMAGE_PNG = 2;
    public final static int IMAGE_PNG8 = 3;
    public final static int IMAGE_BMP = 4;

    public final static int ACCESS_PUBLIC = 0;
    public final static int ACCESS_PRIVATE = 1;

    /**
     * The configuration file extensions that are treated as binary.
     */

    private static String configExtensions = "mxd,pmf";

    /**
     * Contains the static integer values for each image type and the string
     * that they represent when read from or written to files.
     */

    private final static Hashtable imageTypeNames = new Hashtable();

    static {
        imageTypeNames.put(new Integer(IMAGE_JPG), "JPG");
        imageTypeNames.put(new Integer(IMAGE_GIF), "GIF");
        imageTypeNames.put(new Integer(IMAGE_PNG), "PNG");
        imageTypeNames.put(new Integer(IMAGE_PNG8), "PNG8");
        imageTypeNames.put(new Integer(IMAGE_BMP), "BMP");

        imageTypeNames.put("JPG", new Integer(IMAGE_JPG));
        imageTypeNames.put("GIF", new Integer(IMAGE_GIF));
        imageTypeNames.put("PNG", new Integer(IMAGE_PNG));
        imageTypeNames.put("PNG8", new Integer(IMAGE_PNG8));
        imageTypeNames.put("BMP", new Integer(IMAGE_BMP));
    }

    /**
     * Contains the static integer values for mapservice access and the string
     * that they represent when read from or written to files.
     */

    private final static Hashtable accessNames = new Hashtable();

    static {
        accessNames.put(new Integer(ACCESS_PUBLIC), "PUBLIC");
        accessNames.put(new Integer(ACCESS_PRIVATE), "PRIVATE");

        accessNames.put("PUBLIC", new Integer(ACCESS_PUBLIC));
        accessNames.put("PRIVATE", new Integer(ACCESS_PRIVATE));
    }

}
