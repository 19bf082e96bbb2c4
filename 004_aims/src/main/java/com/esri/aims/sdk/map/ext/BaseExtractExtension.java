/*
 * Holds the extract settings for a layer (an output file name, an ordered list of output fields
 * and a clip flag) and converts them to and from an EXTRACTPARAMS AXL element. fromAXL fills the
 * settings from a parsed element. toAXL builds a new element tree from the current settings, using
 * the document's createElement. The layer is only stored and returned, and the capability methods
 * report no capability: false, type 0.
 */
package com.esri.aims.sdk.map.ext;

import com.esri.aims.sdk.axl.map.ExtractParamsElement;
import com.esri.aims.sdk.axl.map.IncompleteDictionaryException;
import com.esri.aims.sdk.axl.map.OutputFieldElement;
import com.esri.aims.sdk.axl.map.OutputFileElement;
import com.esri.aims.sdk.axl.map.Util;
import com.esri.aims.sdk.map.dpy.Layer;
import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlDocument;

import java.io.IOException;
import java.util.ArrayList;

public class BaseExtractExtension implements ExtractExtension {

  public boolean getLayerCapabilityAvailable() {
    return false;
  }

  public int getLayerCapabilityType() {
    return 0;
  }

  public Layer getLayer() {
    return layer;
  }

  public void setLayer(Layer layer) {
    this.layer = layer;
  }

  public String getID() {
    return "Extract";
  }

  /**
   * Any node that is not an ExtractParamsElement is rejected. The clip flag is always copied, but
   * the file and the fields are read only when an OUTPUTFILE child exists, so without one the
   * earlier file value stays.
   */
  public void fromAXL(ElementNode node) throws IOException {
    if (!(node instanceof ExtractParamsElement)) {
      throw new IllegalArgumentException();
    }
    ExtractParamsElement extractParams = (ExtractParamsElement) node;
    clip = extractParams.getClip();
    if (extractParams.getOutputFile() == null) {
      return;
    }
    OutputFileElement outputFile = extractParams.getOutputFile();
    file = outputFile.getFile();
    OutputFieldElement outputFields[] = outputFile.getOutputFields();
    for (int i = 0; i < outputFields.length; i++) {
      // Fields are appended to the existing list rather than replacing it, so calling fromAXL
      // twice on one object leaves each field listed twice.
      addOutputField(outputFields[i].createFromAXL());
    }

  }

  public ElementNode toAXL(XmlDocument document) throws IOException {
    if (document == null) {
      throw new IllegalArgumentException();
    }
    ExtractParamsElement extractParams = (ExtractParamsElement) document
        .createElement("EXTRACTPARAMS");
    // A null from the document's element factory is reported as IncompleteDictionaryException.
    if (extractParams == null) {
      throw new IncompleteDictionaryException();
    }
    OutputFileElement outputFile = (OutputFileElement) document
        .createElement("OUTPUTFILE");
    if (!Util.isEmptyAttribute(getFile())) {
      outputFile.setFile(getFile());
    }
    for (int i = 0; i < outputFields.size(); i++) {
      OutputFieldElement outputField = (OutputFieldElement) document
          .createElement("OUTPUTFIELD");
      OutputField field = (OutputField) outputFields.get(i);
      // A name or alias that Util.isEmptyAttribute reports as empty is left off the OUTPUTFIELD
      // element.
      if (!Util.isEmptyAttribute(field._name)) {
        outputField.setName(field._name);
      }
      if (!Util.isEmptyAttribute(field._alias)) {
        outputField.setAlias(field._alias);
      }
      outputFile.addOutputField(outputField);
    }

    // OUTPUTFILE is attached only if it has a file name or at least one field, so default settings
    // give a bare EXTRACTPARAMS.
    if (!Util.isEmptyAttribute(getFile()) || outputFields.size() > 0) {
      extractParams.setOutputFile(outputFile);
    }
    // When clip is false, no clip value is set on the element.
    if (clip) {
      extractParams.setClip(getClip());
    }
    return extractParams;
  }

  public void addOutputField(OutputField field) {
    outputFields.add(field);
  }

  public OutputField[] getOutputFields() {
    return (OutputField[]) outputFields.toArray(new OutputField[outputFields.size()]);
  }

  public void setFile(String file) {
    this.file = file;
  }

  public String getFile() {
    return file;
  }

  public void setClip(boolean clip) {
    this.clip = clip;
  }

  public boolean getClip() {
    return clip;
  }

  /**
   * Starts with no file, clip off, an empty field list and no layer.
   */
  public BaseExtractExtension() {
    file = null;
    clip = false;
    outputFields = null;
    layer = null;
    outputFields = new ArrayList();
  }

  private String file;
  private boolean clip;
  private ArrayList outputFields;
  private Layer layer;
 
}
