/*
 * Declares an empty interface with no members.
 */
package com.esri.aims.mtier.csw.servlet.configuation;

public interface Message {
}
