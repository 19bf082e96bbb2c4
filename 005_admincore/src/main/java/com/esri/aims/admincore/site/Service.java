package com.esri.aims.admincore.site;

import com.esri.aims.admin.utils.PixelCount;
import com.esri.aims.admincore.utils.AdminDefaults;
import com.esri.aims.admincore.utils.AdminUtilities;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ArcXMLElement;
import com.esri.aims.admincore.xml.EnvironmentElement;
import com.esri.aims.admincore.xml.ExtensionElement;
import com.esri.aims.admincore.xml.LayerElement;
import com.esri.aims.admincore.xml.LocaleElement;
import com.esri.aims.admincore.xml.UIFontElement;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * @class Service
 * Represents a site service
 */
public class Service implements IService {
    public static final String IMAGE_SERVER = "ImageServer";
    public static final String ARCIMS_IMAGE_VERSION = "classic";
    public static final String ARCGIS_IMAGE_VERSION = "arcmap";

    // Handle the new IM services
    public static final String FEATURE_SERVER = "FeatureServer";
    public static final String EXTRACT_SERVER = "ExtractServer";
    public static final String QUERY_SERVER = "QueryServer";
    public static final String GEOCODE_SERVER = "GeocodeServer";
    public static final String METADATA_SERVER = "MetadataServer";

    // Cleanup interval
    private int interval = 0;
    // Is service internally managed?
    private boolean isCustom = false;
    // Is service valid?
    private boolean valid = false;
    // Running status
    private boolean running = false;

    // Image format type
    private String imageType;

    // Pixel count for image memory
    private int pixelCount = 0;

    // Extension types found in the publish file's layers
    private Vector extensions;

    private ServiceImageType serviceImageType = new ServiceImageType();

    // MXD File Handling
    private boolean isBinary = false;
    private String name, publishFile, publishFileExt;
    private String customFile, publishFileContents, customFileContents;
    private LocationImpl zipShip, imageLocation;
    private Security security;
    private String serverGroup, serviceType, access;
    private final String axlVersion = "1.1";
    private IMSSite site;

    /**
     * Class constructor
     */
    public Service(IMSSite site) {
        super();
        this.site = site;
    }

    /**
     * Method getName
     * Gets the service name
     * @return String
     */
    public String getName() { return name; }

    /**
     * Method setName
     * Sets the service name
     * @param String name
     */
    public void setName(String name) {
        // An empty name is ignored and keeps the previous value; a null name throws
        // NullPointerException.
        if (name.length() > 0)
            this.name = name;
    }

    public String getImageType(){ return imageType; }
    public void setImageType(String imageType) {

        this.imageType = imageType;

    }

    /**
     * Method getTimeout
     * Returns the timeout interval (in seconds)
     * @return int
     */
    public int getTimeout() { return interval; }

    /**
     * Method setTimeout
     * Sets the timeout interval (in seconds)
     */
    public void setTimeout(int to) { interval = to; }

    /**
     * Method getInterval
     * Returns the cleanup interval (in seconds)
     * @return int
     */
    public int getInterval() { return interval; }

    /**
     * Method setInterval
     * Sets the cleanup interval (in seconds)
     */
    public void setInterval(int i) { interval = i; }

    public String getAccess() { return access; }
    public void setAccess(String s) { access = s; }

    /**
     * This throws NullPointerException until a text publish file has been loaded.
     */
    public Enumeration getExtensions() { return extensions.elements(); }

    public String getPublishFile() { return publishFile; }
    /**
     * Method setPublishFile
     * Sets the path to the file that contains published service details.
     * Verifies the file is accessible.
     * @return boolean success of the file location
     */
    public boolean setPublishFile(String path) {
        boolean success = false;
        // When the path doesn't exist, the method returns false and the earlier publish file
        // settings are left unchanged.
        if (AdminUtilities.doesFileExist(path)) {
            publishFile = path;
            publishFileExt = getExtension(path);
            isBinary = false;
            // Binary extensions come from the comma-separated "Svc.BinExts" resource. For these
            // files the contents field holds the path, not text, and no extensions are loaded, so
            // extensions can stay null.
            if (getIsArcMapBinary(publishFileExt)) {
                try {
                    publishFileContents = publishFile;
                    isBinary = true;
                }
                catch (Exception e) {
                    publishFileContents = "ERROR READING MXD";
                }
                success = true;
            } else {
                // Text publish files are read as AXL, and their layer extensions are cached. On
                // any failure both the file path and its contents are cleared, and addService and
                // changeService return false until a file loads.
                try {
                    publishFileContents = AdminXMLUtil.getAXLConfig(new File(path));
                    loadExtensions();
                    success = true;
                }
                catch (Exception e) {
                    publishFileContents = publishFile = null;
                    success = false;
                }
            }
        }
        return success;
    }

