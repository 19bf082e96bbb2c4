package com.esri.aims.mtier.model.metadata;

import com.esri.aims.mtier.model.util.Base64Encoder;
import com.esri.dom4j.tree.AbstractNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class represents a metadata dataset entry.
 */
public class Dataset {
    private String docID;
    private String name;
    private String owner;
    private String url;
    private String onLink;
    private String serviceType;
    private String gnd;
    private String thumbnail;
    private String documentContent;
    private String service;
    private Dataset parent;
    private Envelope envelope;
    private String content;
    private String parentDocId;
    private String indexStatus;
    private String updated;
    private String timeStamp;
    private String server;
    /**
     * Created lazily on first use by any customAttributes method, so it can be null on a new
     * Dataset.
     */
    private Hashtable customAttributes;

    private boolean hasChildren;
    private boolean hasSiblings;
    private boolean isFolder;
    private boolean isPrivate;

    /**
     * This static flag is shared by all Datasets. It changes how setThumbnail(String, boolean)
     * stores its value, and Envelope.setOpFromString also reads it.
     */
    public static boolean toggleFlag = false;
    private long refCount;

    public String getDocID() {
        return this.docID;
    }

    /**
     * Method set Dataset's ID
     * @param docID set ID
     */
    public void setDocID(String docID) {
        this.docID = docID;
    }

     /**
     * Method gets Dataset's Name
     * @return Dataset's name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Method set Dataset's Name
     * @param name Name of the dataset
     */
    public void setName(String name) {
        this.name = name;
    }

     /**
     * Method set Dataset's owner
     * @param owner Name of the owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

     /**
     * Method gets Dataset's Owner
     * @return owner's name
     */
    public String getOwner() {
        return owner;
    }
    /**
     * Method set if dataset has child element
     *
     * @param hasChildrenFlag boolean
     */
    public void setHasChildren(boolean hasChildrenFlag) {
        this.hasChildren = hasChildrenFlag;
    }

    /**
     * Method gets if dataset has child element
     *
     * @return boolean
     */
    public boolean isHasChildren() {
        return this.hasChildren;
    }

    /**
     * Method set if dataset has sibling element
     * @param hasSiblingsFlag  hasSiblingsFlag indicates if dataset has sibling
     */
    public void setHasSiblings(boolean hasSiblingsFlag) {
        this.hasSiblings = hasSiblingsFlag;
    }

    /**
     * Method gets if dataset has sibling element
     *
     * @return boolean
     */
    public boolean isHasSiblings() {
        return this.hasSiblings;
    }

    /**
     * Method sets dataset's URL
     * @param urlStr
     */
    public void setUrl(String urlStr) {
        this.url = urlStr;
    }

    /**
     * Method returns URL from dataset
     * @return String
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Method sets dataset's onLink
     * @param onLinkStr
     */
    public void setOnLink(String onLinkStr) {
        this.onLink = onLinkStr;
    }

    /**
     * Method returns OnLink from dataset
     * @return String
     */
    public String getOnLink() {
        return this.onLink;
    }

    /**
     * Method set if dataset is private
     * @param isPrivate
     */
    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Method returns boolean if document is private
     *
     * @return boolean
     */
    public boolean isPrivate() {
        return this.isPrivate;
    }

    /**
     * Method sets the timeStamp
     * @param timeStampString
     */
    public void setTimeStamp(String timeStampString) {
        this.timeStamp = timeStampString;
    }

    /**
     * Method returns the timeStamp
     *
     * @return Timestamp in String
     */
    public String getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Method sets the envelope
     *
     */
    public void setEnvelope(Envelope envelopeObj) {
        this.envelope = envelopeObj;
    }

    /**
     * Method gets the envelope
     *
     * @return Envelope
     */
    public Envelope getEnvelope() {
        return this.envelope;
    }

    /**
     * Method sets the server.
     *
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Method gets the server
     *
     * @return server in String
     */
    public String getServer() {
        return this.server;
    }

