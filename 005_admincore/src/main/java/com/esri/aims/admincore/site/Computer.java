package com.esri.aims.admincore.site;

import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ErrorDocElement;
import com.esri.aims.admincore.xml.ErrorElement;
import com.esri.aims.admincore.xml.MachineElement;
import com.esri.aims.admincore.xml.ServerComponentElement;
import com.esri.aims.admincore.xml.ServerDocElement;
import com.esri.aims.admincore.xml.ServerElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Each <code>Computer</code> contains zero or more <code>Server</code>, keyed by their IDs.
 */
public class Computer extends Hashtable implements IComputer {    
    private IMSSite site = null;
    private String name;
    private String description;
    private boolean valid;
    
    /**
     * <p>Creates a new machine with the passed in name and loads its servers.
     */
    public Computer(IMSSite inSite, String machine, boolean load){
        super();
        site = inSite;
        // An empty name is ignored and name stays null, so GETSERVERS is then sent with
        // machine="null".
        if (machine.length() > 0) {
            name = machine;
        }
        // valid is true only when the servers loaded successfully.
        valid = loadServers(load);
    }
    
    /**
     * <p>Retrieves the text name of this <code>Computer</code>.</p>
     */
    public String getName(){
        return name;
    }
    
    /**
     * <p>Sets the text name of this <code>Computer</code>.
     *@param machine The name of this Computer
     */
    public void setName(String machine){
        if (machine.length() > 0){
            name = machine;
        }
    }
    
    /**
     * <p>Handles the creation of a new <code>Server</code> represented by
     * the passed in <code>String</code>
     */
    public Server addNewServer(String svrName) {
        System.out.println(Resource.getBundleText("Message.AddNewServ"));
        Server returnServer = submitServer(svrName);
        if (returnServer == null) return null;
        returnServer.setAlias(svrName);
        // Returns null when the server failed to start or its ID could not be stored, e.g. a null
        // ID makes put throw.
        return addServer(returnServer) ? returnServer : null;
    }
    
    public boolean addServer(Server svrName) {
        if (svrName == null) return false;
        boolean success = false;
        try {
            // Servers are keyed by ID; a duplicate ID replaces the earlier entry.
            put(svrName.getID(), svrName);
            success = true;
        }
        catch(Exception e){
            success = false;
        }
        return success;
    }

    /**
     * <p>Handles the removal of a <tt>Server</tt> represented by
     * the passed in string. This is done by first sending a 
     * <STOPSERVER> request to the server and if this request is 
     * successful, removing the <tt>Server</tt> from the
     * Servers contained in this <tt>Computer</tt>.</p>
     */
    public boolean removeServer(String svrName) {
        // Looks up by the key, which is the server ID, so svrName must be an ID, not an alias.
        Server targetServer = (Server)get(svrName);
        if (targetServer != null && 
            AdminXMLUtil.isOK2(site.getURL(), "<STOPSERVER name=\"" + targetServer.getID() + "\"/>", site.getUser(), site.getPassword()) == null){
            return remove(svrName) != null;
        }
        return false;
    }
    
    public Enumeration getServers(){
        return elements();
    }
    
    public Enumeration getServerComponents(String id){
        // Throws NullPointerException when no server has this ID.
        return ((Server)get(id)).getServerComponents();
    }
    
    /**
     * <p>Retrieves a <code>Server</code> associated with this <code>Computer</code> represented
     * by the passed in string. 
     */
    public Server getServerByName(String id){
        return (Server)get(id);
    }
    
    public void setDescription(String desc){
        description = desc;
    }
    
    public String getDescription(){
        return description;
    }
    
    public boolean isValid(){
        return valid;
    }
    
    public boolean refresh(){
        return true;
    }
    
    public String toString(){
        return this.name;
    }
    
