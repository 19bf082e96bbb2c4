package com.esri.aims.mtier.model.admin;

import java.io.Serializable;

/**
 * Data container object for sde connection objects
 *<p><b>   Class:  SdeConnection  </b></p>
 *<p><b>   Implements: Serializable   </b></p>
 *<p><b>   Description: Data container for sde connections </b></p>
 *<ul>
 *	<li> returns getNode
 *	<li> returns getSysName
 *	<li> returns getUser
 *	<li> returns getPid
 *	<li> returns getServerStartTime
 *	<li> 	sets all fields
 *</ul>
 */

public class SdeConnection implements Serializable {
	/**
	 * Every field stays null until its setter runs. The values are kept as the strings passed in,
	 * with no parsing or checks, so a pid or a start time may be null or in any format.
	 */
	private String node = null;
	private String sysName = null;
	private String user = null;
	private String pid = null ;
	private String serverStartTime = null;
 
	public String getNode() {return this.node;}
	public String getSysName() {return this.sysName;}
	public String getUser() {return this.user;}
	public String getPid() {return this.pid;}
	public String getServerStartTime() {return this.serverStartTime;}
  public void setNode(String node) {this.node = node;}
  public void setSysName(String sysname) {this.sysName = sysname;}
  public void setPid(String pid) {this.pid = pid;}
  public void setUser(String user) {this.user = user;}
  public void setServerStartTime(String starttime) {this.serverStartTime = starttime;}
	
}//end  of class
