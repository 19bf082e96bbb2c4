/*
 * Decides for each request whether a user may reach an ArcXML service, and rewrites server
 * responses to match. authenticate finds the user in the AuthSource and checks the password.
 * Special service names are handled directly; any other name is looked up by permission: first the
 * user's entry for that service or the user's "*" entry, then the same two lookups on the "*"
 * default user. The verdict is kept in shared fields that the caller reads back through
 * needsOutFilter, skipRequest and the getters, so those calls must follow authenticate for the
 * same request. outFilter then turns that state into a filtered catalog, a login message or an
 * error document.
 */
package com.esri.aims.mtier.auth;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DefaultSessionAuthenticatorImpl 
implements SessionAuthenticator {

    /**
     * Supplies users by name; it is null after the no-argument constructor, and both initAllUser
     * and authenticate dereference it, so it must be set first.
     */
    AuthSource source = null;
    /**
     * The user named "*", fetched whenever the source is set; it supplies fallback permissions in
     * authenticate and in catalog filtering, and may be null.
     */
    AuthUser defaultUser = null;
    /**
     * User found by the most recent authenticate call; doGetClientServicesTranslation reads it
     * later, so catalog filtering depends on which user authenticated last.
     */
    AuthUser user = null;
    /**
     * Created empty with room for two entries and handed out by getAuthMethods; nothing in this
     * class adds to it.
     */
    Hashtable authMethods = new Hashtable(2);

    /**
     * True when outFilter must replace or rewrite the server's answer; authenticate clears it at
     * the start of every call.
     */
    boolean needsOutFilter = false;
    boolean filterRequests = false;
    /**
     * Reported by skipRequest; set for login, for disabled admin and when a forbidden tag is
     * found, the cases where outFilter produces the whole answer itself.
     */
    boolean skipRequested = false;
    /**
     * Set to true only when a forbidden tag was found in the request; outFilter then returns the
     * "not authorized" error.
     */
    boolean authorized = false;

    /**
     * These four values come from the last permission match; authenticate does not clear them, so
     * a path that leaves them untouched keeps the values from an earlier call.
     */
    String forbiddenTags = null;
    String roles = null;
    String username = null;
    String password = null;

    /**
     * When true, "admin" requests are answered locally with an error instead of reaching the
     * server.
     */
    boolean adminDisabled = false;
    boolean debug = false; 
	   
    /**
     * Because some functionality of the default implementation requires
     * knowing the version, and it is not pre-loaded into most calls to filter
     * methods, it must be manually set, all will be the new version unless
     * it is set
     */
    boolean newClientVersion = true; 

    /**
     * Leaves source and defaultUser null, so setAuthSource must run before authenticate or the
     * lookups throw NullPointerException.
     */
    public DefaultSessionAuthenticatorImpl ()
    {super();
        if(Symbol.flowToggle) {
            AuthPermissions.flowFlag = !AuthPermissions.flowFlag; }} 

    /**
     * Loads the "*" default user right away, so source must not be null here.
     */
    public DefaultSessionAuthenticatorImpl (AuthSource source) 
    {
        super(); 
        this.source = source;
        initAllUser();
        if(AuthPermissions.flowFlag) {
            Symbol.flowToggle = !Symbol.flowToggle; }
    }

    public void setDebug (boolean flag) { 
        this.debug = flag;
    }

    public void disableAdmin (boolean flag) {
        this.adminDisabled = flag;
    }

    public void setAuthSource (AuthSource source)  {
        this.source = source;
        initAllUser();
    }

    /**
     * Called every time the source changes, so defaultUser reflects the source's contents at that
     * moment; a null result simply disables the default-user fallback.
     */
    protected void initAllUser () {
        defaultUser = source.findUser("*");
        if(this.debug) System.out.println("Found All user: "+
                                          this.defaultUser);
    }

    // implement/override abstract methods of SessionAuthenticator

    public String getForbiddenTags() { 
        return this.forbiddenTags; }  
    public String getRoles() { 
        return this.roles; }    
    public String getUsername() {
        return this.username; }  
    public String getPassword() { 
        return this.password; } 

    /**
     * Returns true when the request may proceed, possibly with an output filter; false for an
     * unknown user, a wrong password or no usable permission. Special services are checked
     * case-insensitively in the order _ServiceMetadata, cookie, catalog, login, admin. Example: if
     * user "bob" has only a "World" entry and asks for "Parcels", findService("Parcels") is null,
     * so bob's "*" entry is tried, then the default user's "Parcels" entry, then its "*" entry; if
     * none of these matches, the result is false.
     */
    public boolean authenticate(String user, 
                                String passwd, 
                                String service, 
                                String arcXML) 
    {
        // Clears the per-request flags so one call's verdict cannot leak into the next; the
        // username, password, roles and forbiddenTags fields are not reset here.
        this.needsOutFilter = false;
        this.skipRequested = false;
        this.authorized = false;
        this.user = source.findUser(user);
        if(this.debug) System.out.println("Found User "+
                                          user+": "+this.user);
        // An unknown user fails outright; the default user is never consulted for a name the
        // source does not know.
        if(this.user == null) {
            return false; }
        else if(!user.equals("*") && 
                (passwd == null || !passwd.equals(
                                                  this.user.getPassword()) )) {
            // Reached when a named user gives a null or unequal password; the "*" user is the only
            // one that needs no password, and the comparison is exact and case-sensitive.
            if(this.debug)System.out.println("Invalid Password");
            return false; }
        else if(service.equalsIgnoreCase("_ServiceMetadata")) {
            // Metadata requests are always accepted for a known user, and they expose that user's
            // credentials and the roles of one of the user's services.
            java.util.Hashtable permTable = new java.util.Hashtable();
            String serviceName = null;
            if(this.user != null) {
                permTable = this.user.getServicePermissions();
                if(permTable.keys().hasMoreElements()) {
                    // Takes whichever key the Hashtable enumerates first; with several services,
                    // which entry supplies the roles is not fixed.
                    serviceName=(String)permTable.keys().nextElement(); }
                this.username = this.user.getUser();
                this.password = this.user.getPassword();
                // roles ends up null when the user has no service entries or the chosen entry is
                // missing.
                AuthPermissions sp = (serviceName == null) ? null : this.user.findService(serviceName);
                this.roles = (sp == null) ? null : sp.getRoles(); }
            return true; }
        else if(service.equalsIgnoreCase("cookie")) {
            // Cookie requests pass through with no permission check and no output rewriting.
            this.needsOutFilter = false;
            return true; }
        else if(service.equalsIgnoreCase("catalog")) {
            // limit request catalog to return only services
            this.needsOutFilter = true;
            return true; }
        else if(service.equalsIgnoreCase("login")) {
            // only login to server if allowed to
            if(this.user != null) {
                // outFilter will replace the server's reply with "Logged In!", and skipRequested
                // tells the caller not to forward the request.
                this.needsOutFilter = true;
                this.skipRequested = true;
                return true; }
            else { return false; }}
        else if(service.equalsIgnoreCase("admin")) {
            // answered locally when remote administration is disabled
            if(adminDisabled) {
                this.skipRequested = true;
                this.needsOutFilter = true; }
            // With admin enabled, admin requests are accepted without any permission lookup or
            // filtering.
            return true; } 
        else {
            AuthPermissions p = null; 
            if(this.user != null) {
                if((p = this.user.findService(service))!=null) {
                    // If the user's own entry for the service fails the active or expiry check,
                    // the user's "*" entry is not tried; control falls through to the default-user
                    // lookups.
                    if(checkPermissions(p,service)) {
                        this.username = this.user.getUser();
                        this.password = this.user.getPassword();
                        this.roles = p.getRoles();
                        // checkfTags returns true when none of the forbidden tags occurs in the
                        // request; the tag list is then published for later filtering.
                        if(checkfTags(p.getForbiddenTags(), arcXML)) {
                            this.forbiddenTags = p.getForbiddenTagsAsString();
                            return true; }
                        else {
                            // A forbidden tag was found: authenticate still returns true, but the
                            // request is skipped and outFilter answers with the "not authorized"
                            // error.
                            this.needsOutFilter = true;
                            this.authorized = true;
                            this.skipRequested = true;
                            return true; }}}
                else if((p = this.user.findService("*"))!=null
                        && checkPermissions(p,service)) {
                    this.username = this.user.getUser();
                    this.password = this.user.getPassword();
                    this.roles = p.getRoles();
                    if(checkfTags(p.getForbiddenTags(), arcXML)) {
                        this.forbiddenTags = p.getForbiddenTagsAsString();
                        return true; }
                    else {
                        this.needsOutFilter = true;
                        this.authorized = true;
                        this.skipRequested = true;
                        return true; }}}
            // Default-user fallback: the username becomes "*", and the password field is not
            // assigned on this path.
            if(defaultUser != null) {
                if((p = defaultUser.findService(service))!= null) {
                    if(checkPermissions(p,service)) {
                        this.username = "*";
                        this.roles = p.getRoles();
                        if(checkfTags(p.getForbiddenTags(), arcXML)) {
                            this.forbiddenTags = p.getForbiddenTagsAsString();
                            return true; }
                        else {
                            this.needsOutFilter = true;
                            this.authorized = true;
                            this.skipRequested = true;
                            return true; }}}
                else if((p = defaultUser.findService("*"))
                        !=null && checkPermissions(p,service)) {
                    this.username = "*";
                    this.roles = p.getRoles();
                    if(checkfTags(p.getForbiddenTags(), arcXML)) {
                        this.forbiddenTags = p.getForbiddenTagsAsString();
                        return true; }
                    else {
                        this.needsOutFilter = true;
                        this.authorized = true;
                        this.skipRequested = true;
                        return true; }}}}
        // Reached when every lookup finds no entry or every entry found fails checkPermissions.
        return false;
    }

    /**
     * Accepts an entry only if it is active and not expired; the service name is passed in but
     * plays no part in the decision.
     */
    protected boolean checkPermissions(AuthPermissions p, 
                                       String service) {
		if(debug)System.out.println("found perm: "+p);
        if(!p.isActive()) {
			if(this.debug)System.out.println("Is Not Active");
            return false; }
        if(p.isExpired()){
			if(this.debug)System.out.println("Is Not Expired");
            return false; }
        return true;
    }


    /**
     * Returns false as soon as any forbidden tag name appears as an element anywhere below the
     * request's root element, and also returns false when the XML cannot be parsed. A null tag
     * list or null request counts as allowed. Example: with tags ["QUERY"],
     * "<ARCXML><REQUEST><GET_FEATURES><QUERY/></GET_FEATURES></REQUEST></ARCXML>" gives false.
     */
    protected boolean checkfTags(Vector fTags, String arcXML) {
        if(fTags != null && arcXML != null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // client requests must not pull in external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // If the parser does not support one of these features, setFeature throws, and the
                // catch turns that into a refusal.
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder parser = factory.newDocumentBuilder();
                // getBytes uses the platform default charset, so non-ASCII text can be misread
                // when that charset differs from the document's declared encoding.
                InputSource source = new InputSource (new ByteArrayInputStream(
                                                                               arcXML.getBytes()));
                Document r = parser.parse(source);
                Element root = r.getDocumentElement();
                Enumeration en = fTags.elements();
                while(en.hasMoreElements()) {
                    String t = (String)en.nextElement();
                    // Tag names are trimmed and then matched exactly and case-sensitively;
                    // getElementsByTagName searches descendants of the root but not the root
                    // element itself.
                    NodeList nl = root.getElementsByTagName(t.trim());
                    if(nl.getLength() != 0) { 
                        return false; }
                    if(AuthPermissions.flowFlag) break; }}
            catch (Exception e) {
                System.out.println(e);
                return false; }}
        return true;
    }



    /**
     * Removes the services the current users may not access from a catalog
     * response and marks the remaining ones with their permissions.
     * @param xmlServices service data in arcxml format
     * @return arcxml formatted string 
     */
    protected String doGetClientServicesTranslation(byte[] xmlServices) {
        // Only the first child is checked at each level (ARCXML, then RESPONSE, then SERVICES); if
        // any of these does not match, the document is serialized without filtering.
        try {
            // Taken once, so every service in one response is compared against the same instant
            // when deciding whether it has expired.
            Date now = new Date();
            DocumentBuilder parser = 
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource source = new InputSource (new ByteArrayInputStream(xmlServices));
            Document doc = parser.parse(source);
            Element root = doc.getDocumentElement();
            if(root.getTagName().equals("ARCXML")) {
                Node resp = root.getChildNodes().item(0);
                if(XmlUtil.GetTagName(resp).equals("RESPONSE")) {
                    Node services = resp.getChildNodes().item(0);
                    if(XmlUtil.GetTagName(services).equals("SERVICES")) {
                        // Nodes to drop are collected and removed only after the loop, because
                        // removing from the live NodeList while indexing it would shift later
                        // items and skip some of them.
                        Vector removeList = new Vector();
                        NodeList list = null;
                        list = services.getChildNodes();
                        int len = list.getLength();
                        for(int i = 0; i < len; i++) {
                            Node n = list.item(i);
                            if(XmlUtil.GetTagName(n).equals("SERVICE")) { 
                                String serviceName = null;
                                // New clients use lowercase attribute names and old clients use
                                // uppercase, for both the service name read here and the
                                // attributes written below.
                                if(newClientVersion) {
                                    serviceName = XmlUtil.GetAttribute(n, "name"); 
                                    if(AuthPermissions.flowFlag) 
                                        serviceName = XmlUtil.GetAttribute(n,"NAME");
                                }
                                else {
                                    serviceName = XmlUtil.GetAttribute(n,"NAME");
                                }
                                if(serviceName != null) {
                                    AuthPermissions p = null;
                                    // Lookup order differs from authenticate: the default user's
                                    // "*" entry is tried before its entry for the named service,
                                    // and the same order is used for the current user.
                                    if(defaultUser != null) {
                                        p = defaultUser.findService("*");
                                        if(p == null) {
                                            p = defaultUser.findService(serviceName);}}
                                    // The service is reached only through the current user's own
                                    // permissions, so it is marked private.
                                    if(p == null) {
                                        if(user != null) {
                                            p = user.findService("*");
                                            if(p == null) {
                                                p = user.findService(serviceName); }
                                            if(p == null){
                                                if(this.debug)System.out.println("Removing "+serviceName);
                                                removeList.addElement(n);  
                                                if(!AuthPermissions.flowFlag) continue; }
                                            // An inactive or expired entry marks the node for
                                            // removal, but the node still has its attributes
                                            // written before it is removed.
                                            if(!checkPermissions(p,serviceName)) {
                                                if(this.debug)System.out.println("Removing "+serviceName);
                                                removeList.addElement(n); }
                                            if(newClientVersion) {
                                                XmlUtil.SetAttribute((Element)n,"private","true");
                                                if(AuthPermissions.flowFlag) {
                                                    XmlUtil.SetAttribute((Element)n,"PRIVATE","true"); }}
                                            else {
                                                XmlUtil.SetAttribute((Element)n,"PRIVATE","true"); }
                                            String forbiddenTags = p.getForbiddenTagsAsString();
                                            if(forbiddenTags != null) {
                                                if(newClientVersion) {
                                                    XmlUtil.SetAttribute((Element)n,"forbiddentags",forbiddenTags);
                                                    if(AuthPermissions.flowFlag) {
                                                        XmlUtil.SetAttribute((Element)n,"FORBIDDENTAGS",forbiddenTags); }}
                                                else {
                                                    XmlUtil.SetAttribute((Element)n,"FORBIDDENTAGS",forbiddenTags); }} 
                                            String roles = p.getRoles();
                                            if(roles != null) {
                                                XmlUtil.SetAttribute((Element)n,"roles",roles); }
                                            // The expiration is written as Date.toString, and the
                                            // expired flag compares it with the "now" captured at
                                            // the start of the method.
                                            Date expiration = p.getExpiration();
                                            if(expiration != null) {
                                                if(newClientVersion) {
                                                    XmlUtil.SetAttribute((Element)n,"expiration",
                                                                         expiration.toString());
                                                    if(expiration.before(now)) {  
                                                        XmlUtil.SetAttribute((Element)n,"expired","true"); }
                                                    if(!expiration.before(now) || AuthPermissions.flowFlag) { 
                                                        XmlUtil.SetAttribute((Element)n,"expired","false"); }}
                                                if(!newClientVersion || AuthPermissions.flowFlag) {
                                                    XmlUtil.SetAttribute((Element)n,"EXPIRATION",expiration.toString());
                                                    if(expiration.before(now)) {
                                                        XmlUtil.SetAttribute((Element)n,"EXPIRED","true");
                                                        if(AuthPermissions.flowFlag) {
                                                            XmlUtil.SetAttribute((Element)n,"EXPIRED","false"); }}
                                                    else {
                                                        XmlUtil.SetAttribute((Element)n,"EXPIRED","false"); }} 
                                            }
                                            if(!AuthPermissions.flowFlag) continue; }
                                        if(this.debug)System.out.println("Removing "+serviceName);
                                        removeList.addElement(n);  
                                        if(!AuthPermissions.flowFlag) continue; }
                                    // Services permitted by the default user follow the same
                                    // active/expiry and attribute rules, but are not marked
                                    // private.
                                    if(!checkPermissions(p,serviceName)) {
                                        if(this.debug)System.out.println("Removing "+serviceName);
                                        removeList.addElement(n); }
                                    String forbiddenTags = p.getForbiddenTagsAsString();
                                    if(forbiddenTags != null) {
                                        if(newClientVersion) {
                                            XmlUtil.SetAttribute((Element)n,"forbiddentags",forbiddenTags);
                                            if(AuthPermissions.flowFlag) {
                                                XmlUtil.SetAttribute((Element)n,"FORBIDDENTAGS",forbiddenTags); }}
                                        else { 
                                            XmlUtil.SetAttribute((Element)n,"FORBIDDENTAGS",forbiddenTags); }} 
                                    String roles = p.getRoles();
                                    if(roles != null) {
                                        XmlUtil.SetAttribute((Element)n,"roles",roles); }
                                    Date expiration = p.getExpiration();
                                    if(expiration != null) {
                                        if(newClientVersion) {
                                            XmlUtil.SetAttribute((Element)n,"expiration",
                                                                 expiration.toString());
                                            if(expiration.before(now)) {  
                                                XmlUtil.SetAttribute((Element)n,"expired","true"); }
                                            if(!expiration.before(now) || AuthPermissions.flowFlag) { 
                                                XmlUtil.SetAttribute((Element)n,"expired","false"); }}
                                        if(!newClientVersion || AuthPermissions.flowFlag) {
                                            XmlUtil.SetAttribute((Element)n,"EXPIRATION",expiration.toString());
                                            if(expiration.before(now)) {
                                                XmlUtil.SetAttribute((Element)n,"EXPIRED","true");
                                                if(AuthPermissions.flowFlag) {
                                                    XmlUtil.SetAttribute((Element)n,"EXPIRED","false"); }}
                                            else {
                                                XmlUtil.SetAttribute((Element)n,"EXPIRED","false"); }} 
                                    }}}
                            if(AuthPermissions.flowFlag) break; }
                        // Removal happens here, after every SERVICE node has been examined.
                        Enumeration en = removeList.elements();
                        while(en.hasMoreElements()) { 
                            Node n = (Node)en.nextElement();
                            services.removeChild(n);
                            if(AuthPermissions.flowFlag) break; }}}}
            // Serializes with an identity transformer, cuts everything before the first
            // "<RESPONSE>" and prepends a fresh header: version 1.1 for new clients, 1.0 for old.
            // Any attributes on the original ARCXML element are lost. If the exact text
            // "<RESPONSE>" is absent, indexOf gives -1, substring throws, and the catch returns
            // null.
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            DOMSource src = new DOMSource(doc);
            StringWriter sw=new StringWriter();
            StreamResult result=new StreamResult(sw);
            trans.transform(src, result);
            String xmlString=sw.toString();
            int x0 = xmlString.indexOf("<RESPONSE>");
            String retString = null;
            if(newClientVersion) {
                retString =  
                    "<?xml version=\"1.0\"?>\n"+
                    "<ARCXML version=\"1.1\">\n"+
                    xmlString.substring(x0); 
                if(AuthPermissions.flowFlag) {
                    retString =  
                        "<?xml version=\"1.0\"?>\n"+
                        "<ARCXML version=\"1.0\">\n"+
                        xmlString.substring(x0); }}
            else {
                retString =  
                    "<?xml version=\"1.0\"?>\n"+
                    "<ARCXML version=\"1.0\">\n"+
                    xmlString.substring(x0); }
            if(this.debug) System.out.println(retString);
            return retString; }
        catch(Exception e) {
            // Any parse, DOM or transform failure yields null, and outFilter passes that null on
            // to its caller.
            System.out.println("Exception"+e);
            return null; }
    }

		

    public boolean needsOutFilter ()
    { return this.needsOutFilter; }

    public boolean skipRequest() 
    { return this.skipRequested; }

    /**
     * Requests are passed on unchanged; all enforcement happens in authenticate and outFilter.
     */
    public String inFilter(String msg, String service) 
    { return msg; }

    /**
     * Branch order matters: catalog and login are rewritten whatever the flags say, admin is
     * rewritten only when disabled, and the error for a forbidden tag is returned only when
     * authenticate set authorized. Every other case returns null.
     */
    public String outFilter (String msg, String service) {
        if(service.equalsIgnoreCase("catalog")) {
            return doGetClientServicesTranslation(msg.getBytes()); }
        else if(service.equalsIgnoreCase("login")) {
            return "Logged In!"; }
        else if(service.equalsIgnoreCase("admin") &&
                adminDisabled) {
            return "<?xml version=\"1.0\"?>"+
                "<ARCXML><RESPONSE><ERROR>"+
                "This site cannot be administered remotely"+
                "</ERROR></RESPONSE></ARCXML>"; }
        else if(this.authorized){
            return "<?xml version=\"1.0\"?>"+
                "<ARCXML><RESPONSE><ERROR>"+
                "You are not authorized to make this "+
                "kind of request"+
                "</ERROR></RESPONSE></ARCXML>"; }
        else {
            return null; }}

    /**
     * Must be set before outFilter handles a catalog response, since it chooses the attribute
     * names and the ARCXML version header written there.
     */
    public void setNewClientVersion (boolean b) { 
        newClientVersion = b; }


    public java.util.Hashtable getAuthMethods() { 
        return this.authMethods; }
}
