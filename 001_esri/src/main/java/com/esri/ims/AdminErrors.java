/*
 * Holds the message texts of admin errors, each led by its bracketed code. The admin functions
 * pair each text with the matching negative number, for example XML_NAME_MISSING_MESSAGE with -102
 * and XML_SERVICE_EXISTS_MESSAGE with -132.
 */
package com.esri.ims;

/**
 * Messages of the admin errors.
 */
public class AdminErrors
{
  public static final String XML_SERVICE_NAME_MISSING_MESSAGE = "[ERR0131] Service name is missing.";
  public static final String XML_NAME_MISSING_MESSAGE = "[ERR0102] Name is missing.";
  public static final String XML_SERVICEGROUP_NOT_FOUND_MESSAGE = "[ERR0118] Virtual Server not found.";
  public static final String XML_GROUP_NOT_FOUND_MESSAGE = "[ERR0108] Group not found.";
  public static final String XML_SERVICE_NOT_CREATED_MESSAGE = "[ERR0120] Service could not be created.";
  public static final String XML_CMD_FAILED_MESSAGE = "[ERR0130] Command failed: no Server Instance of the Virtual Server is available.";
  public static final String XML_SERVICE_EXISTS_MESSAGE = "[ERR0132] Service already exists.";
  public static final String XML_SERVICE_UPDATES_FAILED_MESSAGE = "[ERR0154] Service could not be updated on the Server Instances.";
  public static final String XML_SERVICE_UPDATE_TIMED_OUT_MESSAGE = "[ERR0180] Service update timed out.";
}
