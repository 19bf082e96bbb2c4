package com.esri.aims.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents a collection of {@link Capability Capability} objects.
 * They are indexed by {@link Capability#getName() name}.
 */
public class Capabilities {
  /**
   * Capabilities are kept in insertion order, and indexByName maps each name to its position in
   * this list, so both must be updated together.
   */
  private ArrayList capabilities = new ArrayList();
  private HashMap indexByName; // Map<String, Integer>

  /**
   * Sets whether the state of a capability can be changed.
   * @param name capability identifier
   * @param b true if the capability can be enabled or disabled
   * @see Capability#setEnablingAllowed(boolean)
   */
  protected void setEnablingAllowed(String name, boolean b) {
    // An unknown name is ignored without error.
    Capability cap = getCapability(name);
    if (cap != null)
      cap.setEnablingAllowed(b);
  }

  /**
   * Specifies whether a capability exists.
   * @param name capability identifier
   * @param b true if the capability exists
   * @see Capability#setAvailable(boolean)
   */
  protected void setAvailable(String name, boolean b) {
    Capability cap = getCapability(name);
    if (cap != null)
      cap.setAvailable(b);
  }

  /**
   * Registers a capability in the list. The capability must have a valid name.
   * @param cap Capability
   * @return the position where the capability was added, -1 if it exists
   */
  private final int register(Capability cap) {
    // Returns -1 when the name is already present; the existing entry is kept and the new object
    // is not stored.
    int i = -1;
    String key = cap.getName();
    if (!this.indexByName.containsKey(key)) {
      // The new position is the list size before adding; nothing is ever removed, so stored
      // positions stay valid.
      i = this.capabilities.size();
      this.capabilities.add(cap);
      Integer value = new Integer(i);
      this.indexByName.put(key, value);
    }
    return i;
  }

  /**
   * Adds a capability to the collection.
   * @param cap object to be added
   * @return the position where the capability was added, -1 if it exists
   * @exception IllegalArgumentException if the capability is null
   * @see Capability#Capability(String, String, boolean, boolean, boolean)
   */
  public int addCapability(Capability cap) {
    if (cap == null)
      throw new IllegalArgumentException();
    return register(cap);
  }

  /**
   * Adds a capability with the specified characteristics to the collection.
   * @param name a unique id
   * @param description description of the capability
   * @param availability true if the capability exists
   * @param state true if the capability is enabled
   * @param changing true if the state of the capability can be changed
   * @return the position where the capability was added, -1 if it exists
   * @exception IllegalArgumentException if the attributes of the capability are invalid
   * @see Capability#Capability(String, String, boolean, boolean, boolean)
   */
  public int addCapability(String name, String description, boolean availability, boolean state, boolean changing) {
    // The constructor rejects a null name or description, so register always gets a non-null key.
    Capability cap = new Capability(name, description, availability, state, changing);
    return register(cap);
  }

  /**
   * Gets a capability by its identifier.
   * @param name capability id
   * @return the capability object, null if there is no capability 
   * by that name in the list
   * @see #getCapability(int)
   */
  public Capability getCapability(String name) {
    Capability o = null;
    // No entry is ever stored under a null key, so a null name yields null.
    if (this.indexByName.containsKey(name)) {
      int i = ((Integer) this.indexByName.get(name)).intValue();
      o = (Capability) this.capabilities.get(i);
    }
    return o;
  }

  /**
   * Gets a capability at the specified position.
   * @param i position
   * @return the capability object at the position
   * @exception IndexOutOfBoundsException if the position is out of bounds
   * @see #getCapability(String)
   */
  public Capability getCapability(int i) {
    // Positions match the values returned by addCapability.
    return (Capability) this.capabilities.get(i);
  }

  /**
   * Gets the number of capabilities.
   * @return length of list of capabilities
   */
  public int size() {
    return this.capabilities.size();
  }

  /**
   * Creates an empty collection.
   */
  public Capabilities() {
    this.indexByName = new HashMap();
  }
} // Capabilities
