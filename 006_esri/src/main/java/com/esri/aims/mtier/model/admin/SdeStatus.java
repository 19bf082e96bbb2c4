package com.esri.aims.mtier.model.admin;

/**
 * data container for  sde status  
 *<p><b>   Class:  SdeStatus   </b></p>
 *<p><b>   Implements: none   </b></p>
 *<ul>
 *	<li> acts a data container
 *	<li> returns the release of sde
 *	<li> returns number of connections to sde
 *	<li> returns status of the server
 *</ul>
 */


public class SdeStatus  {
	             
 /**
  * Filled only through the package-private setters, so code outside this package can read these
  * strings but not change them. Each stays null until set.
  */
 private String numConnections;
 private String release;	
 private String status;
 
 public String getNumConnections() {return numConnections;}
 public String getRelease() {return release;}
 public String getStatus() { return status;}
  

 void setRelease(String s) {this.release = s;}
 void setNumConnections(String s) {this.numConnections = s;}
 void setStatus(String s) {status = s;}

 private static void createStatus(String[] arg){
 	SdeStatus s = new SdeStatus();
 	
 }
}//end of class
