/*
 * Turns Dataset values, and relationship or semantic collections, into ArcXML publish request
 * strings. Each request builds an operation element with MetadataElementFactory and wraps it in a
 * PUBLISH_METADATA element. That wrapper goes to Util.createRequestDocument, and the result is
 * serialized with Util.documentToString. Where a factory call can throw AXLAttributeException,
 * whether for a null required value or a non-zero MetadataElementFactory.failureFlag, it is
 * rethrown as an unchecked IllegalArgumentException. The put and delete relationship requests
 * share one private builder and differ only in the operation element they pass in.
 */
package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.axl.Util;
import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.metadata.publish.MetadataRelationshipCollection;
import com.esri.aims.mtier.model.metadata.publish.SemanticPairCollection;
import com.esri.aims.mtier.model.util.DoubleConversion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builder for creating publish metadata requests.
 */
public class PublishMetadataBuilder {


/**
 * If any factory call throws, an IllegalArgumentException wrapping the cause is thrown.
 */
public static String constructPublishRequest(Dataset dataSet)
{
	Document document = null;
	
	try
	{
		// blank document content is treated as absent
		if ((dataSet.getDocumentContent() != null) && ((dataSet.getDocumentContent().trim()).length() == 0))
		{
			// This writes back into the caller's Dataset, so after the call its document content
			// is null rather than blank. The null then makes createPutMetadataElement insert its
			// placeholder body.
			dataSet.setDocumentContent(null);
		}
		

		// publishMetadataElement holds the PUT_METADATA operation. The folder and private booleans
		// reach it as attribute text produced by DoubleConversion.doubleToString.
		Element publishMetadataElement = MetadataElementFactory.createPutMetadataElement(dataSet.getDocID(), dataSet.getName(), dataSet.getContent(), DoubleConversion.doubleToString(dataSet.isFolder()), dataSet.getOnLink(), dataSet.getParentDocId(), DoubleConversion.doubleToString(dataSet.isPrivate()), dataSet.getServer(),dataSet.getService(),dataSet.getServiceType(),dataSet.getDocumentContent());
		
		// The envelope is built after PUT_METADATA.
		Envelope envelope = dataSet.getEnvelope();
		// A dataset without an envelope produces no ENVELOPE child.
		if (envelope != null)
		{
			Element envelopeElement = MetadataElementFactory.createEnvelopeElement(DoubleConversion.doubleToString(envelope.getMinX()), DoubleConversion.doubleToString(envelope.getMaxX()), DoubleConversion.doubleToString(envelope.getMinY()), DoubleConversion.doubleToString(envelope.getMaxY()), envelope.getOpAsString());
			publishMetadataElement.appendChild(envelopeElement);
		}
		
		String thumbnail = dataSet.getThumbnail();
		// Null and empty thumbnails are both skipped, so createThumbnailElement only receives
		// non-empty text from here.
		if (thumbnail != null && thumbnail.length() > 0)
		{
			Element thumbNailElement = MetadataElementFactory.createThumbnailElement(dataSet.getThumbnail());
			publishMetadataElement.appendChild(thumbNailElement);
		}
		
		
		// putMetadataElement holds the outer PUBLISH_METADATA wrapper. The result is
		// PUBLISH_METADATA containing PUT_METADATA, which holds the optional ENVELOPE and then the
		// optional THUMBNAIL.
		Element putMetadataElement = MetadataElementFactory.createPublishMetadataElement();
		putMetadataElement.appendChild(publishMetadataElement);
		
		
		document = Util.createRequestDocument(putMetadataElement);
	}
	catch (AXLAttributeException e)
	{
		// The factory exception is kept as the cause of the IllegalArgumentException.
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}

/**
 * Only the docID is read from the dataset, and a null docID ends in IllegalArgumentException.
 */
public static String constructDeleteRequest(Dataset dataSet) 
{
	Document document = null;
	
	try
	{
	
		Element deleteMetadataElement = MetadataElementFactory.createDeleteMetadataElement(dataSet.getDocID());
		Element dataElement = MetadataElementFactory.createPublishMetadataElement();
		dataElement.appendChild(deleteMetadataElement);
		document = Util.createRequestDocument(dataElement);
		
		
	}
	
	catch (AXLAttributeException e)
	{
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}


/**
 * The PUT_METADATA_RELATIONSHIP element is created here, then filled and wrapped by
 * buildRelationshipRequest.
 */
public static String constructPublishRelationshipRequest(String docID, MetadataRelationshipCollection metadataRelationshipCol)
{
	return buildRelationshipRequest(MetadataElementFactory.createPutMetadataRelationshipElement(), docID, metadataRelationshipCol);
}

public static String constructDeleteRelationshipRequest(String docID, MetadataRelationshipCollection metadataRelationshipCol)
{
	
	return buildRelationshipRequest(MetadataElementFactory.createDeleteMetadataRelationshipElement(), docID, metadataRelationshipCol);
}

/**
 * Shared by put and delete relationship requests, where root is the operation element.
 * METADATA_SOURCE always comes first, then children, then siblings. A null docID makes this
 * throw an IllegalArgumentException.
 */
private static String buildRelationshipRequest(Element root, String docID, MetadataRelationshipCollection metadataRelationshipCol)
{
	Document document = null;
	
	try 
	{
		root.appendChild(MetadataElementFactory.createMetadataSourceElement(docID));
		
		// A null collection, or one whose child and sibling counts are both 0, yields an operation
		// element that holds only METADATA_SOURCE.
		if (metadataRelationshipCol != null)
		{
			if (metadataRelationshipCol.metadataChildSize() > 0)
			{
				Util.addChildren(root, metadataRelationshipCol.getMetadataChildElements());
			}
			
			if (metadataRelationshipCol.metadataSiblingSize() > 0)
			{
				Util.addChildren(root, metadataRelationshipCol.getMetadataSiblingElements());
			}
		}
		
		
		// The wrapper is created only after the source element has passed its checks.
		Element putMetadataRelationshipElement = MetadataElementFactory.createPublishMetadataElement();
		putMetadataRelationshipElement.appendChild(root);
		
		document = Util.createRequestDocument(putMetadataRelationshipElement);
	}
	catch (AXLAttributeException e)
	{
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}


/**
 * None of the factory calls here declare AXLAttributeException, so nothing is wrapped. A null or
 * empty collection gives an empty PUT_METADATA_SEMANTIC inside PUBLISH_METADATA.
 */
public static String constructPublishSemanticRequest(SemanticPairCollection semanticPairCol)
{
	Document document = null;
	
	
	Element putMetadataSemanticElement = MetadataElementFactory.createPutMetadataSemanticElement();
	
	if (semanticPairCol != null)
	{
		if (semanticPairCol.semanticPairSize() > 0)
		{
			Util.addChildren(putMetadataSemanticElement, semanticPairCol.getSemanticPairElements());
		}
	}
	
	
	Element publishMetadataElement = MetadataElementFactory.createPublishMetadataElement();
	publishMetadataElement.appendChild(putMetadataSemanticElement);
	
	
	document = Util.createRequestDocument(publishMetadataElement);
	
	return Util.documentToString(document);
}


public static String constructChangeMetadataAccessRequest(Dataset dataSet)
{
	Document document = null;
	
	// The boolean becomes the literal "true" or "false" here, whereas constructPublishRequest
	// passes the private value through DoubleConversion.
	String private_value = "false";
	if (dataSet.isPrivate())
	{
		private_value = "true";
	}
	
	try
	{
		Element changeMetaDataAccessElement = MetadataElementFactory.createChangeMetadataAccessElement(dataSet.getDocID(), private_value);
		Element putMetadataElement = MetadataElementFactory.createPublishMetadataElement();
		putMetadataElement.appendChild(changeMetaDataAccessElement);
		
		document = Util.createRequestDocument(putMetadataElement);
	}
	catch (AXLAttributeException e)
	{
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}


/**
 * createChangeOwnerElement requires both docID and newOwner, so either being null ends in
 * IllegalArgumentException.
 */
public static String constructChangeOwnerRequest(String docID, String newOwner)
{
	Document document = null;
	
	try
	{
		Element changeOwnerElement = MetadataElementFactory.createChangeOwnerElement(docID, newOwner);
		Element putMetadataElement = MetadataElementFactory.createPublishMetadataElement();
		putMetadataElement.appendChild(changeOwnerElement);
		
		document = Util.createRequestDocument(putMetadataElement);
	}
	catch (AXLAttributeException e)
	{
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}


/**
 * newName is written as the newname attribute, and a null docID or newName ends in
 * IllegalArgumentException.
 */
public static String constructChangeMetadataNameRequest(String docID, String newName)
{
	Document document = null;
	
	try
	{
		Element changeRenameElement = MetadataElementFactory.createRenameMetadataElement(docID, newName);
		Element publishMetadataElement = MetadataElementFactory.createPublishMetadataElement();
		publishMetadataElement.appendChild(changeRenameElement);
		
		document = Util.createRequestDocument(publishMetadataElement);
	}
	catch (AXLAttributeException e)
	{
		throw new IllegalArgumentException(e);
	}
	
	return Util.documentToString(document);
}

}
