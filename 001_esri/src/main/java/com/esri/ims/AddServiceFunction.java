package com.esri.ims;

import com.esri.cat.AlreadyExistsException;
import com.esri.cat.Catalog;
import com.esri.cat.Environment;
import com.esri.cat.EnvironmentImpl;
import com.esri.cat.Group;
import com.esri.cat.GroupSet;
import com.esri.cat.LocaleImpl;
import com.esri.cat.Service;
import com.esri.cat.ServiceGroup;
import com.esri.cat.Tasker;
import com.esri.cat.UifontImpl;
import com.esri.core.Core;
import com.esri.core.NoSuchServerException;
import com.esri.util.Codecs;
import com.esri.util.Crypto;
import com.esri.util.FileSystemUtil;
import com.esri.util.IntStringStruct;
import com.esri.util.Logfile;
import com.esri.util.Out;
import com.esri.util.Resource;
import com.esri.util.XmlUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This function handles the command <ADDSERVICE>.
 */
final class AddServiceFunction implements AdminFunction
{
	String errorMessages;
	String warningMessages;
	boolean hasWarnings;
	ServiceDispatcher serviceDispatcher;
    StringBuffer response;
	boolean timedOut;
	
    
	/**
	 * This is the entry point for the <ADDSERVICE> request.
	 */ 
    public String exec( Element requestElement, Core imsCore, Catalog imsCatalog, File binaryContent ) throws AdminFunctionException 
	{
		Hashtable privateServiceHash = new Hashtable(3);
        String serviceName;
	    String serviceGroupName;
	    String serviceDesc;	
		String privateServiceType;
		String privateServiceName; 
		String errorText0;
		boolean successfulLaunch = true;
        ServiceGroup serviceGrp = null;
        Service service = null;
		Vector warnings = new Vector();
		String unauthorizedMonitors = "";
        resetState();

        
		response.append(Global.XML_HEADER);	

		// We get the service group name, the service name and the description.
		serviceGroupName = XmlUtil.GetAttribute( requestElement, "servicegroup" );
		serviceName = XmlUtil.GetAttribute( requestElement, "name" );
		serviceDesc = XmlUtil.GetAttribute( requestElement, "desc" );

		// We have to make sure that the service name is not null.
		if(serviceName == null)
        {
			response.append(Global.XML_SERVICE_NAME_MISSING);

			String message = AdminErrors.XML_SERVICE_NAME_MISSING_MESSAGE;			
			int errorCode = -131;
			AdminFunctionException afe = new AdminFunctionException(errorCode, message);
			throw(afe);
        }

		// We have to make sure that the service group name is not null.
        if(serviceGroupName == null)
        {
			response.append(Global.XML_NAME_MISSING);

			String message = AdminErrors.XML_NAME_MISSING_MESSAGE;			
			int errorCode = -102;
			AdminFunctionException afe = new AdminFunctionException(errorCode, message);
			throw(afe);
        }

		// We have to get the ServiceGroup for this new service.
		if (com.esri.util.Global.debug)
		{
			errorText0 = Resource.formatMessage2("LookingForResourceNameTemp", serviceGroupName, "SERVICEGROUP"); 
			Out.println(errorText0 );		
		}
        serviceGrp = imsCatalog.getServiceGroup(serviceGroupName);
         
		if(serviceGrp == null)
        {
			if (com.esri.util.Global.debug)
			{
				errorText0 = Resource.formatMessage2("LookingForResourceNameNotFound", "SERVICEGROUP", serviceGroupName);
				Out.println(errorText0 );		
			}
			response.append(Global.XML_SERVICEGROUP_NOT_FOUND);

			String message = AdminErrors.XML_SERVICEGROUP_NOT_FOUND_MESSAGE;			
			int errorCode = -118;
			AdminFunctionException afe = new AdminFunctionException(errorCode, message);
			throw(afe);
		}

		/*
		 * Check 1:
		 * Check to see if all the monitors running for the Service Group that
		 * we are adding the Service to have been authorized from the ArcIMS Administrator.
		 * If not we include warning(s) in the response.
		 */	
		String prefix = "";
        Vector unAuthorizedMonitors = imsCatalog.getUnauthorizedMonitorNames( serviceGroupName );
        if (unAuthorizedMonitors.size() > 0)
        {
			unauthorizedMonitors = com.esri.util.Global.getCommaSeparetedList(unAuthorizedMonitors );

			errorText0 = Resource.formatMessage2("ArcIMSNotAuthorized", "ArcIMS", unauthorizedMonitors );
			String message = prefix + errorText0;			
			int errorCode =	190;
            IntStringStruct warningItem = new IntStringStruct(errorCode, message);
	        warnings.add(warningItem); 
        }

        /*
		 * Check 2:
		 * Check to see if all the monitors running for the Service Group that
		 * we are adding the Service to are available.
		 * If not we include warning(s) in the response.
		 */	
		String unavailableMonitors = "";
        Vector unAvailableMonitors = imsCatalog.getUnavailableMonitorNames( serviceGroupName );
		if (unAvailableMonitors.size() > 0) 
		{
			unavailableMonitors = com.esri.util.Global.getCommaSeparetedList(unAvailableMonitors);

			errorText0 = Resource.formatMessage2("ArcIMSNotAvailable", "ArcIMS", unavailableMonitors );
			String message = errorText0;		
			int errorCode =	191;
            IntStringStruct warningItem = new IntStringStruct(errorCode, message);
	        warnings.add(warningItem);
        }

		/*
		 * Check 3:
		 * Check to see if the Service Group has any monitors associated with it.
		 * If not we include warning(s) in the response and we disregard the request
		 * to add the Service.
		 */	
		if (!serviceGrp.getContainerNames().hasMoreElements()) // Servicegroup has no servers.
		{
			if (com.esri.util.Global.debug)
			{
				Out.println("Did not add Service: " + serviceName + ". Virtual Server: " + serviceGroupName + 
								  " has no Server Instances.");
			}
			String message = "[ERR0147] Attempting to add/modify Service to a Virtual Server that has no Server Instances.";		
			int errorCode =	-176;
			AdminFunctionException afe;
			
			/*
			 * If we have specified warnings we throw an exception that includes them.
			 * If not we format the error together with its code.
			 */
			if (warnings.size() > 0) // Service Group has warnings.
			{
				// throw exception with warning and no response.
				afe = new AdminFunctionException( message, warnings );	
			}
			else
			{
				// throw exception with the formatted error.
				afe = new AdminFunctionException(AdminFunctionException.FormatErrors(errorCode, message, this.errorMessages));	
			}
			throw(afe);
		}

		/*
		 * If we reached this point we are pretty safe with adding
		 * the Service successfully to the Service Group.
		 */			
		String imsType = serviceGrp.getVersion();
		try // to create and set service description.
        {
            GroupSet groupList = com.esri.cat.Global.getGroupSetFactory().create();

			/*
			 * Check if the Service that we are attempting to add to this Service Group
			 * is associated with specific groups. If the service is associated with 
			 * specific groups we need to get the related Group Catalog Objects and
			 * add them to the GroupList.
			 */
			String groupNames = XmlUtil.GetAttribute(requestElement, "group");
    
			// "*" or an absent group attribute leaves the group set empty. Otherwise each
			// comma-separated name must exist in the catalog; the first unknown name aborts the
			// request before the service is created.
			if(groupNames != null && groupNames.equals("*") == false) // Service is associated with specific groups.
            {
				Group groupInfo;
				StringTokenizer st = new StringTokenizer(groupNames, ",");
            
				while(st.hasMoreTokens())
                {
					String authorGroup = st.nextToken();
					groupInfo = imsCatalog.getGroup(authorGroup);
					if(groupInfo == null) // Checking if the we found a group with in the Catalog with that name.
                    {
						response.append(Global.XML_GROUP_NOT_FOUND);

						if (warnings.size() > 0) 
						{
							throw new AdminFunctionException( AdminErrors.XML_GROUP_NOT_FOUND_MESSAGE, warnings );
						}
						else 
						{
							throw new AdminFunctionException(-108, AdminErrors.XML_GROUP_NOT_FOUND_MESSAGE );
						}
					}
					groupList.addGroup(groupInfo);
				}
            }
            
			/*
			 * Attempts to create the Service in the Catalog.
			 * If the Service already exists, an AlreadyExistsException will be thrown.
			 */
			service = serviceGrp.createService(serviceName, groupList); // If Service already exists a AlreadyExistsException is thrown below.

			if (service == null)
			{
				response.append(Global.XML_SERVICE_NOT_CREATED);
				if (com.esri.util.Global._removeservice_if_privateserver_unavailable) rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
				if (warnings.size() > 0) throw new AdminFunctionException( AdminErrors.XML_SERVICE_NOT_CREATED_MESSAGE, warnings );
				else throw new AdminFunctionException(-120, AdminErrors.XML_SERVICE_NOT_CREATED_MESSAGE);
			}

			if(serviceDesc != null)
            {
				service.setDesc(serviceDesc);
            }
                
            try 
			{
				// Rename the temporary file with arcimsCat_ prefix.
				if(binaryContent != null)
				{
                    String tempName = "arcimsCat_" + serviceName + ".tmp";
                    // The service name goes into a file name, so it is checked before use. An
                    // invalid name raises an IOException that the empty catch below swallows, and
                    // binaryContent then keeps its original location.
                    if( !isPlainFileName(tempName) ) throw new IOException("Invalid service name: " + serviceName);
                    File newName = new File( com.esri.cat.Global.getArcMapTempDir(), tempName);
                    // renameTo may fail while the target exists on some platforms, so any stale
                    // file is removed first. binaryContent is pointed at the new name only when
                    // renameTo succeeds.
                    if( newName.exists() ) newName.delete();
                    if( binaryContent.renameTo( newName ) ) binaryContent = newName;
                }
            }
            catch(Exception exception) {}

			/* 
			 * Parse the relevant client supplied ADDSERVICE xml parameters.
			 * The client can supply CLEANUP, ZIP, ENVIRONMENT, 
			 * PRIVATESERVICE, and IMAGE data; some or all, not necessarily all. 
			 */
			try
			{
				parseChildrenNodes(requestElement, service, binaryContent, imsType, serviceGroupName, serviceName);
			}
			catch(NumberFormatException nfe)
			{
				// A malformed numeric attribute ends the request; the service just created is removed first.
				serviceGrp.removeService(serviceName);
				if( binaryContent != null ) binaryContent.delete();
				throw nfe;
			}
			
			String requestStr = null;
			File requestFile = null;
			if( service.isBinaryContent() ) // Process binary content.
			{
				requestFile = composeAddServiceRequest(service, serviceGrp, binaryContent );
				if (requestFile == null)
				{
					response.append(Global.XML_SERVICE_NOT_CREATED);
					serviceGrp.removeService(serviceName);
					if (warnings.size() > 0) throw new AdminFunctionException( AdminErrors.XML_SERVICE_NOT_CREATED_MESSAGE, warnings );
					else throw new AdminFunctionException(-120, AdminErrors.XML_SERVICE_NOT_CREATED_MESSAGE);
				}
			}
			else
			{
				// A non-binary service needs an ENVIRONMENT. Without one the service is removed
				// from the catalog before the error is raised, and the uploaded file is deleted.
				if (service.getEnvironment() == null)
				{
					// cannot continue so remove it and return an error.
					serviceGrp.removeService(serviceName);
		
					// delete the temp binary content to save disk space
					try
					{
						if( binaryContent != null ) binaryContent.delete();
						binaryContent = null;
					}
					catch(Exception exception)
					{
						// ignored; worst case some extra temp files are left around.
					}

					String message = "[ERR0156] ENVIRONMENT tag is missing or incomplete.";
					if (com.esri.util.Global._removeservice_if_privateserver_unavailable) rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
					if (warnings.size() > 0) throw new AdminFunctionException( message, warnings );
					else throw new AdminFunctionException(-173, message);
				}
				requestStr = composeAddServiceRequest(service, serviceGrp);
			}

			// This check runs after the service is added to the catalog, so a failure here goes
			// through rollback when rollback is configured.
			if (!Global.ensureNoContainerIsRestoring(imsCatalog, serviceGrp.getName()))
			{
				// cannot continue since there is container in cloning state
				String errorText1 = "[ERR0155] This operation can't be performed because recycling is in progress. Please try again later.";
				if (com.esri.util.Global._removeservice_if_privateserver_unavailable) rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
	            if (warnings.size() > 0) throw new AdminFunctionException( errorText1, warnings );
				else throw new AdminFunctionException(-174, errorText1);
			}
					
			if (!Global.ensureServersAreRestored(new ServerChecker(serviceGrp, imsCore, imsCatalog), serviceName))
			{
				serviceGrp.removeService(serviceName);
				if (warnings.size() > 0) 
				{
					throw new AdminFunctionException( AdminErrors.XML_CMD_FAILED_MESSAGE, warnings );
				}
				else 
				{
					throw new AdminFunctionException(-130, AdminErrors.XML_CMD_FAILED_MESSAGE);
				}
			}
			
			/*
			 * Execute the AddService Request against the Core Monitor
			 * that runs on this ArcIMS Application Server.
			 */
			successfulLaunch = runAddService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, requestFile, requestStr);	
            

			/*
			 * If the Service has specified values for Private Service types
			 * we launch the requests for adding them into the appropriate 
			 * Virtual Servers.
			 */
			Enumeration privateServers = service.getPrivateServices();
      
			// Iterate thru all of them.
			while (successfulLaunch && privateServers.hasMoreElements()) // Service has Private Services defined.
			{
				privateServiceType = (String)privateServers.nextElement();

				// For a FeatureServer group, a private type that maps to QueryServer stops the
				// launch. The loop condition then ends iteration after this entry, and the lookup
				// and launch below are skipped.
				if( serviceGrp.getType().equalsIgnoreCase( "FeatureServer" ) ) 
				{
					String pvtServerType = Global.pvtServerTypeFromExt( privateServiceType );
					if( (pvtServerType != null) && pvtServerType.equalsIgnoreCase("QueryServer") ) 
					{
						successfulLaunch = false;
					}
				}

				privateServiceName = Global.GetPrivateServiceGroupName(imsCatalog, privateServiceType);
				
				/* 
				 * If at this point we could not find the Service Group for the
				 * specified Private Service type, the launch has failed and,
				 * if so configured, the newly added Service is rolled back.
				 */
 				if (privateServiceName == null) // Private Service type not found
				{
					//  Append error.
					errorText0 = "Error: Private Server for type: " + privateServiceType + " was not found.";
					Logfile.printline(errorText0);
		
					if (com.esri.util.Global.debug)
					{
						Out.println(errorText0);
					}
					successfulLaunch = false;
					privateServiceHash.put(privateServiceType,"false");
					if (com.esri.util.Global._removeservice_if_privateserver_unavailable) 
					{
						rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
						if (warnings.size() > 0) {
							throw new AdminFunctionException( "[ERR0155] Mapping for external Private Server type(s) is missing.", warnings );
						}
						else
						{
							throw new AdminFunctionException( -184, "[ERR0155] Mapping for external Private Server type(s) is missing." );
						}
					}
					else
					{
						// When rollback is not configured, a missing mapping is overwritten to
						// "true", so the contains("false") checks below do not fire for it.
						// successfulLaunch stays false, however.
						privateServiceHash.put(privateServiceType,"true");						
					}
				}
				
				if (successfulLaunch)
				{
					if (!Global.ensureNoContainerIsRestoring(imsCatalog, privateServiceName))
					{
						// cannot continue
						String errorText1 = "[ERR0155] This operation can't be performed because recycling is in progress. Please try again later.";
						if (com.esri.util.Global._removeservice_if_privateserver_unavailable) rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
						if (warnings.size() > 0) throw new AdminFunctionException( errorText1, warnings );
						else throw new AdminFunctionException(-174, errorText1);
					}
					
					if (!Global.ensureServersAreRestored(new ServerChecker(imsCatalog.getServiceGroup(privateServiceName), imsCore, imsCatalog), serviceName))
					{
						if (com.esri.util.Global._removeservice_if_privateserver_unavailable) rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
						if (warnings.size() > 0) 
						{
							throw new AdminFunctionException( AdminErrors.XML_CMD_FAILED_MESSAGE, warnings );
						}
						else 
						{
							throw new AdminFunctionException( -130, AdminErrors.XML_CMD_FAILED_MESSAGE);
						}
					}
					runAddPrivateService(imsCatalog, imsCore, privateServiceType, privateServiceName, serviceGrp, service, privateServiceHash, requestFile, requestStr);
				}
            }

			// Temp files are removed when any step failed, whether through the flag or a "false"
			// entry recorded by a dispatcher.
			if ( (!successfulLaunch) || privateServiceHash.contains("false") ) 
			{
				Global.removeTempFiles(serviceName, true);				
			}
            
			if (privateServiceHash.contains("false"))
			{
				if (com.esri.util.Global._removeservice_if_privateserver_unavailable) 
				{
					rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
					String message = this.errorMessages;
					throw new AdminFunctionException( AdminFunctionException.FormatErrors(-154, AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, message) );
				}
				else
				{
					/* 
					 * If the Service launch was not completed successfully,
					 * we have to remove the launched Request from the request
					 * object and the launched entry for the dispatcher if any.
					 */
					rollbackFailedService(imsCatalog, imsCore, serviceGrp, service, privateServiceHash, warnings);
					throw new AdminFunctionException( AdminFunctionException.FormatErrors(-154, AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, this.errorMessages) );
				}
			}
			
			if (successfulLaunch)
			{
				Tasker tasker = imsCatalog.getTasker();

				if(tasker != null)
				{
					addCleanupTasks(service, tasker);
				}
			}

			// Form OK/ response
			response.append("<OK/>");
        }
        catch(AlreadyExistsException e) // Service already exists.
        {
             response.append(Global.XML_SERVICE_EXISTS);
			 if (warnings.size() > 0) {
					throw new AdminFunctionException( AdminErrors.XML_SERVICE_EXISTS_MESSAGE, warnings );
			 }
			 else
			 {
				 throw new AdminFunctionException(-132, AdminErrors.XML_SERVICE_EXISTS_MESSAGE ); 
			 }
        }

