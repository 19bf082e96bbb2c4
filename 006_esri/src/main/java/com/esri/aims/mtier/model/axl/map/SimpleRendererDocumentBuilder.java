/*
 * Turns a SimpleRenderer model object into a DOM node. The node is a renderer element from
 * RendererElementFactory, with a symbol element from SymbolElementFactory appended for each symbol
 * class that the renderer's symbol matches. Every node is imported into a single static Document,
 * created once when the class loads, so all returned nodes share that owner document. Numeric and
 * flag values read from the symbol are turned into strings through DoubleConversion before they
 * reach the factory, while colours, types, URLs and similar values pass through as they are.
 */
package com.esri.aims.mtier.model.axl.map;

import com.esri.aims.mtier.model.map.layer.renderer.SimpleRenderer;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.GradientFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.HashLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterFillSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.RasterMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleLineSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimpleMarkerSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.SimplePolygonSymbol;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.TrueTypeMarkerSymbol;
import com.esri.aims.mtier.model.util.DoubleConversion;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance holds its own three element factories, while the owner document is shared at class
 * level.
 */
public class SimpleRendererDocumentBuilder
{

   /**
    * Owner document for every node this class returns, created in the static initializer; it is
    * never given a root, since nodes are imported into it but left unattached.
    */
   private static Document document = null;
   
   
   private RequestElementFactory        requestElementFactory        = new RequestElementFactory();
   /**
    * Builds the element for each supported symbol type; each create method takes its own argument
    * list in its own order.
    */
   private SymbolElementFactory         symbolElementFactory         = new SymbolElementFactory();
   /**
    * Supplies the outer renderer element that the symbol element is appended to.
    */
   private RendererElementFactory       rendererElementFactory       = new RendererElementFactory();
   
   
   
   
   static{
      
      // Runs once per class load, before any instance can call constructNode.
      try
      {
         document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      }
      catch (ParserConfigurationException e)
      {
         // On a parser configuration failure only the message is printed, and document keeps its
         // initial null value.
         System.out.println(e.getMessage());
      }
      
   }
   
   /**
    * No setup is needed here because the field initializers create the factories.
    */
   public SimpleRendererDocumentBuilder()
   {
      
      
   }
 
   
   