    /**
     * Method set the service type in string.
     *
     * @param serviceType
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Method returns service type in String.
     *
     * @return String service type
     */
    public String getServiceType() {
        return this.serviceType;
    }

    /**
     * Method sets the gnd value.
     *
     * @param gnd
     */
    public void setGnd(String gnd) {
        this.gnd = gnd;
    }

    /**
     * Method returns the gnd value.
     *
     * @return gnd in string
     */
    public String getGnd() {
        return this.gnd;
    }

    /**
     * Method sets the thumbnail.
     *
     * @param thumbnailImage
     */
    public void setThumbnail(String thumbnailImage) {
        // The thumbnail is stored as given, without Base64 encoding.
        setThumbnail(thumbnailImage, false);
    }
    
    public void setThumbnail(String thumbnail, boolean encode) {
    	// With encode true, the Base64 form is stored. If toggleFlag is true, the raw string then
    	// overwrites it. A null thumbnail with encode true throws NullPointerException.
    	if (encode) {
    		// getBytes() uses the platform default charset, so the encoded result can differ
    		// between JVMs.
    		this.thumbnail = Base64Encoder.encode(thumbnail.getBytes());
    		if (!toggleFlag) {
    			return;
    		}
    	}
    	this.thumbnail = thumbnail;
    }
    
    public void setThumbnail(File thumbnailFile) throws IOException {
    	// An IOException from reading the file leaves the old thumbnail in place.
    	thumbnail = encodeThumbnail(thumbnailFile);
    }

    /**
     * Method returns the thumbnail
     *
     * @return thumbnail string
     */
    public String getThumbnail() {
        return this.thumbnail;
    }

    /**
     * Method set dataset content.
     *
     * @param content
     */
    public void setDocumentContent(String content) {
        documentContent = content;
    }

    /**
     * Method return dataset content
     *
     * @return String dataset content
     */
    public String getDocumentContent() {
        return documentContent;
    }

    /**
     * Method sets service
     *
     * @param service
     */
    public void setService(String service) {
        this.service = service;
    }

    /**
     * Method returns service
     *
     * @return String returns service
     */
    public String getService() {
        return this.service;
    }

     /**
     * Method sets parent
     *
     * @param parent Dataset's parent
     */
    public void setParent(Dataset parent) {
        this.parent = parent;
    }

    /**
     * Method returns parent of the dataset
     *
     * @return Dataset parent returns dataset parent object
     */
    public Dataset getParent() {
        return this.parent;
    }

    /**
     * Method set the dataset as folder
     *
     * @param folder
     */
    public void setIsFolder(boolean folder) {
        this.isFolder = folder;
    }

    /**
     * Method check is the dataset is folder
     *
     * @return boolean return true the dataset is a folder
     */
    public boolean isFolder() {
        return this.isFolder;
    }

    /**
     * Method sets the Content for the dataset
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Method returns the content of the dataset
     *
     * @return String gets the content
     */
    public String getContent() {
        return this.content;
    }

    /**
     * Method shallow copies the current dataset.
     *
     * @return Dataset
     */
    public Dataset copy() {
        // toggleFlag is read before copying. This value decides whether AbstractNode.b is
        // incremented afterwards.
        boolean flag = toggleFlag;
        
        // The parent, envelope and other references are shared, not cloned. customAttributes is
        // not copied, so the copy starts with none.
        Dataset newDataset = new Dataset();
        newDataset.setContent(this.content);
        newDataset.setDocID(this.docID);
        newDataset.setDocumentContent(this.documentContent);
        newDataset.setEnvelope(this.envelope);
        newDataset.setGnd(this.gnd);
        newDataset.setHasChildren(this.hasChildren);
        newDataset.setHasSiblings(this.hasSiblings);
        newDataset.setIndexStatus(this.indexStatus);
        newDataset.setIsFolder(this.isFolder);
        newDataset.setIsPrivate(this.isPrivate);
        newDataset.setName(this.name);
        newDataset.setOnLink(this.onLink);
        newDataset.setOwner(this.owner);
        newDataset.setParent(this.parent);
        newDataset.setParentDocId(this.parentDocId);
        newDataset.setRefCount(this.refCount);
        newDataset.setServer(this.server);
        newDataset.setService(this.service);
        newDataset.setServiceType(this.serviceType);
        // The one-argument setThumbnail never re-encodes, so the copy keeps the exact stored
        // string.
        newDataset.setThumbnail(this.thumbnail);
        newDataset.setTimeStamp(this.timeStamp);
        newDataset.setUpdated(this.updated);
        newDataset.setUrl(this.url);
        
        if (flag) {
        	++AbstractNode.b;
        }

        return newDataset;
    }