    public String getCustomFile() { return customFile; }
    /**
     * Method setCustomFile
     * Verifies a custom file is accessible
     * @return boolean success of the file location
     */
    public boolean setCustomFile(String custom) {
        boolean success = false;
        if (AdminUtilities.doesFileExist(custom)) {
            // isCustom is set before the read, so it is true even when the read later fails.
            customFile = custom;
            isCustom = true;
            byte[] b = new byte[1024];
            int n = 0;
            StringBuffer contents = new StringBuffer();
            FileInputStream fis = null;
            try {
                // The whole custom file is read in 1024-byte chunks. Each chunk is decoded on its
                // own with the platform charset, so a multi-byte character split across a chunk
                // boundary can decode incorrectly. The stream is closed in the finally block.
                fis = new FileInputStream(customFile);
                do {
                    n = fis.read(b);
                    if (n == -1)
                        break;
                    else
                        contents.append(new String(b, 0, n));
                } while (true);
                System.out.println(contents.toString());
                customFileContents = contents.toString();
                success = true;
            }
            catch (Exception e) {
                // A read failure clears both the file and its contents, but isCustom stays true.
                customFile = customFileContents = null;
            }
            finally {
                try {
                    if (fis != null)
                        fis.close();
                }
                catch (Exception e) {}
            }
        }
        return success;
    }

    /**
     * Method getServiceType
     * Returns the service type (map, imageserver, extractserver, custom, etc....)
     * @return String
     */
    public String getServiceType() { return serviceType; }

    /**
     * Method setServiceType
     * Sets the service type (map, imageserver, extractserver, custom, etc....)
     * @param String serviceType
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Method getZipShip
     * Returns the zipship object (if applicable)
     * @return LocationImpl
     */
    public LocationImpl getZipShip() { return zipShip; }

    /**
     * Method setZipShip
     * Sets the zipship object (if applicable and valid)
     * @param LocationImpl loc
     */
    public void setZipShip(LocationImpl loc) {
        // A location that isn't valid is ignored, and the earlier zipship is kept.
        if (loc.isValid()) {
            zipShip = loc;
        }
    }

    /**
     * Method getImageLocation
     * Returns the IMAGE object
     * @return LocationImpl
     */
    public LocationImpl getImageLocation() { return imageLocation; }

    /**
     * Method setImageLocation
     * Sets the Image Location object (if valid)
     * @param LocationImpl image
     */
    public void setImageLocation(LocationImpl image) {
        // A location that isn't valid is ignored, and the earlier image location is kept.
        if (image.isValid()) {
            imageLocation = image;
        }
    }

    /**
     * Method getSecurity
     * Returns the security object
     * @return Security
     */
    public Security getSecurity() { return security; }

    /**
     * Method setSecurity
     * Sets the security object
     * @param Security sec
     */
    public void setSecurity(Security sec) {
        security = sec;
    }

    /**
     * Method getPixelCount
     * @return int
     */
    public int getPixelCount() { return pixelCount; }
    public void setPixelCount(int count){  this.pixelCount = count; }

    public int getImagememoryLimit() {
        return PixelCount.PixelCountToMemory(pixelCount);
    }

    /**
     * Method getServerGroup
     * @return String
     */
    public String getServerGroup() { return serverGroup; }

    /**
     * Method setServerGroup
     * Sets the server group the service resides in
     */
    public void setServerGroup(String s) {
        serverGroup = s;
    }

    /**
     * Method getServerType
     * @return String
     */
    public String getServerType() { return serviceType; }

    /**
     * Method setServerType
     * Sets the type of service (image/map/extract/solution)
     */
    public void setServerType(String s) {
        serviceType = s;
    }

