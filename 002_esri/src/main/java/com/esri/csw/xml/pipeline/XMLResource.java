/*
 * Holds the id of a classpath resource; toString renders it as Classpath Resource: 'id'.
 */
package com.esri.csw.xml.pipeline;

public class XMLResource
{
    private final String id;

    public XMLResource( String id )
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public String toString()
    {
        return new StringBuffer().append( "Classpath Resource: '" ).append( id ).append( "'" ).toString();
    }
}
