package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Service;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

/**
 Administrative Tag
 starts, stops or removes a service
 through the given connection.
 */
public class AdminServiceTag extends javax.servlet.jsp.tagext.TagSupport {

  /** the ConnectionProxy , holding the server and port/service data*/
  private ConnectionProxy connectionId = null;
  /** the service object */
  private Service service = null;
  /**the action to perform*/
  private String action = null;
  /** the error message*/
  private String error = null;


  /**
   * Returns the connectionId property.
   *
   * @return (ConnectionProxy) The connection.
   */
  public ConnectionProxy getConnectionId() {
    return connectionId;
  }


  /**
   * Sets the connectionId property.
   *
   * @param connectionId (ConnectionProxy) The connection.
   */
  public void setConnectionId(ConnectionProxy connectionId) {
    this.connectionId = connectionId;
  }


  /**
   * Returns the service property.
   *
   * @return (Service)  service object.
   */
  public Service getService() {
    return service;
  }

  /**
   * Sets the service property.
   *
   * @param service (Service)  service object.
   */
  public void setService(Service service) {
    this.service = service;
  }


  /**
   * Returns the action property.
   *
   * @return (String) action to take.
   * Holds the type of action request to perform.
   */
  public String getAction() {
    return action;
  }

  /**
   * Sets the action.
   *
   * @param action (String) The action to perform.
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Returns the error property.
   *
   * @return (String) The name of the variable holding the error message.
   */
  public String getError() {
    return error;
  }

  /**
   * Sets the error property.
   *
   * @param error (String) The name of the variable holding the error message or Success.
   */
  public void setError(String error) {
    this.error = error;
  }

  /**
   * Processing once the AdminServiceTag has been read.
   * Method used to determine action & perform action as neccessary
   * action supported -
   * <li>start
   * <li>stop
   * <li>remove
   */
  public void otherDoEndTagOperations() {
    boolean showErrorMessage = MapTag.debugMode;
    String errorMessage = Res.getBundleText("Success");
    // what action is sent
    ConnectionProxy connectionProxy = getConnectionId();
    if (connectionProxy != null) {
		if ( getAction().equalsIgnoreCase("start") ){
			try{
                service.startService(connectionProxy);
			}
			catch( ErrorAndWarningException e ){
				if ( e.hasErrors() ){
					errorMessage = e.getErrorMessageAt(0);
					// In debug mode the localized generic text replaces the first server error.
					if(showErrorMessage){
						errorMessage = Res.getBundleText("ErrorStartingService");
					}
				}
			  else{
				errorMessage = Res.getBundleText("ErrorStartingService");
			  }
			}
			catch(Exception e){
				 errorMessage = Res.getBundleText("ErrorStartingService");
			}
		}
		if ( getAction().equalsIgnoreCase("stop") ){
			try{
                service.stopService(connectionProxy);
			}
			catch(ErrorAndWarningException e){
				if ( e.hasErrors() ) {
					errorMessage = e.getErrorMessageAt(0);
					if(showErrorMessage){
						errorMessage = Res.getBundleText("ErrorStoppingService");
					}
				}
			  else{
				   errorMessage = Res.getBundleText("ErrorStoppingService");
			  }
			}
			catch(Exception e){
				errorMessage = Res.getBundleText("ErrorStoppingService");
			}
		}
		if ( getAction().equalsIgnoreCase("remove") ){
			try{
                service.removeService(connectionProxy);
			}
			catch(ErrorAndWarningException e){
				if ( e.hasErrors() ) {
					errorMessage = e.getErrorMessageAt(0);
					if(showErrorMessage){
						errorMessage = Res.getBundleText("ErrorRemovingService");
					}
				}
			  else{
				   errorMessage = Res.getBundleText("ErrorRemovingService");
			  }
			}
			catch(Exception e){
				errorMessage = Res.getBundleText("ErrorRemovingService");
			}
		}
		// Set for every action string, including unknown ones, which report Success.
		pageContext.setAttribute(error,errorMessage);
		
	}
  }


  /**
   * Called on a Start Tag.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
    return (javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE);
  }

  /**
   * Called on an End Tag.
   *
   * @return EVAL_PAGE
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    otherDoEndTagOperations();
    return (javax.servlet.jsp.tagext.Tag.EVAL_PAGE);
  }
  
  /**
   * Releases variables.
   * Called so that this object can be reused
   */
  public void release(){
    super.release();
    connectionId = null;
    service = null;
    action = null;
    error = null;
  }  

}
