/*
 * Represents one named entry in a server-side category and exchanges XML requests with the server
 * about it. Each operation builds a request string, escaping names with escapeXml. It sends the
 * request through FolderUtil.getResponse or a cookie link, then parses the reply into typed
 * document elements. When the name is non-empty, the constructor runs init, which loads the
 * entry's summary into _desc. Read methods wrap the server's data entries in FolderItemData
 * objects bound to _esrimap, and those objects fetch their bytes later. The write methods addData,
 * insertDataAt, removeData and setDescription send update requests, and only insertDataAt and
 * removeData touch the local _itemData vector.
 */
package com.esri.aims.sdk.client.aims;

import com.esri.aims.sdk.axl.client.CookieElement;
import com.esri.aims.sdk.axl.client.CookieInfoDocElement;
import com.esri.aims.sdk.axl.client.DataElement;
import com.esri.aims.sdk.axl.client.ErrorElement;
import com.esri.aims.sdk.axl.client.Util;
import com.esri.aims.sdk.axl.client.XMLDictionary;
import com.esri.aims.sdk.client.io.BaseEsrimap;
import com.esri.aims.sdk.client.io.Esrimap;
import com.esri.aims.sdk.client.io.EsrimapCookieLink;
import com.esri.aims.sdk.util.MessageCentre;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FolderItem {

    int _index = 0;
    /**
     * Summary text, set by init and setDescription, and overwritten by each getDataElements or
     * getDataElementAt call from the first cookie in the reply.
     */
    String _desc;
    String _timeStamp;
    String _itemName;
    String _folderName;
    /**
     * Server address; the request methods build a fresh connection from it through
     * FolderUtil.getNewEsrimap rather than reusing _esrimap.
     */
    String _url;
    /**
     * Connection passed to each FolderItemData created here; removeData and insertDataAt use it
     * only as a null check before sending, while init, addData and setDescription replace it.
     */
    BaseEsrimap _esrimap;
    /**
     * Local list of data objects, empty at construction; only insertDataAt adds to it and
     * removeData takes from it, and server reads never fill it.
     */
    Vector _itemData;

    /**
     * Escapes the five XML special characters so that names and descriptions can go inside
     * double-quoted attributes. Null stays null. For example, a&"b becomes a&amp;&quot;b.
     */
    static String escapeXml(String s) {
        if (s == null) return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Requests the entry's info limited to one DATA index and wraps the first data element of the
     * first cookie. Returns null when _url is unset, no reply arrives, the reply does not parse,
     * or its root is not a CookieInfoDocElement.
     */
    public FolderItemData getDataElementAt(int index) {
        String request;
        StringBuffer buf = new StringBuffer();
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";

        if(_url==null) return null;
        request = xmlHeader;

        // The index is an int, so it needs no escaping; for index 2 the body ends with <DATA
        // index="2"/></GETCOOKIEINFO>.
        request += "<GETCOOKIEINFO name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\"><DATA index=\"" + index + "\"/></GETCOOKIEINFO>";
        
        Esrimap esrimap = FolderUtil.getNewEsrimap(_url);

        String responseString = FolderUtil.getResponse( esrimap, request );
        if ( responseString == null ) return null;
         
        XmlDocumentBuilder xmlDocRef = Util.getXmlDoc(new StringReader(responseString), new XMLDictionary());
        if ( xmlDocRef == null ) return null;

        // An error reply parses to a different root type, so this check turns it into null instead
        // of a ClassCastException at the cast below.
        if (!(xmlDocRef.getDocument().getDocumentElement() instanceof CookieInfoDocElement)) return null;
        CookieInfoDocElement cookiesXML = (CookieInfoDocElement)xmlDocRef.getDocument().getDocumentElement();

        CookieElement[] cookieArray = cookiesXML.getCookieElements();

        // Reading the entry also refreshes the cached summary as a side effect.
        _desc = cookieArray[0].getSummary();

        DataElement[] dataArray = cookieArray[0].getDataElements();
        
        // The object carries the index the server reports, which its getData later sends back; it
        // binds to _esrimap, not to this call's connection.
        FolderItemData data = new  FolderItemData(_esrimap,_folderName,_itemName, new Integer(dataArray[0].getIndex()).intValue());
        data.setDataType(dataArray[0].getType());

        return data ; 
    }
    /**
     * Lists every data entry of the item as FolderItemData objects, failing with null under the
     * same conditions as getDataElementAt, and refreshes _desc from the reply.
     */
    public Enumeration getDataElements() {
        Hashtable result = new Hashtable();
        String request;
        StringBuffer buf = new StringBuffer();
        String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";

        if(_url==null) return null;
        request = xmlHeader;

        request += "<GETCOOKIEINFO name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\"/>";
        
        Esrimap esrimap = FolderUtil.getNewEsrimap(_url);

        String responseString = FolderUtil.getResponse( esrimap, request );
        if ( responseString == null ) return null;
         
        XmlDocumentBuilder xmlDocRef = Util.getXmlDoc(new StringReader(responseString), new XMLDictionary());
        if ( xmlDocRef == null ) return null;

        if (!(xmlDocRef.getDocument().getDocumentElement() instanceof CookieInfoDocElement)) return null;
        CookieInfoDocElement cookiesXML = (CookieInfoDocElement)xmlDocRef.getDocument().getDocumentElement();

        CookieElement[] cookieArray = cookiesXML.getCookieElements();

        _desc = cookieArray[0].getSummary();

        DataElement[] dataArray = cookieArray[0].getDataElements();
        
        for(int i = 0; i < dataArray.length; i++) {
            FolderItemData data = new  FolderItemData(_esrimap,_folderName,_itemName, new Integer(dataArray[i].getIndex()).intValue());
            data.setDataType(dataArray[i].getType());
            // Keys are positions as strings ("0", "1", ...), but Hashtable.elements has no defined
            // order, so the enumeration need not follow the server's order.
            result.put(new Integer(i).toString(), data);
        }
        
        return result.elements(); 
    }
    public boolean commitTrans() {
        return false;
    }
    public boolean beginTrans() {
        return false;
    }
    public int dataSize() {
        // The entries the server lists, as getDataElements reads them; 0 when they cannot be read.
        int n = 0;
        // Each call sends a full GETCOOKIEINFO request and so also overwrites _desc; a null
        // enumeration leaves n at 0.
        for (Enumeration e = getDataElements(); e != null && e.hasMoreElements(); e.nextElement()) n++;
        return n;
    }
    /**
     * The local entry is removed first, whether or not the server request is sent or succeeds. An
     * idx outside 0..size-1, as for data loaded from the server, has no local entry to remove.
     */
    public boolean removeData(int idx) {
        boolean res = false;
        if ( idx >= 0 && idx < _itemData.size() ) _itemData.removeElementAt(idx);
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
        sb.append("<REMOVECOOKIEDATA name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\">");
        // The index is sent as given even when there was no local entry, so the server decides
        // whether that index exists.
        sb.append("<DATA index=\"" + idx +  "\"/>");
        sb.append("</REMOVECOOKIEDATA>");

        // The request goes over a fresh connection built from _url; _esrimap only decides whether
        // anything is sent.
        if ( _esrimap == null ) return res;

        Esrimap esrimap = FolderUtil.getNewEsrimap(_url);
        String responseString = FolderUtil.getResponse( esrimap, sb.toString() );
        
        // res stays false unless Util.isOK accepts the reply text.
        if ( Util.isOK(responseString) == true ) res = true;

        return res;
    }
    
    /**
     * Sends the data's own index and type, and inserts data into _itemData at idx only when the
     * reply is accepted. idx positions the local copy only and is never sent, and it must lie in
     * 0..size of _itemData or Vector throws.
     */
    public boolean insertDataAt(int idx, FolderItemData data) {
        boolean res = false;
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
        sb.append("<UPDATECOOKIE name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\">");
        sb.append("<DATA index=\"" + data.getIndex() +  "\" type=\"" + escapeXml(data.getDataType()) + "\"/>");
        sb.append("</UPDATECOOKIE>");
        if ( _esrimap == null ) return res;
        
        Esrimap esrimap = FolderUtil.getNewEsrimap(_url);
        String responseString = FolderUtil.getResponse( esrimap, sb.toString() );
        
        if ( Util.isOK(responseString) == true ) {
            _itemData.insertElementAt(data,idx);
            res = true;
        }
        return res;
    }
    
    /**
     * Sends the data's type in the request and its bytes as raw data over a cookie link. Returns
     * the index the server reports in a CookieDataElement reply, and 0 for every other outcome: no
     * connection, send or read failure, an exception, an unparsable reply or another root element.
     */
    public int addData(FolderItemData data) {
        String responseString = null;
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
        sb.append("<ADDCOOKIEDATA name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\">");
        sb.append("<DATA type=\"" + escapeXml(data.getDataType()) +  "\"/>");
        sb.append("</ADDCOOKIEDATA>");
       
           
         // _esrimap is replaced with this fresh connection, so FolderItemData objects created
         // later bind to it.
         _esrimap = FolderUtil.getNewEsrimap(_url);
         if ( _esrimap == null ) return 0;

        EsrimapCookieLink esrimapCookieLink = FolderUtil.getEsrimapCookieLink(_esrimap);
        esrimapCookieLink.setRequest(sb.toString());
        // If the data object holds no bytes yet, getData fetches them from the server before they
        // are attached.
        esrimapCookieLink.addRawData(data.getData());
        
        try {
            if (esrimapCookieLink.sendRequest()) {
                if (esrimapCookieLink.readResponse()) {
                      responseString = esrimapCookieLink.getResponse();
                }
                else
                    System.out.println("No response");
            }
            else
                System.out.println("Could not send request");
        } catch (Exception e) {
            com.esri.aims.sdk.util.MessageCentre.get().log(this, e);
            return 0;
        }
        
        if ( responseString == null ) return 0;

        XmlDocumentBuilder xmlDocRef = Util.getXmlDoc(new StringReader(responseString), new XMLDictionary());
        if ( xmlDocRef == null ) return 0;

        if(xmlDocRef.getDocument().getDocumentElement() instanceof com.esri.aims.sdk.axl.client.CookieDataElement) {
            com.esri.aims.sdk.axl.client.CookieDataElement cookieDataElement = (com.esri.aims.sdk.axl.client.CookieDataElement)
                       xmlDocRef.getDocument().getDocumentElement();
            // For example, a CookieDataElement reply with data index 3 makes addData return 3.
            return cookieDataElement.getDataIndex();
        }
        else
            return 0;
    }

    public void setDescription(String desc) {
        try {
            _esrimap = FolderUtil.getNewEsrimap(_url);
        } catch(Exception e) {
            MessageCentre.get().log(this, e);
            return;
        }
        // The local summary changes before the request is sent, and the isOK result below is
        // discarded, so getDescription shows desc whatever the server replies.
        _desc = desc;
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF8\"?>\n");
        sb.append("<UPDATECOOKIE name=\"" + escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\">");
        sb.append("<SUMMARY desc=\"" + escapeXml(desc) + "\" />" );
        sb.append("</UPDATECOOKIE>");

        String responseString = FolderUtil.getResponse( _esrimap, sb.toString() );
        Util.isOK(responseString);
    }
    public String getDescription() { return _desc; }
    
    public void setTimeStamp(String s) { _timeStamp = s; }
    public String getTimeStamp() { return _timeStamp; }

    public void setName(String s) { _itemName = s; }
    public String getName() { return _itemName; }

    /**
     * Replaces _esrimap with a fresh connection and loads the named entry's summary into _desc. It
     * returns quietly on a bad URL, no reply or an unparsable reply. It also returns on an
     * ErrorElement reply, which marks an entry the server does not hold yet.
     */
    private void init() {
        String request ;
        StringBuffer sb = new StringBuffer();

        _esrimap = FolderUtil.getNewEsrimap(_url);

        if ( _esrimap == null ) return;

        request = "<?xml version=\"1.0\" encoding=\"UTF8\"?>\n";

        request += "<GETCOOKIEINFO name=\"" +  escapeXml(_itemName) + "\" category=\"" + escapeXml(_folderName) + "\"/>";
        
        String responseString = FolderUtil.getResponse( _esrimap, request );
        if ( responseString == null ) return ;
        
        XmlDocumentBuilder xmlDocRef = Util.getXmlDoc(new StringReader(responseString), new XMLDictionary());
        if ( xmlDocRef == null ) return ;

        xmlDocRef.getDocument().getDocumentElement().normalize();
        try {
            // an error response means the item does not exist on the server yet
            if(xmlDocRef.getDocument().getDocumentElement() instanceof  ErrorElement) {
                System.out.println("New item");
                return;
            }
        }catch(Exception e) {
            MessageCentre.get().log(this, e);
        }
        // Any root other than ErrorElement is taken to be a CookieInfoDocElement here.
        CookieInfoDocElement cookiesXML = (CookieInfoDocElement)xmlDocRef.getDocument().getDocumentElement();
        CookieElement[] cookieArray = cookiesXML.getCookieElements();
        _desc = cookieArray[0].getSummary();
    }

    /**
     * A non-empty name makes init contact the server at once; FolderItems.loadItems passes "" to
     * skip that and sets the name afterwards. itemName must not be null because of the length
     * check.
     */
    public FolderItem(String url, String folderName, String itemName ) {
        _esrimap = null;
        _url = url;
        _folderName = folderName;
        _itemName = itemName;
        _itemData = new Vector();
        if ( _itemName.length() > 0 )
             init();
    }

    public FolderItem(BaseEsrimap esrimap, String folderName, String itemName ) {
        _esrimap = esrimap;
        // The URL comes from the given connection; with a non-empty name, init then swaps _esrimap
        // for a fresh connection built from the same URL.
        _url = _esrimap.getURL().toExternalForm();
        _folderName = folderName;
        _itemName = itemName;
        _itemData = new Vector();
        if ( _itemName.length() > 0 )
             init();
    }

    /**
     * The empty name means init does not run, so the given connection is kept as _esrimap.
     */
    public FolderItem(BaseEsrimap esrimap, String folderName) {
        this(esrimap, folderName,"");
    }

    public FolderItem(String url, String folderName) {
        this(url, folderName,"");
        // The delegated constructor leaves _esrimap null because init is skipped for the empty
        // name. A connection is made here, which removeData and insertDataAt check for before they
        // send.
        _esrimap = FolderUtil.getNewEsrimap(url);
    }
}
