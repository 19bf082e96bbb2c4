package com.esri.csw.servlet.config;

/**
 * Marker interface for i18N messages.
 */
public interface Message {
}
