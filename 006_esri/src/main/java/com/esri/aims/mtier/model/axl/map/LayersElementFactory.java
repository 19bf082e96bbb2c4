/*
 * Builds unattached DOM elements for layers, datasets, workspaces, coordinate systems and image
 * settings, all created from one Document that the class makes once and every instance shares.
 * Each method creates an element with a fixed tag name. It then sets one attribute, named after
 * the argument, for each argument that is not null, so callers leave an attribute out by passing
 * null. Nothing here appends an element to anything: callers assemble the tree, and an element
 * used in another document must be imported there first. createLayerElement and
 * createImagePropertiesElement also leave out certain default values.
 */
package com.esri.aims.mtier.model.axl.map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LayersElementFactory
{
    /**
     * Owner of every element these methods return; no method here appends anything to it. If
     * creation fails, the static block only prints the message and the field stays null.
     */
    private static Document document = null;
    static {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Attributes are set in argument order. A non-null value is copied as given, with no check of
     * its content.
     */
    public Element createDatasetElement (String name,
                                         String type,
                                         String workspace,
                                         String fromlayer)
    {
        // createElement only gives the element an owner document; it does not insert the element
        // into that document.
        Element datasetElement = document.createElement("DATASET");
        if (name!=null) {
            datasetElement.setAttribute("name",name);
        }
        if (type!=null) {
            datasetElement.setAttribute("type",type);
        }
        if (workspace!=null) {
            datasetElement.setAttribute("workspace",workspace);
        }
        if (fromlayer!=null) {
            datasetElement.setAttribute("fromlayer",fromlayer);
        }
        return datasetElement;
    }

    public Element createImageWorkspaceElement(String directory, String name)
    {
        Element imageWorkspaceElement = document.createElement("IMAGEWORKSPACE");
        if (directory!=null) {
            imageWorkspaceElement.setAttribute("directory",directory);
        }
        if (name!=null) {
            imageWorkspaceElement.setAttribute("name",name);
        }
        return imageWorkspaceElement;
    }

    /**
     * visible is taken as text and written as given, so the caller supplies its exact form.
     */
    public Element createLayerDefElement(String id, String name, String visible)
    {
        Element layerDefElement = document.createElement("LAYERDEF");
        if (id!=null) {
            layerDefElement.setAttribute("id",id);
        }
        if (name!=null) {
            layerDefElement.setAttribute("name",name);
        }
        if (visible!=null) {
            layerDefElement.setAttribute("visible",visible);
        }
        return layerDefElement;
    }


    /**
     * id, type, name and visible follow the plain null rule; the two scale arguments have an extra
     * default check below.
     */
    public Element createLayerElement(String id, String type, String name, String maxscale, String minscale, String visible)
    {
        Element layerElement = document.createElement("LAYER");
        if (id!=null) {
            layerElement.setAttribute("id",id);
        }
        if (type!=null) {
            layerElement.setAttribute("type",type);
        }
        if (name!=null) {
            layerElement.setAttribute("name",name);
        }
        // A scale equal to "0.0" is also left out. For example, maxscale "0.0" gives no attribute,
        // while "5000.0" gives maxscale="5000.0". Only that exact spelling is matched, so "0" or
        // "0.00" is still written.
        if (maxscale!=null && !maxscale.equalsIgnoreCase("0.0")) {
            layerElement.setAttribute("maxscale",maxscale);
        }
        if (minscale!=null && !minscale.equalsIgnoreCase("0.0")) {
            layerElement.setAttribute("minscale",minscale);
        }
        if (visible!=null) {
            layerElement.setAttribute("visible",visible);
        }
        return layerElement;
    }

    /**
     * All three arguments are written as text when non-null; the caller supplies their exact
     * values.
     */
    public Element createLayerListElement(String dynamicfirst, String nodefault, String order)
    {
        Element layerListElement = document.createElement("LAYERLIST");
        if (dynamicfirst!=null) {
            layerListElement.setAttribute("dynamicfirst",dynamicfirst);
        }
        if (nodefault!=null) {
            layerListElement.setAttribute("nodefault",nodefault);
        }
        if (order!=null) {
            layerListElement.setAttribute("order",order);
        }
        return layerListElement;
    }

    /**
     * Returns an empty LAYERS container with no attributes; the caller appends its children.
     */
    public Element createLayersElement()
    {
        return document.createElement("LAYERS");
    }

    /**
     * Each of the eight arguments maps to the attribute of the same name. password and encrypted
     * are copied as given, with no processing here.
     */
    public Element createSDEWorkspaceElement(String instance, String name, String password, String server, String user, String database, String encrypted, String geoindexdir)
    {
        Element sdeWorkspaceElement = document.createElement("SDEWORKSPACE");
        if (instance!=null) {
            sdeWorkspaceElement.setAttribute("instance",instance);
        }
        if (name!=null) {
            sdeWorkspaceElement.setAttribute("name",name);
        }
        if (password!=null) {
            sdeWorkspaceElement.setAttribute("password",password);
        }
        if (server!=null) {
            sdeWorkspaceElement.setAttribute("server",server);
        }
        if (user!=null) {
            sdeWorkspaceElement.setAttribute("user",user);
        }
        if (database!=null) {
            sdeWorkspaceElement.setAttribute("database",database);
        }
        if (encrypted!=null) {
            sdeWorkspaceElement.setAttribute("encrypted",encrypted);
        }
        if (geoindexdir!=null) {
            sdeWorkspaceElement.setAttribute("geoindexdir",geoindexdir);
        }
        return sdeWorkspaceElement;
    }


    /**
     * Uses the same null rule for all five attributes; codepage and shared are written as the
     * given text.
     */
    public Element createShapeWorkspaceElement(String directory, String name, String codepage, String geoindexdir, String shared)
    {
        Element shapeWorkspaceElement = document.createElement("SHAPEWORKSPACE");
        if (directory!=null) {
            shapeWorkspaceElement.setAttribute("directory",directory);
        }
        if (name!=null) {
            shapeWorkspaceElement.setAttribute("name",name);
        }
        if (codepage!=null) {
            shapeWorkspaceElement.setAttribute("codepage",codepage);
        }
        if (geoindexdir!=null) {
            shapeWorkspaceElement.setAttribute("geoindexdir",geoindexdir);
        }
        if (shared!=null) {
            shapeWorkspaceElement.setAttribute("shared",shared);
        }
        return shapeWorkspaceElement;
    }

    /**
     * Returns an empty WORKSPACES container; the caller appends the workspace elements.
     */
    public Element createWorkspacesElement()
    {
        return document.createElement("WORKSPACES");
    }

    /**
     * id and string are both written when both are non-null; nothing here chooses between them.
     */
    public Element createCoordsysElement(String id, String string, String datumtransformid, String datumtransformstring)
    {
        Element coordsysElement = document.createElement("COORDSYS");
        if (id!=null) {
            coordsysElement.setAttribute("id",id);
        }
        if (string!=null) {
            coordsysElement.setAttribute("string",string);
        }
        if (datumtransformid!=null) {
            coordsysElement.setAttribute("datumtransformid",datumtransformid);
        }
        if (datumtransformstring!=null) {
            coordsysElement.setAttribute("datumtransformstring",datumtransformstring);
        }
        return coordsysElement;
    }

    /**
     * With a null tolerance, the element carries no attributes.
     */
    public Element createDensifyElement(String tolerance)
    {
        Element densifyElement = document.createElement("DENSIFY");
        if (tolerance!=null) {
            densifyElement.setAttribute("tolerance",tolerance);
        }
        return densifyElement;
    }

    /**
     * transcolor follows the plain null rule; transparency has the extra default check below.
     */
    public Element createImagePropertiesElement(String transcolor, String transparency)
    {
        Element imagePropertiesElement = document.createElement("IMAGEPROPERTIES");
        if (transcolor!=null) {
            imagePropertiesElement.setAttribute("transcolor",transcolor);
        }
        // As with the other arguments, a null transparency is left out. The value "1.0" is left
        // out as the default; other spellings of one are still written.
        if (transparency!=null && !transparency.equalsIgnoreCase("1.0")) {
            imagePropertiesElement.setAttribute("transparency",transparency);
        }
        return imagePropertiesElement;
    }

    /**
     * Uses the same four attributes and null rule as createCoordsysElement under the FROMCOORDSYS
     * tag. The three coordinate system methods share no code, so a change to one does not reach
     * the others.
     */
    public Element createFromCoordSysElement(String id, String string, String datumtransformid, String datumtransformstring)
    {
        Element fromCoordSysElement = document.createElement("FROMCOORDSYS");
        if (id!=null) {
            fromCoordSysElement.setAttribute("id",id);
        }
        if (string!=null) {
            fromCoordSysElement.setAttribute("string",string);
        }
        if (datumtransformid!=null) {
            fromCoordSysElement.setAttribute("datumtransformid",datumtransformid);
        }
        if (datumtransformstring!=null) {
            fromCoordSysElement.setAttribute("datumtransformstring",datumtransformstring);
        }
        return fromCoordSysElement;
    }

    /**
     * Counterpart of createFromCoordSysElement for the TOCOORDSYS tag, with identical attribute
     * handling.
     */
    public Element createToCoordSysElement(String id, String string, String datumtransformid, String datumtransformstring)
    {
        Element toCoordSysElement = document.createElement("TOCOORDSYS");
        if (id!=null) {
            toCoordSysElement.setAttribute("id",id);
        }
        if (string!=null) {
            toCoordSysElement.setAttribute("string",string);
        }
        if (datumtransformid!=null) {
            toCoordSysElement.setAttribute("datumtransformid",datumtransformid);
        }
        if (datumtransformstring!=null) {
            toCoordSysElement.setAttribute("datumtransformstring",datumtransformstring);
        }
        return toCoordSysElement;
    }
}
