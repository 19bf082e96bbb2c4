package com.esri.aims.mtier.model.axl.metadata;

import com.esri.aims.mtier.model.metadata.Relationship;
import com.esri.aims.mtier.model.metadata.query.Browse;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX <code>DefaultHandler</code> for parsing relationship elements
 * from an AXL response.
 * 
 * @see com.esri.aims.mtier.model.metadata.Relationship
 */
public class RelationshipHandler extends DefaultHandler {
    
    private List relationships = new Vector();
    
    /**
     * Returns the handler's own list, not a copy, so changes made by the caller also affect what
     * further parsing with this handler adds to.
     */
    public List getRelationships() {
            return this.relationships;
    }
    
    public void startElement(
    	String uri, 
    	String localName, 
    	String qName, 
    	Attributes atts) throws SAXException{
		
    
		if ("METADATA_RELATIONSHIP".equals(qName) ||
			"DELETED_RELATIONSHIP".equals(qName)){
				Relationship metaRel = new Relationship();
				metaRel.setFromDocid(atts.getValue("fromdocid"));
				metaRel.setToDocid(atts.getValue("todocid"));
				
				String relationship = atts.getValue("type");
				
				// The type is compared case-sensitively. A missing type (null), or any other text
				// such as "Child", maps to UNKNOWN_TYPE.
				if ("child".equals(relationship)){
							metaRel.setRelationship(Browse.CHILD_TYPE);
				} else if ("sibling".equals(relationship)){
							metaRel.setRelationship(Browse.SIBLING_TYPE);
				} else if ("descendant".equals(relationship)){
							metaRel.setRelationship(Browse.DESCENDANT_TYPE);
				} else if ("parent".equals(relationship)){
							metaRel.setRelationship(Browse.PARENT_TYPE);
				} else if ("ancestor".equals(relationship)){
							metaRel.setRelationship(Browse.ANCESTOR_TYPE);
				} else{
							metaRel.setRelationship(Browse.UNKNOWN_TYPE);
				}
				
				this.relationships.add(metaRel);
			}
		}

		
		

}
