/*
 * Builds one ArcXML geocode request string from a FeatureLayer's address-match inputs.
 * constructRequest asks the element factories for each element, imports each one into a fresh DOM
 * document, then nests them: the root holds the request element, which holds the get-geocode
 * element, which in turn holds the layer element, the address element with one child per input
 * value, and an optional feature coordinate system element. The document is serialized with
 * DomToString.writeString. If the layer has no inputs, or any step throws, the method returns
 * null.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.FeatureLayer;
import com.esri.aims.mtier.model.map.layer.geocode.AddressMatchInputs;
import com.esri.aims.mtier.model.map.projection.FeatureCoordSys;
import com.esri.aims.mtier.model.util.DomToString;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Creates the ArcXML geocode tags that are used to send to ArcIMS geocode requests.
 *
 */
public class GeocodeDocumentBuilder
    {
    /**
     * Replaced with a new builder on every constructRequest call, so nothing parsed or built
     * earlier carries over between requests.
     */
    private DocumentBuilder        documentBuilder=null;
    private DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    private RequestElementFactory  requestElementFactory  = new RequestElementFactory();
    private LayersElementFactory   layersElementFactory   = new LayersElementFactory();
    private ExtensionElementFactory extensionElementFactory = new ExtensionElementFactory();
    private CommonElementFactory   commonElementFactory   = new CommonElementFactory();

    /**
     * @param feaLayer geocodable layer to create a geocode tag
     * 
     * @return string that contains ArcXML tags for geocoding
     */
    public String constructRequest(FeatureLayer feaLayer)
        {
        // When this flag is true, the address loop below stops after its first pass, so only the
        // first input value becomes a child element.
        boolean br = RequestElementFactory.breakAfterFirst;
        AddressMatchInputs gcInputs=null;
        Node arcxmlNode;
        Node requestNode;
        Node getGeocodeNode;
        Node addressNode;
        Node layerNode;
        Node featureCoordSysNode;
        
        try
            {
            // A null feaLayer throws a NullPointerException here, which the catch below absorbs,
            // so the caller still receives null.
            gcInputs = feaLayer.getAddressMatchInputs();
            if (gcInputs == null)
                return null;
            documentBuilder =
                documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // The factories create their elements outside this document, so each one is imported
            // with deep copying; appending a node owned by another document would make the DOM
            // throw.
            arcxmlNode = document.importNode(requestElementFactory.createArcXMLElement("1.1"),true);
            requestNode = document.importNode(requestElementFactory.createRequestElement(),true);
            // Maximum candidates and minimum score are passed as text through DoubleConversion,
            // and spelling sensitivity is passed as text through Integer.
            getGeocodeNode = document.importNode(requestElementFactory.createGetGeocodeElement
                (
                 DoubleConversion.doubleToString(gcInputs.getMaxCandidates()),
                 DoubleConversion.doubleToString(gcInputs.getMinScore()),
                 Integer.valueOf(gcInputs.getSpellingSensitivity()).toString()
                ),true);
            addressNode = document.importNode(extensionElementFactory.createAddressElement(),true);
            layerNode=null;
            featureCoordSysNode=null;
            // The layer element always carries the fixed type "featureclass" along with the
            // layer's id, name and scale range.
            layerNode = document.importNode(layersElementFactory.createLayerElement(
                        feaLayer.getID(),
                        "featureclass",
                        feaLayer.getName(), 
                        feaLayer.getMaxScale(), 
                        feaLayer.getMinScale(), 
                        DoubleConversion.doubleToString(feaLayer.isVisible())) ,true);
            // The inputs act as a cursor, so it is rewound first and then read at each step with
            // getID and getValue. moveNext is skipped on the last pass so the cursor is never
            // moved past the end. For example, with 3 values the cursor moves after i=0 and i=1
            // but not after i=2.
            gcInputs.moveFirst();
            for (int i=0; i < gcInputs.getValuesCount(); i++)
                {
                addressNode.appendChild(document.importNode(
                        extensionElementFactory.createGCTagElement(
                            gcInputs.getID(),
                            gcInputs.getValue()),
                            true));
                if (i<gcInputs.getValuesCount()-1)
                    gcInputs.moveNext();
                if (br) break;
                }

            // Add the feature coord sys when the inputs define one
            FeatureCoordSys fcs = gcInputs.getFeatureCoordSys();
            if (fcs != null)
                {
                // An id or datum transform id of zero or less is passed as null rather than as a
                // number. For example, an id of 0 gives null, while 4326 gives its string form.
                // The two text forms are always passed through as they are.
                featureCoordSysNode = document.importNode(
                            commonElementFactory.createFeatureCoordSYSElement(
                                (fcs.getID() > 0) ? DoubleConversion.doubleToString(fcs.getID()) : null,
                                fcs.getString(), 
                                (fcs.getDatumTransformID()>0) ? DoubleConversion.doubleToString(fcs.getDatumTransformID()) : null,
                                fcs.getDatumTransformString()), true
                            );
                }
            // Assemble all the nodes
            // layerNode and addressNode become child of 
            // getGeocodeNode
            getGeocodeNode.appendChild(layerNode);
            // Children are appended in this order: the layer, then the address, then the
            // coordinate system if there is one.
            getGeocodeNode.appendChild(addressNode);
            if (featureCoordSysNode != null)
                getGeocodeNode.appendChild(featureCoordSysNode);

            // getGeocodeNode becomes a child of
            // requestNode
            requestNode.appendChild(getGeocodeNode);
            // requestNode becomes a child of
            // arcxmlNode
            arcxmlNode.appendChild(requestNode);
            // arcxmlNode becomes a child of
            // document
            document.appendChild(arcxmlNode);
            return (DomToString.writeString(document));
            }
            catch(Exception e)
                {System.out.println(e.getMessage());}

        // Reached only after an exception, once its message has been printed to standard output.
        return null;
        }
    }
