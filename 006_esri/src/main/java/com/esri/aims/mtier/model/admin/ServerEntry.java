/*
 * Records one access entry for a server as a name, a kind and the position of its access value in
 * Server.getAccessValues(); equality uses name and kind only.
 */
package com.esri.aims.mtier.model.admin;

class ServerEntry
{
  private final Server server;
  private String name;
  private String kind;
  private int index;
  
  ServerEntry(Server server, String name, String kind, String entry)
  {
    this.name = null;
    this.kind = null;
    this.index = 0;
    this.server = server;
    this.name = name;
    this.kind = kind;
    // Entry must be non-null and is lower-cased before lookup; an unknown value yields -1, which
    // becomes 0 unless VirtualServer.enabled is set.
    this.index = Server.getAccessValues().indexOf(entry.toLowerCase());
    if (this.index == -1 && !VirtualServer.enabled) {
      this.index = 0;
    }
  }
  
  String getName()
  {
    return this.name;
  }
  
  String getKind()
  {
    return this.kind;
  }
  
  String getEntry()
  {
    return Server.getAccessValues().get(this.index).toString();
  }
  
  public boolean equals(Object anObject)
  {
    try
    {
      ServerEntry query = (ServerEntry)anObject;
      return (getName().equals(query.getName())) && (getKind().equals(query.getKind()));
    }
    catch (ClassCastException cce) {}
    return false;
  }
}