		// Dispatcher warnings collected along the way are added as a single code-192 item.
		if (hasWarnings) {
			IntStringStruct warningItem = new IntStringStruct(192, warningMessages);
	        warnings.add(warningItem);
		}
 
		// Form XML response string.
		String xmlWarnings;
        // Even on success, any warnings cause an exception that carries the OK response together
        // with the warning XML, instead of a plain return.
        if(warnings.size() > 0)
		{
			xmlWarnings = Global.generateXmlWarnings( warnings );
			if (com.esri.util.Global.debug) Out.println( xmlWarnings );		
			throw new AdminFunctionException( false, xmlWarnings, response.toString() );
		}

		return response.toString();
	}

	/**
	 * This method parses the child tags (IMAGE, ZIP, CLEANUP, ENVIRONMENT,
	 * XAP and PRIVATESERVICE) of the ADDSERVICE request and stores their data
	 * in the Service. It returns the ext attribute of the XAP tag.
	 */
	public String parseChildrenNodes(Element element, Service s, File binaryContent, String imsType, String servicegroupName, String serviceName )
	{
		String xapFormat = "";
		String privateServiceType;		
		String errorText;		
		
		NodeList childrenNodes = element.getChildNodes();
		int njl = childrenNodes.getLength();
		for(int j = 0; j < njl; j++)
        {
			Node childNode = childrenNodes.item(j);			    
			String tagName = XmlUtil.GetTagName(childNode);
			
			if (tagName.equals("IMAGE"))
			{
				String imageUrl = XmlUtil.GetAttribute(childNode, "url");
				String imagePath = XmlUtil.GetAttribute(childNode, "path");
				String imageType = XmlUtil.GetAttribute(childNode, "type");
				String count = XmlUtil.GetAttribute(childNode, "pixelcount");

				s.setImageLocation(imageUrl, imagePath);
				s.setImageType(imageType);

				if (count != null)
				{
					// A non-numeric pixelcount throws a NumberFormatException out of this method
					// and out of exec. Zero or negative counts are ignored.
					int pixels = new Integer(count).intValue();
					if (pixels > 0)
					{
						s.setPixelCount(pixels);
					}
				}
			}

			if (tagName.equals("ZIP"))
			{
                String url = XmlUtil.GetAttribute(childNode, "url");
				String zipName = XmlUtil.GetAttribute(childNode, "path");
				s.setZipLocation(url, zipName);
			}
			
			if (tagName.equals("CLEANUP"))
			{
				String sizeStr = XmlUtil.GetAttribute(childNode, "interval");
				// A missing or non-numeric interval throws a NumberFormatException out of this
				// method.
				s.setCleanupInterval(Integer.parseInt(sizeStr));
            }

			if (tagName.equals("ENVIRONMENT"))
			{
				try
				{
					Environment environment = getEnvironment(childNode);	
					if (environment != null)
					{					
						s.setEnvironment(environment);
					}
					else
					{
						if (com.esri.util.Global.debug) Out.println("The environment tag read was not successful.");
					}
				}
				catch(Exception e)
				{
					if (com.esri.util.Global.debug)
					{
						errorText = Resource.formatMessage2("AnErrorHasOccuredTemp", "environment read error", "AddService");
						Out.println(errorText);
					}
				}
			}

			if (tagName.equals("XAP"))
			{
				// the xap name will be the remote xap file name
				String xapName = XmlUtil.GetAttribute(childNode, "name");
				xapFormat = XmlUtil.GetAttribute(childNode, "ext");	

				if( xapFormat != null ) s.setContentExt( xapFormat );
				
				Node xapData;

				NodeList nl0 = childNode.getChildNodes();
				// This takes the length of the outer child list, not of nl0, so the check can pass
				// when the XAP tag itself has no children. item(0) then returns null, and ci
				// stays null.
				int nil0 = childrenNodes.getLength();

				String ci;
    			ci = null;

				if(nil0 > 0)
                {
					xapData = nl0.item(0);
					try{
						// DOM node type 8 is COMMENT_NODE and type 4 is CDATA_SECTION_NODE; the
						// XAP body is taken from either one. Any other first child leaves ci null.
						if (xapData != null && xapData.getNodeType() == 8) // comment node
						{
							ci = xapData.getNodeValue();
						
						    if (com.esri.util.Global.debug) Out.println("XAP as a COMMENT_NODE.");
						}
						else if (xapData != null && xapData.getNodeType() == 4) // CDATA section node
						{
							ci = xapData.getNodeValue();
							
							if (com.esri.util.Global.debug) Out.println("XAP as CDATA_SECTION_NODE.");
						}
					}
					catch(Exception e)
					{
						if (com.esri.util.Global.debug) 
						{
							errorText = Resource.formatMessage2("AnErrorHasOccuredTemp", "error", "AddService");
							Out.println(errorText);
						}
					}

					if (com.esri.util.Global.debug) 
					{
						Out.println("XAP Content:");
						Out.println(ci);
					}

					// Binary uploads take priority: the local file replaces the inline XAP text,
					// and private services are ignored for such requests.
					if (binaryContent != null)
					{
						s.setBinaryContent(true);
						s.setLocalXAPFile(binaryContent); // this will be the local cached file name
					}
					else
					{
						s.setBinaryContent(false);						
						s.setXAPContent(ci);
					}
					s.setRemoteXAPFilename(xapName);			
                }
			}
			
			if (tagName.equals("PRIVATESERVICE"))
			{
            	privateServiceType = XmlUtil.GetAttribute(childNode, "type");
				if ((binaryContent != null) && (privateServiceType != null))
				{
					if (com.esri.util.Global.debug)
					{
						Out.println("AddService# Service: " + serviceName + " has a binary attachment." );						
						Out.println("Ignoring private service type: " + privateServiceType);
					}
					privateServiceType = null;
				}
				if(privateServiceType != null) 
				{
					s.addPrivateService(privateServiceType);
					if (com.esri.util.Global.debug)
						Out.println("PrviateServer type: " + privateServiceType +
										  " was received." );		
				}
			}
		}
		return xapFormat;
	}

	
	/**
	 * This method is responsible to launch the AddService Request to the
	 * Core Monitor of the Service Group to which we have added the Service.
	 */
	private boolean runAddService(Catalog imsCatalog, Core core, ServiceGroup serviceGrp, Service s, 
		                          Hashtable privateServiceHash, File binaryContent, String xml)
	{
		boolean successfulLaunch = true;
        String serviceName;
	    String servicegrpName;	
			
		servicegrpName = serviceGrp.getName();	 
		serviceName = s.getName();
		
		try
		{
			// The service group is disabled while the dispatcher runs and re-enabled in the
			// finally block, so it is enabled again even when the dispatcher throws.
			core.setEnabled( servicegrpName, false );
		}
		catch(NoSuchServerException e)
		{
			if (com.esri.util.Global.debug) Out.println("AddService could not disable " + servicegrpName);	
		}
			
        try // to create a new ServiceDispatcher for this Service Group.
		{
			serviceDispatcher = new ServiceDispatcher( "ADDSERVICE", servicegrpName, true, s, binaryContent,
													   xml, core, imsCatalog, Thread.currentThread() );
			// The dispatcher is polled every five seconds until it reports done. An interrupt only
			// logs and keeps polling, so this loop waits as long as the dispatcher takes.
			while (! serviceDispatcher.isDone())
			{
				try
				{
                    Thread.yield();
                    Thread.sleep(5000);
				}
				catch (InterruptedException e)
                {
					if (com.esri.util.Global.debug) 
						Out.println("AddService attempt completed.");
				}
			}
		}
		catch(Exception e) // problem with ServiceDispatcher.
        {
			if (com.esri.util.Global.debug) 
				Out.println("AddService received " + e.toString() + " from ServiceDispatcher");
		}
		finally
		{
			if (serviceDispatcher != null)
			{
				// Warning and error text from every dispatcher is appended to the same fields, so
				// messages from the main and private launches add up over the request. resetState
				// is what starts them empty.
				warningMessages += serviceDispatcher.getWarningMessage();
				hasWarnings = hasWarnings || serviceDispatcher.hasWarning();				
			}
			try
			{
				core.setEnabled(servicegrpName, true);
			}
			catch(NoSuchServerException e)
			{
				if (com.esri.util.Global.debug)
				{
					Out.println("AddService could not enable " + servicegrpName );
					Out.println(e.getMessage());
				}
			}
		}
			
		// A null dispatcher means its constructor threw. In that case, or on a reported error, the
		// request, the catalog entry and the temp files are removed, and the group is marked
		// "false" so the caller treats the launch as failed.
		if ( (serviceDispatcher == null) || serviceDispatcher.hasError() )
		{
			// Newly added Request, so remove it from the request object.
			imsCatalog.removeRequest("*", "*", serviceName);
			
			// Remove the Service from the Catalog.
			serviceGrp.removeService(serviceName);
			Global.removeTempFiles(serviceName, true);
			
			// privateServiceHash maps a service group name to "true" or "false": whether the
			// ADDSERVICE was accepted there. rollbackFailedService later uses it to send
			// REMOVESERVICE only to the "true" groups.
			privateServiceHash.put(servicegrpName, "false");
			successfulLaunch = false;
			if (serviceDispatcher != null)
			{
                errorMessages += serviceDispatcher.getErrorMessage();
				if( serviceDispatcher.isTimedOut() ) timedOut = true;
			}
			return(successfulLaunch);
        }
						
		/*
		 * If the Service launch was completed successfully, we mark
		 * the Service Group as updated.
		 */
		if (servicegrpName != null)
		{
			privateServiceHash.put(servicegrpName, "true");
		}
		else
		{
			if (com.esri.util.Global.debug) Out.println("Servicegroup name is null in AddService");
		}
		return(successfulLaunch);
	}
	
  	/*
  	 * This method is responsible for launching and execution of the
  	 * ADDSERVICE request into the Service Group that corresponds to
  	 * the Private Service type that was specified for the Service.
  	 */
	private void runAddPrivateService(Catalog imsCatalog, Core core, String privateServiceType, String privateServiceName,
									  ServiceGroup serviceGrp, Service s, Hashtable privateServiceHash, File binaryContent, String xml)
	{
		String serviceName;
		PrivateServerDispatcher privateDisp = null;
		
		serviceName = s.getName();
		try // to create a new ServiceDispatcher for the newly specified Private Service.				
		{
			privateDisp = new PrivateServerDispatcher( "ADDSERVICE", true, s, privateServiceType, 
													   xml, core, imsCatalog, Thread.currentThread() );					
			while( !privateDisp.isDone() )
			{
				try
				{
					Thread.yield();
					Thread.sleep(5000);
				}
				catch (InterruptedException e)
				{
					if (com.esri.util.Global.debug)
					{
						Out.println("AddService (private: " + privateServiceType + ") attempt completed.");			
					}
				}
			}			
		}
		catch(Exception e)  // problem with PrivateServerDispatcher.
		{
			if (com.esri.util.Global.debug)
			{
				Out.println("AddService received " + e.toString() + " from PrivateServerDispatcher");
			}
		}
		finally
		{
			if (privateDisp != null)
			{
				warningMessages += " " +  privateDisp.getWarningMessage();
				hasWarnings = hasWarnings || privateDisp.hasWarning();				
			}
			try
			{
				// Only re-enabling is done here. This method never disables the private group
				// itself.
				core.setEnabled(privateServiceName, true);
			}
			catch(NoSuchServerException e)
			{
				if (com.esri.util.Global.debug)
				{
					Out.println("AddService could not enable " + privateServiceName);
					Out.println(e.getMessage());
				}
			}
		}
		
		String privateServiceTypeTemp = (privateDisp != null) ? privateDisp.getPrivateServiceType() : null;
		// An error from a QueryServer-type private dispatcher is not treated as failure; that
		// group falls through and is recorded as "true". A null dispatcher always counts as
		// failure.
		if ( (privateDisp == null) || (privateDisp.hasError() && (privateServiceTypeTemp != null) && !privateServiceTypeTemp.equalsIgnoreCase("QueryServer")) )
		{
			privateServiceHash.put(privateServiceName, "false");
						
			
			// Remove the Request from the specified ArcIMS Request Object.
			imsCatalog.removeRequest("*", "*", serviceName); 
			
			// Remove the added Service from the Catalog.
			serviceGrp.removeService(serviceName);
			Global.removeTempFiles(serviceName, true);
						
			if (privateDisp == null) return;
				
			errorMessages += " " + privateDisp.getErrorMessage();
			if (privateDisp.isTimedOut()) timedOut = true;
			
			return;
		}
						
		/*
		 * If the Service launch was completed successfully, we mark
		 * the Private Service Group as updated.
		 */
		if (privateServiceTypeTemp != null)
		{
			privateServiceHash.put(privateServiceName, "true");
		}
		else
		{
			if (com.esri.util.Global.debug) Out.println("PrivateServerType is null in AddService");
		}
	}

	/**
	 * This method is activated from the parseChildrenNodes
	 * whenever we need to parse the ENVIRONMENT part of the 
	 * client's request parameters.
	 */
	public Environment getEnvironment(Node node) throws Exception
	{
		String country = null;
		String language = null;
		String variant = null;
		String color = null;
		String name = null;
		String size = null;
		String style = null;
		String errorText;

		NodeList childrenNodes = node.getChildNodes();
		int njl = childrenNodes.getLength();
		for(int j = 0; j < njl; j++)
        {
			Node childNode = childrenNodes.item(j);			    
			String tagName = XmlUtil.GetTagName(childNode);
			
			if (tagName.equals("LOCALE"))
			{
				country = XmlUtil.GetAttribute(childNode, "country");
				language = XmlUtil.GetAttribute(childNode, "language");
				variant = XmlUtil.GetAttribute(childNode, "variant");
			}

			if (tagName.equals("UIFONT"))
			{
				color = XmlUtil.GetAttribute(childNode, "color");
				name = XmlUtil.GetAttribute(childNode, "name");
				size = XmlUtil.GetAttribute(childNode, "size");
				style = XmlUtil.GetAttribute(childNode, "style");
			}
		}
			
		LocaleImpl loc = null;
		UifontImpl uifont = null;
		EnvironmentImpl environment = null;
			
		// A LOCALE needs a language and a UIFONT needs a name. Both are required; otherwise null
		// is returned and the gaps are logged.
		if (language != null) loc = new LocaleImpl( country, language, variant );

		if (name != null) uifont = new UifontImpl( color, name, size, style );

		errorText = "ERROR: ENVIRONMENT tag is incomplete.";
		String errorText1 = "ERROR: LOCALE tag missing or incomplete.";
		String errorText2 = "ERROR: UIFONT tag missing or incomplete.";
			
		if ((loc != null) && (uifont != null))
		{
			environment = new EnvironmentImpl(loc, uifont);
		}
		else
		{
			Logfile.printline(errorText);
				
			if (com.esri.util.Global.debug) Out.println(errorText);

			if (uifont == null)
			{
				Logfile.printline(errorText2);
					
				if (com.esri.util.Global.debug) Out.println(errorText2);
			}		
			if (loc == null)
			{
				Logfile.printline(errorText1);

				if (com.esri.util.Global.debug) Out.println(errorText1);
			}
		}
		return(environment);
	}

	/**
	 * This method composes the ADDSERVICE request to be sent for
	 * service creation. It composes the request for the non-binary
	 * content services.
	 */
	public String composeAddServiceRequest(Service s, ServiceGroup serviceGrp) 
	{
		StringBuffer createServiceRequest = new StringBuffer(256);
		String imsType = serviceGrp.getVersion();
		
		createServiceRequest.append(Global.XML_HEADER_ENC_NONL);
		createServiceRequest.append("<ARCXML version=\"1.1\">");
		createServiceRequest.append("<ADMIN>");
		createServiceRequest.append("<ADDSERVICE name=\""); // Opening ADDSERVICE tag.
		createServiceRequest.append(s.getName()); // Form the servicename.
		createServiceRequest.append("\" >");

 		s.getLocationXml( createServiceRequest );
		String txt = s.getContentExt();

		createServiceRequest.append("<CONFIG");
		// Only arcmap-type groups mark the configuration as binary in the non-binary request.
		if (imsType.equalsIgnoreCase("arcmap")) createServiceRequest.append(" type=\"bin\" ");
		if (txt != null) createServiceRequest.append(" ext=\"").append(txt).append("\" ");
		createServiceRequest.append(">");       
		// The XAP text is inserted raw inside CONFIG, not escaped, so it must already be valid
		// markup or CDATA.
		createServiceRequest.append(s.getXAPContent());
		createServiceRequest.append("</CONFIG>");
		
        createServiceRequest.append("</ADDSERVICE>"); // Closing ADDSERVICE tag.
        createServiceRequest.append("</ADMIN>");
        createServiceRequest.append("</ARCXML>");
        return(createServiceRequest.toString());
    }

    /**
     * This method composes the ADDSERVICE request to be sent for
     * service creation. It composes the request for a binary content
     * service, writing it with the Base64 encoded content to a temp file.
     */
    public static synchronized File composeAddServiceRequest(Service s, ServiceGroup serviceGrp, File binaryContent) 
    {
        File f = null;
        
        String CFG_FILE = com.esri.cat.Global.getArcMapTempDir();
		String CNT_FILE = "arcimsCont_" + s.getName() + ".tmp";

        Runtime r = Runtime.getRuntime();
        float freeMem = r.freeMemory();
        float memorySize = r.totalMemory();
        // Used bytes divided by 1024 before the cast, giving kilobytes. For example, 3145728 bytes
        // used gives 3072.
        int memoryUsed = (int)((memorySize - freeMem)/1024);
        
        Out.println("Before Base64Encoding(KBytes): " + memoryUsed + " / " + ((int)(memorySize/1024)));        
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            if( !isPlainFileName(CNT_FILE) ) throw new IOException("Invalid service name: " + s.getName());
            fis = new FileInputStream(binaryContent);
            FileSystemUtil fsu = new FileSystemUtil();
            fsu.deleteFile(FileSystemUtil.getFileName(CFG_FILE, CNT_FILE));
            f = fsu.createNewFile(CFG_FILE, CNT_FILE);
            fos = new FileOutputStream(f); 

    		StringBuffer createServiceRequest = new StringBuffer(256);
    		serviceGrp.getVersion();

    		createServiceRequest.append(Global.XML_HEADER_ENC_NONL);
    		createServiceRequest.append("<ARCXML version=\"1.1\">");
    		createServiceRequest.append("<ADMIN>");
    		createServiceRequest.append("<ADDSERVICE name=\""); // Opening ADDSERVICE tag.
    		createServiceRequest.append(s.getName()); // Form the servicename.
    		createServiceRequest.append("\" >");	
    		
    		s.getLocationXml( createServiceRequest );

    		String txt = s.getContentExt();
    		createServiceRequest.append("<CONFIG");
    		createServiceRequest.append(" type=\"bin\" ");
    		if (txt != null) createServiceRequest.append(" ext=\"").append(txt).append("\" ");
    		createServiceRequest.append(">");
                        
            byte[] outBytes = createServiceRequest.toString().getBytes(com.esri.util.Global.DEFAULT_SERVER_ENCODING);            
           
            fos.write(outBytes);
                 
            // Base64 maps every 3 input bytes to 4 output characters; 1020 is a multiple of 3 (340
            // groups), so each full chunk encodes to exactly 1360 characters with no padding in
            // the middle of the stream. Padding only appears after the last, possibly short,
            // chunk.
            int chunkSize = 1020;
            byte[] base64Chunk = new byte[chunkSize];
            
            int tmpReadBytes;
         
            new Crypto();
            while(true)
            {
                // Fill the chunk completely (or up to the end of the file) before encoding it.
                int readBytes = 0;
                // The inner loop keeps reading until the chunk is full or the stream ends. A short
                // read must not be encoded on its own, because a partial chunk whose length is not
                // a multiple of 3 would put padding in the middle of the output.
                while(true)
                {
                    tmpReadBytes = fis.read(base64Chunk, readBytes, chunkSize-readBytes);
                    if( tmpReadBytes > 0 ) readBytes = readBytes + tmpReadBytes;					
                    if( readBytes < chunkSize && tmpReadBytes != -1 ) continue;	
                    
                    // Only the first readBytes bytes of the buffer are encoded. Bytes left over
                    // from the previous chunk are ignored.
                    if( readBytes > 0 ) fos.write( Codecs.newBase64Encode(base64Chunk, readBytes) );
                    break;
                }
                
                // The loop ends only at end of stream. A chunk filled exactly at end of file is
                // written first, and the next pass then reads -1 with zero bytes and writes
                // nothing.
                if( tmpReadBytes == -1 ) break;
            }
            
            base64Chunk = null;
            StringBuffer closeTagsStr = new StringBuffer(256);           
            closeTagsStr.append("</CONFIG>");
            closeTagsStr.append("</ADDSERVICE>"); // Closing ADDSERVICE tag.
            closeTagsStr.append("</ADMIN>");
            closeTagsStr.append("</ARCXML>");
            outBytes = closeTagsStr.toString().getBytes(com.esri.util.Global.DEFAULT_SERVER_ENCODING);
            fos.write(outBytes);
            fos.flush();
            fos.close();
            fis.close();
            outBytes = null;
            closeTagsStr = null;

            r = Runtime.getRuntime();
            freeMem = r.freeMemory();
            memorySize = r.totalMemory();
            memoryUsed = (int)((memorySize - freeMem)/1024);
            Out.println("After Base64Encoding(KBytes): " + memoryUsed + " / " + ((int)(memorySize/1024)));
        }
        catch( Exception e )
        {
            Logfile.printline(e.getMessage());
            if (com.esri.util.Global.debug) Out.println(e.toString());
            try { if (fos != null) fos.close(); } catch (IOException ioe) {}
            try { if (fis != null) fis.close(); } catch (IOException ioe) {}
            if (f != null) f.delete();
            f = null;
        }

        return f;
    }

	/**
	 * This method is responsible to compose the ADDCLEANUPTASK request
	 * and send it to the tasker in order to set up the cleanup task for
	 * the recently added Service.
	 */
	public void addCleanupTasks( Service sServ, Tasker imsTasker )
	{
		ImsMonitorLink tempMonitor = null;
		try
		{
			tempMonitor = new ImsMonitorLink(imsTasker.getCallbackHost(), imsTasker.getCallbackPort());
			String dir = sServ.getImagePath();
			String exts = sServ.getImageType();    
			sServ.getZipPath();
			int interval = sServ.getCleanupInterval();
			
			// A cleanup task is sent only when an image path, an image type and a positive
			// interval are all set. The link is closed either way.
			if( (dir != null) && (interval > 0) && (exts != null) )
			{
				StringBuffer cleanupReqBuff = new StringBuffer(128);
				String name, service;
				name = "service_task";
				service = sServ.getName();
				
				cleanupReqBuff.append("<ADDCLEANUPTASK name=\"");
				cleanupReqBuff.append(name);
				cleanupReqBuff.append("\" ");
				cleanupReqBuff.append("service=\"");
				cleanupReqBuff.append(service);
				cleanupReqBuff.append("\" ");
				cleanupReqBuff.append("dir=\"");
				cleanupReqBuff.append(dir);
				cleanupReqBuff.append("\" ");
				cleanupReqBuff.append("exts=\"");
				cleanupReqBuff.append(exts);
				cleanupReqBuff.append("\" ");
				cleanupReqBuff.append("interval=\"");
				cleanupReqBuff.append(interval);
				cleanupReqBuff.append("\" />");
				
				
				// Send the request to the Tasker Socket.
				if (tempMonitor != null) 
					tempMonitor.doIt(cleanupReqBuff.toString());
			}
			// The monitor link is opened before the conditions are checked, so it is closed even
			// when no task is sent.
			tempMonitor.close(com.esri.core.Global.getTimeout());
		}
		catch(IOException ioException)
		{
			String outMessage;
			if (tempMonitor != null)
			{
				try { tempMonitor.close(com.esri.core.Global.getTimeout()); } catch (Exception closeException) {}
			}
			
			// Unable to connect to the Tasker Service.
			if (com.esri.util.Global.debug)
			{
				String warningMessage = Resource.formatMessage3("WarningApp1CouldNotConnectApp2", "Warning", "ArcIMS Application Server", "ArcIMS Tasker");
				outMessage = warningMessage + " ";
				
				String warningMessage2 = Resource.formatMessage3("ImagesGeneratedWillNotBeCleaned", "Images", "Service", sServ.getName());
				outMessage += warningMessage2 + " ";
				
				warningMessage2 = Resource.formatMessage1("ApplicationNotRunning", "ArcIMS Tasker");
				outMessage += warningMessage2;
				
				Out.println( outMessage );
			}
		}
	}
	
	/*
	 * This method tries to rollback the Service if it was partially added to one 
     * or more Virtual Server Groups.
	 */
	private void rollbackFailedService( Catalog imsCatalog, Core core, ServiceGroup serviceGrp, Service s, 
										Hashtable privateServiceHash, Vector warnings ) throws AdminFunctionException 
	{						   
		/*
		 * If we were not able to add the Additional Service information in order
		 * to complete the creation of the Service, we try to revert any changes 
		 * that were made before the failure occurred, to the state before the 
		 * request to add the Service was received.
		 * 
		 * We use the hashtable that corresponds to Virtual Server Groups that
		 * participate in the addition process. Every Virtual Server to which the
		 * Service was submitted successfully is disabled, gets the request to
		 * remove the Service and is enabled again.
		 */
		if (com.esri.util.Global._removeservice_if_privateserver_unavailable)
		{
			// With rollback configured, missing inputs make this a no-op. Otherwise a null service
			// or group raises a NullPointerException below.
			if (s == null || serviceGrp == null || privateServiceHash == null) return;
		}

		// Get the names of the Service Group and of the Service.
		String servicegroupName = serviceGrp.getName();
		String serviceName = s.getName();
		String vertsrvname;
			
		// Check if we should and can proceed with the rollback.
		if (com.esri.util.Global._removeservice_if_privateserver_unavailable)
		{
			// Remove the Service and only go on if some Virtual Server failed.
			if (serviceName != null)
			{
				serviceGrp.removeService(serviceName);
			}

			// With rollback configured, groups are contacted only if some launch failed. When all
			// succeeded, removing the service from the catalog is the only undo done.
			if (!privateServiceHash.contains("false")) return;
		}
			
		// Format the remove service (rmservice) request before disabling the Virtual Servers.
		String removeServiceRequestString;
		RemoveServiceRequestComposer removeServiceRequest = null;
		removeServiceRequest = new RemoveServiceRequestComposer();
		removeServiceRequestString = removeServiceRequest.composeRemoveServiceRequest(serviceName);
			
		// Collect the Virtual Servers to which the Service was submitted successfully.
		Enumeration hashEnumeration = privateServiceHash.keys();
		Vector submissionSucceeded = new Vector();
		while (hashEnumeration.hasMoreElements())
        {
			String vertSrv = (String)hashEnumeration.nextElement();
			String temporary = (String)privateServiceHash.get(vertSrv);
            
			// Only groups where ADDSERVICE was accepted get a REMOVESERVICE. Groups marked "false"
			// are skipped.
			if ( temporary.equals("true") )
			{
				// This member corresponds to a Virtual Server which
                //  will need to have the rmService request submitted
                // in order to remove the partial service from the
                // Service Group's Request Queue.
				submissionSucceeded.addElement(vertSrv);
			}
		}
	
		// Remove the pending requests of the Service.
		imsCatalog.removeRequest("*", "ADDSERVICE", serviceName);
		imsCatalog.removeRequest("*", "CHANGESERVICE", serviceName);
		submissionSucceeded.trimToSize();
		for (int k = 0; k < submissionSucceeded.size(); k++)
        {
			vertsrvname = (String)submissionSucceeded.elementAt(k);
			   
			try
			{
				core.setEnabled(vertsrvname, false);
			}
			catch(NoSuchServerException e)
			{
				if (com.esri.util.Global.debug)
					Out.println("AddService could not disable " + vertsrvname + " for removing the Service");	
			}
			
			/*
			 * The Service Group of the Service gets the Remove Service Request
			 * through a ServiceDispatcher, every other Virtual Server Group
			 * through a PrivateServerDispatcher.
			 */
			if (vertsrvname == servicegroupName) // Submit that remove service request on the ServicegroupDispatcher
			{			
				try // to create a new ServiceDispatcher.
				{
					serviceDispatcher = new ServiceDispatcher( "REMOVESERVICE", servicegroupName, false, s, null, 
															   removeServiceRequestString, core, imsCatalog, Thread.currentThread() );
					while (!serviceDispatcher.isDone())
					{
						try
						{
							Thread.yield();
							Thread.sleep(5000);
						}
						catch (InterruptedException e)
						{
						}
					}
					 
					if (serviceDispatcher.hasError())
					{
						warningMessages += " " +  serviceDispatcher.getWarningMessage();
						hasWarnings = hasWarnings || serviceDispatcher.hasWarning();
						if (hasWarnings) 
						{
							warnings.add(new IntStringStruct(192, warningMessages));
							// This exception is caught by the surrounding catch (Exception), so it
							// only gets logged and the loop continues with the next group.
							throw new AdminFunctionException(AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, warnings);
						}
						else
						{
							errorMessages = "Unable to add service: " + serviceName + " on servicegroup:" + servicegroupName;
							throw new AdminFunctionException(-154, AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, errorMessages);
						}
					}
				}
				catch(Exception e) // Exception when dealing with the ServiceDispatcher.
				{
					if (com.esri.util.Global.debug)
						Out.println("AddService received " + e.toString() + " from ServiceDispatcher");
				}
				finally
				{
					if (serviceDispatcher != null)
					{
						warningMessages += " " +  serviceDispatcher.getWarningMessage();
						hasWarnings = hasWarnings || serviceDispatcher.hasWarning();
					}
					try
					{
						core.setEnabled(vertsrvname, true);
					}
					catch(NoSuchServerException e)
					{
						if (com.esri.util.Global.debug)
							Out.println("AddService could not enable " + vertsrvname + " after removing the Service");
					}
				}
			}
			else // Submit that remove service request on the PrivateServerDispatcher.
			{
				PrivateServerDispatcher privateTask = null;
				try 
				{
					String vertType = Global.privateServiceExtFromServiceGroupName( imsCatalog, vertsrvname );
					privateTask = new PrivateServerDispatcher( "REMOVESERVICE", false, s, vertType, removeServiceRequestString, 
							                                   core, imsCatalog, Thread.currentThread() );
					
					while (! privateTask.isDone())
					{
						try
						{
							Thread.yield();
							Thread.sleep(5000);
						}
						catch (InterruptedException e)								{
						} 
					}
							
					if (privateTask.hasError()) {
						// do nothing
					}
				}
				catch(Exception e)// Exception when dealing with the PrivateServerDispatcher.
				{
					if (com.esri.util.Global.debug)
						Out.println("AddService received " + e.toString() + " from PrivateServerDispatcher");
				}
				finally
				{
					if (privateTask != null)
					{
						warningMessages += " " +  privateTask.getWarningMessage();
						hasWarnings = hasWarnings || privateTask.hasWarning();
					}
					try
					{
						core.setEnabled(vertsrvname, true);
					}
					catch(NoSuchServerException e)
					{
						if (com.esri.util.Global.debug)
							Out.println("AddService could not enable " + vertsrvname + " after removing the Service");
					}
				}
			}
        }
	        
		// The Service has been removed from the Virtual Server Groups it was submitted to.
		this.response.append(Global.XML_SERVICE_NOT_CREATED);

		/*
		 * If there are warnings we add them to the exception.
		 */	
		if 	(hasWarnings)
		{
			warnings.add(new IntStringStruct(192, warningMessages));
			throw new AdminFunctionException( errorMessages, AdminErrors.XML_SERVICE_UPDATES_FAILED_MESSAGE, warnings );
		}
		else
		{
			Global.removeTempFiles(serviceName, true);		
					  
			if(timedOut)
			{ 
				String errorMessage = AdminErrors.XML_SERVICE_UPDATE_TIMED_OUT_MESSAGE;
				throw new AdminFunctionException( AdminFunctionException.FormatErrors(-180, errorMessage, this.errorMessages) );
			}
		}
	}

	private static boolean isPlainFileName(String fileName)
	{
		// A name counts as plain only if File.getName returns it unchanged. A separator in the
		// name (for example "a/b" gives "b") or a parent reference fails this test, which keeps
		// the service name from placing the temp file outside the temp directory.
		return new File(fileName).getName().equals(fileName);
	}

	/**
	 * exec reuses this object's fields as per-call accumulators. They must be cleared before each
	 * request, or warnings, errors and the timeout flag from an earlier call would leak into the
	 * next response.
	 */
	private void resetState()
	{
        response = new StringBuffer(128);
		serviceDispatcher = null;
        warningMessages = "";
		errorMessages = "";		
		hasWarnings = false;
		timedOut = false;
	}
}
