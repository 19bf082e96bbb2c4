/*
 * Keeps the renderers for record representations, each stored as either an XMLFilterImpl or a
 * PipelineExe. A configuration reader fills the registry through the two renderer callbacks.
 * Callers then look up a representation with accept, which passes the stored renderer to the
 * visitor method that matches its type. Lookups depend on RecordRepresentation equality, which
 * compares schema, format and element set name but not elements.
 */
package com.esri.aims.mtier.csw;

import com.esri.aims.mtier.csw.model.RecordRepresentation;
import com.esri.aims.mtier.csw.servlet.configuation.RecordRendererReader;
import com.esri.csw.xml.pipeline.PipelineExe;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.xml.sax.helpers.XMLFilterImpl;

public final class RecordRendererRegistry 
implements RecordRendererReader.RecordRendererReaderEvents
{
  private static final Logger logger =
      Logger.getLogger(RecordRendererRegistry.class.getName());

  
  /**
   * Raw map from RecordRepresentation to renderer; a second registration under an equal key
   * replaces the first.
   */
  private final Map rrMap = new HashMap();
  
  public static interface RegistryVisitor
  {
    void visitXMLFilterImpl(XMLFilterImpl filter);
    void visitPipeline(PipelineExe filter);
  }
  
  public boolean accept(RecordRepresentation key, RegistryVisitor visitor)
  {
    // Keys are lowercased on construction, so a key built with format "TEXT/XML" finds a renderer
    // registered under "text/xml".
    Object found = rrMap.get(key);
    if (null != found)
    {
      if (found instanceof XMLFilterImpl)
      {
        visitor.visitXMLFilterImpl((XMLFilterImpl)found);
        return true;
      }
      else if (found instanceof PipelineExe)
      {
        visitor.visitPipeline((PipelineExe)found);
        return true;
      }
    }
    // Reached both for an unknown key and for a stored value of neither renderer type.
    return false;
  }

  /*
   *  Methods required for RecordRendererReaderEvents interface
   */
  public void renderer(RecordRepresentation key, XMLFilterImpl value)
  {
    put(key, value);
  }

  /*
   *  Methods required for RecordRendererReaderEvents interface
   */
  public void renderer(RecordRepresentation key, PipelineExe value)
  {
    put(key, value);
  }
  
  /*
   *  Utility method
   */
  private final void put(RecordRepresentation k, Object v)
  {
    rrMap.put(k, v);
    logger.fine("Adding to RecordRendererRegistry: " + k); //$NON-NLS-1$
  }
}