   /**
    * Reads the renderer's symbol and tests it against eight symbol classes in turn. For each match
    * it builds an element from the symbol's getters and appends an imported copy under the
    * imported renderer element. The tests are separate if statements rather than an else-if chain,
    * so a symbol that is an instance of more than one tested class gets one child per match. A
    * symbol matching none leaves the renderer element without an added symbol child. getSymbol is
    * called again for each test and cast.
    */
   public Node constructNode(SimpleRenderer simpleRenderer)
   {
      SimpleRenderer simpleRendererObject = simpleRenderer;
      
       
      Element simpleRendererNode = rendererElementFactory.createSimpleRendererElement();
      
      // importNode with deep set to true copies the factory element and its subtree into the
      // shared document; the copy, not the original, is what receives children and is returned.
      Node imported = document.importNode(simpleRendererNode, true); 
      
      /**************************
       * Check for a Gradient Fill
       **************************/
        if(simpleRendererObject.getSymbol() instanceof GradientFillSymbol){
           
           GradientFillSymbol gradientFillSymbol = (GradientFillSymbol) simpleRendererObject.getSymbol(); 
           // Arguments follow the factory method's parameter order: transparency, antialiasing,
           // fill type, start and finish colours, overlap; reordering here without changing the
           // factory would pass values into the wrong parameters.
           Element gradientFillElement = symbolElementFactory.createGradientFillSymbolElement(
                 DoubleConversion.doubleToString(gradientFillSymbol.getTransparency()),
                 DoubleConversion.doubleToString(gradientFillSymbol.isAntialiasing()),
                 gradientFillSymbol.getFillType(),
                 gradientFillSymbol.getStartColor(),
                 gradientFillSymbol.getFinishColor(),
                 DoubleConversion.doubleToString(gradientFillSymbol.isOverlap()));
           
           
            // The symbol element is imported into the shared document before appending, because
            // DOM appendChild rejects a child owned by a different document with
            // WRONG_DOCUMENT_ERR, which would happen if the factory built it in another document.
            imported.appendChild(document.importNode(gradientFillElement, true));
            
        }    
      
      /*************************
       * Check for a Hash Line 
       *************************/
        
        if(simpleRendererObject.getSymbol() instanceof HashLineSymbol){
           
           HashLineSymbol hashLineSymbol = (HashLineSymbol) simpleRendererObject.getSymbol(); 
           // Of the nine arguments, width, interval, line and tick thickness, transparency and the
           // two flags go through DoubleConversion, while colour and hash type pass unchanged.
           Element hashLineSymbolElement = symbolElementFactory.createHashLineSymbolElement(
                 DoubleConversion.doubleToString(hashLineSymbol.getTransparency()), 
                 DoubleConversion.doubleToString(hashLineSymbol.isAntialiasing()),
                 hashLineSymbol.getColor(),
                 hashLineSymbol.getHashType(),
                 DoubleConversion.doubleToString(hashLineSymbol.getWidth()), 
                 DoubleConversion.doubleToString(hashLineSymbol.getInterval()), 
                 DoubleConversion.doubleToString(hashLineSymbol.getLineThickness()), 
                 DoubleConversion.doubleToString(hashLineSymbol.getTickThickness()),
                 DoubleConversion.doubleToString(hashLineSymbol.isOverlap()));
           
           imported.appendChild(document.importNode(hashLineSymbolElement, true));
            
        } 
      
      /**********************
       * Check for a RasterFillSymbol
       **********************/
        
      if(simpleRendererObject.getSymbol() instanceof RasterFillSymbol){
         
         RasterFillSymbol rasterFillSymbol = (RasterFillSymbol) simpleRendererObject.getSymbol(); 
         // Image and URL are passed as the symbol returns them, between the antialiasing and
         // overlap flags.
         Element rasterFillSymbolElement = symbolElementFactory.createRasterFillSymbolElement(
                 DoubleConversion.doubleToString(rasterFillSymbol.getTransparency()), 
                 DoubleConversion.doubleToString(rasterFillSymbol.isAntialiasing()),
                 rasterFillSymbol.getImage(), 
                 rasterFillSymbol.getURL(),
                 DoubleConversion.doubleToString(rasterFillSymbol.isOverlap()));
         
         imported.appendChild(document.importNode(rasterFillSymbolElement, true));
          
      }
        /**********************
         * Check for a RasterMarkerSymbol
         **********************/
      if(simpleRendererObject.getSymbol() instanceof RasterMarkerSymbol){
         
         RasterMarkerSymbol rasterMarkerSymbol = (RasterMarkerSymbol) simpleRendererObject.getSymbol(); 
         // Size and hot spot go in X then Y pairs; shadow, URL and image pass unconverted,
         // followed by the use-centroid and overlap flags.
         Element rasterMarkerSymbolElement = symbolElementFactory.createRasterMarkerSymbolElement(
                 DoubleConversion.doubleToString(rasterMarkerSymbol.getTransparency()), 
                 DoubleConversion.doubleToString(rasterMarkerSymbol.isAntialiasing()),
                 DoubleConversion.doubleToString(rasterMarkerSymbol.getSizeX()), 
                 DoubleConversion.doubleToString(rasterMarkerSymbol.getSizeY()),
                 DoubleConversion.doubleToString(rasterMarkerSymbol.getHotSpotX()), 
                 DoubleConversion.doubleToString(rasterMarkerSymbol.getHotSpotY()),
                 rasterMarkerSymbol.getShadow(),
                 rasterMarkerSymbol.getURL(),
                 rasterMarkerSymbol.getImage(),
                 DoubleConversion.doubleToString(rasterMarkerSymbol.isUseCentroid()),
                 DoubleConversion.doubleToString(rasterMarkerSymbol.isOverlap()));
         
         imported.appendChild(document.importNode(rasterMarkerSymbolElement, true));
         
      } 
       
      /*********************
       * Check for a SimpleLineSymbol
       *********************/
        
        if(simpleRendererObject.getSymbol() instanceof SimpleLineSymbol){
           
        SimpleLineSymbol simpleLineSymbol = (SimpleLineSymbol) simpleRendererObject.getSymbol(); 
        // The order differs from the fill symbols: antialiasing comes first and transparency
        // sixth, after overlap, so the call must match createSimpleLineSymbol's parameter list.
        Element simpleLineElement = symbolElementFactory.createSimpleLineSymbol(
              DoubleConversion.doubleToString(simpleLineSymbol.isAntialiasing()),
              simpleLineSymbol.getCapType(),
              simpleLineSymbol.getColor(),
              simpleLineSymbol.getJoinType(),
              DoubleConversion.doubleToString(simpleLineSymbol.isOverlap()),
              DoubleConversion.doubleToString(simpleLineSymbol.getTransparency()), 
              simpleLineSymbol.getLineType(),
              DoubleConversion.doubleToString(simpleLineSymbol.getWidth()));
        
        imported.appendChild(document.importNode(simpleLineElement, true));
            
        }  
      
      /************************
       * Check for a SimpleMarkerSymbol 
       ************************/
        
        if(simpleRendererObject.getSymbol() instanceof SimpleMarkerSymbol){
           
           SimpleMarkerSymbol simpleMarkerSymbol = (SimpleMarkerSymbol) simpleRendererObject.getSymbol(); 
           // Antialiasing, colour, outline, overlap, shadow, transparency, marker type,
           // use-centroid, width: the order createSimpleMarkerSymbolElement expects.
           Element simpleMarkerElement = symbolElementFactory.createSimpleMarkerSymbolElement(
                 DoubleConversion.doubleToString(simpleMarkerSymbol.isAntialiasing()),
                 simpleMarkerSymbol.getColor(),
                 simpleMarkerSymbol.getOutline(),
                 DoubleConversion.doubleToString(simpleMarkerSymbol.isOverlap()),
                 simpleMarkerSymbol.getShadow(),
                 DoubleConversion.doubleToString(simpleMarkerSymbol.getTransparency()), 
                 simpleMarkerSymbol.getMarkerType(), 
                 DoubleConversion.doubleToString(simpleMarkerSymbol.isUseCentroid()), 
                 DoubleConversion.doubleToString(simpleMarkerSymbol.getWidth()));
           
           imported.appendChild(document.importNode(simpleMarkerElement, true));
           
        
            
        }
      
      /**********************
       * Check for a SimplePolygonSymbol 
       **********************/
        
        if(simpleRendererObject.getSymbol() instanceof SimplePolygonSymbol){
           
           SimplePolygonSymbol simplePolygonSymbol = (SimplePolygonSymbol) simpleRendererObject.getSymbol(); 
           // Fourteen arguments in three groups: boundary settings (flag, cap, colour, join,
           // transparency, type, width), then fill settings (colour, interval, transparency,
           // type), then overall overlap and transparency. Boundary and fill transparency are
           // passed separately from the symbol's own transparency.
           Element simplePolygonElement = symbolElementFactory.createSimplePolygonSymbolElement(
                 DoubleConversion.doubleToString(simplePolygonSymbol.isAntialiasing()),
                 DoubleConversion.doubleToString(simplePolygonSymbol.isBoundary()),
                 simplePolygonSymbol.getBoundaryCapType(),
                 simplePolygonSymbol.getBoundaryColor(),
                 simplePolygonSymbol.getBoundaryJoinType(),
                 DoubleConversion.doubleToString(simplePolygonSymbol.getBoundaryTransparency()), 
                 simplePolygonSymbol.getBoundaryType(),
                 DoubleConversion.doubleToString(simplePolygonSymbol.getBoundaryWidth()),
                 simplePolygonSymbol.getFillColor(),
                 DoubleConversion.doubleToString(simplePolygonSymbol.getFillInterval()),
                 DoubleConversion.doubleToString(simplePolygonSymbol.getFillTransparency()),
                 simplePolygonSymbol.getFillType(),
                 DoubleConversion.doubleToString(simplePolygonSymbol.isOverlap()),
                 DoubleConversion.doubleToString(simplePolygonSymbol.getTransparency()));
           imported.appendChild(document.importNode(simplePolygonElement, true));
               
        }  
      
      /**************************
       * Check for a TrueTypeMarkerSymbol 
       **************************/ 
        
        if(simpleRendererObject.getSymbol() instanceof TrueTypeMarkerSymbol){
           
           TrueTypeMarkerSymbol trueTypeMarkerSymbol = (TrueTypeMarkerSymbol) simpleRendererObject.getSymbol(); 
           // The character value also goes through DoubleConversion, like angle and font size,
           // while the angle field, font, colour, style, glow, outline, rotate method and shadow
           // pass unchanged.
           Element trueTypeMarkerElement = symbolElementFactory.createTrueTypeMarkerSymbolElement(
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.getCharacter()),
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.getAngle()),
                 trueTypeMarkerSymbol.getAngleField(),
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.isAntialiasing()),
                 trueTypeMarkerSymbol.getFont(),
                 trueTypeMarkerSymbol.getFontColor(), 
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.getFontSize()), 
                 trueTypeMarkerSymbol.getFontStyle(),
                 trueTypeMarkerSymbol.getGlowing(),
                 trueTypeMarkerSymbol.getOutline(),
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.isOverlap()), 
                 trueTypeMarkerSymbol.getRotateMethod(),
                 trueTypeMarkerSymbol.getShadow(),
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.getTransparency()), 
                 DoubleConversion.doubleToString(trueTypeMarkerSymbol.isUseCentroid()));
           
           imported.appendChild(document.importNode(trueTypeMarkerElement, true));
               
        }
       
      
      // The returned node belongs to the shared document but has no parent there; a caller
      // inserting it into another document must import it again.
      return imported; 
   }  

}
