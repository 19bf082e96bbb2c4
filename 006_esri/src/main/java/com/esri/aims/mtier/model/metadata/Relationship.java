package com.esri.aims.mtier.model.metadata;

/**
 * This class is the model for a relationship between two metadata documents.
 * The type is one of the Browse relationship types (child, parent, sibling, ancestor,
 * descendant) or -1 if unknown.
 */
public class Relationship {

    private String fromDocid;

    private String toDocid;

    private int relationship = -1;

    public void setFromDocid(String fromDocid) {
        this.fromDocid = fromDocid;
    }

    public String getFromDocid() {
        return fromDocid;
    }

    public void setToDocid(String toDocid) {
        this.toDocid = toDocid;
    }

    public String getToDocid() {
        return toDocid;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getRelationship() {
        return relationship;
    }
}
