package com.esri.aims.mtier.control.taglibraries;

import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.admin.Server;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;
import com.esri.aims.mtier.resources.Res;

/**
 Administrative Tag
 adds or removes containers on a named server
 through the given connection.
 */
public class AdminServerTag extends javax.servlet.jsp.tagext.TagSupport {

  /** the ConnectionProxy , holding the server and port/service data*/
  private ConnectionProxy connectionId = null;
  /** name of server*/
  private String name = null;
  /** the id of the newly added container*/
  private String addedId = null;
  /** the id to remove container */
  private String removeId = null;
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
   * Returns the name property.
   *
   * @return (String)  name of the server.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name property.
   *
   * @param name (String)  name of the server.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the removeId property.
   *
   * @return (String) The id to remove.
   */
  public String getRemoveId() {
    return removeId;
  }

  /**
   * Sets the removeId property.
   * Id of container to remove.
   *
   * @param removeId (String) The ID of the container to remove from the server.
   */
  public void setRemoveId(String removeId) {
    this.removeId = removeId;
  }

  /**
   * Returns the addedId property.
   *
   * @return (String) The name of the variable holding the ID of the newly added container.
   */
  public String getAddedId() {
    return addedId;
  }

  /**
   * Sets the addedId property.
   * variable name to hold the Id of the newly added container
   *
   * @param addedId (String) The variable name.
   */
  public void setAddedId(String addedId) {
    this.addedId = addedId;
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
   * Processing once the AdminServerTag has been read.
   * Method used to determine action & perform action as neccessary
   * action supported -
   * <li>addContainer
   * <li>removeContainer
   */
  public void otherDoEndTagOperations() {
    boolean showErrorMessage = MapTag.debugMode;
    String errorMessage = Res.getBundleText("Success");
    // what action is sent
    ConnectionProxy connectionProxy = getConnectionId();
    if (connectionProxy != null) {
		// The action is matched without regard to case; an unknown action leaves the message at
		// Success.
		if ( getAction().equalsIgnoreCase("addContainer") ){
			try{
				String addedid = "";
				Server server = Server.getServer(getName(),connectionProxy);
                // The count is taken before adding so it indexes the new container, e.g. with 2
                // existing containers the new ID is ids[2], which assumes new IDs are appended at
                // the end.
                int cCount = server.getContainerCount();
				
				if ( server.addContainer(connectionProxy) == true ) {
                    String[] ids = server.getContainerIDs();
                    addedid = ids[cCount];
				}
				// The added ID stays empty when addContainer returns false.
				if ( addedId != null ) {
					pageContext.setAttribute(addedId,addedid);
				}
			}
			catch( ErrorAndWarningException e ){
				if ( e.hasErrors() ){
					errorMessage = e.getErrorMessageAt(0);
					// In debug mode the generic message replaces the server's own text.
					if(showErrorMessage){
						errorMessage = Res.getBundleText("ErrorAddingContainer");
					}
				}
			  else{
				errorMessage = Res.getBundleText("ErrorAddingContainer");
			  }
			}
			catch (Exception e){
				errorMessage = Res.getBundleText("ErrorAddingContainer");
			}
		}
		if ( getAction().equalsIgnoreCase("removeContainer") ){
			try{
				Server server = Server.getServer(getName(),connectionProxy);
				// Without a removeId nothing is removed and the result still reads Success.
				if ( getRemoveId() != null ){
					server.removeContainer(getRemoveId(),connectionProxy );
				}
			}
			catch(ErrorAndWarningException e){
				if ( e.hasErrors() ) {
					errorMessage = e.getErrorMessageAt(0);
					if(showErrorMessage){
						errorMessage = Res.getBundleText("ErrorRemovingContainer");
					}
				}
			  else{
				   errorMessage = Res.getBundleText("ErrorRemovingContainer");
			  }
			}
			catch(Exception e){
				errorMessage = Res.getBundleText("ErrorRemovingContainer");
			}
		}
		// The error attribute names the page variable and must be set, because setAttribute does
		// not accept a null name.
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
    name = null;
    addedId = null;
    removeId = null;
    action = null;
    error = null;
  }  

}
