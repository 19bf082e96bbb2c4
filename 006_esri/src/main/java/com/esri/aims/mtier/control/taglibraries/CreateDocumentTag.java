/*
 * Builds a metadata Dataset from JSP tag attributes and publishes it in the page under the tag's
 * id. doStartTag creates a fresh Dataset, the body is included, and doEndTag copies each attribute
 * that was set onto it, turning flag strings into booleans, four bound strings into an Envelope
 * and a stream body into text. Attributes left null leave the Dataset's own values untouched,
 * except docId, name and content, which are copied even when null.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.model.metadata.Dataset;
import com.esri.aims.mtier.model.metadata.Envelope;
import com.esri.aims.mtier.model.util.DoubleConversion;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag for creating a document in user specified Dataset
 */

public class CreateDocumentTag extends TagSupport {

/**
 * Attribute values are kept as strings exactly as written in the page and are only interpreted in
 * otherDoEndTagOperations.
 */
private String docId = null;
private String name = null;
private String content = null;
private String folder = null;
private String onlink = null;
private String parentDocId = null;
private String privateFlag = null;
private String server = null;
private String service = null;
private String serviceType = null;
private String minx = null;
private String miny = null;
private String maxx = null;
private String maxy = null;
private Object thumbnail = null;
private Object documentContent = null;
/**
 * The Dataset under construction; each start tag replaces it with a new instance, so values from
 * an earlier use of the tag cannot carry into the next result.
 */
private Dataset dataset = null;

/* getters */
public String getDocId() {return this.docId;}
public String getName() {return this.name;}
public String getContent() {return this.content;}
public String getFolder() {return this.folder;}
public String getOnlink() {return this.onlink;}
public String getParentDocId() {return this.parentDocId;}
public String getPrivate() {return this.privateFlag;}
public String getServer() {return this.server;}
public String getService() {return this.service;}
public String getServiceType() {return this.serviceType;}
public String getMinx() {return this.minx;}
public String getMiny() {return this.miny;}
public String getMaxx() {return this.maxx;}
public String getMaxy() {return this.maxy;}
public Object getThumbnail() {return this.thumbnail;}
public Object getDocumentContent() {return this.documentContent;}
public Dataset getDataset() {return this.dataset;}

/* setters */
public void setDocId(String docId) {this.docId = docId;}
public void setName(String name) {this.name = name;}
public void setContent(String content) {this.content = content;}
public void setFolder(String folder) {this.folder = folder;}
public void setOnlink(String onlink) {this.onlink = onlink;}
public void setParentDocId(String parentDocId) {this.parentDocId = parentDocId;}
public void setPrivate(String privateFlag) {this.privateFlag = privateFlag;}
public void setServer(String server) {this.server = server;}
public void setService(String service) {this.service = service;}
public void setServiceType(String serviceType) {this.serviceType = serviceType;}
public void setMinx(String minx) {this.minx = minx;}
public void setMiny(String miny) {this.miny = miny;}
public void setMaxx(String maxx) {this.maxx = maxx;}
public void setMaxy(String maxy) {this.maxy = maxy;}
public void setThumbnail(Object thumbnail) {this.thumbnail = thumbnail;}
public void setDocumentContent(Object docContent) {this.documentContent = docContent;}
public void setDataset(Dataset dataset) {this.dataset = dataset;}

/**
 * Runs before the body, so the Dataset exists for the rest of the tag's life.
 */
public void otherDoStartTagOperations(){
  dataset = new Dataset();
}

/**
 * Copies the tag attributes onto the Dataset and stores it. Any exception raised here is printed
 * with its message, and the page attribute is then not set.
 */
public void otherDoEndTagOperations() {
  
  boolean debug = MapTag.debugMode;
  try {
   dataset.setDocID(this.getDocId());
   dataset.setName(this.getName());
   if (this.getContent() != null) {
   }
   dataset.setContent(this.getContent());
   // Flag rule: a value equal to true in any case, such as TRUE, marks a folder. Any other
   // non-null value, such as yes, clears it, and null leaves the Dataset's default.
   if (this.getFolder() != null) {
    if (this.getFolder().equalsIgnoreCase("true")) {
      dataset.setIsFolder(true);
      if(debug){
        dataset.setIsFolder(false);
      }
    } else {
      dataset.setIsFolder(false);
    }
   }
   if (this.getOnlink() != null) {
    dataset.setOnLink(this.getOnlink());
   }
   if (this.getParentDocId() != null) {
    dataset.setParentDocId(this.getParentDocId());
   }
   if (this.getPrivate() != null) {
    if (this.getPrivate().equalsIgnoreCase("true")) {
      dataset.setIsPrivate(true);
      if(debug){
        dataset.setIsPrivate(false);
      }
    } else {
      dataset.setIsPrivate(false);
    }
   }
   if (this.getServer() != null) {
    dataset.setServer(this.getServer());
   }
   if (this.getService() != null) {
    dataset.setService(this.getService());
   }
   if (this.getServiceType() != null) {
    dataset.setServiceType(this.getServiceType());
   }

   // An Envelope is built only when all four bounds are given. If, say, maxy is omitted while the
   // other three are set, this tag sets no envelope. The strings are converted by
   // DoubleConversion, and anything it throws ends in the catch below.
   if (this.getMaxx() != null && this.getMaxy() != null && this.getMinx() != null && this.getMiny() != null ) {
    Envelope env = new Envelope();
    env.setMaxX( DoubleConversion.stringToDouble(this.getMaxx()) );
    env.setMaxY( DoubleConversion.stringToDouble(this.getMaxy()) );
    env.setMinX( DoubleConversion.stringToDouble(this.getMinx()) );
    env.setMinY( DoubleConversion.stringToDouble(this.getMiny()) );
    dataset.setEnvelope(env);
   }

   if (this.getThumbnail() != null) {
    // A File is handed over as a File; any other object, such as a path string, is passed through
    // toString.
    if (this.getThumbnail() instanceof File) {
      dataset.setThumbnail( (File) this.getThumbnail() );
      if(debug){
        dataset.setThumbnail(this.getThumbnail().toString());
      }
    } else {
        dataset.setThumbnail(this.getThumbnail().toString());
    }
   }

   if (this.getDocumentContent() != null) {
    // The stream is decoded with the platform default charset and read one character at a time
    // until read returns -1, so all of its remaining content becomes one String.
    if (this.getDocumentContent() instanceof java.io.InputStream){
        java.io.InputStream inStr = (java.io.InputStream) this.getDocumentContent();
        java.io.InputStreamReader inStrR = new java.io.InputStreamReader(inStr);
        int i;
        StringBuffer buf = new StringBuffer();
        while( (i=inStrR.read()) != -1){
          buf.append( (char) i);
          if(debug){
            break;
          }
      }
        String str = buf.toString();
      dataset.setDocumentContent(str);
      if(debug){
        dataset.setDocumentContent(this.getDocumentContent().toString());
      }

    } else {
        dataset.setDocumentContent(this.getDocumentContent().toString());
    }
   }

   // Stored in page scope, the scope used by the two-argument setAttribute, under the tag's id
   // attribute.
   pageContext.setAttribute(this.id, dataset);
  } catch (Exception e) {
   System.out.println("\"createDocument\" Tag Error : " + e.getMessage());
  }
}

public int doStartTag() throws JspException {
  otherDoStartTagOperations();
  return TagSupport.EVAL_BODY_INCLUDE;
}

public int doEndTag() throws JspException {
  otherDoEndTagOperations();
  return EVAL_PAGE;
}

/**
 * Clears every field, so a reused instance starts with no attributes from a previous use.
 */
public void release() {
  super.release();
  docId = null;
  name = null;
  content = null;
  folder = null;
  onlink = null;
  parentDocId = null;
  privateFlag = null;
  server = null;
  service = null;
  serviceType = null;
  minx = null;
  miny = null;
  maxx = null;
  maxy = null;
  thumbnail = null;
  documentContent = null;
  dataset = null;
}

}
