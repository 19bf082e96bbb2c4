/*
 * Collects record representations with their renderer, either an XSLT URL or a DOM node, by acting
 * as the event sink of RecordRendererReader. Later it picks the best renderer for a requested
 * representation. Every registered representation is scored against the request, and the winner
 * goes to a RegistryVisitor method chosen by the kind of renderer stored.
 */
package com.esri.csw.servlet.config;

import com.esri.csw.model.RecordRepresentation;
import com.esri.ogc.ows.OWSParamValue;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;

public final class RecordRendererRegistry implements RecordRendererReader.RecordRendererReaderEvents {
  private static final Logger log = Logger.getLogger( RecordRendererRegistry.class.getName());
  /**
   * Keys are representations and values are a URL or a Node; putting an equal key replaces the
   * earlier value.
   */
  private final Map rrMap = new HashMap();

  /** return a score for each match
  */
  private int calcScore(RecordRepresentation map, RecordRepresentation input) {
    // Example: a registered entry with format text/xml and element set brief, matched against a
    // request for TEXT/XML with no element set, scores 1, because format matches and nothing
    // conflicts. A request with element set full conflicts and drops the score to 0.
    int score=0;
    // calculate score
    // no score means not matching at all, though the higher the score the better the match
    
    // these parts increase the score when they match
    if (null!=map.getFormat() && map.getFormat().equalsIgnoreCase(input.getFormat())) score++;
    if (null!=map.getSchema() && map.getSchema().equals(input.getSchema())) score++;
    if (null!=map.getTypeName() && map.getTypeName().equals(input.getTypeName())) score++;
    if (null!=map.getElementSetName() && map.getElementSetName().equalsIgnoreCase(input.getElementSetName())) score++;
    // these parts set score to zero when mismatching
    if (isNotNull(map.getFormat()) && isNotNull(input.getFormat()) && !map.getFormat().equalsIgnoreCase(input.getFormat())) score = 0;
    else if (isNotNull(map.getSchema()) && isNotNull(input.getSchema()) && !map.getSchema().equals(input.getSchema())) score = 0;
    else if (isNotNull(map.getTypeName()) && isNotNull(input.getTypeName()) && !map.getTypeName().equals(input.getTypeName())) score = 0;
    else if (isNotNull(map.getElementSetName()) && isNotNull(input.getElementSetName()) && !map.getElementSetName().equalsIgnoreCase(input.getElementSetName())) score = 0;
    return score;
  }

  private boolean isNotNull(String v) {
      return (null!=v && 0<v.length());
  }

  /**
   * Non-literal values, such as resolved qualified names, always count as set; literals count only
   * when their text is non-empty.
   */
  private boolean isNotNull(OWSParamValue v) {
      if (null==v) return false;
      if (v.isLiteral()) return isNotNull(v.toString());
      return true;
  }

  public boolean accept(RecordRepresentation rr, RegistryVisitor cbak) {
    // Starting below zero lets even a zero-score entry win, so a match is found whenever the
    // registry is non-empty. Ties keep whichever key HashMap iteration reaches first.
    int maxScore = -1;
    RecordRepresentation bestmatch = null;

    for (Iterator iter=rrMap.keySet().iterator(); iter.hasNext();) {
      RecordRepresentation key = (RecordRepresentation) iter.next();
      int score=calcScore(key,rr);
      if (score>maxScore) {
	bestmatch=key;
	maxScore=score;
      }
    }
    // Reached only when the registry is empty.
    if (null==bestmatch) {
      throw new RuntimeException("No matching representation!");
    }
    if (log.isLoggable(Level.FINE)) log.fine("Renderer choosen: " + bestmatch);
    Object ret=rrMap.get(bestmatch);
    if (null!=ret) {
      // Returns true only in the XSLT case; a Node renderer is visited but the method then returns
      // false.
      if (ret instanceof URL) {
	cbak.visitXslt((URL)ret, bestmatch);
	return true;
      } else if (ret instanceof Node) {
	cbak.visitNode((Node)ret, bestmatch);
      } else {
	throw new RuntimeException("Unrecognized object in renderer collection: "+ ret);
      }
    }
    return false;
  }

  public void renderer(RecordRepresentation reprez, URL xslt) {
    put(reprez, xslt);
  }

  public void renderer(RecordRepresentation reprez, Node xml) {
    put(reprez, xml);
  }

  private void put(RecordRepresentation reprez, Object x) {
    rrMap.put(reprez, x);
    if (log.isLoggable(Level.FINE)) log.fine("Adding to RecordRendererRegistry: "+ reprez);
  }

  public interface RegistryVisitor {
    void visitXslt(URL xslt, RecordRepresentation rr);
    void visitNode(Node documentFrag, RecordRepresentation rr);
  }
}
