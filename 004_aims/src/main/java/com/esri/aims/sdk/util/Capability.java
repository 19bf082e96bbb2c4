package com.esri.aims.sdk.util;

/**
 * A named capability.
 * Capabilities can be {@link #isAvailable() available},
 * can {@link #isEnabled() be enabled},
 * and can {@link #isEnablingAllowed() change enablement}.
 * @see Capabilities
 */
public final class Capability {
  private String name;
  private String description;
  private boolean available;
  private boolean enabled;
  private boolean enablingAllowed;

  /**
   * Checks whether the capability is available AND enabled.
   * @return true if ok to use
   */
  public boolean isOkToUse() {
    // Both flags are required; an enabled capability that is not available is not ok to use.
    return isAvailable() && isEnabled();
  }

  /**
   * Sets whether this class allows enabling/disabling this capability.
   * Set this to false to permanently enable or disable the capability.
   * @see #setEnabled
   */
  final void setEnablingAllowed(boolean b) {
    // Package-private, so only classes in this package can lock or unlock the enabled state.
    this.enablingAllowed = b;
  }

  /**
   * Specifies whether this class has the capability at hand.
   * @see #setEnabled
   */
  final void setAvailable(boolean b) {
    this.available = b;
  }

  /**
   * Checks whether the capability is enabled, 
   * but does not check whether this class has the capability at hand.
   * @return true if enabled
   * @see #isOkToUse isOkToUse
   */
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Enables or disables the capability if enablingAllowed is true.
   * @param b enable (true) or disable (false)
   * @exception IllegalStateException if enabling is not allowed
   */
  public void setEnabled(boolean b) {
    // Throws even when b equals the current value.
    if (false == this.enablingAllowed)
      throw new IllegalStateException();
    this.enabled = b;
  }

  /**
   * Checks whether class allows enabling and disabling this capability.
   * @return false if the class enables or disables the capability
   */
  public boolean isEnablingAllowed() {
    return this.enablingAllowed;
  }

  /**
   * Checks whether this class has the capability at hand.
   * @return true if class has it
   */
  public boolean isAvailable() {
    return this.available;
  }

  /**
   * Gets capability description.
   * @return description
   * @see #getName name 
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Gets capability identifier.
   * @return identifier
   * @see #getDescription description
   */
  public String getName() {
    return this.name;
  }

  /**
   * Creates a capability with the specified attributes.
   * @param name capability identifier
   * @param description capability description
   * @param available true if class has the capability
   * @param enabled true if the capability is enabled
   * @param enablingAllowed true if the class can enable and disable the capability
   * @exception IllegalArgumentException if the name or description is null
   */
  public Capability(String name, String description, boolean available, boolean enabled, boolean enablingAllowed) {
    // A null name or description is rejected before any field is set.
    if (name == null || description == null)
      throw new IllegalArgumentException();
    this.name = name;
    this.description = description;
    setAvailable(available);
    // allow enabling first so that setEnabled does not throw IllegalStateException
    setEnablingAllowed(true);
    setEnabled(enabled);
    // Applied last so a capability built with enablingAllowed false keeps its initial enabled
    // value and rejects every later setEnabled call.
    setEnablingAllowed(enablingAllowed);
  }
} // Capability
