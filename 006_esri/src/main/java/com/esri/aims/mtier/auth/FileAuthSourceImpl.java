/*
 * Loads user permissions from an XML access-control file into an in-memory table that findUser
 * serves. connect reads the file from the classpath root first and falls back to the file-system
 * path. It accepts only an AIMSACL root and turns each USER element into an AuthUser. Each of that
 * user's services gets its own AuthPermissions built from the element's trusted clients,
 * expiration, forbidden tags, roles and active flag. findUser returns null for any name until
 * connect has loaded it, and a repeated name updates the existing AuthUser instead of adding a
 * second one.
 */
package com.esri.aims.mtier.auth;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileAuthSourceImpl implements AuthSource {

    /**
     * Maps user names, matched exactly, to AuthUser objects; filled only by connect.
     */
    private Hashtable users = new Hashtable(16);
    /**
     * Must be changed before connect, which is the only place the name is read.
     */
    private String aclFileName = "aimsacl.xml";

    public FileAuthSourceImpl() {
        super();
    }

    public void setAclFileName(String name) {
        this.aclFileName = name;
    }

    /**
     * Returns false when the root element is not AIMSACL or when anything thrown while parsing is
     * caught. A missing file is different: FileInputStream throws FileNotFoundException outside
     * the try block, so that exception reaches the caller.
     */
    public boolean connect() throws InvalidAuthUserException, Exception {
        InputStream in = 
            Class.forName("com.esri.aims.mtier.auth.FileAuthSourceImpl").
            getResourceAsStream("/"+this.aclFileName);
        if(in == null) {
            InputStream fis = new FileInputStream(this.aclFileName);
            in = fis; }
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();  
            Document document = builder.parse(in);
            Element root = document.getDocumentElement();

            if (!root.getTagName().equals("AIMSACL"))  { return false; }
            NodeList nl = root.getChildNodes();
            for (int i = 0, j = nl.getLength();  i < j; i++ )  {
                Node n = nl.item(i);
                String tagName = XmlUtil.GetTagName(n);
                String u = null; 
                String p = null; 
                Vector tc = null;
                // active stays 1 when the attribute is missing or not an integer; a bad value is
                // only printed.
                int act = 1; 
                Vector ft = null;
                Vector ro = null;
                Date exp = null;
                if (tagName.equals("USER")) { 
                    String user = XmlUtil.GetAttribute(n,"name"); 
                    String service = XmlUtil.GetAttribute(n, "services"); 
                    String password = XmlUtil.GetAttribute(n, "password"); 
                    String trustedclient = XmlUtil.GetAttribute(n,"trustedclients");
                    // A missing or "*" trustedclients value leaves tc null; otherwise each
                    // comma-separated host is trimmed, and StringTokenizer skips empty tokens such
                    // as those from "a,,b".
                    if(trustedclient != null && !trustedclient.equals("*")) {
                        StringTokenizer st = new StringTokenizer (trustedclient,",");
                        tc = new Vector();
                        while(st.hasMoreTokens()) {
                            String host = st.nextToken();
                            tc.addElement(host.trim());
                            if(AuthPermissions.flowFlag) break; }}
                    String active = XmlUtil.GetAttribute(n, "active");
                    if(active != null) {
                        try {
                            act  = Integer.parseInt(active);
                        } catch (NumberFormatException e) {
                            System.out.println(
                                               "NumberFormatException: "+
                                               e.getMessage());
                        }}
                    String forbiddentags = XmlUtil.GetAttribute(n, "forbiddentags");
                    // Forbidden tags are parsed the same way: "*" or a missing attribute gives
                    // null, which checkfTags in the authenticator treats as nothing forbidden.
                    if(forbiddentags != null && !forbiddentags.equals("*")) {
                        StringTokenizer st = new StringTokenizer (forbiddentags,",");
                        ft = new Vector();
                        while(st.hasMoreTokens()) {
                            String tag = st.nextToken();
                            ft.addElement(tag.trim());
                            if(AuthPermissions.flowFlag) break; }}
                    String roles = XmlUtil.GetAttribute(n, "roles");
                    if(roles != null && !roles.equals("*")) {
                        StringTokenizer st = new StringTokenizer (roles,",");
                        ro = new Vector();
                        while(st.hasMoreTokens()) {
                            String role = st.nextToken();
                            ro.addElement(role.trim());
                            if(AuthPermissions.flowFlag) break; }}
                    String expiration = XmlUtil.GetAttribute(n, "expiration");
                    // Expected format "MM/dd/yyyy kk:mm:ss", for example "12/31/2030 23:59:59",
                    // where kk is the 1-24 hour. An unparseable value becomes Date(0), the start
                    // of 1970, which lies in the past.
                    if(expiration != null && !expiration.equals("*")) {
                        try {
                            SimpleDateFormat sdf = 
                                new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
                            exp = sdf.parse(expiration); }
                        catch (Exception e) {
                            System.out.println(e); 
                            exp = new Date(0L); }}
                    Hashtable servicePermissions = new Hashtable();
                    if(service != null) {
                        StringTokenizer st = new StringTokenizer (service,",");
                        while(st.hasMoreTokens()) {
                            String s = st.nextToken().trim();
                            // Each listed service gets its own AuthPermissions carrying the same
                            // settings; a service named twice in the list keeps only its last
                            // entry, because put overwrites.
                            servicePermissions.put(s,
                                                   new AuthPermissions (
                                                                        user,
                                                                        s,
                                                                        tc,
                                                                        exp,
                                                                        ft,
                                                                        ro,
                                                                        act));
                            if(AuthPermissions.flowFlag) break; }}
                    // A USER element without a services attribute is ignored entirely, password
                    // included.
                    if(service != null) {
                        AuthUser authuser = (AuthUser)users.get(user);
                        if(authuser == null) {
                            if(Properties.debug)
                                System.out.println("Adding user: "+user);
                            // The first element seen for a name creates the AuthUser; later
                            // elements with the same name go through update.
                            users.put(user,new AuthUser(user,password,servicePermissions)); }
                        if(authuser != null || AuthPermissions.flowFlag) {
                            if(Properties.debug)
                                System.out.println("User exists: "+user);
                            authuser.update(user,password,servicePermissions); }}}
                if(AuthPermissions.flowFlag) break; }}

        catch(Throwable t) { System.out.println("Xml parser error: "+t); return false; }
        finally { in.close(); }
        return true; }

    /**
     * Case-sensitive lookup; the authenticator asks for "*" to get its default user.
     */
    public AuthUser findUser(String user) {
        return (AuthUser)users.get(user); }


}
