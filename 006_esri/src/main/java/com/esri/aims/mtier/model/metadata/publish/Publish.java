/*
 * Wraps metadata publishing operations. Each action method builds a request string with
 * PublishMetadataBuilder or AddRelevanceBuilder and sends it through the ConnectionProxy passed
 * in. The request is built from the dataset, relationship collection or semantic pair collection
 * held in this object, or from the method's arguments. The matching setter must fill a field
 * before any action that reads it, because nothing here checks for null first. No connection is
 * stored, so each call names the proxy to use. Most actions return the server's response string
 * untouched, while addRelevance reduces it to a boolean.
 */
package com.esri.aims.mtier.model.metadata.publish;

import com.esri.aims.mtier.io.AuthenticationException;
import com.esri.aims.mtier.io.ConnectionParameterException;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.io.http.UnableToPingEsrimapException;
import com.esri.aims.mtier.model.axl.metadata.AddRelevanceBuilder;
import com.esri.aims.mtier.model.axl.metadata.PublishMetadataBuilder;
import com.esri.aims.mtier.model.metadata.Dataset;

import java.io.IOException;

public class Publish
{
    /**
     * Read by addMetadata, deleteMetadata, changeMetadataAccess and addRelevance; it stays null
     * until setDataset is called.
     */
    private Dataset dataset = null;
    /**
     * Passed whole into both relationship requests, together with the docId argument.
     */
    private MetadataRelationshipCollection metadataRelationshipCollection = null;
    /**
     * Read only by addMetadataSemantic.
     */
    private SemanticPairCollection semanticPairCollection = null;
    
    public static boolean toggleFlag = false;
    
    public String addMetadata(ConnectionProxy cp)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        // The response string comes back exactly as the proxy returned it, and any interpretation
        // is left to the caller.
        return cp.send(PublishMetadataBuilder.constructPublishRequest(dataset));        
    }
    
    public String deleteMetadata(ConnectionProxy cp)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        return cp.send(PublishMetadataBuilder.constructDeleteRequest(dataset));
    }
    
    public String addMetadataRelationship(ConnectionProxy cp, String docId)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        // The docId goes to the builder beside the whole collection, so one call carries every
        // child and sibling entry the collection holds at that moment.
        return cp.send(PublishMetadataBuilder.constructPublishRelationshipRequest(docId, metadataRelationshipCollection));
    }
    
    public String deleteMetadataRelationship(ConnectionProxy cp, String docId)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        return cp.send(PublishMetadataBuilder.constructDeleteRelationshipRequest(docId, metadataRelationshipCollection));
    }
    
    public String addMetadataSemantic(ConnectionProxy cp)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        return cp.send(PublishMetadataBuilder.constructPublishSemanticRequest(semanticPairCollection));
    }
    
    public String changeMetadataAccess(ConnectionProxy cp)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        return cp.send(PublishMetadataBuilder.constructChangeMetadataAccessRequest(dataset));
    }
    
    public String changeOwner(ConnectionProxy cp, String docId, String newOwner)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        // Unlike most actions, this one reads no field: both the document id and the new owner
        // come from the arguments.
        return cp.send(PublishMetadataBuilder.constructChangeOwnerRequest(docId, newOwner));
    }
    
    public String changeMetadataName(ConnectionProxy cp, String docId, String newName)
                      throws ConnectionParameterException, UnableToPingEsrimapException,
                             AuthenticationException, IOException
    {
        return cp.send(PublishMetadataBuilder.constructChangeMetadataNameRequest(docId, newName));
    }
    
    /**
     * Success is judged by a substring test. The response is upper-cased and searched for "OK" at
     * any position, so "ok" and "Ok" also give true, and a reply without those two letters in a
     * row gives false. Note the argument order here is relevance first, then the proxy.
     */
    public boolean addRelevance(int relevance, ConnectionProxy cp)
    throws ConnectionParameterException, UnableToPingEsrimapException,
           AuthenticationException, IOException
    {
        String response = cp.send(AddRelevanceBuilder.createAddRelevanceRequest(dataset, relevance));
        if(response.toUpperCase().indexOf("OK") > -1)
            return true;
        else
            return false;
    }
    
    public void setDataset(Dataset newDataset)
    {
        dataset = newDataset;
    }
    
    public Dataset getDataset()
    {
        return dataset;
    }
    
    public void setMetadataRelationshipCollection(MetadataRelationshipCollection newMetadataRelationshipColl)
    {
        metadataRelationshipCollection = newMetadataRelationshipColl;
    }
    
    public MetadataRelationshipCollection getMetadataRelationshipCollection()
    {
        return metadataRelationshipCollection;
    }
    
    public void setSemanticPairCollection(SemanticPairCollection newSemanticPairColl)
    {
        semanticPairCollection = newSemanticPairColl;
    }
    
    public SemanticPairCollection getSemanticPairCollection()
    {
        return semanticPairCollection;
    }
}