    /**
     * Method returns the parent docId.
     * @return String parent doc id
     */
    public String getParentDocId() {
        return parentDocId;
    }

    /**
     * Method sets parentDocId
     * @param parentDocId
     */
    public void setParentDocId(String parentDocId) {
        this.parentDocId = parentDocId;
    }

    /**
     * Method sets reference count
     * @param refCount
     */
    public void setRefCount(long refCount) {
        this.refCount = refCount;
    }

    /**
     * Method returns reference count
     *
     * @return long ref count
     */
    public long getRefCount() {
        return this.refCount;
    }

    /**
     * Method sets index status
     * @param indexStatus
     */
    public void setIndexStatus(String indexStatus) {
        this.indexStatus = indexStatus;
    }

    /**
     * Method returns index status
     *
     * @return String index status
     */
    public String getIndexStatus() {
        return this.indexStatus;
    }

    /**
     * Method sets updated timestamp of the dataset
     *
     * @param updated
     */
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Method gets updated timestamp of the dataset
     *
     * @return String updated
     */
    public String getUpdated() {
        return this.updated;
    }

    /**
     * Method adds custom attributes
     *
     * @param key
     * @param value
     */
    public void addCustomAttribute(String key, String value) {
        // Hashtable rejects null keys and values, so put throws NullPointerException on either.
        if (this.customAttributes == null) {
            customAttributes = new Hashtable();
        }
        // A duplicate key replaces the earlier value.
        customAttributes.put(key, value);
    }

    /**
     * Method returns the custom attribute keys
     *
     * @return Enumeration
     */
    public Enumeration getCustomAttributeKeys() {
        // A missing table yields an empty enumeration instead of null.
        if (this.customAttributes == null) {
            customAttributes = new Hashtable();
        }
        
        return customAttributes.keys();
    }

    /**
     * Method get custom attribute value based on the key
     *
     * @param key
     * @return String
     */
    public String getCustomAttributeValue(String key) {
        // Missing attributes and missing keys both return "" rather than null, so callers cannot
        // tell an absent key from an empty value.
        if (this.customAttributes == null) {
            customAttributes = new Hashtable();
            return "";
        }
        
        Object object =  customAttributes.get(key);

        return object == null ? "" : object.toString();
    }

    /**
     * Method check the custom attribute key is on the list
     *
     * @param key
     * @return boolean
     */
    public boolean containsCustomAttributeKey(String key) {
        // Hashtable.containsKey throws NullPointerException on a null key once the table exists.
        if (this.customAttributes == null) {
            customAttributes = new Hashtable();
            return false;
        }
        
        return customAttributes.containsKey(key);
    }
    
    public static String encodeThumbnail(final File thumbnailFile) throws IOException {
    	boolean flag = toggleFlag;
        // The file is read as raw bytes.
		String encoded = Base64Encoder.encode(Files.readAllBytes(thumbnailFile.toPath()));

		// This inverts toggleFlag from its value at entry whenever AbstractNode.b is nonzero. It
		// runs only if reading succeeded.
		if (AbstractNode.b != 0) {
			toggleFlag = !flag;
		}
		
        return encoded;
    }

    /*Test code*/
    private static void encodeThumbnailTest(final String[] args) {
        try {
			File thumbnailFile = new File("c:/junk/encodetest.txt");
			String test = Dataset.encodeThumbnail(thumbnailFile);
			System.out.println(test);
		} catch (IOException e) {
		}
    }
}