    public Server submitServer(String name_){
        // Names are inserted into the XML unescaped, so a quote in either breaks the request.
        String mName = "<STARTSERVER machine=\"" + this.name + "\" alias=\"" + name_ + "\"/>";
        Vector serverComps = new Vector();
        XmlDocumentBuilder response = AdminXMLUtil.getXmlDoc(site.getURL(), mName, site.getUser(), site.getPassword());
        if (response == null) return null;
        if (response.getDocument().getDocumentElement() instanceof ErrorDocElement){
            ErrorElement [] errors = ((ErrorDocElement)response.getDocument().getDocumentElement()).getErrorElements();
            if (errors.length > 0) {
                System.out.println(Resource.formatMessage1("Message.AddNewServError", errors[0].getMessage()));
            }
            return null;
        }
        ServerElement node = (ServerElement)response.getDocument().getDocumentElement();
        ServerComponentElement [] nodeComps = node.getServerComponents();
        // when AdminSite.flag is set, the first element is processed before the bounds check
        boolean working = (AdminSite.flag != 0) ? false : true;
        for (int i = 0; ; working = true, i++){
            // With the flag set the first component is read before the check, so a server with no
            // components throws.
            if (working && i >= nodeComps.length) break;
            ServerComponent comp = new ServerComponent();
            comp.setName(nodeComps[i].getType());
            comp.setVersion(nodeComps[i].getVersion());
            comp.setAccess(nodeComps[i].getAccess());
            serverComps.addElement(comp);
        }
        Server server = new Server(site);
        server.setComputerName(this.name);
        server.setAlias(node.getAlias());
        server.setServerComponents(serverComps);
        server.setID(node.getID());
        
        return server;
    }
    
    /************************* private helper methods ************************/
    /**
     * <p>Helper used to load server information. It clears the servers of this
     * computer and submits a <GETSERVERS> request to the server to retrieve the
     * information that it needs.</p>
     */
    private boolean loadServers(boolean flip) {

        boolean success = false;
        Vector serverComps;
        ServerElement [] servers;
        Server svr;
        ServerComponent component;
        XmlDocumentBuilder response;
        String request = "<GETSERVERS machine=\"" + name + "\" />";

        serverComps = new Vector();
        // Existing servers are dropped before the request, so a failed request leaves the computer
        // empty.
        clear();

        response = AdminXMLUtil.getXmlDoc(site.getURL(), request,site.getUser(), site.getPassword());

        if (response == null)
            return false; 
        if (!(response.getDocument().getDocumentElement() instanceof ServerDocElement))
            return false;

        MachineElement [] machines = ((ServerDocElement)response.getDocument().getDocumentElement()).getMachines();
        // when AdminSite.flag is set, each loop processes its first element before the bounds check
        boolean working = (AdminSite.flag != 0) ? false : true; 
        
        for (int j = 0; ; working = true, j++) {

            if (working && j >= machines.length) {
                // Success is reported only after all machines are walked; a null response returns
                // false.
                success = true;
                break;
            }

            servers = machines[j].getServers();

            // Each inner loop resets working so the flag applies to its first element too.
            working = (AdminSite.flag != 0) ? false : true; 
            for (int k = 0; ; working = true, k++){

                if (working && k >= servers.length) break;//the end of the array

                // Reset again so the component loop below also starts with the flag's first-pass
                // rule.
                working = (AdminSite.flag != 0) ? false : true; 

                serverComps = new Vector();

                ServerComponentElement [] serverComp = servers[k].getServerComponents();
                for(int i = 0; ; working = true, i++){
                    if (working && i >= serverComp.length) break;
                    component = new ServerComponent();
                    component.setName(serverComp[i].getType());
                    component.setVersion(serverComp[i].getVersion());
                    component.setAccess(serverComp[i].getAccess());
                    serverComps.addElement(component);
                }

                svr = new Server(site);
                // The machine name comes from the response, not this computer's name, so servers
                // of every listed machine are added here.
                svr.setComputerName(machines[j].getName());
                svr.setAlias(servers[k].getAlias());
                svr.setServerComponents(serverComps);
                svr.setID(servers[k].getID());

                addServer(svr);
            }
        }
        return success;
    }


}
