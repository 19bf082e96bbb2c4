/*
 * Creates a service on a virtual server through a ConnectionProxy when the tag ends, optionally
 * starts it, and publishes the Service and a status message in the page. The body is only
 * included; all the work happens in doEndTag, and only when connectionId is set. The status starts
 * as the bundle's Success text, and each failing step overwrites it. Starting is attempted only
 * while the status still equals Success. The Service object is stored under the tag's id whether
 * or not creation succeeded.
 */
package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag for adding a service to user specified virtual server
 */

public class CreateServiceTag extends TagSupport {

private ConnectionProxy connectionId = null;
private String name = null;
private String configFile = null;
/**
 * May be a String, a byte array or an InputStream; any other type leaves the config contents unset
 * by this tag.
 */
private Object configContents = null;
private String virtualServer = null;
/**
 * These default to empty strings rather than null, and release resets them to empty strings as
 * well.
 */
private String virtualServerType = "";
private String virtualServerVersion = "";
private String imageType = null;
private String outputCleanup = null;
private String outputDir = null;
private String outputURL = null;
private String pixelCount = null;
private String encode = null;
private String start = null;
/**
 * Name of the page attribute that receives the status message; when it is null, no status is
 * published.
 */
private String error = null;


public ConnectionProxy getConnectionId() {return this.connectionId;}
public void setConnectionId(ConnectionProxy inObj) {this.connectionId = inObj;}

public String getName() {return this.name;}
public void setName(String inStr) {this.name = inStr;}

public String getConfigFile() {return this.configFile;}
public void setConfigFile(String inStr) {this.configFile = inStr;}

public Object getConfigContents() {return this.configContents;}
public void setConfigContents(Object obj) {this.configContents = obj;}

public String getEncode() {return this.encode;}
public void setEncode(String inStr) {this.encode = inStr;}

public String getVirtualServer() {return this.virtualServer;}
public void setVirtualServer(String inStr) {this.virtualServer = inStr;}

public String getVirtualServerType() {return this.virtualServerType;}
public void setVirtualServerType(String inStr) {this.virtualServerType = inStr;}

public String getVirtualServerVersion() {return this.virtualServerVersion;}
public void setVirtualServerVersion(String inStr) {this.virtualServerVersion = inStr;}

public String getImageType() {return this.imageType;}
public void setImageType(String inStr) {this.imageType = inStr;}

public String getOutputCleanup() {return this.outputCleanup;}
public void setOutputCleanup(String inStr) {this.outputCleanup = inStr;}

public String getOutputDir() {return this.outputDir;}
public void setOutputDir(String inStr) {this.outputDir = inStr;}

public String getOutputURL() {return this.outputURL;}
public void setOutputURL(String inStr) {this.outputURL = inStr;}

public String getPixelCount() {return this.pixelCount;}
public void setPixelCount(String inStr) {this.pixelCount = inStr;}

public String getStart() {return this.start;}
public void setStart(String inStr) {this.start = inStr;}

public String getError() {return this.error;}
public void setError(String inStr) {this.error = inStr;}

/**
 * Builds and submits the service; with no connection nothing happens, and neither page attribute
 * is set.
 */
public void otherDoEndTagOperations() {

  String status = Res.getBundleText("Success");
  ConnectionProxy tempConn = this.getConnectionId();

  if(tempConn != null) {
      boolean debug = MapTag.debugMode;
      Service service = new Service();

      service.setName(this.getName());
      service.setConfigFile(this.getConfigFile());
      // Encoding is on only for true in any case; any other value, or null, leaves it off.
      boolean encode = false;
      if (this.getEncode() != null && this.getEncode().equalsIgnoreCase("true")){
        encode = true;
      }

      if(this.getConfigContents() instanceof String){
        service.setConfigContents((String) this.getConfigContents(), encode);
      }
      if(this.getConfigContents() instanceof byte[]){
        service.setConfigContents((byte[]) this.getConfigContents(), encode);
      }

      if(this.getConfigContents() instanceof InputStream){
        InputStream configContentsStream = (InputStream) this.getConfigContents();
        try {
          service.setConfigContents(configContentsStream, encode);
        } catch(IOException ex) {
          // A read failure does not stop the method: the service is still added, but the status no
          // longer equals Success, so starting is skipped.
          status = Res.getBundleText("ErrorSettingConfig");
        }
      }

      service.setVirtualServer(this.getVirtualServer(), this.getVirtualServerType(), this.getVirtualServerVersion());

      // Matched case-insensitively against png, jpg, gif, png8 and bmp; an unknown value such as
      // tiff leaves the image type unset by this tag.
      if(this.getImageType() != null) {
        if(this.getImageType().equalsIgnoreCase("png")){
          service.setImageType(Service.IMAGE_PNG);
        }
        if(this.getImageType().equalsIgnoreCase("jpg")){
          service.setImageType(Service.IMAGE_JPG);
        }
        if(this.getImageType().equalsIgnoreCase("gif")){
          service.setImageType(Service.IMAGE_GIF);
        }
        if(this.getImageType().equalsIgnoreCase("png8")){
          service.setImageType(Service.IMAGE_PNG8);
        }
        if(this.getImageType().equalsIgnoreCase("bmp")){
          service.setImageType(Service.IMAGE_BMP);
        }
      }

      // Parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException out of
      // doEndTag before the service is added; pixelCount below behaves the same way.
      if(this.getOutputCleanup() != null){
        service.setOutputCleanup(Integer.parseInt(this.getOutputCleanup()));
      }

      if(this.getOutputDir() != null){
        service.setOutputDir(this.getOutputDir());
      }

      if(this.getOutputURL() != null){
        service.setOutputURL(this.getOutputURL());
      }

      if(this.getPixelCount() != null){
        service.setPixelCount(Integer.parseInt(this.getPixelCount()));
      }

      try{
        service.addService(tempConn);
      } catch ( ErrorAndWarningException ex ) {
        // When errors are reported, the first server message becomes the status. An exception
        // without errors, or any other exception, gives the generic ErrorCreatingService text.
        if(ex.hasErrors() == true) {
          status=ex.getErrorMessageAt(0);
          if(debug){
            status = Res.getBundleText("ErrorCreatingService");
          }
        }
        else
          status=Res.getBundleText("ErrorCreatingService");
      } catch ( Exception ex1 ) {
        status=Res.getBundleText("ErrorCreatingService");
      }

      // The status is compared against the same bundle text, so any error from the steps above
      // prevents starting; start must also equal true, in any case.
      if(status.equalsIgnoreCase(Res.getBundleText("Success"))){
        if (this.getStart() != null){
          if (this.getStart().equalsIgnoreCase("true")){
            try{
              service.startService(tempConn);
            } catch ( ErrorAndWarningException ex ) {
              if(ex.hasErrors() == true) {
                status=ex.getErrorMessageAt(0);
                if(debug){
                  status = Res.getBundleText("ErrorStartingService");
                }
              }
              else
                status=Res.getBundleText("ErrorStartingService");
            } catch ( Exception ex1 ) {
              status=Res.getBundleText("ErrorStartingService");
            }
          }
        }
      }

      // The Service is stored even after a failed add; only the status variable tells success and
      // failure apart.
      this.pageContext.setAttribute(this.id, service);
      if (this.getError() != null){
        this.pageContext.setAttribute(this.error, status);
      }
  }
}

/**
 * Nothing needs to be set up before the body, which is always included.
 */
public int doStartTag() throws JspException {
  return javax.servlet.jsp.tagext.TagSupport.EVAL_BODY_INCLUDE;
}

public int doEndTag() throws JspException {
  otherDoEndTagOperations();
  return EVAL_PAGE;
}

/**
 * Resets every field to its initial value.
 */
public void release() {
  super.release();
  connectionId = null;
  name = null;
  configFile = null;
  configContents = null;
  virtualServer = null;
  virtualServerType = "";
  virtualServerVersion = "";
  imageType = null;
  outputCleanup = null;
  outputDir = null;
  outputURL = null;
  pixelCount = null;
  encode = null;
  start = null;
  error = null;
}

}
