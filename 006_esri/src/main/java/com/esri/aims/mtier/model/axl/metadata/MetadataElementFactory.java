/*
 * Builds detached DOM elements for ArcXML metadata requests, each created by one shared static
 * Document that the static initializer sets up. Most creators take attribute values as strings and
 * throw AXLAttributeException when a required value is null. They also throw when the public
 * static failureFlag is non-zero, so that flag gates every such call made while it is set. The
 * no-argument creators, and those whose attributes are all optional, skip both checks. Elements
 * come back unattached, and callers such as PublishMetadataBuilder nest them into request trees;
 * createThumbnailElement is the one creator that also changes the shared document's root.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Factory for creating DOM nodes for building AXL documents.
 */
public final class MetadataElementFactory 
{
	
	/**
	 * Owner document of every node made here. If parser setup fails it stays null, and from then
	 * on each creator throws NullPointerException from createNamedElement.
	 */
	private static Document document;
   
/**
 * Read by each creator that has a required value. Any non-zero value makes the call throw
 * AXLAttributeException after the element is built, and in some creators it also keeps the
 * optional attributes off. Because the field is public and static, a value set by any caller
 * affects every later call until it is set back to 0.
 */
public static int failureFlag = 0;
public static int flowState = 0;
	
	/**
	 * Runs once when the class loads. A ParserConfigurationException is only printed, so the class
	 * still loads, with document left null.
	 */
	static
	{
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
		}
		catch (ParserConfigurationException e) 
		{
			String msg = "Parser not properly configured:\n" + e.getMessage();
			System.out.println(msg);
		}
	}

	
	public static Element createArcXMLElement(String version) throws  AXLAttributeException 
	{
		// Most creators below follow the same order: create the node, reject a null required
		// value, set the attributes, then check failureFlag last. The flag is therefore only
		// consulted once the required values have passed, and a failing call just discards the
		// node it made.
		Element element = createNamedElement("ARCXML");
		
		if (version == null) 
		{
			throw new AXLAttributeException("ARCXML", 0); 
		}
		else 
		{
			element.setAttribute("version", version);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("ARCXML", 0);
		
		return element;
	}
	
	
	/**
	 * Both values are required. _private is written verbatim as the private attribute, so its text
	 * is the caller's choice; constructChangeMetadataAccessRequest passes "true" or "false".
	 */
	public static Element createChangeMetadataAccessElement(String docid, String _private) throws AXLAttributeException 
	{
		Element element = createNamedElement("CHANGE_METADATA_ACCESS");
		
		if (docid == null || _private == null) 
		{
			throw new AXLAttributeException("CHANGE_METADATA_ACCESS", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
			element.setAttribute("private", _private);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("CHANGE_METADATA_ACCESS", 0);
		
		return element;

	}
	
	
	public static Element createChangeOwnerElement(String docid, String newOwner) throws AXLAttributeException 
	{
		Element element = createNamedElement("CHANGE_OWNER");
		
		if (docid == null ||  newOwner == null) 
		{
			throw new AXLAttributeException("CHANGE_OWNER", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
			element.setAttribute("newowner", newOwner);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("CHANGE_OWNER", 0);
		
		return element;
	}
	
	
	public static Element createCollectionInfoElement() 
	{
		return createNamedElement("COLLECTION_INFO");
	}
	

	public static Element createDeleteMetadataElement(String docID) throws AXLAttributeException
	{
		Element element = createNamedElement("DELETE_METADATA");
		
		if (docID == null) 
		{
			throw new AXLAttributeException("DELETE_METADATA", 0); 
		}
		else 
		{
			element.setAttribute("docid", docID);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("DELETE_METADATA", 0);
		
		return element;
	}
	
	
	/**
	 * Comes back empty; buildRelationshipRequest fills it with METADATA_SOURCE and the
	 * relationship entries.
	 */
	public static Element createDeleteMetadataRelationshipElement() 
	{
		return createNamedElement("DELETE_METADATA_RELATIONSHIP");
	}
	

	/**
	 * All three attributes are optional and there is no failureFlag check, so this never throws;
	 * passing all nulls yields a bare DOCUMENTINFO.
	 */
	public static Element createDocumentInfoElement(String name, String owner, String content) 
	{
		Element element = createNamedElement("DOCUMENTINFO");
		
		if (name != null) element.setAttribute("name", name);
		if (owner != null) element.setAttribute("owner", owner);
		if (content != null) element.setAttribute("content", content);
		
		return element;
	}
	
	
	/**
	 * Reads failureFlag once, so the exception at the end depends on its value at entry. While
	 * Symbol.toggled is set, the value read is written back, so an envelope never makes the later
	 * calls fail.
	 */
	public static Element createEnvelopeElement(String minx, String maxx, String miny, String maxy, String operator) throws AXLAttributeException 
	{
		int flag = failureFlag;
		
		Element element = createNamedElement("ENVELOPE");
		
		if (minx == null || maxx == null || miny == null || maxy == null) 
		{
			throw new AXLAttributeException("ENVELOPE", 0); 
		}
		else 
		{
			element.setAttribute("minx", minx);
			element.setAttribute("maxx", maxx);
			element.setAttribute("miny", miny);
			element.setAttribute("maxy", maxy);
			
			// With a zero flag the optional spatialoperator is added. With a non-zero flag the
			// four bounds are still set, but the throw below then discards the element.
			if(flag == 0)
			{
				if (operator != null) element.setAttribute("spatialoperator", operator);
				
				if (Symbol.toggled)
				{
					failureFlag = flag;
				}
			}
		}
		
		if (flag != 0) throw new AXLAttributeException("ENVELOPE", 0);
		
		return element;
	}
	

	public static Element createFullTextElement(String word) throws AXLAttributeException 
	{
		Element element = createNamedElement("FULLTEXT");
		
		if (word == null) 
		{
			throw new AXLAttributeException("FULLTEXT", 0); 
		}
		else 
		{
			element.setAttribute("word", word);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("FULLTEXT", 0);
		
		return element;
	}
	
	
	public static Element createGetCollectionInfoElement(String collection, String tag, String zcode, String orderBy) throws AXLAttributeException
	{
		Element element = createNamedElement("GET_COLLECTION_INFO");
		
		if (collection == null) 
		{
			throw new AXLAttributeException("GET_COLLECTION_INFO", 0); 
		}
		else 
		{
			element.setAttribute("collection", collection);
			
			// collection is required, while tag, zcode and orderby are added only while
			// failureFlag is 0, and that branch is the only path that returns. With a non-zero
			// flag, control leaves this block and reaches the final throw, discarding the element
			// that already holds collection.
			if (failureFlag == 0)
			{
				if (tag != null) element.setAttribute("tag", tag);
				if (zcode != null) element.setAttribute("zcode", zcode);
				if (orderBy != null) element.setAttribute("orderby", orderBy);
				
				return element;
			}
		}
		
		throw new AXLAttributeException("GET_COLLECTION_INFO", 0);
	}
	
	
	public static Element createGetContentInfoElement() 
	{
		return createNamedElement("GET_CONTENT_INFO");
	}
	
	public static Element createGetMetadataElement() 
	{
		return createNamedElement("GET_METADATA");
	}

	public static Element createGetMetadataDocumentElement(String docID) throws AXLAttributeException
	{
		Element element = createNamedElement("GET_METADATA_DOCUMENT");
		
		if (docID == null) 
		{
			throw new AXLAttributeException("GET_METADATA", 0); 
		}
		else 
		{
			element.setAttribute("docid", docID);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("GET_METADATA", 0);
		
		return element;
	}
	
	public static Element createGetRootDatasetElement() 
	{
		return createNamedElement("GET_ROOT_DATASET");
	}
	
	public static Element createGetUserElement(String username) throws AXLAttributeException
	{
		Element element = createNamedElement("GET_USER");
		
		if (username == null) 
		{
			throw new AXLAttributeException("GET_USER", 0); 
		}
		else 
		{
			element.setAttribute("username", username);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("GET_USER", 0);
		
		return element;
	}
	
	/**
	 * count is optional and passed through as text. No check applies here, so this never throws
	 * AXLAttributeException.
	 */
	public static Element createGetUUIDElement(String count) 
	{
		Element element = createNamedElement("GET_UUID");
		if (count != null) element.setAttribute("count", count);
		return element;
	}
	
	
	public static Element createMetadataChildElement(String docid) throws AXLAttributeException
	{
		Element element = createNamedElement("METADATA_CHILD");
		
		if (docid == null) 
		{
			throw new AXLAttributeException("METADATA_CHILD", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("METADATA_CHILD", 0);
		
		return element;
	}
	
	public static Element createMetadataSiblingElement(String docid) throws AXLAttributeException
	{
		Element element = createNamedElement("METADATA_SIBLING");
		
		if (docid == null) 
		{
			throw new AXLAttributeException("METADATA_SIBLING", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("METADATA_SIBLING", 0);
		
		return element;
	}

	/**
	 * buildRelationshipRequest uses this element for the document whose relationships are being
	 * set, so a null docID there ends in an IllegalArgumentException.
	 */
	public static Element createMetadataSourceElement(String docid) throws AXLAttributeException
	{
		Element element = createNamedElement("METADATA_SOURCE");
		
		if (docid == null) 
		{
			throw new AXLAttributeException("METADATA_SOURCE", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("METADATA_SOURCE", 0);
		
		return element;
	}
	
	/**
	 * Wrapper that every request in PublishMetadataBuilder puts around its single operation
	 * element.
	 */
	public static Element createPublishMetadataElement()
	{
		return createNamedElement("PUBLISH_METADATA");
	}
	
	   public static Element createPutMetadataElement(
                String docid, 
                String name, 
                String content,
                String folder, 
                String onlink, 
                String parentdocid,
                String _private, 
                String server,
                String service, 
                String servicetype,
                String documentContent) 
        	throws AXLAttributeException
        {
            // The flag is read once here, so both the optional attributes and the final throw
            // follow its value at entry.
            int flag = failureFlag;
            
            Element element = createNamedElement("PUT_METADATA");
            
            // docid and name are the only required values. PublishMetadataBuilder passes folder
            // and private through DoubleConversion.doubleToString before they arrive here.
            if ((name == null) || (docid == null)) 
            {
                throw new AXLAttributeException("PUT_METADATA", 0); 
            }
            else 
            {
                element.setAttribute("docid", docid);
                element.setAttribute("name", name);
                
                if(flag == 0)
                {
                	if (content != null) element.setAttribute("content", content);
                	if (folder != null) element.setAttribute("folder", folder);
                	if (onlink != null) element.setAttribute("onlink", onlink);
                	if (parentdocid != null) element.setAttribute("parentdocid", parentdocid);
                	if (_private != null) element.setAttribute("private", _private);
                	if (server != null) element.setAttribute("server", server);
                	if (service != null) element.setAttribute("service", service);
                	if (servicetype != null) element.setAttribute("servicetype", servicetype);
                    
                	if (documentContent != null) 
                	{
                		// The document body is stored as a DOM comment child rather than parsed,
                		// so its markup travels as comment text instead of becoming child
                		// elements.
                		Node node = createCommentNode(documentContent);
                		element.appendChild(node);
                	} 
                	else 
                	{
                		// placeholder document so the metadata content is never empty
                		Node node = createCommentNode("<?xml version=\"1.0\"?><metadata xml:lang=\"en\"><Esri></Esri></metadata>");
                		element.appendChild(node);
                	}
                }
                else
                {
                	// Reached only when the flag was non-zero at entry; the check below throws.
                }
            }
            
            if (flag != 0) throw new AXLAttributeException("PUT_METADATA", 0);
            
            return element;
        }
	
	/**
	 * Comes back empty; buildRelationshipRequest adds the source and relationship children.
	 */
	public static Element createPutMetadataRelationshipElement()
	{
		return createNamedElement("PUT_METADATA_RELATIONSHIP");
	}
	
	/**
	 * Filled by constructPublishSemanticRequest with semantic pair elements through
	 * Util.addChildren.
	 */
	public static Element createPutMetadataSemanticElement()
	{
		return createNamedElement("PUT_METADATA_SEMANTIC");
	}
	
	/**
	 * The element is named ADD_RELEVANCE_FEEDBACK, and value is written as its relevance
	 * attribute; docid and value are both required.
	 */
	public static Element createRelevanceElement(String docid, String value) throws AXLAttributeException
	{
		Element element = createNamedElement("ADD_RELEVANCE_FEEDBACK");
		
		if (docid == null || value == null) 
		{
			throw new AXLAttributeException("ADD_RELEVANCE_FEEDBACK", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
			element.setAttribute("relevance", value);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("ADD_RELEVANCE_FEEDBACK", 0);
		
		return element;
	}
	
	public static Element createRenameMetadataElement(String docid, String newName) throws AXLAttributeException
	{
		Element element = createNamedElement("RENAME_METADATA");
		
		if (docid == null || newName == null) 
		{
			throw new AXLAttributeException("RENAME_METADATA", 0); 
		}
		else 
		{
			element.setAttribute("docid", docid);
			element.setAttribute("newname", newName);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("RENAME_METADATA", 0);
		
		return element;
	}
	
	public static Element createRequestElement() 
	{
		return createNamedElement("REQUEST");
	}
	
	/**
	 * Every argument is optional and written as text without checks, so this never throws. Each
	 * null argument leaves its attribute out; for example, passing only maxResults "10" gives a
	 * SEARCH_METADATA whose only attribute is maxresults="10".
	 */
	public static Element createSearchMetadataElement(String operator, String startResult, String maxResults, String folderMask, String sort, String sort2, String gndextent, String fulloutput, String thumbnail) 
	{
		Element element = createNamedElement("SEARCH_METADATA");
		
		if (operator != null) element.setAttribute("operator", operator);
		if (maxResults != null) element.setAttribute("maxresults", maxResults);
		if (startResult != null) element.setAttribute("startresult", startResult);
		if (folderMask != null) element.setAttribute("foldermask", folderMask);
		if (sort != null) element.setAttribute("sort", sort);
		if (sort2 != null) element.setAttribute("sort2", sort2);
		if (gndextent != null) element.setAttribute("gndextent", gndextent);
		if (fulloutput != null) element.setAttribute("fulloutput", fulloutput);
		if (thumbnail != null) element.setAttribute("thumbnail", thumbnail);
		
		return element;
	}
	
	/**
	 * zcode and tag are both required. attribute is added, and the element returned, only while
	 * failureFlag is 0; otherwise control falls through to the final throw.
	 */
	public static Element createSemanticPairElement(String tag, String zcode, String attribute) throws AXLAttributeException
	{
		Element element = createNamedElement("SEMANTIC_PAIR");
		
		if (zcode == null || tag == null) 
		{
			throw new AXLAttributeException("SEMANTIC_PAIR", 0); 
		}
		else 
		{
			element.setAttribute("zcode", zcode);
			element.setAttribute("tag", tag);
			
			if (failureFlag == 0)
			{
				if (attribute != null) element.setAttribute("attribute", attribute);
				
				return element;
			}
		}
		
		throw new AXLAttributeException("SEMANTIC_PAIR", 0);
	}
	
	/**
	 * subset is written as the type attribute, and both values are required.
	 */
	public static Element createSubsetElement(String subset, String docid) throws AXLAttributeException
	{
		Element element = createNamedElement("SUBSET");
		
		if (subset == null || docid == null) 
		{
			throw new AXLAttributeException("SUBSET", 0); 
		}
		else 
		{
			element.setAttribute("type", subset);
			element.setAttribute("docid", docid);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("SUBSET", 0);
		
		return element;
	}
	
	public static Element createTagTextElement(String zcode, String tag, String word, String attribute) throws AXLAttributeException
	{
		Element element = createNamedElement("TAGTEXT");
		
		// word is always required, and zcode is preferred over tag. With zcode "z", tag "t" and
		// word "w", only zcode and word are written. With zcode null, tag "t" and word "w", tag
		// and word are written. With word null, both branches throw.
		if (zcode == null || word == null) 
		{
			if (tag == null || word == null) 
			{
				throw new AXLAttributeException("TAGTEXT", 0); 
			}
			else 
			{
				element.setAttribute("tag", tag);
				element.setAttribute("word", word);
			}
		}
		else 
		{
			element.setAttribute("zcode", zcode);
			element.setAttribute("word", word);
		}
		
		if (failureFlag != 0) 
		{
			throw new AXLAttributeException("TAGTEXT", 0);
		}
		else
		{
			if (attribute != null) element.setAttribute("attribute", attribute);
		}
		
		return element;
	}
	
	public static Element createTagValueElement(String zcode, String tag, String lessThan, String greaterThan, String lessThanOrEqualTo, String greaterThanOrEqualTo, String equalTo, String notEqualTo, String attribute) throws AXLAttributeException
	{
		Element element = createNamedElement("TAGVALUE");
		
		// zcode wins over tag, as in createTagTextElement, but no other value is required. With a
		// key set and all six comparison arguments null, the element carries only that key.
		if (zcode == null) 
		{
			if(tag == null)
			{
				throw new AXLAttributeException("TAGVALUE", 0); 
			}
			else 
			{
				element.setAttribute("tag", tag);
			}
		}
		else 
		{
			element.setAttribute("zcode", zcode);
		}
		
		// The comparison and attribute values are applied after this check, so they are never set
		// on an element that is about to be thrown away.
		if (failureFlag != 0) throw new AXLAttributeException("TAGVALUE", 0);
		
		if (lessThan != null) element.setAttribute("lessthan", lessThan);
		if (greaterThan != null) element.setAttribute("greaterthan", greaterThan);
		if (lessThanOrEqualTo != null) element.setAttribute("lessthanorequalto", lessThanOrEqualTo);
		if (greaterThanOrEqualTo != null) element.setAttribute("greaterthanorequalto", greaterThanOrEqualTo);
		if (equalTo != null) element.setAttribute("equalto", equalTo);
		if (notEqualTo != null) element.setAttribute("notequalto", notEqualTo);
		
		if (attribute != null) element.setAttribute("attribute", attribute);
		return element;
	}
	
	public static Element createThumbnailElement(String metadata64) throws AXLAttributeException
	{
		Element element = createNamedElement("THUMBNAIL");
		if (metadata64 == null) 
		{
			throw new AXLAttributeException("THUMBNAIL", 0); 
		}
		else 
		{
			// The encoded thumbnail becomes a text child of the element, not an attribute.
			Text text = document.createTextNode(metadata64);
			element.appendChild(text);
		}
		
		if (failureFlag != 0) throw new AXLAttributeException("THUMBNAIL", 0);
		
		// Besides building the element, this makes it the root of the shared document, removing
		// any earlier root first because a DOM Document holds one document element. When a caller
		// then appends the element elsewhere, DOM appendChild moves it out of that root position.
		Element root = document.getDocumentElement();
		if (root != null) document.removeChild(root);
		document.appendChild(element);
		return element;
	}
	
	public static Element createUpdatedElement(String after, String before)
	{
		Element element = createNamedElement("UPDATED");
		if (after != null) element.setAttribute("after", after);
		if (before != null) element.setAttribute("before", before);
		return element;
	}
	
	public static Element createGetUsersElement()
	{
		return createNamedElement("GET_USERS");
	}
	
	/**
	 * Arguments come in before, after order, the reverse of createUpdatedElement. Both are
	 * optional.
	 */
	public static Element createGetDeletedDocumentsElement(String before, String after)
	{
		Element element = createNamedElement("GET_DELETED_DOCUMENTS");
		if ( null != before )
			element.setAttribute("before", before);
		if ( null != after )
			element.setAttribute("after", after);
		return element;
	}
	
	public static Element createGetDeletedRelationshipsElement()
	{
		return createNamedElement("GET_DELETED_RELATIONSHIPS");
	}
	
	public static Element createGetRelationshipsElement()
	{
		return createNamedElement("GET_RELATIONSHIPS");
	}
	
	/**
	 * The single point where element nodes are made; each element is owned by the shared document
	 * but not inserted into it.
	 */
	private static Element createNamedElement(String name) 
	{
		return document.createElement(name);
	}
	
	/**
	 * Used only for the PUT_METADATA body and its placeholder.
	 */
	private static Node createCommentNode(String comment)
	{
		return document.createComment(comment);
	}
	
	/**
	 * Private constructor, since every member is static.
	 */
	private MetadataElementFactory() {}
	
}
