/*
 * Holds one server configuration record: the constructor stores the owning Server together with
 * name, type, version, description, path and owner, and the package-private getters return those
 * values unchanged, since nothing else assigns them.
 */
package com.esri.aims.mtier.model.admin;

import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

class ServerConfig
{
  private final Server server;
  private String name = null;
  private String type = null;
  private String version = null;
  private String description = null;
  private String path = null;
  /**
   * The empty-string default never survives, because the constructor always overwrites it with its
   * argument, which may be null.
   */
  private String owner = "";
  
  ServerConfig(Server server, String name, String type, String version, String description, String path, String owner)
  {
    boolean enabled = VirtualServer.enabled;
    this.server = server;
    this.name = name;
    this.type = type;
    this.version = version;
    this.description = description;
    this.path = path;
    this.owner = owner;
    if (enabled) {
      Symbol.enabled = !Symbol.enabled;
    }
  }
  
  String getName()
  {
    return this.name;
  }
  
  String getType()
  {
    return this.type;
  }
  
  String getVersion()
  {
    return this.version;
  }
  
  String getDescription()
  {
    return this.description;
  }
  
  String getPath()
  {
    return this.path;
  }
  
  String getOwner()
  {
    return this.owner;
  }
}