    /**
     * Method addCustomService
     * Issues a request to add a custom service.  The xml default is
     *    <ADDCUSTOMSERVICE>
     *        <CLEANUP interval="" />
     *        <CSD name="" />
     *    </ADDCUSTOMSERVICE>
     */
    public boolean addCustomService() {
        if (customFileContents == null)
            return false;
        if(!AdminUtilities.doesFileExist(customFile))
            return false;

        StringBuffer xml = new StringBuffer("<ADDCUSTOMSERVICE");
        xml.append(" name=\"" + name + "\" group=\"*\">");
        xml.append("<CLEANUP interval=\"" + new Integer(interval).toString() + "\"></CLEANUP>");
        // The custom file contents go inside an XML comment with dashes escaped, as in
        // addService.
        xml.append("<CSD name=\"" + customFile + "\"><!--" + escapeDashes(customFileContents) + "--></CSD>");
        xml.append("</ADDCUSTOMSERVICE>");
        // An added service is marked as stopped, whatever result the request returns.
        running = false;
        return AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword());
    }

    /**
     * Method addService
     * Adds a the named service based the instance varriables
     * @return true|false based on success of service addition
     */
    public boolean addService() {
        if (publishFileContents == null)
            return false;
        if(!AdminUtilities.doesFileExist(publishFile))
            return false;

        StringBuffer xml = new StringBuffer("<ADDSERVICE name=\"" + name + "\" servicegroup=\"" + serverGroup + "\" group=\"*\">");
        xml.append("<CLEANUP interval=\"" + new Integer(interval).toString() + "\"></CLEANUP>");
        if (isBinary) {
            //Need to handle a binary mxd
            xml.append("<XAP name=\"" + publishFile + "\" ext=\"" + publishFileExt + "\"><!--" + "_MXDDATA" + "--></XAP>");
        } else {
            //add environment
            xml.append(environmentXml());
            // The publish file's contents are wrapped in an XML comment, so every '-' becomes
            // "&#45;" to keep "--" from ending the comment early, as changeService does.
            xml.append("<XAP name=\"" + publishFile + "\" ext=\"" + publishFileExt + "\"><!--" + escapeDashes(publishFileContents) + "--></XAP>");
        }

        // A StoredQuery extension already emits the Query private service, so this flag keeps the
        // ImageServer rule below from adding a second one.
        boolean queryResource = true;  // add a Query private service unless a stored query already did
        boolean haveExtract = false;
        try {
            if ( (extensions != null) && (extensions.size() > 0) ){
                Enumeration ext_list = getExtensions();
                while (ext_list.hasMoreElements()) {
                    String ext_name = ext_list.nextElement().toString();
                    if (ext_name.equalsIgnoreCase("StoredQuery")){
                        xml.append("<PRIVATESERVICE type=\"Query\"/>");
                        queryResource = false;
                    }else if (ext_name.equalsIgnoreCase("Extract")){
                        xml.append("<PRIVATESERVICE type=\"Extract\"/>");
                        haveExtract = true;
                    }
                    else
                        xml.append("<PRIVATESERVICE type=\"" + ext_name +"\"/>");
                }
            }
        }
        catch(Exception e) {}
        // image services get a Query private service
        if (queryResource == true && serviceType != null && serviceType.equalsIgnoreCase("ImageServer"))
            xml.append("<PRIVATESERVICE type=\"Query\"/>");

        // The IMAGE node is written only when an image location with a non-empty URL is set. It
        // calls getURLLocation without a null check, unlike the ZIP fallback below.
        if (imageLocation != null && imageLocation.getURLLocation().length() > 0 ) {
            xml.append("<IMAGE url=\"" + imageLocation.getURLLocation() + "\" ");
            try {
                //default to jpg
                if (imageType.length() == 0) imageType = "JPG";
            }
            catch (Exception e) {
                imageType = "JPG"; // imageType not set
            }
            xml.append("pixelcount=\"" + pixelCount + "\" path=\"" + imageLocation.getPath() + "\" type=\"" + imageType + "\" />"  );
        }
        if ( (serviceType != null && serviceType.equalsIgnoreCase("ExtractServer")) && zipShip != null) {
            if (zipShip.getURLLocation().length() > 0 &&
                zipShip.getPath().length() > 0) {
                xml.append("<ZIP url=\"" + zipShip.getURLLocation() + "\" ");
        	xml.append("path=\"" + zipShip.getPath() + "\" />"  );
            }
        } else {
            // Services that aren't ExtractServer but have an Extract extension always get a ZIP
            // node. It uses the image location when both its URL and path are non-empty, and the
            // AdminDefaults image URL and path otherwise.
            if (haveExtract){
                    // need to add a ZIP node with a non-null url
                 if ((imageLocation != null) && (imageLocation.getURLLocation() != null) &&
                         (imageLocation.getURLLocation().length() > 0 ) &&
                         (imageLocation.getPath() != null) && (imageLocation.getPath().length() > 0 ) ) {


            		xml.append("<ZIP url=\"" + imageLocation.getURLLocation() + "\" ");
            		xml.append("path=\"" + imageLocation.getPath() + "\" />"  );
                 }else {
                 	// load defaults
                    AdminDefaults defaults = new AdminDefaults();
            		xml.append("<ZIP url=\"" + defaults.getImageURL() + "\" ");
            		xml.append("path=\"" + defaults.getImagePath() + "\" />"  );
                 }
            }
        }
        xml.append(securityXml());
        xml.append("</ADDSERVICE>");

        MessageCentre.get().log(this, "Adding Service...", 0);
        running = false;
        // Binary map documents are sent as the placeholder "_MXDDATA", and the file path goes
        // through the overload of isOK that takes an extra argument.
        if (isBinary)
            return AdminXMLUtil.isOK(site.getURL(), xml.toString(),site.getUser(), site.getPassword(), publishFile);
        else
            return AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword());

    }

    /**
     * Method removeService
     * Sends an xml request to remove this named service
     * @return true if the service was removed
     */
    public boolean removeService() {
        StringBuffer xml = new StringBuffer("<REMOVESERVICE name=\"" + name + "\"/>");
        return AdminXMLUtil.isOK(site.getURL(), xml.toString(),site.getUser(), site.getPassword());
    }

    /**
     * Method removeCustomService
     * Sends an xml request to remove this named service
     * @return true if the service was removed
     */
    public boolean removeCustomService() {
        StringBuffer xml = new StringBuffer("<REMOVECUSTOMSERVICE name=\"" + name + "\"/>");
        return AdminXMLUtil.isOK(site.getURL(), xml.toString(),site.getUser(), site.getPassword());
    }

    /**
     * Method changeCustomService
     * Issues a request to change a custom service.
     */
    public boolean changeCustomService() {
        if (customFileContents == null)
            return false;
        if(!AdminUtilities.doesFileExist(customFile))
            return false;

        StringBuffer xml = new StringBuffer("<CHANGECUSTOMSERVICE");
        xml.append(" name=\"" + name + "\" group=\"*\">");
        xml.append("<CLEANUP interval=\"" + new Integer(interval).toString() + "\"></CLEANUP>");
        xml.append("<CSD name=\"" + customFile + "\"><!--" + escapeDashes(customFileContents) + "--></CSD>");
        xml.append("</CHANGECUSTOMSERVICE>");
        running = false;
        return AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword());
    }

    /**
     * Method changeService
     * Changes the named service based the instance varriables
     * @return true|false based on success
     */
    public boolean changeService() {
        if (publishFileContents == null){
            return false;
        }
        if(!AdminUtilities.doesFileExist(publishFile)){
            return false;
        }

        // ensure we are using AXL 1.1 for all CHANGESERVICE calls to the site.
        if ( isAxlVersionCurrent() == false){
            // show an error dialog about the AXL version
            JOptionPane.showMessageDialog(null,
                        Resource.formatMessage1("Message.CurrentAXLVersion", axlVersion),
                        Resource.getBundleText("Message.CurrentAXLVersionTitle"),
                        JOptionPane.ERROR_MESSAGE);

            MessageCentre.get().log(this, Resource.formatMessage1("Message.CurrentAXLVersion", axlVersion), 2);

            return false;
        }

        StringBuffer xml = new StringBuffer("<CHANGESERVICE");
        xml.append(" name=\"" + name + "\" servicegroup=\"" + serverGroup + "\" group=\"*\">");
        xml.append("<CLEANUP interval=\"" + new Integer(interval).toString() + "\"></CLEANUP>");
        // add environment
        xml.append(environmentXml());
        if (isBinary) {
            xml.append("<XAP name=\"" + publishFile + "\"><!--" + "_MXDDATA" + "--></XAP>");
        } else {
            xml.append("<XAP name=\"" + publishFile + "\"><!--" + escapeDashes(publishFileContents) + "--></XAP>");
        }

        if (imageLocation != null) {
            //only set image - if we have a legal url
           if (imageLocation.getURLLocation().length() > 0){
            		xml.append("<IMAGE url=\"" + imageLocation.getURLLocation() + "\" ");
                    try {
                        //default to jpg
                        if (imageType.length() == 0) imageType = "JPG";
                    }
                    catch (Exception e) {
                        imageType = "JPG"; // imageType not set
                    }
                    xml.append("pixelcount=\"" + pixelCount + "\" path=\"" + imageLocation.getPath() + "\" type=\"" + imageType + "\" />"  );
            }
        }
        // A null serviceType throws NullPointerException here, while addService checks for null
        // first.
        if (serviceType.equalsIgnoreCase("ExtractServer")) {
            if (zipShip != null) {
            	if (zipShip.getURLLocation().length() > 0 &&
            	    zipShip.getPath().length() > 0) {
                    xml.append("<ZIP url=\"" + zipShip.getURLLocation() + "\" ");
                	xml.append("path=\"" + zipShip.getPath() + "\" />"  );
            	}
            }
        }

        xml.append(securityXml());
        xml.append("</CHANGESERVICE>");

        running = false;

        if (isBinary)
            return AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword(), publishFile);
        else
            return AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword());

    }

    /**
     * Method startService
     * Sends a request to start the named service via xml
     * @return true if the service was started successfully
     */
    public boolean startService() {
        StringBuffer xml = new StringBuffer("<STARTSERVICE name=\"" + name + "\"/>");
        // The running state follows the result of the start request.
        running = AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword());
        return running;
    }

    /**
     * Method stopService
     * Sends a request to stop the named service via xml
     * @return true if the service was stopped successfully
     */
    public boolean stopService() {
        StringBuffer xml = new StringBuffer("<STOPSERVICE name=\"" + name + "\"/>");
        // The running state is cleared only when the stop request succeeds.
        if (AdminXMLUtil.isOK(site.getURL(), xml.toString(), site.getUser(), site.getPassword())) {
            running = false;
            return true;
        }
        else
            return false;
    }

    /**
     * Method isValid
     * Are we valid?
     * @return true if we exist on the map service
     */
    public boolean isValid() { return valid; }

    /**
     * Method securityXml
     * Creates the security AXL request for setting the service security
     * @return String
     */
    String securityXml() {
        StringBuffer xml = new StringBuffer("");
        // With no security object the result is an empty string. USERS and GROUPS are left out
        // when they are empty, so a security object with neither gives "<SECURITY></SECURITY>".
        if (security == null)
            return xml.toString();
        xml.append("<SECURITY>");

        if (!security.isUserEmpty()) {
            xml.append("<USERS>");
            java.util.Enumeration en = security.getUsers();
            while (en.hasMoreElements()) {
                xml.append("<USER name=\"" + en.nextElement().toString() + "\"/>");
            }
            xml.append("</USERS>");
        }
        if (!security.isGroupEmpty()) {
            xml.append("<GROUPS>");
            java.util.Enumeration en = security.getGroups();
            while (en.hasMoreElements()) {
                xml.append("<GROUP name=\"" + en.nextElement().toString() + "\"/>");
            }
            xml.append("</GROUPS>");
        }
        xml.append("</SECURITY>");
        return xml.toString();
    }

    /**
     * Method setStatus
     * Sets our running status
     */
    public void setStatus(boolean b) { running = b; }

    /**
     * Method isRunning
     * Returns if our service is running
     */
    public boolean isRunning() { return running; }

    /**
     * Method isCustom
     * Is this a custom service (custom = internally managed)
     * @return true if custom service
     */
    public boolean isCustom() { return isCustom; }

    /**
     * Method setisCustom
     * Sets the service to be internally managed
     */
    public void setisCustom(boolean flag) { isCustom = flag; }

    public String getPublishFileContents() { return publishFileContents; }

    /**
     * Method loadExtensions
     * Get listing of all extensionsTypes for this service.  Actually for all layers, but should represent all valid extensions for the service
     */
    private void loadExtensions() {
        // The list is rebuilt on each call, with duplicate extension types removed across all
        // layers and in first-seen order. If the file can't be parsed, the list is left empty.
        extensions = new Vector(3);
        ArcXMLElement arcXMLDoc = null;
        XmlDocumentBuilder xmlDoc = AdminXMLUtil.getXmlDocfromFile(new java.io.File(publishFile));
        if (xmlDoc == null)
            return;
        else
            arcXMLDoc = (ArcXMLElement)xmlDoc.getDocument().getDocumentElement();
        LayerElement[] layerElements = arcXMLDoc.getConfigElement().getLayerElements();
        for (int i = 0; i < layerElements.length; i++) {
            ExtensionElement[] extensionElements = layerElements[i].getExtensions();
            for (int j = 0; j < extensionElements.length; j++) {
                String extType = extensionElements[j].getExtensionType();
                if (!extensions.contains(extType))
                    extensions.addElement(extType);
            }
        }
    }

    /**
     * Reads the publish file again and returns true only if its version passes isVersionAtLeast
     * and it has an environment element. A file that can't be read throws NullPointerException,
     * which changeService doesn't catch.
     */
    private boolean isAxlVersionCurrent() throws NullPointerException {

        // default return value
        boolean result = true;

        String fileVersion;
        ArcXMLElement arcXMLDoc = null;
        XmlDocumentBuilder xmlDoc = AdminXMLUtil.getXmlDocfromFile(new java.io.File(publishFile));
        if (xmlDoc == null)
            throw new NullPointerException();
        else
            arcXMLDoc = (ArcXMLElement)xmlDoc.getDocument().getDocumentElement();

        // is it version 1.1 or later
        fileVersion = arcXMLDoc.getVersion();

        if ( !isVersionAtLeast(fileVersion)){
            result = false;
        }else{
            // check for a <environment> node, if it is a 1.1 file it should have one
            if (arcXMLDoc.getConfigElement().getEnvironmentElement() != null){
                result = true;
            }else{
                result = false;
            }

        }
        return result;

    }

    //------------------------------------------------------------------------------
    //- isVersionAtLeast()
    //-
    //- Parameters      : Version string that we are checking
    //-
    //- Description     : Checks that no part of the current axl version is
    //-                 |  greater than the matching part of the input version.
    //-------------------------------------------------------------------------------
    private boolean isVersionAtLeast (String pSVersion){
        // The fixed axlVersion ("1.1") is compared part by part with the file's version; the
        // result is false only when some part of "1.1" is greater than the matching part of the
        // file version.
        StringTokenizer tokenizer_version1 = new StringTokenizer (axlVersion, ".", false);
        StringTokenizer tokenizer_version2 = new StringTokenizer (pSVersion, ".", false);
        boolean result = true;
        try{
        	// The loop runs while either tokenizer still has parts. When one side runs out first,
        	// nextElement throws NoSuchElementException, which ends the loop with the result found
        	// so far: "1.1" against "1" gives true, because only the first pair (1 vs 1) is
        	// compared.
        	while ((tokenizer_version1.hasMoreElements()==true)||
                    (tokenizer_version2.hasMoreElements()==true))
            {
                // A part that isn't a number throws NumberFormatException, which this catch block
                // doesn't handle, so it reaches the caller. Examples: "1.1" vs "1.0" gives false
                // (1 > 0), and "1.1" vs "2.0" gives true.
                if(Integer.parseInt((String)tokenizer_version1.nextElement())
                    > Integer.parseInt((String)tokenizer_version2.nextElement()))
                {
                    result = false;
                    break;
                }
            }
        }catch (NoSuchElementException noSuchElementExcep){
            // NoSuchElementException: If no tokens remain when this method is invoked.
        }
        return result;
    }

    private String environmentXml(){
    	StringBuffer environmentXML = new StringBuffer();

        // if there is an environment block, then grab the locale string
        try {


            ArcXMLElement arcXMLDoc = null;

            // The publish file is read again on every call. Any failure, including a missing
            // environment or locale element, returns an empty string, so the request is sent
            // without an ENVIRONMENT block.
            XmlDocumentBuilder xmlDoc = AdminXMLUtil.getXmlDocfromFile(new File(this.publishFile));
            if (xmlDoc == null)
            	throw new NullPointerException();
            else
            	arcXMLDoc = (ArcXMLElement) xmlDoc.getDocument().getDocumentElement();

            EnvironmentElement environmentElement = arcXMLDoc.getConfigElement().getEnvironmentElement();
            if (environmentElement != null){
                // convert to string
                LocaleElement localeElement = environmentElement.getLocale();
                UIFontElement uiFontElement = environmentElement.getUIFont();


                environmentXML.append("<ENVIRONMENT>");
                // The language attribute is always written; country and variant are written only
                // when they are non-empty.
                environmentXML.append( "<LOCALE " + "language=" + "\"" + localeElement.getAttribute("language") + "\"" );
                if (!localeElement.getAttribute("country").equalsIgnoreCase("")){
                    environmentXML.append(" country=" + "\"" + localeElement.getAttribute("country") + "\"");
                }
                if (!localeElement.getAttribute("variant").equalsIgnoreCase("")){
                    environmentXML.append(" variant=" + "\"" + localeElement.getAttribute("variant") + "\"");

                }
                environmentXML.append("/>");

                if (uiFontElement != null){
                    environmentXML.append("<UIFONT " + "name=" + "\"" + uiFontElement.getAttribute("name") + "\"");
                    environmentXML.append(" color=" + "\"" + uiFontElement.getAttribute("color") + "\"");
                    environmentXML.append(" size=" + "\"" + uiFontElement.getAttribute("size") + "\"");
                    environmentXML.append(" style=" + "\"" + uiFontElement.getAttribute("style") + "\"");
                    environmentXML.append("/>");
                }
                environmentXML.append("</ENVIRONMENT>");
            }

        }catch (Exception ex){
            // no environment block, or error while parsing the service file
        }
        return environmentXML.toString();
    }



    public static String getExtension(String path) {
        String file = path;
        String ext = "";

        // The extension is the text after the last '.', or "" when there is no dot. For
        // "maps/a.b/x" this gives "b/x", because the dot in a directory name counts too; for
        // "map.axl" it gives "axl".
        int i = file.lastIndexOf((int)'.');
        if (i < 0 )
            return ext;

        return file.substring(i + 1);
    }

    public static boolean getIsArcMapBinary(String ext) {
        StringTokenizer st = new StringTokenizer(Resource.getBundleText("Svc.BinExts"), ",", false);
        while (st.hasMoreTokens()) {
            if (ext.trim().equalsIgnoreCase(st.nextToken().trim()))
                return true;
        }
        return false;
    }

    public static boolean getIsArcIMS(String ext) {
        StringTokenizer st = new StringTokenizer(Resource.getBundleText("Svc.FileEx." + "ArcIMS"), ",", false);
        while (st.hasMoreTokens()) {
            if (ext.trim().equalsIgnoreCase(st.nextToken().trim()))
                return true;
        }
        return false;
    }

    public static boolean isClassic(String serviceType) {
        // This is true for the six server type constants, compared without regard to case; a null
        // type throws NullPointerException.
        if (serviceType.equalsIgnoreCase(Service.IMAGE_SERVER) ||
            serviceType.equalsIgnoreCase(Service.FEATURE_SERVER) ||
            serviceType.equalsIgnoreCase(Service.EXTRACT_SERVER) ||
            serviceType.equalsIgnoreCase(Service.QUERY_SERVER) ||
            serviceType.equalsIgnoreCase(Service.GEOCODE_SERVER) ||
            serviceType.equalsIgnoreCase(Service.METADATA_SERVER)
            )
            return true;
        else
            return false;
    }

    // --- DASH ESCAPE FOR XML ---
    private static String escapeDashes(String buffer) {
        // Replaces every '-' with the character reference "&#45;" and copies all other characters
        // unchanged, so "a--b" becomes "a&#45;&#45;b"; an empty input gives an empty result, and a
        // null input throws NullPointerException.
        StringBuffer result = new StringBuffer();
        int i = 0;
        char c;
        int len = buffer.length();
        while (i < len) {
            c = buffer.charAt(i);
            if (c == '-') {
                result.append("&#45;");
            }
            else {
                result.append(c);
            }
            i++;
        }
        return result.toString();
    }
}
